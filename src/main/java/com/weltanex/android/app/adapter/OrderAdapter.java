/*
 * Binds Order entries to list rows. Each row shows a name, a status text from ChatDataManager, a
 * service period, a price, an optional payer line and an action text. The action wording depends
 * on the order's status, its evaluation flag and viewMode. viewMode is a public field read on
 * every getView, so a change takes effect on the next redraw. Mode 1 shows the payer as the name,
 * and mode 2 shows the separate payer line. The order list may be null, in which case getCount
 * reports zero rows.
 */
package com.weltanex.android.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weltanex.android.app.R;
import com.weltanex.android.app.common.ChatDataManager;
import com.weltanex.android.app.im.ImConfiguration;
import com.weltanex.android.app.model.Order;
import com.weltanex.android.app.util.StringUtil;

import java.util.ArrayList;

public final class OrderAdapter extends BaseAdapter {
		
		ArrayList<Order> orders;
		
		/**
		 * Only 1 and 2 change the name, payer line and action text as handled in getView; any
		 * other value uses the default wording.
		 */
		public int viewMode;
		
		LayoutInflater inflater;
		Context context;

		public OrderAdapter(Context c){
			inflater=LayoutInflater.from(c);
			context = c;
			
		}
		public void setOrders(ArrayList<Order> orders) {
			this.orders = orders;
	    }
		public void addOrders(ArrayList<Order> orders) {
			if(this.orders == null){
				this.orders = new ArrayList<Order>();
			}
			this.orders.addAll(orders);
	    }
		
		@Override
		public int getCount() {
			return orders==null?0:orders.size();
		}

		@Override
		public Object getItem(int position) {
			return orders==null?0:orders.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			 OrderViewHolder holder = null;
			
			if(convertView == null){
				// Inflated against parent without attaching, so the layout's root parameters apply
				// while the list view still adds the row itself.
				convertView = inflater.inflate(R.layout.order_my_list_item, parent, false);
				holder = new OrderViewHolder();	
				holder.nameView = (TextView) convertView.findViewById(R.id.name);
		        holder.statusView = (TextView) convertView.findViewById(R.id.status);
		        holder.expireView = (TextView) convertView.findViewById(R.id.expire);
		        holder.priceView = (TextView) convertView.findViewById(R.id.price);
		        holder.payView = (TextView) convertView.findViewById(R.id.payTxt);
		        holder.payNameView = (TextView) convertView.findViewById(R.id.pay_name);
		        holder.clickView = (TextView) convertView.findViewById(R.id.click);
		        convertView.setTag(holder);
			}else{
				holder=(OrderViewHolder)convertView.getTag();
			}
			Order order = orders.get(position);
			// Falls back to the nick name when the doctor name is blank; in mode 1 both are
			// overwritten by the payer just below.
			if (StringUtil.isBlank(order.doctorName)) {
				holder.nameView.setText(order.nickName);
			}else{
				holder.nameView.setText(order.doctorName);//医生姓名
			}
			if(viewMode==1){
				holder.nameView.setText(order.payer);
			}
			holder.statusView.setText(ChatDataManager.getOrderStatusText(context, order.orderStatus));//订单状态
			// Status 0 uses R.color.background_color_red and every other status uses the deep
			// black-gray color. This is the same status that gets the continue-paying action
			// below.
			if (order.orderStatus == 0) {
				holder.statusView.setTextColor(context.getResources().getColor(R.color.background_color_red));
			} else {
				holder.statusView.setTextColor(context.getResources().getColor(R.color.text_color_deepblackgray));
			}
			if(viewMode==2){
				holder.payView.setVisibility(View.VISIBLE);
				holder.payNameView.setVisibility(View.VISIBLE);
				holder.payNameView.setText(order.payer);//付款人姓名
			}else{
				holder.payView.setVisibility(View.GONE);
				holder.payNameView.setVisibility(View.GONE);
			}
			// The raw serviceLimit and servicePrice values are joined directly with the unit
			// strings from resources.
			holder.expireView.setText(order.serviceLimit+context.getResources().getString(R.string.day_unit));//服务期限
			holder.priceView.setText(order.servicePrice+context.getString(R.string.yuan_unit));//订单金额
			
			// Status 0 offers continuing payment and status 3 offers viewing the order. For other
			// statuses, an order not yet evaluated offers publishing an evaluation. The exceptions
			// are mode 1, and mode 2 orders whose payerUid is not ImConfiguration.uid; these offer
			// viewing the order instead. An evaluated order offers viewing the evaluation.
			if(order.orderStatus==0){
				holder.clickView.setText(context.getString(R.string.pay_conitinue));//继续支付
			}else if(order.orderStatus==3){
				holder.clickView.setText(context.getString(R.string.look_order));//查看订单
			}else{
				if(order.isEvauated==0){//是否已评价
					if(viewMode==1){
						holder.clickView.setText(context.getString(R.string.look_order));//查看订单
					}else if(viewMode==2){
						// In mode 2 the evaluate action is offered only when payerUid equals
						// ImConfiguration.uid.
						if(order.payerUid==ImConfiguration.uid){
							holder.clickView.setText(context.getString(R.string.publish_eva));//发表评价
						}else{
							holder.clickView.setText(context.getString(R.string.look_order));//查看订单
						}
					}else{
						holder.clickView.setText(context.getString(R.string.publish_eva));//发表评价
					}
					
				}else if(order.isEvauated==1){
					holder.clickView.setText(context.getString(R.string.look_eva));//查看评价
				}
			}
			// A new listener holding this adapter is created on every bind, replacing the one set
			// during the view's previous use.
			holder.clickView.setOnClickListener(new OrderClickListener(this));//点击响应
			
			return convertView;
		}
		 
		 static final class OrderViewHolder {
		        TextView nameView;
		        TextView statusView;
		        TextView expireView;
		        TextView priceView;
		        TextView payView;
		        TextView payNameView;
		        TextView clickView;
		    }
	
		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}
		
		
}
