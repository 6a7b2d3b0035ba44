/*
 * Intercepts links opened in WebViewActivity's WebView. "tel:" links open the dialer. Links whose
 * scheme is "cinyi" in any case set the activity's isRemontly flag and pass the rest of the URL to
 * its remotely method. All other links go to the base class.
 */
package com.weltanex.android.app;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.weltanex.android.app.util.Logger;

import org.apache.commons.lang.StringUtils;

final class WebViewUrlClient extends WebViewClient
{
	final WebViewActivity activity;

	WebViewUrlClient(WebViewActivity activity)
	{
		this.activity = activity;
	}

	public final boolean shouldOverrideUrlLoading(WebView view, String url)
	{
		boolean flag = true;
		String str = url;

		Logger.logDebug("WebViewActivity", "---shouldOverrideUrlLoading---url=" + str);
		if (str.startsWith("tel:"))
		{
			// flag stays true after starting the dialer, so the WebView does not load the tel link
			// itself.
			Intent intent = new Intent("android.intent.action.DIAL", Uri.parse(str));
			this.activity.startActivity(intent);
		}
		else
		{
			if (StringUtils.substringBefore(str, ":").equalsIgnoreCase("cinyi")) {
				this.activity.isRemontly = true;
				// substringAfter keeps the text after the first colon, so "cinyi:a:b" gives "a:b";
				// "cinyi:" gives an empty string, which is logged and still passed on.
				String uriStr = StringUtils.substringAfter(str, ":");

				if(TextUtils.isEmpty(uriStr)){
					Logger.logAlways("WebViewActivity", "web jumpData is null ");
				}

				this.activity.remotely(uriStr);
				return true;
			}
			// For every other URL, the base class decides whether the WebView loads it.
			flag = super.shouldOverrideUrlLoading(view, url);
		}
		return flag;
	}
}
