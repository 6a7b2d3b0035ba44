/*
 * Sends web page events to WebViewActivity: console output goes to the debug log, and page titles
 * become the header title only while the activity's webViewTitle flag is set.
 */
package com.weltanex.android.app;

import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.weltanex.android.app.util.Logger;

final class WebViewChromeClient extends WebChromeClient {
	final WebViewActivity activity;

	WebViewChromeClient(final WebViewActivity callingView) {
		this.activity = callingView;
	}

	@Override
	public final boolean onConsoleMessage(final ConsoleMessage cm) {
		Logger.logDebug("WebViewActivity", cm.message() + " -- From line " + cm.lineNumber() + " of " + cm.sourceId());
		// Returning true marks the console message as handled.
		return true;
	}

    @Override
    public final void onProgressChanged(final WebView view, final int progress) {
    	super.onProgressChanged(view, progress);
    }

	@Override
	public final void onReceivedTitle(final WebView view, final String title) {
		if (this.activity.webViewTitle) {
			this.activity.setHeaderTitle(title);
		}
	}
}
