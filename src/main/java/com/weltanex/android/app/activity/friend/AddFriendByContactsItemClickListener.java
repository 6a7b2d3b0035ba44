/*
 * Opens the next screen for a tapped contact row. Contacts with a non-zero uid go to the
 * add-friend detail screen, and all others go to the invite screen. Both intents carry the phone
 * number, but the name is sent under "contactsname" in one and "name" in the other.
 */
package com.weltanex.android.app.activity.friend;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.weltanex.android.app.model.MyContactsFriend;

final class AddFriendByContactsItemClickListener implements AdapterView.OnItemClickListener {
	final AddFriendByContactsActivity activity;

	AddFriendByContactsItemClickListener(AddFriendByContactsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		MyContactsFriend contactsfriend = (MyContactsFriend) activity.mAdapter
				.getItem(position);
		// A uid of 0 marks a contact without an account. Any other value, including a negative
		// one, is treated as registered.
		if (contactsfriend.uid != 0) {
			Intent intent = new Intent(activity, AddFriendDetailActivity.class);
			intent.putExtra("phone", contactsfriend.phoneNum);
			intent.putExtra("contactsname", contactsfriend.name);
			activity.startActivity(intent);
		} else {
			// 未注册用户，跳转邀请页面
			Intent intent = new Intent(activity,
					InviteFriendActivity.class);
			intent.putExtra("phone", contactsfriend.phoneNum);
			intent.putExtra("name", contactsfriend.name);
			activity.startActivity(intent);
		}
	}
}
