/*
 * Confirms the choice made in the browser's title popup.
 */
package com.weltanex.android.app.activity.quanzi;

import android.content.Intent;
import android.view.View;

final class TitlePopItemClickListener implements View.OnClickListener {
    final QuanziBrowserAcitivity browserActivity;

    TitlePopItemClickListener(QuanziBrowserAcitivity quanziBrowserAcitivity) {
        this.browserActivity = quanziBrowserAcitivity;
    }

    @Override
    public final void onClick(View view) {
        // Acts only while the popup exists and is showing. Levels 0 to 3 go to setReportReqest.
        // Any higher level opens ValidateSubmitActivity for mTopicId with type 1. The popup is
        // dismissed in both cases.
        if (this.browserActivity.mTitlePopWindow != null && this.browserActivity.mTitlePopWindow.isShowing()) {
            int level = this.browserActivity.mTitleOneLevel.getCurrentItem();
            if (level < 4) {
                this.browserActivity.setReportReqest(level);
            } else {
                Intent intent = new Intent(this.browserActivity, ValidateSubmitActivity.class);
                intent.putExtra("id", this.browserActivity.mTopicId);
                intent.putExtra("type", 1);
                this.browserActivity.startActivity(intent);
            }
            this.browserActivity.mTitlePopWindow.dismiss();
        }
    }
}
