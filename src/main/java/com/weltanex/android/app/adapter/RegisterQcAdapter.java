/*
 * Shows photo slots built from FeedIcon entries. An entry with isDel true shows the feedback_item
 * image with no delete button. Any other entry loads the photo at url1 and shows a delete button
 * whose RegisterQcClickListener carries the row position toward OnItemDeleteListener. setIcons
 * replaces the whole list and invalidates the view. Each row caches its two image views in a
 * PhotoViewHolder tag.
 */
package com.weltanex.android.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.weltanex.android.app.R;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.util.ImageLoader2;
import com.weltanex.android.app.util.Logger;
import com.weltanex.android.app.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;

public final class RegisterQcAdapter extends BaseAdapter {
	private Context context;
	private int layoutId = 0;
	OnItemDeleteListener listener;

	/**
	 * The constructor overwrites this initial empty list with the one passed in.
	 */
	private ArrayList<FeedIcon> icons = new ArrayList<FeedIcon>();
	public int index = 0;

	/**
	 * isDel true marks an entry drawn with the feedback_item image and no delete button; otherwise
	 * url1 supplies the photo path.
	 */
	public static class FeedIcon implements Serializable {
		public String file;
		public String url1;
		public boolean isDel = false;
	}

	public interface OnItemDeleteListener {
		void onDelete(int position);
	}

	public RegisterQcAdapter(Context con, ArrayList<FeedIcon> icons) {
		context = con;
		layoutId = R.layout.register_qc_item;
		this.icons = icons;
	}

	public void setListener(OnItemDeleteListener listener) {
		this.listener = listener;
	}

	public final void setIcons(ArrayList<FeedIcon> icons) {
		this.icons = icons;
		// Invalidates instead of only notifying a change, so the list view rebuilds its rows from
		// the new list.
		notifyDataSetInvalidated();
	}

	public int getCount() {
		return icons.size();
	}

	public Object getItem(int position) {
		// Out-of-range positions return null rather than throwing.
		return position >= 0 && position < icons.size() ? icons.get(position) : null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Logger.logDebug("getView", "-------pos:" + position);
		PhotoViewHolder photoRecord = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(layoutId, null);
			photoRecord = new PhotoViewHolder();
			photoRecord.picView = (ImageView) convertView.findViewById(R.id.register_qc_pic);
			photoRecord.deleteView = (ImageView) convertView.findViewById(R.id.register_qc_delete);
			convertView.setTag(photoRecord);
		} else {
			photoRecord = (PhotoViewHolder) convertView.getTag();
		}

		FeedIcon o = icons.get(position);
		Logger.logDebug("fbp", "------->" + o.isDel + ",,,," + o.url1 + ",pos:" + position);

		// The picture tag is set to an empty string on the isDel branch and on the blank-URL
		// branch, but not before an image download.
		if (o.isDel) {
			photoRecord.picView.setTag("");
			photoRecord.picView.setImageResource(R.drawable.feedback_item);
			photoRecord.deleteView.setVisibility(View.GONE);
		} else {
			if (!StringUtil.isBlank(o.url1)) {
				// The old drawable is cleared before loading so a recycled row shows nothing
				// rather than a previous photo; "/press" is appended to the path.
				photoRecord.picView.setImageDrawable(null);
				String imgPath = AppConfig.fileDownloadUrl + o.url1 + "/press";
				ImageLoader2.displayImage(photoRecord.picView, imgPath,
						R.dimen.feedback_photo_height, R.dimen.feedback_photo_height);
			} else {
				photoRecord.picView.setTag("");
				photoRecord.picView.setImageDrawable(null);
			}

			photoRecord.deleteView.setVisibility(View.VISIBLE);
			// A new listener is attached on each bind so the delete button reports this row's
			// current position, not a recycled one.
			photoRecord.deleteView.setOnClickListener(new RegisterQcClickListener(this, position));
		}

		return convertView;
	}

	final class PhotoViewHolder {
		public ImageView picView;
		public ImageView deleteView;
	}
}
