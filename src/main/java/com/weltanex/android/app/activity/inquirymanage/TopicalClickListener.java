/*
 * Click listener bound to one fixed position, so each image view in the topical screen asks for
 * the image details at the index captured when it was built.
 */
package com.weltanex.android.app.activity.inquirymanage;

final class TopicalClickListener implements android.view.View.OnClickListener {
final com.weltanex.android.app.activity.inquirymanage.InquiryTopicalActivity activity;
final int position;
TopicalClickListener(com.weltanex.android.app.activity.inquirymanage.InquiryTopicalActivity activity, int position) {
super();
this.activity = activity;
this.position = position;
}
@Override
public final void onClick(android.view.View v) {
activity.showImageDetails(position);
}
}
