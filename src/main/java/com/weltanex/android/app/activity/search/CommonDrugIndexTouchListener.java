/*
 * Turns a touch on the drug screen's side letter index into a list jump. The touch's y position
 * divided by the per-item height picks an index string, whose start position in the position map
 * scrolls the list and shows that letter in a popup until the finger lifts.
 */
package com.weltanex.android.app.activity.search;

import android.view.MotionEvent;
import android.view.View;

final class CommonDrugIndexTouchListener implements View.OnTouchListener {

    final CommonDrugActivity activity;
    
    CommonDrugIndexTouchListener(CommonDrugActivity originatingClass) {
        activity = originatingClass;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event){
        // Example: y of 130 with an item height of 40 gives 3.25, cut to 3, the fourth index
        // entry.
        int idx = (int) (event.getY() / activity.indexItemHeight);
        int len = activity.indexStr.length;
        if (idx >= 0 && idx < len) {
            String key = activity.indexStr[idx];
            if (activity.indexPositions != null && activity.indexPositions.containsKey(key)) {
                int position = activity.indexPositions.get(key);
                // Header rows sit before the data rows, so their count is added to the data
                // position.
                if (activity.listView.getHeaderViewsCount() > 0) {
                    activity.listView.setSelectionFromTop(position + activity.listView.getHeaderViewsCount(), 0);
                } else {
                    activity.listView.setSelectionFromTop(position, 0);
                }
                activity.tv_show.setVisibility(View.VISIBLE);
                activity.tv_show.setText(activity.indexStr[idx]);
            }
        }
        // Returning true for every event keeps move and up events coming here; the popup hides
        // only on lift.
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                activity.tv_show.setVisibility(View.INVISIBLE);
                break;
        }
        return true;
    }
}
