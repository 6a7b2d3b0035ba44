/*
 * Handles taps in the inquiry screen's friend grid, where special cells are told apart by their
 * addId drawable. The delete cell toggles friendflag between 0 and 1 and sets it as the adapter's
 * delete mode. The add cell opens SelectFriendActivity for a result with request code 401, passing
 * the inquiry id. Taps on ordinary friend cells do nothing.
 */
package com.weltanex.android.app.activity.inquirymanage;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.weltanex.android.app.R;
import com.weltanex.android.app.model.InquiryMedicalStaff;

final class FriendItemClickListener2 implements AdapterView.OnItemClickListener {
	final InquiryManageActivity activity;
	FriendItemClickListener2(InquiryManageActivity inquiryManageActivity) {
		activity = inquiryManageActivity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		InquiryMedicalStaff staffModel = (InquiryMedicalStaff) activity.mFriendAdapter
				.getItem(position);
		if (staffModel.addId == R.drawable.item_delete) {
			if (activity.friendflag == 0) {
				activity.friendflag = 1;
			} else
				activity.friendflag = 0;
			activity.mFriendAdapter.setDeleteMode(activity.friendflag);
			activity.mFriendAdapter.notifyDataSetChanged();
		} else if (staffModel.addId == R.drawable.item_add) {
			Intent intent = new Intent(activity, SelectFriendActivity.class);
			intent.putExtra("inquiryId", activity.inquiryId);
			activity.startActivityForResult(intent, 401);
		}
	}
}
