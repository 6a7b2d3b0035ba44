/*
 * Routes the start screen on MSG_LOGIN. With a stored token and a passing network check, it posts
 * an auto-login request and keeps the screen open. Otherwise it opens LoginActivity, finishes the
 * start screen and calls UtilManager's requestCheck.
 */
package com.weltanex.android.app;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.weltanex.android.app.activity.login.LoginActivity;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.common.UtilManager;
import com.weltanex.android.app.util.SharePreferencesUtil;

import java.util.ArrayList;

/**
 * Start screen handler; only MSG_LOGIN does anything.
 */
final class StartHandler extends Handler
{
  final StartActivity activity;

  StartHandler(StartActivity activity)
  {
    this.activity = activity;
  }

  public final void handleMessage(Message msg)
  {
    super.handleMessage(msg);
    switch (msg.what)
    {
    case StartActivity.MSG_LOGIN:
      // getToken must not return null, since isEmpty is called on it directly.
      if ((!SharePreferencesUtil.getToken(this.activity).isEmpty()) && (this.activity.checkNetwork(false)))
      {
        // The list stays empty, so this request carries no form parameters from here.
        ArrayList params = new ArrayList();
        this.activity.startHttpRequst("POST", AppConfig.autoLoginUrl, params, false, 99998, false, false);
        return;
      }
      this.activity.startActivity(new Intent(this.activity, LoginActivity.class));
      this.activity.finish();
      UtilManager.getInstance().requestCheck();
      return;
    default:
    }
  }
}
