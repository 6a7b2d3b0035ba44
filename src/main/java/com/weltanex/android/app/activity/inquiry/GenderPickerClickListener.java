/*
 * Confirms the gender popup: it reads the wheel's selected index, shows the matching entry of
 * mGenderStr and closes the popup.
 */
package com.weltanex.android.app.activity.inquiry;

import android.view.View;

final class GenderPickerClickListener implements View.OnClickListener {

    final CreateCardActivity activity;
    
    GenderPickerClickListener(CreateCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Does nothing unless the popup exists and is showing.
        if (null != activity.mPopupWindow && activity.mPopupWindow.isShowing()) {
            final int index = activity.mOneLevel.getCurrentItem();
            activity.mGender.setText(activity.mGenderStr[index]);
            activity.mPopupWindow.dismiss();
        }
    }
}
