/*
 * Confirm button on the specialty picker popup: it stores the wheel selection, shows the chosen
 * name in mSelectTitleText and closes the popup if it is showing.
 */
package com.weltanex.android.app.activity.login;

final class SpecialtyConfirmClickListener implements android.view.View.OnClickListener {
final com.weltanex.android.app.activity.login.RegisterDoctorUserActivity activity;
SpecialtyConfirmClickListener(com.weltanex.android.app.activity.login.RegisterDoctorUserActivity activity) {
super();
this.activity = activity;
}

@Override
public final void onClick(android.view.View v) {
// An empty second-level list takes the id and name from the first wheel's current item, otherwise
// from the second wheel's; only one level's fields change per click, and the other keeps its
// earlier values.
if(activity.specialtyTwoList.size()==0){
	// getCurrentItem must be a valid index into the list being read, or get throws
	// IndexOutOfBoundsException.
	activity.specialtyOneID=activity.specialtyOneList.get(activity.mSpecialtyOneLevel.getCurrentItem()).getSpecialtyID();
	activity.specialtyOneName=activity.specialtyOneList.get(activity.mSpecialtyOneLevel.getCurrentItem()).getSpecialtyName();		
	activity.mSelectTitleText.setText(activity.specialtyOneName);
	
}else{
	activity.specialtyTwoID=activity.specialtyTwoList.get(activity.mSpecialtyTwoLevel.getCurrentItem()).getSpecialtyID();
	activity.specialtyTwoName=activity.specialtyTwoList.get(activity.mSpecialtyTwoLevel.getCurrentItem()).getSpecialtyName();
	activity.mSelectTitleText.setText(activity.specialtyTwoName);
}

if(activity.mSpecialtyPopWindow != null && activity.mSpecialtyPopWindow.isShowing()){
	activity.mSpecialtyPopWindow.dismiss();
}
}
}
