/*
 * Runs a combined search screen that switches between a saved-history panel and a results panel
 * holding illness, drug and inquiry sections. The cancel view doubles as the search button:
 * afterTextChanged sets its label from whether the box holds text, and onClick reads that label
 * back to choose between searching and closing. A search posts the trimmed keyword and stores the
 * typed text in the history store at once. onCallback later fills each section with up to four
 * items and records the keyword that the "more" screens receive. queryHistorydb reloads at most
 * ten history entries into the history adapter.
 */
package com.weltanex.android.app.activity.search;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.weltanex.android.app.R;
import com.weltanex.android.app.activity.inquiry.CreateInquiryActivity;
import com.weltanex.android.app.adapter.SearchHistoryAdapter;
import com.weltanex.android.app.adapter.SearchIllnessAdapter;
import com.weltanex.android.app.adapter.SearchInquiryAdapter;
import com.weltanex.android.app.base.BaseActivity;
import com.weltanex.android.app.city.SearchHistoryDao;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.model.SearchModel;
import com.weltanex.android.app.net.NetErrorMessages;
import com.weltanex.android.app.net.utils.RequestParameter;
import com.weltanex.android.app.protocol.json.SearchResultJson;
import com.weltanex.android.app.util.DeviceUtil;
import com.weltanex.android.app.widget.MyGridView;
import com.weltanex.android.app.widget.MyListView;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity implements TextWatcher {
	private MyListView mHistoryListView;
	private MyGridView mIllnessGridView;
	private MyGridView mDrugGridView;
	private MyListView mInquiryListView;
	private TextView mCancel;
	private TextView mDelete;
	private Button mInquiry;
	
	private TextView mNull;
	private View mHistoryView;
	private View mSearchView;
	private View mResultView;
	private View mIllnessView;
	private View mdrugView;
	private View mInquiryView;
	
	private TextView mIllnessMore;
	private TextView mDrugMore;
	private View mInquiryMore;
	
	private View bottomView;

	/**
	 * Reassigned on every successful search, so an adapter only sees new rows through setModels,
	 * never through the list it was built with.
	 */
	private ArrayList<SearchModel> mIllnessList;
	private ArrayList<SearchModel> mDrugList;
	private ArrayList<SearchModel> mInquiryList;
	/**
	 * Holds the entries last shown, either a ten-entry copy or the list returned by the history
	 * store itself.
	 */
	ArrayList<String> mHistoryList;

	
	EditText mContent;

	private SearchHistoryAdapter mHistoryAdapter;
	SearchIllnessAdapter mIllnessAdapter;
	SearchIllnessAdapter mDrugAdapter;
	SearchInquiryAdapter mInquiryAdapter;

	private final static int REQUEST_SEARCH = 5011;
	
	/*
	 * 搜索功能的数据库处理
	 */
	SearchHistoryDao historydb;
	/**
	 * Text of the box when the last successful response arrived; null until then. It is read
	 * untrimmed, while the request sent a trimmed copy.
	 */
	private String keyword;
	
	/**
	 * Reads the box at call time, so the request carries whatever is typed when the search is
	 * triggered; the reply comes back to onCallback under REQUEST_SEARCH.
	 */
	final void getSearchdata() {
		List<RequestParameter> params = new ArrayList<RequestParameter>();
		params.add(new RequestParameter("keyword", mContent.getText().toString()
				.trim()));
		startHttpRequst("POST", AppConfig.generalSearchUrl, params, true,
				REQUEST_SEARCH, true, true);
	}

	/**
	 * Must run before the rest of onCreate, which attaches adapters and listeners to these views.
	 * History, search and result panels start hidden; onCreate then shows history through
	 * queryHistorydb.
	 */
	private void initViews() {
		mContent = (EditText) findViewById(R.id.search_search);
		
		mCancel = (TextView) findViewById(R.id.search_cancel);
		mCancel.setOnClickListener(this);
		
		mHistoryView = findViewById(R.id.search_history_view);
		mHistoryView.setVisibility(View.GONE);
		mDelete = (TextView) findViewById(R.id.search_history_delete);
		mDelete.setOnClickListener(this);
		mHistoryListView = (MyListView) findViewById(R.id.search_history_listview);

		mSearchView = findViewById(R.id.search_search_view);
		mSearchView.setVisibility(View.GONE);
		mNull = (TextView) findViewById(R.id.search_search_null);
		mNull.setVisibility(View.GONE);
		mResultView = findViewById(R.id.search_result_view);
		mResultView.setVisibility(View.GONE);
		mInquiry = (Button) findViewById(R.id.bottom_inquiry);
		mInquiry.setOnClickListener(this);

		mIllnessView = findViewById(R.id.search_illness_view);
		mdrugView = findViewById(R.id.search_drug_view);
		mInquiryView = findViewById(R.id.search_inquiry_view);

		mIllnessGridView = (MyGridView) findViewById(R.id.search_illness_gridview);
		mDrugGridView = (MyGridView) findViewById(R.id.search_drug_gridview);
		mInquiryListView = (MyListView) findViewById(R.id.search_inquiry_listview);
		
		mIllnessMore = (TextView) findViewById(R.id.search_illness_more);
		mIllnessMore.setOnClickListener(this);
		mDrugMore = (TextView) findViewById(R.id.search_drug_more);
		mDrugMore.setOnClickListener(this);
		mInquiryMore = findViewById(R.id.search_inquiry_more);
		mInquiryMore.setOnClickListener(this);
		
		bottomView = findViewById(R.id.bottom_view);
	}

	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.search_cancel:
			//点击取消和搜索按钮
			if (mCancel.getText().toString()
					.equals(getString(R.string.cinyiinquiry_list_search))) {
				//网络请求数据
				if (DeviceUtil.isNetworkAvailable(this)) {
					getSearchdata();
					
					//数据库进行处理
					historydb.addHistory(mContent.getText().toString());
				} else {
					showToast(R.string.network_error);
				}
			} else {
				DeviceUtil.hideKeyboard(this);
				finish();
			}
			break;
		case R.id.bottom_inquiry:
			
			Intent intent =new Intent(SearchActivity.this,CreateInquiryActivity.class);
			startActivity(intent);
			
			break;
		case R.id.search_history_delete:
			historydb.clearHistory();
			// Reloads from the store; once the store returns no entries, the history panel is
			// hidden.
			queryHistorydb();
			break;
		//搜索后的点击更多操作
		case R.id.search_illness_more:
			{
				Intent intent_jump =new Intent(SearchActivity.this, SearchIllnessMoreActivity.class);
				//跳转的目标界面传递的参数
				intent_jump.putExtra("keyword", keyword);
				// type 0 marks illness and type 1 drug, the same numbers given as the third
				// SearchIllnessAdapter argument in onCreate.
				intent_jump.putExtra("type", 0);
				intent_jump.putExtra("title", R.string.search_illness);
				startActivity(intent_jump);
			}
			break;
		case R.id.search_drug_more:
			{
				Intent intent_jump =new Intent(SearchActivity.this, SearchIllnessMoreActivity.class);
				//跳转的目标界面传递的参数
				intent_jump.putExtra("keyword", keyword);
				intent_jump.putExtra("type", 1);
				intent_jump.putExtra("title", R.string.search_drug);
				startActivity(intent_jump);
			}
			break;
		case R.id.search_inquiry_more:
			{
				Intent intent_jump =new Intent(SearchActivity.this, SearchInquiryMoreActivity.class);
				//跳转的目标界面传递的参数
				intent_jump.putExtra("keyword", keyword);
				intent_jump.putExtra("title", R.string.search_inquiry);
				startActivity(intent_jump);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Keeps the first ten entries in "desc" order: with 15 stored, positions 0 to 9 are copied;
	 * with 7, the store's list is used as is. An empty store only hides the panel and leaves the
	 * adapter's old rows. The results panel is hidden in every case.
	 */
	final void queryHistorydb() {
		ArrayList<String> histories = historydb.getHistory("desc");
		mHistoryList = new ArrayList<String>();
		int size = histories.size();
		if (size > 0) {
			mHistoryView.setVisibility(View.VISIBLE);
			if (size > 10) {
				for (int i = 0; i < 10; i++) {
					mHistoryList.add(histories.get(i));
				}
			} else {
				mHistoryList = histories;
			}
			mHistoryAdapter.setHistories(mHistoryList);
			mHistoryAdapter.notifyDataSetChanged();
		} else {
			mHistoryView.setVisibility(View.GONE);
		}
		mSearchView.setVisibility(View.GONE);
	}

	/**
	 * historydb and mHistoryAdapter must exist before queryHistorydb, which uses both. Illness and
	 * drug share one adapter class, told apart by mode 0 and 1.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_main);
		initViews();
		historydb = new SearchHistoryDao(this);
		mHistoryList = new ArrayList<String>();
		mIllnessList = new ArrayList<SearchModel>();
		mDrugList = new ArrayList<SearchModel>();
		mInquiryList = new ArrayList<SearchModel>();

		mHistoryAdapter = new SearchHistoryAdapter(this, mHistoryList);

		mHistoryListView.setAdapter(mHistoryAdapter);
		queryHistorydb();

		mIllnessAdapter = new SearchIllnessAdapter(this, mIllnessList,
				0);
		mIllnessGridView.setAdapter(mIllnessAdapter);
		mIllnessGridView.setOnItemClickListener(new SearchIllnessItemClickListener(this));

		mDrugAdapter = new SearchIllnessAdapter(this, mDrugList,
				1);
		mDrugGridView.setAdapter(mDrugAdapter);
		mDrugGridView.setOnItemClickListener(new SearchDrugItemClickListener(this));

		mInquiryAdapter = new SearchInquiryAdapter(this, mInquiryList);
		mInquiryListView.setAdapter(mInquiryAdapter);
		mInquiryListView.setOnItemClickListener(new SearchInquiryItemClickListener(this));

		// Starts the label toggle, so typing flips the cancel view between "search" and "cancel".
		mContent.addTextChangedListener(this);
		mContent.setOnEditorActionListener(new SearchEditorActionListener(this));

		mHistoryListView.setOnItemClickListener(new SearchHistoryItemClickListener(this));
		mHistoryAdapter.setOnItemDeleteListener(new SearchHistoryDeleteListener(this));
	}

	/**
	 * The screen changes only when resStatus is 1 and the body has status 1 and non-null content. Any
	 * other resStatus gives an error toast. A resStatus-1 response that fails those checks leaves the screen
	 * unchanged.
	 */
	public void onCallback(String response, int requestCode, int resStatus) {
		super.onCallback(response, requestCode, resStatus);
		switch (requestCode) {
		case REQUEST_SEARCH:
			if (resStatus == 1) {
				SearchResultJson obj = gson.fromJson(response, SearchResultJson.class);
				if (obj != null && obj.header != null && obj.header.status == 1&& obj.content != null) {
					// Resetting the label means a second tap on the same view closes the screen
					// unless the text is edited again.
					mCancel.setText(R.string.cancel);
					DeviceUtil.hideKeyboard(this);
					keyword=mContent.getText().toString();
					mHistoryView.setVisibility(View.GONE);
					mSearchView.setVisibility(View.VISIBLE);

					ArrayList<SearchModel> dataList_illness=obj.content.illnessList;
					ArrayList<SearchModel> dataList_drug=obj.content.medicationList;
					ArrayList<SearchModel> dataList_inquiry=obj.content.inquiryList;
					
					mIllnessList = new ArrayList<SearchModel>();
					mDrugList = new ArrayList<SearchModel>();
					mInquiryList = new ArrayList<SearchModel>();
					
					//获得三个模块的数量，进行判断处理
					int illness_count=dataList_illness.size();
					int drug_count=dataList_drug.size();
					int inquiry_count=dataList_inquiry.size();
					
					//等于0，表示一点儿数据都没有，搜索结果为空
					if(illness_count==0&&drug_count==0&&inquiry_count==0){
						mNull.setVisibility(View.VISIBLE);
						mResultView.setVisibility(View.GONE);

						//如果搜索结果为空，没有流程选择界面
						bottomView.setVisibility(View.GONE);
					}else{
						bottomView.setVisibility(View.VISIBLE);
						mNull.setVisibility(View.GONE);
						mResultView.setVisibility(View.VISIBLE);
						
						// Each section follows one rule: zero hides it; four or more shows the
						// first four and the "more" link; fewer shows all of them without the
						// link. For example, 6 illnesses give 4 tiles plus "more", 3 give 3 tiles,
						// and exactly 4 give 4 tiles with "more" still shown.
						if (illness_count == 0) {
							mIllnessView.setVisibility(View.GONE);
						} else {
							mIllnessView.setVisibility(View.VISIBLE);
							if(illness_count>=4){
								mIllnessMore.setVisibility(View.VISIBLE);
								int i=0;
								//只需要取前面四条数据
								while(i<4){
									mIllnessList.add(dataList_illness.get(i++));
								}
							}else{
								mIllnessMore.setVisibility(View.GONE);
								mIllnessList=dataList_illness;
							}
							
							// Only a non-empty section updates its adapter, so a hidden section
							// keeps the previous search's rows until it is shown again.
							mIllnessAdapter.setModels(mIllnessList);
							mIllnessAdapter.notifyDataSetChanged();
						}
						if (drug_count == 0) {
							mdrugView.setVisibility(View.GONE);
						} else {
							mdrugView.setVisibility(View.VISIBLE);
							if(drug_count>=4){
								mDrugMore.setVisibility(View.VISIBLE);
								int i=0;
								//只需要取前面四条数据
								while(i<4){
									mDrugList.add(dataList_drug.get(i++));
								}
							}else{
								mDrugMore.setVisibility(View.GONE);
								mDrugList=dataList_drug;
							}
							
							
							mDrugAdapter.setModels(mDrugList);
							mDrugAdapter.notifyDataSetChanged();
						}
						if (inquiry_count == 0) {
							mInquiryView.setVisibility(View.GONE);
						} else {
							mInquiryView.setVisibility(View.VISIBLE);
							if(inquiry_count>=4){
								mInquiryMore.setVisibility(View.VISIBLE);
								int i=0;
								//只需要取前面四条数据
								while(i<4){
									mInquiryList.add(dataList_inquiry.get(i++));
								}
							}else{
								mInquiryMore.setVisibility(View.GONE);
								mInquiryList=dataList_inquiry;
							}
							
							
							mInquiryAdapter.setModels(mInquiryList);
							mInquiryAdapter.notifyDataSetChanged();
						}
					}
				}
			} else {
				showToast(NetErrorMessages.getErrorMessage());
			}
			break;
		default:
			break;
		}
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	public void afterTextChanged(Editable s) {
		// Blank means nothing but whitespace, so "   " keeps the cancel label.
		if (s != null && (s.toString() != null && s.toString().trim().length() > 0)) {
			mCancel.setText(R.string.cinyiinquiry_list_search);
		} else {
			mCancel.setText(R.string.cancel);
		}
	}
}
