/*
 * Keeps SelectFriendActivity's imgList in step with friend selection: a value of 1 adds the
 * friend, any other value removes it, and each change logs the new list size.
 */
package com.weltanex.android.app.activity.cinyiinquiry;

import com.weltanex.android.app.model.MyFriend;
import com.weltanex.android.app.net.FriendSelectListener;
import com.weltanex.android.app.util.Logger;

final class FriendSelectionListener implements FriendSelectListener
{
	final SelectFriendActivity selectFriendActivity;

	FriendSelectionListener(SelectFriendActivity activity)
	{
		selectFriendActivity = activity;
	}

	@Override
	public final void onFriendSelected(MyFriend myfriend, int i)
	{
		if (i == 1)
		{
			selectFriendActivity.imgList.add(myfriend);

			Logger.logDebug(selectFriendActivity.tag, (new StringBuilder("imgList.size()----"))
					.append(selectFriendActivity.imgList.size()).toString());
		}
		else
		{
			// Walks backward so that removing by index does not shift entries not yet visited, and
			// drops every entry with that friendUid, duplicates included.
			for (int k = selectFriendActivity.imgList.size() - 1; k >= 0; k--)
			{
				if (selectFriendActivity.imgList.get(k).friendUid == myfriend.friendUid)
				{
					selectFriendActivity.imgList.remove(k);
				}
			}
			Logger.logDebug(selectFriendActivity.tag, (new StringBuilder("remove--imgList.size()----"))
					.append(selectFriendActivity.imgList.size()).toString());

		}
	}
}
