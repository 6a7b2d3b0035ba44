package com.weltanex.android.app.activity.mycinyi;

import android.os.Handler;
import android.os.Message;

import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.util.ImageLoader;

final class ModifyValidateResultHandler extends Handler {

	final ModifyValidateResultActivity activity;

	ModifyValidateResultHandler(ModifyValidateResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// The URL is the download base plus mHeadString plus "/thum". The view's current width
			// and height, which are 0 before layout, set the image size.
			String head_image_url = AppConfig.fileDownloadUrl + activity.mHeadString + "/thum";
			ImageLoader.displayImageResized(activity.mHeadUrl,
					head_image_url, activity.mHeadUrl.getWidth(),
					activity.mHeadUrl.getHeight(), true);
			break;
		}
	}
}
