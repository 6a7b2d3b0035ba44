/*
 * Paged list of all patient cards. onResume resets to page 1 and requests it, and onCallback
 * replaces the adapter's cards for page 1 or appends later pages. onLoad fetches the next page
 * when the AutoListView asks for more. After each applied page mCurrentPage advances while more
 * pages remain, otherwise loading is switched off. Tapping a row opens PatientCardInfoActivity
 * with that card's id.
 */
package com.weltanex.android.app.activity.patient;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.weltanex.android.app.CommonTitleActivity;
import com.weltanex.android.app.R;
import com.weltanex.android.app.adapter.PatientCardAdapter;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.model.PatientCard;
import com.weltanex.android.app.net.NetErrorMessages;
import com.weltanex.android.app.net.utils.RequestParameter;
import com.weltanex.android.app.protocol.json.PatientCardListJson;
import com.weltanex.android.app.widget.AutoListView;

import java.util.ArrayList;
import java.util.List;

public class PatientManageActivity extends CommonTitleActivity implements
		AdapterView.OnItemClickListener, AutoListView.OnLoadListener {

	private static final long serialVersionUID = 1L;
	private static final int PATIENT_MANAGE_CODE = 1100;
	/**
	 * Next page to request, starting at 1; mTotelPage is the server's page count, 0 until a
	 * successful reply.
	 */
	private int mCurrentPage = 1;
	private int mTotelPage = 0;// 总页数

	private PatientCardAdapter mAdapter;
	AutoListView listView;
	private View mEmptyView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.patient_manage_main);
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each return to the screen reloads from page 1 and re-enables loading, so changes made on
		// other screens show up.
		mCurrentPage = 1;
		listView.setLoadEnable(true);
		getCardList(mCurrentPage);
	}

	private void getCardList(int page) {
		List<RequestParameter> params = new ArrayList<RequestParameter>();
		params.add(new RequestParameter("page", String.valueOf(page)));
		params.add(new RequestParameter("type", "0"));//全部档案
		// Fixed page size of 50 cards per request.
		params.add(new RequestParameter("rows", "50"));
		startHttpRequst("POST",
				AppConfig.getPatientCardListUrl, params, false, PATIENT_MANAGE_CODE,
				true, false);
	}

	private void showEmptyView() {
		// The empty view shows when the server reported no pages or the adapter holds no cards,
		// e.g. totalPage 0 with an empty list.
		if (mTotelPage == 0 || mAdapter.getCount() == 0) {
			mEmptyView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		} else {
			mEmptyView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}
	}

	public void initViews() {
		loadTitileView();
		setHeaderTitle(R.string.patient_card);
		listView = (AutoListView) findViewById(R.id.patient_manage_list);
		mAdapter = new PatientCardAdapter(this);
		listView.setAdapter(mAdapter);
		listView.removeHeaderView(listView.headerView);
		listView.setOnLoadListener(this);
		listView.setOnItemClickListener(this);
		mEmptyView = findViewById(R.id.empty_patient_view);
	}

	@Override
	public void onCallback(String response, int requestCode, int resStatus) {
		if (PATIENT_MANAGE_CODE == requestCode) {
			if (resStatus == 1) {
				PatientCardListJson json = gson.fromJson(response, PatientCardListJson.class);
				if (json != null && json.header != null && json.header.status == 1) {
					mTotelPage = json.content.totalPage;
					ArrayList<PatientCard> cardList = json.content.cardList;
					// Page 1 replaces the cards, which covers the reload from onResume; later
					// pages append and end the list's loading state via onLoadComplete.
					if(mCurrentPage == 1) {
						mAdapter.setCards(cardList);
					} else {
						mAdapter.addCards(cardList);
						listView.onLoadComplete();
					}
					mAdapter.notifyDataSetChanged();
					// Example: totalPage 3 after page 1 moves mCurrentPage to 2; after page 3 it
					// stays 3 and loading is disabled.
					if(mTotelPage > mCurrentPage){
						mCurrentPage += 1;
					} else {
						listView.setLoadEnable(false);
					}
					showEmptyView();
				} else {
					showToast(NetErrorMessages.getErrorMessage());
					showEmptyView();
				}
			} else {
				showToast(NetErrorMessages.getErrorMessage());
				showEmptyView();
				return;
			}
		}
		// super.onCallback runs after this screen's handling and is skipped for a failed request
		// because of the return above.
		super.onCallback(response, requestCode, resStatus);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, PatientCardInfoActivity.class);
		// Passed as a string, matching the "patientCard" extra PatientCardInfoActivity reads.
		intent.putExtra("patientCard", ((PatientCard) mAdapter.getItem(position)).cardId+"");
		startActivity(intent);
	}

	@Override
	public void onLoad() {
		// When the page count is exhausted, a load request just ends the loading state and
		// disables further loads.
		if(mCurrentPage <= mTotelPage){
			getCardList(mCurrentPage);
		} else {
			listView.onLoadComplete();
			listView.setLoadEnable(false);
		}
	}


}
