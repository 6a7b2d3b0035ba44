/*
 * A tap on the add-slot entry (isDel true) hides the keyboard and opens the activity's pop-up
 * window anchored to the tapped view. A tap on a real image opens the image preview at that
 * position.
 */
package com.weltanex.android.app.activity.mycinyi;

import android.view.View;
import android.widget.AdapterView;

import com.weltanex.android.app.adapter.RegisterQcAdapter;
import com.weltanex.android.app.util.DeviceUtil;

final class UploadCertifyItemClickListener implements AdapterView.OnItemClickListener {

	final UploadCertifyActivity activity;

	UploadCertifyItemClickListener(UploadCertifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The isDel flag on the tapped entry decides which branch runs, so only the trailing slot
		// entry opens the pop-up.
		if (((RegisterQcAdapter.FeedIcon) activity.mList.get(position)).isDel) {
			DeviceUtil.hideKeyboard(activity);
			activity.popWindow(view);
		} else {
			// 预览
			activity.openImageDetails(position);
		}
	}
}
