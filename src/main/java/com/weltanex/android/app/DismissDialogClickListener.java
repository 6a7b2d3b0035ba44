/*
 * Dialog button listener that closes whichever dialog reports the click; the button index is
 * ignored, so any button it is attached to just dismisses.
 */
package com.weltanex.android.app;

import android.content.DialogInterface;

final class DismissDialogClickListener implements DialogInterface.OnClickListener
{
  final UploadImageActivity activity;

  DismissDialogClickListener(UploadImageActivity paramUploadImageActivity)
  {
    this.activity = paramUploadImageActivity;
  }

  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    paramDialogInterface.dismiss();
  }
}
