/*
 * When message 0 arrives, the avatar named by mHeadString is loaded into the mHeadUrl view. Its
 * address is AppConfig.fileDownloadUrl followed by the name and "/press".
 */
package com.weltanex.android.app.activity.mycinyi;

import android.os.Handler;
import android.os.Message;

import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.util.ImageLoader;

final class ModifyHeadUrlHandler extends Handler {

	final ModifyHeadUrlActivity activity;

	ModifyHeadUrlHandler(ModifyHeadUrlActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			String head_image_url = AppConfig.fileDownloadUrl
					+ activity.mHeadString + "/press";
			// Width and height are read when the message is handled, so the view needs to be laid
			// out by then. Before layout they may be zero.
			ImageLoader.displayImageResized(activity.mHeadUrl,
					head_image_url, activity.mHeadUrl.getWidth(),
					activity.mHeadUrl.getHeight(), true);
			break;
		}
	}
}
