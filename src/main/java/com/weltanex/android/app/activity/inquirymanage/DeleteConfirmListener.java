/*
 * Positive-button action for the staff removal dialog, with behavior chosen by the member type
 * captured when the dialog was built.
 */
package com.weltanex.android.app.activity.inquirymanage;

/**
	*	医生删除操作处理
	*/
final class DeleteConfirmListener implements android.content.DialogInterface.OnClickListener {
	/**
	 * type and memberUid are fixed at construction, so the click always acts on the row that
	 * opened the dialog.
	 */
	final int type;
	final com.weltanex.android.app.activity.inquirymanage.MedicalDeleteListener owner;
	final int memberUid;
	DeleteConfirmListener(com.weltanex.android.app.activity.inquirymanage.MedicalDeleteListener owner, int type, int memberUid	) {
	super();
	this.owner = owner;
	this.type = type;
	this.memberUid = memberUid;
	}
	@Override
	public final void onClick(android.content.DialogInterface dialog, int which) {
	// Type 0 sets the activity's type to "2" and asks for the removal at once; any other type
	// opens EvaluationDoctorActivity for result 503 with the inquiry id, member uid and type 1
	// instead.
	if(type == 0){
		owner.activity.type = "2";
		owner.activity.getRemoveData(memberUid);
	}else{
		android.content.Intent intent1 = new android.content.Intent(owner.activity, EvaluationDoctorActivity.class);
		intent1.putExtra("inquiryId", owner.activity.inquiryId);
		intent1.putExtra("memberUid", memberUid);
		intent1.putExtra("type", 1);
		owner.activity.startActivityForResult(intent1, 503);
	}
	}
	}
