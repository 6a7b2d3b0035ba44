/*
 * Confirm listener that removes one photo from AddPatientRecordActivity's shared mListData, then
 * refreshes mFeedAdapter and closes the dialog. A trailing item marked selected acts as the add
 * placeholder. It is re-appended only when the last item is now a real photo and fewer than four
 * remain. Example: four photos, delete one, three remain, last unselected, so a placeholder
 * restores four items.
 */
package com.weltanex.android.app.activity.patient;

import android.content.DialogInterface;

import com.weltanex.android.app.adapter.PhotoAdapter;

final class DeletePhotoListener
        implements DialogInterface.OnClickListener
{
    DeletePhotoListener(AddPatientRecordActivity activity, int position)
    {
        this.activity = activity;
        this.position = position;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
        activity.mListData.remove(position);
        int size = activity.mListData.size();
        if(!((PhotoAdapter.PhotoItem)activity.mListData.get(size - 1)).selected && size < 4)
        {
            PhotoAdapter.PhotoItem item = new PhotoAdapter.PhotoItem();
            item.selected = true;
            activity.mListData.add(item);
        }
        activity.mFeedAdapter.notifyDataSetChanged();
        dialog.dismiss();
    }

    final AddPatientRecordActivity activity;
    final int position;
}
