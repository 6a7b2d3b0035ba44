// Stand-in for the Weibo SDK's share API (obfuscated api.a.f); made by n.a(Context, String).
package com.sina.weibo.sdk.api.a;

import android.content.Intent;

public interface f {

	/** Whether the Weibo client is installed. */
	boolean a();

	/** Registers the app with the client. */
	boolean d();

	/** Called back if the user declines to install the client. */
	void a(e cancelCallback);

	/** The client's supported API level. */
	int c();

	/** Checks the client is there and may be used; may throw WeiboShareException. */
	boolean a(boolean showDownloadDialog);

	/** Whether the client's API is supported. */
	boolean b();

	boolean a(h request);

	boolean a(g request);

	/** Passes Weibo's answer carried by the intent to the handler; false if the intent has none. */
	boolean a(Intent intent, b handler);
}
