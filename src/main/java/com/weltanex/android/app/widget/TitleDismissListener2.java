/*
 * Closes the TitlePicker2 popup when its outer layout is tapped, and reports nothing to the title
 * listener.
 */
package com.weltanex.android.app.widget;

import android.view.View;

final class TitleDismissListener2 implements View.OnClickListener {
    final TitlePicker2 owner;

    TitleDismissListener2(TitlePicker2 picker) {
        this.owner = picker;
    }

    @Override
    public final void onClick(View view) {
        this.owner.popupWindow.dismiss();
    }
}
