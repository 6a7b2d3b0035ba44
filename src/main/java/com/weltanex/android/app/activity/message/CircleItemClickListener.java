/*
 * Handles an agree tap in the circle list: unless a circle request is already running, it stores
 * the tapped row in the activity and sends that row's messageId with action value 1.
 */
package com.weltanex.android.app.activity.message;

import com.weltanex.android.app.adapter.MessageCircleAdapter;

final class CircleItemClickListener implements MessageCircleAdapter.AgreeListener {
    final MessageActivity activity;

    CircleItemClickListener(MessageActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onAgree(int position) {
        // While circleRequesting is set, taps are dropped, so a row cannot start a second request.
        if(!this.activity.circleRequesting) {
            this.activity.circlePosition = position;
            this.activity.setCircleMessageData(this.activity.mCircleAdapter.messages.get(position).messageId, 1);
        }
    }
}
