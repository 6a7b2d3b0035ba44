/*
 * Editor action listener on the medical staff search field: the keyboard's search action runs the
 * screen's search and then hides the keyboard.
 */
package com.weltanex.android.app.activity.inquirymanage;

final class SearchEditorActionListener implements android.widget.TextView.OnEditorActionListener {
final com.weltanex.android.app.activity.inquirymanage.SearchMecialActivity activity;
SearchEditorActionListener(com.weltanex.android.app.activity.inquirymanage.SearchMecialActivity activity) {
super();
this.activity = activity;
}
@Override
public final boolean onEditorAction(android.widget.TextView v, int actionId, android.view.KeyEvent event) {
if(actionId == android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH) {
activity.getSearchData();
com.weltanex.android.app.util.DeviceUtil.hideKeyboard(activity);
// Returning true consumes the search action; any other action returns false so the default
// handling still runs.
return true;
}
return false;
}
}
