/*
 * Click action for a contact row's button, chosen from the friend's uid, the status captured when
 * the row was bound, and isFriend.
 */
package com.weltanex.android.app.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.weltanex.android.app.R;
import com.weltanex.android.app.activity.friend.AddFriendApplyActivity;
import com.weltanex.android.app.model.MyContactsFriend;

final class AddFriendClickListener implements View.OnClickListener {
    final MyContactsFriend friend;
    final ContactsAdapter adapter;
    final int status;

    AddFriendClickListener(ContactsAdapter adapter, MyContactsFriend friend, int status) {
        this.adapter = adapter;
        this.friend = friend;
        this.status = status;
    }

    @Override
    public final void onClick(View v) {
        // A uid of 0 is the invite case (the adapter labels that button with the invite text), so
        // the else branch opens an SMS composer to the contact's phone number with the invite
        // message.
        if(friend.uid != 0) {
            // A status of -1 or 0 shows the locked toast. Any other status opens the add-friend
            // request screen, unless isFriend is 1, in which case the click does nothing.
            if(status != -1 && status != 0) {
                if(friend.isFriend != 1) {
                    Intent intent = new Intent(adapter.activity, AddFriendApplyActivity.class);
                    intent.putExtra("uid", friend.uid);
                    intent.putExtra("contactsname", friend.name);
                    adapter.activity.startActivity(intent);
                }
            } else {
                Toast.makeText(this.adapter.activity, R.string.add_friend_detail_lock, Toast.LENGTH_SHORT).show();
            }
        } else {
            Intent sendIntent = new Intent("android.intent.action.SENDTO");
            Uri smsToUri = Uri.parse("smsto:" + friend.phoneNum);
            sendIntent.setData(smsToUri);
            sendIntent.putExtra("sms_body", this.adapter.activity.getResources().getString(R.string.friend_invite_msg));
            adapter.activity.startActivity(sendIntent);
        }
    }
}
