/*
 * Shows one room's profile and lets the user act on it according to their role. onCreate binds the
 * views and reads the room id and the "type" extra, which decides whether the bottom bar or the
 * leader section is shown. onResume then requests the room info, and onCallback fills the views.
 * It uses myRole and the bottom bar's visibility to set bootom_flag and the behavior of the bottom
 * button. The right header view opens a popup for sharing or quitting; quitting goes through a
 * confirmation dialog, then quitData, then a REQUEST_QUIT reply that closes the screen.
 */
package com.weltanex.android.app.activity.cinyiinquiry;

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
import com.weltanex.android.app.activity.mycinyi.MyQrCodeActivity;
import com.weltanex.android.app.city.SpecialtyDao;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.net.NetErrorMessages;
import com.weltanex.android.app.net.utils.RequestParameter;
import com.weltanex.android.app.protocol.json.CinyiInquiryBaseInfoJson;
import com.weltanex.android.app.util.DateUtil;
import com.weltanex.android.app.util.ImageLoader2;
import com.weltanex.android.app.util.SharePreferencesUtil;
import com.weltanex.android.app.util.StringUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CinyiInquiryBaseInfoActivity extends CommonTitleActivity {
	/**
	 * Request code for the room info fetch; onCallback matches it.
	 */
	private static final int REQUEST_CINYIBASEINFO = 10006;
	/**
	 * Request code for leaving the room; onCallback matches it.
	 */
	private static final int REQUEST_QUIT = 10007;
	/**
	 * Number of specialty tag slots. It sizes tv and mSpeTextView and matches the three ids in
	 * tv_id.
	 */
	private static int SPECIALTY_MAX_SIZE = 3;
    /**
     * Created in onCreate; maps numeric tag ids to display names when the room info arrives.
     */
    SpecialtyDao tagHelper;
	private Button mBootmButton;
	private View mBootomView;
	private ImageView mHeadUrl,mClose,mOnlynotFull;
	private TextView mName;
	private TextView mInquiryCount;
	private TextView mAnswerCount;
	private TextView mMemberCount;
	private TextView mLeader;
   	private TextView mCreateTime;
	private TextView mSummary;
	private TextView mMember;
	/**
	 * From the "roomId" extra, or 0 when absent. It is sent with every request and passed to each
	 * screen opened from here.
	 */
	private int roomId;
	/**
	 * 0 means the bottom button does nothing, 1 opens the inquiry screen, and 2 opens the
	 * application screen after a certification check. Only the room info callback sets it.
	 */
	private int bootom_flag;
	/**
	 * The "type" extra; the value 1 shows the bottom bar and hides the leader section and the
	 * right header view.
	 */
	private int bootom_type;
	private TextView[] mSpeTextView=new TextView[SPECIALTY_MAX_SIZE];
	private View mLeadView;
	private View mManageView;
	private View mQrCodeView;
	private View mMemberView;
	/**
	 * Role code from the last room info reply. The callback and popWindow both read it; the codes
	 * checked are "0", "11", "21" and "31".
	 */
	private String myRole;
	/**
	 * The quit confirmation dialog. shareDialog creates it once; the cancel button and a
	 * successful quit close it.
	 */
	Dialog dialog;
    /**
     * Passed to MyQrCodeActivity as the "qrcode_tag" extra.
     */
    private static final int QrCodeFlag = 5;

	/**
	 * Posts the room id; the reply comes back to onCallback under REQUEST_CINYIBASEINFO.
	 */
	private void getBaseinfoData() {
		List<RequestParameter> requestParameters = new ArrayList<RequestParameter>();
		requestParameters.add(new RequestParameter("roomId", "" + roomId));
        startHttpRequst("POST", AppConfig.getCinyiRoomInfoUrl, requestParameters, false, REQUEST_CINYIBASEINFO, true, true);
	}

    /**
     * Must run after setContentView, because every view lookup depends on that layout, and before
     * onCreate changes the leader and bottom visibility. The bottom bar and all specialty slots
     * start hidden here.
     */
    private void initViews() {
        loadTitileView();
        setHeaderTitle(R.string.cinyiinquiry_baseinfo_title);
        setRightView();
        setRightIconImage(R.drawable.main_right);
		findViewById(R.id.league_view).setVisibility(View.GONE);
		mLeadView = findViewById(R.id.cinyiinquiry_leader_visible_view);
		mBootomView=findViewById(R.id.bottom_view);
		mBootomView.setVisibility(View.GONE);
		mBootmButton=(Button)findViewById(R.id.bottom_inquiry);
		mHeadUrl=(ImageView)findViewById(R.id.headurl);
	    mClose=(ImageView)findViewById(R.id.headurl_close);
		mOnlynotFull = (ImageView) findViewById(R.id.onlynotfull);
	    mName=(TextView)findViewById(R.id.name);
	    mInquiryCount=(TextView)findViewById(R.id.inquiry_count);
	    mAnswerCount=(TextView)findViewById(R.id.answer_count);
	    mMemberCount=(TextView)findViewById(R.id.member_count);
	    // The bound is 3, the same length as tv and tv_id, so each slot gets its view.
	    for (int i = 0; i < mSpeTextView.length; i++) {
			tv[i] = (TextView)findViewById(tv_id[i]);
			tv[i].setVisibility(View.GONE);
		}
        mOnlynotFull.setOnClickListener(this);
        mManageView = findViewById(R.id.cinyiinquiry_manage_view);
        mManageView.setOnClickListener(this);
        mLeader = (TextView)findViewById(R.id.cinyiinquiry_leader);
        mCreateTime = (TextView)findViewById(R.id.cinyiinquiry_create_time);
        mMember = (TextView)findViewById(R.id.cinyiinquiry_member);
        mMemberView = findViewById(R.id.cinyiinquiry_member_view);
        mMemberView.setOnClickListener(this);
        mQrCodeView = findViewById(R.id.cinyiinquiry_qrcode_view);
        mQrCodeView.setOnClickListener(this);
        mSummary = (TextView)findViewById(R.id.cinyiinquiry_summary);
    }
    
    /**
     * This field initializer runs when the object is constructed, so the ids are ready before
     * onCreate calls initViews even though the declaration comes after it.
     */
    private int[] tv_id= {R.id.specialty_1,R.id.specialty_2,R.id.specialty_3};
	private TextView[] tv=new TextView[SPECIALTY_MAX_SIZE];

    @Override
    public void onCallback(String response, int requestCode, int resStatus) {
        super.onCallback(response, requestCode, resStatus);
        switch (requestCode) {
        case REQUEST_CINYIBASEINFO: {
            // A reply that arrives but has a header status other than 1, or no content, leaves the
            // views unchanged and shows no message.
            if (resStatus == 1) {
                CinyiInquiryBaseInfoJson cinyiInquiryBaseInfoJson = gson.fromJson(response, CinyiInquiryBaseInfoJson.class);
                if (cinyiInquiryBaseInfoJson != null && cinyiInquiryBaseInfoJson.header != null
                        && cinyiInquiryBaseInfoJson.header.status == 1
                        && cinyiInquiryBaseInfoJson.content != null) {
                	// The preference defaults to true, and this icon must match the value onClick
                	// toggles for the onlynotfull view.
                	boolean onlyflag=SharePreferencesUtil.getBooleanPref(CinyiInquiryBaseInfoActivity.this, SharePreferencesUtil.prefsName, SharePreferencesUtil.onlyNoFullKey, true);
                	if (onlyflag) {
						mOnlynotFull.setImageResource(R.drawable.sound_selecor);
					}else{
						mOnlynotFull.setImageResource(R.drawable.sound);
					}
                	String url=cinyiInquiryBaseInfoJson.content.roomImg;
                    // The image URL is fileDownloadUrl followed by the stored path and "/press";
                    // for the path "a/b" it ends in "a/b/press".
                    if(!StringUtil.isBlank(url)){
                        String icon=AppConfig.fileDownloadUrl+url+"/press";
                        ImageLoader2.displayImage(mHeadUrl,icon,mHeadUrl.getWidth(),mHeadUrl.getHeight());
                    }
                    int status=cinyiInquiryBaseInfoJson.content.status;
                    // Status 1 hides the close marker and 0 shows it; any other value leaves it as
                    // it was.
                    if (status==1) {
                    	mClose.setVisibility(View.GONE);
					}else if (status==0) {
						mClose.setVisibility(View.VISIBLE);
					}
                	mName.setText(cinyiInquiryBaseInfoJson.content.roomTitle);
                	mInquiryCount.setText(""+cinyiInquiryBaseInfoJson.content.inquiryCount);
                	mAnswerCount.setText(""+cinyiInquiryBaseInfoJson.content.answerCount);
                	mMemberCount.setText(""+cinyiInquiryBaseInfoJson.content.memberCount);
                	String ts = cinyiInquiryBaseInfoJson.content.tags;
                	// All slots are hidden first, so a later refresh with fewer tags does not
                	// leave old names showing.
                	for (int i = 0; i < tv.length; i++) {
                		tv[i].setVisibility(View.GONE);
                	}
                	// Tags are comma-separated numeric ids, and blank pieces are skipped. So
                	// "4,,9" fills slots 1 and 2 with the names for 4 and 9 and leaves slot 3
                	// hidden.
                	if(!StringUtil.isBlank(ts)){
                 	   String[] tt_sts = ts.split(",");
                 		int tmp_count=0;
                 		// A non-numeric piece, or more non-blank pieces than slots, throws inside
                 		// the loop. The catch ends the filling at that point and keeps the slots
                 		// already filled.
                 		try {
                 			for (int i = 0; i < tt_sts.length; i++) {
                			   if (!StringUtil.isBlank(tt_sts[i])) {
                				   String tag_name=tagHelper.getSpecialtyName(Integer.valueOf(tt_sts[i]));
                				   tv[tmp_count].setVisibility(View.VISIBLE);
                				   tv[tmp_count].setText(tag_name);
                				   tmp_count++;
                			   }
        					}
						} catch (Exception e) {
							e.printStackTrace();
						}
                	   
                	}
                	mLeader.setText(cinyiInquiryBaseInfoJson.content.manager);
                	myRole=cinyiInquiryBaseInfoJson.content.myRole ;
                	// Roles "21", "11" and "31" follow the same logic. With the bottom bar shown,
                	// the bottom button becomes the join button with flag 1. Otherwise the leader
                	// section shows, and the manage entry is visible only for "21". A role other
                	// than these three or "0" changes none of these views.
                	if (myRole.equals("21")) {
                		if (mBootomView.getVisibility()==View.VISIBLE) {
                			mLeadView.setVisibility(View.GONE);
                			mBootmButton.setOnClickListener(this);
                			bootom_flag=1;
                			mBootmButton.setText(R.string.cinyiinquiry_add_bootom_join);
                		}else {
                			mLeadView.setVisibility(View.VISIBLE);
                			mManageView.setVisibility(View.VISIBLE);
						}
					}else if (myRole.equals("11")||myRole.equals("31")) {
						if (mBootomView.getVisibility()==View.VISIBLE) {
                			mLeadView.setVisibility(View.GONE);
                			mBootmButton.setOnClickListener(this);
                			bootom_flag=1;
                			mBootmButton.setText(R.string.cinyiinquiry_add_bootom_join);
                		}else {
                			mLeadView.setVisibility(View.VISIBLE);
                			mManageView.setVisibility(View.GONE);
                		}
					}else if (myRole.equals("0")) {
						mLeadView.setVisibility(View.GONE);
						if (mBootomView.getVisibility()==View.VISIBLE) {
                            bootom_flag=2;
            			    mBootmButton.setText(R.string.cinyiinquiry_add_bootom);
            			    if (status==0) {
            			    	mBootmButton.setOnClickListener(null);
            			    	mBootmButton.setBackgroundResource(R.drawable.grey_oval_background);
    						}else if (status==1) {
    							mBootmButton.setOnClickListener(this);
    							mBootmButton.setBackgroundResource(R.drawable.button_blue_selector);
    						}
                        }		
					}
                	// The timestamp is read as milliseconds by Date and then shown in the
                	// "yyyy-MM-dd HH:mm" pattern.
                	mCreateTime.setText(DateUtil.formatDateWithPattern(new Date(cinyiInquiryBaseInfoJson.content.timestamp), "yyyy-MM-dd HH:mm"));
                	// The member entry text is built from the string resource with memberCount
                	// filled in.
                	mMember.setText(getString(R.string.cinyiinquiry_set_member, cinyiInquiryBaseInfoJson.content.memberCount));
                	mSummary.setText(cinyiInquiryBaseInfoJson.content.roomSummary);
                }
            } else {
                showToast(NetErrorMessages.getErrorMessage());
            }
            break;
        }
		case REQUEST_QUIT: {
            // Success means baseJson's header status is 1. Then the confirm dialog closes, result
            // code 111 is set for the caller, and the screen finishes. A header status other than
            // 1 does nothing.
            if (resStatus == 1) {
                if (baseJson != null && baseJson.header != null
                        && baseJson.header.status == 1) {
                	if (dialog!=null) {
						dialog.dismiss();
					}
					setResult(111);
				    finish();
                }
            } else {
                showToast(NetErrorMessages.getErrorMessage());
            }
            break;
        }
        default:
            break;
        }
    }

	/**
	 * The popup is built once and reused; the quit button's visibility follows the role loaded
	 * each time it is opened.
	 */
	private void popWindow(View view) {
		if (mPopupWindow == null) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View layout = inflater.inflate(R.layout.photo_popupwindow, null);
			Button camera = (Button) layout.findViewById(R.id.camera_bt);
			Button album = (Button) layout.findViewById(R.id.album_bt);
			Button cancel = (Button) layout.findViewById(R.id.cancel_bt);
			camera.setText(R.string.cinyiinquiry_share);
			album.setText(R.string.cinyiinquiry_quit);
			// 设置按钮监听
			camera.setOnClickListener(this);
			album.setOnClickListener(this);
			cancel.setOnClickListener(this);
			layout.findViewById(R.id.white_TV).setOnClickListener(new BaseInfoPopupClickListener(this));
			// 创建一个PopuWidow对象
			mPopupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		// Roles "11" and "21" hide the quit button and "31" shows it. Any other role keeps the
		// visibility from the previous opening.
		Button album = (Button) mPopupWindow.getContentView().findViewById(R.id.album_bt);
		if("11".equals(myRole) || "21".equals(myRole)){
			album.setVisibility(View.GONE);
		}else if("31".equals(myRole)){
			album.setVisibility(View.VISIBLE);
		}
		// Focusable, a background drawable and outside-touchable are set together so the popup
		// closes on a touch outside it.
		mPopupWindow.setFocusable(true);
		BitmapDrawable popbg = new BitmapDrawable();
		mPopupWindow.setBackgroundDrawable(popbg);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.update();
		mPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
	}
    
    /**
     * Asks to remove the current user, whose uid comes from preferences, from this room with type
     * "1". The reply arrives as REQUEST_QUIT.
     */
    private void quitData() {
		List<RequestParameter> requestParameters = new ArrayList<RequestParameter>();
		requestParameters.add(new RequestParameter("roomId",""+ roomId));
		requestParameters.add(new RequestParameter("memberUid",""+ SharePreferencesUtil.getUid(this)));
		requestParameters.add(new RequestParameter("type", "1"));
	    startHttpRequst("POST", AppConfig.quitCinyiRoomUrl, requestParameters, true, REQUEST_QUIT, true, true);
	}
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
		case R.id.onlynotfull:
			// Toggles the same preference the info callback reads, which defaults to true. True
			// becomes false with the sound icon, and false becomes true with sound_selecor, so the
			// icon and the stored value stay matched.
			boolean flag=SharePreferencesUtil.getBooleanPref(CinyiInquiryBaseInfoActivity.this, SharePreferencesUtil.prefsName, SharePreferencesUtil.onlyNoFullKey, true);
		    if (flag) {
		    	mOnlynotFull.setImageResource(R.drawable.sound);
		    	SharePreferencesUtil.putBooleanPref(this, SharePreferencesUtil.prefsName, SharePreferencesUtil.onlyNoFullKey, false);
		    }else {
		    	mOnlynotFull.setImageResource(R.drawable.sound_selecor);
		    	SharePreferencesUtil.putBooleanPref(this, SharePreferencesUtil.prefsName, SharePreferencesUtil.onlyNoFullKey, true);
		    }
            break;
        case R.id.cinyiinquiry_manage_view:
            startActivity(new Intent(this,CinyiRoomManagerActivity.class).putExtra("roomId", roomId));
            break;
        case R.id.cinyiinquiry_member_view:
            Intent memberintents = new Intent(this,CinyiMemberListActivity.class);
            memberintents.putExtra("isDoctor", true);
            memberintents.putExtra("roomId", roomId);
            startActivity(memberintents);
            break;
        case R.id.cinyiinquiry_qrcode_view:
            Intent intents = new Intent(this,MyQrCodeActivity.class);
            intents.putExtra("qrcode_tag",QrCodeFlag);
            intents.putExtra("roomId",roomId);
            startActivity(intents);
            break;
		case R.id.bottom_inquiry:
			// With flag 0, before the info arrives or for roles that never set it, a tap does
			// nothing.
			if (bootom_flag==1) {
				Intent iintent=new Intent(this,CinyiInquiryInfoActivity.class);
				iintent.putExtra("roomId", roomId);
				iintent.putExtra("name", mName.getText().toString());
				startActivity(iintent);
			}else if (bootom_flag==2) {
				// A certification level of 1 or lower blocks applying. For example, level 1 shows
				// the toast and stops, while level 2 opens ApplyCinyiRoomActivity.
				if(SharePreferencesUtil.getCertification(this) <= 1){
				    showToast(R.string.cinyiinquiry_no_certification);
				    return ;
				}
				Intent intent = new Intent(CinyiInquiryBaseInfoActivity.this,ApplyCinyiRoomActivity.class);
				intent.putExtra("roomId", roomId);
				startActivity(intent);
			}
			break;

			// The confirm dialog's ok button sends the quit request; the dialog stays open until
			// that request succeeds.
			case R.id.ok:
				quitData();
				break;
		// The share entry opens friend selection for this room and then closes the popup.
		case R.id.camera_bt:
			startActivity(new Intent(this,SelectFriendActivity.class).putExtra("roomId", roomId));
			if (mPopupWindow != null && mPopupWindow.isShowing()) {
				mPopupWindow.dismiss();
			}
			break;
		// The quit entry opens the confirmation dialog instead of quitting at once.
		case R.id.album_bt: //退出群
			shareDialog();
			break;
		case R.id.cancel_bt:
			if (mPopupWindow != null && mPopupWindow.isShowing()) {
				mPopupWindow.dismiss();
			}
			break;
			case R.id.cancel:
				if (dialog!=null) {
					dialog.dismiss();
				}
				break;
        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before initViews, and initViews must come before the visibility
        // changes below.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cinyiinquiry_baseinfo_main);
        initViews();
        // The helper must exist before the first info reply, and that reply can only come after
        // onResume.
        tagHelper = new SpecialtyDao(this);
		roomId = getIntent().getIntExtra("roomId", 0);
		bootom_type=getIntent().getIntExtra("type", 0);
		if (bootom_type==1) {
			mLeadView.setVisibility(View.GONE);
			mBootomView.setVisibility(View.VISIBLE);
			// initViews already called setRightView(). Type 1 calls setRightView(false)
			// afterwards, and the else branch repeats the initViews setup.
			setRightView(false);
		}else {
			mLeadView.setVisibility(View.VISIBLE);
			mBootomView.setVisibility(View.GONE);
			setRightView();
	        setRightIconImage(R.drawable.main_right);
		}
    }

    @Override
    protected void onResume() {
        super.onResume();
    	// This runs on every resume, so counts, role and buttons are reloaded after returning from
    	// the manage, member, apply or share screens.
    	getBaseinfoData();
    }

    @Override
    public void onRightViewClickListener(View view) {
        // The popup is anchored to the tapped view but shown at the bottom of the window.
        popWindow(view);
    }

	/**
	 * Builds the quit confirmation. The Dialog object is reused, but its content view is inflated
	 * again on each call. Its ok and cancel buttons go to onClick, where ok calls quitData and
	 * cancel dismisses.
	 */
	public void shareDialog(){
		if(dialog==null){
			dialog = new Dialog(CinyiInquiryBaseInfoActivity.this,
					R.style.weltanexCommonDialog);
		}
		View view =  getLayoutInflater().inflate(R.layout.prompt_share_to, null);
		final ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
		view.findViewById(R.id.ok).setOnClickListener(this);
		view.findViewById(R.id.cancel).setOnClickListener(this);
		TextView dialog_title = (TextView)view.findViewById(R.id.dialog_title);
		dialog_title.setText(R.string.cinyiinquiry_quit_sure);
		dialog.setContentView(view,layoutParams);
		// Touches outside the dialog do not close it.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
}
