/*
 * Opens ImageDetailsActivity for an image tapped in DemandDetailActivity's grid, passing every
 * image joined into one string together with the tapped index.
 */
package com.weltanex.android.app.activity.offline;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.weltanex.android.app.ImageDetailsActivity;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.util.StringUtil;

/**
 * 
 * @ClassName: ImageItemClickListener
 * @Description: 单击图片。查看高清大图
 * 
 */
final class ImageItemClickListener implements AdapterView.OnItemClickListener {
	final DemandDetailActivity activity;

	ImageItemClickListener(DemandDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(final AdapterView<?> parent, final View view,
			final int position, final long id) {
		Intent intent = new Intent(activity, ImageDetailsActivity.class);
		String images = "";
		int selection = 0;
		// Each entry becomes fileDownloadUrl, the name, "/press" and a "|", so two images give a
		// string ending in "|". selection stays 0 unless position falls within imgList.
		for (int i = 0; i < activity.imgList.size(); i++) {
			images = images + AppConfig.fileDownloadUrl + activity.imgList.get(i)
					+ "/press" + "|";
			if (position == i) {
				selection = i;
			}
		}
		// With an empty imgList, images stays empty and is checked here before anything is
		// started.
		if (!StringUtil.isBlank(images)) {
			intent.putExtra("index", selection);
			intent.putExtra("images", images);
			activity.startActivity(intent);
		}
	}

}
