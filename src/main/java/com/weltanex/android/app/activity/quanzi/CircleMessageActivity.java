/*
 * Shows a paged list of Order rows from one of three endpoints, chosen by the "type" extra, in an
 * AutoListView with pull-to-refresh and load-more. onCreate reads the type, sets the title and
 * adapter, and asks for the first page. onRefresh resets paging and onLoad asks for the next page,
 * both through requestData. The reply comes back in onCallback under request code 1, is parsed as
 * MyOrderListJson and is passed to setData. The methods share page, loadMode, totalPage and the
 * orders list, which is mirrored into the adapter.
 */
package com.weltanex.android.app.activity.quanzi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.weltanex.android.app.CommonTitleActivity;
import com.weltanex.android.app.R;
import com.weltanex.android.app.adapter.OrderAdapter;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.model.Order;
import com.weltanex.android.app.net.NetErrorMessages;
import com.weltanex.android.app.net.utils.RequestParameter;
import com.weltanex.android.app.protocol.json.MyOrderListJson;
import com.weltanex.android.app.util.DeviceUtil;
import com.weltanex.android.app.util.Logger;
import com.weltanex.android.app.widget.AutoListView;

import java.util.ArrayList;
import java.util.List;

//圈子消息界面
public class CircleMessageActivity extends CommonTitleActivity implements  AutoListView.OnLoadListener, AutoListView.OnRefreshListener{

	private static final long serialVersionUID = 1L;
	private static final String TAG = "InquiryHallActivity";
	AutoListView listView;
	/**
	 * Zero-based index of the last page shown; requestData sends page + 1, so the server is asked
	 * for pages counted from 1.
	 */
	int page = 0;
	/**
	 * -1 until the user refreshes or loads more, 0 for pull-to-refresh, 1 for load-more; it
	 * decides which list indicator is stopped and whether new rows replace or extend the list.
	 */
	int loadMode = -1;
	ArrayList <Order> orders;
	OrderAdapter adapter;
	/**
	 * Copied from each successful response; stays 0 until the first one arrives.
	 */
	int totalPage;
	int type;
	int pageSize = 20;
	
	/**
	 * Values of the "type" extra; requestData picks the endpoint from them and onCreate picks the
	 * title.
	 */
	public static final int CIRCLE_CENTER = 0;
	public static final int CIRCLE_MY_TOPIC = 1;
	public static final int CIRCLE_REPLY_TOPIC = 2;
	public static final int CIRCLE_INTEREST_TOPIC = 3;
	
    TextView emptyTip;
    
	
	/**
	 * The type is read back in onCreate, where a missing extra gives 0 (CIRCLE_CENTER).
	 */
	public static void go2(Context activity, int type) {
		Intent intent = new Intent(activity, CircleMessageActivity.class);
		intent.putExtra("type", type);
		activity.startActivity(intent);
	}
	
	/**
	 * Sends one page of pageSize rows under request code 1; a type matching none of the branches
	 * below, such as CIRCLE_INTEREST_TOPIC, sends no request at all.
	 */
	private void requestData() {
		List<RequestParameter> params = new ArrayList<RequestParameter>();
		params.add(new RequestParameter("page", "" + (page + 1)));
		params.add(new RequestParameter("rows", "" + pageSize));
		if (type == CircleMessageActivity.CIRCLE_MY_TOPIC) {
			startHttpRequst("POST", AppConfig.getMedicalStaffOrderListUrl, params, false, 1, true, true);
		} else if (type == CircleMessageActivity.CIRCLE_REPLY_TOPIC) {
			//消费记录
			startHttpRequst("POST", AppConfig.getExpenseListUrl, params, false, 1, true, true);
		} else if (type == CircleMessageActivity.CIRCLE_CENTER){
			startHttpRequst("POST", AppConfig.getMyOrderListUrl, params, false, 1, true, true);
		}
		
	}

	private void setData(ArrayList <Order> orders) {
		// On the first page a non-null list replaces the held one; null, as passed after a failed
		// request, keeps what is already shown.
		if (page == 0) {
			if(loadMode == 0) listView.onRefreshComplete();
			if (orders != null) {
				this.orders = orders;
				adapter.setOrders(this.orders);
			}
		} else {
			// Later pages are appended only in load-more mode.
			if (this.orders == null) this.orders = new ArrayList<Order>();
			if( loadMode == 1) {
				if (orders != null) this.orders.addAll(orders);
				if (orders != null) adapter.addOrders(orders);
				listView.onLoadComplete();
			}
		}
		// With totalPage 3, the replies for pages 1 and 2 move page to 1 and then 2, and the reply
		// for page 3 finds 2 >= 2 and turns load-more off. With totalPage still 0 loading is
		// turned off at once, and a null list never advances page.
		if (page>=totalPage-1) {
			listView.setLoadEnable(false);
		}else if (orders != null) {
			page++;
		}
		// The empty tip is hidden only when rows arrive; an empty or null result leaves visibility
		// as it was.
		if (orders != null && orders.size() >0) {
			listView.setVisibility(View.VISIBLE);
			emptyTip.setVisibility(View.GONE);
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		super.onActivityResult(arg0, arg1, arg2);
		Logger.logDebug(TAG, "---onActivityResult arg0="+arg0+";arg1="+arg1);
	}

	@Override
	public void onCallback(String response, int requestCode, int resStatus) {
		super.onCallback(response, requestCode, resStatus);
		switch (requestCode) {
		case 1:
			// In the initial mode (-1) both indicators are stopped.
			if (loadMode == 0) listView.onRefreshComplete();
			else if (1 == loadMode) listView.onLoadComplete();
			else {listView.onRefreshComplete();listView.onLoadComplete();}
			// Any resStatus other than 1 is a failed request: a toast is shown, and setData(null) still
			// runs so the paging flag is updated.
			if (resStatus == 1) {
				// The reply type reads expenseList and every other type reads orderList; a header
				// status other than 1 or missing content ends handling with no change.
				MyOrderListJson orderListJsonObj = gson.fromJson(response, MyOrderListJson.class);
				if (orderListJsonObj != null && orderListJsonObj.header != null && orderListJsonObj.header.status == 1) {
					if (orderListJsonObj!=null&& orderListJsonObj.content != null) {
						totalPage = orderListJsonObj.content.totalPage;
						if (this.type == CircleMessageActivity.CIRCLE_REPLY_TOPIC) {
							setData(orderListJsonObj.content.expenseList);
						} else {
							setData(orderListJsonObj.content.orderList);
						}
					}
				}
			} else {
				showToast(NetErrorMessages.getErrorMessage());
				setData(null);
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quanzi_notice);
		loadTitileView();
		type = getIntent().getIntExtra("type", 0);
		listView = (AutoListView) findViewById(R.id.quanzi_listview);
		emptyTip = (TextView) findViewById(R.id.share_tip);
		// Only the reply type gets its own title and empty text; every other type shares the order
		// title.
		if (this.type == CIRCLE_REPLY_TOPIC) {
			setHeaderTitle(R.string.comsune_record);
			emptyTip.setText(R.string.no_consume_record);
		} else {
			setHeaderTitle(R.string.my_order);
		}
		adapter = new OrderAdapter(getApplicationContext());
		adapter.viewMode = type;
		listView.setOnItemClickListener(new CircleMessageItemClickListener(this));
		listView.setAdapter(adapter);
		listView.setOnLoadListener(this);
		listView.setOnRefreshListener(this);

		// First load runs with loadMode still -1.
		this.requestData();
	}

	@Override
	public void onLoad() {
		// Requests the next page while page is below totalPage; otherwise ends the footer state
		// and turns load-more off.
		if (page < totalPage) {
			loadMode = 1;
			requestData();
		}else{
			listView.onLoadComplete();
			listView.setLoadEnable(false);
		}

	}

	@Override
	public void onRefresh() {
		if (DeviceUtil.isNetworkAvailable(this)) {
			// Puts the footer back if the list has none and more than one page is known.
			if (!listView.hasFooterView() && totalPage > 1) {
				listView.addFooterView(listView.footerView);
			}
			page = 0;
			loadMode = 0;
			requestData();
			// Re-enabled because setData may have turned load-more off on the last page.
			listView.setLoadEnable(true);
		} else {
			Toast.makeText(this, getString(R.string.network_error), Toast.LENGTH_LONG).show();
			listView.onRefreshComplete();
		}
	}

}
