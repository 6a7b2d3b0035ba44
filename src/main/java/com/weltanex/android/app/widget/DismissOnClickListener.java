/*
 * Closes the DateTimePicker popup. DateTimePicker attaches it to its layout view, so a tap there
 * dismisses the picker.
 */
package com.weltanex.android.app.widget;

import android.view.View;

final class DismissOnClickListener implements View.OnClickListener {


    final DateTimePicker picker;

    DismissOnClickListener(DateTimePicker picker) {
        this.picker = picker;
    }

    @Override
    public final void onClick(View view) {

        picker.popupWindow.dismiss();
    }
}
