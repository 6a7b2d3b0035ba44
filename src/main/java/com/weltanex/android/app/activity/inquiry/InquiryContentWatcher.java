/*
 * Text watcher on the inquiry content field. After each edit that leaves non-blank text, it
 * recomputes the specialty data for the activity's current gender while mSpecialtyRight is
 * visible.
 */
package com.weltanex.android.app.activity.inquiry;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.weltanex.android.app.util.StringUtil;

final class InquiryContentWatcher implements TextWatcher {

    final CreateInquiryActivity activity;

    InquiryContentWatcher(CreateInquiryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Reads the field itself rather than s; blank text skips the update and leaves the
        // specialty data as it was.
        if (!StringUtil.isBlank(activity.mContent.getText().toString())) {
            if (activity.mSpecialtyRight.getVisibility() == View.VISIBLE) {
                activity.setSpecialtyData(activity.gender);
            }
        }
    }
}
