/*
 * Supplies a list view with one row per circle member from the public members list, which callers
 * assign directly. getView reuses a recycled row through the view holder kept in its tag. It then
 * fills in the name, loads the avatar from the file download address over a default picture, and
 * shows a badge for two role codes.
 */
package com.weltanex.android.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltanex.android.app.R;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.protocol.json.CircleMember;
import com.weltanex.android.app.util.ImageLoader;

import java.util.List;

/**
 * 圈子成员列表Adapter
 * 
 */
public final class CircleMemberAdapter extends BaseAdapter {


	public List<CircleMember> members;

	private LayoutInflater inflater;

	public CircleMemberAdapter(Context context) {
		super();
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Returns null when the list is missing or empty; otherwise it defers to List.get, so an index
	 * outside the list throws.
	 */
	private CircleMember getMember(int position) {
		if (members == null || members.size() == 0) {
			return null;
		} else {
			return members.get(position);
		}
	}

	@Override
	public final int getCount() {
		return members == null ? 0 : members.size();
	}

	@Override
	public final Object getItem(int position) {
		return getMember(position);
	}

	@Override
	public final long getItemId(int position) {
		// The row position serves as the id, so an id follows the position rather than the member
		// when the list changes.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		CircleMemberViewHolder holder = null;
		if (convertView == null) {
			// Passing parent with false gives the row the parent's layout parameters without
			// attaching it, because the list view adds the row itself.
			convertView = inflater.inflate(R.layout.circle_member_item, parent,
					false);
			holder = new CircleMemberViewHolder();
			holder.iconView = (ImageView) convertView
					.findViewById(R.id.member_icon);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.member_name);
			holder.titleIcon = (ImageView) convertView
					.findViewById(R.id.member_title);
			convertView.setTag(holder);
		} else {
			holder = (CircleMemberViewHolder) convertView.getTag();
		}
		CircleMember member = getMember(position);

		// For a headUrl of "abc" this gives fileDownloadUrl followed by "abc/press".
		String url = AppConfig.fileDownloadUrl + member.headUrl + "/press";
		// The placeholder is set first so a recycled row does not keep the previous member's
		// avatar while the new one loads.
		holder.iconView.setImageResource(R.drawable.user_140);
		holder.nameText.setText(member.memberName);
		holder.iconView.setTag("");
		ImageLoader.displayImageResized(holder.iconView, url, holder.iconView.getWidth(), holder.iconView.getHeight(), true);
		// Role code 11 shows the leader badge and 21 the manager badge. Any other code hides the
		// badge, which also clears one left on a recycled row.
		switch (member.memberRole) {
		case 11:
			holder.titleIcon.setImageResource(R.drawable.exchange_leader);
			holder.titleIcon.setVisibility(View.VISIBLE);
			break;
		case 21:
			holder.titleIcon.setImageResource(R.drawable.exchange_manager);
			holder.titleIcon.setVisibility(View.VISIBLE);
			break;
		default:
			holder.titleIcon.setVisibility(View.GONE);
			break;
		}
		return convertView;
	}

	static final class CircleMemberViewHolder {
		TextView nameText;
		ImageView iconView;
		ImageView titleIcon;
	}

}
