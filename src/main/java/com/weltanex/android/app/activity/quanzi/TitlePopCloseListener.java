/*
 * Handles the tap that closes the browser's title popup by dismissing mTitlePopWindow.
 */
package com.weltanex.android.app.activity.quanzi;

import android.view.View;

final class TitlePopCloseListener implements View.OnClickListener {
    final QuanziBrowserAcitivity browserActivity;

    TitlePopCloseListener(QuanziBrowserAcitivity quanziBrowserAcitivity) {
        this.browserActivity = quanziBrowserAcitivity;
    }

    @Override
    public final void onClick(View view) {
        this.browserActivity.mTitlePopWindow.dismiss();
    }
}
