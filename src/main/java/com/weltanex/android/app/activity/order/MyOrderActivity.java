/*
 * Shows a paged order list in one of three modes chosen by the "type" intent extra: 0 for the
 * member's own orders, 1 for medical staff orders, 2 for expense records of one inquiry. onResume
 * and onRefresh reset paging and call requestData, and onLoad asks for the next page. onCallback
 * with request id 1 hands the parsed rows to setData, which replaces or appends them and advances
 * pageIndex. Tapping an item's action text opens an evaluation, order detail or payment screen.
 * Payment first posts a check as request id 2, and selectedOrder carries the tapped order between
 * the tap and that reply.
 */
package com.weltanex.android.app.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.weltanex.android.app.CommonTitleActivity;
import com.weltanex.android.app.R;
import com.weltanex.android.app.activity.inquiry.PayforOrderActivity;
import com.weltanex.android.app.activity.inquirymanage.EvaluationDoctorActivity;
import com.weltanex.android.app.activity.searchmedical.EvaDetailActivity;
import com.weltanex.android.app.adapter.ItemClickListener;
import com.weltanex.android.app.adapter.OrderAdapter2;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.im.ImConfiguration;
import com.weltanex.android.app.model.Order;
import com.weltanex.android.app.net.NetErrorMessages;
import com.weltanex.android.app.net.utils.RequestParameter;
import com.weltanex.android.app.protocol.json.BaseJson;
import com.weltanex.android.app.protocol.json.MyOrderListJson;
import com.weltanex.android.app.util.DeviceUtil;
import com.weltanex.android.app.util.Logger;
import com.weltanex.android.app.widget.AutoListView;

import java.util.ArrayList;
import java.util.List;

public class MyOrderActivity extends CommonTitleActivity implements
		ItemClickListener, AutoListView.OnLoadListener,
		AutoListView.OnRefreshListener {

	// loadMode: 0 = refreshing from the header, 1 = loading more from the footer
	int pageIndex = 0, totalPages,loadMode=-1, pageSize = 20;

	ArrayList<Order> orders;
	AutoListView listView;
	TextView emptyTip;
	OrderAdapter2 adapter;

	/**
	 * Set once in onCreate; it picks the request URL, the header title and which list of the
	 * response is shown.
	 */
	int listType;
	int inquiryId;

	Order selectedOrder;

	private static final long serialVersionUID = 1L;

	String myRole="";

	/**
	 * Every list request uses id 1 so onCallback routes it back to setData; a listType other than
	 * 0, 1 or 2 sends no request at all.
	 */
	private void requestData() {
		List<RequestParameter> list = new ArrayList<RequestParameter>();
		// pageIndex counts from zero while the server's page counts from one, so pageIndex 2 asks
		// for page 3.
		list.add(new RequestParameter("page", "" + (pageIndex + 1)));
		list.add(new RequestParameter("rows", "" + pageSize));
		if (listType == 1) {
			startHttpRequst("POST", AppConfig.getMedicalStaffOrderListUrl, list,
					false, 1, true, true);
		} else if (listType == 2) {
			RequestParameter inquiryIdpara = new RequestParameter("inquiryId",
					"" + inquiryId);
			list.add(inquiryIdpara);
			startHttpRequst("POST", AppConfig.getExpenseListUrl, list, false, 1,
					true, true);
		} else if (listType == 0) {
			startHttpRequst("POST", AppConfig.getMyOrderListUrl, list, false, 1,
					true, true);
		}

	}

	/**
	 * Page 0 replaces the whole list, while later pages are appended only when loadMode is 1. A
	 * null list is allowed and counts as no rows.
	 */
	private void setData(ArrayList<Order> orders) {
		if (pageIndex == 0) {
			if (loadMode == 0) {
				listView.onRefreshComplete();
			}
			this.orders = orders;
			adapter.setOrders(orders);
		} else {
			if (this.orders == null)
				this.orders = new ArrayList<Order>();
			if (loadMode == 1) {
				if (orders != null) {
					this.orders.addAll(orders);
					adapter.addOrders(orders);
				}
				listView.onLoadComplete();
			}
		}
		// With totalPages 3, loading index 0 moves pageIndex to 1 and index 1 moves it to 2; at
		// index 2 it stays and the footer loader is disabled.
		if (pageIndex < totalPages - 1) {
			pageIndex++;
		} else {
			listView.setLoadEnable(false);
		}

		// Visibility follows the rows just passed in, so setData(null) after a failed first page
		// shows the empty tip.
		if (orders != null && orders.size() > 0) {
			listView.setVisibility(View.VISIBLE);
			emptyTip.setVisibility(View.GONE);
			adapter.notifyDataSetChanged();
		} else {
			listView.setVisibility(View.GONE);
			emptyTip.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		super.onActivityResult(arg0, arg1, arg2);
		Logger.logDebug("InquiryHallActivity", "---onActivityResult arg0=" + arg0
				+ ";arg1=" + arg1);
	}

	@Override
	public void onCallback(String jsonData, int id, int responseStatus) {
		super.onCallback(jsonData, id, responseStatus);
		switch (id) {
		case 1:
			// Stops whichever indicator loadMode says was started, or both when no mode has been
			// set yet.
			if (loadMode == 0) {
				listView.onRefreshComplete();
			} else if (1 == loadMode) {
				listView.onLoadComplete();
			} else {
				listView.onRefreshComplete();
				listView.onLoadComplete();
			}
			if (responseStatus == 1) {
				MyOrderListJson json = gson.fromJson(jsonData,
						MyOrderListJson.class);
				// A reply with a missing header, a failed status or no content leaves the list and
				// the indicators' data untouched.
				if (json != null && json.header != null
						&& json.header.status == 1 && json.content != null) {
					// totalPages must be stored before setData, because setData compares pageIndex
					// with it to decide whether more pages exist.
					totalPages = json.content.totalPage;
					if (listType == 2) {
						// 散财记录
						setData(json.content.expenseList);
					} else {
						setData(json.content.orderList);
					}
				}
			} else {
				// A network failure on the first page is shown as an empty page; a later page
				// keeps the rows shown and is asked for again.
				showToast(NetErrorMessages.getErrorMessage());
				if (pageIndex == 0) {
					setData(null);
				}
			}
			break;
		case 2:
			// Reply to the payment check sent from onClick; the payment screen opens only when the
			// header status is 1.
			if (responseStatus == 1) {
				BaseJson json = gson.fromJson(jsonData, BaseJson.class);
				if (json != null && json.header != null) {
					if (json.header.status == 1) {
						Intent theIntent = new Intent(MyOrderActivity.this,
								PayforOrderActivity.class);
						theIntent.putExtra("orderId",
								Integer.valueOf(selectedOrder.orderId).intValue());
						// Orders of type 3 also pass type 3 to the payment screen; other orders
						// send no type extra.
						if (selectedOrder.orderType == 3) {
							theIntent.putExtra("type", 3);
						}
						startActivity(theIntent);

					}
				}
			} else {
				showToast(NetErrorMessages.getErrorMessage());
			}
			break;
		}

	}

	@Override
	public void onClick(View view, int position, int uid) {
		// The action is chosen by the visible text of the tapped view, compared with string
		// resources, so the view passed in must be a TextView.
		Order order = orders.get(position);
		selectedOrder = order;
		Logger.logDebug("InquiryHallActivity", "---onClick---uid=" + order.orderId
				+ ";position=" + position);
		TextView tView = (TextView) view;
		String str = tView.getText().toString();
		// Both the "look evaluation" and the refund labels open the same evaluation detail screen.
		if (str.equals(getString(R.string.look_eva))
				|| str.equals(getString(R.string.order_status_refund))) {
			// 查看评价
			Intent theIntent = new Intent(MyOrderActivity.this,
					EvaDetailActivity.class);
			theIntent.putExtra("evaId", order.evaluationId);
			theIntent.putExtra("staffUid", order.doctorUid);
			startActivity(theIntent);
		} else if (str.equals(getString(R.string.publish_eva))) {
			// 去评价

			Intent theIntent = new Intent(MyOrderActivity.this,
					EvaluationDoctorActivity.class);
			theIntent.putExtra("inquiryId", order.inquiryId);
			theIntent.putExtra("memberUid", order.doctorUid);
			theIntent.putExtra("orderId", Integer.valueOf(order.orderId));
			theIntent.putExtra("orderType", order.orderType);
			startActivity(theIntent);
		} else if (str.equals(getString(R.string.look_order))) {
			Intent theIntent = new Intent(MyOrderActivity.this,
					OrderDetailActivity.class);
			theIntent.putExtra("type", listType);
			theIntent.putExtra("orderId", Integer.valueOf(order.orderId));
			startActivity(theIntent);
		} else if (str.equals(getString(R.string.pay_conitinue))) {
			List<RequestParameter> list = new ArrayList<RequestParameter>();
			RequestParameter requestParameter = new RequestParameter("orderId",
					"" + selectedOrder.orderId);
			list.add(requestParameter);
			// Uses request id 2, so the reply opens the payment screen for selectedOrder set
			// above.
			startHttpRequst("POST", AppConfig.allowThisPayUrl, list, true, 2,
					true, true);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_my_main);
		loadTitileView();
		// A missing extra falls back to 0, the member order list.
		listType = getIntent().getIntExtra("type", 0);
		inquiryId = getIntent().getIntExtra("inquiryId", 0);

		listView = (AutoListView) findViewById(R.id.orderList);
		emptyTip = (TextView) findViewById(R.id.share_tip);
		
		
		if (listType == 2) {
			// myRole is read only for expense records; in the other modes the adapter gets the
			// empty string it starts with.
			myRole = getIntent().getStringExtra("myRole");
			setHeaderTitle(R.string.comsune_record);
			emptyTip.setText(R.string.no_consume_record);
		} else if (listType == 1) {
			// 医生订单
			setHeaderTitle(R.string.medicalsetting_medicalorder);
		} else if (listType == 0) {
			// 会员订单
			setHeaderTitle(R.string.my_order);
		}
		

		adapter = new OrderAdapter2(getApplicationContext());
		adapter.userType=listType;
		adapter.listener = this;
		adapter.roleCode=myRole;
		listView.setOnItemClickListener(new MyOrderItemListener(this));
		listView.setAdapter(adapter);
		listView.setOnLoadListener(this);
		listView.setOnRefreshListener(this);
		ImConfiguration.loadSettings(this);
		
	}

	@Override
	public void onLoad() {
		// After the last page pageIndex equals totalPages - 1, so this still fetches that page
		// again; once the index reaches totalPages, loading stops and the footer is disabled.
		if (pageIndex < totalPages) {
			loadMode = 1;
			requestData();
		} else {
			listView.onLoadComplete();
			listView.setLoadEnable(false);
		}
	}

	@Override
	public void onRefresh() {
		// Without network the paging state is kept and only the pull-down indicator is stopped.
		if (DeviceUtil.isNetworkAvailable(MyOrderActivity.this)) {
			// The footer is put back only when more than one page is known; on the first resume
			// totalPages is still 0, so none is added.
			if (!listView.hasFooterView() && totalPages > 1) {
				listView.addFooterView(listView.footerView);
			}
			pageIndex = 0;
			loadMode = 0;
			requestData();
			listView.setLoadEnable(true);
		} else {
			Toast.makeText(MyOrderActivity.this,
					getString(R.string.network_error), Toast.LENGTH_LONG)
					.show();
			listView.onRefreshComplete();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The list reloads from the first page on every resume, so returning from payment or
		// evaluation screens shows fresh data.
		if (!listView.hasFooterView() && totalPages > 1) {
			listView.addFooterView(listView.footerView);
		}
		pageIndex = 0;
		loadMode = 0;
		requestData();
		listView.setLoadEnable(true);
	}

}
