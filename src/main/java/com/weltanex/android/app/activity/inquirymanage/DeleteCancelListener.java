/*
 * Negative-button listener for the removal dialog built by MedicalDeleteListener; clicking it just
 * cancels the dialog and changes nothing else.
 */
package com.weltanex.android.app.activity.inquirymanage;

final class DeleteCancelListener implements android.content.DialogInterface.OnClickListener {
final com.weltanex.android.app.activity.inquirymanage.MedicalDeleteListener owner;
DeleteCancelListener(com.weltanex.android.app.activity.inquirymanage.MedicalDeleteListener owner) {
super();
this.owner = owner;
}
@Override
public final void onClick(android.content.DialogInterface dialog, int which) {
dialog.cancel();
}
}
