/*
 * Handles the confirm button of the photo delete dialog. It removes the entry at the stored
 * position from the activity's shared list, restores the trailing placeholder entry when needed,
 * refreshes the adapter and closes the dialog.
 */
package com.weltanex.android.app.activity.mycinyi;

import android.content.DialogInterface;

import com.weltanex.android.app.adapter.PhotoAdapter;

final class FeedBackDeleteConfirmListener implements
		DialogInterface.OnClickListener
{
	final FeedBackActivity activity;
	final int position;

	FeedBackDeleteConfirmListener(FeedBackActivity activity, int position)
	{
		this.activity = activity;
		this.position = position;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id)
	{
		activity.mListData.remove(position);

		int size = activity.mListData.size();
		// Reads the new last entry, since the placeholder is appended at the end with selected set
		// to true. For example, removing one of four photos leaves three and no placeholder, so
		// one is appended.
		PhotoAdapter.PhotoItem lastItem = (PhotoAdapter.PhotoItem) activity.mListData.get(size - 1);
		// put the "add photo" item back while fewer than four entries remain
		if (!lastItem.selected && size < 4)
		{
			PhotoAdapter.PhotoItem ptoItem = new PhotoAdapter.PhotoItem();
			ptoItem.selected = true;
			activity.mListData.add(ptoItem);
		}
		activity.mFeedAdapter.notifyDataSetChanged();
		dialog.dismiss();
	}
}
