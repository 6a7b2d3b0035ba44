/*
 * Shows one patient card. The card id arrives in the "patientCard" extra, initViews posts a detail
 * request, and onCallback parses the reply into card and fills the views through initData. onClick
 * routes by view id to the record, base-info, related-consultation and add-record screens.
 * Base-info is started for a result so an edited remark can be shown without reloading. The right
 * title icon opens a bottom popup whose action leads to an unfollow confirmation dialog.
 * Confirming calls setCancelFollowStatus, and a successful reply closes the screen. The popup and
 * dialog fields are shared with small listener classes that set them to null on dismissal.
 */
package com.weltanex.android.app.activity.patient;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.weltanex.android.app.CommonTitleActivity;
import com.weltanex.android.app.R;
import com.weltanex.android.app.activity.card.RelateConsultActivity;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.model.PatientCard;
import com.weltanex.android.app.net.NetErrorMessages;
import com.weltanex.android.app.net.utils.RequestParameter;
import com.weltanex.android.app.protocol.json.PatientCardDetailJson;
import com.weltanex.android.app.util.DateUtil;
import com.weltanex.android.app.util.SharePreferencesUtil;
import com.weltanex.android.app.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class PatientCardInfoActivity extends CommonTitleActivity {

	private static final long serialVersionUID = 1L;
	/**
	 * Request codes given to startHttpRequst and matched in onCallback to tell the detail reply
	 * from the unfollow reply; PATIENT_CARD_UPDATE is instead the request code for the base-info
	 * screen's result.
	 */
	public static final int PATIENT_CARD_INFO = 1045;
	// 取消关注
	public static final int PATIENT_CARD_FOLLOW = 1046;
	// 跟新信息
	public static final int PATIENT_CARD_UPDATE = 1048;
	
	
	ImageView genderImage;
	// 病例名称
	TextView cardNameView;
	// 备注
	TextView remarkView;
	// 年龄
	TextView ageView;
	// 建档人
	TextView createNameView;
	// 建档时间
	TextView createTimeView;
	// 分享
	Button shareButton;
	// 立即问诊
	Button consultNowButton;
	
	/**
	 * Null until the first successful detail reply, and replaced by the base-info screen's result;
	 * the click cases test it before reading cardId.
	 */
	PatientCard card;
	
	/**
	 * Unfollow confirmation dialog, reused by stopDialog while non-null and set back to null by
	 * ShareDialogDismissListener and by setCancelFollowStatus.
	 */
	Dialog shareDialog;
	
	/**
	 * Id this screen was opened with; after parsing, the loaded card's cardId is overwritten with
	 * this value.
	 */
	String patientCardId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.patient_info_card_main);
        initViews();
	}
	
	private void initViews(){
		loadTitileView();
		setHeaderTitle(R.string.patient_user_card);
		setRightView();
		setRightIconImage(R.drawable.dian);
		genderImage = (ImageView) findViewById(R.id.gender);
		cardNameView = (TextView)findViewById(R.id.card_name);//病例名称
		createNameView = (TextView)findViewById(R.id.create_name);//建档人
		createTimeView = (TextView)findViewById(R.id.create_time); //创建时间
		remarkView = (TextView)findViewById(R.id.remark);//备注
		ageView = (TextView)findViewById(R.id.age);//年龄
		shareButton = (Button)findViewById(R.id.share);//分享
		consultNowButton = (Button)findViewById(R.id.consult_now);//立即问诊
		consultNowButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		findViewById(R.id.base_info_lay).setOnClickListener(this);
		findViewById(R.id.consult_lay).setOnClickListener(this);
		
		Intent intent = getIntent();
		// Read as a string id; PatientManageActivity puts the card id concatenated with an empty
		// string under this key.
		String patientCard = intent.getStringExtra("patientCard");
		this.patientCardId = patientCard;
		getPatientCardInfo(patientCardId);
		
	}
	
	@Override
	public void onRightViewClickListener(View v){
		super.onRightViewClickListener(v);
		// Tapping the right title icon opens the unfollow popup anchored to that view.
		popPatientWindow(v);
	}
	
	
	/**
	 * Reuses the photo-picker popup layout: camera is hidden and the album button is relabelled as
	 * unfollow, so its click arrives in onClick as album_bt, and cancel_bt closes the popup.
	 */
	private void popPatientWindow(View v) {
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View contentView = inflater.inflate(R.layout.photo_popupwindow, null);
		Button camera = (Button) contentView.findViewById(R.id.camera_bt);
		Button album = (Button) contentView.findViewById(R.id.album_bt);
		Button canel = (Button) contentView.findViewById(R.id.cancel_bt);
		camera.setVisibility(View.GONE);
		album.setBackgroundResource(R.drawable.button_blue_selector);
		album.setText(R.string.cancel_attention);
		album.setOnClickListener(this);
		canel.setBackgroundResource(R.drawable.lightgrey_oval_background);
		canel.setOnClickListener(this);
		
		mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setBackgroundDrawable(null);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.update();
		
		mPopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
		// The dismiss listener nulls mPopupWindow, which onClick and setCancelFollowStatus test
		// before dismissing.
		mPopupWindow.setOnDismissListener(new PopupDismissListener(this));
		
	}

	@Override
	public void onClick(View view){
		super.onClick(view);
		switch (view.getId()) {
			case R.id.consult_now:
				// cardStatus 0 is the status initData greys the buttons for; any other status lets
				// the add-record screen open with this card's id.
				if(card != null && card.cardStatus != 0){//活跃状态，才能创建文章
					Intent intent = new Intent(this, AddPatientRecordActivity.class);
					intent.putExtra("cardId", card.cardId);
					startActivity(intent);
				}
				break;
				
			case R.id.base_info_lay:
				//基础档案
				if(card == null) break;
				Intent pintent = new Intent(this, PatientCardBaseInfoActivity.class);
				String cardId = card.cardId;
				pintent.putExtra("senyintcard", card);
				// Started for a result so onActivityResult can take back the edited card under the
				// same "senyintcard" key.
				startActivityForResult(pintent, PATIENT_CARD_UPDATE);
				break;
				
			case R.id.base_patient_lay:
				//病历记录
				Intent intent = new Intent(this, PatientRecordActivity.class);
				intent.putExtra("cardId", card.cardId);
				startActivity(intent);
				break;
			
			case R.id.consult_lay:
				//相关问诊 
				if(card == null) break;
				Intent cintent = new Intent(this, RelateConsultActivity.class);
				cintent.putExtra("cardId", card.cardId);
				cintent.putExtra("type", 4);
				startActivity(cintent);
				break;
			
			case R.id.album_bt:
				//取消关注
				if(card == null) break;
				// The relabelled album button does not unfollow at once; it opens the confirmation
				// dialog with the prompt text.
				stopDialog(R.string.patient_cancel_des);
				break;
			case R.id.cancel_bt:
				//取消
				if(mPopupWindow != null){
					mPopupWindow.dismiss();
				}
				break;
			default:
				break;
		}
	}
	
	/**
	 * Posts op "0" with the card id under PATIENT_CARD_FOLLOW, then closes and clears both the
	 * dialog and the popup right away; onCallback handles the reply and finishes the screen on
	 * success.
	 */
	final void setCancelFollowStatus() {
		List<RequestParameter> params = new ArrayList<RequestParameter>();
		params.add(new RequestParameter("op", "0"));
		params.add(new RequestParameter("cardId", card.cardId +""));
		startHttpRequst("POST", AppConfig.updatePatientCardAttentionAltUrl, params, false, PATIENT_CARD_FOLLOW, true, true);
		if(shareDialog != null){
			shareDialog.dismiss();
			shareDialog = null;
		}
		if(mPopupWindow != null){
			mPopupWindow.dismiss();
			mPopupWindow = null;
		}
	}
	
	
	/**
	 * Sends the card id and the stored staff uid; the reply is handled in onCallback under
	 * PATIENT_CARD_INFO.
	 */
	public void getPatientCardInfo(String cardId){
		List<RequestParameter> params = new ArrayList<RequestParameter>();
		params.add(new RequestParameter("cardId", cardId));
		params.add(new RequestParameter("staffUid", "" + SharePreferencesUtil.getUid(this)));
		startHttpRequst("POST", AppConfig.getPatientCardDetailUrl, params, true, PATIENT_CARD_INFO, true, true);
	}
	
	public void initData(){
		if(card == null){
			finish();
		}
		// gender 1 and 0 pick the male and female icons; any other value leaves the layout's
		// image.
		int gender = card.gender;
		if(gender == 1){
			genderImage.setImageResource(R.drawable.male);
		} else if(gender == 0) {
			genderImage.setImageResource(R.drawable.female);  
		}
		cardNameView.getPaint().setFakeBoldText(true);
		cardNameView.setText(card.cardName);
		ageView.setText(card.ageStr);
		if(StringUtil.isBlank(card.remarkName)){
			remarkView.setVisibility(View.GONE);
		} else {
			remarkView.setText(card.remarkName);
		}
		if(card.timeStamp == 0){
			createTimeView.setText(DateUtil.formatTimestamp(0, DateUtil.datePatterns[1]));
		} else {
			createTimeView.setText(DateUtil.formatTimestamp(card.timeStamp, DateUtil.datePatterns[1]));
		}
		createNameView.setText(card.creator);
		// Status 0 labels share with have_stop, dims it and swaps both button backgrounds; status
		// 1 hides share; other values leave both buttons as laid out.
		if(card.cardStatus == 0){
			shareButton.setText(R.string.have_stop);
			shareButton.setAlpha(0.6f);
			shareButton.setBackgroundResource(R.drawable.lightwhite_oval_border);
			consultNowButton.setBackgroundResource(R.drawable.lightwhite_oval_background);
		} else if(card.cardStatus == 1) {
			shareButton.setVisibility(View.GONE);
		}
		// The record row is wired only once a card has loaded, because its onClick case reads
		// card.cardId directly.
		findViewById(R.id.base_patient_lay).setOnClickListener(this);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the remark is refreshed from the returned card; the other views keep what initData
		// set.
		if(requestCode == PATIENT_CARD_UPDATE && resultCode == RESULT_OK){
			card = (PatientCard) data.getSerializableExtra("senyintcard");
			if(!StringUtil.isBlank(card.remarkName)){
				remarkView.setText(card.remarkName);
				remarkView.setVisibility(View.VISIBLE);
			} else {
				remarkView.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	public void onCallback(String response, int requestCode, int resStatus) {
		super.onCallback(response, requestCode, resStatus);
		// Two levels must both report 1 before the card is used: resStatus for the request itself
		// and header.status inside the parsed reply.
		if(requestCode == PATIENT_CARD_INFO){
			if(resStatus == 1){
				PatientCardDetailJson cardDetailJson = gson.fromJson(response, PatientCardDetailJson.class);
				if(cardDetailJson != null && cardDetailJson.header != null && cardDetailJson.header.status == 1){
					if(cardDetailJson.content != null){
						card = cardDetailJson.content;
						card.cardId = patientCardId;
						initData();
					}
				} else {
					showToast(NetErrorMessages.getErrorMessage());
				}
			}else {
				showToast(NetErrorMessages.getErrorMessage());
			}
		} else if(requestCode == PATIENT_CARD_FOLLOW){
			if(resStatus == 1){
				// baseJson is not assigned in this class; it is read after super.onCallback has
				// run on this response.
				if(baseJson != null && baseJson.header != null && baseJson.header.status == 1){
					showToast(baseJson.header.message);
					finish();
				}
			}else {
				showToast(NetErrorMessages.getErrorMessage());
			}
		}
	}

	/**
	 * Creates the Dialog only while none exists but inflates a fresh layout on every call. The
	 * title comes from strId, ok goes through CancelFollowListener and cancel through
	 * ShareDialogCancelListener. Touches outside the dialog do not close it.
	 */
	public void stopDialog(int strId) {
		if (shareDialog == null)
			shareDialog = new Dialog(this, R.style.weltanexCommonDialog);
		LayoutInflater inflater = this.getLayoutInflater();
		View shareDialogLayout = inflater.inflate(R.layout.prompt_share_to, null);
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		View ok = shareDialogLayout.findViewById(R.id.ok);
		TextView dialog_title = (TextView) shareDialogLayout.findViewById(R.id.dialog_title);
		dialog_title.setText(strId);
		ok.setOnClickListener(new CancelFollowListener(this));

		View cancel = shareDialogLayout.findViewById(R.id.cancel);
		cancel.setOnClickListener(new ShareDialogCancelListener(this));
		shareDialog.setOnDismissListener(new ShareDialogDismissListener(this));
		shareDialog.setContentView(shareDialogLayout, layoutParams);
		shareDialog.setCanceledOnTouchOutside(false);
		shareDialog.show();
	}
}
