/*
 * Removes a leading zero from the price field after each change. Because setText calls this
 * watcher again, "005" becomes "05" and then "5".
 */
package com.weltanex.android.app.activity.medicalsetting;

import android.text.Editable;
import android.text.TextWatcher;

final class PriceTextWatcher implements TextWatcher {
    final MedicalServiceActivity activity;

    PriceTextWatcher(MedicalServiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        String val = activity.mPrice.getText().toString();
        // The length must be over one, so a single "0" stays as a valid price and only a zero
        // followed by more characters is stripped.
        if (val.length() > 1) { // 不允许以0开头
            String _val = val.substring(0, 1);
            String financeValue = val.substring(1);
            if ("0".equals(_val))
                activity.mPrice.setText(financeValue);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start,
                                        int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start,
                                    int before, int count) {
    }
}
