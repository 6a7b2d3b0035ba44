/*
 * Shows search results as LeagueSreachModel rows with a head image, room name and room
 * description. The list passed to the constructor is kept in the public leagues field. Unlike
 * LeagueListAdapter, getCount and getItem do not check for null, so leagues must be non-null while
 * the adapter is attached. Each bind clears the head image to a circle background with no picture,
 * then loads the image from a URL when the entry has an image path.
 */
package com.weltanex.android.app.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltanex.android.app.R;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.model.LeagueSreachModel;
import com.weltanex.android.app.util.ImageLoader2;
import com.weltanex.android.app.util.StringUtil;

import java.util.ArrayList;

public final class LeagueSearchAdapter extends BaseAdapter {
    private Activity activity;
    public ArrayList<LeagueSreachModel> leagues;

    private static final class LeagueSearchViewHolder {
	ImageView headImage;
	TextView nameView, summaryView, inquiryCountView, answerCountView,
		memberCountView;
	ImageView closeHeadImage;
    }

    /**
     * The caller's list object is kept as it is, so edits the caller makes to it show on the next
     * redraw.
     */
    public LeagueSearchAdapter(Activity context, ArrayList<LeagueSreachModel> datas) {
	this.activity = context;
	leagues=datas;
    }

    @Override
    public int getCount() {
	// A null list throws here; there is no empty fallback.
	return leagues.size();
    }

    @Override
    public Object getItem(int position) {
	return leagues.get(position);
    }

    @Override
    public long getItemId(int position) {
	return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

	LeagueSearchViewHolder viewHolder = null;
	if (convertView == null) {
	    LayoutInflater inflater = LayoutInflater.from(activity);
	    convertView = inflater.inflate(
		    R.layout.league_sreach_list_item, null);
	    viewHolder = new LeagueSearchViewHolder();
	    viewHolder.nameView = (TextView) convertView.findViewById(R.id.name);
	    viewHolder.summaryView = (TextView) convertView
		    .findViewById(R.id.summary);
	    viewHolder.inquiryCountView = (TextView) convertView
		    .findViewById(R.id.inquiry_count);
	    viewHolder.answerCountView = (TextView) convertView
		    .findViewById(R.id.answer_count);
	    viewHolder.memberCountView = (TextView) convertView
		    .findViewById(R.id.member_count);
	    viewHolder.headImage = (ImageView) convertView
		    .findViewById(R.id.headurl);
	    viewHolder.closeHeadImage = (ImageView) convertView
		    .findViewById(R.id.headurl_close);
	    convertView.setTag(viewHolder);
	} else {
	    viewHolder = (LeagueSearchViewHolder) convertView.getTag();
	}

	LeagueSreachModel league = leagues.get(position);
	String imgURL = league.imgURL;
	// The circle goes on the background and the picture slot is cleared, so a recycled row shows
	// only the circle until a loaded image is drawn over it.
	viewHolder.headImage.setBackgroundResource(R.drawable.circle_bg_small);
	viewHolder.headImage.setImageDrawable(null);
	if (!StringUtil.isBlank(imgURL)) {
	    // Built the same way as in LeagueListAdapter: fileDownloadUrl, then the path, then
	    // "/press".
	    String headUrl = AppConfig.fileDownloadUrl + imgURL + "/press";

	    // Width and height are 0 on a row that has not been laid out yet.
	    ImageLoader2.displayImage(viewHolder.headImage, headUrl,viewHolder.headImage.getWidth(), viewHolder.headImage.getHeight());
	}
	Drawable nav_up = activity.getResources().getDrawable(
		R.drawable.recommend_icon);
	nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up
		.getMinimumHeight());

	viewHolder.nameView.setText(league.roomName);
	viewHolder.summaryView.setText(league.roomDescription);
	return convertView;
    }

}
