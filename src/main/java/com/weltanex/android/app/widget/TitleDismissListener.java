/*
 * Closes the TitlePicker popup. TitlePicker attaches it to its layout view, so a tap there
 * dismisses the picker.
 */
package com.weltanex.android.app.widget;

import android.view.View;

final class TitleDismissListener implements View.OnClickListener {


    final TitlePicker picker;

    TitleDismissListener(TitlePicker picker) {
        this.picker = picker;
    }

    @Override
    public final void onClick(View paramView) {

        picker.popupWindow.dismiss();
    }
}
