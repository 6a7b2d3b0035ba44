/*
 * Feeds a list view with the inquiries the user has joined. setJoins replaces the list and
 * appendJoins adds a further page to it, creating the list first if none is set. Neither method
 * notifies, so the caller calls notifyDataSetChanged afterwards. Rows inflate
 * inquiry_join_list_item against the parent without attaching to it, and reuse a JoinViewHolder
 * kept on the view's tag.
 */
package com.weltanex.android.app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weltanex.android.app.R;
import com.weltanex.android.app.model.InquiryJoin;
import com.weltanex.android.app.net.utils.DateFormatUtils;

import java.util.ArrayList;

/**
 * Inquiries the user has joined: type label, topic, specialty, time and a paid mark.
 */
public final class InquiryJoinAdapter extends BaseAdapter {
	private Activity activity;
	private ArrayList<InquiryJoin> joins;
	/**
	 * Indexed by inquiryType: 0 common, 1 specialty, 2 cinyi, 3 offline.
	 */
	private int[] typeLabels = new int[] { R.string.common_inquiry, R.string.specialty_inquiry,
			R.string.cinyi_inquiry, R.string.offline_inquiry };

	public InquiryJoinAdapter(Activity activity) {
		this.activity = activity;
	}

	public final void setJoins(ArrayList<InquiryJoin> joins) {
		this.joins = joins;
	}

	/**
	 * A null page is ignored, so appending after an empty response leaves an empty list rather
	 * than null, and getCount then reports 0.
	 */
	public final void appendJoins(ArrayList<InquiryJoin> joins) {
		if (this.joins == null) {
			this.joins = new ArrayList<InquiryJoin>();
		}
		if (joins != null) {
			this.joins.addAll(joins);
		}
	}

	@Override
	public final int getCount() {
		return joins == null ? 0 : joins.size();
	}

	@Override
	public final Object getItem(int position) {
		return joins == null ? null : joins.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		JoinViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.inquiry_join_list_item, parent, false);
			holder = new JoinViewHolder();
			holder.typeView = (TextView) convertView.findViewById(R.id.type);
			holder.topicView = (TextView) convertView.findViewById(R.id.topic);
			holder.specialtyView = (TextView) convertView.findViewById(R.id.specialty);
			holder.timeView = (TextView) convertView.findViewById(R.id.time);
			holder.paidView = (TextView) convertView.findViewById(R.id.paid);
			// The paid text never changes, so it is set once per inflated view; getView only
			// toggles its visibility.
			holder.paidView.setText(R.string.medical_inquiry_paid);
			convertView.setTag(holder);
		} else {
			holder = (JoinViewHolder) convertView.getTag();
		}

		InquiryJoin join = joins.get(position);
		if (join.inquiryType >= 0 && join.inquiryType < typeLabels.length) {
			holder.typeView.setText(typeLabels[join.inquiryType]);
		}
		holder.topicView.setText(join.topic);
		holder.specialtyView.setText(join.specialty);
		holder.timeView.setText(DateFormatUtils.formatDate(join.timeStamp));
		// Joins whose isPaid differs from InquiryJoin.PAID hide the mark, so a recycled row never
		// keeps another join's mark.
		holder.paidView.setVisibility(join.isPaid == InquiryJoin.PAID ? View.VISIBLE : View.GONE);
		return convertView;
	}

	static final class JoinViewHolder {
		TextView typeView, topicView, specialtyView, timeView, paidView;
	}
}
