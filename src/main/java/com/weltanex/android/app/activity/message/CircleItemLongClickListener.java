/*
 * Handles a refuse tap in the circle list: unless a circle request is already running, it stores
 * the tapped row in the activity and sends that row's messageId with action value 0.
 */
package com.weltanex.android.app.activity.message;

import com.weltanex.android.app.adapter.MessageCircleAdapter;

final class CircleItemLongClickListener implements MessageCircleAdapter.RefuseListener {
    final MessageActivity activity;

    CircleItemLongClickListener(MessageActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onRefuse(int position) {
        // While circleRequesting is set, taps are dropped, so a row cannot start a second request.
        if(!this.activity.circleRequesting) {
            this.activity.circlePosition = position;
            this.activity.setCircleMessageData(this.activity.mCircleAdapter.messages.get(position).messageId, 0);
        }
    }
}
