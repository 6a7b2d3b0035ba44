/*
 * Dialog confirm handler that removes the photo at a fixed position from UploadImageActivity's
 * list, restores the trailing add entry when needed and refreshes the adapter.
 */
package com.weltanex.android.app;

import android.content.DialogInterface;

import com.weltanex.android.app.adapter.PhotoAdapter;

final class RemoveImageClickListener implements DialogInterface.OnClickListener
{
  final UploadImageActivity activity;
  final int position;

  RemoveImageClickListener(UploadImageActivity activity, int position)
  {
    this.activity = activity;
    this.position = position;
  }

  public final void onClick(DialogInterface dialog, int which)
  {
    this.activity.mImageList.remove(this.position);
    // The list must be non-empty after removal, or get(i - 1) throws. For example, removing one of
    // 6 photos with no add entry leaves 5, so a sixth add entry is appended.
    int i = this.activity.mImageList.size();
    // append the "add" placeholder item when the last one is not already it
    if ((!this.activity.mImageList.get(i - 1).selected) && (i < 6))
    {
      PhotoAdapter.PhotoItem placeholder = new PhotoAdapter.PhotoItem();
      placeholder.selected = true;
      this.activity.mImageList.add(placeholder);
    }
    this.activity.adapter.notifyDataSetChanged();
    dialog.dismiss();
  }
}
