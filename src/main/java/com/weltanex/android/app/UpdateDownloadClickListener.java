/*
 * Update confirm handler: asks UpdateActivity to queue the download, finishes it, then reports the
 * download to AppState.
 */
package com.weltanex.android.app;

import android.view.View;

import com.weltanex.android.app.common.AppState;

final class UpdateDownloadClickListener implements View.OnClickListener
{
  final UpdateActivity activity;

  UpdateDownloadClickListener(UpdateActivity paramUpdateActivity)
  {
    this.activity = paramUpdateActivity;
  }

  public final void onClick(View paramView)
  {
    this.activity.addDownloadManager();
    this.activity.finish();
    AppState.onUpdateDownload();
  }
}
