/*
 * Serves both message adapters: each constructor takes the owner's context and that adapter's
 * phone text view from the row holder.
 */
package com.weltanex.android.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

/**
 * Opens the dialer with the number a message row shows; the user places the call.
 */
final class PhoneClickListener implements View.OnClickListener {
	final Context context;
	final TextView phone;

	PhoneClickListener(MessageAdapter owner, MessageAdapter.ViewHolder holder) {
		this.context = owner.context;
		this.phone = holder.phone;
	}

	PhoneClickListener(MessageAdapter2 owner, MessageAdapter2.ViewHolder holder) {
		this.context = owner.context;
		this.phone = holder.phoneText;
	}

	@Override
	public final void onClick(View v) {
		// The text is read at tap time, so the dialer gets whatever number the row shows then.
		// ACTION_DIAL only fills in the dialer.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone.getText().toString()));
		context.startActivity(intent);
	}
}
