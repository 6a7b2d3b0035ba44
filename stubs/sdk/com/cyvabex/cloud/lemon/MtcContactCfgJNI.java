// Stand-in for the video-call SDK's native contact settings behind MtcContactCfg: the settings are
// kept in memory.
package com.cyvabex.cloud.lemon;

/**
 * Setters store their argument unchecked and answer ZOK; getters give it back, zero or false
 * before any set.
 */
class MtcContactCfgJNI {
	private static int onetimeLoadSize;
	private static int onetimeSyncSize;
	private static int maxSize;
	private static boolean capQryRepeat;
	private static long contactSqlDb;

	static int Mtc_ContactCfgSetOnetimeLoadSize(int size) {
		onetimeLoadSize = size;
		return MtcApi.ZOK;
	}

	static int Mtc_ContactCfgGetOnetimeLoadSize() {
		return onetimeLoadSize;
	}

	static int Mtc_ContactCfgSetOnetimeSyncSize(int size) {
		onetimeSyncSize = size;
		return MtcApi.ZOK;
	}

	static int Mtc_ContactCfgGetOnetimeSyncSize() {
		return onetimeSyncSize;
	}

	static int Mtc_ContactCfgSetMaxSize(int size) {
		maxSize = size;
		return MtcApi.ZOK;
	}

	static int Mtc_ContactCfgGetMaxSize() {
		return maxSize;
	}

	static int Mtc_ContactCfgSetCapQryRepeat(boolean repeat) {
		capQryRepeat = repeat;
		return MtcApi.ZOK;
	}

	static boolean Mtc_ContactCfgGetCapQryRepeat() {
		return capQryRepeat;
	}

	static int Mtc_ContactCfgSetContactSqlDb(long pdb) {
		contactSqlDb = pdb;
		return MtcApi.ZOK;
	}

	static long Mtc_ContactCfgGetContactSqlDb() {
		return contactSqlDb;
	}
}
