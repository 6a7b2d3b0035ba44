/*
 * Opens the symptom detail screen from an illness detail screen when a view with this listener is
 * clicked, passing the view's tag as the symptom id.
 */
package com.weltanex.android.app.activity.search;

import android.content.Intent;
import android.view.View;

final class IllnessDetailSymptomClickListener implements View.OnClickListener {

    final IllnessDetailActivity activity;

    IllnessDetailSymptomClickListener(IllnessDetailActivity originatingClass) {
        activity = originatingClass;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(activity, SymptomDetailActivity.class);
        // The tag must be an Integer, or the cast throws.
        intent.putExtra("id", (Integer) v.getTag());
        activity.startActivity(intent);
    }

}
