/*
 * Adds a picked photo path, carried in message 0's obj, to the submit screen's photo list. The
 * list holds at most 4 entries: photos plus one trailing item with selected set and no path, which
 * appears only while fewer than 4 entries exist.
 */
package com.weltanex.android.app.activity.quanzi;

import android.os.Handler;
import android.os.Message;

import com.weltanex.android.app.adapter.PhotoAdapter;

final class FeedMessageHandler extends Handler {
    final ValidateSubmitActivity submitActivity;

    FeedMessageHandler(ValidateSubmitActivity validateSubmitActivity) {
        submitActivity = validateSubmitActivity;
    }

    @Override
    public final void handleMessage(Message msg) {
        PhotoAdapter.PhotoItem photo;
        switch (msg.what) {
            case 0:
                int num = submitActivity.mListData.size();
                PhotoAdapter.PhotoItem tmpItem = (PhotoAdapter.PhotoItem) submitActivity.mListData.get(num - 1);
                // Skips the message when the list is full, that is 4 entries whose last is a real
                // photo.
                if ((submitActivity.mListData == null || num <= 4) && (submitActivity.mListData == null || num != 4 || tmpItem.selected)) {

                    // Drops the trailing slot first so the new photo takes its place; a new slot
                    // is added back only while the list stays below 4. Example: p, p, slot becomes
                    // p, p, p, slot, while p, p, p, slot becomes four photos with no slot.
                    if (tmpItem.selected) {
                        submitActivity.mListData.remove(num - 1);
                    }

                    photo = new PhotoAdapter.PhotoItem();
                    photo.path = msg.obj.toString();
                    photo.selected = false;
                    submitActivity.mListData.add(photo);

                    if (submitActivity.mListData.size() < 4) {
                        photo = new PhotoAdapter.PhotoItem();
                        photo.selected = true;
                        submitActivity.mListData.add(photo);
                    }
                    submitActivity.mFeedAdapter.setItems(submitActivity.mListData);
                    submitActivity.mFeedAdapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }
}
