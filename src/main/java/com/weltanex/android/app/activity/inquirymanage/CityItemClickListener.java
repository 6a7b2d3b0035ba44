/*
 * Item click handler for the city list: it takes the City at the tapped position from the screen's
 * adapter and returns its area_name and area_no as cityName and cityId under result code 406, then
 * closes the screen.
 */
package com.weltanex.android.app.activity.inquirymanage;

final class CityItemClickListener implements android.widget.AdapterView.OnItemClickListener {
final com.weltanex.android.app.activity.inquirymanage.SearchCityActivity activity;
CityItemClickListener(com.weltanex.android.app.activity.inquirymanage.SearchCityActivity activity) {
super();
this.activity = activity;
}
@Override
public final void onItemClick(android.widget.AdapterView<?> parent, android.view.View view, int position, long id) {
// The cast requires getItem to return a City; any other item type throws ClassCastException.
com.weltanex.android.app.model.City city = (com.weltanex.android.app.model.City)activity.mAdapter.getItem(position);
android.content.Intent intent = new android.content.Intent();
intent.putExtra("cityName", city.area_name);
intent.putExtra("cityId", city.area_no);
activity.setResult(406, intent);
activity.finish();
}
}
