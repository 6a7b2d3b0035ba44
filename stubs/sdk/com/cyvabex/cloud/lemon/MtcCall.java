// Stand-in for the video-call SDK's MtcCall (call control, native). Calls live in memory under ids
// counted up from 1. The other party is played here: referIn and incoming are the video server's
// pushes (for runs and tests), remoteTerm is its hang-up, and the callee answers at once.
package com.cyvabex.cloud.lemon;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MtcCall {

	private static final int STATE_OUTGOING = 1;
	private static final int STATE_INCOMING = 2;
	private static final int STATE_TALKING = 3;

	/** Call id to its state; a call's peer is kept beside it. */
	private static final Map<Integer, Integer> states = new HashMap<Integer, Integer>();
	private static final Map<Integer, String> peers = new HashMap<Integer, String>();
	private static int lastId;

	/**
	 * The video server's refer after the app's makeCall request: a call to peer, for the app to place
	 * with Mtc_CallOut. Returns the call id, or -1 when nobody is logged in.
	 */
	public static synchronized int referIn(String peer) {
		int id = newCall(peer, STATE_OUTGOING);
		if (id != -1) {
			post("MtcCallReferInNotification", id);
		}
		return id;
	}

	/** A call from peer, shown as nickName, reaching the logged-in user. Returns its id or -1. */
	public static synchronized int incoming(String peer, String nickName) {
		int id = newCall(peer, STATE_INCOMING);
		if (id != -1) {
			JSONObject userData = new JSONObject();
			try {
				userData.put("userData.nickName", nickName);
			} catch (JSONException e) {
				throw new IllegalArgumentException(e);
			}
			post("MtcCallIncomingNotification", id, "MtcUserDataKey", userData);
		}
		return id;
	}

	/** The other party hangs up with a status code (1000 normal end, 1100 not accepted). */
	public static synchronized void remoteTerm(int callId, int statusCode, String description) {
		if (states.remove(callId) != null) {
			peers.remove(callId);
			post("MtcCallTermedNotification", callId, "MtcCallStatusCodeKey", statusCode,
					"MtcCallDescriptionKey", description);
		}
	}

	public static synchronized int Mtc_CallGetState(int callId) {
		Integer state = states.get(callId);
		return state == null ? 0 : state;
	}

	public static synchronized String Mtc_CallGetName(int callId) {
		return peers.get(callId);
	}

	public static synchronized boolean Mtc_CallHasVideo(int callId) {
		return states.containsKey(callId);
	}

	public static synchronized int Mtc_CallOut(int callId, long cookie) {
		if (Mtc_CallGetState(callId) != STATE_OUTGOING) {
			return MtcApi.ZFAILED;
		}
		states.put(callId, STATE_TALKING);
		post("MtcCallAlertedNotification", callId);
		post("MtcCallConnectingNotification", callId);
		post("MtcCallTalkingNotification", callId);
		return MtcApi.ZOK;
	}

	public static synchronized int Mtc_CallAlert(int callId, long cookie, int alertType, boolean reliable) {
		return Mtc_CallGetState(callId) == STATE_INCOMING ? MtcApi.ZOK : MtcApi.ZFAILED;
	}

	public static synchronized int Mtc_CallAnswer(int callId, long cookie, boolean audio, boolean video) {
		if (Mtc_CallGetState(callId) != STATE_INCOMING) {
			return MtcApi.ZFAILED;
		}
		states.put(callId, STATE_TALKING);
		post("MtcCallConnectingNotification", callId);
		post("MtcCallTalkingNotification", callId);
		return MtcApi.ZOK;
	}

	/** Ends the call on this side; the SDK tells only the other party. */
	public static synchronized int Mtc_CallTerm(int callId, int reason, String description) {
		peers.remove(callId);
		return states.remove(callId) == null ? MtcApi.ZFAILED : MtcApi.ZOK;
	}

	public static synchronized int Mtc_CallCameraAttach(int callId, String capture) {
		return result(callId);
	}

	public static synchronized int Mtc_CallCameraDetach(int callId) {
		return result(callId);
	}

	public static synchronized int Mtc_CallSetMicMute(int callId, boolean mute) {
		return result(callId);
	}

	public static synchronized int Mtc_CallVideoSetSend(int callId, int state) {
		return result(callId);
	}

	private static int result(int callId) {
		return states.containsKey(callId) ? MtcApi.ZOK : MtcApi.ZFAILED;
	}

	private static int newCall(String peer, int state) {
		if (MtcApi.user == null) {
			return -1;
		}
		lastId++;
		states.put(lastId, state);
		peers.put(lastId, peer);
		return lastId;
	}

	/** Sends a call event whose JSON holds the call id and the given key/value pairs. */
	private static void post(String name, int callId, Object... keysAndValues) {
		JSONObject info = new JSONObject();
		try {
			info.put("MtcCallIdKey", callId);
			for (int i = 0; i < keysAndValues.length; i += 2) {
				info.put((String) keysAndValues[i], keysAndValues[i + 1]);
			}
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
		MtcApi.post(name, info);
	}
}
