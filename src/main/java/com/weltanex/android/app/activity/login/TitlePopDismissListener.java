/*
 * Click listener that closes the title picker popup; mTitlePopWindow must be non-null when it
 * fires, since dismiss is called without a check.
 */
package com.weltanex.android.app.activity.login;

final class TitlePopDismissListener implements android.view.View.OnClickListener {
final com.weltanex.android.app.activity.login.RegisterDoctorUserActivity activity;
TitlePopDismissListener(com.weltanex.android.app.activity.login.RegisterDoctorUserActivity activity) {
super();
this.activity = activity;
}

@Override
public final void onClick(android.view.View v) {
activity.mTitlePopWindow.dismiss();
}
}
