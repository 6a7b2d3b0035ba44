package com.weltanex.android.app.adapter;

import android.view.View;

/**
 * Passes a tap on a friend's delete button, with the friend's uid, to the adapter's listener.
 */
final class MemberDeleteClickListener implements View.OnClickListener {
	final AddMemberAdapter adapter;
	final int memberUid;

	MemberDeleteClickListener(AddMemberAdapter adapter, int memberUid) {
		this.adapter = adapter;
		this.memberUid = memberUid;
	}

	@Override
	public final void onClick(View v) {
		if (adapter.deleteListener != null) {
			adapter.deleteListener.onItemDelete(memberUid);
		}
	}
}
