/*
 * Opens the image viewer for a picture tapped in MedicalDetailActivity. It joins every imgList
 * entry into one string of download URLs, each ending in "/press|", and sends that string with the
 * tapped index.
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
final class MedicalImageItemClickListener implements AdapterView.OnItemClickListener {

    final MedicalDetailActivity activity;

    MedicalImageItemClickListener(final MedicalDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(activity, ImageDetailsActivity.class);

        String images = "";
        int index = 0;
        // For imgList [x, y, z] and position 2, three URL segments are joined and index becomes 2.
        // A position past the end keeps index 0.
        for (int i = 0; i < activity.imgList.size(); i++) {
            images += AppConfig.fileDownloadUrl + activity.imgList.get(i) + "/press|";

            if (position == i) {
                index = i;
            }
        }

        // When imgList is empty the string stays empty and the viewer is not opened.
        if (!StringUtil.isBlank(images)) {
            intent.putExtra("index", index);
            intent.putExtra("images", images);
            activity.startActivity(intent);
        }
    }
}
