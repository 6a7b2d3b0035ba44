/*
 * Reports the tapped city to the registered static callback, if there is one, and closes the
 * picker either way.
 */
package com.weltanex.android.app;

import android.view.View;
import android.widget.AdapterView;

import com.weltanex.android.app.util.Logger;

final class LocationItemClickListener implements AdapterView.OnItemClickListener{
    final LocationActivity activity;

    LocationItemClickListener(LocationActivity act){
        activity = act;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position,
                                   long id) {
        Logger.logDebug(LocationActivity.TAG, "item---arg2=" + position + ";name=" + activity.cityList.get(position).area_name);
        if(LocationActivity.mCallBack != null){
            // position indexes cityList directly, so the tapped row's entry is what the callback
            // receives.
            LocationActivity.mCallBack.tabCallBack(activity.cityList.get(position));
        }

        // The screen finishes even with no callback, and the pick is then dropped.
        activity.finish();
    }
}
