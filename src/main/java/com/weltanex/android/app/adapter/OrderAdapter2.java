/*
 * Binds a list of orders to order_my_list_item rows. Labels, texts, colours and the action
 * button's caption come from each order's orderType, orderStatus and evaluation flag, together
 * with the adapter-wide userType and roleCode. The caller sets userType and roleCode as public
 * fields; they decide whose name is shown, which payment line appears and whether publishing an
 * evaluation is offered. Each row's button passes taps through OrderClickListener2 to the public
 * ItemClickListener with the row position.
 */
package com.weltanex.android.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weltanex.android.app.R;
import com.weltanex.android.app.city.AreaDao;
import com.weltanex.android.app.common.ChatDataManager;
import com.weltanex.android.app.im.ImConfiguration;
import com.weltanex.android.app.model.Order;
import com.weltanex.android.app.util.DateUtil;
import com.weltanex.android.app.util.StringUtil;

import java.util.ArrayList;

public final class OrderAdapter2 extends BaseAdapter {
	Context context;
	LayoutInflater inflater;
	public ItemClickListener listener;
	ArrayList<Order> orders;
	/**
	 * Read only in the button-caption logic, and there only for userType 2.
	 */
	public String roleCode;
	/**
	 * getView branches on the values 0, 1 and 2; it is read at bind time, so a change shows only
	 * on rows bound afterwards.
	 */
	public int userType;

	public OrderAdapter2(Context context) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
	}

	/**
	 * Keeps the caller's list, which addOrders then appends to.
	 */
	public final void setOrders(ArrayList<Order> orders) {
		this.orders = orders;
	}

	public final void addOrders(ArrayList<Order> orders) {
		if (this.orders == null) {
			this.orders = new ArrayList<Order>();
		}
		this.orders.addAll(orders);
	}

	@Override
	public final int getCount() {
		return this.orders == null ? 0 : this.orders.size();
	}

	@Override
	public final Object getItem(int position) {
		// Before any list is set this returns a boxed 0, not null.
		return this.orders == null ? Integer.valueOf(0) : this.orders
				.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// Ids are the row positions.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		OrderViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.order_my_list_item, parent,
					false);
			holder = new OrderViewHolder();
			holder.consoleView = convertView.findViewById(R.id.console);
			holder.offlineView = convertView.findViewById(R.id.offline);
			holder.offlineTime = (TextView) convertView
					.findViewById(R.id.offline_time);
			holder.offlineAddress = (TextView) convertView
					.findViewById(R.id.offline_address);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.status = (TextView) convertView.findViewById(R.id.status);
			holder.expire = (TextView) convertView.findViewById(R.id.expire);
			holder.expireLabel = (TextView) convertView
					.findViewById(R.id.expireTxt);
			holder.priceLabel = (TextView) convertView
					.findViewById(R.id.priceTxt);
			holder.price = (TextView) convertView.findViewById(R.id.price);
			holder.payLabel = (TextView) convertView.findViewById(R.id.payTxt);
			holder.payName = (TextView) convertView.findViewById(R.id.pay_name);
			holder.clickButton = (TextView) convertView
					.findViewById(R.id.click);
			holder.tip = (TextView) convertView.findViewById(R.id.tip);
			holder.tipRight = (TextView) convertView
					.findViewById(R.id.tip_right);
			convertView.setTag(holder);
		} else {
			holder = (OrderViewHolder) convertView.getTag();
		}
		Order item = orders.get(position);
		// A blank doctorName falls back to nickName; otherwise the role name from ChatDataManager
		// is appended directly, with no separator.
		if (StringUtil.isBlank(item.doctorName))
			holder.name.setText(item.nickName);
		else
			holder.name.setText(item.doctorName
					+ ChatDataManager.getRegisterRoleName(context, item.roleId));
		// orderType 3 swaps the online console block for the offline block with time and address;
		// the right-hand tip is made visible only for userType 2.
		if (item.orderType == 3) {
			holder.offlineView.setVisibility(View.VISIBLE);
			holder.consoleView.setVisibility(View.GONE);
			if (userType == 2)
				holder.tipRight.setVisibility(View.VISIBLE);
		} else {
			holder.offlineView.setVisibility(View.GONE);
			holder.consoleView.setVisibility(View.VISIBLE);
			holder.tipRight.setVisibility(View.GONE);
		}
		// For userType 1 the payer's name replaces whichever name was chosen above.
		if (userType == 1) {
			holder.name.setText(item.payer);
		}
		if (item.orderType == 0 || item.orderType == 1) {
			holder.tip.setText(R.string.online_inquiry);
			holder.expireLabel.setText(R.string.server_expire);
			holder.priceLabel.setText(R.string.server_price);
			// For a serviceLimit of 7 the text is 7 followed by the day_unit string; the price is
			// built the same way with yuan_unit.
			holder.expire.setText(item.serviceLimit
					+ context.getResources().getString(R.string.day_unit));
			holder.price.setText(item.servicePrice
					+ context.getString(R.string.yuan_unit));
		} else if (item.orderType == 2) {
			holder.tip.setText(R.string.online_video);
			holder.expireLabel.setText(R.string.time_length);
			holder.priceLabel.setText(R.string.money);
			holder.expire.setText(item.serviceLimit
					+ context.getResources().getString(R.string.minitue_unit));
			holder.price.setText(item.servicePrice
					+ context.getString(R.string.yuan_unit));
		} else if(item.orderType == 3) {
			holder.tip.setText(R.string.offline_inquiry);
			if(userType == 2) {
				// The fee is cast to float before concatenation, so a fee of 100 appears as 100.0,
				// then a space, then the yuan unit.
				holder.tipRight.setText((float) item.fee + " " + context.getString(R.string.yuan_unit));
			}
			holder.offlineTime.setText(DateUtil.formatTimestamp(item.bookingTime,
					DateUtil.datePatterns[8]));
			// The address joins the name for contactCityNo, then the name looked up by
			// contactCityParentNo, then the detail address, with no separators.
			holder.offlineAddress.setText(AreaDao.getInstance(context)
					.getAreaName(item.contactCityNo)
					+ AreaDao.getInstance(context).getAreaNameByCode(item.contactCityParentNo) 
					+ item.contactDetailAddress);
		}
		// An offline order in status 2 that has not been evaluated reads diagnosis_over; every
		// other case uses the text ChatDataManager maps from orderStatus.
		if (item.orderType == 3 && item.orderStatus == 2 &&
				item.isEvauated == 0) {
			holder.status.setText(R.string.diagnosis_over);
		} else {
			holder.status.setText(ChatDataManager.getOrderStatusText(context,
					item.orderStatus));
		}
		// Status 0 is drawn in red; all others are dark gray.
		if (item.orderStatus == 0) {
			holder.status.setTextColor(context.getResources().getColor(
					R.color.background_color_red));
		} else {
			holder.status.setTextColor(context.getResources().getColor(
					R.color.text_color_deepblackgray));
		}
		// Offline orders always show the payment pair, and userType picks its content: an income
		// amount for 1, the payer name for 2, the offline amount for 0.
		if (item.orderType == 3) {
			holder.payLabel.setVisibility(View.VISIBLE);
			holder.payName.setVisibility(View.VISIBLE);
			if (userType == 1) {
				holder.payLabel.setText(R.string.video_income);
				holder.payName.setText((float) item.fee + " "
						+ context.getString(R.string.yuan_unit));
				holder.payName.setTextColor(context.getResources().getColor(
						R.color.text_color_blue));
			}
			if (userType == 2) {
				holder.payLabel.setText(R.string.payer);
				holder.payName.setText(item.payer);
				holder.payName.setTextColor(context.getResources().getColor(
						R.color.text_color_deepblackgray));
			} else if (userType == 0) {
				holder.payLabel.setText(R.string.offline_money_2);
				holder.payName.setText((float) item.fee + " "
						+ context.getString(R.string.yuan_unit));
				holder.payName.setTextColor(context.getResources().getColor(
						R.color.text_color_blue));
			}
		} else if (userType == 2) {
			// For other order types only userType 2 sees the payer line; for every other userType
			// it is hidden.
			holder.payLabel.setVisibility(View.VISIBLE);
			holder.payName.setVisibility(View.VISIBLE);
			holder.payLabel.setText(R.string.payer);
			holder.payName.setText(item.payer);
			holder.payName.setTextColor(context.getResources().getColor(
					R.color.text_color_deepblackgray));
		} else {
			holder.payLabel.setVisibility(View.GONE);
			holder.payName.setVisibility(View.GONE);
		}
		// Captions are tried in this order: status 0 asks to continue paying, statuses 3 and 4
		// view the order, an offline order in status 1 seen by userType 1 depends on isOvertime,
		// and only then does the evaluation flag decide.
		if (item.orderStatus == 0) {
			holder.clickButton.setText(context
					.getString(R.string.pay_conitinue));
		} else if (item.orderStatus == 3
				|| item.orderStatus == 4) {
			holder.clickButton
					.setText(context.getString(R.string.look_order));
		} else if (item.orderType == 3 && item.orderStatus == 1 &&
				userType == 1) {
			if(item.isOvertime == 0) {
				holder.clickButton.setText(R.string.look_order);
			} else {
				holder.clickButton.setText(R.string.diagnosis_over);
			}
		} else if (item.isEvauated == 0) {
			if (userType == 1) {
				holder.clickButton.setText(context
						.getString(R.string.look_order));
			} else if (userType == 2) {
				// Only the paying user or role "1099" may publish an evaluation
				if (item.payerUid != ImConfiguration.uid && !"1099".equals(roleCode)) {
					holder.clickButton.setText(context
							.getString(R.string.look_order));
				} else if(item.orderType == 3 && item.orderStatus == 1){
					// A pending offline order (type 3, status 1) stays view-only even for a user
					// who could otherwise evaluate.
					holder.clickButton.setText(context
							.getString(R.string.look_order));
				} else {
					holder.clickButton.setText(context
							.getString(R.string.publish_eva));
				}
			} else if(item.orderType == 3 && item.orderStatus == 1){
				holder.clickButton.setText(context
						.getString(R.string.look_order));
			} else
				holder.clickButton
						.setText(context.getString(R.string.publish_eva));
		} else if (item.isEvauated == 1) {
			// An evaluated order offers to view its evaluation.
			holder.clickButton.setText(context
					.getString(R.string.look_eva));
		}
		// A new listener is attached on every bind, so a recycled button reports the position it
		// now shows.
		holder.clickButton.setOnClickListener(new OrderClickListener2(this,
				position));
		return convertView;
	}

	static final class OrderViewHolder {
		TextView clickButton;
		View consoleView;
		TextView expire;
		TextView expireLabel;
		TextView name;
		TextView payLabel;
		TextView payName;
		TextView price;
		TextView priceLabel;
		TextView status;
		TextView tip;
		View offlineView;
		TextView offlineTime;
		TextView offlineAddress;
		TextView tipRight;

		OrderViewHolder() {
		}
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
}
