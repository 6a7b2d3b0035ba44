/*
 * Opens the illness detail screen from a check detail screen when a view with this listener is
 * clicked, passing the view's tag as the illness id extra.
 */
package com.weltanex.android.app.activity.search;

import android.content.Intent;
import android.view.View;

final class CheckDetailIllnessClickListener implements View.OnClickListener {

    final CheckDetailActivity activity;

    CheckDetailIllnessClickListener(CheckDetailActivity originatingClass) {
        activity = originatingClass;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(activity, IllnessDetailActivity.class);
        // The cast throws ClassCastException if the tag is not an Integer.
        intent.putExtra("id", (Integer) v.getTag());
        activity.startActivity(intent);
    }

}
