package com.weltanex.android.app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltanex.android.app.R;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.model.MyFriend;
import com.weltanex.android.app.util.AvatarImageUtil;
import com.weltanex.android.app.util.ImageLoader;
import com.weltanex.android.app.util.StringUtil;
import com.weltanex.android.app.widget.QuickAlphabeticBar;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Friend list with avatar, role or lock badge and a letter header on the first row of each
 * initial; the rows carry no checkbox.
 */
public class FriendAdapter extends BaseAdapter {
	Activity activity;
	private ArrayList<MyFriend> friends;
	private QuickAlphabeticBar alphaBar;
	private int[] roleIcons = new int[] { R.drawable.role_list_1,
			R.drawable.role_list_2, R.drawable.role_list_3,
			R.drawable.role_list_4, R.drawable.role_list_5 };

	public FriendAdapter(Activity activity, ArrayList<MyFriend> friends, QuickAlphabeticBar alphaBar) {
		this.activity = activity;
		this.friends = friends;
		this.alphaBar = alphaBar;
	}

	/**
	 * Does not rebuild the alpha index or notify the list.
	 */
	public final void setFriends(ArrayList<MyFriend> friends) {
		this.friends = friends;
	}

	/**
	 * Maps each upper-case initial of sortKey, or "#" for anything but an ASCII letter, to the
	 * first position that has it, and hands the map to the alphabet bar.
	 */
	public final void buildAlphaIndex() {
		HashMap<String, Integer> alphaIndexer = new HashMap<String, Integer>();
		for (int i = 0; i < friends.size(); i++) {
			String sortKey = friends.get(i).sortKey;
			String key = "#";
			if (sortKey != null && sortKey.trim().length() > 0) {
				char c = sortKey.trim().charAt(0);
				if ((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z')) {
					key = String.valueOf(Character.toUpperCase(c));
				}
			}
			if (!alphaIndexer.containsKey(key)) {
				alphaIndexer.put(key, i);
			}
		}
		if (alphaBar != null) {
			alphaBar.setAlphaIndexer(alphaIndexer);
		}
	}

	@Override
	public final int getCount() {
		return friends == null ? 0 : friends.size();
	}

	@Override
	public final Object getItem(int position) {
		return friends == null ? null : friends.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FriendViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.myfriend_listitem, null);
			holder = new FriendViewHolder();
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.inquiry_addfriend);
			holder.headImage = (ImageView) convertView.findViewById(R.id.headurl);
			holder.roleIcon = (ImageView) convertView.findViewById(R.id.item_role);
			holder.nameText = (TextView) convertView.findViewById(R.id.name);
			holder.alphaLayout = convertView.findViewById(R.id.l_alpha);
			holder.alphaText = (TextView) convertView.findViewById(R.id.t_alpha);
			convertView.setTag(holder);
		} else {
			holder = (FriendViewHolder) convertView.getTag();
		}
		holder.checkBox.setVisibility(View.GONE);

		MyFriend friend = friends.get(position);
		holder.nameText.setText(friend.displayName);
		// The role's default avatar is set on every bind so a recycled row never keeps another
		// friend's picture.
		AvatarImageUtil.setAvatarImage(holder.headImage, friend.roleId, 84);
		holder.headImage.setTag("");
		if (!StringUtil.isBlank(friend.headUrl)) {
			ImageLoader.displayImageResized(holder.headImage, AppConfig.fileDownloadUrl + friend.headUrl + "/thum",
					(int) activity.getResources().getDimension(R.dimen.friend_list_headurl_width_size),
					(int) activity.getResources().getDimension(R.dimen.friend_list_headurl_height_size), true);
		}
		// Status 1 shows the role badge (roleId 1 to 5, none for 0); other statuses show the lock.
		if (friend.status == 1) {
			if (friend.roleId != 0) {
				holder.roleIcon.setVisibility(View.VISIBLE);
				holder.roleIcon.setImageResource(roleIcons[friend.roleId - 1]);
			} else {
				holder.roleIcon.setVisibility(View.GONE);
			}
		} else {
			holder.roleIcon.setVisibility(View.VISIBLE);
			AvatarImageUtil.setLockImage(holder.roleIcon, friend.status, 84);
		}
		// alpha 1 marks the first row of an initial.
		if (friend.alpha == 1) {
			holder.alphaLayout.setVisibility(View.VISIBLE);
			String key = "#";
			if (friend.sortKey != null && friend.sortKey.trim().length() > 0) {
				char c = friend.sortKey.trim().charAt(0);
				if ((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z')) {
					key = String.valueOf(Character.toUpperCase(c));
				}
			}
			holder.alphaText.setText(key);
		} else {
			holder.alphaLayout.setVisibility(View.GONE);
		}
		return convertView;
	}

	static final class FriendViewHolder {
		ImageView headImage;
		ImageView roleIcon;
		TextView nameText;
		CheckBox checkBox;
		View alphaLayout;
		TextView alphaText;
	}
}
