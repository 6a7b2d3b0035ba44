/*
 * Renders thank-you entries for a doctor. Each row shows the inquiry topic, a formatted timestamp,
 * the nickname, a card line of name, gender and age, and an avatar with a lock badge. Data arrives
 * through setThanks, which replaces the list, or appendThanks, which adds to it. Callers then call
 * notifyDataSetChanged, which only defers to BaseAdapter. Rows are recycled through the
 * ThanksHolder tag.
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
import com.weltanex.android.app.model.Thanks;
import com.weltanex.android.app.util.AvatarImageUtil;
import com.weltanex.android.app.util.DateUtil;
import com.weltanex.android.app.util.ImageLoader;
import com.weltanex.android.app.util.StringUtil;

import java.util.ArrayList;

/**
 * 感谢医生的列表适配器
 */
public final class ThanksAdapter extends BaseAdapter {

	ArrayList<Thanks> thanksList;

	LayoutInflater inflater;

	Context context;

	/** 构造器 **/
	public ThanksAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
	}

	/**
	 * Keeps the caller's list object itself, so a later appendThanks adds into that same object.
	 */
	public final void setThanks(final ArrayList<Thanks> thanks) {
		this.thanksList = thanks;
	}

	/**
	 * Creates the list on first use, so appending works before any setThanks call. The argument
	 * must not be null, since addAll rejects null.
	 */
	public final void appendThanks(final ArrayList<Thanks> thanks) {
		if (thanksList == null) {
			thanksList = new ArrayList<Thanks>();
		}
		thanksList.addAll(thanks);
	}

	@Override
	public final int getCount() {
		return thanksList == null ? 0 : thanksList.size();
	}

	@Override
	public final Object getItem(final int position) {
		// With no list set, this returns the boxed Integer 0 rather than null.
		return thanksList == null ? 0 : thanksList.get(position);
	}

	@Override
	public final long getItemId(final int position) {
		return position;
	}

	@Override
	public final View getView(final int position, View view,
			final ViewGroup parent) {
		ThanksHolder holder;
		if (view == null) {
			// Inflating with the parent and false lets the row take layout params from the parent
			// without attaching it yet.
			view = inflater.inflate(R.layout.thanks_list_item, parent, false);
			holder = new ThanksHolder();
			// 主题
			holder.topicView = (TextView) view.findViewById(R.id.topic);
			// 时间戳
			holder.timeView = (TextView) view.findViewById(R.id.time);
			// 昵称
			holder.nameView = (TextView) view.findViewById(R.id.name);
			// 卡片
			holder.cardNameView = (TextView) view.findViewById(R.id.cardName);
			// 头像
			holder.headView = (ImageView) view.findViewById(R.id.head);
			// 小锁
			holder.lockView = (ImageView) view.findViewById(R.id.lock);

			view.setTag(holder);
		} else {
			holder = (ThanksHolder) view.getTag();
		}
		final Thanks thanks = thanksList.get(position);

		// 主题
		holder.topicView.setText(thanks.inquiryTopic);

		// 时间戳
		String date = DateUtil.formatTimestamp(thanks.timeStamp, DateUtil.datePatterns[6]);
		holder.timeView.setText(date);

		// 昵称
		holder.nameView.setText(thanks.nickName);

		// 卡片
		final StringBuilder cardBuilder = new StringBuilder();
		// For example, cardName "A", gender 1 and age 30 give "A", two spaces, the man string, two
		// spaces, then "30". Any gender other than 1 gets the woman string.
		cardBuilder.append(thanks.cardName);
		if (thanks.gender == 1) {
			cardBuilder.append("  ").append(
					context.getResources().getString(R.string.man));
		} else {
			cardBuilder.append("  ").append(
					context.getResources().getString(R.string.woman));
		}
		cardBuilder.append("  ").append(thanks.age);
		holder.cardNameView.setText(cardBuilder.toString());

		// 设置头像
		final int roleId = thanks.roleId;
		final int status = thanks.status;
		AvatarImageUtil.setAvatarImage(holder.headView, roleId, 84);
		if (!StringUtil.isBlank(thanks.headUrl)) {
			// The default avatar from roleId is set first. A non-blank headUrl then requests the
			// "/press" variant, e.g. headUrl "ab" gives fileDownloadUrl + "ab/press".
			String url = AppConfig.fileDownloadUrl + thanks.headUrl + "/press";
			ImageLoader.displayImageResized(holder.headView, url,
					holder.headView.getMeasuredWidth(),
					holder.headView.getMeasuredHeight(), true);
		}

		// 设置小锁
		if (status == 1) {
			holder.lockView.setVisibility(View.GONE);
		} else {
			holder.lockView.setVisibility(View.VISIBLE);
			AvatarImageUtil.setLockImage(holder.lockView, status, 84);
		}
		return view;
	}

	@Override
	public final void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	static final class ThanksHolder {
		TextView topicView;
		TextView timeView;
		TextView nameView;
		TextView cardNameView;
		ImageView headView;
		ImageView lockView;
	}
}
