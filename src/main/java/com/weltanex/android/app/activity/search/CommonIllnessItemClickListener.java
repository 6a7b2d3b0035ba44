/*
 * Opens the illness detail screen for a tapped row of the common illness list, passing the illness
 * id of the entry at that position in the activity's illnesses list, with no header offset.
 */
package com.weltanex.android.app.activity.search;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class CommonIllnessItemClickListener implements AdapterView.OnItemClickListener {

    final CommonIllnessActivity activity;

    CommonIllnessItemClickListener(CommonIllnessActivity originatingClass) {
        activity = originatingClass;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id){
        Intent intent = new Intent(activity, IllnessDetailActivity.class);
        intent.putExtra("id", activity.illnesses.get(position).illnessID);
        activity.startActivity(intent);
    }
}
