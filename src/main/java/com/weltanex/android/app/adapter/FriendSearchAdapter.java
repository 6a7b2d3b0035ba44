/*
 * Renders friend-search results; each row shows a display name, an optional nickname line, an
 * avatar and a role or lock badge. setFriends replaces the list and appendFriends grows it.
 * Neither method notifies the list view, so a refresh has to come from the caller.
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
import com.weltanex.android.app.model.FriendSearch;
import com.weltanex.android.app.util.AvatarImageUtil;
import com.weltanex.android.app.util.ImageLoader;
import com.weltanex.android.app.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索联系人Adapter
 * 
 *
 */
public final class FriendSearchAdapter extends BaseAdapter {

	/**
	 * Indexed by roleId - 1, so roles 1 to 5 map to entries 0 to 4.
	 */
	private int[] roleIcons = {
			R.drawable.role_list_1,
			R.drawable.role_list_2,
			R.drawable.role_list_3,
			R.drawable.role_list_4,
			R.drawable.role_list_5
	};
	
	public List<FriendSearch> friends;
	
	public Context context;
	
	public FriendSearchAdapter(Context context, ArrayList<FriendSearch> friends) {
		this.context = context;
		
		this.friends = friends;
	}
	
	public final void setFriends(final ArrayList<FriendSearch> friends) {
		this.friends = friends;
	}
	
	public final void appendFriends(ArrayList<FriendSearch> friends){
		if ( this.friends == null){
			// Creates the list on the first append if none is set. Otherwise the items are added
			// into the list object already held, which may be the one the caller passed in.
			this.friends = new ArrayList<FriendSearch>();
		}
		this.friends.addAll(friends);
	}
	
	@Override
	public final int getCount() {
		if (this.friends == null || this.friends.size() <= 0)
			return 0;
		return this.friends.size();
	}

	@Override
	public final Object getItem(int position) {
		if (this.friends == null || this.friends.size() <= 0)
			return null;
		return this.friends.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(this.context).inflate(R.layout.friend_search_item, null);
			holder.nicknameView = (TextView) convertView.findViewById(R.id.friend_search_nickname);
			holder.remarkNameView = (TextView) convertView.findViewById(R.id.friend_search_remarkname);
			holder.headImageView = (ImageView) convertView.findViewById(R.id.friend_search_headurl);
			
			holder.roleImageView = (ImageView) convertView.findViewById(R.id.friend_search_role);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		FriendSearch current = this.friends.get(position);
		
		int roleId = current.roleId;
		
		int status = current.status;
		
		// Status 1 shows the role badge, hidden when roleId is 0. Any other status shows a lock
		// image from AvatarImageUtil in the same view.
		if (status == 1) {
			if (roleId != 0) {
				holder.roleImageView.setVisibility(View.VISIBLE);
				// roleId must be 1 to 5 here; for roleId 3 this picks roleIcons[2].
				holder.roleImageView.setImageResource(this.roleIcons[roleId - 1]);
			} else {
				holder.roleImageView.setVisibility(View.GONE);
			}
		} else {
			holder.roleImageView.setVisibility(View.VISIBLE);
			AvatarImageUtil.setLockImage(holder.roleImageView, status, 84);
		}
		
		// The role-based default avatar is set on every bind. A non-blank headUrl then asks
		// ImageLoader to load the thumbnail into the same view.
		AvatarImageUtil.setAvatarImage(holder.headImageView, roleId, 84);
		holder.headImageView.setTag("");
		if ( !StringUtil.isBlank(current.headUrl) ){
			// The URL is the configured download base, then headUrl, then /thum.
			final String headUrl = AppConfig.fileDownloadUrl + current.headUrl + "/thum";
			
			// Dimension resources come back as float pixels and are truncated to int for the
			// resize target.
			int imageWidthSize = (int)(context.getResources().getDimension(R.dimen.friend_search_headurl_width_size));
			int imageHeightSize = (int)(context.getResources().getDimension(R.dimen.friend_search_headurl_height_size));
			ImageLoader.displayImageResized(holder.headImageView, headUrl, imageWidthSize, imageHeightSize,true);
		}
		
		// With no remark name, the nickname fills the main line and the second line is hidden.
		// With a remark name, it leads and the nickname goes into the formatted string below it.
		if (StringUtil.isBlank(current.remarkName)) {
			holder.remarkNameView.setText(current.nickName);
			holder.nicknameView.setVisibility(View.GONE);
		} else {
			holder.remarkNameView.setText(current.remarkName);
			holder.nicknameView.setVisibility(View.VISIBLE);
			holder.nicknameView.setText(context.getResources().getString(R.string.friend_search_nickname, current.nickName));
		}
		return convertView;
	}
	
	public final class ViewHolder {
		TextView remarkNameView;
		TextView nicknameView;
		ImageView headImageView;
		
		// 关系图标
		ImageView roleImageView;
	}
}
