/*
 * Removes a leading zero from the withdrawal amount field after each edit, so "05" becomes "5"
 * while a lone "0" stays.
 */
package com.weltanex.android.app.activity.myaccount;

import android.text.Editable;
import android.text.TextWatcher;

final class DrawMoneyTextWatcher implements TextWatcher {

    final DrawMoneyActivity activity;
    
    DrawMoneyTextWatcher(DrawMoneyActivity activity){
        this.activity = activity;
    }

    public final void onTextChanged(CharSequence charsequence, int start, int before, int count) {}

    public final void beforeTextChanged(CharSequence charsequence, int start, int count, int after) {
       
    }

    public final void afterTextChanged(Editable editable) {
        // 输入框监听这个输入的字符串
        String str = activity.mMoney.getText().toString();
        if (str.length() > 1) { // 长度大于1
            String substring = str.substring(0, 1); // 获取第一个字符
            String str2 = str.substring(1); // 获取剩下的字符
            // 输入的第一个字符是否是0，如果是，则把它删除
            if ("0".equals(substring)) {
                // setText calls this watcher again, so zeros are stripped one per pass: "007"
                // gives "07", then "7". The cursor is moved to the end because setText resets it.
                activity.mMoney.setText(str2);
                activity.mMoney.setSelection(activity.mMoney.length());
            }
        }

    }
}
