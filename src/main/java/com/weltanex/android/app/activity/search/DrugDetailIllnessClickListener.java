/*
 * Opens the illness detail screen from a drug detail screen when a view with this listener is
 * clicked, passing the view's tag as the illness id.
 */
package com.weltanex.android.app.activity.search;

import android.content.Intent;
import android.view.View;

final class DrugDetailIllnessClickListener implements View.OnClickListener {

    final DrugDetailActivity activity;

    DrugDetailIllnessClickListener(DrugDetailActivity originatingClass) {
        activity = originatingClass;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(activity, IllnessDetailActivity.class);
        // The tag must be an Integer, or the cast throws.
        intent.putExtra("id", (Integer) v.getTag());
        activity.startActivity(intent);
    }

}
