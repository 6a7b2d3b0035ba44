/*
 * Starts MobileService when the device finishes booting or when the restart action that
 * MobileService broadcasts from onDestroy arrives. Both branches send the same explicit start
 * intent, and other actions are ignored.
 */
package com.weltanex.android.app.im.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.weltanex.android.app.util.Logger;

public class StartServiceAtBootReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.logDebug("StartServiceAtBootReceiver",
				"--------------------onReceive=" + (intent!=null?intent.getAction():""));
		if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
			Intent intentTemp = new Intent(context, MobileService.class);
			context.startService(intentTemp);
		}else if("com.weltanex.android.service.restart".equals(intent.getAction())){
			Intent intentTemp = new Intent(context, MobileService.class);
			context.startService(intentTemp);
		}
	}
}
