/*
 * Main-thread handler that receives a loaded hospital list for SelectHospitalActivity and binds it
 * to the hospital list view through a new adapter.
 */
package com.weltanex.android.app.activity.login;

import android.os.Handler;
import android.os.Message;

import com.weltanex.android.app.util.Logger;

import java.util.ArrayList;

final class SelectHospitalHandler extends Handler {

	final SelectHospitalActivity activity;

	SelectHospitalHandler(SelectHospitalActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			// A null payload becomes an empty list, so the adapter is always given a list. The raw
			// cast assumes the sender put an ArrayList in obj.
			activity.mHospitalArrayList = msg.obj != null ? (ArrayList) msg.obj : new ArrayList();
			Logger.logDebug("SelectHospitalActivity", "mHospitalArrayList.size()=="+activity.mHospitalArrayList.size());
			// Each message builds a fresh adapter that replaces the previous one.
			activity.mHospitalAdapter = activity.new HospitalAdapter(activity,activity.mHospitalArrayList);
			activity.mHospital.setAdapter(activity.mHospitalAdapter);
			break;
		default:
			break;
		}
	}
	
}
