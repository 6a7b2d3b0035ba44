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

import java.util.List;

/**
 * Grid of uploaded photos. An item with selected set is the add tile; the others show their file's
 * "/press" image and, while deletable, a delete button.
 */
public final class PhotoAdapter extends BaseAdapter {
	private Context context;
	private int layoutId;
	private List<PhotoItem> items;
	OnDeleteClickListener deleteListener;
	public boolean deletable = true;

	public static class PhotoItem {
		/** The add tile rather than a photo. */
		public boolean selected;
		/** File id on the file server. */
		public String path;
	}

	public interface OnDeleteClickListener {
		void onDeleteClick(View v, int position);
	}

	public PhotoAdapter(Context context, int layoutId, List<PhotoItem> items) {
		this.context = context;
		this.layoutId = layoutId;
		this.items = items;
	}

	public final void setItems(List<PhotoItem> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	public final void setDeleteListener(OnDeleteClickListener listener) {
		this.deleteListener = listener;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PhotoViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(layoutId, null);
			holder = new PhotoViewHolder();
			holder.picView = (ImageView) convertView.findViewById(R.id.image);
			holder.deleteView = (ImageView) convertView.findViewById(R.id.delete);
			convertView.setTag(holder);
		} else {
			holder = (PhotoViewHolder) convertView.getTag();
		}

		PhotoItem item = items.get(position);
		if (item.selected) {
			holder.picView.setTag("");
			holder.picView.setImageResource(R.drawable.feedback_item);
			holder.deleteView.setVisibility(View.GONE);
		} else {
			// Cleared first so a recycled row does not show the previous photo while loading.
			holder.picView.setImageDrawable(null);
			int size = (int) context.getResources().getDimension(R.dimen.feedback_photo_height);
			ImageLoader2.displayImage(holder.picView, AppConfig.fileDownloadUrl + item.path + "/press", size, size);
			holder.deleteView.setVisibility(deletable ? View.VISIBLE : View.GONE);
			holder.deleteView.setOnClickListener(new PhotoDeleteClickListener(this, position));
		}
		return convertView;
	}

	static final class PhotoViewHolder {
		ImageView picView;
		ImageView deleteView;
	}
}
