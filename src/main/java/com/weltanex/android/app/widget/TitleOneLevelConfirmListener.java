/*
 * Confirm handler for TitlePicker. While the popup is showing, it passes the wheel's current row
 * index as the id, together with the title at that index, and then dismisses the popup.
 */
package com.weltanex.android.app.widget;

import android.view.View;

final class TitleOneLevelConfirmListener implements View.OnClickListener {
    final TitlePicker outerPicker;

    TitleOneLevelConfirmListener(TitlePicker picker) {
        this.outerPicker = picker;
    }

    @Override
    public final void onClick(View view) {
        if (this.outerPicker.popupWindow != null && this.outerPicker.popupWindow.isShowing()) {
            int index = this.outerPicker.titleWheel.getCurrentItem();
            this.outerPicker.titleListener.setTitle(index, this.outerPicker.titles[index]);
            this.outerPicker.popupWindow.dismiss();
        }

    }
}
