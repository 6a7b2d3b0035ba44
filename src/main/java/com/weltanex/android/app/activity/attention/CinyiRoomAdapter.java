/*
 * Binds followed rooms to cinyiinquiry_attention_item rows. getView inflates a row once and caches
 * its views in a CinyiRoomViewHolder. For each position it then loads the room cover or falls back
 * to a default icon, toggles the closed badge, and fills the name, description and three counts.
 * The rooms list is assigned from outside, and a null list shows as empty.
 */
package com.weltanex.android.app.activity.attention;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltanex.android.app.R;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.model.MyAttention.CinyiRoom;
import com.weltanex.android.app.util.ImageLoader;
import com.weltanex.android.app.util.Logger;
import com.weltanex.android.app.util.StringUtil;

import java.util.List;

/**
 * 我的关注-房间列表适配器
 */
public final class CinyiRoomAdapter extends BaseAdapter{

	/**
	 * Assigned by the owner. getCount and getItem treat null as empty, but getView and removeRoom
	 * expect it set.
	 */
	public List<CinyiRoom> rooms;
	private Context mContext;
	
	public CinyiRoomAdapter(Context context) {
		mContext = context;
	}

	/**
	 * Removes the room by equals and then calls notifyDataSetChanged so the list redraws. A room
	 * not present leaves the list unchanged but still refreshes it.
	 */
	public void removeRoom(CinyiRoom room) {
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
		CinyiRoomViewHolder holder;
		if(convertView == null) {
			convertView = View.inflate(mContext, R.layout.cinyiinquiry_attention_item, null);
			holder = new CinyiRoomViewHolder();
			holder.headImage = (ImageView) convertView.findViewById(R.id.headurl);
			holder.closeImage = (ImageView) convertView.findViewById(R.id.headurl_close);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.summary = (TextView) convertView.findViewById(R.id.summary);
			holder.memberCount = (TextView) convertView.findViewById(R.id.member_count);
			holder.answerCount = (TextView) convertView.findViewById(R.id.answer_count);
			holder.inquiryCount = (TextView) convertView.findViewById(R.id.inquiry_count);
			convertView.setTag(holder);
		} else {
			holder = (CinyiRoomViewHolder) convertView.getTag();
		}
		
		// The list only asks for positions below getCount, so rooms is non-null here.
		CinyiRoom room = rooms.get(position);
		//load headImg
		if(!StringUtil.isBlank(room.imgURL)) {
			// The URL is AppConfig.fileDownloadUrl followed by the image path and "/press".
			String url = AppConfig.fileDownloadUrl+ room.imgURL + "/press";
			// The cover is requested as a square whose side is the tab menu height in pixels.
			int size = mContext.getResources().getDimensionPixelSize(R.dimen.tab_menu_height);
			ImageLoader.displayImageResized(holder.headImage, url, size, size, true);
		} else {
			// The layout's default cover, and no tag, so a late load for the row's previous room
			// is dropped.
			holder.headImage.setTag("");
			holder.headImage.setImageResource(R.drawable.cinyi_icon);
		}
		
		// Both branches set visibility, so a recycled row never keeps the badge state of its
		// previous room.
		if(room.status == 0)// 房间已关闭
			holder.closeImage.setVisibility(View.VISIBLE);
		else
			holder.closeImage.setVisibility(View.GONE);
		
		holder.name.setText(room.roomName);
		holder.summary.setText(room.roomDescription);
		holder.memberCount.setText("30");
		
		Logger.logAlways("CinyiInwuiryAdapter", room.toString());
		// The member count shown is the room's medicalCount, as passed through
		// toNonNegativeString.
		holder.memberCount.setText(StringUtil.toNonNegativeString(room.medicalCount));
		holder.answerCount.setText(StringUtil.toNonNegativeString(room.answerCount));
		holder.inquiryCount.setText(StringUtil.toNonNegativeString(room.inquiryCount));

		return convertView;
	}

	/**
	 * Caches the row's views so findViewById runs only when a row is first inflated.
	 */
	private static final class CinyiRoomViewHolder {
		ImageView headImage;// 房间封面
		ImageView closeImage;// 房间状态图片
		TextView name;// 房间名称
		TextView summary;// 房间描述
		TextView memberCount;
		TextView inquiryCount;// 提问数量
		TextView answerCount;// 回答数量
	}

}
