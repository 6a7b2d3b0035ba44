/*
 * On message 0, loads the head image of CommonUserAuthDoctorActivity from the file server into its
 * head image view, resized to the view's current size. Other messages are ignored.
 */
package com.weltanex.android.app.activity.login;

import android.os.Handler;
import android.os.Message;

import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.util.ImageLoader;

final class HeadImageHandler extends Handler {
    final CommonUserAuthDoctorActivity mActivity;

    HeadImageHandler(CommonUserAuthDoctorActivity activity) {
        super();
        mActivity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
        case 0:
            // The URL is AppConfig.fileDownloadUrl followed by mHeadImageUrl and then "/press",
            // with no separator added between the first two.
            String name = AppConfig.fileDownloadUrl
                    + mActivity.mHeadImageUrl + "/press";
            ImageLoader.displayImageResized(mActivity.mHeadImage,
                    name, mActivity.mHeadImage.getWidth(),
                    mActivity.mHeadImage.getHeight(), true);
            // Background resource 0 removes the view's background.
            mActivity.mHeadImage.setBackgroundResource(0);
            break;
        default:
            break;
        }
    }
}
