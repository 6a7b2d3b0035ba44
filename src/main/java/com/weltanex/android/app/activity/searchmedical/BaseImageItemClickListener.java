/*
 * Opens the full-screen image viewer for a thumbnail tapped in MedicalBaseDetailActivity. Each
 * entry of the activity's imgList is turned into a download URL ending in "/press|", and the URLs
 * are joined into one string. That string is sent together with the index of the tapped image.
 */
package com.weltanex.android.app.activity.searchmedical;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.weltanex.android.app.ImageDetailsActivity;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.util.StringUtil;

/**
 * 图片点击监听事件
 *
 */
final class BaseImageItemClickListener implements AdapterView.OnItemClickListener {

    final MedicalBaseDetailActivity activity;

    BaseImageItemClickListener(final MedicalBaseDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(activity, ImageDetailsActivity.class);

        String images = "";
        int index = 0;
        // For imgList [a, b] and position 1, this builds fileDownloadUrl+a/press| followed by
        // fileDownloadUrl+b/press|, with index 1. A position outside the list leaves index at 0.
        for (int i = 0; i < activity.imgList.size(); i++) {
            images += AppConfig.fileDownloadUrl + activity.imgList.get(i) + "/press|";

            if (position == i) {
                index = i;
            }
        }

        // With an empty imgList the string stays empty, and no activity is started.
        if (!StringUtil.isBlank(images)) {
            intent.putExtra("index", index);
            intent.putExtra("images", images);
            activity.startActivity(intent);
        }
    }
}
