/*
 * Closes the evaluation-sort popup when its dismiss view is clicked, using MedicalListActivity's
 * mEvaPopupWindow field, which must already be set by then.
 */
package com.weltanex.android.app.activity.searchmedical;

import android.view.View;

/**
 * 评价分类列表popup关闭
 */
final class EvaPopupDismissClickListener implements View.OnClickListener {
    private final MedicalListActivity activity;

    EvaPopupDismissClickListener(MedicalListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.mEvaPopupWindow.dismiss();
    }
}
