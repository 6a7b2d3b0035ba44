/*
 * Caps the hospital name typed in CreateHospitalActivity at a weighted length of 100, where each
 * character counts as one or two units. After each edit it measures the text and deletes
 * characters at the cursor until the weight fits. It then writes the text back and restores the
 * cursor. Only afterTextChanged acts; the other callbacks just log or do nothing.
 */
package com.weltanex.android.app.activity.login;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.weltanex.android.app.util.Logger;

final class HospitalNameTextWatcher implements TextWatcher {
    final CreateHospitalActivity mActivity;
    /**
     * This is the weighted limit: 100 plain characters fit, or 50 characters that count double.
     */
    private int mMaxLength = 100;
    private int mSelectionStart;
    private int mSelectionEnd;

    HospitalNameTextWatcher(CreateHospitalActivity paramActivity) {
        mActivity = paramActivity;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        mSelectionStart = mActivity.mCreateHospital.getSelectionStart();
        mSelectionEnd = mActivity.mCreateHospital.getSelectionEnd();
        // Detaching the activity's textWatcher stops the setText below from firing this callback
        // again. It is attached again at the end.
        mActivity.mCreateHospital
                .removeTextChangedListener(mActivity.textWatcher);
        if (!TextUtils.isEmpty(mActivity.mCreateHospital.getText())) {
            String str1 = mActivity.mCreateHospital.getText().toString()
                    .trim();
            // wide characters count twice; trim before the cursor until within the limit
            while (true) {
                int k = 0;
                char[] arrayOfChar = s.toString().toCharArray();
                for (int i3 = 0; i3 < arrayOfChar.length; i3++) {
                    // Any character with code 128 or above counts as two units; all others count
                    // as one.
                    if (((arrayOfChar[i3] >= '\u2e80') && (arrayOfChar[i3] <= '\ufe4f'))
                            || ((arrayOfChar[i3] >= '\ua13f') && (arrayOfChar[i3] <= '\uaa40'))
                            || (arrayOfChar[i3] >= '\200'))
                        k += 2;
                    else
                        k++;
                }
                Logger.logDebug("TextChanged", "varlength = " + k);
                if (k <= mMaxLength)
                    break;
                // Removes the selection plus the character just before it, then moves both cursor
                // positions back by one. For example, 51 double-weight characters with the cursor
                // at 51 weigh 102, so delete(50, 51) leaves 50 characters weighing 100 and the
                // loop stops.
                s.delete(mSelectionStart - 1, mSelectionEnd);
                mSelectionStart = (-1 + this.mSelectionStart);
                mSelectionEnd = (-1 + this.mSelectionEnd);
                Logger.logDebug(
                        "TextChanged",
                        "editStart = " + mSelectionStart + " editEnd = "
                                + mSelectionEnd);
            }
        }
        // This also runs when the text is empty, writing it back and placing the cursor at the
        // saved start.
        mActivity.mCreateHospital.setText(s);
        mActivity.mCreateHospital.setSelection(mSelectionStart);
        mActivity.mCreateHospital.addTextChangedListener(mActivity.textWatcher);
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
        Logger.logDebug("TextChanged", "---->beforeTextChanged : start = "
                + start + " count = " + count + " after = " + after);
    }

    @Override
    public final void onTextChanged(CharSequence paramCharSequence, int paramInt1,
            int paramInt2, int paramInt3) {
    }
}
