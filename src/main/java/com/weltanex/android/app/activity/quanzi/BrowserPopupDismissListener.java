/*
 * Clears the browser activity's mPopupWindow field when that popup is dismissed, so the activity
 * no longer holds a closed window.
 */
package com.weltanex.android.app.activity.quanzi;

import android.widget.PopupWindow;

final class BrowserPopupDismissListener implements PopupWindow.OnDismissListener {
    final QuanziBrowserAcitivity browserActivity;

    BrowserPopupDismissListener(QuanziBrowserAcitivity quanziBrowserAcitivity) {
        this.browserActivity = quanziBrowserAcitivity;
    }

    @Override
    public final void onDismiss() {
        this.browserActivity.mPopupWindow = null;
    }
}
