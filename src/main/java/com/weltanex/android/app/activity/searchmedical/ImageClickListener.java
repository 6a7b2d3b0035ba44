/*
 * Opens a tapped chat file in ImageDetailsActivity. It builds one image address from the
 * configured download base, the file path and a "/press" suffix.
 */
package com.weltanex.android.app.activity.searchmedical;

import android.content.Intent;

import com.weltanex.android.app.ImageDetailsActivity;
import com.weltanex.android.app.adapter.ChatMessageAdapter;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.util.StringUtil;

final class ImageClickListener implements ChatMessageAdapter.OnFileClickListener {
	private final MedicalInfoActivity activity;

	ImageClickListener(MedicalInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFileClick(String fileUrl) {
		Intent intent = new Intent(activity, ImageDetailsActivity.class);
		// A blank path starts nothing; the Intent built above is simply dropped.
		if (StringUtil.isBlank(fileUrl)) {
			return;
		}
		// Index 0 points at the single address passed in the "images" string extra.
		intent.putExtra("index", 0);
		intent.putExtra("images", AppConfig.fileDownloadUrl + fileUrl + "/press");
		activity.startActivity(intent);
	} // onFileClick
}
