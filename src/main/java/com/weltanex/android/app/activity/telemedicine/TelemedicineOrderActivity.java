/*
 * Lists the user's telemedicine orders in a pull-to-refresh list, loading 30 orders per page from
 * the server. A page request goes out on creation, on pull-down, which resets paging, and on
 * pull-up while pages remain. Each reply appends to the shared order list and sends a delayed
 * message that ends the refresh animation and sets which pull directions stay enabled.
 * currentPage, totalPage and the orders list are the paging state that the request, reply and pull
 * handlers share. Each row shows the service tier and whether the order has been used, and its
 * check button opens the order detail screen.
 */
package com.weltanex.android.app.activity.telemedicine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.weltanex.android.app.CommonTitleActivity;
import com.weltanex.android.app.R;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.net.NetErrorMessages;
import com.weltanex.android.app.net.utils.RequestParameter;
import com.weltanex.android.app.protocol.json.RemoteOrder;
import com.weltanex.android.app.protocol.json.RemoteOrderListJson;
import com.weltanex.android.app.widget.pulltorefresh.PullToRefreshBase;
import com.weltanex.android.app.widget.pulltorefresh.PullToRefreshBase.Mode;
import com.weltanex.android.app.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 远程医疗订单页面
 *
 */
public class TelemedicineOrderActivity extends CommonTitleActivity implements
Handler.Callback, PullToRefreshBase.OnRefreshListener2<ListView> {

	private final int REQUEST_ORDER_LIST = 21;

	/**
	 * Message codes for handleMessage: 16 enables both pull directions and 17 leaves only
	 * pull-down, so pull-up is offered only while another page may exist.
	 */
	private final int MSG_MODE_BOTH = 16;
	private final int MSG_MODE_START = 17;
	/**
	 * Delay in milliseconds before a mode message is handled.
	 */
	private final int DELAY_TIME = 300;

	PullToRefreshListView orderListView;
	
	LinkedList<RemoteOrder> orders = new LinkedList<RemoteOrder>();
	
	OrderAdapter adapter;
	
	/**
	 * Page size sent to the server; a reply with at least this many orders is taken to mean more
	 * pages may follow.
	 */
	private final int rows = 30;
	
	/**
	 * Next page to request. It starts at 1 and is advanced after each successful reply.
	 */
	private int currentPage = 1;
	
	/**
	 * Total pages from the last reply; while it is 0, the next successful reply replaces the list
	 * instead of appending to it.
	 */
	private int totalPage = 0;

	private Handler mHander = new Handler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.telemedicine_order_main);

		initView();
		initData();
	}

	private void initView() {
		loadTitileView();

		setHeaderTitle(R.string.telemedicine_order);
		
		adapter = new OrderAdapter(this,orders);

		orderListView = (PullToRefreshListView) findViewById(R.id.orderList);
		// The share_tip view is shown while the adapter has no orders.
		orderListView.setEmptyView(findViewById(R.id.share_tip));
		orderListView.setAdapter(adapter);
		orderListView.setOnRefreshListener(this);
		orderListView.setMode(Mode.BOTH);
		orderListView.setPullToRefreshOverScrollEnabled(false);
	}
	
	private void initData(){
		getRemoteOrdersList(currentPage);
	}
	
	private void getRemoteOrdersList(int page) {
		if (!checkNetwork(true)) {
			// With no network, the spinner is still stopped and pull-up disabled through the same
			// delayed message a reply would send.
			mHander.sendEmptyMessageDelayed(MSG_MODE_START, DELAY_TIME);
			return;
		}

		List<RequestParameter> params = new ArrayList<RequestParameter>();
		params.add(new RequestParameter("page", String.valueOf(page)));
		params.add(new RequestParameter("rows", String.valueOf(rows)));

		startHttpRequst("POST", AppConfig.getRemoteOrderListUrl, params, false,
				REQUEST_ORDER_LIST, true, true);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Every message first ends any running refresh. A what of 0, sent after a failed header
		// status, does only this and keeps the current mode.
		if (orderListView.isRefreshing()) {
			orderListView.onRefreshComplete();
		}

		switch (msg.what) {
		case MSG_MODE_BOTH:
			orderListView.setMode(Mode.BOTH);
			break;
		case MSG_MODE_START:
			orderListView.setMode(Mode.PULL_FROM_START);
			break;
		default:
			break;
		}

		return true;
	}

	@Override
	public void onCallback(String response, int requestCode, int resStatus) {
		super.onCallback(response, requestCode, resStatus);

		// Defaults to pull-down only, which is what a failed request or a short page leaves in
		// place.
		int mode = MSG_MODE_START;

		switch (requestCode) {
		case REQUEST_ORDER_LIST:
			if (resStatus == 1) {
				RemoteOrderListJson result = gson.fromJson(response,
						RemoteOrderListJson.class);
				if (result != null && result.header != null
						&& result.header.status == 1) {
					List<RemoteOrder> temp = result.content.orderList;
					
					// totalPage is 0 on the first load and after a pull-down, so those replies
					// replace the list rather than add to it.
					if (totalPage == 0) {
						orders.clear();
					}
					
					totalPage = result.content.totalPage;
					
					currentPage ++;
					
					// Example: a reply with 30 orders keeps pull-up enabled; one with 12 is
					// treated as the last page, and only pull-down remains.
					if(temp.size() >= rows){
						mode = MSG_MODE_BOTH;
					}
					
					orders.addAll(result.content.orderList);
					
					adapter.notifyDataSetChanged();
				} else {
					mode = 0;
				}

			} else {
				showToast(NetErrorMessages.getErrorMessage());
			}
			// Sent for every reply to this request, so the refresh indicator always stops.
			mHander.sendEmptyMessageDelayed(mode, DELAY_TIME);
			break;

		default:
			break;
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Resetting both counters makes the next successful reply clear the list and start again
		// from page 1.
		totalPage = 0;
		currentPage = 1;
		getRemoteOrdersList(currentPage);
		// Both directions are enabled again right away; the reply's message may narrow them again.
		orderListView.setMode(Mode.BOTH);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Example: after page 3 of 3 loads, currentPage is 4, so a further pull-up sends no
		// request and only stops the spinner.
		if (currentPage <= totalPage) {
			getRemoteOrdersList(currentPage);
		}else{
			mHander.sendEmptyMessageDelayed(MSG_MODE_START, DELAY_TIME);
		}
	}

	/**
	 * Wraps the activity's orders list itself, so adding to that list and then calling
	 * notifyDataSetChanged updates the rows.
	 */
	static final class OrderAdapter extends ArrayAdapter<RemoteOrder> {

		Context context;

		int layoutResId;

		List items;

		LayoutInflater inflater;

		public OrderAdapter(final Context context, final List<RemoteOrder> items) {
			super(context, R.layout.telemedicine_order_list_item, items);
			this.context = context;
			this.layoutResId = R.layout.telemedicine_order_list_item;
			this.items = items;
			this.inflater = LayoutInflater.from(context);
		}

		private static final class ViewHolder {
			ImageView icon;
			TextView name;
			TextView price;
			TextView cancelStatus;
			TextView checkButton;
		}

		@Override
		public final boolean isEnabled(final int position) {
			return false;
		}

		@Override
		public final View getView(final int position, final View convertView,
				final ViewGroup parent) {
			View view;
			ViewHolder viewHolder;
			if (convertView == null) {
				view = inflater.inflate(layoutResId, null);
				viewHolder = new ViewHolder();

				viewHolder.icon = (ImageView) view
						.findViewById(R.id.telemedicine_service_img);
				viewHolder.name = (TextView) view
						.findViewById(R.id.telemedicine_service_name);
				viewHolder.price = (TextView) view
						.findViewById(R.id.telemedicine_service_price);
				viewHolder.checkButton = (TextView)view.findViewById(R.id.telemedicine_service_order_check);
				viewHolder.cancelStatus = (TextView)view.findViewById(R.id.telemedicine_service_cancel_status);
				// The listener is made once per inflated row and reads the order from the button's
				// tag. A recycled row therefore opens whichever order it shows now.
				viewHolder.checkButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						RemoteOrder remoteOrder = (RemoteOrder) v.getTag();
						context.startActivity(new Intent(context,TelemedicineOrderDetailActivity.class)
						.putExtra(TelemedicineOrderDetailActivity.KEY_ORDER_ID, remoteOrder.orderId)
						.putExtra(TelemedicineOrderDetailActivity.KEY_PAY_TYPE, remoteOrder.serviceType));
					}
				});

				view.setTag(viewHolder);
			} else {
				view = convertView;
				viewHolder = (ViewHolder) view.getTag();
			}

			final RemoteOrder order = getItem(position);
			
			// Service types 1 to 3 set the icon, name and price; any other value changes none of
			// these views.
			switch(order.serviceType){
			case 1:
				viewHolder.icon.setImageResource(R.drawable.telemedicine_om);
				viewHolder.name.setText(context.getString(R.string.telemedicine_type_base));
				viewHolder.price.setText(context.getString(R.string.telemedicine_type_price_base));
				break;
			case 2:
				viewHolder.icon.setImageResource(R.drawable.telemedicine_hm);
				viewHolder.name.setText(context.getString(R.string.telemedicine_type_synthesis));
				viewHolder.price.setText(context.getString(R.string.telemedicine_type_price_synthesis));
				break;
			case 3:
				viewHolder.icon.setImageResource(R.drawable.telemedicine_vip);
				viewHolder.name.setText(context.getString(R.string.telemedicine_type_advanced));
				viewHolder.price.setText(context.getString(R.string.telemedicine_type_price_advanced));
				break;
			}
			
			// Status 0 shows not used; any other value shows used.
			if(order.verificationStatus == 0){
				viewHolder.cancelStatus.setText(context.getString(R.string.telemedicine_order_cancel_status,context.getString(R.string.telemedicine_not_use)));
			}else{
				viewHolder.cancelStatus.setText(context.getString(R.string.telemedicine_order_cancel_status,context.getString(R.string.telemedicine_used)));
			}
			
			viewHolder.checkButton.setTag(order);

			return view;
		}
	}
}
