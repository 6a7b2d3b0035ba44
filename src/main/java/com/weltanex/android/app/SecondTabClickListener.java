/*
 * Cancel handler for UpdateActivity: finishes the activity without queuing a download, then gives
 * cancel the blue left style and ok the grey right style.
 */
package com.weltanex.android.app;

import android.view.View;

final class SecondTabClickListener implements View.OnClickListener
{
  final UpdateActivity activity;

  SecondTabClickListener(UpdateActivity paramUpdateActivity)
  {
    this.activity = paramUpdateActivity;
  }

  public final void onClick(View paramView)
  {
    this.activity.finish();
    this.activity.cancelButton.setBackgroundResource(R.drawable.blue_left_oval_background);
    this.activity.okButton.setBackgroundResource(R.drawable.grey_right_oval_background);
  }
}
