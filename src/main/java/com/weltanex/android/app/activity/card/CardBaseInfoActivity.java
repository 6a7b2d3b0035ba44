/*
 * Shows a card's basic profile and lets the user edit the fields that the card's kind and state
 * allow. onCreate reads the card passed under "senyintcard" into extraCard, decides which rows are
 * clickable and which edit arrows show, then posts a card-detail request with requestCode 1.
 * onCallback fills the views from the response and stores the returned card in card, and onClick
 * does nothing until that happens. Text fields are edited in ModifyCardActivity, and the results
 * come back through onNewIntent. Relation is chosen in a TitlePicker that calls setTitle, which
 * posts a modify request that onCallback later commits or reverts.
 */
package com.weltanex.android.app.activity.card;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltanex.android.app.CommonTitleActivity;
import com.weltanex.android.app.R;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.model.WeltanexCard;
import com.weltanex.android.app.net.NetErrorMessages;
import com.weltanex.android.app.net.utils.RequestParameter;
import com.weltanex.android.app.protocol.json.CardDetailJson;
import com.weltanex.android.app.util.DateUtil;
import com.weltanex.android.app.util.DeviceUtil;
import com.weltanex.android.app.util.Logger;
import com.weltanex.android.app.util.StringUtil;
import com.weltanex.android.app.widget.OnTitleSetListener;
import com.weltanex.android.app.widget.TitlePicker;
import com.weltanex.android.app.widget.wheel.WheelView;
import com.weltanex.android.app.widget.wheel.adapter.ArrayWheelAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CardBaseInfoActivity extends CommonTitleActivity  implements OnTitleSetListener {
    /**
     * The two selectType values passed to selecTitlePopWindow; initTitleDatas compares against
     * them to choose what the wheel lists.
     */
    static int genderType = 1;
    static int bloodType = 2;
    private static final long serialVersionUID = 1L;
    /**
     * The KEY_* values are sent as the "key" extra to ModifyCardActivity and matched again in
     * onNewIntent to pick which view and card field take the returned "value".
     */
    public static final String KEY_CARDNAME = "cardName";
    public static final String KEY_REMARKNAME = "remarkName";
    public static final String KEY_HEIGHT = "height";
    public static final String KEY_WEIGHT = "weight";
    public static final String KEY_FAMILYHISTORY = "familyHistory";
    public static final String KEY_MEDICALHISTORY = "medicalHistory";
    public static final String KEY_ALLERGY = "allergy";
    TextView cardNameView, remarkNameView, heightView, weightView,
            allergyView, familyHistoryView, diseaseView, bloodView,
            birthdayView, genderView, relationView;
    View cardNameImage, birthdayImage, genderImage, remarkNameImage,
            heightImage, weightImage, bloodImage, allergyImage,
            familyHistoryImage, diseaseImage, relationImage;
    /**
     * Read from a dimension resource in onCreate and added to the right margin of each value view
     * whose row is editable, leaving room beside the text for the edit arrow.
     */
    int itemMarginRight;
    Calendar calendar;
    SimpleDateFormat dateFormat;
    PopupWindow titlePopWindow;
    WheelView wheelView;
    /**
     * Records which wheel, gender or blood, the open popup shows; it is set before the popup is
     * built.
     */
    int selectType;
	/**
	 * card is the server copy from the detail response and stays null until a successful response
	 * arrives; extraCard is the copy from the launching intent and supplies the cardId for every
	 * request and the flags that shape the layout.
	 */
	WeltanexCard card,extraCard;
    Intent modifyIntent;
	String tag = "CardInfoActivity";

    /**
     * Values other than genderType and bloodType leave the current adapter in place. The wheel is
     * always reset to index 0, so it opens on the first entry rather than on the card's current
     * value.
     */
    private void initTitleDatas(int type) {
        if (type == genderType) {
            wheelView.setViewAdapter(new ArrayWheelAdapter<String>(this, genderNames));
        } else if (type == bloodType) {
            wheelView.setViewAdapter(new ArrayWheelAdapter<String>(this, bloodTypes));
        }

        wheelView.setCurrentItem(0);
    }

    /**
     * A new popup is inflated on every call and the wheelView field is replaced with its wheel, so
     * wheelView must be assigned before initTitleDatas runs, as it is here.
     */
    private void selecTitlePopWindow(View vv, int type) {
        selectType = type;
        LayoutInflater layoutInflater = (LayoutInflater) this.getSystemService(CardBaseInfoActivity.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.select_title, null);
        view.findViewById(R.id.layout).setOnClickListener(new CardBaseInfoDismissListener(this));
        wheelView = (WheelView) view.findViewById(R.id.id_title_one_level);
        TextView confirmButton = (TextView) view.findViewById(R.id.btn_confirm_title);
        initTitleDatas(type);
        wheelView.setVisibleItems(5);
        confirmButton.setOnClickListener(new CardBaseInfoOptionListener(this));

        titlePopWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        titlePopWindow.setFocusable(true);
        // On older platform versions a PopupWindow reacts to outside touches and the back key only
        // when it has a background, so an empty drawable is set together with setOutsideTouchable.
        titlePopWindow.setBackgroundDrawable(new BitmapDrawable());
        titlePopWindow.setOutsideTouchable(true);
        titlePopWindow.update();
        titlePopWindow.showAtLocation(vv, Gravity.BOTTOM, 0, 0);
    }

    DatePickerDialog datePickerDialog;
    private DatePickerDialog.OnDateSetListener mCalendarListener = new CardBaseInfoDateListener(this);


	/**
	 * Wheel entries in display order; the wheel always opens on index 0 of whichever array is
	 * shown.
	 */
	String[] genderNames = { "女", "男" };
	String[] bloodTypes = { "A", "B", "AB", "O" };

	/**
	 * Seeds the dialog from card.birthday in milliseconds, so it relies on card being loaded,
	 * which the null check in onClick ensures. Calendar.MONTH is zero-based, the same as the month
	 * argument DatePickerDialog expects.
	 */
	private void showPickerDialog( ) {
        calendar.setTimeInMillis(card.birthday);
		datePickerDialog = new DatePickerDialog(this, mCalendarListener,
		calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
		calendar.get(Calendar.DAY_OF_MONTH));
		android.widget.DatePicker datePicker = datePickerDialog.getDatePicker();
		// Caps the picker at the current time so a future birthday cannot be chosen.
		datePicker.setMaxDate(System.currentTimeMillis());
		datePickerDialog.setCanceledOnTouchOutside(true);
		datePickerDialog.show();
	}

	@Override
    public void onCallback(String json, int requestCode, int status) {
		// requestCode 1 is the detail request from onCreate and 2 is the relation change from
		// setTitle.
		switch (requestCode) {
		case 1:
			// status 1 means the request itself succeeded and header.status 1 means the server
			// accepted it. If the header is absent or its status is not 1, nothing is shown and
			// card stays as it was, so rows stay unresponsive when no earlier load succeeded.
			if (status == 1) {
				CardDetailJson detailJson = gson.fromJson(json,
						CardDetailJson.class);
				if (detailJson != null && detailJson.header != null) {
					if (detailJson.header.status == 1) {
						if (detailJson.content != null) {
							// Assigned before the views are filled; from this point the click
							// handlers in onClick can act.
							card = detailJson.content;

							cardNameView
									.setText(detailJson.content.cardName);
							birthdayView
									.setText(DateUtil.formatTimestamp(
											detailJson.content.birthday,
											DateUtil.datePatterns[1]));
							// Any gender value other than 1 is shown as R.string.woman.
							if (detailJson.content.gender==1) {
								genderView.setText(R.string.man);
							} else {
								genderView.setText(R.string.woman);
							}
							remarkNameView.setText(detailJson.content.remarkName);
							// Height and weight are held as strings, and an empty string is shown
							// as empty text.
							if (detailJson.content.height.equals("")) {
								heightView.setText("");
							} else {
								heightView.setText(""+detailJson.content.height);
							}
							if (detailJson.content.weight.equals("")) {
								weightView.setText("");
							} else {
								weightView.setText(""+detailJson.content.weight);
							}
							bloodView.setText(detailJson.content.bloodGroup);
							allergyView.setText(detailJson.content.allergy);
							familyHistoryView
									.setText(detailJson.content.familyHistory);
							diseaseView
									.setText(detailJson.content.medicalHistory);
							// relation is 1-based: a value of 1 shows relation_arr[0], and 0 or a
							// negative value shows blank text. setTitle stores position + 1 so
							// that it keeps this same mapping.
							if (detailJson.content.relation>0) {
								relationView.setText(getResources().getStringArray(R.array.relation_arr)[detailJson.content.relation-1]);
							}else {
								relationView.setText("");
							}
						}
					}
				}
			} else {
				showToast(NetErrorMessages
						.getErrorMessage());
			}
			break;
		case 2:
			if (status == 1) {
				if (baseJson != null && baseJson.header != null) {
					if (baseJson.header.status == 1) {
						// Only a response the server accepts moves pendingRelation into card.
						card.relation = pendingRelation;
					} else {
						// On rejection the label goes back to the last committed card.relation,
						// using the same lookup; for example, with relation 3 it shows
						// relation_arr[2].
						relationView.setText(card.relation > 0 ? getResources().getStringArray(R.array.relation_arr)[card.relation-1] : "");
						showToast(NetErrorMessages
								.getErrorMessage());
					}
				}
			} else {
				showToast(NetErrorMessages
						.getErrorMessage());
			}
			break;
		default:
			break;
		}
	}

	@Override
    public void onClick(View v) {
		super.onClick(v);
		// Every row action reads card, so taps that come before a successful detail response are
		// ignored.
		if (card!=null) {
			switch (v.getId()) {
				case R.id.relation_lay:
					// This activity is passed as the OnTitleSetListener, so a choice in the picker
					// comes back through setTitle.
					new TitlePicker(v,getApplicationContext(),this,getResources().getStringArray(R.array.relation_arr));
					break;
				case R.id.birthday_lay:
					DeviceUtil.hideKeyboard(this);
					// The dialog's result goes to mCalendarListener, not to this method.
					showPickerDialog();
					break;
				case R.id.gender_lay:
					DeviceUtil.hideKeyboard(this);
					selecTitlePopWindow(v, genderType);
					break;
				case R.id.card_name_lay:
					// Each text row opens ModifyCardActivity with the same four extras: key,
					// current value, title and cardId. The cardId comes from extraCard, and the
					// edited value is expected back in onNewIntent under the same key.
					modifyIntent = new Intent(this,ModifyCardActivity.class);
					modifyIntent.putExtra("key", KEY_CARDNAME);
					modifyIntent.putExtra("value", card.cardName);
					modifyIntent.putExtra("title", getString(R.string.card_name));
					modifyIntent.putExtra("cardId", extraCard.cardId);
					startActivity(modifyIntent);
					break;
				case R.id.remark_name_lay:
					modifyIntent = new Intent(this,ModifyCardActivity.class);
					modifyIntent.putExtra("key", KEY_REMARKNAME);
					modifyIntent.putExtra("value", card.remarkName);
					modifyIntent.putExtra("title", getString(R.string.remark_name));
					modifyIntent.putExtra("cardId", extraCard.cardId);
					startActivity(modifyIntent);
					break;
				case R.id.height_lay:
					modifyIntent = new Intent(this,ModifyCardActivity.class);
					modifyIntent.putExtra("key", KEY_HEIGHT);
					if (card.height.equals("")) {
						modifyIntent.putExtra("value", "");
					}else{
						modifyIntent.putExtra("value", ""+card.height);
					}
					modifyIntent.putExtra("title", getString(R.string.height));
					modifyIntent.putExtra("cardId", extraCard.cardId);
					startActivity(modifyIntent);

					break;
				case R.id.weight_lay:
					modifyIntent = new Intent(this,ModifyCardActivity.class);
					modifyIntent.putExtra("key", KEY_WEIGHT);
					if (card.weight.equals("")) {
						modifyIntent.putExtra("value", "");
					}else{
						modifyIntent.putExtra("value", ""+card.weight);
					}
					modifyIntent.putExtra("title", getString(R.string.weight));
					modifyIntent.putExtra("cardId", extraCard.cardId);
					startActivity(modifyIntent);
					break;
				case R.id.blood_lay:
					DeviceUtil.hideKeyboard(this);
					selecTitlePopWindow(v, bloodType);
					break;
				case R.id.allergy_lay:
					modifyIntent = new Intent(this,ModifyCardActivity.class);
					modifyIntent.putExtra("key", KEY_ALLERGY);
					modifyIntent.putExtra("value", card.allergy);
					modifyIntent.putExtra("title", getString(R.string.allergy));
					modifyIntent.putExtra("cardId", extraCard.cardId);
					startActivity(modifyIntent);
					break;
				case R.id.family_lay:
					modifyIntent = new Intent(this,ModifyCardActivity.class);
					modifyIntent.putExtra("key", KEY_FAMILYHISTORY);
					modifyIntent.putExtra("value", card.familyHistory);
					modifyIntent.putExtra("title", getString(R.string.family_history));
					modifyIntent.putExtra("cardId", extraCard.cardId);
					startActivity(modifyIntent);
					break;
				case R.id.disease_lay:
					modifyIntent = new Intent(this,ModifyCardActivity.class);
					modifyIntent.putExtra("key", KEY_MEDICALHISTORY);
					modifyIntent.putExtra("value", card.medicalHistory);
					modifyIntent.putExtra("title", getString(R.string.history_disease));
					modifyIntent.putExtra("cardId", extraCard.cardId);
					startActivity(modifyIntent);
					break;
				default:
					break;
			}
		}
	}
	boolean enabled = true;
	/**
	 * The 1-based relation sent in the most recent modify request. It is copied into card only
	 * when onCallback sees the server accept that request.
	 */
	int pendingRelation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.card_base_info_main);
		loadTitileView();
		// getDimension returns pixels as a float; the cast truncates it, so for example 12.75
		// becomes 12.
		itemMarginRight = (int) getResources().getDimension(R.dimen.card_baseinfo_item_margin_right);
		calendar = Calendar.getInstance();
		dateFormat = new SimpleDateFormat();
		// The launching intent must carry a WeltanexCard under "senyintcard", because the lines
		// below read extraCard's fields directly.
		extraCard = (WeltanexCard) getIntent().getSerializableExtra("senyintcard");
		mTitle.setText(R.string.card_base_info);
		birthdayView = (TextView) findViewById(R.id.birthday);
		genderView = (TextView) findViewById(R.id.gender);
		relationView = (TextView) findViewById(R.id.relation);
		relationImage = findViewById(R.id.relation_img);
		cardNameView = (TextView) findViewById(R.id.card_name);
		remarkNameView = (TextView) findViewById(R.id.remark_name);
		heightView = (TextView) findViewById(R.id.height);
		weightView = (TextView) findViewById(R.id.weight);
		bloodView = (TextView) findViewById(R.id.blood);
		allergyView = (TextView) findViewById(R.id.allergy);
		familyHistoryView = (TextView) findViewById(R.id.family_history);
		diseaseView = (TextView) findViewById(R.id.history_disease);

		cardNameImage = findViewById(R.id.card_name_img);
		birthdayImage = findViewById(R.id.birthday_img);
		genderImage = findViewById(R.id.gender_img);
		remarkNameImage = findViewById(R.id.remark_name_img);
		heightImage = findViewById(R.id.height_img);
		weightImage = findViewById(R.id.weight_img);
		bloodImage = findViewById(R.id.blood_img);
		allergyImage = findViewById(R.id.allergy_img);
		familyHistoryImage = findViewById(R.id.family_history_img);
		diseaseImage = findViewById(R.id.history_disease_img);
		RelativeLayout.LayoutParams itemParams;
		Logger.logDebug(tag, "--------mCard.isMain="+extraCard.isMine+";toolTip="+extraCard.toolTip);
		// For type 1 only the remark-name row gets a click listener and shows its arrow. Every
		// other arrow is hidden and no other row is wired, so the rest of the card is read-only.
		if (extraCard.type==1) {
			findViewById(R.id.remark_name_lay).setVisibility(View.VISIBLE);
			findViewById(R.id.remark_name_lay).setOnClickListener(this);

			cardNameImage.setVisibility(View.GONE);
			birthdayImage.setVisibility(View.GONE);
			itemParams = (RelativeLayout.LayoutParams) remarkNameView
					.getLayoutParams();
			itemParams.rightMargin += itemMarginRight;
			remarkNameView.setLayoutParams(itemParams);
			remarkNameImage.setVisibility(View.VISIBLE);
			heightImage.setVisibility(View.GONE);
			weightImage.setVisibility(View.GONE);
			genderImage.setVisibility(View.GONE);
			bloodImage.setVisibility(View.GONE);
			allergyImage.setVisibility(View.GONE);
			familyHistoryImage.setVisibility(View.GONE);
			diseaseImage.setVisibility(View.GONE);
			relationImage.setVisibility(View.GONE);
		}else{
			// For every other type the remark-name row and its divider are hidden.
			findViewById(R.id.remark_name_lay).setVisibility(View.GONE);
			findViewById(R.id.remark_name_line).setVisibility(View.GONE);
			// A cardStatus of 0 hides every arrow and attaches no listeners, which makes the
			// screen read-only. It sends the same detail request as the end of onCreate and then
			// returns early, so the request is not sent twice.
			if (extraCard.cardStatus == 0) {
				heightImage.setVisibility(View.GONE);
				weightImage.setVisibility(View.GONE);
				genderImage.setVisibility(View.GONE);
				bloodImage.setVisibility(View.GONE);
				allergyImage.setVisibility(View.GONE);
				familyHistoryImage.setVisibility(View.GONE);
				diseaseImage.setVisibility(View.GONE);
				cardNameImage.setVisibility(View.GONE);
				birthdayImage.setVisibility(View.GONE);
				relationImage.setVisibility(View.GONE);
				List<RequestParameter> params = new ArrayList<RequestParameter>();
				params.add(new RequestParameter("cardId", extraCard.cardId));
				startHttpRequst("POST", AppConfig.getCardDetailUrl, params, true, 1, true,
				true);
				return;
			}

			// A non-blank toolTip keeps birthday and gender read-only and hides the relation row.
			// Otherwise those two rows become clickable and get the extra margin and their arrows.
			if(!StringUtil.isBlank(extraCard.toolTip)) {
				birthdayImage.setVisibility(View.GONE);
				genderImage.setVisibility(View.GONE);
				findViewById(R.id.relation_lay).setVisibility(View.GONE);
				findViewById(R.id.relation_line).setVisibility(View.GONE);
			}else{
				findViewById(R.id.birthday_lay).setOnClickListener(this);
				findViewById(R.id.gender_lay).setOnClickListener(this);
				itemParams = (RelativeLayout.LayoutParams) birthdayView
					.getLayoutParams();
				itemParams.rightMargin += itemMarginRight;
				birthdayView.setLayoutParams(itemParams);
				itemParams = (RelativeLayout.LayoutParams) genderView
						.getLayoutParams();
				itemParams.rightMargin += itemMarginRight;
				genderView.setLayoutParams(itemParams);
				birthdayImage.setVisibility(View.VISIBLE);
				genderImage.setVisibility(View.VISIBLE);
			}

			// In this branch these rows are always clickable, whether or not toolTip is set.
			findViewById(R.id.card_name_lay).setOnClickListener(this);
			findViewById(R.id.height_lay).setOnClickListener(this);
			findViewById(R.id.weight_lay).setOnClickListener(this);
			findViewById(R.id.blood_lay).setOnClickListener(this);
			findViewById(R.id.allergy_lay).setOnClickListener(this);
			findViewById(R.id.family_lay).setOnClickListener(this);
			findViewById(R.id.disease_lay).setOnClickListener(this);
			findViewById(R.id.relation_lay).setOnClickListener(this);

			itemParams = (RelativeLayout.LayoutParams) cardNameView
					.getLayoutParams();
			itemParams.rightMargin += itemMarginRight;
			cardNameView.setLayoutParams(itemParams);

			itemParams = (RelativeLayout.LayoutParams) relationView
					.getLayoutParams();
			itemParams.rightMargin += itemMarginRight;
			relationView.setLayoutParams(itemParams);

			// remarkNameView is also shifted here, even though its row was hidden above.
			itemParams = (RelativeLayout.LayoutParams) remarkNameView
					.getLayoutParams();
			itemParams.rightMargin += itemMarginRight;
			remarkNameView.setLayoutParams(itemParams);

			itemParams = (RelativeLayout.LayoutParams) heightView
					.getLayoutParams();
			itemParams.rightMargin += itemMarginRight;
			heightView.setLayoutParams(itemParams);

			itemParams = (RelativeLayout.LayoutParams) weightView
					.getLayoutParams();
			itemParams.rightMargin += itemMarginRight;
			weightView.setLayoutParams(itemParams);

			itemParams = (RelativeLayout.LayoutParams) bloodView
					.getLayoutParams();
			itemParams.rightMargin += itemMarginRight;
			bloodView.setLayoutParams(itemParams);

            itemParams = (RelativeLayout.LayoutParams) allergyView
                    .getLayoutParams();
            itemParams.rightMargin += itemMarginRight;
            allergyView.setLayoutParams(itemParams);

            itemParams = (RelativeLayout.LayoutParams) familyHistoryView
                    .getLayoutParams();
            itemParams.rightMargin += itemMarginRight;
            familyHistoryView.setLayoutParams(itemParams);

            itemParams = (RelativeLayout.LayoutParams) diseaseView
                    .getLayoutParams();
            itemParams.rightMargin += itemMarginRight;
            diseaseView.setLayoutParams(itemParams);
            cardNameImage.setVisibility(View.VISIBLE);
            heightImage.setVisibility(View.VISIBLE);
            weightImage.setVisibility(View.VISIBLE);
            bloodImage.setVisibility(View.VISIBLE);
            allergyImage.setVisibility(View.VISIBLE);
            familyHistoryImage.setVisibility(View.VISIBLE);
            diseaseImage.setVisibility(View.VISIBLE);
		}
		// Reached for type 1 and for the editable branches; the response is handled by onCallback
		// under requestCode 1.
		List<RequestParameter> params = new ArrayList<RequestParameter>();
		params.add(new RequestParameter("cardId", extraCard.cardId));
		startHttpRequst("POST", AppConfig.getCardDetailUrl, params, true, 1, true,
				true);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		String key = intent.getStringExtra("key");
		String value = intent.getStringExtra("value");
		if (key != null) {
			if (key.equals(KEY_CARDNAME)) {
				cardNameView.setText(value);
				card.cardName = value;
			}else if(key.equals(KEY_REMARKNAME)){
				remarkNameView.setText(value);
				card.remarkName = value;
			}else if(key.equals(KEY_HEIGHT)){
				heightView.setText(value);
				card.height = value;
			}else if(key.equals(KEY_WEIGHT)){
				weightView.setText(value);
				card.weight = value;
			}else if(key.equals(KEY_FAMILYHISTORY)){
				familyHistoryView.setText(value);
				card.familyHistory = value;
			}else if(key.equals(KEY_MEDICALHISTORY)){
				diseaseView.setText(value);
				card.medicalHistory = value;
			}else if(key.equals(KEY_ALLERGY)){
				allergyView.setText(value);
				card.allergy = value;
			}
		}
	}

	@Override
	public void setTitle(int position, String title) {
		// The text changes before the request finishes. If the transport fails, only a toast is
		// shown and the new text stays on screen.
		relationView.setText(title);
		// The picker position is 0-based, so, for example, position 2 is stored and sent as
		// relation 3 and later shown as relation_arr[2].
		pendingRelation = position + 1;
		List<RequestParameter> params = new ArrayList<RequestParameter>();
		params.add(new RequestParameter("cardId",extraCard.cardId));
		params.add(new RequestParameter("relation",""+(position+1)));
		// requestCode 2 sends the reply to the relation branch of onCallback, which commits or
		// reverts pendingRelation.
		startHttpRequst("POST", AppConfig.modifyCardUrl,
				params, false, 2, true, true);
	}
}
