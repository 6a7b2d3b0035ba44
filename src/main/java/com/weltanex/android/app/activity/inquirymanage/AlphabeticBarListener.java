/*
 * Touch-action listener for the quick alphabetic bar on the city search screen; it keeps a
 * reference to that screen and declares no methods of its own.
 */
package com.weltanex.android.app.activity.inquirymanage;

final class AlphabeticBarListener implements com.weltanex.android.app.widget.QuickAlphabeticBar.TouchActionListener {
final com.weltanex.android.app.activity.inquirymanage.SearchCityActivity activity;
  AlphabeticBarListener(com.weltanex.android.app.activity.inquirymanage.SearchCityActivity activity) {
super();
this.activity = activity;
}
}
