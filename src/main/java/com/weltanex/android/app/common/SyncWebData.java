/*
 * Pulls the signed-in user's inquiry list from the server one page at a time and writes each
 * inquiry's do-not-disturb flag through ChatDataManager. syncInquiryList picks the list by user
 * role and starts at page 1 by sending the request code to mHandler. Each successful reply
 * advances mPage and sends the same code again until totalPage is reached. The singleton's mPage
 * is the only state carried between pages, so a new syncInquiryList restarts the paging from page
 * 1.
 */
package com.weltanex.android.app.common;

import android.os.Handler;

import com.google.gson.Gson;
import com.weltanex.android.app.im.InquiryProvider;
import com.weltanex.android.app.model.InquiryJoin;
import com.weltanex.android.app.model.InquiryRecord;
import com.weltanex.android.app.net.AsyncHttpPost;
import com.weltanex.android.app.net.NetManager;
import com.weltanex.android.app.net.ThreadCallBack;
import com.weltanex.android.app.net.utils.RequestParameter;
import com.weltanex.android.app.protocol.json.InquiryJoinJson;
import com.weltanex.android.app.protocol.json.InquiryRecordJson;
import com.weltanex.android.app.util.Logger;
import com.weltanex.android.app.util.SharePreferencesUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Copies the do-not-disturb flag of each of the user's inquiries into the local inquiry table,
 * page by page, so that notices of muted inquiries stay silent.
 */
public final class SyncWebData implements ThreadCallBack {
	private static final String TAG = SyncWebData.class.getSimpleName();
	/**
	 * Each request code serves as the handler message code and as the AsyncHttpPost request code,
	 * so a reply tells which JSON shape to parse and which list to ask for next.
	 */
	private static final int REQUEST_USER_LIST = 1;
	private static final int REQUEST_DOCTOR_LIST = 2;
	private static SyncWebData mInstance = null;
	private final Handler mHandler = new SyncWebDataHandler(this);
	private final Gson mGson = new Gson();
	private int mPage = 1;

	private SyncWebData() {
	}

	public static synchronized SyncWebData getInstance() {
		if (mInstance == null) {
			mInstance = new SyncWebData();
		}
		return mInstance;
	}

	/**
	 * @param clear true after a login by hand: the flags kept for the last account are dropped
	 *            first
	 */
	public void syncInquiryList(boolean clear) {
		// Deleting every row of the inquiry table, with no selection, before the first page keeps
		// none of the previous account's flags.
		if (clear) {
			MyApplication.appContext.getContentResolver().delete(
					InquiryProvider.CONTENT_URI, null, null);
		}
		mPage = 1;
		// A role above 0 takes the medical-staff list; 0 or below takes the user list.
		mHandler.sendEmptyMessage(SharePreferencesUtil
				.getUserRole(MyApplication.appContext) > 0 ? REQUEST_DOCTOR_LIST
				: REQUEST_USER_LIST);
	}

	void getInquiryList() {
		request(AppConfig.getInquiryListUrl, REQUEST_USER_LIST);
	}

	void getDoctorInquiryList() {
		request(AppConfig.getMedicalStaffInquiryListUrl, REQUEST_DOCTOR_LIST);
	}

	private void request(String url, int code) {
		List<RequestParameter> params = new ArrayList<RequestParameter>();
		params.add(new RequestParameter("type", "0"));
		params.add(new RequestParameter("page", String.valueOf(mPage)));
		setParams(params);
		NetManager.getInstance().addRequest(
				new AsyncHttpPost(this, url, params, false, "", false, code));
	}

	/**
	 * Adds the app-wide fields and the stored uid and token; the uid is turned into text by
	 * appending an empty string.
	 */
	private void setParams(List<RequestParameter> params) {
		params.add(new RequestParameter("appId", "2"));
		params.add(new RequestParameter("appBuildCode", AppConfig.appBuildCode));
		params.add(new RequestParameter("appVersion", AppConfig.appVersion));
		params.add(new RequestParameter("channel", AppConfig.androidId));
		params.add(new RequestParameter("deviceInfo", AppConfig.platformName));
		params.add(new RequestParameter("deviceId", AppConfig.deviceId));
		params.add(new RequestParameter("uid", SharePreferencesUtil
				.getUid(MyApplication.appContext) + ""));
		params.add(new RequestParameter("token", SharePreferencesUtil
				.getToken(MyApplication.appContext)));
	}

	@Override
	public void onCallbackFromThread(String response, int requestCode,
			int resStatus) {
		Logger.logDebug(TAG, "requestCode=" + requestCode + ";resStatus=" + resStatus);
		// Any status but 1 means no reply arrived, and the sync stops at this page.
		if (resStatus != 1) {
			return;
		}
		int totalPage = 0;
		try {
			if (requestCode == REQUEST_USER_LIST) {
				InquiryRecordJson json = mGson.fromJson(response, InquiryRecordJson.class);
				if (json == null || json.header == null || json.header.status != 1
						|| json.content == null || json.content.inquiryList == null) {
					return;
				}
				for (InquiryRecord record : json.content.inquiryList) {
					ChatDataManager.changeDisturbStatus(record.inquiryId, record.isDisturb);
				}
				totalPage = json.content.totalPage;
			} else {
				InquiryJoinJson json = mGson.fromJson(response, InquiryJoinJson.class);
				if (json == null || json.header == null || json.header.status != 1
						|| json.content == null || json.content.inquiryList == null) {
					return;
				}
				for (InquiryJoin join : json.content.inquiryList) {
					ChatDataManager.changeDisturbStatus(join.inquiryId, join.isDisturb);
				}
				totalPage = json.content.totalPage;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		// 还有下一页时继续同步
		if (mPage < totalPage) {
			mPage++;
			mHandler.sendEmptyMessage(requestCode);
		}
	}
}
