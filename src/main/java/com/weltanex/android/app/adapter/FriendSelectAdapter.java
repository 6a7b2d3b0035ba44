package com.weltanex.android.app.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.weltanex.android.app.model.MyFriend;
import com.weltanex.android.app.net.FriendSelectListener;
import com.weltanex.android.app.widget.QuickAlphabeticBar;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Friend list with a checkbox per row; up to maxSelectable friends can be checked, tracked by
 * friendUid in checkedMap and reported to netHandler.
 */
public final class FriendSelectAdapter extends FriendAdapter {
	public int maxSelectable;
	HashMap<Integer, Boolean> checkedMap = new HashMap<Integer, Boolean>();
	FriendSelectListener netHandler;
	private ArrayList<MyFriend> selectedFriends;

	public FriendSelectAdapter(Activity activity, ArrayList<MyFriend> friends, QuickAlphabeticBar alphaBar,
			ArrayList<MyFriend> selectedFriends, FriendSelectListener netHandler) {
		super(activity, friends, alphaBar);
		this.selectedFriends = selectedFriends;
		this.netHandler = netHandler;
	}

	/**
	 * Checks the friends handed in as already selected, without telling netHandler.
	 */
	public final void preselectFriends() {
		for (MyFriend friend : selectedFriends) {
			checkedMap.put(friend.friendUid, true);
		}
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		FriendViewHolder holder = (FriendViewHolder) view.getTag();
		MyFriend friend = (MyFriend) getItem(position);
		holder.checkBox.setVisibility(View.VISIBLE);
		// The old listener is removed first so restoring the state does not report a change.
		holder.checkBox.setOnCheckedChangeListener(null);
		holder.checkBox.setChecked(checkedMap.containsKey(friend.friendUid));
		holder.checkBox.setOnCheckedChangeListener(new FriendCheckListener(this, holder, friend));
		return view;
	}
}
