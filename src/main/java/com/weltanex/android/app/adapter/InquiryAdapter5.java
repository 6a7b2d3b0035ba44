/*
 * Shows inquiries as rows of topic, specialty and formatted time. The public inquiries field is
 * set by callers, and a null or empty list gives zero rows.
 */
package com.weltanex.android.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weltanex.android.app.R;
import com.weltanex.android.app.model.Inquiry;
import com.weltanex.android.app.util.DateUtil;

import java.util.Date;
import java.util.List;

public final class InquiryAdapter5 extends BaseAdapter {
	
	public List<Inquiry> inquiries;
	
	public Context context;
	
	public InquiryAdapter5(Context context) {
		this.context = context;
	}
	
	@Override
	public final int getCount() {
		if (this.inquiries == null || this.inquiries.size() <= 0)
			return 0;
		else
			return this.inquiries.size();
	}
	
	@Override
	public final Object getItem(int position) {
		if (this.inquiries == null || this.inquiries.size() <= 0)
			return null;
		else
			return this.inquiries.get(position);
	}
	
	@Override
	public final long getItemId(int position) {
		return position;
	}
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		
		if (convertView == null) {
			holder = new ViewHolder();
			
			// Inflated with a null parent. The child views are looked up once and kept in the
			// holder, which is set as the view's tag.
			convertView = LayoutInflater.from(this.context).inflate(R.layout.search_inquiry_item, null);
			holder.topicView = (TextView) convertView.findViewById(R.id.topic);
			holder.specialtyView = (TextView) convertView.findViewById(R.id.specialty);
			holder.timeView = (TextView) convertView.findViewById(R.id.time);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// No null check is needed here, because getView is reached only for positions below
		// getCount, which is 0 when the list is null.
		Inquiry inquiry = this.inquiries.get(position);
		
		holder.topicView.setText(inquiry.topic);
		
		holder.specialtyView.setText(inquiry.specialty);
		
		// new Date(long) treats timeStamp as epoch milliseconds, which is then shown as
		// year-month-day hour:minute through DateUtil.
		holder.timeView.setText(DateUtil.formatDateWithPattern(new Date(inquiry.timeStamp), "yyyy-MM-dd HH:mm"));
		
		return convertView;
	}
	
	public final class ViewHolder {
		TextView topicView;
		TextView specialtyView;
		TextView timeView;
	}

}
