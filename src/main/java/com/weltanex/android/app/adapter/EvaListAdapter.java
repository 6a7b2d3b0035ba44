/*
 * Shows evaluations as rows with a nickname, text, time and a five-star rating. setEvaModels
 * replaces the list and addEvaModels appends to it, for example a further page. Neither calls
 * notifyDataSetChanged. getView caches the row's views in an EvaViewHolder tag and redraws all
 * five stars on each bind, so recycled rows carry no stale rating.
 */
package com.weltanex.android.app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltanex.android.app.R;
import com.weltanex.android.app.model.EvaModel;
import com.weltanex.android.app.util.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public final class EvaListAdapter extends BaseAdapter {
	private ArrayList<EvaModel> evaModels;
	private Activity activity;

	public EvaListAdapter(Activity activity, ArrayList<EvaModel> evaModels) {
		this.activity = activity;
		this.evaModels = evaModels;
	}

	public final void setEvaModels(ArrayList<EvaModel> evaModels) {
		this.evaModels = evaModels;
	}

	public final void addEvaModels(ArrayList<EvaModel> models) {
		// Creates the list on first append, so addEvaModels works even when the adapter was built
		// with null.
		if (evaModels == null) {
			evaModels = new ArrayList<EvaModel>();
		}
		evaModels.addAll(models);
	}

	public final int getCount() {
		return evaModels.size();
	}

	public final Object getItem(int position) {
		return evaModels.get(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		EvaViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.eva_list_item, null);
			viewHolder = new EvaViewHolder();
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.eva_list_item_name);
			viewHolder.timeView = (TextView) convertView.findViewById(R.id.eva_list_item_time);
			viewHolder.contentView = (TextView) convertView.findViewById(R.id.eva_list_item_content);
			viewHolder.star1 = (ImageView) convertView.findViewById(R.id.list_item_start1);
			viewHolder.star2 = (ImageView) convertView.findViewById(R.id.list_item_start2);
			viewHolder.star3 = (ImageView) convertView.findViewById(R.id.list_item_start3);
			viewHolder.star4 = (ImageView) convertView.findViewById(R.id.list_item_start4);
			viewHolder.star5 = (ImageView) convertView.findViewById(R.id.list_item_start5);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (EvaViewHolder) convertView.getTag();
		}

		EvaModel mEvaModel = evaModels.get(position);
		String name = mEvaModel.nickName;
		viewHolder.nameView.setText(name);
		viewHolder.contentView.setText(mEvaModel.evaContent);
		// timeStamp is read as milliseconds since the epoch by the Date(long) constructor.
		viewHolder.timeView.setText(DateUtil.formatDateWithPattern(new Date(mEvaModel.timeStamp),
				"yyyy-MM-dd HH:mm"));
		int evaLevel = mEvaModel.evaLevel;
		// Keys 1 to 5 map to the five star views, so the loop counter picks the matching star
		// directly.
		Map<Integer, ImageView> starMap = new HashMap<Integer, ImageView>();
		starMap.put(1, viewHolder.star1);
		starMap.put(2, viewHolder.star2);
		starMap.put(3, viewHolder.star3);
		starMap.put(4, viewHolder.star4);
		starMap.put(5, viewHolder.star5);

		// For evaLevel 3, stars 1 to 3 get star_1 and stars 4 and 5 get star_3; a level of 0 or
		// less fills none, and any level above 5 fills all.
		for (int i = 1; i <= 5; i++) {
			if (i <= evaLevel) {
				starMap.get(i).setImageResource(R.drawable.star_1);
			} else {
				starMap.get(i).setImageResource(R.drawable.star_3);
			}
		}

		return convertView;
	}

	private static final class EvaViewHolder {
		TextView nameView;
		TextView timeView;
		TextView contentView;
		ImageView star1, star2, star3, star4, star5;
	}

}
