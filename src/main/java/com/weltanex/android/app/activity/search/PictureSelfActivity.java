/*
 * Lets the user pick a body part by touching a male or female figure seen from the front or the
 * back, then opens the symptom list for that part. init reads R.xml.coordinate into partMap, keyed
 * by gender name and then by body name. onTouch turns a touch into a "col-row" cell through
 * compute, and getPartName finds the part whose comma-separated contions list contains that cell.
 * Taps, sex and side toggles and horizontal swipes change isMan and isFront and set currentImg's
 * background and mapKey, which picks the map used for lookups. A short tap on a known part,
 * released outside the selection area, starts SymptomListActivity with bodyId and type, where type
 * is 1 for man and 0 for woman.
 */
package com.weltanex.android.app.activity.search;

import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ViewFlipper;

import com.weltanex.android.app.CommonTitleActivity;
import com.weltanex.android.app.R;
import com.weltanex.android.app.model.BodyPart;
import com.weltanex.android.app.util.AnimationFactory;
import com.weltanex.android.app.util.Logger;
import com.weltanex.android.app.util.StringUtil;
import com.weltanex.android.app.widget.MapImageView;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Iterator;

public class PictureSelfActivity extends CommonTitleActivity implements View.OnTouchListener {

	private static String TAG = "SymptomSelfActivity";
	private static final long serialVersionUID = 1L;

	/**
	 * These values must equal the name attributes of the gender elements in the coordinate XML;
	 * otherwise partMap.get returns null and every touch falls back to the default part.
	 */
	public static String Man_Front = "man_front";
	public static String Man_Back = "man_back";
	public static String Woman_Front = "woman_front";
	public static String Woman_Back = "woman_back";

	// 男女、正反面切换
	View sexLay, aroundLay;

	View manView, womanView, frontView, backView, redDot, selectLay, headTitle;

	MapImageView manImg, womanImg, currentImg;

	ViewFlipper flipper;

	float touchDownX, touchDownY;

	long touchDownTime;

	BodyPart clickedPart;

	/**
	 * A second body with the same bodyName under one gender replaces the first, because put
	 * overwrites it.
	 */
	public HashMap<String, HashMap<String, BodyPart>> partMap = new HashMap<String, HashMap<String, BodyPart>>();

	/**
	 * Together these pick one of the four map keys and drawables; every handler that changes them
	 * also resets currentImg's background and mapKey.
	 */
	public boolean isMan = true;
	public boolean isFront = true;

	/**
	 * The touched view is divided into column by row cells that match the cell ids listed in the
	 * XML contions.
	 */
	public int column = 19;
	public int row = 31;

	/**
	 * Scales the touch into grid cells and truncates each axis. For example, on a 380 by 620 view
	 * a touch at (100, 310) gives curCol = 19*100/380 = 5 and curRow = 31*310/620 = 15.5, which
	 * returns "5-15".
	 */
	public String compute(View v, float x, float y) {

		float width = v.getWidth();
		float height = v.getHeight();
		float curCol = (column * x) / width;
		float curRow = (row * y) / height;

		Logger.logDebug(TAG, "-----------compute-------curCol=" + curCol + ";curRow=" + curRow);
		return ((int) curCol) + "-" + ((int) curRow);

	}

	/**
	 * Scans the parts of one gender and side, in HashMap order, which has no fixed order, and
	 * returns the first whose contions contains the cell. With no map or no match it returns a new
	 * part with bodyID 1000, which onTouch treats as no part hit.
	 */
	public BodyPart getPartName(String conts, String mapKey) {

		HashMap<String, BodyPart> parts = partMap.get(mapKey);

		Logger.logDebug(TAG, "-----------getPartName---------mapKey=-" + mapKey + ";conts=" + conts);

		if (parts != null) {

			Iterator<String> itr = parts.keySet().iterator();

			while (itr.hasNext()) {
				BodyPart part = parts.get(itr.next());
				if (StringUtil.containsItem(conts, part.contions, ",")) {
					return part;
				}
			}

		}

		BodyPart part = new BodyPart();
		part.bodyID = 1000;
		part.bodyName = "全身";
		return part;
	}

	/**
	 * Each gender start tag opens a new inner map, and the body tags that follow fill the most
	 * recent one, so body elements must come after a gender element. A bad attribute, such as a
	 * non-numeric bodyID, ends the parse with the exception swallowed, which leaves partMap
	 * holding only what was read before it.
	 */
	public void init() {
		XmlResourceParser parser = null;
		try {
			parser = getResources().getXml(R.xml.coordinate);

			int eventType = parser.getEventType();
			HashMap<String, BodyPart> map = null;
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:

					if (parser.getName().equals("gender")) {
						map = new HashMap<String, BodyPart>();
						String name = parser.getAttributeValue(null, "name");
						partMap.put(name, map);
					} else if (parser.getName().equals("body")) {

						BodyPart part = new BodyPart();
						part.bodyID = Integer
								.parseInt(parser.getAttributeValue(null, "bodyID"));
						part.part = Integer.parseInt(parser.getAttributeValue(null, "part"));
						part.bodyName = parser.getAttributeValue(null, "bodyName");
						part.contions = parser.getAttributeValue(null, "contions");

						map.put(part.bodyName, part);
					}

					break;
				}
				eventType = parser.next();
			}
			parser.close();

		} catch (Exception e) {
			if (parser != null) {
				parser.close();
			}
			
		}

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
		case R.id.sex_lay:

			// Switching sex keeps the current side: the flipper page changes and the new image
			// gets the front or back drawable and key to match isFront.
			if (isMan) {
				isMan = false;
				manView.setVisibility(View.INVISIBLE);
				womanView.setVisibility(View.VISIBLE);

				flipper.setInAnimation(AnimationFactory.nextInAnimation());
				flipper.setOutAnimation(AnimationFactory.nextOutAnimation());

				flipper.showNext();

				currentImg = womanImg;
				if (!isFront) {
					currentImg.setBackgroundResource(R.drawable.woman_back);
					currentImg.mapKey = Woman_Back;
				} else {
					currentImg.setBackgroundResource(R.drawable.woman_front);
					currentImg.mapKey = Woman_Front;
				}

			} else {
				isMan = true;
				flipper.setInAnimation(AnimationFactory.previousInAnimation());
				flipper.setOutAnimation(AnimationFactory.previousOutAnimation());

				flipper.showPrevious();

				manView.setVisibility(View.VISIBLE);
				womanView.setVisibility(View.INVISIBLE);
				currentImg = manImg;
				if (isFront) {
					currentImg.setBackgroundResource(R.drawable.man_front);
					currentImg.mapKey = Man_Front;
				} else {
					currentImg.setBackgroundResource(R.drawable.man_back);
					currentImg.mapKey = Man_Back;
				}
			}

			break;
		case R.id.around_lay:

			// Flipping the side only updates currentImg, since the other figure is reset whenever
			// it becomes current.
			if (isFront) {
				isFront = false;
				frontView.setVisibility(View.INVISIBLE);
				backView.setVisibility(View.VISIBLE);
				if (isMan) {
					currentImg.setBackgroundResource(R.drawable.man_back);
					currentImg.mapKey = Man_Back;
				} else {
					currentImg.setBackgroundResource(R.drawable.woman_back);
					currentImg.mapKey = Woman_Back;
				}
			} else {
				isFront = true;
				frontView.setVisibility(View.VISIBLE);
				backView.setVisibility(View.INVISIBLE);
				if (isMan) {
					currentImg.setBackgroundResource(R.drawable.man_front);
					currentImg.mapKey = Man_Front;
				} else {
					currentImg.setBackgroundResource(R.drawable.woman_front);
					currentImg.mapKey = Woman_Front;
				}
			}
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.symptom_self_layout);

		loadTitileView();

		setHeaderTitle(R.string.self_search);
		setRightText(R.string.self_text);
		
		// Parsing runs before the touch listeners are attached, so partMap is filled before any
		// touch can look it up.
		init();

		sexLay = findViewById(R.id.sex_lay);
		sexLay.setOnClickListener(this);

		aroundLay = findViewById(R.id.around_lay);
		aroundLay.setOnClickListener(this);

		manView = findViewById(R.id.man);
		womanView = findViewById(R.id.woman);
		flipper = (ViewFlipper) findViewById(R.id.flipper);
		selectLay = findViewById(R.id.select_lay);
		headTitle = findViewById(R.id.head_title);

		frontView = findViewById(R.id.front);
		backView = findViewById(R.id.back);
		redDot = findViewById(R.id.redDot);

		manImg = (MapImageView) findViewById(R.id.man_img);
		manImg.mapKey = Man_Front;
		manImg.setOnTouchListener(this);

		womanImg = (MapImageView) findViewById(R.id.woman_img);
		womanImg.mapKey = Woman_Front;
		womanImg.setOnTouchListener(this);

		womanImg.setOnClickListener(this);
		manImg.setOnClickListener(this);
		currentImg = manImg;

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onRightButtonClickListener(View v) {
		// Opens the full symptom list with type -1 instead of a body part.
		Intent intent=new Intent(this,SymptomListActivity.class);
		intent.putExtra("type", -1);
		startActivity(intent);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// Returning true for a down event on either image makes Android deliver the rest of the
		// gesture, including move and up, to this listener.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			switch (v.getId()) {
			case R.id.man_img:
			case R.id.woman_img:

				clickedPart = getPartName(compute(v, event.getX(), event.getY()), currentImg.mapKey);

				// The dot moves only for a real part, but it stays hidden until the release
				// decides whether the touch was a tap.
				if (clickedPart.bodyID != 1000) {
					redDot.setX(event.getX());
					redDot.setY(event.getY());
				}
				redDot.setVisibility(View.GONE);
				Logger.logDebug(TAG, "----------id=" + clickedPart.bodyID + ";name="
						+ clickedPart.bodyName);
				touchDownX = event.getX();
				touchDownY = event.getY();
				touchDownTime = System.currentTimeMillis();

				return true;

			default:
				break;
			}

		} else if (event.getAction() == MotionEvent.ACTION_UP) {

			// A horizontal travel of more than 200 px counts as a swipe and toggles the sex; a
			// positive xdiff means the finger moved left.
			float xdiff = touchDownX - event.getX();

			if (Math.abs(xdiff) > 200) {

				if (xdiff > 0) {
					if (isMan) {
						flipper.setInAnimation(AnimationFactory.nextInAnimation());
						flipper.setOutAnimation(AnimationFactory.nextOutAnimation());
						flipper.showNext();

						manView.setVisibility(View.INVISIBLE);
						womanView.setVisibility(View.VISIBLE);
						currentImg = womanImg;
					} else {
						flipper.setInAnimation(AnimationFactory.nextInAnimation());
						flipper.setOutAnimation(AnimationFactory.nextOutAnimation());
						flipper.showPrevious();

						manView.setVisibility(View.VISIBLE);
						womanView.setVisibility(View.INVISIBLE);
						currentImg = manImg;
					}

				} else {

					if (!isMan) {
						flipper.setInAnimation(AnimationFactory.previousInAnimation());
						flipper.setOutAnimation(AnimationFactory.previousOutAnimation());
						flipper.showPrevious();

						manView.setVisibility(View.VISIBLE);
						womanView.setVisibility(View.INVISIBLE);
						currentImg = manImg;
					} else {
						flipper.setInAnimation(AnimationFactory.previousInAnimation());
						flipper.setOutAnimation(AnimationFactory.previousOutAnimation());
						flipper.showNext();

						manView.setVisibility(View.INVISIBLE);
						womanView.setVisibility(View.VISIBLE);
						currentImg = womanImg;

					}

				}

				// isMan is flipped only after the page has been chosen from the old value; the
				// drawable and key then follow the new sex and the unchanged side.
				isMan = !isMan;
				if (isMan) {
					if (isFront) {
						currentImg.setBackgroundResource(R.drawable.man_front);
						currentImg.mapKey = Man_Front;
					} else {
						currentImg.setBackgroundResource(R.drawable.man_back);
						currentImg.mapKey = Man_Back;
					}
				} else {
					if (isFront) {
						currentImg.setBackgroundResource(R.drawable.woman_front);
						currentImg.mapKey = Woman_Front;
					} else {
						currentImg.setBackgroundResource(R.drawable.woman_back);
						currentImg.mapKey = Woman_Back;
					}
				}

			}

			Logger.logDebug(TAG, "------------up-----title.h=" + headTitle.getHeight() + ";mClick.bodyID="
					+ clickedPart.bodyID);

			Logger.logDebug(TAG, "------------up------x=" + event.getX() + ";y=" + event.getY()
					+ ";select.x=" + selectLay.getX() + ";select.y=" + selectLay.getY() + ";select.w="
					+ selectLay.getWidth() + ";select.h=" + selectLay.getHeight());

			// a release inside the selection area does not open the symptom list
			if (!(event.getX() < selectLay.getX()
					|| event.getY() < selectLay.getY() - headTitle.getHeight()
					|| event.getY() > (selectLay.getY() + selectLay.getHeight() - headTitle
							.getHeight()))) {
				redDot.setVisibility(View.GONE);
			} else {
				Logger.logDebug(TAG, "------------up-----");
				long compareTime = System.currentTimeMillis();
				// This counts as a tap only when it is released within 1300 ms. A move that reset
				// touchDownTime to 0 makes the difference equal to the current epoch time, far
				// above 1300, so the tap is cancelled.
				if (compareTime - touchDownTime < 1300 && clickedPart != null
						&& clickedPart.bodyID != 1000) {
					redDot.setVisibility(View.VISIBLE);
					Intent intent = new Intent(this, SymptomListActivity.class);
					intent.putExtra("bodyId", clickedPart.bodyID);
					if (isMan) {
						intent.putExtra("type", 1);
					} else {
						intent.putExtra("type", 0);
					}
					startActivity(intent);
				} else {
					redDot.setVisibility(View.GONE);
				}
			}
			// Reset so that a later release without a fresh down event cannot pass the time check.
			touchDownTime = 0;

		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			// Moving more than 30 px on either axis cancels the pending tap.
			if (Math.abs(event.getX() - touchDownX) > 30
					|| Math.abs(event.getY() - touchDownY) > 30) {
				touchDownTime = 0;
			}
			redDot.setVisibility(View.GONE);
		}

		// Up and move events, and down events on any other view, are not consumed.
		return false;

	}

}
