/*
 * Item click handler for the medical staff grid, where special delete and add tiles are told apart
 * by their addId drawable.
 */
package com.weltanex.android.app.activity.inquirymanage;

final class MedicalItemClickListener2 implements android.widget.AdapterView.OnItemClickListener {
final com.weltanex.android.app.activity.inquirymanage.InquiryManageActivity activity;
 MedicalItemClickListener2(com.weltanex.android.app.activity.inquirymanage.InquiryManageActivity activity) {
super();
this.activity = activity;
}
@Override
public final void onItemClick(android.widget.AdapterView<?> parent, android.view.View v, int position, long id) {
com.weltanex.android.app.model.InquiryMedicalStaff data = (com.weltanex.android.app.model.InquiryMedicalStaff)activity.mMedicalAdapter.getItem(position);
if(data.addId == com.weltanex.android.app.R.drawable.item_delete) {
// The delete tile flips delete mode between 0 and 1, so two taps return the grid to its starting
// mode.
if(activity.medicalflag == 0) {
activity.medicalflag = 1;
}else {
activity.medicalflag = 0;
}

activity.mMedicalAdapter.setDeleteMode(activity.medicalflag);
// The adapter must be told the data changed so the visible cells rebind with the new mode.
activity.mMedicalAdapter.notifyDataSetChanged();
}else if(data.addId == com.weltanex.android.app.R.drawable.item_add) {
// The add tile opens SelectMedicalActivity for result 403 with the inquiry id, inquiry type and
// city id; taps on any other item do nothing.
android.content.Intent intent = new android.content.Intent(activity, SelectMedicalActivity.class);
intent.putExtra("inquiryId", activity.inquiryId);
intent.putExtra("inquiryType", activity.inquiryType);
intent.putExtra("cityId", activity.cityId);
// myRole is added only when the loaded manage data and its content exist, so the picker can start
// without it.
if(activity.manageJson != null&&activity.manageJson.content != null){
	intent.putExtra("myRole", activity.manageJson.content.myRole);
}
activity.startActivityForResult(intent, 403);
}
}
}
