/*
 * Implements all three TextWatcher callbacks with empty bodies, so changes to the watched text
 * produce no action from this class.
 */
package com.weltanex.android.app.activity.search;

import android.text.Editable;
import android.text.TextWatcher;

final class SearchCommonTextWatcher implements TextWatcher {

    final SearchCommonActivity activity;

    SearchCommonTextWatcher(SearchCommonActivity searchCommonActivity) {
        activity = searchCommonActivity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        //don't do anything
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        //don't do anything
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        //don't do anything
    }

}
