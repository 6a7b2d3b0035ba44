/*
 * Backs a list of incoming friend requests, drawing each row from a NewFriendMsg: name, greeting,
 * a lock badge, an avatar and an accept button. Callers set the message list and a
 * FriendItemClickCallback. Each pending row's button gets a FriendItemClickListener that carries
 * the row position. At click time that listener reads the adapter's itemClickListener field, so
 * the callback must be set before a pending button is tapped.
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
import com.weltanex.android.app.model.NewFriendMsg;
import com.weltanex.android.app.util.AvatarImageUtil;
import com.weltanex.android.app.util.ImageLoader;
import com.weltanex.android.app.util.StringUtil;

import java.util.ArrayList;

/*
 * 说明：新的朋友申请列表的的适配器
 */
public final class FriendApplyMessageAdapter extends BaseAdapter {

	/**
	 * Held by reference from setMessages. getView indexes it directly, so it must be non-null
	 * whenever getCount reports rows.
	 */
	private ArrayList<NewFriendMsg> messages;
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Package-private so FriendItemClickListener can read it when a click happens. It stays null
	 * until setItemClickListener is called.
	 */
	FriendItemClickCallback itemClickListener;

	public FriendApplyMessageAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	public void setItemClickListener(FriendItemClickCallback listener) {
		this.itemClickListener = listener;
	}

	/**
	 * Only replaces the reference and does not refresh the list; the caller calls
	 * notifyDataSetChanged.
	 */
	public void setMessages(ArrayList<NewFriendMsg> messages) {
		this.messages = messages;
	}

	@Override
	public int getCount() {
		return messages == null ? 0 : messages.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null both for a missing list and for an empty one; any other position is passed
		// to the list unchecked.
		return (messages == null || messages.size() == 0) ? null : messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FriendApplyViewHolder viewHolder = null;
		// A new row inflates the layout once and caches its child views in a holder stored as the
		// view's tag. A recycled row gets the holder back from that tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.friend_apply_message_list_item, null);
			viewHolder = new FriendApplyViewHolder();
			viewHolder.headImage = (ImageView) convertView.findViewById(R.id.notice_list_item_img);
			viewHolder.lockImage = (ImageView) convertView.findViewById(R.id.lock);
			viewHolder.nameText = (TextView) convertView.findViewById(R.id.name);
			viewHolder.messageText = (TextView) convertView.findViewById(R.id.noticelist_item_msg);
			viewHolder.acceptButton = (TextView) convertView.findViewById(R.id.notice_list_item_accept);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (FriendApplyViewHolder) convertView.getTag();
		}
		NewFriendMsg msg = messages.get(position);
		viewHolder.nameText.setText(msg.nickName);
		viewHolder.messageText.setText(msg.helloMessage);
		int roleId = msg.roleId;
		int status = msg.status;

		// Status 1 hides the lock badge. Any other status shows it, drawn by AvatarImageUtil for
		// that status at size 84.
		if (status == 1) {
			viewHolder.lockImage.setVisibility(View.GONE);
		} else {
			viewHolder.lockImage.setVisibility(View.VISIBLE);
			AvatarImageUtil.setLockImage(viewHolder.lockImage, status, 84);
		}

		// messageStatus 0 is the pending case: a blue, enabled accept button bound to this row's
		// position. Otherwise the button becomes a disabled label on a white background. Disabling
		// it also stops clicks on a click listener left over from the row this view last showed.
		if (msg.messageStatus == 0) {
			viewHolder.acceptButton.setBackgroundResource(R.drawable.button_blue_selector);
			viewHolder.acceptButton.setText(context.getString(R.string.friend_accept));
			viewHolder.acceptButton.setTextColor(context.getResources().getColor(R.color.white));
			viewHolder.acceptButton.setEnabled(true);
			viewHolder.acceptButton.setOnClickListener(new FriendItemClickListener(this, position));
		} else {
			viewHolder.acceptButton.setBackgroundColor(context.getResources().getColor(R.color.white));
			viewHolder.acceptButton.setText(context.getString(R.string.friend_accepted));
			viewHolder.acceptButton.setEnabled(false);
			viewHolder.acceptButton.setTextColor(context.getResources().getColor(R.color.province_line_border));
		}

		// The role-based default avatar is set first, so a recycled row never keeps the previous
		// person's picture when headUrl is blank.
		AvatarImageUtil.setAvatarImage(viewHolder.headImage, roleId, 84);
		viewHolder.headImage.setTag("");
		if (!StringUtil.isBlank(msg.headUrl)) {
			// The thumbnail address is the download base plus headUrl plus "/thum". For example,
			// headUrl "a1" gives fileDownloadUrl + "a1/thum".
			String imageUrl = AppConfig.fileDownloadUrl + msg.headUrl + "/thum";
			int scale = context.getResources().getDimensionPixelSize(
					R.dimen.friend_new_message_image_height_width);
			scale = context.getResources().getDimensionPixelSize(
					R.dimen.friend_new_message_image_height_width);
			ImageLoader.displayImageResized(viewHolder.headImage, imageUrl, scale,
					scale, true);
		}

		return convertView;
	}

	/**
	 * Called with the position of the row whose accept button was tapped.
	 */
	public interface FriendItemClickCallback {
		public void OnFriendItemClick(int position);
	}

	private static final class FriendApplyViewHolder {
		ImageView headImage;
		ImageView lockImage;
		TextView nameText;
		TextView messageText;
		TextView acceptButton;
	}
}
