/*
 * Shows the list of doctors available for video calls for one inquiry. onCreate reads the inquiry
 * id, starts a POST request for the list and attaches an adapter over an empty list. The request
 * result arrives in onCallback, which swaps the server list into the adapter or shows an
 * empty-state image. It also starts a video-service auto-login when the stored state says the user
 * is not logged in.
 */
package com.weltanex.android.app.activity.video;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.weltanex.android.app.CommonTitleActivity;
import com.weltanex.android.app.R;
import com.weltanex.android.app.adapter.VideoMedicalAdapter;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.common.MyApplication;
import com.weltanex.android.app.model.VideoMedical;
import com.weltanex.android.app.net.NetErrorMessages;
import com.weltanex.android.app.net.utils.RequestParameter;
import com.weltanex.android.app.protocol.json.VideoMedicalListJson;
import com.weltanex.android.app.util.SharePreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class MedicalListActivity extends CommonTitleActivity{
	int inquiryId;
	/**
	 * 可视医生列表
	 */
	private ListView mListView;
	VideoMedicalAdapter mAdapter;
	private ArrayList<VideoMedical> mList;
	
	private ImageView mEmptyView;
	
	/**
	 * Request code that ties the list request to its branch in onCallback.
	 */
	private static final int REQUEST_MEDICALLIST = 5001;
	
	private void getMedicalListData() {
		List<RequestParameter> params = new ArrayList<RequestParameter>();
		params.add(new RequestParameter("inquiryId", inquiryId+""));
		startHttpRequst("POST", AppConfig.getVideoDoctorListUrl, params, true, REQUEST_MEDICALLIST, false, true);
	}
	
	private void initViews() {
		loadTitileView();
		setHeaderTitle(R.string.video_medicallist_title);
		
		mListView=(ListView) findViewById(R.id.video_medical_listview);
		
		mEmptyView=(ImageView) findViewById(R.id.video_medical_list_null);
		mEmptyView.setVisibility(View.GONE);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.video_medical_list_main);
		
		initViews();
		
		// The id must be read before getMedicalListData, because the request sends it. A missing
		// extra yields 0.
		inquiryId=getIntent().getIntExtra("inquiryId", 0);
		
		mList=new ArrayList<VideoMedical>();
		getMedicalListData();
		// The adapter starts on the empty list created above; the server result replaces it later
		// through setMedicalList.
		mAdapter=new VideoMedicalAdapter(this, mList);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new MedicalListItemClickListener(this));
		
		if (!SharePreferencesUtil.isVideoLoggedIn(this)) {
			MyApplication.autoLogin();
		}
		
	}
	
	@Override
	public void onCallback(String response, int requestCode, int resStatus) {
		super.onCallback(response, requestCode, resStatus);
		switch (requestCode) {
		case REQUEST_MEDICALLIST:
			if (resStatus == 1) {
				VideoMedicalListJson json=gson.fromJson(response, VideoMedicalListJson.class);
				// A parsed header with a status other than 1 is ignored silently, with no toast
				// and no change of views.
				if (json==null || json.header==null || json.header.status!=1) {
					break;
				}

				// mList now points at the server's list, not the one the adapter was built with,
				// which is why the adapter is updated explicitly below.
				mList=json.content.doctorList;
				// An empty result only toggles visibility and does not pass the empty list to the
				// adapter.
				if (mList.size()==0) {
					mEmptyView.setVisibility(View.VISIBLE);
					mListView.setVisibility(View.GONE);
				}else {
					mEmptyView.setVisibility(View.GONE);
					mListView.setVisibility(View.VISIBLE);
					
					mAdapter.setMedicalList(mList);
					mAdapter.notifyDataSetChanged();
				}
			
			}else {
				// Any resStatus other than 1 shows the generic network error.
				showToast(NetErrorMessages.getErrorMessage());
			}
			
			break;

		default:
			break;
		}
	}
}
