/*
 * Drives the index strip beside the city list. Each touch maps its y position to an index letter
 * and scrolls the list to that letter's first city. The letter is shown in an overlay title until
 * the finger lifts.
 */
package com.weltanex.android.app;

import android.view.MotionEvent;
import android.view.View;

final class IndexTouchListener implements View.OnTouchListener{
    final LocationActivity activity;

    IndexTouchListener(LocationActivity act){
        activity = act;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Integer division picks the strip row; with indexItemHeight 30, a y of 95 gives row 3.
        int pos = (int) (event.getY() / activity.indexItemHeight);
        if (pos >= 0 && pos < activity.indexStr.length) {
            String key = activity.indexStr[pos];
            if (activity.cityIndexMap != null && activity.cityIndexMap.containsKey(key)) {
                int index = activity.cityIndexMap.get(key);
                if (activity.listView.getHeaderViewsCount() > 0) {
                    activity.listView.setSelectionFromTop(index + activity.listView.getHeaderViewsCount(), 0); //有HeaderView,需要加上,要不就偏移一个Item
                } else {
                    activity.listView.setSelectionFromTop(index, 0);
                }
                activity.title.setVisibility(View.VISIBLE);
                activity.title.setText(activity.indexStr[pos]);
            }
        }
        switch(event.getAction()) {
            case MotionEvent.ACTION_UP:
                activity.title.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }

        // Consuming every event keeps MOVE and UP events arriving, so dragging keeps updating the
        // list and UP hides the overlay.
        return true;
    }
}
