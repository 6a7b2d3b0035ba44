// Stand-in for the iflytek speech SDK's RecognizerDialog: a dialog whose engine reports itself ready (code 0).
package com.iflytek.cloud.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.iflytek.cloud.InitListener;

public class RecognizerDialog extends Dialog {

	public RecognizerDialog(Context context, final InitListener initListener) {
		super(context);
		new Handler(Looper.getMainLooper()).post(() -> initListener.onInit(0));
	}
}
