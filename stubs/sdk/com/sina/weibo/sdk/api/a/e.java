// Stand-in for the Weibo SDK's callback when the user declines to install Weibo (obfuscated api.a.e).
package com.sina.weibo.sdk.api.a;

public interface e {

	void a();
}
