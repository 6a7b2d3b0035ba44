/*
 * Starts a fresh keyword search when the keyboard's search action fires. Non-blank trimmed input
 * becomes the activity's keyword and resets list state and page to zero before a page is
 * requested; blank input shows a toast instead.
 */
package com.weltanex.android.app.activity.search;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.weltanex.android.app.R;
import com.weltanex.android.app.util.StringUtil;

final class SearchCommonEditorActionListener implements TextView.OnEditorActionListener {

    final SearchCommonActivity activity;

    SearchCommonEditorActionListener(SearchCommonActivity searchCommonActivity) {
        activity = searchCommonActivity;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event){
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String tmp = activity.searchInput.getEditableText().toString().trim();
            if (!StringUtil.isBlank(tmp)) {  // search content is not blank
                activity.keyword = tmp;
                activity.listState = 0;
                activity.currentPage = 0;
                activity.requestPage();
            } else {
                activity.showToast(R.string.search_null);
            }
            // The search action is consumed whether or not a request was made; other actions
            // return false so their default handling runs.
            return true;
        }
        return false;
    }

}
