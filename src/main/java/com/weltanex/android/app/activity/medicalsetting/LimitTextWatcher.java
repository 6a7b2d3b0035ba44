/*
 * Removes a leading zero from the limit field after each change. Because setText calls back into
 * this watcher, "007" becomes "07" and then "7", losing one zero per pass.
 */
package com.weltanex.android.app.activity.medicalsetting;

import android.text.Editable;
import android.text.TextWatcher;

final class LimitTextWatcher implements TextWatcher {
    final MedicalServiceActivity activity;

    LimitTextWatcher(MedicalServiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        String val = activity.mLimit.getText().toString();
        // A lone "0" is cleared as well: "0" becomes empty, and the empty text then fails this
        // check, which stops the repeat.
        if (val.length() > 0) { // 不允许以0开头
            String _val = val.substring(0, 1);
            String financeValue = val.substring(1);
            if ("0".equals(_val))
                activity.mLimit.setText(financeValue);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count,
                                        int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start,
                                    int before, int count) {
    }
}
