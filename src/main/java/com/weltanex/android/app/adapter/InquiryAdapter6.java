/*
 * Lists Inquiry items as rows with a topic, a type label and a formatted time. The caller fills
 * the public inquiries list and may set hideType; neither is copied, and both take effect on the
 * next getView, so changing them needs notifyDataSetChanged. Rows are reused through the
 * InquiryHolder kept in each row's tag.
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

public final class InquiryAdapter6 extends BaseAdapter {
    Context context;
    /**
     * Null until the caller assigns it; getCount reports 0 meanwhile.
     */
    public ArrayList<Inquiry> inquiries;
    String searchKey = "";
    /**
     * When true, every row hides its type label.
     */
    public boolean hideType = false;

    public InquiryAdapter6(Context context) {
        this.context = context;
    }

    @Override
    public final int getCount() {
        if (inquiries != null) {
            return inquiries.size();
        }
        return 0;
    }

    @Override
    public final Object getItem(int i) {
        if (inquiries != null && inquiries.size() > 0)
            return inquiries.get(i);
        return null;
    }

    @Override
    public final long getItemId(int i) {
        return i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup) {
        View currentView;
        InquiryHolder holder;
        if (view == null) {
            holder = new InquiryHolder();
            currentView = LayoutInflater.from(context).inflate(
                    R.layout.cinyi_relate_consult_item, null);
            holder.title = (TextView) currentView.findViewById(R.id.title);
            holder.type = (TextView) currentView.findViewById(R.id.type);
            holder.time = (TextView) currentView.findViewById(R.id.time);
            currentView.setTag(holder);
        } else {
            currentView = view;
            holder = (InquiryHolder) currentView.getTag();
        }

        Inquiry inquiry = inquiries.get(i);
        holder.title.setText(inquiry.topic);

        if (hideType) {
            holder.type.setVisibility(View.GONE);
        } else {
            holder.type.setVisibility(View.VISIBLE);
            // Types 3, 0, 1 and 2 map to the offline, common, specialty and cinyi labels.
            if (inquiry.inquiryType == 3) {
                holder.type.setText(R.string.offline_inquiry);
            } else if(inquiry.inquiryType == 0) {
                holder.type.setText(R.string.common_inquiry);
            } else if(inquiry.inquiryType == 1) {
                holder.type.setText(R.string.specialty_inquiry);
            } else if(inquiry.inquiryType == 2) {
                holder.type.setText(R.string.cinyi_inquiry);
            }
        }
        // The timestamp is formatted with the entry at index 6 of DateUtil.datePatterns.
        holder.time.setText(DateUtil.formatTimestamp(inquiry.timeStamp, DateUtil.datePatterns[6]));
        return currentView;
    }

    /**
     * Only delegates to BaseAdapter, which tells attached lists to re-read the data.
     */
    @Override
    public final void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    public final class InquiryHolder {
        TextView title;
        TextView type;
        TextView time;
    }
}
