/*
 * Renders the list of shared cards. Each row shows the sharer's avatar with a lock badge, the
 * display name, a card-owner line of name, gender and age, the share time, and either a follow
 * button or a followed marker. Rows reuse views through the ShareCardHolder tag. Clicks on the
 * follow button go through ShareCardClickListener, which reports the row position to the public
 * clickListener. Callers assign shareCards directly before notifying.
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
import com.weltanex.android.app.model.ShareCard;
import com.weltanex.android.app.util.AvatarImageUtil;
import com.weltanex.android.app.util.DateUtil;
import com.weltanex.android.app.util.ImageLoader;
import com.weltanex.android.app.util.StringUtil;

import java.util.ArrayList;

/**
 * 共享个人卡片的列表适配器
 * 
 */
public final class ShareCardAdapter extends BaseAdapter {

	/**
	 * May stay null until a caller assigns it; getCount then reports 0 rows.
	 */
	public ArrayList<ShareCard> shareCards;

	Context context;
	
	public ItemClickListener clickListener;

	public ShareCardAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return shareCards != null ? shareCards.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		Object object = null;
		if(shareCards != null && shareCards.size() > 0){
			object = shareCards.get(position);
		}
		return object;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ShareCardHolder holder;
		if (convertView == null) {
			holder = new ShareCardHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.card_share_item, null);
			holder.avatarView = (ImageView) convertView.findViewById(R.id.head);
			holder.roleView = (ImageView) convertView.findViewById(R.id.role);

			holder.nameView = (TextView) convertView.findViewById(R.id.share_name);
			holder.ownView = (TextView) convertView.findViewById(R.id.card_own);
			holder.timeView = (TextView) convertView.findViewById(R.id.time);

			holder.attentionView = convertView.findViewById(R.id.attention);
			holder.attentionDoneView = convertView.findViewById(R.id.have_attention);

			convertView.setTag(holder);
		} else {
			holder = (ShareCardHolder) convertView.getTag();
		}
		ShareCard card = shareCards.get(position);
		final int status = card.status;
		final int roleId = card.roleId;
		// Status 1 hides the badge. Any other status shows it, with the image AvatarImageUtil
		// picks for that status at size 120.
		if(status == 1){
			holder.roleView.setVisibility(View.GONE);;
		}else{
			holder.roleView.setVisibility(View.VISIBLE);
			AvatarImageUtil.setLockImage(holder.roleView, status, 120);
		}
		// A null displayName leaves whatever text the recycled view already had.
		if (card.displayName != null) {
			holder.nameView.setText(card.displayName);
		}
		// The tag is overwritten on every bind, so a recycled view does not keep the tag value
		// from the row it showed before.
		holder.avatarView.setTag("");
		// The role-based default avatar is set first. When headUrl is not blank, the thumbnail URL
		// is built on top of it, e.g. headUrl "ab" gives fileDownloadUrl + "ab/thum".
		AvatarImageUtil.setAvatarImage(holder.avatarView, roleId, 120);
		if (!StringUtil.isBlank(card.headUrl)) {
			String url = AppConfig.fileDownloadUrl + card.headUrl + "/thum";
			ImageLoader.displayImageResized(holder.avatarView, url, holder.avatarView.getMeasuredWidth(), holder.avatarView.getMeasuredHeight(), true);
		}
		
		String gender;
		// Gender 1 selects the man string; every other value, including 0, selects woman.
		if(card.gender == 1){
			gender = context.getResources().getString(R.string.man);
		}else{
			gender = context.getResources().getString(R.string.woman);
		}
		
		// Joins the card name, gender and age-formatted string, with four spaces between each
		// part.
		String ownerInfo = card.cardName + "    " + gender + "    "
				+ String.format(context.getResources().getString(R.string.age), card.age);
		holder.ownView.setText(ownerInfo);

		String time = DateUtil.formatTimestamp(card.shareTime, DateUtil.datePatterns[1]);
		holder.timeView.setText(time);
		// messageStatus 1 shows only the followed marker. Other values show the follow button and
		// attach a fresh listener for this position. A recycled view that later shows status 1
		// keeps its old listener, but the button is GONE then.
		if(card.messageStatus == 1){
			holder.attentionView.setVisibility(View.GONE);
			holder.attentionDoneView.setVisibility(View.VISIBLE);
		}else{
			holder.attentionView.setVisibility(View.VISIBLE);
			holder.attentionDoneView.setVisibility(View.GONE);
			// 设置点击事件
			holder.attentionView.setOnClickListener(new ShareCardClickListener(this, position));
		}

		return convertView;
	}

	public final class ShareCardHolder {
		ImageView avatarView;
		ImageView roleView;
		TextView nameView;
		TextView ownView;
		TextView timeView;
		View attentionView;
		View attentionDoneView;
	}
}
