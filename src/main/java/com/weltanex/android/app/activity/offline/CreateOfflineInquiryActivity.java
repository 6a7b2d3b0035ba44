/*
 * Runs the form for creating an offline consultation: the patient card, budget, contact name,
 * phone and address, expected visit time, question text, images, invited friends and expert
 * counts. Sub-screens opened from onClick hand values back through onActivityResult, which chooses
 * a branch by the returned result code. onResume loads the first card from the server when none is
 * shown, and setAddressData copies that card's contact into the shared name, phone and city
 * fields. The header button validates every field in a fixed order and calls sendData, whose
 * success callback opens the chat screen and closes this one.
 */
package com.weltanex.android.app.activity.offline;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.weltanex.android.app.CreateInquiryBaseActivity;
import com.weltanex.android.app.GuideActivity;
import com.weltanex.android.app.R;
import com.weltanex.android.app.activity.inquiry.InquiryChatActivity;
import com.weltanex.android.app.activity.inquiry.InquiryCountActivity;
import com.weltanex.android.app.activity.inquiry.InquiryaddFriendActivity;
import com.weltanex.android.app.activity.inquiry.SelectCardActivity;
import com.weltanex.android.app.city.AreaDao;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.common.MyApplication;
import com.weltanex.android.app.model.WeltanexCard;
import com.weltanex.android.app.net.NetErrorMessages;
import com.weltanex.android.app.net.utils.RequestParameter;
import com.weltanex.android.app.protocol.json.SendInquiryJson;
import com.weltanex.android.app.protocol.json.WeltanexCardListJson;
import com.weltanex.android.app.util.DeviceUtil;
import com.weltanex.android.app.util.Logger;
import com.weltanex.android.app.util.SharePreferencesUtil;
import com.weltanex.android.app.util.StringUtil;
import com.weltanex.android.app.widget.DateTimePicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 创建线下会诊-业务模块主界面
 * 
 */
public class CreateOfflineInquiryActivity extends CreateInquiryBaseActivity implements DateTimePicker.OnDateSetListener {
	private static final String TAG = "CreateOfflineInquiryActivity";
	/**
	 * Used as the request code for both the card and budget screens; onActivityResult branches on
	 * the result code the child returns, not on this request code.
	 */
	private static final int CODE_SELECTCARD = 401;
	/**
	 * Compared against the result code in onActivityResult; a child screen returns it to deliver a
	 * budget.
	 */
	public static final int CODE_BUDGET = 402;
	/**
	 * Used as the address screen's request code and also matched as the result code that carries
	 * the address extras.
	 */
	public static final int CODE_ADDRESS = 403;
	/**
	 * Sent as "type" in the card-list request and as "inquiryType" in the create request.
	 */
	private static final int OFFLINE_FLAG = 3;
	/**
	 * HTTP request codes given to startHttpRequst and matched again in onCallback to route each
	 * response.
	 */
	private static final int REQUEST_CARDLIST = 4002;
	private static final int REQUEST_SENDINQUIRY = 10004;
	private TextView mCardName;
	private TextView mBudget;
	private TextView mNamePhone;
	private TextView mAddress;
	private TextView mTime;
	private View mCardView;
	private View mBudgetView;
	private View mAddressView;
	private View mTimeView;
	private View mCountView;
	private View mFriendView;
	private Calendar mCalendar;
	private AreaDao mProvinceDB;
	/**
	 * The contact fields below are filled either from the address screen's result or by
	 * setAddressData from a card; a cityId of 0 counts as no city chosen during validation.
	 */
	private String name;
	private String phone;
	private String address;
	private String city;
	private int cityId;
	private int areaId;
	/**
	 * Compared with each newly selected card to detect a change; blank means no card has been
	 * chosen yet.
	 */
	private String cardId;
	/**
	 * Set only in onDateSet; sendData runs only after validation finds the time label non-blank.
	 */
	private long expectedTime; // 就诊时间 毫秒
	private String age;
	/**
	 * A value of 1 is shown as man and any other value as woman, both on the card label and in the
	 * topic.
	 */
	private int gender;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout and initViews run before super.onCreate, so the inherited view fields
		// assigned in initViews are already set when the base class's onCreate runs.
		setContentView(R.layout.create_offline_inquiry_main);
		initViews();
		super.onCreate(savedInstanceState);
		// Used by setAddressData to turn stored area and city codes into display names.
		mProvinceDB = new AreaDao(this);
		mContent.setOnTouchListener(new ContentTouchListener(this));
		// The preference defaults to true, so the guide opens on the first visit and the flag is
		// then written false, skipping it on every later visit.
		if (SharePreferencesUtil.getBooleanPref(getApplicationContext(), SharePreferencesUtil.foreverPrefsName, "create_offline_inquiry_show", true)) {
			Intent intent = new Intent(this, GuideActivity.class);
			intent.putExtra("type", 5);
			startActivity(intent);
			SharePreferencesUtil.putBooleanPref(getApplicationContext(), SharePreferencesUtil.foreverPrefsName, "create_offline_inquiry_show", false);
		}
	}

	/**
	 * Binds the form rows, registers this activity as their click listener, and fills the
	 * inherited fields mContent, mSound, mCount, friends, mImgGridView and mImgRight.
	 */
	private void initViews() {
		loadTitileView();
		setHeaderTitle(R.string.create_offline_title);
		setRightView();
		setRightIconImage(R.drawable.send_inquiry_send);
		setRightViewText(R.string.create_offline_title_right);

		// 卡片
		mCardView = (View) findViewById(R.id.create_offline_cinyicard_view);
		mCardView.setOnClickListener(this);
		mCardName = (TextView) findViewById(R.id.create_offline_cinyicard);

		// 预算
		mBudgetView = (View) findViewById(R.id.create_offline_budget_view);
		mBudgetView.setOnClickListener(this);
		mBudget = (TextView) findViewById(R.id.create_offline_budget);

		// 就诊地址
		mAddressView = (View) findViewById(R.id.create_offline_address_view);
		mAddressView.setOnClickListener(this);
		mNamePhone = (TextView) findViewById(R.id.create_offline_namephone);
		mAddress = (TextView) findViewById(R.id.create_offline_address);

		// 就诊时间
		mTimeView = (View) findViewById(R.id.create_offline_time_view);
		mTimeView.setOnClickListener(this);
		mTime = (TextView) findViewById(R.id.create_offline_time);

		// 会诊问题
		mContent = (EditText) findViewById(R.id.send_inquiry_content);
		mSound = (ImageView) findViewById(R.id.send_inquiry_sound);

		// 专家人数布局
		mCountView = findViewById(R.id.send_inquiry_count_view);
		mCountView.setOnClickListener(this);
		mCount = (TextView) findViewById(R.id.send_inquiry_count);

		mSound.setOnClickListener(this);

		mFriendView = findViewById(R.id.send_inquiry_friend_view);
		mFriendView.setOnClickListener(this);
		// The inherited friends array must have at least as many slots as friendIds.
		for (int i = 0; i < friendIds.length; i++) {
			friends[i] = (ImageView) findViewById(friendIds[i]);
		}
		mImgGridView = (GridView) findViewById(R.id.send_inquiry_gridview);
		mImgRight = (TextView) findViewById(R.id.send_inquiry_img_right);

		// Starts at the current time until onDateSet replaces it with the picked moment.
		mCalendar = Calendar.getInstance();
	}

	@Override
	public void onClick(View v) {
		// The base class handles its own clicks first; the switch adds the views of this form.
		super.onClick(v);
		int id = v.getId();
		switch (id) {
		case R.id.create_offline_cinyicard_view:
			DeviceUtil.hideKeyboard(this);
			Intent intent = new Intent(this, SelectCardActivity.class);
			startActivityForResult(intent, CODE_SELECTCARD);
			break;
		case R.id.create_offline_budget_view:
			// The current budget text is passed so the budget screen can show it; the value comes
			// back through the CODE_BUDGET result branch.
			intent = new Intent(this, BudgetActivity.class);
			intent.putExtra("budget", mBudget.getText().toString());
			startActivityForResult(intent, CODE_SELECTCARD);
			break;
		case R.id.create_offline_address_view:
			// Passes the current contact and city codes so the address screen opens prefilled.
			intent = new Intent(this, AddressActivity.class);
			intent.putExtra("name", name);
			intent.putExtra("phone", phone);
			intent.putExtra("areaId", areaId);
			intent.putExtra("cityId", cityId);
			intent.putExtra("city", city);
			intent.putExtra("address", address);
			startActivityForResult(intent, CODE_ADDRESS);
			break;
		case R.id.create_offline_time_view:
			DeviceUtil.hideKeyboard(this);
			// The picker reports the chosen moment back through onDateSet.
			new DateTimePicker(v, this, this);
			break;
		case R.id.send_inquiry_sound:
			setParam();
			soundPopupWindow(v);
			break;
		case R.id.send_inquiry_friend_view:
			intent = new Intent(this, InquiryaddFriendActivity.class);
			intent.putExtra("data", mFriendCheckedList);
			startActivityForResult(intent, 400);
			break;
		case R.id.send_inquiry_count_view:
			intent = new Intent(this, InquiryCountActivity.class);
			// Counts not yet set default to 3: mDoctor 0 sends 3, mDoctor 5 sends 5; sendData
			// applies the same rule.
			int doctorNum = mDoctor > 0 ? mDoctor : 3;
			int otherNum = mOther > 0 ? mOther : 3;
			intent.putExtra("doctor", doctorNum);
			intent.putExtra("other", otherNum);
			startActivityForResult(intent, 2);
			break;
		}
	}

	@Override
	public void onRightViewClickListener(View v) {
		if (StringUtil.isBlank(mCardName.getText().toString())) {
			showToast(R.string.create_offline_card_null, Toast.LENGTH_SHORT);
		} else if (StringUtil.isBlank(mBudget.getText().toString())) {
			showToast(R.string.create_offline_budget_null, Toast.LENGTH_SHORT);
		} else if (StringUtil.isBlank(name) && StringUtil.isBlank(phone) && (cityId == 0 || StringUtil.isBlank(city)) && StringUtil.isBlank(address)) {
			showToast(R.string.create_offline_address_hint, Toast.LENGTH_SHORT);
		} else if (StringUtil.isBlank(name)) {
			showToast(R.string.create_offline_address_name_null, Toast.LENGTH_SHORT);
		} else if (StringUtil.isBlank(phone)) {
			showToast(R.string.create_offline_address_phone_null, Toast.LENGTH_SHORT);
		} else if (cityId == 0 || StringUtil.isBlank(city)) {
			showToast(R.string.create_offline_address_city_null, Toast.LENGTH_SHORT);
		} else if (StringUtil.isBlank(address)) {
			showToast(R.string.create_offline_address_address_null, Toast.LENGTH_SHORT);
		} else if (StringUtil.isBlank(mTime.getText().toString())) {
			showToast(R.string.create_offline_time_hint, Toast.LENGTH_SHORT);
		} else if (StringUtil.isBlank(mContent.getText().toString())) {
			showToast(R.string.create_offline_content_null, Toast.LENGTH_SHORT);
		} else if (!StringUtil.isBlankOrMatches(mContent.getText().toString())) {
			showToast(R.string.emoji_error, Toast.LENGTH_SHORT);
		} else if (mContent.getText().toString().trim().length() < 10) {
			showToast(R.string.send_inquiry_limit);
		} else {
			sendData();
		}
	}

	@Override
	public void onDateSet(String format, long time) {
		mCalendar.setTimeInMillis(time);
		mTime.setText(format);
		this.expectedTime = time;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A canceled result returns early, before any branch reads extras from data.
		if (resultCode == Activity.RESULT_CANCELED) {
			return;
		}
		if (CODE_SELECTCARD == resultCode) {
			// The card id arrives as an int and is kept as a string; a missing extra gives "0".
			String currentCardId = "" + data.getIntExtra("cardId", 0);
			String name = data.getStringExtra("name");
			gender = data.getIntExtra("gender", 0);
			age = data.getStringExtra("age");
			if (gender == 1) {
				mCardName.setText(name + " " + age + " " + getString(R.string.man));
			} else {
				mCardName.setText(name + " " + age + " " + getString(R.string.woman));
			}
			WeltanexCard weltanexCard = (WeltanexCard) data.getSerializableExtra("cardmodel");
			// For a first or different card, clears the previous contact and address, then fills
			// them from the returned card's contact when the card is present.
			if (StringUtil.isBlank(cardId) || !currentCardId.equals(cardId)) {
				this.name = "";
				this.phone = "";
				address = "";
				city = "";
				areaId = 0;
				cityId = 0;
				mNamePhone.setText("");
				mAddress.setText("");
				mAddress.setVisibility(View.GONE);
				if (weltanexCard != null) {
					setAddressData(weltanexCard);
				}
			}
			// Saved after the comparison so the next selection is checked against this card.
			cardId = currentCardId;
		} else if (CODE_BUDGET == resultCode) {
			String budget = data.getStringExtra("budget");
			mBudget.setText(budget);
		} else if (CODE_ADDRESS == resultCode) {
			// Overwrites all six contact fields from the result; missing extras give null strings
			// and 0 codes.
			name = data.getStringExtra("name");
			phone = data.getStringExtra("phone");
			areaId = data.getIntExtra("areaId", 0);
			cityId = data.getIntExtra("cityId", 0);
			Logger.logDebug(TAG, "areaId=" + areaId + "---cityId=" + cityId);
			city = data.getStringExtra("city");
			address = data.getStringExtra("address");
			// The address line is made visible only when both city and street are non-blank.
			if (!StringUtil.isBlank(city) && !StringUtil.isBlank(address)) {
				mAddress.setVisibility(View.VISIBLE);
			}
			mNamePhone.setText(name + " " + phone);
			// City and street are joined with no separator.
			mAddress.setText(city + address);
		}
	}

	@Override
	public void onCallback(String response, int requestCode, int resStatus) {
		super.onCallback(response, requestCode, resStatus);
		switch (requestCode) {
		case REQUEST_CARDLIST:
			// A resStatus of 1 marks a successful response; any other value shows the shared network
			// error message.
			if (resStatus == 1) {
				// Parsed with the inherited gson instance.
				WeltanexCardListJson cardType = gson.fromJson(response, WeltanexCardListJson.class);
				if (cardType.header != null) {
					if (cardType.header.status == 1 && cardType.content != null && cardType.content.cardList != null) {
						ArrayList<WeltanexCard> weltanexCardList = cardType.content.cardList;
						// Only the first card is used, matching the single row the request asks
						// for.
						if (weltanexCardList.size() > 0) {
							WeltanexCard weltanexCard = weltanexCardList.get(0);
							// Fills the card fields directly without clearing the previous contact
							// first; setAddressData then overwrites name and phone.
							cardId = weltanexCard.cardId;
							gender = weltanexCard.gender;
							age = weltanexCard.ageStr;
							if (gender == 1) {
								mCardName.setText(weltanexCard.cardName + " " + age + " " + getString(R.string.man));
							} else {
								mCardName.setText(weltanexCard.cardName + " " + age + " " + getString(R.string.woman));
							}
							setAddressData(weltanexCard);
						}
						Logger.logDebug(TAG, mCardName.getText().toString());
					}
				}
			} else {
				showToast(NetErrorMessages.getErrorMessage());
			}
			break;
		case REQUEST_SENDINQUIRY:// 创建问诊请求结果
			if (resStatus == 1) {
				// Success requires both the transport status and the header status to be 1.
				SendInquiryJson sendInquiryJsonObject = gson.fromJson(response, SendInquiryJson.class);
				if (sendInquiryJsonObject != null && sendInquiryJsonObject.header != null) {
					if (sendInquiryJsonObject.header.status == 1) {
						showToast(R.string.create_offline_success, Toast.LENGTH_SHORT);
						int inquiryId = sendInquiryJsonObject.content.inquiryId;
						Intent intent = new Intent(CreateOfflineInquiryActivity.this, InquiryChatActivity.class);
						intent.putExtra("inquiryId", inquiryId);
						// topic, urlArray, whArray and createTime are the values sendData built
						// for this request.
						intent.putExtra("topic", topic);
						intent.putExtra("urlArray", urlArray);
						intent.putExtra("whArray", whArray);
						intent.putExtra("isFirstCreate", true); // 是创建首次问诊
						intent.putExtra("createTime", createTime);
						startActivity(intent);
						// Closing the form after opening the chat keeps Back from returning to the
						// submitted form.
						finish();
					}
				}
			} else {
				showToast(NetErrorMessages.getErrorMessage());
			}
			break;
		}
	}

	/**
	 * Name and phone are always copied from the card; the city codes and street are applied only
	 * when both codes are non-blank.
	 */
	private void setAddressData(WeltanexCard weltanexCard) {
		String name = weltanexCard.contactUserName;
		String phone = weltanexCard.contactTelephone;
		this.name = name;
		this.phone = phone;
		mNamePhone.setText(name + " " + phone);
		// When the joined text is only whitespace, such as the single space from two empty
		// strings, the label is cleared.
		if (StringUtil.isBlank(mNamePhone.getText().toString().trim())) {
			mNamePhone.setText("");
		}
		if (!StringUtil.isBlank(weltanexCard.contactCityParentNo) && !StringUtil.isBlank(weltanexCard.contactCityNo)) {
			// Both codes must be numeric strings, since Integer.valueOf parses them.
			int areaId = Integer.valueOf(weltanexCard.contactCityParentNo);
			int cityId = Integer.valueOf(weltanexCard.contactCityNo);
			Logger.logDebug(TAG, "areaId=" + areaId + "---cityId=" + cityId);
			String address = weltanexCard.contactDetailAddress;
			// With a city code, the codes and street are stored and the city name is looked up:
			// areaId 0 and cityId 12 use getAreaName("12") alone, while a non-zero areaId puts the
			// area's name in front of the name found by getAreaNameByCode.
			if (cityId != 0) {
				this.areaId = areaId;
				this.cityId = cityId;
				this.address = address;
				if (areaId == 0) {
					city = mProvinceDB.getAreaName("" + cityId);
				} else {
					city = mProvinceDB.getAreaName("" + areaId) + mProvinceDB.getAreaNameByCode("" + cityId);
				}
				mAddress.setVisibility(View.VISIBLE);
				mAddress.setText(city + address);
			} else if (!StringUtil.isBlank(address)) {
				mAddress.setVisibility(View.VISIBLE);
				mAddress.setText(address);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// An empty card label triggers a fetch of the first card, so returning without a selection
		// retries the load.
		if (StringUtil.isBlank(mCardName.getText().toString())) {
			getCardListData();
		}
		// Configuration is requested again whenever either expert count is still unset.
		if (mDoctor <= 0 || mOther <= 0) {
			getInitConfigData();
		}
	}

	private void getCardListData() {
		List<RequestParameter> parameters = new ArrayList<RequestParameter>();
		// Page 1 with one row asks for one card of the offline type.
		parameters.add(new RequestParameter("page", "" + 1));
		parameters.add(new RequestParameter("rows", "" + 1));
		parameters.add(new RequestParameter("type", "" + OFFLINE_FLAG));
		startHttpRequst("POST", AppConfig.getCardListUrl, parameters, false, REQUEST_CARDLIST, true, false);
	}

	private void sendData() {
		List<RequestParameter> parameters = new ArrayList<RequestParameter>();
		parameters.add(new RequestParameter("cardId", cardId + ""));
		parameters.add(new RequestParameter("fee", mBudget.getText().toString()));
		parameters.add(new RequestParameter("contactUserName", name));
		parameters.add(new RequestParameter("contactTelephone", phone));
		parameters.add(new RequestParameter("contactDetailAddress", address));
		parameters.add(new RequestParameter("contactCityNo", cityId + ""));
		parameters.add(new RequestParameter("contactCityParentNo", areaId + ""));
		parameters.add(new RequestParameter("expectedTime", "" + expectedTime));
		parameters.add(new RequestParameter("topical", mContent.getText().toString().trim()));
		int size = mImgList.size();
		String imgUrl = "";
		// index and both five-slot arrays are reset on each send, so at most five non-blank image
		// paths fit.
		index = 0;
		urlArray = new String[5];
		whArray = new String[5];
		if (size > 0) {
			// Blank paths are skipped: paths "a", "" and "b" give imgUrl "a|b", fill slots 0 and
			// 1, and leave index at 2.
			for (int i = 0; i < size; i++) {
				String url = mImgList.get(i).path;
				if (!StringUtil.isBlank(url)) {
					if (StringUtil.isBlank(imgUrl)) {
						imgUrl = url;
					} else {
						imgUrl = imgUrl + "|" + url;
					}
					urlArray[index] = url;
					// Each slot holds the mImageMap entry for the same path, keeping the two
					// arrays aligned.
					whArray[index] = mImageMap.get(url);
					index++;
				}
			}
			// Added whenever the list is non-empty, even if every path was blank and imgUrl stays
			// empty.
			parameters.add(new RequestParameter("imgUrl", imgUrl));
		}
		if (!StringUtil.isBlank(mFriendIds)) {
			parameters.add(new RequestParameter("friendsId", mFriendIds));
		}
		// Builds the chat topic as content, " \n(", the gender word, " , ", age and ")", e.g.
		// "Knee pain \n(" plus the man string, " , 30)".
		topic = mContent.getText().toString().trim() + " \n(";
		if (gender == 1) {
			topic = topic + getResources().getString(R.string.man);
		} else {
			topic = topic + getResources().getString(R.string.woman);
		}
		topic = topic + " , " + age + ")";
		int doctorNum = mDoctor > 0 ? mDoctor : 3;
		int otherNum = mOther > 0 ? mOther : 3;
		parameters.add(new RequestParameter("doctorNum", doctorNum + ""));
		parameters.add(new RequestParameter("otherMedicalStaffNum", otherNum + ""));
		parameters.add(new RequestParameter("inquiryType", OFFLINE_FLAG + ""));
		long systemTime = System.currentTimeMillis();
		long phoneTime = SharePreferencesUtil.getLongPref(MyApplication.appContext, SharePreferencesUtil.getUserPrefsName(MyApplication.appContext),
				"iq_timestamp", 0L);
		long serverTime = SharePreferencesUtil.getLongPref(MyApplication.appContext, SharePreferencesUtil.getUserPrefsName(MyApplication.appContext),
				"iq_time", 0L);
		// Estimates server time from the stored offset: now 10,000, stored phone stamp 4,000 and
		// server time 50,000 give 56,000; with neither stored both default to 0 and local time is
		// used.
		createTime = systemTime - phoneTime + serverTime;
		Logger.logDebug(TAG, "------createTime=" + createTime);
		// The response returns through onCallback under REQUEST_SENDINQUIRY.
		startHttpRequst("POST", AppConfig.createOfflineInquiryUrl, parameters, true, REQUEST_SENDINQUIRY, true, true);
	}
}
