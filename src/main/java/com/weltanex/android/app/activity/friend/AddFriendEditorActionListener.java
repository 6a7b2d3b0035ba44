/*
 * Handles the keyboard search key on the add-friend screen, checking the typed text before asking
 * the activity to run its search. Only IME_ACTION_SEARCH is consumed; other actions return false
 * so default handling continues.
 */
package com.weltanex.android.app.activity.friend;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.weltanex.android.app.R;
import com.weltanex.android.app.util.SharePreferencesUtil;
import com.weltanex.android.app.util.StringUtil;

final class AddFriendEditorActionListener implements
		TextView.OnEditorActionListener {
	final AddFriendActivity activity;

	AddFriendEditorActionListener(AddFriendActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			int searchnum = activity.mSearch.length();
			String searchname = activity.mSearch.getText().toString();
			// Empty input returns false and leaves the key unconsumed. Every other search outcome,
			// including the two error toasts, returns true.
			if (searchnum == 0) {
				return false;
			} else if(searchname.equals(SharePreferencesUtil.getMobileNum(activity))){
				activity.showToast(R.string.error_search_self);
			} else if(!StringUtil.matchesRuleTwo(searchname)) {
				activity.showToast(R.string.error_search);
			} else { 
				activity.setSearchData();
			}
			
			return true;
		}
		
		return  false;
	}
}
