/*
 * After the adapter reports a deleted image, this listener removes that entry from mList. It
 * restores the trailing add slot, an entry with isDel true, whenever the list now ends in a real
 * image and holds fewer than six entries. It then refreshes the adapter.
 */
package com.weltanex.android.app.activity.mycinyi;

import com.weltanex.android.app.adapter.RegisterQcAdapter;

final class UploadCertifyDeleteListener implements
		RegisterQcAdapter.OnItemDeleteListener {

	final UploadCertifyActivity activity;

	UploadCertifyDeleteListener(UploadCertifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDelete(int index) {
		activity.mList.remove(index);
		int size = activity.mList.size();
		RegisterQcAdapter.FeedIcon fd = (RegisterQcAdapter.FeedIcon) activity.mList.get(size - 1);
		// For example, six real images minus one leave five ending in an image, so a slot is added
		// back to make six.
		if (!fd.isDel && size < 6) {
			fd = new RegisterQcAdapter.FeedIcon();
			fd.isDel = true;
			activity.mList.add(fd);
		}
		activity.mAdapter.notifyDataSetChanged();
	}
}
