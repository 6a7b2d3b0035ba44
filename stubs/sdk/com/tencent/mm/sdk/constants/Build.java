// Stand-in for the WeChat SDK's Build: the lowest WeChat API level that can post to the timeline.
package com.tencent.mm.sdk.constants;

public final class Build {
	public static final int TIMELINE_SUPPORTED_SDK_INT = 1;

	private Build() {
	}
}
