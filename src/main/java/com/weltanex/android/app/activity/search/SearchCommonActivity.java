/*
 * Lists illness or medication search results, picked by the "type" extra (0 illness, anything else
 * medication), in a list that pages on pull-to-refresh and scroll-to-load. onRefresh resets paging
 * and fetches the first page; onLoad fetches the next one; both go through requestPage and come
 * back in onCallback. onCallback ends the list's refresh or load indicator, records totalPage,
 * then calls setData. setData replaces or appends rows and advances currentPage. listState tells
 * setData and onCallback which of the two actions started the request.
 */
package com.weltanex.android.app.activity.search;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.weltanex.android.app.R;
import com.weltanex.android.app.adapter.CommonAdapter;
import com.weltanex.android.app.base.BaseActivity;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.model.Illness;
import com.weltanex.android.app.model.Medication;
import com.weltanex.android.app.net.NetErrorMessages;
import com.weltanex.android.app.net.utils.RequestParameter;
import com.weltanex.android.app.protocol.json.SearchIllnessListJson;
import com.weltanex.android.app.protocol.json.SearchMedicationListJson;
import com.weltanex.android.app.util.ClearEditText;
import com.weltanex.android.app.util.DeviceUtil;
import com.weltanex.android.app.util.Logger;
import com.weltanex.android.app.util.StringUtil;
import com.weltanex.android.app.widget.AutoListView;

import java.util.ArrayList;
import java.util.List;

public class SearchCommonActivity extends BaseActivity implements AutoListView.OnLoadListener,AutoListView.OnRefreshListener {
	private static final long serialVersionUID = 1L;
	AutoListView listView;
	TextView tipView;
	TextView cancelView;
	/**
	 * Count of pages already received; requestPage asks for currentPage + 1, so page numbers on
	 * the wire start at 1.
	 */
	int currentPage=0;
	int totalPage;
	int pageSize=20;
	// 0: refreshing, 1: loading more
	int listState = -1;
	int type=0;
	
	/**
	 * Not set anywhere in this class; onRefresh does nothing while it is blank.
	 */
	String keyword;
	
	ArrayList<Illness> illnessList;
	ArrayList<Medication> medicationList;
	
	CommonAdapter adapter;
	
	ClearEditText searchInput;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_common_main);
		type=getIntent().getIntExtra("type", 0);
		listView = (AutoListView) findViewById(R.id.search_listview);
		tipView = (TextView) findViewById(R.id.listTip);
		searchInput=(ClearEditText) findViewById(R.id.search_search);
		
		cancelView=(TextView) findViewById(R.id.search_cancel);
		cancelView.setOnClickListener(this);
		
		adapter = new CommonAdapter(this);
		adapter.mode = type;
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new SearchCommonItemClickListener(this));
		// The load-more footer starts removed; onRefresh adds it back once totalPage is above one.
		listView.removeFooterView(listView.footerView);
		listView.setOnLoadListener(this);
		listView.setOnRefreshListener(this);
		
		searchInput.setOnEditorActionListener(new SearchCommonEditorActionListener(this));
		searchInput.addTextChangedListener(new SearchCommonTextWatcher(this));
	}
	
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private void setData(ArrayList list) {
		Logger.logDebug("SearchCommonActivity", "---setData---mCurrentPage="
				+ currentPage+";mListState="+this.listState);
		// Taken before currentPage can be advanced below, so the visibility check at the end still
		// knows whether this response was a later page.
		final boolean laterPage = this.currentPage > 0;
		// Page 0 replaces the stored list; later pages append only for a load-more with data, so a
		// null later page leaves the rows as they are.
		if (this.currentPage == 0 ) {
			if (this.listState == 0) {
				this.listView.onRefreshComplete();
			}
			if(type==0){
				illnessList=list;
				adapter.illnesses = illnessList;
			}else{
				medicationList=list;
				adapter.medications = medicationList;
			}
		} else {
			if(medicationList==null){
				medicationList=new ArrayList();
			}
			if(listState==1 && list != null){
				if(type==0){
					illnessList.addAll(list);
					adapter.illnesses = illnessList;
				}else{
					medicationList.addAll(list);
					adapter.medications = medicationList;
				}
				this.listView.onLoadComplete();
			}
		}

		// totalPage is set by onCallback before this runs. With totalPage 3: the first page takes
		// currentPage from 0 to 1, the next to 2, and at 2 loading is turned off. A null list on a
		// page that is not the last leaves currentPage unchanged, so the next load asks for the
		// same page again.
		if (this.currentPage >= this.totalPage - 1) {
			this.listView.setLoadEnable(false);
			this.listView.removeFooterView(this.listView.footerView);
		} else if (list != null) {
			this.currentPage += 1;
		}

		
		// A null or empty first page hides the list and shows the not-found tip; a later page
		// keeps the earlier results visible.
		if ((list != null && list.size() > 0) || laterPage) {
			DeviceUtil.hideKeyboard(this);
			listView.setVisibility(View.VISIBLE);
			tipView.setVisibility(View.GONE);
			adapter.notifyDataSetChanged();
		}else{
			listView.setVisibility(View.GONE);
			if(type==0){
				tipView.setText(R.string.search_search_illness_null);
			}else{
				tipView.setText(R.string.search_search_drug_null);
			}
			tipView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Both kinds use request code 1; onCallback tells them apart by type, not by the code.
	 */
	final void requestPage() {
		List<RequestParameter> params = new ArrayList<RequestParameter>();
		params.add(new RequestParameter("page", currentPage + 1 + ""));
		params.add(new RequestParameter("rows", pageSize + ""));
		// String concatenation sends a null keyword as the text "null".
		params.add(new RequestParameter("keyword",keyword+""));
		if(type==0){
			this.startHttpRequst("POST",
					AppConfig.searchIllnessListUrl, params, false, 1, true, false);
		}else{
			this.startHttpRequst("POST",
					AppConfig.searchMedicationListUrl, params, false, 1, true, false);
		}
	}
	
	@Override
	public void onLoad() {
		// Loads only while currentPage is below totalPage and the network is up; otherwise it ends
		// the indicator and turns loading off.
		if ((this.currentPage < this.totalPage)
				&& (DeviceUtil.isNetworkAvailable(this)==true)) {
			this.listState = 1;
			this.requestPage();
		} else {
			this.listView.onLoadComplete();
			this.listView.setLoadEnable(false);
		}
	}

	public void onRefresh() {
		final boolean networkAvailable = DeviceUtil.isNetworkAvailable(this);

		if (StringUtil.isBlank(keyword)) {
			return;
		}

		if (networkAvailable) {

			// The footer is put back only if it is missing and the last reply reported more than
			// one page.
			if (((!this.listView.hasFooterView()) && (this.totalPage > 1))) {
				this.listView.addFooterView(this.listView.footerView);
			}
			Logger.logDebug("SearchCommonActivity",
					"--------onRefresh-------mListState=" + this.listState);
			// Paging restarts from the first page, so setData will replace the list instead of
			// appending to it.
			this.currentPage = 0;
			this.listState = 0;
			this.requestPage();
			this.listView.setLoadEnable(true);
		} else {
			Toast.makeText(this, getString(R.string.network_error), Toast.LENGTH_LONG).show();
			this.listView.onRefreshComplete();
		}
	}
	
	public void onCallback(String response, int requestCode, int resStatus) {
		super.onCallback(response, requestCode, resStatus);
		Logger.logDebug("SearchCommonActivity",
				"--------onCallback-------mListState=" + this.listState);
		// Ends only the indicator tied to listState; at -1 both are ended, since neither is known
		// to be running.
		if (this.listState == 0) {
			this.listView.onRefreshComplete();
		} else if (1 == this.listState) {
			this.listView.onLoadComplete();
		} else {
			this.listView.onRefreshComplete();
			this.listView.onLoadComplete();
		}
		// Here resStatus is the callback result code; this.type is the item kind.
		if (resStatus == 1) {
			if(this.type==0){
				SearchIllnessListJson objll = (SearchIllnessListJson) this.gson.fromJson(
						response, SearchIllnessListJson.class);
				if ((objll != null) && (objll.header != null) && (objll.header.status == 1)
						&& (objll.content != null)) {
					// Assigned before setData, which compares currentPage against it.
					this.totalPage = objll.content.totalPage;
					setData(objll.content.illnessList);
				}
			}else{
				SearchMedicationListJson objml = (SearchMedicationListJson) this.gson.fromJson(
						response, SearchMedicationListJson.class);
				if ((objml != null) && (objml.header != null) && (objml.header.status == 1)
						&& (objml.content != null)) {
					this.totalPage = objml.content.totalPage;
					setData(objml.content.medicationList);
				}
			}
			
		} else {
			showToast(NetErrorMessages.getErrorMessage());
			// On a first-page failure, setData(null) shows the not-found tip.
			setData(null);
		}
	}
	
	public void onClick(View v) {
		super.onClick(v);
		if(v.getId()==R.id.search_cancel){
			DeviceUtil.hideKeyboard(this);
			finish();
		}
	}
}
