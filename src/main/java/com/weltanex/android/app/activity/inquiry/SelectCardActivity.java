/*
 * Lets the user pick a card from a paged server list or create a new one, then returns the card to
 * the caller with result code 401. status records whether the current request is the first load
 * (0) or a load-more (1). onCallback uses it to close the matching list indicator and to decide
 * whether to replace or append. A card created in CreateCardActivity is relayed straight back with
 * the same result code.
 */
package com.weltanex.android.app.activity.inquiry;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;

import com.weltanex.android.app.CommonTitleActivity;
import com.weltanex.android.app.R;
import com.weltanex.android.app.adapter.CardAdapter;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.model.WeltanexCard;
import com.weltanex.android.app.net.NetErrorMessages;
import com.weltanex.android.app.net.utils.RequestParameter;
import com.weltanex.android.app.protocol.json.WeltanexCardListJson;
import com.weltanex.android.app.widget.AutoListView;
import com.weltanex.android.app.widget.AutoListView.OnLoadListener;

import java.util.ArrayList;
import java.util.List;

public class SelectCardActivity extends CommonTitleActivity{
	
	private static final int CODE_SELECTCARD = 401;
	private static final int CODE_CREATECARD = 402;
	private static final int REQUEST_CARDLIST = 4002;
	private Button mCreate;
	private AutoListView mListView;
	/**
	 * The page to request next; it advances only after a successful reply that has more pages.
	 */
	int page = 1;
	int totalPage;
	CardAdapter mAdapter;
	private ArrayList<WeltanexCard> mList;
	
	final void getCardData(){
		List<RequestParameter> parameters = new ArrayList<RequestParameter>();
		// Sends whatever page holds at call time, with type fixed at 3.
		parameters.add(new RequestParameter("page", page + ""));
		parameters.add(new RequestParameter("type", "3"));
		startHttpRequst("POST", AppConfig.getCardListUrl, parameters, false, REQUEST_CARDLIST, true, false);
	}
	
	private void initViews(){
		this.loadTitileView();
		this.setHeaderTitle(R.string.send_inquiry_select_card);
		mCreate = (Button)this.findViewById(R.id.send_inquiry_create);
		mCreate.setOnClickListener(this);
		mListView = (AutoListView)this.findViewById(R.id.send_inquiry_listview);
		// The list's header view is removed, so positions in item clicks match adapter positions
		// directly.
		mListView.removeHeaderView(mListView.headerView);  
		mListView.setOnLoadListener(new OnLoadListener(){

			@Override
			public void onLoad() {
				// Marks the request as load-more, so the reply closes the footer and appends its
				// cards.
				SelectCardActivity.this.status = 1;
				SelectCardActivity.this.getCardData();
			}
			
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.send_inquiry_select_card);
		this.initViews();
		// Set before the first request, so its reply is handled as a first load.
		status = 0;
		this.getCardData();
		mList = new ArrayList<WeltanexCard>();
		mAdapter = new CardAdapter(this, mList);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
				// The card id comes from the row view's tag under R.id.card_name, and the other
				// fields come from the adapter item. A tag of 0 makes the tap do nothing.
				int cardId = (int) view.getTag(R.id.card_name);
				WeltanexCard card = (WeltanexCard)mAdapter.getItem(position);
				if (cardId != 0) {
					Intent intent = new Intent();
					intent.putExtra("cardId", cardId);
					intent.putExtra("gender", card.gender);
					intent.putExtra("name", card.cardName);
					intent.putExtra("age", card.ageStr);
					intent.putExtra("cardmodel", card);
					setResult(CODE_SELECTCARD, intent);
					SelectCardActivity.this.finish();
				}
			}
		});
	}
	
	/**
	 * -1 until onCreate sets 0. The value stays -1 only if a reply arrives before that, and then
	 * both indicators are closed.
	 */
	int status = -1;
	
	@Override
	public void onCallback(String response, int requestCode, int resStatus) {
		super.onCallback(response, requestCode, resStatus);
		switch (requestCode) {
		case REQUEST_CARDLIST:
			if (status==0) {
				mListView.onRefreshComplete();// 清除下拉头部
			}else if(1 == status){
				mListView.onLoadComplete();
			}else {
				mListView.onRefreshComplete();
				mListView.onLoadComplete();
			}
			if (resStatus == 1) {
				WeltanexCardListJson json = gson.fromJson(response, WeltanexCardListJson.class);
				if (json != null && json.header != null && json.header.status == 1) {
					if (json.content!=null&&json.content.cardList!=null) {
						totalPage = json.content.totalPage;
						mList = json.content.cardList;
						// Page 1 replaces the adapter's cards.
						if (page == 1) {
							if (status==0) {
								mListView.onRefreshComplete();// 清除下拉头部
							}
							mAdapter.setCards(mList);
						}else {
							// A later page is added only when status is 1. With any other status
							// that page's cards are dropped, although page still advances.
							if (status==1) {
								mAdapter.addCards(mList);
								mListView.onLoadComplete();
							}
						}
						// For example, with totalPage 2 the first reply moves page to 2. The
						// second reply sees 2 <= 2 and disables loading, leaving page at 2.
						if (totalPage<=page) {
							mListView.setLoadEnable(false);
						}else {
							page++;
						}
						mAdapter.notifyDataSetChanged();
					}
				}
			}
			else {
				this.showToast(NetErrorMessages.getErrorMessage());
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Returning here comes before data is read, and data may be null.
		if (resultCode == Activity.RESULT_CANCELED) {
			return;
		}
		// A card created in CreateCardActivity is returned as if it had been picked here. Unlike a
		// picked row, cardmodel is not included.
		if(CODE_CREATECARD == requestCode){
			Intent intent = new Intent();
			int cardId = data.getIntExtra("cardId", 0);
			int gender = data.getIntExtra("gender", 0);
			String name = data.getStringExtra("name");
			String age = data.getStringExtra("age");
			intent.putExtra("cardId", cardId);
			intent.putExtra("gender", gender);
			intent.putExtra("name", name);
			intent.putExtra("age", age);
			setResult(CODE_SELECTCARD,intent);
			this.finish();
		}
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.send_inquiry_create:// 创建就诊卡
			Intent intent = new Intent(this,CreateCardActivity.class);
			// The created card comes back through onActivityResult under CODE_CREATECARD.
			startActivityForResult(intent, CODE_CREATECARD);
			break;
		}
	}
}
