package com.weltanex.android.app.adapter;

import android.widget.CompoundButton;

import com.weltanex.android.app.model.MyFriend;
import com.weltanex.android.app.util.Logger;

/**
 * Enforces single selection and reports each change to selectListener. In onFriendChecked, 1 means
 * selected and 0 means deselected.
 */
final class FriendCheckListener2 implements CompoundButton.OnCheckedChangeListener {
    final MyFriend friend;
    final FriendListAdapter.FriendViewHolder holder;
    final FriendListAdapter outer;


    FriendCheckListener2(FriendListAdapter outer, FriendListAdapter.FriendViewHolder holder, MyFriend friend) {
        this.outer = outer;
        this.holder = holder;
        this.friend = friend;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView,
            boolean isChecked) {
        if (isChecked) {
            // Unchecking the previous box runs that box's own listener, which removes its friend
            // from checkedStates before the loop below.
            if (outer.checkedBox != null) {
                outer.checkedBox.setChecked(false);
            } 
            // An entry left here belongs to a recycled row, whose box was unchecked without
            // telling the listener, so it is reported as deselected here.
            for (int i = 0; i < outer.getCount(); i++) {
                MyFriend checked = (MyFriend) outer.getItem(i);
                if (outer.checkedStates.containsKey(checked.friendUid)) {
                    outer.selectListener.onFriendSelected(checked, 0);
                }
            }
            outer.checkedStates.clear();
            outer.checkedBox = holder.checkBox;
            // checkedStates was just cleared, so this friend becomes the only entry.
            if (outer.checkedStates.size() > 0) {
                outer.selectListener.onFriendSelected(friend, 0);	// 取消选中
                outer.checkedStates.remove((friend.friendUid));
                // 单选
            } else {
                outer.selectListener.onFriendSelected(friend, 1);
                outer.checkedStates.put(friend.friendUid , isChecked);
                Logger.logDebug("haha", "state.size()----"+ outer.checkedStates.size());
            }
        } else {
            outer.selectListener.onFriendSelected(friend, 0);// 取消选中
            outer.checkedStates.remove((friend.friendUid));
            Logger.logDebug("haha", "remove－－state.size()----"+ outer.checkedStates.size());
        }
    }
}
