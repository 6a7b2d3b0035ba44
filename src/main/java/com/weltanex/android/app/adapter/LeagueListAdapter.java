/*
 * Shows LeagueListModel entries as rows with a head image, room name and room description. Callers
 * assign the public leagues list directly, and a null list gives an empty adapter. On each bind
 * the head image is reset to a placeholder and then handed to ImageLoader2 if the entry has an
 * image path.
 */
package com.weltanex.android.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltanex.android.app.R;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.model.LeagueListModel;
import com.weltanex.android.app.util.ImageLoader2;
import com.weltanex.android.app.util.StringUtil;

import java.util.ArrayList;

public final class LeagueListAdapter extends BaseAdapter {

    private Context context;
    public ArrayList<LeagueListModel> leagues;

    private final class LeagueViewHolder {
	TextView nameView, summaryView;
	ImageView headImage;
    }

    public LeagueListAdapter(Activity activity) {
	super();
	this.context = activity;
    }

    @Override
    public int getCount() {
	// Null is treated as an empty list so the adapter can be attached before data arrives.
	return leagues == null ? 0 : leagues.size();
    }

    @Override
    public Object getItem(int position) {
	return leagues == null ? null : leagues.get(position);
    }

    @Override
    public long getItemId(int position) {
	return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

	LeagueViewHolder viewHolder = null;
	if (convertView == null) {

	    // Inflated with no parent, so the row takes its layout params from the list when it is
	    // added.
	    convertView = View.inflate(context, R.layout.league_list_item, null);

	    viewHolder = new LeagueViewHolder();
	    viewHolder.headImage = (ImageView) convertView
		    .findViewById(R.id.headurl);
	    viewHolder.nameView = (TextView) convertView.findViewById(R.id.name);
	    viewHolder.summaryView = (TextView) convertView
		    .findViewById(R.id.summary);

	    convertView.setTag(viewHolder);
	} else {
	    viewHolder = (LeagueViewHolder) convertView.getTag();
	}

	LeagueListModel league = leagues.get(position);
	String imgURL = league.imgURL;
	// The placeholder is set first so a recycled row never keeps the previous league's picture,
	// whether or not this entry has an image.
	viewHolder.headImage.setImageResource(R.drawable.circle_bg_small);
	if (!StringUtil.isBlank(imgURL)) {
	    // Example: an imgURL of "abc" gives fileDownloadUrl + "abc/press".
	    String headUrl = AppConfig.fileDownloadUrl + imgURL + "/press";
	    // On a freshly inflated row that has not been laid out yet, getWidth and getHeight return
	    // 0, and those sizes are passed as they are.
	    ImageLoader2.displayImage(viewHolder.headImage, headUrl,viewHolder.headImage.getWidth(), viewHolder.headImage.getHeight());
	}

	int roomId = league.roomId;
	viewHolder.nameView.setText(league.roomName);
	viewHolder.summaryView.setText(league.roomDescription);
	return convertView;
    }

}
