/*
 * Handles messages for the thanks screen. A message whose what is 1 runs the activity's onRefresh
 * with its own refreshLayout, and other codes are ignored.
 */
package com.weltanex.android.app.activity.medicalsetting;

import android.os.Handler;
import android.os.Message;

final class ThanksRefreshHandler extends Handler {
    final ThanksActivity activity;

    ThanksRefreshHandler(ThanksActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                activity.onRefresh(activity.refreshLayout);
                break;
        }
    }
}
