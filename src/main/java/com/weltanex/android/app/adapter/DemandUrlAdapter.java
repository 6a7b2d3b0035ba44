/*
 * Adapter that turns each image path in its list into a thumbnail view. getView reuses rows
 * through a ViewHolder and asks ImageLoader2 for a URL built from the configured download base,
 * the path and a /thum suffix. A blank path clears the image instead of loading one.
 */
package com.weltanex.android.app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.weltanex.android.app.R;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.util.ImageLoader2;
import com.weltanex.android.app.util.StringUtil;

import java.util.ArrayList;

public final class DemandUrlAdapter extends BaseAdapter {

    private ArrayList<String> imageUrls;
    private Activity activity;

    public DemandUrlAdapter(Activity activity, ArrayList<String> imageUrls) {
        this.activity = activity;
        this.imageUrls = imageUrls;
    }

    public void setImageUrls(ArrayList<String> imageUrls) {
        this.imageUrls = imageUrls;
    }

    @Override
    public int getCount() {
        return imageUrls.size();
    }

    @Override
    public Object getItem(int position) {
        return imageUrls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row already holds its ViewHolder in the tag; a new row inflates
        // demanddetail_url_item and stores one.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(this.activity).inflate(R.layout.demanddetail_url_item, null);
            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.demanddetail_item_img);
            convertView.setTag(holder);
        }
        String imageUrl = imageUrls.get(position);
        if (!StringUtil.isBlank(imageUrl)) {
            // For example, the path abc gives fileDownloadUrl + "abc/thum". The measured size
            // passed as the target is 0 until the view has been measured.
            ImageLoader2.displayImage(holder.image, AppConfig.fileDownloadUrl + imageUrl + "/thum",
                    holder.image.getMeasuredWidth(), holder.image.getMeasuredHeight());
        } else {
            // Clearing the image matters on recycled rows, which would otherwise keep the previous
            // row's picture.
            holder.image.setImageDrawable(null);
        }
        return convertView;
    }

    private static final class ViewHolder {
        ImageView image;
    }
}
