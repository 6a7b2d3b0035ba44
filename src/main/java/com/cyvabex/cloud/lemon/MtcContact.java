/*
 * Exposes a natively implemented contact store to Java as static methods, each forwarding its
 * arguments to the same-named method of MtcContactJNI and returning that method's result
 * unchanged. No fields are kept, so any state the calls share lives on the native side. Calls fall
 * into set-wide operations, per-contact field reads and writes keyed by contactId, multi-value
 * field access by key, index and item key, and queries keyed by queryId whose results come back by
 * section and index.
 */
package com.cyvabex.cloud.lemon;

/**
 * Only static methods are declared and no constructor, so Java adds a public no-argument one.
 * Implementing MtcContactConstants puts those constants in scope here and for callers going
 * through this class.
 */
public class MtcContact implements MtcContactConstants {

	public static int Mtc_ContactsAddContact() {
		return MtcContactJNI.Mtc_ContactsAddContact();
	}

	/**
	 * contactId goes to native code as is. Java checks neither its range nor whether the contact
	 * exists, so an unknown id is handled, if at all, by the native side.
	 */
	public static int Mtc_ContactsUpdContact(int contactId) {
		return MtcContactJNI.Mtc_ContactsUpdContact(contactId);
	}

	public static int Mtc_ContactsRmvContact(int contactId) {
		return MtcContactJNI.Mtc_ContactsRmvContact(contactId);
	}

	/**
	 * Apply and Revoke take no arguments, so their effect rests only on native state, not on
	 * anything passed from Java.
	 */
	public static int Mtc_ContactsApply() {
		return MtcContactJNI.Mtc_ContactsApply();
	}

	public static int Mtc_ContactsRevoke() {
		return MtcContactJNI.Mtc_ContactsRevoke();
	}

	/**
	 * Sync start and stop keep no flag in Java, so nothing in this class blocks a second start or
	 * a stop before any start.
	 */
	public static int Mtc_ContactsSyncStart() {
		return MtcContactJNI.Mtc_ContactsSyncStart();
	}

	public static int Mtc_ContactsSyncStop() {
		return MtcContactJNI.Mtc_ContactsSyncStop();
	}

	public static int Mtc_ContactsLoad() {
		return MtcContactJNI.Mtc_ContactsLoad();
	}

	public static int Mtc_ContactsDiscoverAll(boolean capQry) {
		return MtcContactJNI.Mtc_ContactsDiscoverAll(capQry);
	}

	/**
	 * lst is reduced to its raw address with SWIGTYPE_p_void.getCPtr, and only that long crosses
	 * into native code. This is the one method in the class that converts an argument rather than
	 * passing it through.
	 */
	public static int Mtc_ContactsDiscoverLst(SWIGTYPE_p_void lst) {
		return MtcContactJNI.Mtc_ContactsDiscoverLst(SWIGTYPE_p_void.getCPtr(lst));
	}

	public static int Mtc_ContactsDoCapQry(boolean contactAll) {
		return MtcContactJNI.Mtc_ContactsDoCapQry(contactAll);
	}

	/**
	 * Same signature as Mtc_ContactsDoCapQry; the two differ only in which native entry point they
	 * reach.
	 */
	public static int Mtc_ContactsDoCapQryOnce(boolean contactAll) {
		return MtcContactJNI.Mtc_ContactsDoCapQryOnce(contactAll);
	}

	/**
	 * phone is neither trimmed nor normalised in Java, and a null reference reaches the JNI method
	 * as null.
	 */
	public static int Mtc_ContactFindByPhone(String phone) {
		return MtcContactJNI.Mtc_ContactFindByPhone(phone);
	}

	/**
	 * ctKey selects the field. The String from native code is returned as is, with no default put
	 * in its place here.
	 */
	public static String Mtc_ContactGetValue(int contactId, int ctKey) {
		return MtcContactJNI.Mtc_ContactGetValue(contactId, ctKey);
	}

	public static int Mtc_ContactSetValue(int contactId, int ctKey, String string) {
		return MtcContactJNI.Mtc_ContactSetValue(contactId, ctKey, string);
	}

	public static int Mtc_ContactGetBirthday(int contactId) {
		return MtcContactJNI.Mtc_ContactGetBirthday(contactId);
	}

	public static int Mtc_ContactSetBirthday(int contactId, int birthday) {
		return MtcContactJNI.Mtc_ContactSetBirthday(contactId, birthday);
	}

	/**
	 * The cookie is a long both ways, so Java stores and reads back a full 64-bit value without
	 * narrowing.
	 */
	public static long Mtc_ContactGetCookie(int contactId) {
		return MtcContactJNI.Mtc_ContactGetCookie(contactId);
	}

	public static int Mtc_ContactSetCookie(int contactId, long cookie) {
		return MtcContactJNI.Mtc_ContactSetCookie(contactId, cookie);
	}

	public static int Mtc_ContactGetCapType(int contactId) {
		return MtcContactJNI.Mtc_ContactGetCapType(contactId);
	}

	/**
	 * The boolean getters below return the native result directly. Where a matching setter exists,
	 * it returns an int instead.
	 */
	public static boolean Mtc_ContactGetOnline(int contactId) {
		return MtcContactJNI.Mtc_ContactGetOnline(contactId);
	}

	public static boolean Mtc_ContactGetRcsUser(int contactId) {
		return MtcContactJNI.Mtc_ContactGetRcsUser(contactId);
	}

	public static boolean Mtc_ContactGetStarred(int contactId) {
		return MtcContactJNI.Mtc_ContactGetStarred(contactId);
	}

	public static int Mtc_ContactSetStarred(int contactId, boolean isStarred) {
		return MtcContactJNI.Mtc_ContactSetStarred(contactId, isStarred);
	}

	public static int Mtc_ContactGetTimesContacted(int contactId) {
		return MtcContactJNI.Mtc_ContactGetTimesContacted(contactId);
	}

	public static int Mtc_ContactSetTimesContacted(int contactId, int timesContacted) {
		return MtcContactJNI.Mtc_ContactSetTimesContacted(contactId, timesContacted);
	}

	public static int Mtc_ContactGetLasttimeContacted(int contactId) {
		return MtcContactJNI.Mtc_ContactGetLasttimeContacted(contactId);
	}

	public static int Mtc_ContactSetLasttimeContacted(int contactId, int lasttimeContacted) {
		return MtcContactJNI.Mtc_ContactSetLasttimeContacted(contactId, lasttimeContacted);
	}

	public static int Mtc_ContactGetRefId(int contactId) {
		return MtcContactJNI.Mtc_ContactGetRefId(contactId);
	}

	public static int Mtc_ContactSetRefId(int contactId, int refId) {
		return MtcContactJNI.Mtc_ContactSetRefId(contactId, refId);
	}

	public static boolean Mtc_ContactGetBlackLst(int contactId) {
		return MtcContactJNI.Mtc_ContactGetBlackLst(contactId);
	}

	public static int Mtc_ContactSetBlackLst(int contactId, boolean isBlack) {
		return MtcContactJNI.Mtc_ContactSetBlackLst(contactId, isBlack);
	}

	/**
	 * Multi-value fields are reached by contactId and ctKey, then by index into that field's
	 * entries, then by ctKeyItem for one part of an entry. This size is the bound a caller would
	 * use for index, but no method here checks index against it.
	 */
	public static int Mtc_ContactMultiValGetValSize(int contactId, int ctKey) {
		return MtcContactJNI.Mtc_ContactMultiValGetValSize(contactId, ctKey);
	}

	public static int Mtc_ContactMultiValGetValId(int contactId, int ctKey, int index) {
		return MtcContactJNI.Mtc_ContactMultiValGetValId(contactId, ctKey, index);
	}

	public static int Mtc_ContactMultiValGetValInt(int contactId, int ctKey, int index, int ctKeyItem) {
		return MtcContactJNI.Mtc_ContactMultiValGetValInt(contactId, ctKey, index, ctKeyItem);
	}

	public static String Mtc_ContactMultiValGetValStr(int contactId, int ctKey, int index, int ctKeyItem) {
		return MtcContactJNI.Mtc_ContactMultiValGetValStr(contactId, ctKey, index, ctKeyItem);
	}

	public static boolean Mtc_ContactMultiValGetValBool(int contactId, int ctKey, int index, int ctKeyItem) {
		return MtcContactJNI.Mtc_ContactMultiValGetValBool(contactId, ctKey, index, ctKeyItem);
	}

	public static int Mtc_ContactMultiValSetValInt(int contactId, int ctKey, int index, int ctKeyItem, int value) {
		return MtcContactJNI.Mtc_ContactMultiValSetValInt(contactId, ctKey, index, ctKeyItem, value);
	}

	public static int Mtc_ContactMultiValSetValStr(int contactId, int ctKey, int index, int ctKeyItem, String value) {
		return MtcContactJNI.Mtc_ContactMultiValSetValStr(contactId, ctKey, index, ctKeyItem, value);
	}

	/**
	 * No index is taken, so where the new entry goes and what int comes back are decided natively.
	 */
	public static int Mtc_ContactMultiValAddVal(int contactId, int ctKey) {
		return MtcContactJNI.Mtc_ContactMultiValAddVal(contactId, ctKey);
	}

	public static int Mtc_ContactMultiValRmvVal(int contactId, int ctKey, int index) {
		return MtcContactJNI.Mtc_ContactMultiValRmvVal(contactId, ctKey, index);
	}

	/**
	 * The caller supplies queryId instead of receiving one. Every other Qry method also takes a
	 * queryId as its first argument.
	 */
	public static int Mtc_ContactsQryCreate(int queryId) {
		return MtcContactJNI.Mtc_ContactsQryCreate(queryId);
	}

	/**
	 * This is the only method here returning void, so a caller gets no status back from deletion.
	 */
	public static void Mtc_ContactsQryDelete(int queryId) {
		MtcContactJNI.Mtc_ContactsQryDelete(queryId);
	}

	public static long Mtc_ContactsQryGetCookie(int queryId) {
		return MtcContactJNI.Mtc_ContactsQryGetCookie(queryId);
	}

	public static int Mtc_ContactsQrySetCookie(int queryId, long cookie) {
		return MtcContactJNI.Mtc_ContactsQrySetCookie(queryId, cookie);
	}

	public static int Mtc_ContactsQryGetState(int queryId) {
		return MtcContactJNI.Mtc_ContactsQryGetState(queryId);
	}

	public static int Mtc_ContactsQrySetState(int queryId, int state) {
		return MtcContactJNI.Mtc_ContactsQrySetState(queryId, state);
	}

	/**
	 * Results are read by section and index. This call gives the section count, the next calls
	 * give each section's size and name, and SectGetId gives an id by section and index.
	 */
	public static int Mtc_ContactsQryGetSectSize(int queryId) {
		return MtcContactJNI.Mtc_ContactsQryGetSectSize(queryId);
	}

	public static int Mtc_ContactsQrySectGetId(int queryId, int section, int index) {
		return MtcContactJNI.Mtc_ContactsQrySectGetId(queryId, section, index);
	}

	public static String Mtc_ContactsQrySectGetName(int queryId, int section) {
		return MtcContactJNI.Mtc_ContactsQrySectGetName(queryId, section);
	}

	public static int Mtc_ContactsQrySectGetSize(int queryId, int section) {
		return MtcContactJNI.Mtc_ContactsQrySectGetSize(queryId, section);
	}

	/**
	 * Each list variant below reaches its own native function. Java does no filtering or ordering,
	 * so any selection or sorting happens natively.
	 */
	public static int Mtc_ContactsQryContactLst(int queryId) {
		return MtcContactJNI.Mtc_ContactsQryContactLst(queryId);
	}

	public static int Mtc_ContactsQryContactLstByAlphabet(int queryId) {
		return MtcContactJNI.Mtc_ContactsQryContactLstByAlphabet(queryId);
	}

	public static int Mtc_ContactsQryContactLstByRefIdAsc(int queryId) {
		return MtcContactJNI.Mtc_ContactsQryContactLstByRefIdAsc(queryId);
	}

	public static int Mtc_ContactsQryContactLstByTimesContacted(int queryId) {
		return MtcContactJNI.Mtc_ContactsQryContactLstByTimesContacted(queryId);
	}

	public static int Mtc_ContactsQryContactLstByRcsAndAlphabet(int queryId) {
		return MtcContactJNI.Mtc_ContactsQryContactLstByRcsAndAlphabet(queryId);
	}

	public static int Mtc_ContactsQryContactLstByRcsAndTimesContactedIsNull(int queryId) {
		return MtcContactJNI.Mtc_ContactsQryContactLstByRcsAndTimesContactedIsNull(queryId);
	}

	public static int Mtc_ContactsQryContactLstByNonRcs(int queryId) {
		return MtcContactJNI.Mtc_ContactsQryContactLstByNonRcs(queryId);
	}

	public static int Mtc_ContactsQryContactLstByRcs(int queryId) {
		return MtcContactJNI.Mtc_ContactsQryContactLstByRcs(queryId);
	}

	public static int Mtc_ContactsQryContactLstByKey(int queryId, String key) {
		return MtcContactJNI.Mtc_ContactsQryContactLstByKey(queryId, key);
	}

	public static int Mtc_ContactsQryContactLstByRcsAndKey(int queryId, String key) {
		return MtcContactJNI.Mtc_ContactsQryContactLstByRcsAndKey(queryId, key);
	}

	public static int Mtc_ContactsQryContactLstByRefId(int queryId, int refId) {
		return MtcContactJNI.Mtc_ContactsQryContactLstByRefId(queryId, refId);
	}

	public static int Mtc_ContactsQryContactLstByName(int queryId, String name) {
		return MtcContactJNI.Mtc_ContactsQryContactLstByName(queryId, name);
	}

	public static int Mtc_ContactsQryContactLstByPhone(int queryId, String phone) {
		return MtcContactJNI.Mtc_ContactsQryContactLstByPhone(queryId, phone);
	}

	public static int Mtc_ContactsQryContactLstByRcsAndName(int queryId, String name) {
		return MtcContactJNI.Mtc_ContactsQryContactLstByRcsAndName(queryId, name);
	}

}
