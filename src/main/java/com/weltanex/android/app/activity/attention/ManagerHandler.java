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

        case AttentionManagerActivity.MSG_MOVE_MENU_CURSOR: 
            // Drops any other pending MSG_MOVE_MENU_CURSOR messages, so a burst is handled once; every code then
            // goes to the base Handler.
            removeMessages(AttentionManagerActivity.MSG_MOVE_MENU_CURSOR);
            break;
        }
        super.handleMessage(message);
    }
}
