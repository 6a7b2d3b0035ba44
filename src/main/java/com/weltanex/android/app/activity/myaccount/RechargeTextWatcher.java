/*
 * Keeps the recharge amount field from starting with zero. After each edit a leading 0 is dropped,
 * and before a one-for-one character replacement a field that starts with 0 is cleared.
 */
package com.weltanex.android.app.activity.myaccount;

import android.text.Editable;
import android.text.TextWatcher;

final class RechargeTextWatcher implements TextWatcher {
    /** 处理充值页面edittext的事件监听 **/
    final AccountRechargeActivity activity;

    RechargeTextWatcher(AccountRechargeActivity rechargeactivity) {
        this.activity = rechargeactivity;
    }

    public final void afterTextChanged(Editable editable) {
        String str = this.activity.mEidtText.getText().toString();

        if (str.length() > 1) {
            // 长度大于1
            String substring = str.substring(0, 1);
            String str2 = str.substring(1);
            // 输入的第一个字符是否是0，如果是，则把它删除
            if ("0".equals(substring)) {
                this.activity.mEidtText.setText(str2);
                // setText re-enters afterTextChanged, so each pass strips one zero until none
                // leads. The cursor goes to the end because setText resets it.
                this.activity.mEidtText.setSelection(this.activity.mEidtText.length());
            }
        }
    }

    public final void beforeTextChanged(CharSequence charsequence, int start, int count, int after) {
        // 只处理替换一个字符的情况
        if (count != 1 || after != 1) {
            return;
        }
        // 首字符为0时清空输入框
        if (charsequence.charAt(0) == '0') {
            this.activity.mEidtText.setText("");
        }
    }

    public final void onTextChanged(CharSequence charsequence, int start, int before, int count) {}
}
