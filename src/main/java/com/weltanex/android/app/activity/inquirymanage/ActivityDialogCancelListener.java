/*
 * Button listener that only cancels the dialog it is attached to; the inquiry screen it holds is
 * never touched when clicked.
 */
package com.weltanex.android.app.activity.inquirymanage;

final class ActivityDialogCancelListener implements android.content.DialogInterface.OnClickListener {
final com.weltanex.android.app.activity.inquirymanage.InquiryManageActivity activity;
ActivityDialogCancelListener(com.weltanex.android.app.activity.inquirymanage.InquiryManageActivity activity) {
super();
this.activity = activity;
}
@Override
public final void onClick(android.content.DialogInterface dialog, int which) {
dialog.cancel();
}
}
