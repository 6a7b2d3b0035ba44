/*
 * On a list tap, reads the friend at that position from the activity's adapter and passes its
 * friendUid to addFriendData, so the position must index the adapter's items.
 */
package com.weltanex.android.app.activity.inquirymanage;

import android.view.View;
import android.widget.AdapterView;

import com.weltanex.android.app.model.MyFriend;

final class FriendItemClickListener implements android.widget.AdapterView.OnItemClickListener
{

	FriendItemClickListener(SelectFriendActivity selectfriendactivity)
	{
		this.activity = selectfriendactivity;
	}

	public final void onItemClick(AdapterView adapterview, View view, int i, long l)
	{
		int j = ((MyFriend)activity.mHotNewsAdapter.getItem(i)).friendUid;
		activity.addFriendData(j);
	}

	final SelectFriendActivity activity;
}
