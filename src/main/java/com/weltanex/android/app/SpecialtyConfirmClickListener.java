/*
 * Commits the specialty chosen on the wheels. With no second-level entries, the first wheel's
 * current item sets the shown name and specialtyId; otherwise the second wheel's item does. The
 * popup is then dismissed if it is showing.
 */
package com.weltanex.android.app;

import android.view.View;

final class SpecialtyConfirmClickListener implements View.OnClickListener{
    final CreateInquiryBaseActivity activity;

    SpecialtyConfirmClickListener(CreateInquiryBaseActivity act){
        activity = act;
    }

    @Override
    public final void onClick(View v) {
        // An empty second list makes the first-level item the final choice; its id and name are
        // also kept in the specialtyOne fields.
        if(activity.specialtyTwoList.size() == 0){
            activity.specialtyOneID = activity.specialtyOneList.get(activity.mSpecialtyOneLevel.getCurrentItem()).getSpecialtyID();
            activity.specialtyOneName = activity.specialtyOneList.get(activity.mSpecialtyOneLevel.getCurrentItem()).getSpecialtyName();
            activity.mSpecialty.setText(activity.specialtyOneName);
            activity.specialtyId = activity.specialtyOneID;
        }else{
            activity.specialtyTwoID = activity.specialtyTwoList.get(activity.mSpecialtyTwoLevel.getCurrentItem()).getSpecialtyID();
            activity.specialtyId = activity.specialtyTwoID;
            activity.specialtyTwoName = activity.specialtyTwoList.get(activity.mSpecialtyTwoLevel.getCurrentItem()).getSpecialtyName();
            activity.mSpecialty.setText(activity.specialtyTwoName);
        }
        // The null and isShowing checks let confirm run when the popup was never created or is
        // already closed.
        if(activity.mPopupWindow != null && activity.mPopupWindow.isShowing()){
            activity.mPopupWindow.dismiss();
        }
    }
}
