/*
 * Binds followed specialist rooms to specialist_attention_item rows. getView inflates a row once
 * and caches its views in a SpecialistViewHolder. It then fills the hospital and department names
 * and three counts, and picks a level badge by matching the level text against ten grade strings.
 * A blank, unknown or unmatched level hides the badge. A null rooms list shows as empty.
 */
package com.weltanex.android.app.activity.attention;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltanex.android.app.R;
import com.weltanex.android.app.model.MyAttention.SpeciRoom;
import com.weltanex.android.app.util.StringUtil;

import java.util.List;

public final class SpecialistAdapter extends BaseAdapter{

	/**
	 * Assigned by the owner. getCount and getItem treat null as empty, while getView and
	 * removeRoom expect it set.
	 */
	public List<SpeciRoom> rooms;
	private Context mContext;
	
	public SpecialistAdapter(Context context) {
		mContext = context;
	}

	public void removeRoom(SpeciRoom room) {
		// Removal matches by equals, and notifyDataSetChanged then makes the list redraw.
		this.rooms.remove(room);
		notifyDataSetChanged();
	}
			
	@Override
	public int getCount() {
		return rooms == null ? 0 : rooms.size();
	}

	@Override
	public Object getItem(int position) {
		return rooms == null ? null : rooms.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SpecialistViewHolder holder;
		if(convertView == null) {
			// Inflated with no parent, so the layout params on the row's XML root are not kept.
			convertView = View.inflate(mContext, R.layout.specialist_attention_item, null);
			holder = new SpecialistViewHolder();
			holder.hospital = (TextView) convertView.findViewById(R.id.specialist_item_hospital);
			holder.type = (TextView) convertView.findViewById(R.id.specialist_item_type);
			holder.medicalCount = (TextView) convertView.findViewById(R.id.specialist_medical_count);
			holder.answerCount = (TextView) convertView.findViewById(R.id.specialist_answer_count);
			holder.inquiryCount = (TextView) convertView.findViewById(R.id.specialist_inquiry_count);
			holder.levelImage = (ImageView) convertView.findViewById(R.id.level);
			convertView.setTag(holder);
		} else {
			holder = (SpecialistViewHolder) convertView.getTag();
		}
		
		// The list only asks for positions below getCount, so rooms is non-null here.
		SpeciRoom room = rooms.get(position);
		holder.hospital.setText(room.hospitalName);
		holder.type.setText(room.departmentName);
		holder.medicalCount.setText(StringUtil.toNonNegativeString(room.medicalCount));
		holder.inquiryCount.setText(StringUtil.toNonNegativeString(room.inquiryCount));
		holder.answerCount.setText(StringUtil.toNonNegativeString(room.answerCount));
		
		String level = room.level;
		if (!StringUtil.isBlank(level)) {
			// Each matching branch shows the badge again, so a recycled row that had it hidden
			// displays the new image.
			holder.levelImage.setVisibility(View.VISIBLE);
			// The comparisons are exact. For example, "三级甲等" selects sanjia, while the same text
			// with extra spaces falls through to the hidden case.
			if (level.equals("三级特等")) {
				holder.levelImage.setImageResource(R.drawable.sanjite);
			} else if (level.equals("三级甲等")) {
				holder.levelImage.setImageResource(R.drawable.sanjia);
			} else if (level.equals("三级乙等")) {
				holder.levelImage.setImageResource(R.drawable.sanyi);
			} else if (level.equals("三级丙等")) {
				holder.levelImage.setImageResource(R.drawable.sanbin);
			} else if (level.equals("二级甲等")) {
				holder.levelImage.setImageResource(R.drawable.erjia);
			} else if (level.equals("二级乙等")) {
				holder.levelImage.setImageResource(R.drawable.eryi);
			} else if (level.equals("二级丙等")) {
				holder.levelImage.setImageResource(R.drawable.erbin);
			} else if (level.equals("一级甲等")) {
				holder.levelImage.setImageResource(R.drawable.yijia);
			} else if (level.equals("一级乙等")) {
				holder.levelImage.setImageResource(R.drawable.yiyi);
			} else if (level.equals("一级丙等")) {
				holder.levelImage.setImageResource(R.drawable.yibin);
			} else if (level.equals("未知")) {
				holder.levelImage.setVisibility(View.GONE);
			} else {
				// 如果都没匹配到，隐藏level显示
				holder.levelImage.setVisibility(View.GONE);
			}
		} else {
			// level is blank
			holder.levelImage.setVisibility(View.GONE);
		}
		
		return convertView;
	}

	/**
	 * Caches the row's views so findViewById runs only when the row is first inflated.
	 */
	private static final class SpecialistViewHolder {
		TextView hospital;
		TextView type;
		TextView medicalCount;
		TextView inquiryCount;
		TextView answerCount;
		ImageView levelImage;
	}

}
