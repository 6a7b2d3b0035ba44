/*
 * Click listener holding the FooterView it was created for; its onClick takes no action.
 */
package com.weltanex.android.app.widget;

import android.view.View;

final class FooterClickListener implements View.OnClickListener {


    final FooterView footerView;

    FooterClickListener(FooterView view) {
        footerView = view;
    }

    @Override
    public final void onClick(View v) {
    }
}
