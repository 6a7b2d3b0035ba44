// Stand-in for the Weibo SDK's share-response handler (IWeiboHandler.Response), which f.a(Intent, b) calls back.
package com.sina.weibo.sdk.api.a;

public interface b {

	void onResponse(d resp);
}
