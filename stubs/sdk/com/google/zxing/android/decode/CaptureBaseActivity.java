/*
 * Stand-in for the zxing capture (QR scan) activity. There is no camera: decodedText is what the
 * camera reads. When it is set, the activity returns it at once as its result (RESULT_OK, extra
 * "result") and closes; when it is null it stays open, seeing no code, until Back.
 */
package com.google.zxing.android.decode;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CaptureBaseActivity extends Activity {
	public static String decodedText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (decodedText != null) {
			setResult(RESULT_OK, new Intent().putExtra("result", decodedText));
			finish();
		}
	}
}
