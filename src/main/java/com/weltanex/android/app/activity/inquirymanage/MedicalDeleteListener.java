/*
 * Role-click callback from the inquiry doctor adapter that asks for confirmation before removing a
 * staff member. Type 0 gets the free-staff message and other types the charged-staff message. When
 * the inquiry type is 3, a non-zero type shows the activity's own setDialog instead. The confirm
 * button goes to DeleteConfirmListener with the same type and uid.
 */
package com.weltanex.android.app.activity.inquirymanage;

final class MedicalDeleteListener implements com.weltanex.android.app.adapter.InquiryDoctorAdapter.OnRoleClickListener {
final com.weltanex.android.app.activity.inquirymanage.InquiryManageActivity activity;
MedicalDeleteListener(com.weltanex.android.app.activity.inquirymanage.InquiryManageActivity activity) {
super();
this.activity = activity;
}
@Override
public final void onRoleClick(int memberUid, int type) {
android.app.AlertDialog.Builder build= new android.app.AlertDialog.Builder(activity);

if(type == 0){
	build.setMessage(com.weltanex.android.app.R.string.delete_inquiry_free_medical);
}else{
	if(activity.inquiryType == 3){
		activity.setDialog();
		// Returning here skips building and showing the confirmation dialog entirely.
		return;
	}
	build.setMessage(com.weltanex.android.app.R.string.delete_inquiry_charge_medical);
}

// Back presses and outside taps cannot close it, so only the two buttons end the dialog.
build.setCancelable(false);
build.setPositiveButton(com.weltanex.android.app.R.string.delete_ok, new com.weltanex.android.app.activity.inquirymanage.DeleteConfirmListener(this, type, memberUid));
build.setNegativeButton(com.weltanex.android.app.R.string.delete_cancel, new com.weltanex.android.app.activity.inquirymanage.DeleteCancelListener(this));
build.show();
}
}
