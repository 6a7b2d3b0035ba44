/*
 * Shows one friend's profile and the inquiries linked to them, and lets the user change the
 * friend's remark name or delete the friend. The friend's id comes from the "uid" extra and is
 * sent with every request. The profile is requested on every resume. The inquiry list is fetched
 * page by page, starting the first time its tab is opened. Each request carries its own request
 * id, and onCallback uses that id to route the reply into the shared view fields, list and paging
 * state.
 */
package com.weltanex.android.app.activity.friend;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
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
import com.weltanex.android.app.adapter.InquiryAdapter4;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.model.Inquiry;
import com.weltanex.android.app.net.NetErrorMessages;
import com.weltanex.android.app.net.utils.RequestParameter;
import com.weltanex.android.app.protocol.json.FriendDetailJson;
import com.weltanex.android.app.protocol.json.InquiryHallListJson;
import com.weltanex.android.app.util.AvatarImageUtil;
import com.weltanex.android.app.util.DateUtil;
import com.weltanex.android.app.util.ImageLoader;
import com.weltanex.android.app.util.StringUtil;
import com.weltanex.android.app.widget.AutoListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 好友详情页
 * 
 *
 */
public class FriendDetailActivity extends CommonTitleActivity{
	
	private ImageView mHeadUrl,mRole;
	
	private TextView mNickName,mPhoneNum,mGender,mBirthday,mRemarkName,mNullInquiry;
	
	/**
	 * Raw remark name from the last profile reply, which may be blank; it is what
	 * ModifyRemarkNameActivity receives, while mRemarkName shows the nickname when this is blank.
	 */
	private String mRemarkNameText;
	
	private View mMainView,mInquiryView,mMainLine,mInquiryLine,mMainPageView,mRelateInquiryView;
	
	private TextView mMainText,mInquiryText;
	
	private AutoListView mListView;
	
	/**
	 * Request ids that onCallback switches on to tell the three replies apart.
	 */
	private static final int REQUEST_INQUIRY = 5005;
	
	private static final int REQUEST_FRIENDDETAIL = 3009; 
	
	private static final int REQUEST_DELETEFRIEND = 3011;
	
	private Dialog mDialog;
	
	/**
	 * uid defaults to 0 when the extra is missing; type stays 0 until the inquiry tab is first
	 * opened and is then 1, so the first-page fetch happens once.
	 */
	private int uid,type;
	
	/**
	 * In the inquiry reply, 0 means the page replaces the adapter data and 1 means it is appended.
	 */
	int state = 0;
	
	/**
	 * Page number sent by getInquiryData; after each successful reply it advances while pages
	 * remain, so it holds the next page to fetch.
	 */
	int page;
	
	private ArrayList<Inquiry> mList;
	
	InquiryAdapter4 mAdapter;
	
	int totalPage;
	
	//会员图标
	private int ids[] = {R.drawable.role_1,R.drawable.role_2,R.drawable.role_3,R.drawable.role_4,R.drawable.role_5};
	
	/**
	 * 提示弹出dialog
	 */
	private void cancelDialog(){
		// The dialog is created once and reused, but its layout is inflated again on each call so
		// the title shows the current name.
		if (mDialog == null){
			mDialog = new Dialog(this, R.style.weltanexCommonDialog);
		}
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.prompt_share_to, null);
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		TextView title = (TextView) layout.findViewById(R.id.dialog_title);

		Button ok = (Button) layout.findViewById(R.id.ok);
		Button cancel = (Button) layout.findViewById(R.id.cancel);

		// Uses the displayed name, which is the nickname when no remark name is set.
		title.setText(getString(R.string.modify_remarkname_text,mRemarkName.getText().toString()));

		// Both buttons route to onClick: R.id.ok dismisses the dialog and sends the delete, and
		// R.id.cancel only dismisses it.
		ok.setOnClickListener(this);
		cancel.setOnClickListener(this);

		mDialog.setContentView(layout,layoutParams);
		// Touching outside does not close the dialog, so the user must choose one of its two
		// buttons.
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.show();
	}

	/**
	 * 删除好友
	 */
	private void deleteFriendData(){
		List<RequestParameter> parameter = new ArrayList<RequestParameter>();
		parameter.add(new RequestParameter("friendUid",""+uid));
		startHttpRequst("POST",AppConfig.deleteFriendUrl, parameter, true, REQUEST_DELETEFRIEND, true,true);
	}

	/**
	 * 获取用户个人资料
	 */
	private void getDetailData(){
		List<RequestParameter> parameter = new ArrayList<RequestParameter>();
		parameter.add(new RequestParameter("friendUid",""+uid));
		startHttpRequst("POST",AppConfig.getFriendDetailInfoUrl, parameter, true, REQUEST_FRIENDDETAIL, true,true);
	}

	/**
	 * 关联的问诊
	 */
	final void getInquiryData(){
		List<RequestParameter> parameter = new ArrayList<RequestParameter>();
		parameter.add(new RequestParameter("page",""+page));
		parameter.add(new RequestParameter("rows","20"));
		parameter.add(new RequestParameter("type","2"));
		parameter.add(new RequestParameter("friendUid",""+uid));
		startHttpRequst("POST",AppConfig.getRelevantInquiryUrl, parameter, false, REQUEST_INQUIRY, true,true);
	}

	private void initViews(){
		loadTitileView();
		setHeaderTitle(R.string.friend_detail);
		setTitleImage(0xff244289);
		setRightView();
		setRightIconImage(R.drawable.dian);
		mHeadUrl = (ImageView)findViewById(R.id.frienddetail_headurl);
		mNickName = (TextView)findViewById(R.id.friend_detail_nickname);
		mPhoneNum = (TextView)findViewById(R.id.friend_detail_phonenum);
		mGender = (TextView)findViewById(R.id.friend_detail_gender);
		mBirthday = (TextView)findViewById(R.id.friend_detail_birthday);
		mRemarkName = (TextView)findViewById(R.id.frienddetail_remarkname);

		mMainView = (View)findViewById(R.id.friend_detail_mainpage_view);
		mMainView.setOnClickListener(this);
		mInquiryView = (View)findViewById(R.id.friend_detail_inquiry_view);
		mInquiryView.setOnClickListener(this);
		mMainLine = (View)findViewById(R.id.friend_detail_mainpage_line);
		mInquiryLine = (View)findViewById(R.id.friend_detail_inquiry_line);
		mMainText = (TextView)findViewById(R.id.mainpage);
		mInquiryText = (TextView)findViewById(R.id.inquiry);
		mMainPageView = (View)findViewById(R.id.main_view);
		mRole = (ImageView)findViewById(R.id.frienddetail_role);
		mRelateInquiryView = (View)findViewById(R.id.inquiry_view);
		// The inquiry section and its empty-state text stay hidden until the tab is chosen and the
		// first page comes back.
		mRelateInquiryView.setVisibility(View.GONE);
		mNullInquiry = (TextView)findViewById(R.id.frienddetail_listview_null);
		mNullInquiry.setVisibility(View.GONE);
		mListView = (AutoListView)findViewById(R.id.frienddetail_listview);
		// Removes the list's header view; loading more goes through FriendDetailLoadListener.
		mListView.removeHeaderView(mListView.headerView);
		mListView.setOnLoadListener(new FriendDetailLoadListener(this));
	}

	/**
	 * popupwindow
	 * @param view
	 */
	private void popWindow(View view){
		// The popup is built once from the photo layout: camera_bt becomes "modify remark name",
		// album_bt becomes "delete friend", and cancel_bt closes it.
		if (mPopupWindow == null) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View layout = inflater.inflate(R.layout.photo_popupwindow, null);
			Button camera_bt = (Button) layout.findViewById(R.id.camera_bt);
			Button album_bt = (Button) layout.findViewById(R.id.album_bt);
			Button cancel_bt = (Button) layout.findViewById(R.id.cancel_bt);
			camera_bt.setBackgroundResource(R.drawable.button_blue_selector);
			camera_bt.setText(R.string.modify_friend_remarkname);
			album_bt.setBackgroundResource(R.drawable.deepred_oval_background);
			album_bt.setText(R.string.delete_friend);
			cancel_bt.setBackgroundResource(R.drawable.grey_oval_background);
			camera_bt.setOnClickListener(this);
			album_bt.setOnClickListener(this);
			cancel_bt.setOnClickListener(this);
			mPopupWindow = new PopupWindow(layout,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		}
		mPopupWindow.setFocusable(true);
		// A background drawable is set so that, with outside touch enabled, tapping outside the
		// popup dismisses it.
		BitmapDrawable dw = new BitmapDrawable();
		mPopupWindow.setBackgroundDrawable(dw);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.update();
		mPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
	}
	

	@Override
	public void onCallback(String result, int requestId, int retCode) {
		// The delete case reads the inherited baseJson rather than parsing result here.
		super.onCallback(result, requestId, retCode);
		switch (requestId) {
		case REQUEST_FRIENDDETAIL:
			if(retCode == 1){
				FriendDetailJson mFriendDetailJson = gson.fromJson(result, FriendDetailJson.class);
				if(mFriendDetailJson != null && mFriendDetailJson.header != null
						&& mFriendDetailJson.header.status == 1){
					String headUrl = mFriendDetailJson.content.headUrl;
					int roleId = mFriendDetailJson.content.roleId;
					int status = mFriendDetailJson.content.status;
					// Shows the role-based default avatar first; it is replaced only when headUrl
					// is not blank. For example, "abc" is loaded from fileDownloadUrl +
					// "abc/press".
					AvatarImageUtil.setAvatarImage(mHeadUrl, roleId, 240);
					if (!StringUtil.isBlank(headUrl)) {
						headUrl = AppConfig.fileDownloadUrl + headUrl + "/press";
						ImageLoader.displayImageResized(mHeadUrl,
								headUrl,
								mHeadUrl.getWidth(), mHeadUrl.getHeight(), true);
					}
					mNickName.setText(mFriendDetailJson.content.nickName);
					mRemarkNameText = mFriendDetailJson.content.remarkName;
					if(StringUtil.isBlank(mFriendDetailJson.content.remarkName)){
						mRemarkName.setText(mFriendDetailJson.content.nickName);
					}else{
						mRemarkName.setText(mFriendDetailJson.content.remarkName);
					}
					mPhoneNum.setText(mFriendDetailJson.content.phoneNum);
					// Gender 1 shows "man"; any other value shows "woman".
					if (mFriendDetailJson.content.gender == 1) {
						mGender.setText(R.string.man);
					}else{
						mGender.setText(R.string.woman);
					}
					// birthday is used as epoch milliseconds.
					mBirthday.setText(DateUtil.formatDate(new Date(mFriendDetailJson.content.birthday)));
					// With status 1, roleId 1 to 5 picks role_1 to role_5 (roleId 3 gives ids[2],
					// role_3) and roleId 0 hides the badge; any other status shows the lock image
					// instead.
					if(status == 1){
						if(roleId != 0){
							mRole.setVisibility(View.VISIBLE);
							mRole.setImageResource(ids[roleId - 1]);
						}else{
							mRole.setVisibility(View.GONE);
						}
					}else{
						mRole.setVisibility(View.VISIBLE);
						AvatarImageUtil.setLockImage(mRole, status, 240);
					}
				}
			}else{
				showToast(NetErrorMessages.getErrorMessage());
			}
			break;
		case REQUEST_INQUIRY:
			if (retCode == 1) {
				InquiryHallListJson mInquiryHallListJson = gson.fromJson(result, InquiryHallListJson.class);
				if (mInquiryHallListJson != null
						&& mInquiryHallListJson.header != null
						&& mInquiryHallListJson.header.status == 1
						&& mInquiryHallListJson.content != null) {
					totalPage = mInquiryHallListJson.content.totalPage;
					mList = mInquiryHallListJson.content.inquiryList;
					// Only the first page decides between the list and the "no inquiries" text.
					if (page == 1) {
						if (mList.size() == 0) {
							mListView.setVisibility(View.GONE);
							mNullInquiry.setVisibility(View.VISIBLE);
						}else{
							mListView.setVisibility(View.VISIBLE);
							mNullInquiry.setVisibility(View.GONE);
						}
					}				
					if (state == 0 || page == 1) { // replace data
						mAdapter.setInquiries(mList);
						mListView.onRefreshComplete();
					}
					if (state == 1) { // load more
						mAdapter.addInquiries(mList);
						mListView.onLoadComplete();
					}
					// For example, with totalPage 3, page 1 becomes 2 for the next load; when page
					// reaches 3, further loading is turned off.
					if (totalPage <= page) {
						mListView.setLoadEnable(false);
					}else{
						page++;
					}
					mAdapter.notifyDataSetChanged();
				}
			} else {
				showToast(NetErrorMessages.getErrorMessage());
			}
			// Runs on failure too, so the list's loading state is always closed.
			mListView.onLoadComplete();
			break;
		case REQUEST_DELETEFRIEND:
			if(retCode == 1){
				if(baseJson != null && baseJson.header != null 
						&& baseJson.header.status == 1){
					// Closes this screen only when the server confirms the delete.
					finish();
				}
			}else{
				showToast(NetErrorMessages.getErrorMessage());
			}
			break;
		}
	}

	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// Highlights the profile tab and hides the inquiry section.
		case R.id.friend_detail_mainpage_view:
			mMainText.setTextColor(0xff4898f6);
			mInquiryText.setTextColor(0xff999999);
			mMainLine.setVisibility(View.VISIBLE);
			mInquiryLine.setVisibility(View.INVISIBLE);
			mMainPageView.setVisibility(View.VISIBLE);
			mRelateInquiryView.setVisibility(View.GONE);
			break;
		case R.id.ok:
			if (mDialog != null) {
				mDialog.dismiss();
			}
			// The dialog is dismissed before the delete request goes out.
			deleteFriendData();
			break;
		case R.id.friend_detail_inquiry_view:
			mMainText.setTextColor(0xff999999);
			mInquiryText.setTextColor(0xff4898f6);
			mMainLine.setVisibility(View.INVISIBLE);
			mInquiryLine.setVisibility(View.VISIBLE);
			mMainPageView.setVisibility(View.GONE);
			mRelateInquiryView.setVisibility(View.VISIBLE);
			// type acts as a once-only flag, so later switches back to this tab reuse the loaded
			// list.
			if(type == 0){
				type = 1;
				page = 1;
				getInquiryData();
			}
			break;
		case R.id.camera_bt:// 修改备注名
			if ((mPopupWindow != null) && mPopupWindow.isShowing()) {
				mPopupWindow.dismiss();
			}
			// Passes the uid and the raw remark name; when the user returns, onResume fetches the
			// profile again and shows the new name.
			Intent intent = new Intent(this,ModifyRemarkNameActivity.class);
			intent.putExtra("uid", uid);
			intent.putExtra("name", mRemarkNameText);
			startActivity(intent);
			break;
		case R.id.album_bt:// 删除好友
			if ((mPopupWindow != null) && mPopupWindow.isShowing()) {
				mPopupWindow.dismiss();
			}
			cancelDialog();
			break;
		case R.id.cancel_bt:
			if ((mPopupWindow != null) && mPopupWindow.isShowing()) {
				mPopupWindow.dismiss();
			}
			break;
		case R.id.cancel:
			if (mDialog != null) {
				mDialog.dismiss();
			}
			break;
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frienddetail_main);
		initViews();
		// Read after initViews; the requests that use uid are sent later, from onResume or clicks.
		uid = getIntent().getIntExtra("uid", 0);
		mList = new ArrayList<Inquiry>();
		// The adapter starts empty; inquiry replies fill it through setInquiries or addInquiries.
		mAdapter = new InquiryAdapter4(this, mList);
		mListView.setAdapter(mAdapter);
	}

	protected void onResume() {
		super.onResume();
		// Runs on every resume, so changes made in ModifyRemarkNameActivity appear on return.
		getDetailData();
		mListView.setOnItemClickListener(new FriendDetailItemClickListener(this));
	}

	/**
	 * Tapping the title's right view opens the remark/delete popup.
	 */
	public void onRightViewClickListener(View v) {
		popWindow(v);
	}
	
}
