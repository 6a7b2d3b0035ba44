/*
 * Reads and writes contact settings held in native code through static methods that forward to
 * MtcContactCfgJNI. Setters pass their value unchanged and getters return the native value as is.
 * The database handle is the one value converted: it leaves as a raw address via getCPtr and comes
 * back wrapped.
 */
package com.cyvabex.cloud.lemon;

public class MtcContactCfg {

	public static int Mtc_ContactCfgSetOnetimeLoadSize(int size) {
		return MtcContactCfgJNI.Mtc_ContactCfgSetOnetimeLoadSize(size);
	}

	public static int Mtc_ContactCfgGetOnetimeLoadSize() {
		return MtcContactCfgJNI.Mtc_ContactCfgGetOnetimeLoadSize();
	}

	public static int Mtc_ContactCfgSetOnetimeSyncSize(int size) {
		return MtcContactCfgJNI.Mtc_ContactCfgSetOnetimeSyncSize(size);
	}

	public static int Mtc_ContactCfgGetOnetimeSyncSize() {
		return MtcContactCfgJNI.Mtc_ContactCfgGetOnetimeSyncSize();
	}

	public static int Mtc_ContactCfgSetMaxSize(int size) {
		return MtcContactCfgJNI.Mtc_ContactCfgSetMaxSize(size);
	}

	public static int Mtc_ContactCfgGetMaxSize() {
		return MtcContactCfgJNI.Mtc_ContactCfgGetMaxSize();
	}

	public static int Mtc_ContactCfgSetCapQryRepeat(boolean capQryRepeat) {
		return MtcContactCfgJNI.Mtc_ContactCfgSetCapQryRepeat(capQryRepeat);
	}

	public static boolean Mtc_ContactCfgGetCapQryRepeat() {
		return MtcContactCfgJNI.Mtc_ContactCfgGetCapQryRepeat();
	}

	public static int Mtc_ContactCfgSetContactSqlDb(SWIGTYPE_p_void pdb) {
		return MtcContactCfgJNI.Mtc_ContactCfgSetContactSqlDb(SWIGTYPE_p_void.getCPtr(pdb));
	}

	public static SWIGTYPE_p_void Mtc_ContactCfgGetContactSqlDb() {
		long cPtr = MtcContactCfgJNI.Mtc_ContactCfgGetContactSqlDb();
		// A zero address becomes null instead of a wrapper around 0. Each call builds a new
		// wrapper, so two calls returning the same address give distinct objects that are not ==.
		return (cPtr == 0) ? null : new SWIGTYPE_p_void(cPtr, false);
	}

}
