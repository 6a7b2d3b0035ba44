/*
 * Declares a single no-argument callback, onFinish, for listeners to implement.
 */
package com.weltanex.android.app.wxapi;

public interface ShareFinishListener {
	 
	void onFinish();

}
