/*
 * Reports the chosen specialty to the picker's listener and closes the picker. The second wheel's
 * selection is reported whenever the loaded child list is non-empty. Otherwise the first wheel's
 * item is reported, because in that case the second wheel shows only a blank placeholder row.
 */
package com.weltanex.android.app.widget;

import android.view.View;

final class SpecialtyConfirmListener implements View.OnClickListener {
    final SpecialtyPicker owner;

    SpecialtyConfirmListener(SpecialtyPicker picker) {
        this.owner = picker;
    }

    @Override
    public final void onClick(View view) {
        String specialtyName;
        if(this.owner.twoLevelItems.size() == 0) {
            // No second level: report the selected first-level specialty.
            int specialtyId = this.owner.oneLevelItems.get(this.owner.oneLevelWheel.getCurrentItem()).getSpecialtyID();
            specialtyName = this.owner.oneLevelItems.get(this.owner.oneLevelWheel.getCurrentItem()).getSpecialtyName();
            this.owner.listener.setSpecialty(specialtyId, specialtyName);
        } else {
            // The second wheel has exactly one row per child here, so its current index stays
            // within twoLevelItems.
            int childSpecialtyId = this.owner.twoLevelItems.get(this.owner.twoLevelWheel.getCurrentItem()).getSpecialtyID();
            specialtyName = this.owner.twoLevelItems.get(this.owner.twoLevelWheel.getCurrentItem()).getSpecialtyName();
            this.owner.listener.setSpecialty(childSpecialtyId, specialtyName);
        }

        // Dismissal comes after the listener call, so the listener runs while the popup is still
        // open.
        if(this.owner.popupWindow != null && this.owner.popupWindow.isShowing()) {
            this.owner.popupWindow.dismiss();
        }

    }
}
