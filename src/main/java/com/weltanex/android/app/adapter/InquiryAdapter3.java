/*
 * Shows inquiry history rows from one of two data sets, InquiryRecord or InquiryJoin, chosen by
 * the recordMode flag given to the constructor. The set methods replace a list and the add methods
 * append a page to it. getCount, getItem and getView read only the list that recordMode selects,
 * so the other list has no effect. Each row shows the formatted timestamp, a label chosen from
 * inquiryType, and the topic.
 */
package com.weltanex.android.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weltanex.android.app.R;
import com.weltanex.android.app.city.SpecialtyDao;
import com.weltanex.android.app.model.InquiryJoin;
import com.weltanex.android.app.model.InquiryRecord;
import com.weltanex.android.app.net.utils.DateFormatUtils;

import java.util.ArrayList;

public final class InquiryAdapter3 extends BaseAdapter {

	LayoutInflater inflater;
	private ArrayList<InquiryJoin> joinList;
	private ArrayList<InquiryRecord> recordList;

	/**
	 * Fixed at construction; no method changes it, so one adapter always serves the same kind of
	 * list.
	 */
	private boolean recordMode = false;

	static final class InquiryViewHolder {
		TextView dateView, departmentView, questionView;
	}

	private SpecialtyDao helper;

	public InquiryAdapter3(Context context, boolean recordMode) {
		inflater = LayoutInflater.from(context);
		this.recordMode = recordMode;
		helper = new SpecialtyDao(context);
	}

	public void setJoinList(ArrayList<InquiryJoin> _joinList) {
		joinList = _joinList;
	}

	/**
	 * With no list yet, the caller's list object itself is adopted, so later appends also write
	 * into that caller's list.
	 */
	public void addJoins(ArrayList<InquiryJoin> joinList) {
		if (this.joinList != null)
			this.joinList.addAll(joinList);
		else
			this.joinList = joinList;
	}

	public void setRecordList(ArrayList<InquiryRecord> _recordList) {
		recordList = _recordList;
	}

	/**
	 * Unlike addJoins, a fresh list is created first, so the caller's entries are copied in and
	 * its list is never adopted.
	 */
	public void addRecords(ArrayList<InquiryRecord> recordList) {
		if (this.recordList == null)
			this.recordList = new ArrayList<InquiryRecord>();
		this.recordList.addAll(recordList);
	}

	@Override
	public int getCount() {
		// A null list counts as empty in either mode.
		if (recordMode)
			return (recordList != null) ? recordList.size() : 0;
		else
			return (joinList != null) ? joinList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		if (recordMode)
			return (recordList != null) ? recordList.get(position) : null;
		else
			return (joinList != null) ? joinList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		InquiryViewHolder viewHolder = null;
		if (convertView == null) {
			// Passing parent with attachToRoot false gives the row the parent's layout params
			// without adding it, since the list adds rows itself.
			convertView = inflater.inflate(R.layout.medical_history_item,
					parent, false);

			viewHolder = new InquiryViewHolder();
			viewHolder.dateView = (TextView) convertView
					.findViewById(R.id.date);
			viewHolder.departmentView = (TextView) convertView
					.findViewById(R.id.department);
			viewHolder.questionView = (TextView) convertView
					.findViewById(R.id.question);
			convertView.setTag(viewHolder);

		} else {

			viewHolder = (InquiryViewHolder) convertView.getTag();
		}

		if (recordMode) {
			// recordList must be non-null whenever getCount is above zero in this mode.
			InquiryRecord record = recordList.get(position);
			viewHolder.dateView.setText(DateFormatUtils.formatDate(record.timeStamp));
			// Types 0 to 3 each map to a label; any other value leaves the label untouched, which
			// on a recycled row keeps the previous row's text.
			switch (record.inquiryType) {
			case 0:
				viewHolder.departmentView
						.setText(R.string.common_inquiry);
				break;
			case 1:
				viewHolder.departmentView
						.setText(R.string.specialty_inquiry);
				break;
			case 2:
				viewHolder.departmentView
						.setText(R.string.cinyi_inquiry);
				break;
			case 3:
				viewHolder.departmentView
						.setText(R.string.offline_inquiry);
				break;
			default:
				break;
			}
			viewHolder.questionView.setText(record.topic);
		} else {
			// Same type-to-label mapping as the record branch, applied to the join entry.
			InquiryJoin join = joinList.get(position);
			viewHolder.dateView.setText(DateFormatUtils.formatDate(join.timeStamp));
			switch (join.inquiryType) {
			case 0:
				viewHolder.departmentView
						.setText(R.string.common_inquiry);
				break;
			case 1:
				viewHolder.departmentView
						.setText(R.string.specialty_inquiry);
				break;
			case 2:
				viewHolder.departmentView
						.setText(R.string.cinyi_inquiry);
				break;
			case 3:
				viewHolder.departmentView
						.setText(R.string.offline_inquiry);
				break;
			default:
				break;
			}
			viewHolder.questionView.setText(join.topic);
		}

		return convertView;
	}

}
