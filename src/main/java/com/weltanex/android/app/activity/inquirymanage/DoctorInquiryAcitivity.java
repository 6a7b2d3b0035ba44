/*
 * Doctor-side home screen that routes to four inquiry halls or back to user mode, and keeps an
 * unread indicator (myDotView) up to date. onCreate builds the views before registering with
 * IQManager and MessageManager, because their callbacks write to myDotView. onIQCallBack can only
 * show the indicator. onResume recalculates it from stored flags and preferences and can also hide
 * it. A guide screen is launched once, on the first create.
 */
package com.weltanex.android.app.activity.inquirymanage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.weltanex.android.app.DoctorGuideActivity;
import com.weltanex.android.app.R;
import com.weltanex.android.app.activity.cinyiinquiry.CinyiInquiryHallActivity;
import com.weltanex.android.app.activity.offline.OfflineHallActivity;
import com.weltanex.android.app.activity.specialistinquiry.SpecialistHallActivity;
import com.weltanex.android.app.activity.tabhost.CommonUserTabhostActivity;
import com.weltanex.android.app.common.AppState;
import com.weltanex.android.app.common.ChatDataManager;
import com.weltanex.android.app.im.ImConfiguration;
import com.weltanex.android.app.im.ImSettings;
import com.weltanex.android.app.im.service.IQMessage;
import com.weltanex.android.app.im.service.MessageManager;
import com.weltanex.android.app.model.ChatInfo;
import com.weltanex.android.app.util.Logger;
import com.weltanex.android.app.util.SharePreferencesUtil;
import com.weltanex.android.app.util.StringUtil;

public class DoctorInquiryAcitivity extends com.weltanex.android.app.CommonTitleActivity
{

	public DoctorInquiryAcitivity()
	{
		// logTag names this class in the debug output of onIQCallBack.
		logTag = "DoctorInquiryAcitivity";
	}

	private void initViews()
	{
		loadTitileView();
		setHeaderTitle(R.string.doctor_inquiry_mine);
		setLeftButtonVisible(false);
		// Each item routes to this activity's onClick, which dispatches by view id.
		findViewById(R.id.doctor_item_1).setOnClickListener(this);
		findViewById(R.id.doctor_item_2).setOnClickListener(this);
		findViewById(R.id.doctor_item_3).setOnClickListener(this);
		findViewById(R.id.doctor_item_4).setOnClickListener(this);
		findViewById(R.id.doctor_enter_user).setOnClickListener(this);
		myDotView = findViewById(R.id.my_dot);
	}

	/**
	 * The base class handles its own views first, then this method dispatches by id; unknown ids
	 * do nothing.
	 */
	public void onClick(View view)
	{
		super.onClick(view);
		switch(view.getId())
		{
		case R.id.doctor_item_1:
			Intent intent = new Intent();
			// Item 1 opens no screen itself; it broadcasts this action for a receiver elsewhere to
			// act on.
			intent.setAction("com.weltanex.android.app.enter_inquiry_hall");
			sendBroadcast(intent);
			return;
		case R.id.doctor_item_2:
			startActivity(new Intent(this, OfflineHallActivity.class));
			return;
		case R.id.doctor_item_3:
			// The certification value stored in preferences must be above 1 to enter this hall;
			// otherwise only a toast is shown.
			if(com.weltanex.android.app.util.SharePreferencesUtil.getCertification(this) > 1)
			{
				startActivity(new Intent(this, CinyiInquiryHallActivity.class));
				return;
			} else
			{
				showToast(R.string.in_cinyiinquiry_no_certification);
				return;
			}
		case R.id.doctor_item_4:
			startActivity(new Intent(this, SpecialistHallActivity.class));
			return;
		case R.id.doctor_enter_user:
			Intent intent1 = new Intent(this, CommonUserTabhostActivity.class);
			// Brings an existing user tab host forward instead of stacking a new one.
			intent1.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent1);
			// The shared AppState flag records the switch out of doctor mode after the user tab
			// host is started.
			AppState.isDoctorMode = false;
			return;
		default:
			return;
		}
	}

	protected void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		setContentView(R.layout.doctor_inquiry_main_layout);
		initViews();
		com.weltanex.android.app.im.service.IQManager.getInstance().addCallBack(this);
		MessageManager.getInstance().addCallBack(this);
		// The default of true opens the guide on the first create, and writing false right after
		// keeps it from opening again while that preference stays stored.
		if(SharePreferencesUtil.getBooleanPref(getApplicationContext(), SharePreferencesUtil.foreverPrefsName, "doctor_guide_show", true))
		{
			startActivity(new Intent(this, DoctorGuideActivity.class));
			SharePreferencesUtil.putBooleanPref(getApplicationContext(), SharePreferencesUtil.foreverPrefsName, "doctor_guide_show", false);
		}
	}

	public void onIQCallBack(Object obj)
	{
		// Two payload kinds are handled, IQ messages and chat messages; any other object is
		// ignored.
		if(IQMessage.class.isInstance(obj))
		{
			com.weltanex.android.app.im.service.IQMessage iqmessage = (com.weltanex.android.app.im.service.IQMessage)obj;
			Logger.logDebug(logTag, (new StringBuilder("callBack content_type=")).append(iqmessage.contentType).append(";type=").append(iqmessage.type).toString());
			// Only types 1, 2, 4, 6, 9 and 11 show the dot; every other type returns without
			// changing it, and nothing here hides it.
			switch(iqmessage.type)
			{
			case 3:
			case 5:
			case 7:
			case 8:
			case 10:
			default:
				return;

			case 1:
			case 2:
			case 4:
			case 6:
			case 9:
			case 11:
				myDotView.setVisibility(View.VISIBLE);
				break;
			}
			return;
		}
		if(ChatInfo.class.isInstance(obj))
		{
			ChatInfo chatinfo = (ChatInfo)obj;
			// A chat shows the dot only when it comes from another uid, its to_suffix is a chat
			// role type and its to_role is not a doctor role.
			if(chatinfo.uid != ImConfiguration.uid && ChatDataManager.isChatRoleType(chatinfo.to_suffix) && !ChatDataManager.isDoctorRole(chatinfo.to_role))
				myDotView.setVisibility(View.VISIBLE);
		}
	}

	protected void onResume()
	{
		super.onResume();
		ImSettings.getFlag("iq_add_friend");
		int shareCardFlag = ImSettings.getFlag("iq_share_card");
		// Commas and spaces are stripped so a stored value such as ", ," counts as blank and does
		// not show the dot.
		String pendingTopicIds = SharePreferencesUtil.getStringPref(this, com.weltanex.android.app.util.SharePreferencesUtil.getUserPrefsName(this), "iq_topic_ids", "").replace(",", "").replace(" ", "");
		SharePreferencesUtil.getStringPref(this, com.weltanex.android.app.util.SharePreferencesUtil.getUserPrefsName(this), "iq_topic_doctor_ids", "").replace(",", "").replace(" ", "");
		int userMessageFlag = ImSettings.getFlag("iq_message_user");
		int systemMessageFlag = ImSettings.getFlag("iq_message_system");
		int evaluationFlag = ImSettings.getFlag("iq_evaluation");
		int newInviteFlag = ImSettings.getFlag("iq_newinvite_user");
		int circleFlag = ImSettings.getFlag("iq_cricle");
		// Any positive flag or a non-blank topic list shows the dot; otherwise it is hidden,
		// clearing a dot that a callback set earlier.
		if(shareCardFlag > 0 || !StringUtil.isBlank(pendingTopicIds) || userMessageFlag > 0 || systemMessageFlag > 0 || newInviteFlag > 0 || evaluationFlag > 0 || circleFlag > 0)
		{
			myDotView.setVisibility(View.VISIBLE);
			return;
		} else
		{
			myDotView.setVisibility(View.GONE);
			return;
		}
	}

	protected void onStart()
	{
		super.onStart();
	}

	/**
	 * Assigned in initViews; the callbacks and onResume expect it to be set.
	 */
	View myDotView;
	String logTag;
}
