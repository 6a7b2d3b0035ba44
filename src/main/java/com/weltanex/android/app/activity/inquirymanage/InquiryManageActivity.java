/*
 * Shows and edits the settings of one inquiry, identified by the "inquiryId" intent extra.
 * onCreate binds the views and grid adapters, then posts a load request; the REQUEST_MANAGE reply
 * fills the screen and decides, from the myRole string, which rows and grid tiles appear. Clicks
 * either open other screens or send a POST whose reply comes back through onCallback, keyed by its
 * request code. manageJson holds the last loaded state that every click handler and toggle reply
 * reads and flips. A countdown for the auto button is handed to timerHandler.
 */
package com.weltanex.android.app.activity.inquirymanage;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.mechat.mechatlibrary.MCClient;
import com.mechat.mechatlibrary.MCOnlineConfig;
import com.mechat.mechatlibrary.MCUserConfig;
import com.weltanex.android.app.CommonTitleActivity;
import com.weltanex.android.app.R;
import com.weltanex.android.app.activity.mycinyi.MyQrCodeActivity;
import com.weltanex.android.app.activity.offline.DemandDetailActivity;
import com.weltanex.android.app.activity.order.MyOrderActivity;
import com.weltanex.android.app.adapter.AddMemberAdapter;
import com.weltanex.android.app.adapter.InquiryDoctorAdapter;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.common.ChatDataManager;
import com.weltanex.android.app.city.SpecialtyDao;
import com.weltanex.android.app.model.InquiryMedicalStaff;
import com.weltanex.android.app.net.NetErrorMessages;
import com.weltanex.android.app.net.utils.RequestParameter;
import com.weltanex.android.app.protocol.json.AutoInquiryJson;
import com.weltanex.android.app.protocol.json.BaseJson;
import com.weltanex.android.app.protocol.json.InquiryManageJson;
import com.weltanex.android.app.util.AvatarImageUtil;
import com.weltanex.android.app.util.ImageLoader;
import com.weltanex.android.app.util.Logger;
import com.weltanex.android.app.util.SharePreferencesUtil;
import com.weltanex.android.app.util.StringUtil;
import com.weltanex.android.app.widget.SpecialtyPicker;
import com.weltanex.android.app.wxapi.ShareActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Every network call goes through startHttpRequst with a request code, and every reply comes back
 * through onCallback. SpecialtyPicker reports the chosen specialty back through setSpecialty.
 */
public class InquiryManageActivity extends CommonTitleActivity implements SpecialtyPicker.OnSpecialtySelectedListener{

	private static final String TAG = "InquiryManageActivity";

	private View mSetLine;

	private View mDisturbLay;
	private ImageView mDisturb;
	private View mApplyJoinLay;
	private ImageView mApplyJoin;
	private View mSetShadow;

	private View mSpecialtyView;
	private TextView mSpecialty;

	private View mTopView;

	private TextView mTopic;
	private TextView mPhone;
	private TextView mOrderCount;
	private View mCardView;
	private TextView mCardName;
	private TextView mGender;
	private TextView mAge;
	private ImageView mHeadUrl;
	private ImageView mLock;
	private TextView mTopicLeft;
	private TextView mNoSpeekLeft;

	private TextView doctorNumTextView;
	private TextView otherMedicalStaffNumTextView;
	private TextView mNullDoctor;
	private TextView mNullMedical;
	private TextView mNullFriend;

	private GridView mDoctorGridView;
	private GridView mMedicalGridView;
	private GridView mFriendGridView;
	InquiryDoctorAdapter mDoctorAdapter;
	InquiryDoctorAdapter mMedicalAdapter;
	AddMemberAdapter mFriendAdapter;

	private View mOrderThankView;
	private View mOrderView;
	private View mThankView;
	private View mServiceView;
	private View mCodeView;

	private View mFriendView;
	private View mAutoView;
	Button mAuto;
	private View mBottomView;
	private View mView;
	private Button mQuit;

	private View mTopicalView;

	private View mNoUsessView;
	private ImageView mNoUsess;
	private View mNoSpeekView;
	private View mSetLine2;
	private ImageView mBanTalking;
	/**
	 * What timerHandler receives: one message is posted one second after an auto-button countdown
	 * starts.
	 */
	private static final int Msg_TIME = 5;
	/**
	 * Milliseconds left on the auto-button wait. It is set from intervalMinute times 60000, so 3
	 * minutes gives 180000.
	 */
	int time;
	/**
	 * CODE_FRIEND, CODE_DOCTOR, CODE_MEDICAL and CODE_EVA are compared against the resultCode, not
	 * the requestCode, in onActivityResult.
	 */
	private static final int CODE_FRIEND = 401;
	private static final int CODE_DOCTOR = 402;
	private static final int CODE_MEDICAL= 403;
	private static final int CODE_EVA= 503;

	/**
	 * Request codes passed to startHttpRequst. onCallback switches on them, so each must be unique
	 * within this activity.
	 */
	private static final int REQUEST_DISTURB_FLAG = 2;
	private static final int REQUEST_DOCTOR_APPLY_FLAG = 1;
	private static final int REQUEST_BAN_TALKING = 3;
	private static final int REQUEST_MANAGE = 4004;
	private static final int REQUEST_AUTO= 4005;
	private static final int REQUEST_MODIFY_SPECIALTY = 4;
	private static final int REQUEST_DELETEMEMBER = 4008;
	private static final int REQUEST_MODIFY_INVALID_FLAG = 6;
	
	int cityId;
	/**
	 * Stays -1 until a REQUEST_MANAGE reply maps myRole to 0–5. It is forwarded as the "role"
	 * extra to the topic and card screens.
	 */
	private int role = -1;
	/**
	 * Set to 1 for roles 1000, 1001–1005 and 1101–1105, otherwise left at 0. It is sent as the
	 * "type" extra.
	 */
	private int attentionType;
	
	/**
	 * Taken from the last manage reply and passed as the "url" extra by the share action.
	 */
	private String share_url;
	
	int doctorflag;
	int friendflag;
	int medicalflag;
	
	/**
	 * Read once in onCreate, defaulting to 0. It is sent with every request this screen makes.
	 */
	int inquiryId;
	/**
	 * Card to open when the card row is tapped; it comes from the manage reply.
	 */
	private int cardId;
	
	/**
	 * Caps on the doctor and other-staff grids. A reply value of 0 is replaced by 5. The grids
	 * compare their sizes against these to decide whether to append an add tile.
	 */
	private int doctorNum;
	private int otherMedicalStaffNum;
	/**
	 * Role code string from the last manage reply. It drives the role branches in onCallback and
	 * is forwarded to other screens.
	 */
	private String myRole;
	
	/**
	 * Null until the first successful manage reply, and every click action checks for that first.
	 * The toggle replies flip its content flags in place, so it mirrors the server only as far as
	 * those flips succeeded.
	 */
	InquiryManageJson manageJson;
	/**
	 * These lists are replaced wholesale by the lists in each manage reply, with add/delete tiles
	 * appended, so they must be handed to the adapters again after each load.
	 */
	private ArrayList<InquiryMedicalStaff> mFriendList;
	private ArrayList<InquiryMedicalStaff> mDoctorList;
	private ArrayList<InquiryMedicalStaff> mMedicalList;
	
	/**
	 * Asks the server to resend the inquiry. The reply carries the new interval and remaining
	 * chances that drive the auto button.
	 */
	private void getAutoData(){
		List<RequestParameter> list = new ArrayList<RequestParameter>();
		list.add(new RequestParameter("inquiryId", inquiryId + ""));
		startHttpRequst("POST", AppConfig.resendInquiryUrl, list, false, REQUEST_AUTO, true, true);
	}

	/**
	 * Loads the whole screen state. The REQUEST_MANAGE reply in onCallback rebuilds every section,
	 * so this is also how the screen is refreshed after changes.
	 */
	final void getManageData(Boolean showDialog){
		List<RequestParameter> list = new ArrayList<RequestParameter>();
		list.add(new RequestParameter("inquiryId", inquiryId + ""));
		startHttpRequst("POST", AppConfig.getConversationInfoUrl, list, showDialog, REQUEST_MANAGE, true, true);
	}

	/**
	 * Set to "1" only by the quit button. The delete reply uses it to tell leaving the inquiry
	 * apart from other removals.
	 */
	String type;
	/**
	 * Removes the member with uid number, tagging the request with the current type value. The
	 * caller must set type before calling.
	 */
	final void getRemoveData(int number){
		List<RequestParameter> list = new ArrayList<RequestParameter>();
		list.add(new RequestParameter("inquiryId", inquiryId + ""));
		list.add(new RequestParameter("memberUid", number + ""));
		list.add(new RequestParameter("type", type));
		startHttpRequst("POST", AppConfig.removeConversationMemberUrl, list, false, REQUEST_DELETEMEMBER, true, true);
	}

	/**
	 * Must run after setContentView so findViewById resolves. The main content view starts hidden
	 * and is shown only once a manage reply succeeds.
	 */
	private void initViews() {
		loadTitileView();
		setHeaderTitle(R.string.inquirymanage);
		mView = findViewById(R.id.inquirymanage_view);
		mView.setVisibility(View.GONE);
		mTopicalView = findViewById(R.id.inquirymanage_topical_view);
		mTopicalView.setOnClickListener(this);
		mTopic = (TextView) findViewById(R.id.inquirymanage_topical);
		mFriendView = findViewById(R.id.inquirymanage_friend_view);
		mAutoView = findViewById(R.id.inquirymanage_auto_view);
		mAuto = (Button) findViewById(R.id.inquirymanagement_auto);
		mAuto.setOnClickListener(this);
		mBottomView = findViewById(R.id.inquirymanage_bottom_view);
		mHeadUrl = (ImageView) findViewById(R.id.inquirymanage_headurl);
		mLock = (ImageView) findViewById(R.id.lock);
		mCardView = findViewById(R.id.inquirymanage_cinyicardview);
		mCardView.setOnClickListener(this);
		mCardName = (TextView) findViewById(R.id.card_name);
		mGender = (TextView) findViewById(R.id.card_gender);
		mAge = (TextView) findViewById(R.id.card_age);
		mOrderThankView = findViewById(R.id.inquirymanage_orderthank_view);
		mOrderView = findViewById(R.id.inquirymanage_order_recordview);
		mOrderView.setOnClickListener(this);
		mOrderCount = (TextView) findViewById(R.id.inquirymanage_order_record_hint);
		mThankView = findViewById(R.id.inquirymanage_to_thankyouview);
		mThankView.setOnClickListener(this);
		mServiceView = findViewById(R.id.inquirymanage_serviceview);
		mServiceView.setOnClickListener(this);
		mPhone = (TextView) findViewById(R.id.inquirymanage_phone);
		mPhone.setOnClickListener(this);
		mQuit = (Button) findViewById(R.id.inquirymanage_quit);
		mFriendGridView = (GridView) findViewById(R.id.inquirymanage_friendgridview);
		mDoctorGridView = (GridView) findViewById(R.id.inquirymanage_doctorgridview);
		mMedicalGridView = (GridView) findViewById(R.id.inquirymanage_medcialgridview);
		mNullDoctor = (TextView) findViewById(R.id.doctor_null);
		mNullMedical = (TextView) findViewById(R.id.medical_null);
		mNullFriend = (TextView) findViewById(R.id.friend_null);
		mDisturbLay = findViewById(R.id.disturb_lay);
		mApplyJoinLay = findViewById(R.id.apply_join_lay);
		mDisturb = (ImageView) findViewById(R.id.disturb);
		mApplyJoin = (ImageView) findViewById(R.id.apply_join);
		mApplyJoin.setOnClickListener(this);
		mDisturb.setOnClickListener(this);
		mSetLine = findViewById(R.id.set_line);
		mSetShadow = findViewById(R.id.set_shadow);
		mSpecialtyView = findViewById(R.id.inquirymanage_specialty_view);
		mSpecialty = (TextView) findViewById(R.id.inquirymanage_specialty);
		mNoUsessView = findViewById(R.id.no_usess_lay);
		mTopView = findViewById(R.id.inquirymanage_top);
		mNoSpeekView = findViewById(R.id.no_speek_lay);
		mNoSpeekView.setOnClickListener(this);
		mSetLine2 = findViewById(R.id.set_line_2);
		mBanTalking = (ImageView) findViewById(R.id.no_speek);
		mNoUsess = (ImageView) findViewById(R.id.no_usess);
		mNoUsess.setOnClickListener(this);
		mCodeView = findViewById(R.id.inquirymanage_twocode_view);
		mCodeView.setOnClickListener(this);
		doctorNumTextView = (TextView) findViewById(R.id.inquirymanage_doctornum);
		otherMedicalStaffNumTextView = (TextView) findViewById(R.id.inquirymanage_othermedicalstaffnum);
		mTopicLeft = (TextView) findViewById(R.id.iinquirymanage_topicalleft);
		mNoSpeekLeft = (TextView) findViewById(R.id.no_speek_left);
	}
	
	/**
	 * Holds the specialty sent to the server until the reply confirms it, and only then is it
	 * copied into manageJson.
	 */
	int pendingSpecialtyId;
	/**
	 * Sends the new specialty with a progress dialog. The label changes only in the
	 * REQUEST_MODIFY_SPECIALTY reply.
	 */
	private void modifySpecialty(int specialtyId){
		List<RequestParameter> list = new ArrayList<RequestParameter>();
		list.add(new RequestParameter("inquiryId", inquiryId + ""));
		list.add(new RequestParameter("specialtyId", specialtyId + ""));
		startHttpRequst("POST", AppConfig.modifySpecialtyUrl, list, true, REQUEST_MODIFY_SPECIALTY, true, true);
	}

	/**
	 * Sends the desired ban value. The cached flag and icon flip only after the server confirms.
	 */
	private void setBanTalking(int isBanned){	
		List<RequestParameter> list = new ArrayList<RequestParameter>();
		list.add(new RequestParameter("inquiryId", inquiryId + ""));
		list.add(new RequestParameter("isBanned", isBanned + ""));
		startHttpRequst("POST", AppConfig.banTalkingUrl, list, true, REQUEST_BAN_TALKING, true, true);
	}

	/**
	 * Shows a dialog that cannot be dismissed with back, only through its one positive button.
	 */
	final void setDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.delete_inquiry_charge_doctor_offline);
		builder.setCancelable(false);
		builder.setPositiveButton(R.string.delete_ok, new ActivityDialogCancelListener(this));
		builder.show();
	}

	/**
	 * Like the other flag setters, it sends the target value computed in onClick from the cached
	 * flag, and the reply flips that same flag.
	 */
	private void setDisturbFlag(int isDisturb){	
		List<RequestParameter> list = new ArrayList<RequestParameter>();
		list.add(new RequestParameter("inquiryId", inquiryId + ""));
		list.add(new RequestParameter("isDisturb", isDisturb + ""));
		startHttpRequst("POST", AppConfig.setDisturbFlagUrl, list, true, REQUEST_DISTURB_FLAG, true, true);
	}

	/**
	 * Sends whether applying to join is allowed. The reply flips canApply and its icon.
	 */
	private void setDoctorApplyFlag(int canApply){	
		List<RequestParameter> list = new ArrayList<RequestParameter>();
		list.add(new RequestParameter("inquiryId", inquiryId + ""));
		list.add(new RequestParameter("canApply", canApply + ""));
		startHttpRequst("POST", AppConfig.setDoctorApplyFlagUrl, list, true, REQUEST_DOCTOR_APPLY_FLAG, true, true);
	}
	
	/**
	 * Sends the new invalid flag. The reply flips invalidFlag and the no_usess icon.
	 */
	private void setNoUsess(int invalidFlag){	
		List<RequestParameter> list = new ArrayList<RequestParameter>();
		list.add(new RequestParameter("inquiryId", inquiryId + ""));
		list.add(new RequestParameter("invalidFlag", invalidFlag + ""));
		startHttpRequst("POST", AppConfig.modifyInvalidFlagUrl, list, true, REQUEST_MODIFY_INVALID_FLAG, true, true);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Logger.logDebug(TAG, " result requestCode=" + requestCode + ";data=" + data);
		if(resultCode != RESULT_CANCELED){
			try {
				if(resultCode == CODE_FRIEND){
					getManageData(false);
					// The reload is asynchronous, so this redraws the friend grid from the current
					// list; the fresh data arrives later through onCallback.
					mFriendAdapter.notifyDataSetChanged();
				}else if(resultCode == CODE_EVA){
					getManageData(false);
				}else if(resultCode == CODE_DOCTOR || resultCode == CODE_MEDICAL){
					// Doctor and staff results trigger a reload only when
					// ChatDataManager.isOtherRoleCode accepts the current role.
					if(manageJson != null && manageJson.content != null && ChatDataManager.isOtherRoleCode(manageJson.content.myRole)){
						getManageData(false);
					}
				}
			} catch (Exception e) {
			}
		}
	};

	@Override
	public void onCallback(String content, int requestCode, int responseCode) {
		super.onCallback(content, requestCode, responseCode);
		switch (requestCode) {
		case REQUEST_DISTURB_FLAG:
			if(responseCode == 1){
				try {
					// The reply only confirms the change. The new state is made by flipping the
					// cached flag, which equals the value onClick sent, because both read the same
					// field.
					baseJson = gson.fromJson(content, BaseJson.class);
					if (baseJson != null && baseJson.header != null && baseJson.header.status == 1) {
						// isDisturb 1 becomes 0 with the sound_selecor icon, and 0 becomes 1 with
						// the sound icon. ChatDataManager is told too, so the chat side sees the
						// same flag.
						if(manageJson.content.isDisturb == 1){
							manageJson.content.isDisturb = 0;
							ChatDataManager.changeDisturbStatus(inquiryId, 0);
							mDisturb.setImageResource(R.drawable.sound_selecor);
						}else{
							manageJson.content.isDisturb = 1;
							ChatDataManager.changeDisturbStatus(inquiryId, 1);
							mDisturb.setImageResource(R.drawable.sound);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else{
				showToast(NetErrorMessages.getErrorMessage());
			}
			break;
		case REQUEST_BAN_TALKING:
			if(responseCode == 1){
				try {
					baseJson = gson.fromJson(content, BaseJson.class);
					if (baseJson != null && baseJson.header != null && baseJson.header.status == 1) {
						// For the ban flag the icon mapping is reversed from the disturb flag:
						// banned (1) shows sound_selecor and not banned shows sound, matching the
						// initial icons set in the manage reply.
						if(manageJson.content.isBanned == 1){
							manageJson.content.isBanned = 0;
							mBanTalking.setImageResource(R.drawable.sound);
						}else{
							manageJson.content.isBanned = 1;
							mBanTalking.setImageResource(R.drawable.sound_selecor);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else{
				showToast(NetErrorMessages.getErrorMessage());
			}
			break;
		case REQUEST_MODIFY_INVALID_FLAG:
			if(responseCode == 1){
				try {
					baseJson = gson.fromJson(content, BaseJson.class);
					if (baseJson != null && baseJson.header != null && baseJson.header.status == 1) {
						// Uses the same icon mapping as the ban flag: invalid (1) shows
						// sound_selecor.
						if(manageJson.content.invalidFlag == 1){
							manageJson.content.invalidFlag = 0;
							mNoUsess.setImageResource(R.drawable.sound);
						}else{
							manageJson.content.invalidFlag = 1;
							mNoUsess.setImageResource(R.drawable.sound_selecor);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else{
				showToast(NetErrorMessages.getErrorMessage());
			}
			break;
		case REQUEST_DOCTOR_APPLY_FLAG:
			if(responseCode == 1){
				try {
					baseJson = gson.fromJson(content, BaseJson.class);
					if (baseJson != null && baseJson.header != null && baseJson.header.status == 1) {
						// Uses the same icon mapping as the disturb flag: canApply 1 shows sound
						// and 0 shows sound_selecor.
						if(manageJson.content.canApply == 1){
							manageJson.content.canApply = 0;
							mApplyJoin.setImageResource(R.drawable.sound_selecor);
						}else{
							manageJson.content.canApply = 1;
							mApplyJoin.setImageResource(R.drawable.sound);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else{
				showToast(NetErrorMessages.getErrorMessage());
			}
			break;
		case REQUEST_MANAGE:
			if(responseCode == 1){
				// This case has no try block, unlike the toggle cases. manageJson is replaced only
				// when the header status is 1, so a failed load keeps the previous state.
				InquiryManageJson json = gson.fromJson(content, InquiryManageJson.class);
				if(json != null && json.header != null && json.header.status == 1){
					manageJson = json;
					cityId = json.content.cityId;
					mView.setVisibility(View.VISIBLE);
					mTopic.setText(json.content.topic);
					share_url = json.content.shareUrl;
					doctorNum= json.content.maxDoctorNum;
					otherMedicalStaffNum= json.content.maxOtherMedicalStaffNum;
					// For example, maxDoctorNum 0 with 3 doctors becomes a cap of 5, so an add
					// tile is still appended.
					if(doctorNum == 0){
						doctorNum = 5;
					}
					if(otherMedicalStaffNum == 0){
						otherMedicalStaffNum = 5;
					}
					doctorNumTextView.setText(doctorNum + "");
					otherMedicalStaffNumTextView.setText(otherMedicalStaffNum + "");
					// An interval of 0 means resending is allowed now, so the button shows
					// leftChances and is clickable. Otherwise it turns grey, loses its listener
					// and shows the wait in minutes.
					int intervalMinute = json.content.intervalMinute;
					if(intervalMinute == 0){
						int leftChances = json.content.leftChances;
						mAuto.setText(getString(R.string.inquirymanage_auto,leftChances));
						mAuto.setOnClickListener(this);
					}else{
						mAuto.setText(getString(R.string.inquirymanage_auto_ing,intervalMinute));
						mAuto.setBackgroundResource(R.drawable.grey_oval_background);
						mAuto.setOnClickListener(null);
						// waiting time in milliseconds
						time = intervalMinute;
						time *= 60*1000;
						// The first countdown tick reaches timerHandler one second later. The same
						// steps are repeated in the REQUEST_AUTO reply.
						timerHandler.sendEmptyMessageDelayed(Msg_TIME, 1000);
					}
					String creatorHeadUrl = json.content.creatorHeadUrl;
					int roleId = json.content.roleId;
					int status = json.content.status;
					mLock.setVisibility(View.GONE);
					// A server path becomes fileDownloadUrl + path + "/thum", sized to the
					// ImageView's current dimensions. Without a path, a default avatar is chosen
					// from roleId.
					if(!StringUtil.isBlank(creatorHeadUrl)){
						String headUrl = AppConfig.fileDownloadUrl + creatorHeadUrl + "/thum";
						ImageLoader.displayImageResized(mHeadUrl, headUrl, mHeadUrl.getWidth(), mHeadUrl.getHeight(), true);						
					}else{
						AvatarImageUtil.setAvatarImage(mHeadUrl, roleId, 60);
					}
					cardId = json.content.cardId;
					mCardName.setText(json.content.cardName);
					mAge.setText(json.content.age);
					// Any gender value other than 0 is shown as man.
					if(json.content.gender == 0){
						mGender.setText(R.string.woman);	
					}else{
						mGender.setText(R.string.man);
					}
					mOrderCount.setText(getString(R.string.inquirymanage_order_record_hint, json.content.orderCount));
					// The old lists are emptied and then replaced by the reply's lists. The
					// adapters are given the new list objects further down.
					mDoctorList.clear();
					mMedicalList.clear();
					mFriendList.clear();
					mDoctorList = json.content.doctorList;
					mMedicalList = json.content.otherMedicalStaffList;
					mFriendList = json.content.friendList;
					myRole = json.content.myRole;
					mNoSpeekView.setVisibility(View.GONE);
					mSetLine.setVisibility(View.GONE);
					mSpecialty.setText(SpecialtyDao.getInstance(this).getSpecialtyName(json.content.specialtyId));
					mNoUsessView.setVisibility(View.GONE);
					// the grids get extra add/delete items depending on the current user's role
					if(myRole.equals("1099")){
						mQuit.setVisibility(View.GONE);
						mTopView.setVisibility(View.VISIBLE);
						mSpecialtyView.setVisibility(View.VISIBLE);
						int size = mDoctorList.size();
						if(size == 0){
							InquiryMedicalStaff staff = new InquiryMedicalStaff();
							staff.addId = R.drawable.item_add;
							mDoctorList.add(staff);
						}else if(size <doctorNum){
							InquiryMedicalStaff staff = new InquiryMedicalStaff();
							staff.addId = R.drawable.item_add;
							mDoctorList.add(staff);
							InquiryMedicalStaff staffs = new InquiryMedicalStaff();
							staffs.addId = R.drawable.item_delete;
							mDoctorList.add(staffs);
						}else{
							InquiryMedicalStaff staff = new InquiryMedicalStaff();
							staff.addId = R.drawable.item_delete;
							mDoctorList.add(staff);
						}
						int size2 = mMedicalList.size();
						if(size2 == 0){
							InquiryMedicalStaff staff = new InquiryMedicalStaff();
							staff.addId = R.drawable.item_add;
							mMedicalList.add(staff);
						}else if(size2 < otherMedicalStaffNum){
							InquiryMedicalStaff staff = new InquiryMedicalStaff();
							staff.addId = R.drawable.item_add;
							mMedicalList.add(staff);
							InquiryMedicalStaff staffs = new InquiryMedicalStaff();
							staffs.addId = R.drawable.item_delete;
							mMedicalList.add(staffs);
						}else{
							InquiryMedicalStaff staff = new InquiryMedicalStaff();
							staff.addId = R.drawable.item_delete;
							mMedicalList.add(staff);
						}
						// The friend grid has a fixed cap of 3 instead of a server value.
						int size3 = mFriendList.size();
						if(size3 == 0){
							InquiryMedicalStaff staff = new InquiryMedicalStaff();
							staff.addId = R.drawable.item_add;
							mFriendList.add(staff);
						}else if(size3 < 3){
							InquiryMedicalStaff staff = new InquiryMedicalStaff();
							staff.addId = R.drawable.item_add;
							mFriendList.add(staff);
							InquiryMedicalStaff staffs = new InquiryMedicalStaff();
							staffs.addId = R.drawable.item_delete;
							mFriendList.add(staffs);
						}else{
							InquiryMedicalStaff staff = new InquiryMedicalStaff();
							staff.addId = R.drawable.item_delete;
							mFriendList.add(staff);
						}
						mApplyJoinLay.setVisibility(View.VISIBLE);
						mDisturbLay.setVisibility(View.VISIBLE);
						mSetShadow.setVisibility(View.VISIBLE);
						mSetLine.setVisibility(View.VISIBLE);
						mNoSpeekView.setVisibility(View.VISIBLE);
						mSetLine2.setVisibility(View.VISIBLE);
						mCodeView.setVisibility(View.VISIBLE);
					}else if(myRole.equals("1000")){
						attentionType = 1;
						role = 0;
						mQuit.setOnClickListener(this);
						mAutoView.setVisibility(View.GONE);
						mTopView.setVisibility(View.VISIBLE);
						mSpecialtyView.setVisibility(View.GONE);
						if(mDoctorList.size() < doctorNum){
							InquiryMedicalStaff staff = new InquiryMedicalStaff();
							staff.addId = R.drawable.item_add;
							mDoctorList.add(staff);
						}
						if(mMedicalList.size() < otherMedicalStaffNum){
							InquiryMedicalStaff staff = new InquiryMedicalStaff();
							staff.addId = R.drawable.item_add;
							mMedicalList.add(staff);
						}
						if(mFriendList.size() < 3){
							InquiryMedicalStaff staff = new InquiryMedicalStaff();
							staff.addId = R.drawable.item_add;
							mFriendList.add(staff);
						}
						mApplyJoinLay.setVisibility(View.GONE);
						mDisturbLay.setVisibility(View.VISIBLE);
						mSetShadow.setVisibility(View.VISIBLE);
						mSetLine.setVisibility(View.GONE);
						mCodeView.setVisibility(View.VISIBLE);
					}else if(myRole.equals("1001") || myRole.equals("1002") || myRole.equals("1003") || myRole.equals("1004") || myRole.equals("1005")){
						attentionType = 1;
						if(myRole.equals("1001")){
							role = 1;
						}else if(myRole.equals("1002")){
							role = 2;
						}else if(myRole.equals("1003")){
							role = 3;
						}else if(myRole.equals("1004")){
							role = 4;
						}else if(myRole.equals("1005")){
							role = 5;
						}
						mTopView.setVisibility(View.VISIBLE);
						mSpecialtyView.setVisibility(View.VISIBLE);
						mAutoView.setVisibility(View.GONE);
						mOrderThankView.setVisibility(View.GONE);
						mQuit.setOnClickListener(this);
						if(mDoctorList.size() < doctorNum){
							InquiryMedicalStaff staff = new InquiryMedicalStaff();
							staff.addId = R.drawable.item_add;
							mDoctorList.add(staff);
						}
						if(mMedicalList.size() < otherMedicalStaffNum){
							InquiryMedicalStaff staff = new InquiryMedicalStaff();
							staff.addId = R.drawable.item_add;
							mMedicalList.add(staff);
						}
						mApplyJoinLay.setVisibility(View.GONE);
						mDisturbLay.setVisibility(View.VISIBLE);
						mSetShadow.setVisibility(View.VISIBLE);
						mSetLine.setVisibility(View.GONE);
						mNoUsessView.setVisibility(View.VISIBLE);
						mCodeView.setVisibility(View.VISIBLE);
					}else if(myRole.equals("1101") || myRole.equals("1102") || myRole.equals("1103") || myRole.equals("1104") || myRole.equals("1105")){
						attentionType = 1;
						if(myRole.equals("1101")){
							role = 1;
						}else if(myRole.equals("1102")){
							role = 2;
						}else if(myRole.equals("1103")){
							role = 3;
						}else if(myRole.equals("1104")){
							role = 4;
						}else if(myRole.equals("1105")){
							role = 5;
						}
						mTopView.setVisibility(View.VISIBLE);
						mSpecialtyView.setVisibility(View.VISIBLE);
						mAutoView.setVisibility(View.GONE);
						mOrderThankView.setVisibility(View.GONE);
						mQuit.setOnClickListener(null);
						mQuit.setBackgroundResource(R.drawable.grey_oval_background);
						if(mDoctorList.size() < doctorNum){
							InquiryMedicalStaff staff = new InquiryMedicalStaff();
							staff.addId = R.drawable.item_add;
							mDoctorList.add(staff);
						}
						if(mMedicalList.size() < otherMedicalStaffNum){
							InquiryMedicalStaff staff = new InquiryMedicalStaff();
							staff.addId = R.drawable.item_add;
							mMedicalList.add(staff);
						}
						mApplyJoinLay.setVisibility(View.GONE);
						mDisturbLay.setVisibility(View.VISIBLE);
						mSetShadow.setVisibility(View.VISIBLE);
						mSetLine.setVisibility(View.GONE);
						mNoUsessView.setVisibility(View.VISIBLE);
						mCodeView.setVisibility(View.VISIBLE);
					}else{
						mTopView.setVisibility(View.GONE);
						mTopicalView.setVisibility(View.GONE);
						mFriendView.setVisibility(View.GONE);
						mAutoView.setVisibility(View.GONE);
						mBottomView.setVisibility(View.GONE);
						mQuit.setVisibility(View.GONE);
						mApplyJoinLay.setVisibility(View.GONE);
						mDisturbLay.setVisibility(View.GONE);
						mSetShadow.setVisibility(View.GONE);
						mSetLine.setVisibility(View.GONE);
						mCodeView.setVisibility(View.GONE);
					}
					// Icons are set only on rows that are visible for this role. The mappings must
					// stay in line with the flips done by the toggle replies.
					if(mDisturbLay.getVisibility() == View.VISIBLE){
						if(json.content.isDisturb == 1){
							mDisturb.setImageResource(R.drawable.sound);
						}else{
							mDisturb.setImageResource(R.drawable.sound_selecor);
						}
					}
					if(mApplyJoinLay.getVisibility() == View.VISIBLE){
						if(json.content.canApply == 1){
							mApplyJoin.setImageResource(R.drawable.sound);
						}else{
							mApplyJoin.setImageResource(R.drawable.sound_selecor);
						}
					}
					if(mNoSpeekView.getVisibility() == View.VISIBLE){
						if(json.content.isBanned == 1){
							mBanTalking.setImageResource(R.drawable.sound_selecor);
						}else{
							mBanTalking.setImageResource(R.drawable.sound);
						}
					}
					if(mNoUsessView.getVisibility() == View.VISIBLE){
						if(json.content.invalidFlag == 1){
							mNoUsess.setImageResource(R.drawable.sound_selecor);
						}else{
							mNoUsess.setImageResource(R.drawable.sound);
						}
					}
					// setDoctors and setStaffs are needed because the list fields now point to new
					// objects, not the ones the adapters were built with.
					mDoctorAdapter.setDoctors(mDoctorList);
					mDoctorAdapter.notifyDataSetChanged();
					mMedicalAdapter.setDoctors(mMedicalList);
					mMedicalAdapter.notifyDataSetChanged();
					mFriendAdapter.setStaffs(mFriendList);
					mFriendAdapter.notifyDataSetChanged();
					// A grid is replaced by its placeholder text only when its list is empty. For
					// role "1099" a tile is always added, so this never happens there.
					if(mDoctorList.size() == 0){
						mNullDoctor.setVisibility(View.VISIBLE);
						mDoctorGridView.setVisibility(View.GONE);
					}else{
						mNullDoctor.setVisibility(View.GONE);
						mDoctorGridView.setVisibility(View.VISIBLE);
					}
					if(mMedicalList.size() == 0){
						mNullMedical.setVisibility(View.VISIBLE);
						mMedicalGridView.setVisibility(View.GONE);
					}else{
						mNullMedical.setVisibility(View.GONE);
						mMedicalGridView.setVisibility(View.VISIBLE);
					}
					if(mFriendList.size() == 0){
						mNullFriend.setVisibility(View.VISIBLE);
						mFriendGridView.setVisibility(View.GONE);
					}else{
						mNullFriend.setVisibility(View.GONE);
						mFriendGridView.setVisibility(View.VISIBLE);
					}
					// Types 0–2 show the share button and make the specialty row open the picker
					// when visible. Type 3 hides both and swaps in offline labels. Any other value
					// leaves them as they were.
					inquiryType = json.content.inquiryType;
					if(inquiryType == 0 || inquiryType == 1 || inquiryType == 2){
						setRightView(true);
						setRightIconImage(R.drawable.share_icon_w);
						setRightViewText(R.string.share);
						mTopicLeft.setText(R.string.inquirymanage_topical);
						mNoSpeekLeft.setText(R.string.inquirymanage_no_speek);
						if(mSpecialtyView.getVisibility() == View.VISIBLE){
							mSpecialtyView.setClickable(true);
							mSpecialtyView.setOnClickListener(this);
							findViewById(R.id.inquirymanage_specialty_to).setVisibility(View.VISIBLE);
						}
					}else if(inquiryType == 3){
						setRightView(false);
						mSpecialtyView.setVisibility(View.GONE);
						mTopicLeft.setText(R.string.inquirymanage_cinyicard_offline);
						mNoSpeekLeft.setText(R.string.inquirymanage_no_speek_offline);
					}
				}
			}else{
				showToast(NetErrorMessages.getErrorMessage());
			}
			break;
		case REQUEST_AUTO:
			if(responseCode == 1){
				// Applies the same button logic as the manage reply, using the resend reply's
				// interval and chances.
				AutoInquiryJson json = gson.fromJson(content, AutoInquiryJson.class);
				if(json != null && json.header != null && json.header.status == 1){
					int intervalMinute = json.content.intervalMinute;
					if(intervalMinute == 0){
						int leftChances = json.content.leftChances;
						mAuto.setText(getString(R.string.inquirymanage_auto,leftChances));
						mAuto.setOnClickListener(this);
					}else{
						mAuto.setText(getString(R.string.inquirymanage_auto_ing,intervalMinute));
						mAuto.setBackgroundResource(R.drawable.grey_oval_background);
						mAuto.setOnClickListener(null);
						time = intervalMinute;
						time *= 60*1000;
						timerHandler.sendEmptyMessageDelayed(Msg_TIME, 1000);
					}
				}
			}else{
				showToast(NetErrorMessages.getErrorMessage());
			}
			break;
		case REQUEST_DELETEMEMBER:
			if(responseCode == 1){
				// After a successful removal, a self-removal (type "1") sets result 110 and
				// finishes. A reload is requested in every case.
				if (baseJson != null && baseJson.header != null && baseJson.header.status == 1) {
					if("1".equals(type)){
						setResult(110);
						finish();
					}
					getManageData(false);
				}
			}else{
				showToast(NetErrorMessages.getErrorMessage());
			}
			break;
		case REQUEST_MODIFY_SPECIALTY:
			if(responseCode == 1){
				try {
					baseJson = gson.fromJson(content, BaseJson.class);
					if(baseJson != null && baseJson.header != null && baseJson.header.status == 1){
						// The confirmed specialty is the one stored in setSpecialty before the
						// request was sent.
						manageJson.content.specialtyId = pendingSpecialtyId;
						mSpecialty.setText(SpecialtyDao.getInstance(this).getSpecialtyName(manageJson.content.specialtyId));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else{
				showToast(NetErrorMessages.getErrorMessage());
			}
			break;
		}
	}

	/**
	 * Copied from the last manage reply. It decides which screen the topic row opens and which
	 * labels and actions appear.
	 */
	int inquiryType;

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.inquirymanage_topical_view:

			if(manageJson != null && manageJson.content != null){
				// Types 0–2 open the topic screen with type and role extras. Type 3 opens the
				// demand detail screen with the raw myRole string instead.
				if(inquiryType == 0 || inquiryType == 1 || inquiryType == 2){
					Intent intent = new Intent(this, InquiryTopicalActivity.class);
					intent.putExtra("type", attentionType);
					intent.putExtra("inquiryId", inquiryId);
					intent.putExtra("role", role);
					startActivity(intent);
				}else if(inquiryType == 3){
					Intent intent = new Intent(this, DemandDetailActivity.class);
					intent.putExtra("inquiryId", inquiryId);
					intent.putExtra("myRole", myRole);
					startActivity(intent);
				}
			}

			break;
		case R.id.inquirymanage_cinyicardview:
			if(manageJson != null && manageJson.content != null){
				Intent intent = new Intent(this, InquiryCardActivity.class);
				intent.putExtra("cardId", cardId);
				intent.putExtra("role", role);
				intent.putExtra("type", attentionType);
				startActivity(intent);
			}
			break;
		case R.id.inquirymanage_specialty_view:
			if(manageJson != null && manageJson.content != null){
				// The picker is given this activity as its listener, so a choice arrives in
				// setSpecialty.
				new SpecialtyPicker(v, this, 1,this);
			}
			break;
		case R.id.inquirymanagement_auto:
			if(manageJson != null && manageJson.content != null){
				getAutoData();
			}
			break;
		case R.id.inquirymanage_to_thankyouview:
			if(manageJson != null && manageJson.content != null){
				Intent intent = new Intent(this, ThankyouListActivity.class);
				intent.putExtra("inquiryId", inquiryId);
				startActivity(intent);
			}
			break;
		case R.id.inquirymanage_order_recordview:
			if(manageJson != null && manageJson.content != null){
				Intent intent = new Intent(this, MyOrderActivity.class);
				intent.putExtra("type", 2);
				intent.putExtra("inquiryId", inquiryId);
				intent.putExtra("myRole", manageJson.content.myRole);
				startActivity(intent);
			}
			break;
		case R.id.disturb:
			if(manageJson != null && manageJson.content != null){
				// Sends the opposite of the cached flag. The reply then flips the cache to that
				// same value.
				if(manageJson.content.isDisturb == 1){
					setDisturbFlag(0);
				}else{
					setDisturbFlag(1);
				}
			}
			break;
		case R.id.apply_join:
			if(manageJson != null && manageJson.content != null){
				if(manageJson.content.canApply == 1){
					setDoctorApplyFlag(0);
				}else{
					setDoctorApplyFlag(1);
				}
			}
			break;
		case R.id.no_speek_lay:
			if(manageJson != null && manageJson.content != null){
				if(manageJson.content.isBanned == 1){
					setBanTalking(0);
				}else{
					setBanTalking(1);
				}
			}
			break;
		case R.id.inquirymanage_twocode_view:
			if(manageJson != null && manageJson.content != null){
				Intent intent = new Intent(this, MyQrCodeActivity.class);
				intent.putExtra("qrcode_tag", 1);
				intent.putExtra("inquiryId", inquiryId);
				startActivity(intent);
			}
			break;
		case R.id.inquirymanage_serviceview:
			if(manageJson != null && manageJson.content != null){
				// Opens the customer-service chat. It tags the user with their uid, nickname and
				// one entry whose key and value join uid, role and inquiry id with "---".
				MCOnlineConfig config = new MCOnlineConfig();
	            MCUserConfig userConfig = new MCUserConfig();
	            Map<String,String> userIds = new LinkedHashMap<String,String>();
	            userIds.put("appUserId", String.valueOf(SharePreferencesUtil.getUid(this)));
	            Map userInfo = new LinkedHashMap();
	            userInfo.put(getString(R.string.cinyi_nickname), SharePreferencesUtil.getNickName(this));
	            userInfo.put(getString(R.string.cinyi_uid)+"---"+getString(R.string.cinyi_role)+"---"+getString(R.string.cinyi_inquiry_id), String.valueOf(SharePreferencesUtil.getUid(this))+"---"+myRole+"---"+String.valueOf(inquiryId));
	            userInfo.put(getString(R.string.cinyi_type),getString(R.string.inquirymanage_service));
	            userConfig.setUserInfo(this,userIds, userInfo, null);
	            MCClient.getInstance().startMCConversationActivity(config);
			}
			break;
		case R.id.no_usess:
			if(manageJson != null && manageJson.content != null){
				if(manageJson.content.invalidFlag == 1){
					setNoUsess(0);
				}else{
					setNoUsess(1);
				}
			}
			break;
		case R.id.inquirymanage_phone:
			if(manageJson != null && manageJson.content != null){
				// ACTION_DIAL opens the dialer with the number filled in from mPhone's current
				// text and does not place the call.
				String phone = mPhone.getText().toString();
				Uri uri = Uri.parse("tel:" + phone);
				Intent intent = new Intent(Intent.ACTION_DIAL,uri);
				startActivity(intent);
			}
			break;
		case R.id.inquirymanage_quit:
			if(manageJson != null && manageJson.content != null){
				// Marks the request as a self-removal and removes the current user's uid, which
				// makes the reply finish this screen.
				type = "1";
				getRemoveData(SharePreferencesUtil.getUid(this) );
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.inquirymanage_main);
		initViews();
		mDoctorList = new ArrayList<InquiryMedicalStaff>();
		mMedicalList = new ArrayList<InquiryMedicalStaff>();
		mFriendList = new ArrayList<InquiryMedicalStaff>();
		inquiryId = getIntent().getIntExtra("inquiryId", 0);
		getManageData(true);
		mDoctorAdapter = new InquiryDoctorAdapter(this, mDoctorList);
		mDoctorGridView.setAdapter(mDoctorAdapter);
		mMedicalAdapter = new InquiryDoctorAdapter(this, mMedicalList);
		mMedicalGridView.setAdapter(mMedicalAdapter);
		mFriendAdapter = new AddMemberAdapter(this, mFriendList);
		mFriendGridView.setAdapter(mFriendAdapter);
		mFriendGridView.setOnItemClickListener(new FriendItemClickListener2(this));
		mFriendAdapter.setOnItemDeleteListener(new FriendDeleteDialogListener(this));
		mDoctorGridView.setOnItemClickListener(new DoctorItemClickListener(this));
		mDoctorAdapter.setOnRoleClickListener(new DoctorDeleteDialogListener(this));
		mMedicalGridView.setOnItemClickListener(new MedicalItemClickListener2(this));
		mMedicalAdapter.setOnRoleClickListener(new MedicalDeleteListener(this));
	}

	@Override
	public void onRightViewClickListener(View v) {
		if(manageJson != null && manageJson.content != null){
			startActivity(new Intent(this, ShareActivity.class).putExtra("title", mTopic.getText().toString()).putExtra("description", getString(R.string.inquirymanage_description_find) + mTopic.getText().toString()).putExtra("url", share_url).putExtra("clazz", getClass().hashCode()));
		}
	}

	/**
	 * Receives the Msg_TIME ticks posted when the auto button enters its waiting state.
	 */
	Handler timerHandler = new AutoRefreshHandler(this);
	@Override
	public void setSpecialty(int specialtyId, String specialtyName) {
		if(manageJson != null && manageJson.content != null && specialtyId != manageJson.content.specialtyId){
			pendingSpecialtyId = specialtyId;
			modifySpecialty(pendingSpecialtyId);
		}
	}
}
