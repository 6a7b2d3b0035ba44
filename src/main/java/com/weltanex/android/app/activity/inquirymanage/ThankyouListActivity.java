/*
 * Shows the inquiry's medical staff in a grid and lets the user send each one an appreciation.
 * initViews builds the adapter and requests the appreciated-status list, and onCallback shows
 * either the empty image or the grid from that reply. A tap queues its position and sends an
 * appreciation request. Each reply takes the oldest queued position and, on success, marks that
 * doctor as appreciated and refreshes the grid.
 */
package com.weltanex.android.app.activity.inquirymanage;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.weltanex.android.app.CommonTitleActivity;
import com.weltanex.android.app.R;
import com.weltanex.android.app.adapter.ItemClickListener;
import com.weltanex.android.app.adapter.ThankyouDoctorAdapter;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.model.ThankyouDoctor;
import com.weltanex.android.app.net.NetErrorMessages;
import com.weltanex.android.app.net.utils.RequestParameter;
import com.weltanex.android.app.protocol.json.ThankyouDoctorJson;
import com.weltanex.android.app.util.Logger;
import com.weltanex.android.app.widget.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class ThankyouListActivity extends CommonTitleActivity implements ItemClickListener {
	private ThankyouDoctorAdapter mAdapter;
	private ArrayList<ThankyouDoctor> mDoctorList;
	private MyGridView mGridView;
	private static final int REQUEST_APPRECIATED_STATUS = 2007;
	private static final int REQUEST_APPRECIATIONTO_CODE = 2006;
	private ImageView mEmptyView;
	private View thankyouView;
	
	private int inquiryId;
	/**
	 * -1 until the first tap. Holds the last tapped position.
	 */
	private int mClickPosition = -1;
	/** Positions of sent appreciation requests, oldest first, each taken when its reply arrives. */
	private final ArrayList<Integer> mPendingPositions = new ArrayList<Integer>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.thankyou_list_main);
		// inquiryId must be set before initViews, which sends the status request using it; it is 0
		// when the extra is absent.
		inquiryId = getIntent().getIntExtra("inquiryId", 0);
		initViews();
	}
	/**
	 * Sends only the inquiry id; the reply, handled under REQUEST_APPRECIATED_STATUS, replaces
	 * mDoctorList.
	 */
	private void getThankyouData()
	{
		List<RequestParameter> parameter = new ArrayList<RequestParameter>();
		parameter.add(new RequestParameter("inquiryId",String.valueOf(inquiryId)));
		
		startHttpRequst("POST", AppConfig.getMedicalStaffAppreciatedStatusUrl, parameter, true,
				REQUEST_APPRECIATED_STATUS, true, true);
	}
	
	/**
	 * Sends one appreciation for staffUid. onClick queues the matching position before calling
	 * this, so the reply can be matched back to it.
	 */
	private void setThankMedicalStaff(int staffUid)
	{
		List<RequestParameter> parameter = new ArrayList<RequestParameter>();
		parameter.add(new RequestParameter("inquiryId",String.valueOf(inquiryId)));
		parameter.add(new RequestParameter("staffUid",String.valueOf(staffUid)));
		
		startHttpRequst("POST", AppConfig.appreciationToMedicalStaffUrl, parameter, true,
				REQUEST_APPRECIATIONTO_CODE, true, true);
	}

	public void initViews() {
		loadTitileView();
		// 头标题
		setHeaderTitle(getString(R.string.inquirymanage_thankyou_doctor));
		mGridView = (MyGridView) findViewById(R.id.thankyou_grid_list);
		mAdapter = new ThankyouDoctorAdapter(this);
		mGridView.setAdapter(mAdapter);
		ScrollView scrollView = (ScrollView) this.findViewById(R.id.doctor_sv);
		scrollView.smoothScrollTo(0, 0);
		mEmptyView = (ImageView) this.findViewById(R.id.thankyou_no_imageview);
		thankyouView = this.findViewById(R.id.thankyou_view);
		// The adapter reports taps to this activity's onClick(View, int, int).
		mAdapter.setListener(this);
		// The status request goes out last, once the adapter and both views exist for its reply.
		this.getThankyouData();
	}

	@Override
	public void onCallback(String response, int requestCode, int resStatus) {
		super.onCallback(response, requestCode, resStatus);
		if(requestCode==REQUEST_APPRECIATED_STATUS)
		{
			if (resStatus == 1) {
				ThankyouDoctorJson manageJson = gson.fromJson(
						response, ThankyouDoctorJson.class);
				this.mDoctorList = manageJson.content.staffList;
				// A null staffList is handled like an empty one: the empty image shows and the
				// grid area hides.
				if(mDoctorList!=null)
				{
					if (mDoctorList.size()==0)
					{
						mEmptyView.setVisibility(View.VISIBLE);
						thankyouView.setVisibility(View.GONE);
					}
					else {
						mEmptyView.setVisibility(View.GONE);
						thankyouView.setVisibility(View.VISIBLE);
						mAdapter.setDoctors(mDoctorList);
						mAdapter.notifyDataSetChanged();
					}
				}
				else {
					mEmptyView.setVisibility(View.VISIBLE);
					thankyouView.setVisibility(View.GONE);
				}
			}
			else {
				showToast(NetErrorMessages.getErrorMessage());
			}
		}
		else if (requestCode == REQUEST_APPRECIATIONTO_CODE) {
			// Replies are matched to taps in send order, and the oldest queued position is taken
			// whether or not the request succeeded. With taps at 2 and then 5, the first reply
			// marks position 2. An empty queue gives -1, which the range check below skips.
			int position = mPendingPositions.isEmpty() ? -1 : mPendingPositions.remove(0);
			if (resStatus == 1) {
				// The position must still fall inside the current mDoctorList; otherwise the reply
				// changes nothing.
				if(position >=0 && mDoctorList !=null&&position < mDoctorList.size())
				{
					// Only the local flag changes; the list is not fetched again.
					mDoctorList.get(position).isAppreciated=1;
					mAdapter.setDoctors(mDoctorList);
					mAdapter.notifyDataSetChanged();
				}
			}
			else {
				showToast(NetErrorMessages.getErrorMessage());
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// mDoctorList is null when no status reply arrived or its staffList was null.
		if(mDoctorList !=null)
			mDoctorList.clear();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Taps outside the current list, or before any list arrives, send nothing and queue nothing.
	 * Repeated taps on one doctor each send a request and queue the position again.
	 */
	@Override
	public void onClick(View v, int position, int id) {
		Logger.logDebug("ThankyouListActivity", "onClick () position = "+position);
		mClickPosition = position;
		if(mClickPosition >=0 && mDoctorList !=null&&mClickPosition < mDoctorList.size())
		{
			mPendingPositions.add(mClickPosition);
			this.setThankMedicalStaff(mDoctorList.get(mClickPosition).staffUid);
		}
	}
}
