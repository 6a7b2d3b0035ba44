/*
 * Handles confirmation of deleting a photo from the submit screen's photo list and keeps an empty
 * trailing slot after the photos.
 */
package com.weltanex.android.app.activity.quanzi;

import android.content.DialogInterface;

import com.weltanex.android.app.adapter.PhotoAdapter;

final class FeedDeleteDialogListener implements android.content.DialogInterface.OnClickListener {
    final int position;
    final ValidateSubmitActivity submitActivity;

    FeedDeleteDialogListener(ValidateSubmitActivity validateSubmitActivity, int i) {
        this.submitActivity = validateSubmitActivity;
        this.position = i;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Removes the chosen item, then looks at the new last item; if it is a photo, not a slot,
        // and fewer than 4 items remain, it appends a slot with selected set. Example: deleting p2
        // from p1, p2, p3, p4 leaves three photos, so a slot is added back.
        submitActivity.mListData.remove(position);
        int count = submitActivity.mListData.size();
        PhotoAdapter.PhotoItem firstPhotoItem = (PhotoAdapter.PhotoItem) submitActivity.mListData.get(count - 1);
        if (!firstPhotoItem.selected && count < 4) {
            firstPhotoItem = new PhotoAdapter.PhotoItem();
            firstPhotoItem.selected = true;
            submitActivity.mListData.add(firstPhotoItem);
        }
        submitActivity.mFeedAdapter.notifyDataSetChanged();
        dialog.dismiss();
    }
}
