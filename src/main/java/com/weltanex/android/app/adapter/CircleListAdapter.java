/*
 * Binds a list of circles to rows of discover_detail_item, each showing a picture, a title, a
 * topic count, a member count and an add-or-cancel button. Callers pass the data with setCircles
 * and a click callback with setListener. The adapter is itself the button's click listener: it
 * stores the row position in the button tag and forwards it to ItemClickListener. Rows are
 * recycled through a CircleViewHolder kept in each row view's tag.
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
import com.weltanex.android.app.model.CircleListInfo;
import com.weltanex.android.app.util.DensityUtils;
import com.weltanex.android.app.util.ImageLoader;

import java.util.ArrayList;

public final class CircleListAdapter extends BaseAdapter implements View.OnClickListener {
	/**
	 * Held by reference as passed in; a null list makes the adapter report zero rows.
	 */
	private ArrayList<CircleListInfo> circles;
	private LayoutInflater inflater;
	private Context context;
	private ItemClickListener listener;

	public CircleListAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	public final CircleListInfo getCircle(int position) {
		// A null list yields null, but a position outside a non-null list still throws from
		// ArrayList.get.
		return circles == null ? null : circles.get(position);
	}

	public final void setListener(ItemClickListener listener) {
		this.listener = listener;
	}

	/**
	 * Does not call notifyDataSetChanged, so a caller that swaps the list must do so to redraw.
	 */
	public final void setCircles(ArrayList<CircleListInfo> circles) {
		this.circles = circles;
	}

	@Override
	public int getCount() {
		return circles == null ? 0 : circles.size();
	}

	@Override
	public Object getItem(int arg0) {
		return getCircle(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CircleViewHolder viewHolder = null;
		// Child views are looked up once per inflated row and cached in the holder, so recycled
		// rows skip findViewById.
		if (convertView == null) {
			viewHolder = new CircleViewHolder();
			convertView = inflater.inflate(R.layout.discover_detail_item, parent, false);
			viewHolder.addButton = (ImageView) convertView.findViewById(R.id.item_add_btn);
			viewHolder.picView = (ImageView) convertView.findViewById(R.id.item_image);
			viewHolder.titleView = (TextView) convertView.findViewById(R.id.item_title);
			viewHolder.groupView = (TextView) convertView.findViewById(R.id.item_group);
			viewHolder.topicView = (TextView) convertView.findViewById(R.id.item_topic);
			viewHolder.addButton.setTag(position);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (CircleViewHolder) convertView.getTag();
		}

		CircleListInfo circle = circles.get(position);

		// The tag is reset on every bind because a recycled row may last have shown another
		// position; onClick reads this tag as the Integer position.
		viewHolder.addButton.setTag(position);
		viewHolder.addButton.setOnClickListener(this);

		viewHolder.titleView.setText(circle.title);
		viewHolder.topicView.setText(String.format(context.getString(R.string.exchange_topic_num),
				circle.topicNum));
		viewHolder.groupView.setText(String.format(context.getString(R.string.exchange_member),
				circle.memberNum));
		// A joined value of 0 shows the add icon, and any other value shows the cancel icon.
		if (circle.joined == 0) {
			viewHolder.addButton.setImageResource(R.drawable.discover_add_icon);
		} else {
			viewHolder.addButton.setImageResource(R.drawable.discover_cancel_icon);
		}

		// The placeholder is set before loading so a recycled row does not keep the previous
		// circle's picture while the new one downloads at 300dp converted to pixels.
		final String url = AppConfig.fileDownloadUrl + circle.picUrl + "/thum";
		viewHolder.picView.setImageResource(R.drawable.circle_bg_small);
		ImageLoader.displayImage(viewHolder.picView, url, R.drawable.circle_bg_small,
				DensityUtils.dpToPx(300), DensityUtils.dpToPx(300));

		return convertView;
	}

	public interface ItemClickListener {
		void onClickItem(int position);
	}

	@Override
	public void onClick(View v) {
		// Only clicks from item_add_btn views reach the listener, and a null listener drops them.
		int id = v.getId();
		if (id == R.id.item_add_btn) {
			if (listener != null) {
				listener.onClickItem((Integer) v.getTag());
			}
		}

	}

	static final class CircleViewHolder {
		TextView groupView;
		TextView topicView;
		TextView titleView;
		ImageView picView;
		ImageView addButton;
	}
}
