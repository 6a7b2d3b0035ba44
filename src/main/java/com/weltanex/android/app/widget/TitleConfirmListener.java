/*
 * On confirm, reports the title at the wheel's current row and closes the popup. When the row
 * falls outside titleItems, for example when no titles were loaded, the bounds check skips the
 * report but the popup is still dismissed.
 */
package com.weltanex.android.app.widget;

import android.view.View;

final class TitleConfirmListener implements View.OnClickListener {
    final TitlePicker2 owner;

    TitleConfirmListener(TitlePicker2 picker) {
        this.owner = picker;
    }

    @Override
    public final void onClick(View view) {
        if(this.owner.popupWindow != null && this.owner.popupWindow.isShowing()) {
            int index = this.owner.titleWheel.getCurrentItem();
            if(index >= 0 && index < this.owner.titleItems.size()) {
                this.owner.listener.setTitle(this.owner.titleItems.get(index).specialtyID, this.owner.titles[index]);
            }
            this.owner.popupWindow.dismiss();
        }

    }
}
