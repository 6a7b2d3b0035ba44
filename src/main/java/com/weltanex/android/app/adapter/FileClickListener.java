/*
 * Forwards a tap on an image message to the adapter's OnFileClickListener with the file_url
 * captured at bind time, and does nothing when no listener is set.
 */
package com.weltanex.android.app.adapter;

import android.view.View;

final class FileClickListener implements View.OnClickListener {
	final ChatMessageAdapter adapter;
	final String fileUrl;
	
	FileClickListener(ChatMessageAdapter adapter, String fileUrl) {
		this.adapter = adapter;
		this.fileUrl = fileUrl;
	}

	@Override
	public final void onClick(View v) {
		if (adapter.fileClickListener != null) {
			adapter.fileClickListener.onFileClick(fileUrl);
		}
	}
}
