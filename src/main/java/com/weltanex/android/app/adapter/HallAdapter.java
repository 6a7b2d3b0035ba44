/*
 * Feeds a list view with the open inquiries in the public inquiries list, one row per inquiry. The
 * caller fills that list itself and then notifies. getCount reports 0 while the list is null, so
 * getView is only asked for rows that exist. Each row looks up its six text views once, when it is
 * inflated, and keeps them in a HallHolder on the view's tag, so a recycled row is only refilled.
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

import java.util.ArrayList;

/**
 * Inquiries open in the hall: topic, type label, specialty, patient card, time and taken seats
 * out of maxDoctorNum. The caller assigns inquiries directly, then notifies.
 */
public final class HallAdapter extends BaseAdapter {
    Context context;
    public ArrayList<Inquiry> inquiries;
    /**
     * Indexed by inquiryType: types 0 to 3 pick a label, so a type of 2 shows cinyi_inquiry.
     */
    private int[] typeLabels = new int[] { R.string.common_inquiry, R.string.specialty_inquiry,
            R.string.cinyi_inquiry, R.string.offline_inquiry };

    public HallAdapter(Context context) {
        this.context = context;
    }

    @Override
    public final int getCount() {
        return inquiries == null ? 0 : inquiries.size();
    }

    @Override
    public final Object getItem(int i) {
        return inquiries == null ? null : inquiries.get(i);
    }

    @Override
    public final long getItemId(int i) {
        // The position doubles as the id, so ids do not follow an inquiry when the list changes.
        return i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup) {
        HallHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.inquiry_hall_list_item, null);
            holder = new HallHolder();
            holder.title = (TextView) view.findViewById(R.id.title);
            holder.type = (TextView) view.findViewById(R.id.type);
            holder.specialty = (TextView) view.findViewById(R.id.specialty);
            holder.cardName = (TextView) view.findViewById(R.id.card_name);
            holder.time = (TextView) view.findViewById(R.id.time);
            holder.count = (TextView) view.findViewById(R.id.count);
            view.setTag(holder);
        } else {
            // A recycled view already carries the holder stored by the inflate branch.
            holder = (HallHolder) view.getTag();
        }

        Inquiry inquiry = inquiries.get(i);
        holder.title.setText(inquiry.topic);
        // Types outside 0..3 set no label.
        if (inquiry.inquiryType >= 0 && inquiry.inquiryType < typeLabels.length) {
            holder.type.setText(typeLabels[inquiry.inquiryType]);
        }
        holder.specialty.setText(inquiry.specialty);
        holder.cardName.setText(inquiry.cardName);
        // Formats the timestamp with the seventh entry of DateUtil.datePatterns.
        holder.time.setText(DateUtil.formatTimestamp(inquiry.timeStamp, DateUtil.datePatterns[6]));
        // Taken seats over allowed doctors: allocedSeat 3 and maxDoctorNum 5 show 3/5.
        holder.count.setText(inquiry.allocedSeat + "/" + inquiry.maxDoctorNum);
        return view;
    }

    static final class HallHolder {
        TextView title;
        TextView type;
        TextView specialty;
        TextView cardName;
        TextView time;
        TextView count;
    }
}
