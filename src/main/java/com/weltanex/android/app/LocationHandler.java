/*
 * Polls for a location fix on the main thread through message 1. While the activity has not
 * located, each message calls init and schedules the next one 3000 ms later. Once located, pending
 * retries are removed, which ends the loop.
 */
package com.weltanex.android.app;

import android.os.Handler;
import android.os.Message;

import com.weltanex.android.app.util.Logger;

final class LocationHandler extends Handler{
    final LocationActivity activity;

    LocationHandler(LocationActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                Logger.logDebug(LocationActivity.TAG, "----------begin---location---location=" + activity.located);
                if(!activity.located){
                    activity.init();
                    activity.handler.sendEmptyMessageDelayed(1, 3000);
                }else{
                    activity.handler.removeMessages(1);
                }
                break;
            default:
                break;
        }
    }
}
