/*
 * Main-thread handler for the message screen: message code 1 reloads the first page of the tab
 * that is showing and then refreshes the dots; other codes are ignored.
 */
package com.weltanex.android.app.activity.message;

import android.os.Handler;
import android.os.Message;

final class MessageHandler extends Handler {
    final MessageActivity activity;

    MessageHandler(MessageActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                // tabState 0, 2 and 1 pick the user, system and circle lists; each branch resets
                // that list's page to 1 before reloading it.
                if (this.activity.tabState == 0) {
                    this.activity.pageUser = 1;
                    this.activity.setUserData();
                } else if (this.activity.tabState == 2) {
                    this.activity.pageSys = 1;
                    this.activity.setSystemData();
                } else if (this.activity.tabState == 1) {
                    this.activity.pageCircle = 1;
                    this.activity.setCircleData();
                }

                // Runs for any tabState, even one that matched no branch.
                this.activity.refreshDots();
                break;
            }
            default:
                break;
        }
    }
}
