/*
 * Keeps the add-friend activity's selected-friend list in step with selection events, then updates
 * the right header text to show the selected count against maxCount.
 */
package com.weltanex.android.app.activity.inquiry;

import com.weltanex.android.app.R;
import com.weltanex.android.app.model.MyFriend;
import com.weltanex.android.app.net.FriendSelectListener;
import com.weltanex.android.app.util.Logger;

final class InquiryFriendSelectListener implements FriendSelectListener{
    final InquiryaddFriendActivity activity;

    InquiryFriendSelectListener(InquiryaddFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFriendSelected(MyFriend friend, int type) {
        // Type 1 appends the friend without checking for a copy already in the list; any other
        // type removes entries whose friendUid matches.
        if (type == 1){
            activity.imgList.add(friend);
            Logger.logDebug(activity.logTag,"imgList.size()----"+activity.imgList.size());
        }else{
            for (int i=0;i<activity.imgList.size();i++){
                if (activity.imgList.get(i).friendUid == friend.friendUid)
                    activity.imgList.remove(i);
            }
            Logger.logDebug(activity.logTag,"remove--imgList.size()----"+activity.imgList.size());
        }
        // Shows the list size after the change; for example, adding a second friend with maxCount
        // 5 gives 2 of 5.
        activity.setRightText(activity.getString(R.string.send_inquiry_friend_complete,activity.imgList.size(),activity.maxCount));
    }
}
