/*
 * Lists inquiries as rows showing a topic and a formatted time, with a view holder kept in each
 * recycled row's tag. The list can be replaced with setInquiries or extended with addInquiries.
 * Neither of them notifies the list view, so callers must call notifyDataSetChanged afterwards.
 */
package com.weltanex.android.app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weltanex.android.app.R;
import com.weltanex.android.app.model.Inquiry;
import com.weltanex.android.app.util.DateUtil;

import java.util.ArrayList;
import java.util.Date;

public final class InquiryAdapter4 extends BaseAdapter {
    private static final class InquiryViewHolder {
        private TextView topicText;
        private TextView timeText;
    }

    private Activity activity;
    private ArrayList<Inquiry> inquiries;

    public InquiryAdapter4(Activity activity, ArrayList<Inquiry> inquiries) {
        this.activity = activity;
        this.inquiries = inquiries;
    }

    public void setInquiries(ArrayList<Inquiry> inquiries) {
        this.inquiries = inquiries;
    }

    /**
     * The argument must not be null, since ArrayList.addAll throws on null.
     */
    public void addInquiries(ArrayList<Inquiry> inquiries) {
        if (this.inquiries == null) {
            this.inquiries = new ArrayList<Inquiry>();
        }
        this.inquiries.addAll(inquiries);
    }

    @Override
    public int getCount() {
        // A null list counts as empty. The constructor and setInquiries accept null,
        // and only addInquiries creates a list.
        return inquiries == null ? 0 : inquiries.size();
    }

    @Override
    public Object getItem(int position) {
        return inquiries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        InquiryViewHolder holder;
        if (convertView == null) {
            // The row view is inflated once and its two text views are cached in the holder, which
            // is then reused through the tag.
            convertView = LayoutInflater.from(activity).inflate(R.layout.friend_detail_inquiry_item, null);
            holder = new InquiryViewHolder();
            holder.topicText = (TextView) convertView.findViewById(R.id.topic);
            // The time is written into the view with id name in friend_detail_inquiry_item.
            holder.timeText = (TextView) convertView.findViewById(R.id.name);
            convertView.setTag(holder);
        } else {
            holder = (InquiryViewHolder) convertView.getTag();
        }
        Inquiry inquiry = inquiries.get(position);
        holder.topicText.setText(inquiry.topic);
        // timeStamp is read as milliseconds since the epoch and shown in the yyyy-MM-dd HH:mm
        // pattern.
        holder.timeText.setText(DateUtil.formatDateWithPattern(new Date(inquiry.timeStamp), "yyyy-MM-dd HH:mm"));
        return convertView;
    }
}
