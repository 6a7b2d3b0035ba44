/*
 * Removes an image entry from QcActivity's list when the adapter reports a delete, then refreshes
 * the grid.
 */
package com.weltanex.android.app.activity.login;

import com.weltanex.android.app.adapter.RegisterQcAdapter;

final class QcDeleteListener implements RegisterQcAdapter.OnItemDeleteListener{
	
	final QcActivity activity;
	
	QcDeleteListener(QcActivity activity)
	{
		this.activity = activity;
	}



	@Override
	public final void onDelete(int pos){
		activity.mList.remove(pos);
		int count = activity.mList.size();
		// re-add the "add" placeholder when there is room for more images
		if(!((RegisterQcAdapter.FeedIcon) activity.mList.get(count - 1)).isDel && count < 6) {
			RegisterQcAdapter.FeedIcon mFeedIcon = new RegisterQcAdapter.FeedIcon();
			mFeedIcon.isDel = true;
			activity.mList.add(mFeedIcon);
		}
		activity.mAdapter.notifyDataSetChanged();
	}

}
