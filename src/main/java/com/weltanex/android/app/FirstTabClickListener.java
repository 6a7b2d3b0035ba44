/*
 * Confirm handler for UpdateActivity: asks the activity to queue the download and finishes it,
 * then gives ok the blue left style and cancel the grey right style.
 */
package com.weltanex.android.app;

import android.view.View;

final class FirstTabClickListener implements View.OnClickListener
{
  final UpdateActivity activity;

  FirstTabClickListener(UpdateActivity paramUpdateActivity)
  {
    this.activity = paramUpdateActivity;
  }

  public final void onClick(View paramView)
  {
    this.activity.addDownloadManager();
    this.activity.finish();
    this.activity.okButton.setBackgroundResource(R.drawable.blue_left_oval_background);
    this.activity.cancelButton.setBackgroundResource(R.drawable.grey_right_oval_background);
  }
}
