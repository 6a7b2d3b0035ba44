package com.weltanex.android.app.activity.search;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.weltanex.android.app.R;
import com.weltanex.android.app.util.DeviceUtil;
import com.weltanex.android.app.util.StringUtil;

final class SearchEditorActionListener implements TextView.OnEditorActionListener {

    final SearchActivity activity;

    SearchEditorActionListener(SearchActivity searchActivity) {
        activity = searchActivity;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Other actions return false and keep their default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // Checks run in order: blank input shows the history again, input failing the emoji
            // check and no network each show a toast. Only a real request saves the text to
            // history.
            if (StringUtil.isBlank(activity.mContent.getText().toString())) {
                activity.queryHistorydb();
            } else if (!StringUtil.isBlankOrMatches(activity.mContent.getText().toString()))
            {
                activity.showToast(R.string.emoji_error);
            } else if (!DeviceUtil.isNetworkAvailable(activity)) {
                activity.showToast(R.string.network_error);
            } else {
                activity.getSearchdata();
                activity.historydb.addHistory(activity.mContent.getText().toString());
            }
            return true;
        }
        return false;
    }

}
