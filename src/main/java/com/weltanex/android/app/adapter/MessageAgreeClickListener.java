/*
 * Forwards an agree click on a message row to the owning adapter's actionListener, with the row
 * position and the message header. Nothing happens when no listener is set or the room id is 0.
 * When the adapter's msgType is 1015, the stored certification must also be above 1; otherwise a
 * toast is shown instead.
 */
package com.weltanex.android.app.adapter;

import android.view.View;
import android.widget.Toast;

import com.weltanex.android.app.R;
import com.weltanex.android.app.model.MessageUser;
import com.weltanex.android.app.util.SharePreferencesUtil;

final class MessageAgreeClickListener implements View.OnClickListener {

	final MessageAdapter2 owner;

	final MessageUser message;

	final int position;

	MessageAgreeClickListener(MessageAdapter2 owner, MessageUser message, int pos) {
		this.owner = owner;
		this.message = message;
		this.position = pos;
	}

	@Override
	public final void onClick(final View v) {
		if(owner.actionListener != null){
			int roomId = message.roomId;
			if(roomId!=0){
				// msgType is read from the adapter, not the message, so one value governs every
				// row's agree button.
				int msgType = owner.msgType;
				if(msgType == 1015){
					// 个人信息认证通过后才能通过
					final int certification = SharePreferencesUtil.getCertification(owner.context);
					if (certification <= 1) {
						Toast.makeText(owner.context, R.string.message_certification_agree, Toast.LENGTH_SHORT).show();
					} else {
						owner.actionListener.onAction(position, message.msgHeader);
					}
				}else{
					owner.actionListener.onAction(position, message.msgHeader);
				}
			}
		}
	}

}
