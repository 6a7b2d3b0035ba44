/*
 * Paged list of the records of one patient card, whose id comes from the cardId extra. initViews
 * requests the first page at seven rows per page. onCallback replaces records for page 1 and
 * appends later pages, and onLoad fetches the next page when the list asks. The right title button
 * toggles the adapter's delete mode. The adapter reports clicks through onClickItem, which opens
 * an image in ImageDetailsActivity or posts a delete request. mRecordInfo keeps the clicked record
 * so the delete reply can remove it from the adapter.
 */
package com.weltanex.android.app.activity.patient;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.weltanex.android.app.CommonTitleActivity;
import com.weltanex.android.app.ImageDetailsActivity;
import com.weltanex.android.app.R;
import com.weltanex.android.app.adapter.PatientRecordAdapter;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.model.PatientRecordInfo;
import com.weltanex.android.app.net.NetErrorMessages;
import com.weltanex.android.app.net.utils.RequestParameter;
import com.weltanex.android.app.protocol.json.PatientRecordInfoJson;
import com.weltanex.android.app.util.StringUtil;
import com.weltanex.android.app.widget.AutoListView;

import java.util.ArrayList;
import java.util.List;

public class PatientRecordActivity extends CommonTitleActivity implements PatientRecordAdapter.RecordItemClickListener, AutoListView.OnLoadListener {

	private static final long serialVersionUID = 1L;

	/**
	 * Request codes that let onCallback tell a page reply from a delete reply.
	 */
	private static final int PATIENT_RECORD_CODE = 1024;

	private static final int PATIENT_DEL_RECORD_CODE = 1025;

	private AutoListView mListView;

	private PatientRecordAdapter mRecordAdapter;

	private View mEmptyView;

	/**
	 * Flipped by the right button; true while the adapter shows its delete controls.
	 */
	private boolean isModeDelete = false;
	
	/**
	 * Record from the latest onClickItem; the delete reply removes whatever record this holds when
	 * the reply arrives.
	 */
	private PatientRecordInfo mRecordInfo;

	private String mCardId;

	/**
	 * Server's total page count, 0 until a successful reply; mCurrentPage below is the next page
	 * to request.
	 */
	private int mTotelPage = 0;

	private int mCurrentPage = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.patient_record_main);
		initViews();
	}

	private void getPatientRecordData(int curPage) {
		List<RequestParameter> requestParamList = new ArrayList<RequestParameter>();
		requestParamList.add(new RequestParameter("cardId", mCardId));
		requestParamList.add(new RequestParameter("page", "" + curPage));
		requestParamList.add(new RequestParameter("rows", "7"));

		startHttpRequst("POST",
				AppConfig.getPatientRecordUrl, requestParamList, false,
				PATIENT_RECORD_CODE, true, true);
	}

	private void initViews() {
		loadTitileView();
		setHeaderTitle(R.string.patient_all_record);
		setRightText(R.string.patient_edit);
		// The edit button stays hidden until a page with at least one record has arrived.
		setRightButtonVisible(false);
		mListView = (AutoListView) findViewById(R.id.patient_record_list);
		mEmptyView = findViewById(R.id.empty_patient_view);
		mRecordAdapter = new PatientRecordAdapter(this);
		mListView.setAdapter(mRecordAdapter);
		mListView.setLoadEnable(true);
		mListView.removeHeaderView(mListView.headerView);
		mListView.setOnLoadListener(this);
		Intent intent = getIntent();
		mCardId = intent.getStringExtra("cardId");
		mRecordAdapter.setOnClickItemListener(this);
		getPatientRecordData(mCurrentPage);
	}

	// 申请删除病例
	private void setDelateRecord(int recordId) {
		// The record leaves the list only when onCallback sees a success header for this request.
		List<RequestParameter> requestParamList = new ArrayList<RequestParameter>();
		requestParamList.add(new RequestParameter("recordId", recordId + ""));
		startHttpRequst("POST",
				AppConfig.deleteCourseRecordUrl, requestParamList, false,
				PATIENT_DEL_RECORD_CODE, true, true);
	}

	@Override
	public void onCallback(String response, int requestCode, int resStatus) {
		super.onCallback(response, requestCode, resStatus);
		if (requestCode == PATIENT_RECORD_CODE) {
			if (resStatus == 1) {
				PatientRecordInfoJson recordInfoJson = gson.fromJson(response, PatientRecordInfoJson.class);
				if (recordInfoJson != null && recordInfoJson.header != null && recordInfoJson.header.status == 1) {
					ArrayList<PatientRecordInfo> recordList = recordInfoJson.content.recordList;
					mTotelPage = recordInfoJson.content.totalPage;
					// Page 1 replaces the records; later pages append and end the list's loading
					// state.
					if (mCurrentPage == 1) {
						mRecordAdapter.setRecords(recordList);
					} else {
						mRecordAdapter.addRecords(recordList);
						mListView.onLoadComplete();
					}

					// Example: totalPage 2 moves mCurrentPage to 2 after page 1; after page 2 it
					// stays and loading stops. A reply with totalPage 0 stops loading at once.
					if (mCurrentPage >= mTotelPage) {
						mListView.setLoadEnable(false);
					} else {
						mCurrentPage += 1;
					}
					mRecordAdapter.notifyDataSetChanged();
					// This branch only ever shows the edit button; it is hidden again in the
					// delete branch once the last record goes.
					if (mRecordAdapter.getCount() != 0) {
						setRightButtonVisible(true);
						mEmptyView.setVisibility(View.GONE);
						mListView.setVisibility(View.VISIBLE);
					} else {
						mEmptyView.setVisibility(View.VISIBLE);
						mListView.setVisibility(View.GONE);
					}
				} else if (mRecordAdapter.getCount() != 0) {
					mListView.onLoadComplete();
				} else {
					mEmptyView.setVisibility(View.VISIBLE);
					mListView.setVisibility(View.GONE);
				}
			} else {
				showToast(NetErrorMessages.getErrorMessage());
				if (mRecordAdapter.getCount() != 0) {
					mListView.onLoadComplete();
				} else {
					mEmptyView.setVisibility(View.VISIBLE);
					mListView.setVisibility(View.GONE);
				}
			}
		} else if (requestCode == PATIENT_DEL_RECORD_CODE) {
			// baseJson is not assigned in this class; it is read after super.onCallback has run on
			// this response.
			if (baseJson.header != null && baseJson.header.status == 1) {
				mRecordAdapter.removeRecord(mRecordInfo);
				showToast(R.string.patient_delete_success_msg);
				// Removing the last record swaps to the empty view and hides the edit button.
				if(mRecordAdapter.getCount() == 0){
					mEmptyView.setVisibility(View.VISIBLE);
					mListView.setVisibility(View.GONE);
					setRightButtonVisible(false);
				}
			} else {
				showToast(NetErrorMessages.getErrorMessage());
			}
		}
	}

	@Override
	public void onRightButtonClickListener(View view) {
		super.onRightButtonClickListener(view);
		// Each tap flips the mode and relabels the button between edit and finish, then redraws
		// the rows.
		isModeDelete = !isModeDelete;
		if (isModeDelete) {
			setRightText(R.string.text_finish);
		} else {
			setRightText(R.string.patient_edit);
		}
		mRecordAdapter.setDeleteMode(isModeDelete);
		mRecordAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onClickItem(View view, int position) {
		// Every click, on an image or on delete, first records the clicked item, which the delete
		// reply later relies on.
		mRecordInfo = (PatientRecordInfo) mRecordAdapter.getItem(position);
		String picUrl = mRecordInfo.picUrl;
		switch (view.getId()) {
		case R.id.record_img_1:
			// picUrl holds pipe-separated file names, and each of the four image views passes its
			// own 0-based index into them.
			showDetailPhoto(0, picUrl.split("\\|"));
			break;
		case R.id.record_img_2:
			showDetailPhoto(1, picUrl.split("\\|"));
			break;
		case R.id.record_img_3:
			showDetailPhoto(2, picUrl.split("\\|"));
			break;
		case R.id.record_img_4:
			showDetailPhoto(3, picUrl.split("\\|"));
			break;
		case R.id.patient_delete_img:
			setDelateRecord(mRecordInfo.recordId);
			break;
		default:
			break;
		}
	}

	/**
	 * Joins one download URL per name, each built as fileDownloadUrl + name + "/press|", into one
	 * string and passes it with a start index. ipos takes index only when index lies within pics,
	 * else it stays 0. Example: pics {a, b} with index 1 gives two URLs and index 1.
	 */
	private final void showDetailPhoto(int index, String[] pics) {
		Intent mIntent = new Intent(this, ImageDetailsActivity.class);
		String image = "";
		int ipos = 0;
		for (int i = 0; i < pics.length; i++) {
			image += (AppConfig.fileDownloadUrl + pics[i] + "/press|");
			if (index == i)
				ipos = i;
		}
		if (!StringUtil.isBlank(image)) {
			mIntent.putExtra("index", ipos);
			mIntent.putExtra("images", image);
			startActivity(mIntent);
		}
	}

	@Override
	public void onLoad() {
		// When the page count is exhausted, a load request just ends the loading state and
		// disables further loads.
		if (mCurrentPage <= mTotelPage) {
			getPatientRecordData(mCurrentPage);
		} else {
			mListView.onLoadComplete();
			mListView.setLoadEnable(false);
		}
	}
}
