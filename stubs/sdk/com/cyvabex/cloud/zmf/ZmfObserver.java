// Stand-in for the video-call SDK's ZmfObserver: receives the media engine's events.
package com.cyvabex.cloud.zmf;

import org.json.JSONObject;

public interface ZmfObserver {
	void handleNotification(int what, JSONObject info);
}
