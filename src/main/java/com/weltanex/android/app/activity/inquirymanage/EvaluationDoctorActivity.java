/*
 * Lets a patient rate a medical staff member on a five-star scale with written feedback, then
 * submits the rating. onCreate binds the views and reads inquiryId, memberUid, orderId and
 * orderType from the launching intent, each defaulting to 0. It then fetches the staff profile
 * keyed by memberUid. Star taps update mCurrentIndex and the star images, and the right-hand title
 * action validates the text and posts the evaluation. Every reply comes back through onCallback by
 * request code; a successful evaluation either finishes the screen or, when the intent's type
 * extra is 1, first runs a member-removal request whose success sets result CODE_EVA before
 * finishing.
 */
package com.weltanex.android.app.activity.inquirymanage;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltanex.android.app.CommonTitleActivity;
import com.weltanex.android.app.R;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.net.NetErrorMessages;
import com.weltanex.android.app.net.utils.RequestParameter;
import com.weltanex.android.app.protocol.json.MedicalJson;
import com.weltanex.android.app.util.ImageLoader;
import com.weltanex.android.app.util.Logger;
import com.weltanex.android.app.util.SharePreferencesUtil;
import com.weltanex.android.app.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * <strong><p>评价医生</p><strong/>
 * 
 */
public class EvaluationDoctorActivity extends CommonTitleActivity {
	
	// 评价提交状态
	private static final int CODE_EVA = 503;
	// 请求评价
	private final static int REQUEST_EVA = 4018;
	// 删除成员
	private final static int REQUEST_DELETEMEMBER = 4008;
	// 请求医疗成员
	private final static int REQUEST_MEDICAL = 4019;
	// 头像
	private ImageView mHeadImg;
	
	/**
	 * Hidden when the profile reply reports isSameCity as 0, shown for any other value.
	 */
	private ImageView mLocationView;
	
	/**
	 * Role badge: setHeadImg picks its image from roleId, and it is hidden when roleId is 0.
	 */
	private ImageView mRole;
	
	private TextView mName;
	
	private TextView mHospital;
	
	private TextView mSpecialty;
		
	// 角色id
	private int roleId;
	
	// 当前所选的级别，默认为4
	private int mCurrentIndex = 4;
	
	// 整体评价等级
	private ImageView mRatingStar_1;
	
	private ImageView mRatingStar_2;
	
	private ImageView mRatingStar_3;
	
	private ImageView mRatingStar_4;
	
	private ImageView mRatingStar_5;
	
	private TextView mRatingText;
	
	/**
	 * Free-text evaluation; it must be non-blank and pass StringUtil.isBlankOrMatches before it is
	 * submitted.
	 */
	private EditText mContent;
	
	/**
	 * Sent with both the evaluation and the removal request, and used as the preference key after
	 * a successful evaluation.
	 */
	private int inquiryId;
	
	/**
	 * The staff member's id: sent as staffUid for the profile and the evaluation, and as memberUid
	 * for the removal.
	 */
	private int memberUid;
	
	// 订单ID
	private int orderId;
	
	// 订单类型
	private int orderType;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.evaluation_doctor_main);
		
		// Views are bound before the profile request starts, because its callback writes straight
		// into them.
		initViews();
		
		inquiryId = this.getIntent().getIntExtra("inquiryId", 0);
		memberUid = this.getIntent().getIntExtra("memberUid", 0);
		orderId = this.getIntent().getIntExtra("orderId", 0);
		orderType = this.getIntent().getIntExtra("orderType", 0);
		
		// Runs after the extras are read, since the request sends memberUid; a missing extra sends
		// 0.
		getMemberData();
	}
	
	/**
	 * 初始化控件
	 */
	private void initViews() {
		loadTitileView();
		setHeaderTitle(R.string.evalution_doctor);
		mRatingStar_1 = (ImageView) findViewById(R.id.rating_star_1);
		mRatingStar_2 = (ImageView) findViewById(R.id.rating_star_2);
		mRatingStar_3 = (ImageView) findViewById(R.id.rating_star_3);
		mRatingStar_4 = (ImageView) findViewById(R.id.rating_star_4);
		mRatingStar_5 = (ImageView) findViewById(R.id.rating_star_5);
		
		// The activity itself handles star taps in onClick, which switches on the view id.
		mRatingStar_1.setOnClickListener(this);
		mRatingStar_2.setOnClickListener(this);
		mRatingStar_3.setOnClickListener(this);
		mRatingStar_4.setOnClickListener(this);
		mRatingStar_5.setOnClickListener(this);
		
		mRatingText = (TextView) findViewById(R.id.doctor_rating_text);
		
		mLocationView = (ImageView) findViewById(R.id.doctor_location);
		setRightText(R.string.complete);
		
		mHeadImg = (ImageView) findViewById(R.id.doctor_head_img);
		mName = (TextView) findViewById(R.id.doctor_name);
		mHospital = (TextView) findViewById(R.id.doctor_address);
		mSpecialty = (TextView) findViewById(R.id.doctor_department);
		mRole = (ImageView) findViewById(R.id.doctor_role_img);
		mContent = (EditText) findViewById(R.id.doctor_evaltion_ed);
	}
	
	// 请求医疗信息网络数据
	private void getMemberData() {
		List<RequestParameter> params = new ArrayList<RequestParameter>();
		params.add(new RequestParameter("staffUid", memberUid+""));
		startHttpRequst("POST", AppConfig.getMedicalStaffInfoUrl, params, true, REQUEST_MEDICAL, true, true);
	}
	
	// 请求删除成员数据
	private void getRemoveData() {
		List<RequestParameter> params = new ArrayList<RequestParameter>();
		params.add(new RequestParameter("inquiryId", inquiryId+""));
		params.add(new RequestParameter("memberUid", memberUid+""));
		// The type parameter is always the fixed value 2 here.
		params.add(new RequestParameter("type", 2+""));
		startHttpRequst("POST", AppConfig.removeConversationMemberUrl, params, false, REQUEST_DELETEMEMBER, true, true);
	}
	
	@Override
	public void onCallback(String result, int requestCode, int responseCode) {
		super.onCallback(result, requestCode, responseCode);
		// Each case matches the request code given to startHttpRequst. A responseCode of 1 is
		// treated as transport success; any other value shows the shared network error toast.
		switch (requestCode) {
		// 加载医疗成员
		case REQUEST_MEDICAL:
			if (responseCode == 1) {
				MedicalJson json = gson.fromJson(result, MedicalJson.class);
				// The views are filled only when the parsed header status is 1; otherwise they
				// silently keep their layout defaults.
				if(json != null && json.header != null && json.header.status == 1){
					mName.setText(json.content.realName);
					mSpecialty.setText(json.content.specialtyName);
					if(json.content.isSameCity==0)
						mLocationView.setVisibility(View.GONE);
					else mLocationView.setVisibility(View.VISIBLE);
					mHospital.setText(json.content.hospitalName);
					roleId = json.content.roleId;
					// A roleId of 0 hides the badge. Values 1 to 5 pick an image in setHeadImg,
					// and any other value leaves the badge as laid out.
					if(roleId != 0){
						setHeadImg(roleId);
					}else{
						mRole.setVisibility(View.GONE);
					}
					
					String url = json.content.headUrl;
					if(!StringUtil.isBlank(url)){
						// Example: a headUrl of abc yields fileDownloadUrl followed by abc/press,
						// loaded resized to 60 by 60. A blank headUrl leaves the layout's head
						// image.
						String tmp = AppConfig.fileDownloadUrl + url + "/press";
						ImageLoader.displayImageResized(mHeadImg, tmp, 60, 60, true);
					}
				}
			} else {
				showToast(NetErrorMessages.getErrorMessage());
			}
			break;
		case REQUEST_EVA:
			if (responseCode == 1) {
				Logger.logDebug("jdoe", "inquiryId=" + inquiryId + ";memberUid=" + memberUid);
				// Stores memberUid under the inquiryId key in the shared preferences file as soon
				// as the transport succeeds, before the server status is checked.
				SharePreferencesUtil.putStringPref(getBaseContext(), SharePreferencesUtil.prefsName, inquiryId + "", memberUid + "");
				// Success is judged from the inherited baseJson rather than by parsing result
				// here.
				if(baseJson != null && baseJson.header != null && baseJson.header.status == 1){
					showToast(R.string.eva_content_success, 0);
					// The intent's type extra picks the follow-up. With 1, the removal request is
					// chained and finishing waits for its reply; with any other value the screen
					// finishes at once without setting a result.
					if (this.getIntent().getIntExtra("type", 0) == 1) {
						getRemoveData();
					} else {
						this.finish();
					}
				}
			} else {
				showToast(NetErrorMessages.getErrorMessage());
			}
			break;
		// 删除成员
		case REQUEST_DELETEMEMBER:
			if (responseCode == 1) {
				if(baseJson != null && baseJson.header != null && baseJson.header.status == 1){
					// CODE_EVA is set only on this path, so the caller receives it only when the
					// member was removed as well.
					setResult(CODE_EVA);
					this.finish();
				}
			} else {
				showToast(NetErrorMessages.getErrorMessage());
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Each star case selects star n and every star before it, shows the matching description,
		// and does nothing if that level is already chosen. Example: tapping star 2 at the default
		// level 4 turns stars 3 and 4 back to default and sets mCurrentIndex to 2.
		switch (v.getId()) {
		case R.id.rating_star_1:
			if (mCurrentIndex != 1) {
				mCurrentIndex = 1;
				// 设置图片
				mRatingStar_1.setImageResource(R.drawable.rating_star_select);
				mRatingStar_2.setImageResource(R.drawable.rating_star_default);
				mRatingStar_3.setImageResource(R.drawable.rating_star_default);
				mRatingStar_4.setImageResource(R.drawable.rating_star_default);
				mRatingStar_5.setImageResource(R.drawable.rating_star_default);
				// 评价文本
				mRatingText.setText(R.string.des_rating_1);
			}
			break;
		case R.id.rating_star_2:
			if (mCurrentIndex != 2) {
				mCurrentIndex = 2;
				// 设置图片
				mRatingStar_1.setImageResource(R.drawable.rating_star_select);
				mRatingStar_2.setImageResource(R.drawable.rating_star_select);
				mRatingStar_3.setImageResource(R.drawable.rating_star_default);
				mRatingStar_4.setImageResource(R.drawable.rating_star_default);
				mRatingStar_5.setImageResource(R.drawable.rating_star_default);
				// 评价文本
				mRatingText.setText(R.string.des_rating_2);
			}
			break;
		case R.id.rating_star_3:
			if (mCurrentIndex != 3) {
				mCurrentIndex = 3;
				// 设置图片
				mRatingStar_1.setImageResource(R.drawable.rating_star_select);
				mRatingStar_2.setImageResource(R.drawable.rating_star_select);
				mRatingStar_3.setImageResource(R.drawable.rating_star_select);
				mRatingStar_4.setImageResource(R.drawable.rating_star_default);
				mRatingStar_5.setImageResource(R.drawable.rating_star_default);
				// 评价文本
				mRatingText.setText(R.string.des_rating_3);
			}
			break;
		case R.id.rating_star_4:
			if (mCurrentIndex != 4) {
				mCurrentIndex = 4;
				// 设置图片
				mRatingStar_1.setImageResource(R.drawable.rating_star_select);
				mRatingStar_2.setImageResource(R.drawable.rating_star_select);
				mRatingStar_3.setImageResource(R.drawable.rating_star_select);
				mRatingStar_4.setImageResource(R.drawable.rating_star_select);
				mRatingStar_5.setImageResource(R.drawable.rating_star_default);
				// 评价文本
				mRatingText.setText(R.string.des_rating_4);
			}
			break;
		case R.id.rating_star_5:
			if (mCurrentIndex != 5) {
				mCurrentIndex = 5;
				// 设置图片
				mRatingStar_1.setImageResource(R.drawable.rating_star_select);
				mRatingStar_2.setImageResource(R.drawable.rating_star_select);
				mRatingStar_3.setImageResource(R.drawable.rating_star_select);
				mRatingStar_4.setImageResource(R.drawable.rating_star_select);
				mRatingStar_5.setImageResource(R.drawable.rating_star_select);
				// 评价文本
				mRatingText.setText(R.string.des_rating_5);
			}
			break;
		}
	}
	
	/**
	 * 提交评价
	 */
	private void setEvaData() {
		List<RequestParameter> params = new ArrayList<RequestParameter>();
		params.add(new RequestParameter("inquiryId", inquiryId+""));
		params.add(new RequestParameter("staffUid", memberUid+""));
		params.add(new RequestParameter("evaContent", mContent.getText().toString()));
		// The level is mCurrentIndex, so a screen where no star was tapped submits level 4.
		params.add(new RequestParameter("evaLevel", mCurrentIndex+""));
		// orderId is sent only when it is nonzero, that is, only when the launching intent
		// supplied one.
		if (orderId != 0) {
			params.add(new RequestParameter("orderId", orderId + ""));
		}
		startHttpRequst("POST", AppConfig.evaToMedicalStaffUrl, params, true, REQUEST_EVA, true, true);
	}
	
	@Override
	public void onRightButtonClickListener(View v) {
		// Checks run in order. Blank text shows one prompt, text failing isBlankOrMatches shows
		// the emoji prompt, and only text passing both is submitted.
		if(StringUtil.isBlank(mContent.getText().toString())){
			showToast(R.string.eva_content, 0);
		}else if(!StringUtil.isBlankOrMatches(mContent.getText().toString())){
			showToast(R.string.emoji_error, 0);
		}else{
			setEvaData();
		}
	}
	
	// 根据角色id设置ImageView的资源
	private void setHeadImg(int roleId){
		// Roles 1 to 5 map one to one onto search_1 through search_5; any other value leaves
		// mRole's image unchanged.
		if(roleId == 1){
			mRole.setImageResource(R.drawable.search_1);
		}else if(roleId == 2){
			mRole.setImageResource(R.drawable.search_2);
		}else if(roleId == 3){
			mRole.setImageResource(R.drawable.search_3);
		}else if(roleId == 4){
			mRole.setImageResource(R.drawable.search_4);
		}else if(roleId == 5){
			mRole.setImageResource(R.drawable.search_5);
		}
	}
	
}
