// Stand-in for the video-call SDK's native UE-contact inquiries behind MtcUeContact: with no video
// server, no phone number belongs to a UE user, so each inquiry succeeds with an empty group.
package com.cyvabex.cloud.lemon;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MtcUeContactJNI implements MtcUeContactConstants {

	static int Mtc_UeContactsInquire(long cookie, int andMyGroupId, String strPhoneList) {
		return answer(MtcUeContactsInquireOkNotification, MtcUeContactsSuccessGroupKey, new JSONArray());
	}

	static int Mtc_UeContactsInquireAll(long cookie, boolean andMyGroupId) {
		return answer(MtcUeContactsInquireAllOkNotification, MtcUeContactsSuccessGroupKey, new JSONArray());
	}

	static int Mtc_UeContactsInquireById(long cookie, int id, int andMyGroupId) {
		return answer(MtcUeContactsInquireByIdOkNotification, MtcUeContactsIDKey, id);
	}

	private static int answer(String name, String key, Object value) {
		JSONObject info = new JSONObject();
		try {
			info.put(key, value);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
		MtcApi.post(name, info);
		return MtcApi.ZOK;
	}
}
