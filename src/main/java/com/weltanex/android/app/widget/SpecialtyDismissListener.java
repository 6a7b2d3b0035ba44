/*
 * Closes the specialty picker when its outer layout area is tapped, without reporting any
 * selection to the listener.
 */
package com.weltanex.android.app.widget;

import android.view.View;

final class SpecialtyDismissListener implements View.OnClickListener {
    final SpecialtyPicker owner;

    SpecialtyDismissListener(SpecialtyPicker picker) {
        this.owner = picker;
    }

    @Override
    public final void onClick(View view) {
        this.owner.popupWindow.dismiss();
    }
}
