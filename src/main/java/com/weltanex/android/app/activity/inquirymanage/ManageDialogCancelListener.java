/*
 * Negative-button listener owned by a DoctorDeleteDialogListener; it cancels its dialog on click
 * and does not read the stored owner.
 */
package com.weltanex.android.app.activity.inquirymanage;

final class ManageDialogCancelListener implements android.content.DialogInterface.OnClickListener {
final com.weltanex.android.app.activity.inquirymanage.DoctorDeleteDialogListener owner;
ManageDialogCancelListener(com.weltanex.android.app.activity.inquirymanage.DoctorDeleteDialogListener owner0) {
super();
owner = owner0;
}
@Override
public final void onClick(android.content.DialogInterface dialog, int which) {
dialog.cancel();
}
}
