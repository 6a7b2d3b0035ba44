/*
 * Click handler for the "all cities" choice on the city search screen: it returns the label's text
 * as cityName with an empty cityId, then closes the screen.
 */
package com.weltanex.android.app.activity.inquirymanage;

final class AllCitySelectListener implements android.view.View.OnClickListener {
final com.weltanex.android.app.activity.inquirymanage.SearchCityActivity activity;
AllCitySelectListener(com.weltanex.android.app.activity.inquirymanage.SearchCityActivity activity) {
super();
this.activity = activity;
}
@Override
public final void onClick(android.view.View v) {
android.content.Intent intent1 = new android.content.Intent();
intent1.putExtra("cityName", activity.mCityAll.getText().toString());
intent1.putExtra("cityId", "");
// Uses result code 406, the same code as a single-city pick, so the caller gets both kinds of
// choice through one result path.
activity.setResult(406, intent1);
activity.finish();
}
}
