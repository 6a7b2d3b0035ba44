/*
 * Adapter for a list of inquiries that shows each one's topic, a type label and a formatted time.
 * Callers set the public inquiries list and the hideType flag directly, then call
 * notifyDataSetChanged to refresh the view. A null list counts as empty.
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

public final class InquiryAdapter extends BaseAdapter {
  /**
   * May be null; getCount and getItem both treat null as an empty list.
   */
  public ArrayList<Inquiry> inquiries;
  Context context;
  String keyword = "";
  public boolean hideType = false;

  public InquiryAdapter(Context ctx) {
    this.context = ctx;
  }  
  
  @Override
  public final int getCount() {
    return inquiries != null ? inquiries.size() : 0;
  }
  
  @Override
  public final Object getItem(int position) {
    // Returns null for a null or empty list; when items are present, an out-of-range position
    // still throws.
    return inquiries != null && inquiries.size() > 0 ? inquiries.get(position) : null;
  }
  
  @Override
  public final long getItemId(int position) {
    return position;
  }
  
  @Override
  public final View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder holder;

    if (convertView == null) {
      holder = new ViewHolder();
      convertView = LayoutInflater.from(this.context).inflate(R.layout.relate_consult_item, null);
      holder.title = (TextView) convertView.findViewById(R.id.title);
      holder.type = (TextView) convertView.findViewById(R.id.type);
      holder.time = (TextView) convertView.findViewById(R.id.time);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }
    
    Inquiry inquiry = inquiries.get(position);    
    holder.title.setText(inquiry.topic);
    // hideType sets the label to GONE, so it takes no space in the row.
    if(hideType) {
    	holder.type.setVisibility(View.GONE);
    } else {
    	holder.type.setVisibility(View.VISIBLE);
    	// Types 3, 0, 1 and 2 each map to their own label; any other value leaves the label text
    	// untouched.
    	if(inquiry.inquiryType == 3) {
    	    holder.type.setText(R.string.offline_inquiry);
    	} else if(inquiry.inquiryType == 0) {
    	    holder.type.setText(R.string.common_inquiry);
    	} else if(inquiry.inquiryType == 1) {
    	    holder.type.setText(R.string.specialty_inquiry);
    	} else if(inquiry.inquiryType == 2) {
    	    holder.type.setText(R.string.cinyi_inquiry);
    	}
    }
    
    // Formats timeStamp with the pattern at index 6 of DateUtil.datePatterns.
    holder.time.setText(DateUtil.formatTimestamp(inquiry.timeStamp, DateUtil.datePatterns[6]));    
    return convertView;
  }
  
  public final class ViewHolder {
	  TextView title;
	  TextView time;
	  TextView type;
  }
  
  @Override
  public final void notifyDataSetChanged() {
      // Defers straight to BaseAdapter and adds no behavior of its own.
      super.notifyDataSetChanged();
  }
}
