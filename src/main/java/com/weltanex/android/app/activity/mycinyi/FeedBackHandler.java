/*
 * Adds a photo path delivered as message 0 to the activity's photo list and refreshes the feedback
 * adapter with it. The list holds at most four entries. An entry whose selected flag is true marks
 * the trailing empty slot, and real photos have selected false and a path. The handler edits
 * mListData and mFeedAdapter in place, so it shares that state with FeedBackActivity.
 */
package com.weltanex.android.app.activity.mycinyi;

import android.os.Handler;
import android.os.Message;

import com.weltanex.android.app.adapter.PhotoAdapter;
import com.weltanex.android.app.util.Logger;

final class FeedBackHandler extends Handler {

	final FeedBackActivity activity;

	FeedBackHandler(FeedBackActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			int size = activity.mListData.size();
			PhotoAdapter.PhotoItem last = (PhotoAdapter.PhotoItem) activity.mListData.get(size - 1);
			// The list is left alone when it holds more than four entries, or exactly four with a
			// real photo last, because every slot is then taken.
			if (activity.mListData != null && size > 4) {
				// list is full, nothing to add
			} else if (activity.mListData != null && size == 4
					&& !last.selected) {
				// last slot already holds a photo
			} else {
				Logger.logDebug("FeedBackActivity",
						"--------size=" + size + ";last.isDel="
								+ last.selected);
				// The trailing slot entry is removed first so that the new photo takes its
				// position rather than landing after it.
				if (last.selected) {
					activity.mListData.remove(size - 1);
				}
				PhotoAdapter.PhotoItem item = new PhotoAdapter.PhotoItem();
				item.path = msg.obj.toString();
				item.selected = false;
				activity.mListData.add(item);
				// A new slot is added only while there is room. For example, three entries ending
				// in a slot become two, then three with the photo, then four with a new slot. Four
				// entries ending in a slot become three, then four, and get no new slot.
				if (activity.mListData.size() < 4) {
					item = new PhotoAdapter.PhotoItem();
					item.selected = true;
					activity.mListData.add(item);
				}
				activity.mFeedAdapter.setItems(activity.mListData);
				Logger.logDebug("FeedBackActivity", "-----new---size="
						+ activity.mListData.size());
				activity.mFeedAdapter.notifyDataSetChanged();
			}
			break;
		default:
			break;
		}
	}
}
