/*
 * Displays replies, each row with a first-level reply (name, time, content, avatar, up to four
 * pictures) and an optional second-level reply. Clicks are handled by small listener objects
 * (ReplyClickListener and the Image*ClickListener classes). Each holds this adapter and the row
 * position and reads the package-visible listener field only when clicked, so a listener set after
 * binding still gets the event. Picture URLs arrive as one '|'-separated string and are split
 * before bindImages shows them.
 */
package com.weltanex.android.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltanex.android.app.R;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.model.ReplyListItem;
import com.weltanex.android.app.util.DateUtil;
import com.weltanex.android.app.util.ImageLoader;
import com.weltanex.android.app.util.ImageLoader2;
import com.weltanex.android.app.util.StringUtil;

import java.util.ArrayList;

public final class ExchangeReplyAdapter extends BaseAdapter {
	
	/**
	 * A null list reports zero rows.
	 */
	private ArrayList<ReplyListItem> replies;
	private LayoutInflater inflater;
	private Context context;

	public ExchangeReplyAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}

	/**
	 * Appends "/thum" to the stored path under fileDownloadUrl and loads the result at 90 by 90.
	 */
	private static void loadImage(String url, ImageView imageView) {
		String path = AppConfig.fileDownloadUrl + url + "/thum";
		ImageLoader2.displayImage(imageView, path, 90, 90);
	}

	/**
	 * The first loop shows and loads up to four pictures, and the second loop continues from where
	 * i stopped, hiding the rest. With 2 URLs, image1 and image2 are shown and image3 and image4
	 * are set GONE. Hiding is needed because a recycled row may have shown more pictures. URLs
	 * past the fourth are ignored.
	 */
	private void bindImages(String[] images, ReplyViewHolder holder, final int position) {
		int length = Math.min(4, images.length);
		int i = 0;
		for (; i < length; ++i) {
			switch (i) {
			case 0:
				holder.image1.setVisibility(View.VISIBLE);
				holder.image1
						.setOnClickListener(new ImageOneClickListener(ExchangeReplyAdapter.this, position));
				// The placeholder goes in before loading so a recycled view does not show an older
				// reply's picture meanwhile.
				holder.image1.setImageResource(R.drawable.circle_bg_small);
				loadImage(images[0], holder.image1);
				break;
			case 1:
				holder.image2.setVisibility(View.VISIBLE);
				holder.image2
						.setOnClickListener(new ImageTwoClickListener(ExchangeReplyAdapter.this, position));
				holder.image2.setImageResource(R.drawable.circle_bg_small);
				loadImage(images[1], holder.image2);
				break;
			case 2:
				holder.image3.setVisibility(View.VISIBLE);
				holder.image3
						.setOnClickListener(new ImageThreeClickListener(ExchangeReplyAdapter.this,
								position));
				holder.image3.setImageResource(R.drawable.circle_bg_small);
				loadImage(images[2], holder.image3);
				break;
			case 3:
				holder.image4.setVisibility(View.VISIBLE);
				holder.image4.setOnClickListener(new ImageThreeClickListener(this, position));
				holder.image4.setImageResource(R.drawable.circle_bg_small);
				loadImage(images[3], holder.image4);
				break;
			default:
				break;
			}

		}
		for (; i < 4; ++i) {
			switch (i) {
			case 0:
				holder.image1.setVisibility(View.GONE);
				break;
			case 1:
				holder.image2.setVisibility(View.GONE);
				break;
			case 2:
				holder.image3.setVisibility(View.GONE);
				break;
			case 3:
				holder.image4.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}

	}

	public final ReplyListItem getReply(int position) {
		return replies == null ? null : replies.get(position);
	}

	public final void setListener(ReplyActionListener listener) {
		this.listener = listener;
	}

	/**
	 * Replaces the list by reference without notifying, so the caller must refresh.
	 */
	public final void setReplies(ArrayList<ReplyListItem> replies) {
		this.replies = replies;
	}

	/**
	 * Appends to the list already held, which therefore must have been set first.
	 */
	public final void addReplies(ArrayList<ReplyListItem> replies) {
		this.replies.addAll(replies);
	}

	@Override
	public int getCount() {
		return replies == null ? 0 : replies.size();
	}

	@Override
	public Object getItem(int position) {
		return getReply(position);
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ReplyViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ReplyViewHolder();
			convertView = inflater.inflate(R.layout.exchange_reply_list_item, parent, false);

			viewHolder.nameView = (TextView) convertView.findViewById(R.id.re_user_name);
			viewHolder.timeView = (TextView) convertView.findViewById(R.id.user_reply_time);
			viewHolder.answerView = (TextView) convertView.findViewById(R.id.user_reply_answer);
			viewHolder.contentView = (TextView) convertView.findViewById(R.id.user_reply_content);
			viewHolder.avatarView = (ImageView) convertView.findViewById(R.id.re_user_icon);
			viewHolder.imageLayout = convertView.findViewById(R.id.list_img_layout);
			viewHolder.image1 = (ImageView) convertView.findViewById(R.id.record_img_1);
			viewHolder.image2 = (ImageView) convertView.findViewById(R.id.record_img_2);
			viewHolder.image3 = (ImageView) convertView.findViewById(R.id.record_img_3);
			viewHolder.image4 = (ImageView) convertView.findViewById(R.id.record_img_4);
			viewHolder.level2Layout = convertView.findViewById(R.id.lev2_re_layout);
			viewHolder.content2View = (TextView) convertView.findViewById(R.id.user_reply_content_2);
			viewHolder.name2View = (TextView) convertView.findViewById(R.id.re_user_name_2);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ReplyViewHolder) convertView.getTag();
		}

		ReplyListItem reply = replies.get(position);

		// 显示1级回复者的姓名
		String name = reply.memberName;
		// Names longer than five characters are cut to the first four plus "...": "abcdefg"
		// becomes "abcd...", while a five-character name is shown whole.
		if(name.length() > 5){
			viewHolder.nameView.setText(name.substring(0, 4)+"...");
		}else{
			viewHolder.nameView.setText(name);
		}

		// 显示1级回复的内容
		if (!StringUtil.isBlank(reply.contentLevel1)) {
			viewHolder.contentView.setText(reply.contentLevel1);
		} else {
			// Blank first-level content shows the content_delete string instead.
			viewHolder.contentView.setText(R.string.content_delete);
		}

		// 显示1级回复时间
		viewHolder.timeView.setText("|  " + DateUtil.formatRelativeTime(reply.timeStamp));
		// The avatar is reset to user_60 on each bind so a recycled row without a head URL does
		// not keep another member's picture; a present URL then loads over it.
		viewHolder.avatarView.setImageResource(R.drawable.user_60);

		// 下载用户的头像
		if (!TextUtils.isEmpty(reply.memberHeadUrl)) {
			String url = AppConfig.fileDownloadUrl + reply.memberHeadUrl + "/thum";
			ImageLoader.displayImageFitView(viewHolder.avatarView, url, true);
		}

		// 点击回复时交给监听器处理

		viewHolder.answerView.setOnClickListener(new ReplyClickListener(this, position));

		// 显示1级回复中的图片

		if (!TextUtils.isEmpty(reply.contentLevel1PicUrl)) {
			// The split uses an escaped pipe because split takes a regex: "a|b|c" yields three
			// paths.
			viewHolder.imageLayout.setVisibility(View.VISIBLE);
			bindImages(reply.contentLevel1PicUrl.split("\\|"), viewHolder, position);
		} else {
			viewHolder.imageLayout.setVisibility(View.GONE);
		}

		// 显示2级回复的信息，若无则不显示

		if (!TextUtils.isEmpty(reply.contentLevel2Replier)) {
			// The second-level block appears only when a replier name is present, and its blank
			// content also falls back to content_delete.
			viewHolder.name2View.setText(reply.contentLevel2Replier);

			if (!StringUtil.isBlank(reply.contentLevel2)) {
				viewHolder.content2View.setText(reply.contentLevel2);
			} else {
				viewHolder.content2View.setText(R.string.content_delete);
			}

			viewHolder.level2Layout.setVisibility(View.VISIBLE);
		} else {
			viewHolder.level2Layout.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * onReplyClick gets the row position of the answer button, and onImageClick gets the clicked
	 * picture view and its row position.
	 */
	public interface ReplyActionListener {
		void onReplyClick(int position);

		void onImageClick(View img, int position);
	}

	/**
	 * Package-private so the listener classes in this package can read it at click time; while
	 * null, every click is ignored.
	 */
	ReplyActionListener listener;

	final static class ReplyViewHolder {
		TextView nameView;
		TextView timeView;
		TextView answerView;
		TextView contentView;
		ImageView avatarView;

		View imageLayout;
		ImageView image1;
		ImageView image2;
		ImageView image3;
		ImageView image4;

		View level2Layout;
		TextView name2View;
		TextView content2View;
	}
}
