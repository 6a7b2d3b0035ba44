package com.weltanex.android.app.adapter;

import android.content.Context;
import android.view.View;

import com.weltanex.android.app.model.InquiryMedicalStaff;
import com.weltanex.android.app.util.StringUtil;

import java.util.ArrayList;

/**
 * Grid of the friends in an inquiry; a delete tap hands the friend's uid to the delete listener.
 */
public final class AddMemberAdapter extends MemberGridAdapter {
	OnItemDeleteListener deleteListener;

	public interface OnItemDeleteListener {
		void onItemDelete(int memberUid);
	}

	public AddMemberAdapter(Context context, ArrayList<InquiryMedicalStaff> staffs) {
		super(context, staffs);
	}

	public final void setStaffs(ArrayList<InquiryMedicalStaff> staffs) {
		this.members = staffs;
	}

	public final void setOnItemDeleteListener(OnItemDeleteListener listener) {
		this.deleteListener = listener;
	}

	@Override
	void showMember(MemberHolder holder, InquiryMedicalStaff friend) {
		// A non-blank remark name shows in place of the nickname.
		holder.nameText.setText(StringUtil.isBlank(friend.friendRemarkName) ? friend.friendNickName : friend.friendRemarkName);
		showPicture(holder, friend.roleId, friend.friendHeadUrl);
		showLock(holder, friend.status, friend.status == 1);
	}

	@Override
	View.OnClickListener deleteClick(InquiryMedicalStaff friend) {
		return new MemberDeleteClickListener(this, friend.friendUid);
	}
}
