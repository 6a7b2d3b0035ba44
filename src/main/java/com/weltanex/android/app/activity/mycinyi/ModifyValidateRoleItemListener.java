/*
 * Returns the tapped specialty's id and name to the caller, then closes the activity. The result
 * code depends on the launching intent's "title" extra: the role title string gives 4 and the
 * validate-info title string gives 5.
 */
package com.weltanex.android.app.activity.mycinyi;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.weltanex.android.app.R;
import com.weltanex.android.app.model.SpecialtyModel;

final class ModifyValidateRoleItemListener implements AdapterView.OnItemClickListener {

    final ModifyValidateRoleActivity activity;

    ModifyValidateRoleItemListener(ModifyValidateRoleActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View v, int pos,
                                  long id) {
        // Items come from activity.mAdapter by position, so that adapter must hold SpecialtyModel
        // objects.
        SpecialtyModel dm = (SpecialtyModel) activity.mAdapter.getItem(pos);
        Intent it = new Intent();
        it.putExtra("id", dm.specialtyID);
        it.putExtra("name", dm.specialtyName);
        // The launching intent must carry a "title" extra. If it matches neither string, setResult
        // is never called, so the caller receives RESULT_CANCELED even though the activity
        // finishes.
        if (activity.getIntent().getStringExtra("title")
                .equals(activity.getResources().getString(R.string.modifyvalidateinfo_role))) {
            activity.setResult(4, it);
        } else if (activity.getIntent().getStringExtra("title")
                .equals(activity.getResources().getString(R.string.modifyvalidateinfo_title))) {
            activity.setResult(5, it);
        }
        activity.finish();
    }
}
