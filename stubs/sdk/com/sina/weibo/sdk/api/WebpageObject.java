// Stand-in for the Weibo SDK's WebpageObject: a web page to share (c id, d title, e description, a_3 url, a(Bitmap) thumbnail).
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class WebpageObject {
	public String c;
	public String d;
	public String e;
	public String a_3;
	public Bitmap thumb;

	public void a(Bitmap thumb) {
		this.thumb = thumb;
	}
}
