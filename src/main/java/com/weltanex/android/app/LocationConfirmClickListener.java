/*
 * Confirms the located city. When a city is known and a static callback is registered, the city is
 * passed back and the screen finishes. While no city is known yet, location is started again
 * through init.
 */
package com.weltanex.android.app;

import android.view.View;

final class LocationConfirmClickListener implements View.OnClickListener{
    final LocationActivity activity;

    LocationConfirmClickListener(LocationActivity act){
        activity = act;
    }

    @Override
    public final void onClick(View v) {
        if (LocationActivity.mCallBack != null && activity.locatedCity != null) {
            LocationActivity.mCallBack.tabCallBack(activity.locatedCity);
            activity.finish();
        }
        if(activity.locatedCity == null){
            activity.init();
        }
    }
}
