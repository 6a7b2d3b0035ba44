package com.weltanex.android.app;

import android.content.DialogInterface;

import com.weltanex.android.app.adapter.PhotoAdapter;

final class RemoveImageClickListener implements DialogInterface.OnClickListener
{
  final UploadImageActivity activity;
  final int position;

  RemoveImageClickListener(UploadImageActivity paramUploadImageActivity, int paramInt)
  {
    this.activity = paramUploadImageActivity;
    this.position = paramInt;
  }

  /**
   * Deletes the photo at the chosen position, refreshes the grid, then closes the dialog.
   */
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    this.activity.mImageList.remove(this.position);
    int i = this.activity.mImageList.size();
    // append the "add" placeholder item when the last one is not already it
    if ((!this.activity.mImageList.get(i - 1).selected) && (i < 6))
    {
      // The placeholder is added only while fewer than 6 items remain.
      PhotoAdapter.PhotoItem localPhotoItem = new PhotoAdapter.PhotoItem();
      localPhotoItem.selected = true;
      this.activity.mImageList.add(localPhotoItem);
    }
    this.activity.adapter.notifyDataSetChanged();
    paramDialogInterface.dismiss();
  }
}
