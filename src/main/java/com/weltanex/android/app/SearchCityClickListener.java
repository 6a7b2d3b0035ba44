/*
 * Leaves the location screen for city search and hands the static callback over, so the search
 * screen holds the same callback.
 */
package com.weltanex.android.app;

import android.content.Intent;
import android.view.View;

final class SearchCityClickListener implements View.OnClickListener{
    final LocationActivity activity;

    SearchCityClickListener(LocationActivity act){
        activity = act;
    }

    @Override
    public final void onClick(View v) {
        activity.startActivity(new Intent(activity, SearchCityActivity.class));
        SearchCityActivity.mCallBack = LocationActivity.mCallBack;
        activity.finish();
    }
}
