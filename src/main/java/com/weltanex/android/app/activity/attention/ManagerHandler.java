package com.weltanex.android.app.activity.attention;

import android.os.Handler;
import android.os.Message;

final class ManagerHandler extends Handler
{

    final AttentionManagerActivity activity;

    ManagerHandler(AttentionManagerActivity attentionmanageractivity)
    {
        activity = attentionmanageractivity;
    }

    public final void handleMessage(Message message)
    {
        switch(message.what)
        {
        default:
            break;

        case 100: 
            // Drops any other pending 100 messages, so a burst is handled once; every code then
            // goes to the base Handler.
            removeMessages(100);
            break;
        }
        super.handleMessage(message);
    }
}
