/*
 * Builds and sends a new inquiry, aimed at one doctor when a staffId extra is present and
 * otherwise at a specialty. onCreate fills the doctor and card areas from the intent. onResume
 * presets the first card and loads the staff counts when they are missing. The send button checks
 * the form before sendData posts it. onCallback handles only the card-list and send replies; a
 * successful send opens InquiryChatActivity with the topic, the photo arrays and the computed
 * createTime, then closes this screen. The card id, gender and age set by setCard are read again
 * by sendData.
 */
package com.weltanex.android.app.activity.inquiry;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltanex.android.app.CreateInquiryBaseActivity;
import com.weltanex.android.app.GuideActivity;
import com.weltanex.android.app.R;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.common.MyApplication;
import com.weltanex.android.app.model.WeltanexCard;
import com.weltanex.android.app.net.NetErrorMessages;
import com.weltanex.android.app.net.utils.RequestParameter;
import com.weltanex.android.app.protocol.json.SendInquiryJson;
import com.weltanex.android.app.protocol.json.WeltanexCardListJson;
import com.weltanex.android.app.util.AvatarImageUtil;
import com.weltanex.android.app.util.DeviceUtil;
import com.weltanex.android.app.util.ImageLoader;
import com.weltanex.android.app.util.SharePreferencesUtil;
import com.weltanex.android.app.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 发起咨询 (inquiryType 0). With a "staffId" extra the inquiry goes to that doctor, in the doctor's
 * specialty; otherwise the specialty is matched from the text or picked.
 */
public class CreateInquiryActivity extends CreateInquiryBaseActivity {
	/**
	 * onActivityResult compares this value with the result code. A match means a card was chosen.
	 */
	private static final int CODE_SELECTCARD = 401;
	/**
	 * Request codes that tell this screen's replies apart in onCallback; replies with any other
	 * code are left to the base class.
	 */
	private static final int REQUEST_SENDINQUIRY = 4001;
	private static final int REQUEST_CARDLIST = 4002;

	/**
	 * The arrow beside the specialty. Its visibility also decides whether tapping the specialty
	 * opens the picker.
	 */
	View mSpecialtyRight;
	int gender;
	private String age;
	/**
	 * Card id as a string. Blank means no card is chosen, which blocks sending. A picked card
	 * without an int id becomes "0".
	 */
	private String cardId;
	/**
	 * 0 means there is no target doctor: the specialty must then be picked, and no staffUid is
	 * sent.
	 */
	private int staffId;
	private TextView mCardName;
	private TextView mCardOther;
	/**
	 * The chat's first message. sendData builds it and onCallback passes it on.
	 */
	String topicText;
	/**
	 * Hold up to five photo paths and their thumbnail entries in send order; both are rebuilt on
	 * every send.
	 */
	String[] imgUrlArray = new String[5];
	String[] imgThumbArray = new String[5];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The base class needs the grid view before its onCreate.
		setContentView(R.layout.send_inquiry_main);
		// initViews also fills the base class's shared fields (mContent, mSpecialty, mImgGridView,
		// friends) that super.onCreate goes on to use.
		initViews();
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		staffId = intent.getIntExtra("staffId", 0);
		View doctorView = findViewById(R.id.doctor_info_lay);
		// With a doctor, the doctor card is shown and the specialty is fixed to the doctor's.
		// Hiding the arrow also disables the specialty picker in onClick.
		if (staffId != 0) {
			((TextView) findViewById(R.id.name)).setText(intent.getStringExtra("doctorname"));
			((TextView) findViewById(R.id.hospital)).setText(intent.getStringExtra("hospital"));
			ImageView head = (ImageView) findViewById(R.id.head);
			String headUrl = intent.getStringExtra("headurl");
			// A blank head url falls back to a role-based avatar from roleId.
			if (!StringUtil.isBlank(headUrl)) {
				ImageLoader.displayImageResized(head, AppConfig.fileDownloadUrl + headUrl + "/thum", head.getWidth(), head.getHeight(), true);
			} else {
				AvatarImageUtil.setAvatarImage(head, intent.getIntExtra("roleId", 0), 140);
			}
			mSpecialty.setText(intent.getStringExtra("specialty"));
			mSpecialtyRight.setVisibility(View.GONE);
		} else {
			doctorView.setVisibility(View.GONE);
			mSpecialtyRight.setVisibility(View.VISIBLE);
		}
		cardId = intent.getStringExtra("cardId");
		// A preset card fills the name, so onResume skips fetching the first card.
		if (!StringUtil.isBlank(cardId)) {
			setCard(intent.getStringExtra("name"), intent.getIntExtra("gender", 0), intent.getStringExtra("age"));
		}
		mContent.addTextChangedListener(new InquiryContentWatcher(this));
		mContent.setOnTouchListener(new SendInquiryTouchListener(this));

		// 首次进入时显示指导说明信息界面
		if (SharePreferencesUtil.getBooleanPref(getApplicationContext(), SharePreferencesUtil.foreverPrefsName, "create_inquiry_show", true)) {
			// The flag is cleared right after the guide is launched, so the guide appears only on
			// the first visit.
			startActivity(new Intent(this, GuideActivity.class).putExtra("type", 1));
			SharePreferencesUtil.putBooleanPref(getApplicationContext(), SharePreferencesUtil.foreverPrefsName, "create_inquiry_show", false);
		}
	}

	private void initViews() {
		loadTitileView();
		setHeaderTitle(R.string.send_inquiry);
		setRightView();
		setRightIconImage(R.drawable.send_inquiry_send);
		setRightViewText(R.string.send_inquiry_send);

		mCardName = (TextView) findViewById(R.id.send_inquiry_cardname);
		mCardOther = (TextView) findViewById(R.id.send_inquiry_card);
		mSpecialty = (TextView) findViewById(R.id.send_inquiry_specialty);
		mSpecialtyRight = findViewById(R.id.send_inquiry_specialty_right);
		mContent = (EditText) findViewById(R.id.send_inquiry_content);
		mCount = (TextView) findViewById(R.id.send_inquiry_count);
		mSound = (ImageView) findViewById(R.id.send_inquiry_sound);
		mImgGridView = (GridView) findViewById(R.id.send_inquiry_gridview);
		mImgRight = (TextView) findViewById(R.id.send_inquiry_img_right);
		for (int i = 0; i < friendIds.length; i++) {
			friends[i] = (ImageView) findViewById(friendIds[i]);
		}
		mSound.setOnClickListener(this);
		findViewById(R.id.send_inquiry_card_view).setOnClickListener(this);
		findViewById(R.id.send_inquiry_count_view).setOnClickListener(this);
		findViewById(R.id.send_inquiry_friend_view).setOnClickListener(this);
		findViewById(R.id.send_inquiry_specialty_view).setOnClickListener(this);
	}

	/**
	 * Stores gender and age for topicText. Gender 1 shows the man string and any other value the
	 * woman string, so age "30" with gender 1 reads "30", two spaces, then the man string.
	 */
	private void setCard(String name, int gender, String age) {
		this.gender = gender;
		this.age = age;
		mCardName.setText(name);
		mCardOther.setText(age + "  " + getString(gender == 1 ? R.string.man : R.string.woman));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Without a card the first of the user's cards is preset.
		if (StringUtil.isBlank(mCardName.getText().toString())) {
			// Asks for one row of page 1, so the reply holds at most the first card.
			List<RequestParameter> params = new ArrayList<RequestParameter>();
			params.add(new RequestParameter("page", "1"));
			params.add(new RequestParameter("rows", "1"));
			params.add(new RequestParameter("type", "3"));
			startHttpRequst("POST", AppConfig.getCardListUrl, params, false, REQUEST_CARDLIST, true, false);
		}
		// A count of 0 or less means the config has not loaded. Until it loads, sending and the
		// count screen use 3 for each count.
		if (mDoctor <= 0 || mOther <= 0) {
			getInitConfigData();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.send_inquiry_sound:
			setParam();
			soundPopupWindow(v);
			break;
		case R.id.send_inquiry_friend_view:
			startActivityForResult(new Intent(this, InquiryaddFriendActivity.class).putExtra("data", mFriendCheckedList), CODE_ADDFRIEND);
			break;
		case R.id.send_inquiry_count_view:
			Intent countIntent = new Intent(this, InquiryCountActivity.class);
			// Counts that have not loaded are offered as 3, which is also what sendData sends.
			countIntent.putExtra("doctor", mDoctor > 0 ? mDoctor : 3);
			countIntent.putExtra("other", mOther > 0 ? mOther : 3);
			startActivityForResult(countIntent, CODE_COUNT);
			break;
		case R.id.send_inquiry_card_view:
			DeviceUtil.hideKeyboard(this);
			startActivityForResult(new Intent(this, SelectCardActivity.class), CODE_SELECTCARD);
			break;
		case R.id.send_inquiry_specialty_view:
			// A doctor's inquiry keeps the doctor's specialty.
			if (mSpecialtyRight.getVisibility() == View.VISIBLE) {
				DeviceUtil.hideKeyboard(this);
				selectSpecialtyPopWindow(v);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The chosen card arrives with an int id, which is turned into a string. It then fills the
		// name, gender and age the same way the card-list reply does.
		if (CODE_SELECTCARD == resultCode) {
			cardId = data.getIntExtra("cardId", 0) + "";
			setCard(data.getStringExtra("name"), data.getIntExtra("gender", 0), data.getStringExtra("age"));
		}
	}

	@Override
	public void onRightViewClickListener(View v) {
		// Checks run in order and only the first failing one is shown. Example: with a card set,
		// staffId 0 and specialtyId 0, the specialty toast appears before the length is looked at.
		// The length check uses the trimmed text, so "  abc  " counts as 3 and is refused. The
		// trimmed text is also what gets sent.
		String content = mContent.getText().toString();
		if (StringUtil.isBlank(cardId)) {
			showToast(R.string.send_inquiry_select_card, 0);
		} else if (StringUtil.isBlank(content)) {
			showToast(R.string.send_inquiry_null, 0);
		} else if (staffId == 0 && specialtyId == 0) {
			showToast(R.string.send_inquiry_specialty_null, 0);
		} else if (!StringUtil.isBlankOrMatches(content)) {
			showToast(R.string.emoji_error, 0);
		} else if (content.trim().length() < 10) {
			showToast(R.string.send_inquiry_limit);
		} else {
			sendData(content.trim());
		}
	}

	/**
	 * Builds the request from the form and from base-class state. friendsId and staffUid are added
	 * only when set, and imgUrl only with at least one photo.
	 */
	private void sendData(String content) {
		List<RequestParameter> params = new ArrayList<RequestParameter>();
		if (!StringUtil.isBlank(mFriendIds)) {
			params.add(new RequestParameter("friendsId", mFriendIds));
		}
		if (staffId != 0) {
			params.add(new RequestParameter("staffUid", staffId + ""));
		}
		params.add(new RequestParameter("specialtyId", specialtyId + ""));
		params.add(new RequestParameter("topical", content));
		// Photos are the items with a path; the trailing add item has none.
		String imgUrls = "";
		int imgCount = 0;
		// Fresh arrays on each call, so a resend does not carry paths left over from an earlier
		// attempt.
		imgUrlArray = new String[5];
		imgThumbArray = new String[5];
		for (int i = 0; i < mImgList.size(); i++) {
			String imgUrl = mImgList.get(i).path;
			if (!StringUtil.isBlank(imgUrl)) {
				// Paths are joined with "|". Items a, b and the add item give "a|b" and an
				// imgCount of 2.
				imgUrls = StringUtil.isBlank(imgUrls) ? imgUrl : imgUrls + "|" + imgUrl;
				imgUrlArray[imgCount] = imgUrl;
				imgThumbArray[imgCount] = mImageMap.get(imgUrl);
				imgCount++;
			}
		}
		if (imgCount > 0) {
			params.add(new RequestParameter("imgUrl", imgUrls));
		}
		// The text, a newline, then gender and age in brackets.
		topicText = content + " \n(" + getString(gender == 1 ? R.string.man : R.string.woman) + " , " + age + ")";
		String locationArea = SharePreferencesUtil.getStringPref(getApplicationContext(),
				SharePreferencesUtil.foreverPrefsName, SharePreferencesUtil.locationNoKey, "");
		// With no saved location, a fixed area number is sent instead.
		if (StringUtil.isBlank(locationArea)) {
			locationArea = "110000";
		}
		params.add(new RequestParameter("areaNo", locationArea));
		params.add(new RequestParameter("inquiryType", "0"));
		params.add(new RequestParameter("doctorNum", "" + (mDoctor > 0 ? mDoctor : 3)));
		params.add(new RequestParameter("otherMedicalStaffNum", "" + (mOther > 0 ? mOther : 3)));
		params.add(new RequestParameter("cardId", cardId + ""));
		// Server time: the local clock moved by the offset saved at the last time sync.
		String prefs = SharePreferencesUtil.getUserPrefsName(MyApplication.appContext);
		// Example: with iq_timestamp 1,000,000 and iq_time 2,000,000, a local clock of 1,000,500
		// gives 2,000,500. With both prefs unset, the local clock is used as is.
		createTime = System.currentTimeMillis()
				- SharePreferencesUtil.getLongPref(MyApplication.appContext, prefs, "iq_timestamp", 0L)
				+ SharePreferencesUtil.getLongPref(MyApplication.appContext, prefs, "iq_time", 0L);
		startHttpRequst("POST", AppConfig.createInquiryUrl, params, true, REQUEST_SENDINQUIRY, true, true);
	}

	@Override
	public void onCallback(String response, int requestCode, int resStatus) {
		super.onCallback(response, requestCode, resStatus);
		// After super has run, replies with other request codes stop here.
		if (requestCode != REQUEST_CARDLIST && requestCode != REQUEST_SENDINQUIRY) {
			return;
		}
		// A failed request of either kind only shows the network message; no state changes.
		if (resStatus != 1) {
			showToast(NetErrorMessages.getErrorMessage());
		} else if (requestCode == REQUEST_CARDLIST) {
			WeltanexCardListJson json = gson.fromJson(response, WeltanexCardListJson.class);
			if (json != null && json.header != null && json.header.status == 1 && json.content != null
					&& json.content.cardList != null && json.content.cardList.size() > 0) {
				// Only the first card is used, matching the one-row request.
				WeltanexCard card = json.content.cardList.get(0);
				cardId = card.cardId;
				setCard(card.cardName, card.gender, card.ageStr);
			}
		} else {
			SendInquiryJson json = gson.fromJson(response, SendInquiryJson.class);
			// A reply with a bad header shows nothing and keeps the form open for another try.
			if (json != null && json.header != null && json.header.status == 1) {
				showToast(getString(R.string.send_inquiry_success, json.content.doctorCount));
				Intent intent = new Intent(this, InquiryChatActivity.class);
				intent.putExtra("inquiryId", json.content.inquiryId);
				intent.putExtra("topic", topicText);
				intent.putExtra("urlArray", imgUrlArray);
				intent.putExtra("whArray", imgThumbArray);
				intent.putExtra("isFirstCreate", true);
				intent.putExtra("createTime", createTime);
				startActivity(intent);
				// Closing the form keeps Back from returning to an inquiry that has already been
				// sent.
				finish();
			}
		}
	}
}
