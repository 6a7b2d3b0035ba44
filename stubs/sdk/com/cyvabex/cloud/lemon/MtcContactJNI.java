// Stand-in for the video-call SDK's native contact store behind MtcContact: contacts and queries are
// kept in memory, ids counted up from 1. With no video server, syncing and discovery have nothing to
// do and no contact is an RCS user or online. A contact's name is its value under the lowest key.
package com.cyvabex.cloud.lemon;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;

/**
 * Contacts, their multi-value entries and queries live in static maps shared by every caller. Ids
 * come from static counters that never reset, so a removed contact's id is not handed out again. A
 * query must first be made with Mtc_ContactsQryCreate; each list call then replaces that query's
 * sections and section names.
 */
class MtcContactJNI {

	private static final class Contact {
		final int id;
		final TreeMap<Integer, String> values = new TreeMap<Integer, String>();
		final Map<Integer, List<Val>> multi = new HashMap<Integer, List<Val>>();
		int birthday;
		long cookie;
		boolean starred;
		int timesContacted;
		int lasttimeContacted;
		int refId;
		boolean black;

		Contact(int id) {
			this.id = id;
		}

		String name() {
			return values.isEmpty() ? "" : values.firstEntry().getValue();
		}

		List<String> strings() {
			List<String> all = new ArrayList<String>(values.values());
			for (List<Val> vals : multi.values()) {
				for (Val val : vals) {
					for (Object item : val.items.values()) {
						if (item instanceof String) {
							all.add((String) item);
						}
					}
				}
			}
			return all;
		}
	}

	/** One entry of a multi-value field: its id and its items by item key. */
	private static final class Val {
		final int id;
		final Map<Integer, Object> items = new HashMap<Integer, Object>();

		Val(int id) {
			this.id = id;
		}
	}

	private static final class Query {
		long cookie;
		int state;
		final List<String> names = new ArrayList<String>();
		final List<List<Integer>> sections = new ArrayList<List<Integer>>();
	}

	private static final Map<Integer, Contact> contacts = new TreeMap<Integer, Contact>();
	private static final Map<Integer, Query> queries = new HashMap<Integer, Query>();
	private static int lastContactId;
	private static int lastValId;

	static synchronized int Mtc_ContactsAddContact() {
		lastContactId++;
		contacts.put(lastContactId, new Contact(lastContactId));
		return lastContactId;
	}

	static synchronized int Mtc_ContactsUpdContact(int contactId) {
		return contacts.containsKey(contactId) ? MtcApi.ZOK : MtcApi.ZFAILED;
	}

	static synchronized int Mtc_ContactsRmvContact(int contactId) {
		return contacts.remove(contactId) == null ? MtcApi.ZFAILED : MtcApi.ZOK;
	}

	/** Changes take effect at once, so there is nothing pending to apply or revoke. */
	static int Mtc_ContactsApply() {
		return MtcApi.ZOK;
	}

	static int Mtc_ContactsRevoke() {
		return MtcApi.ZOK;
	}

	static int Mtc_ContactsSyncStart() {
		return MtcApi.ZOK;
	}

	static int Mtc_ContactsSyncStop() {
		return MtcApi.ZOK;
	}

	static int Mtc_ContactsLoad() {
		return MtcApi.ZOK;
	}

	static int Mtc_ContactsDiscoverAll(boolean capQry) {
		return MtcApi.ZOK;
	}

	static int Mtc_ContactsDiscoverLst(long lst) {
		return MtcApi.ZOK;
	}

	static int Mtc_ContactsDoCapQry(boolean contactAll) {
		return MtcApi.ZOK;
	}

	static int Mtc_ContactsDoCapQryOnce(boolean contactAll) {
		return MtcApi.ZOK;
	}

	/** Returns the first contact holding phone as a value, or -1. */
	static synchronized int Mtc_ContactFindByPhone(String phone) {
		for (Contact contact : contacts.values()) {
			if (contact.strings().contains(phone)) {
				return contact.id;
			}
		}
		return -1;
	}

	static synchronized String Mtc_ContactGetValue(int contactId, int ctKey) {
		Contact contact = contacts.get(contactId);
		return contact == null ? null : contact.values.get(ctKey);
	}

	static synchronized int Mtc_ContactSetValue(int contactId, int ctKey, String string) {
		Contact contact = contacts.get(contactId);
		if (contact == null) {
			return MtcApi.ZFAILED;
		}
		contact.values.put(ctKey, string);
		return MtcApi.ZOK;
	}

	static synchronized int Mtc_ContactGetBirthday(int contactId) {
		Contact contact = contacts.get(contactId);
		return contact == null ? 0 : contact.birthday;
	}

	static synchronized int Mtc_ContactSetBirthday(int contactId, int birthday) {
		Contact contact = contacts.get(contactId);
		if (contact == null) {
			return MtcApi.ZFAILED;
		}
		contact.birthday = birthday;
		return MtcApi.ZOK;
	}

	static synchronized long Mtc_ContactGetCookie(int contactId) {
		Contact contact = contacts.get(contactId);
		return contact == null ? 0 : contact.cookie;
	}

	static synchronized int Mtc_ContactSetCookie(int contactId, long cookie) {
		Contact contact = contacts.get(contactId);
		if (contact == null) {
			return MtcApi.ZFAILED;
		}
		contact.cookie = cookie;
		return MtcApi.ZOK;
	}

	/**
	 * Fixed answers in this stub, whatever the id, even an unknown one: capability type 0,
	 * offline, and not an RCS user.
	 */
	static int Mtc_ContactGetCapType(int contactId) {
		return 0;
	}

	static boolean Mtc_ContactGetOnline(int contactId) {
		return false;
	}

	static boolean Mtc_ContactGetRcsUser(int contactId) {
		return false;
	}

	static synchronized boolean Mtc_ContactGetStarred(int contactId) {
		Contact contact = contacts.get(contactId);
		return contact != null && contact.starred;
	}

	static synchronized int Mtc_ContactSetStarred(int contactId, boolean isStarred) {
		Contact contact = contacts.get(contactId);
		if (contact == null) {
			return MtcApi.ZFAILED;
		}
		contact.starred = isStarred;
		return MtcApi.ZOK;
	}

	static synchronized int Mtc_ContactGetTimesContacted(int contactId) {
		Contact contact = contacts.get(contactId);
		return contact == null ? 0 : contact.timesContacted;
	}

	static synchronized int Mtc_ContactSetTimesContacted(int contactId, int timesContacted) {
		Contact contact = contacts.get(contactId);
		if (contact == null) {
			return MtcApi.ZFAILED;
		}
		contact.timesContacted = timesContacted;
		return MtcApi.ZOK;
	}

	static synchronized int Mtc_ContactGetLasttimeContacted(int contactId) {
		Contact contact = contacts.get(contactId);
		return contact == null ? 0 : contact.lasttimeContacted;
	}

	static synchronized int Mtc_ContactSetLasttimeContacted(int contactId, int lasttimeContacted) {
		Contact contact = contacts.get(contactId);
		if (contact == null) {
			return MtcApi.ZFAILED;
		}
		contact.lasttimeContacted = lasttimeContacted;
		return MtcApi.ZOK;
	}

	static synchronized int Mtc_ContactGetRefId(int contactId) {
		Contact contact = contacts.get(contactId);
		return contact == null ? 0 : contact.refId;
	}

	static synchronized int Mtc_ContactSetRefId(int contactId, int refId) {
		Contact contact = contacts.get(contactId);
		if (contact == null) {
			return MtcApi.ZFAILED;
		}
		contact.refId = refId;
		return MtcApi.ZOK;
	}

	static synchronized boolean Mtc_ContactGetBlackLst(int contactId) {
		Contact contact = contacts.get(contactId);
		return contact != null && contact.black;
	}

	static synchronized int Mtc_ContactSetBlackLst(int contactId, boolean isBlack) {
		Contact contact = contacts.get(contactId);
		if (contact == null) {
			return MtcApi.ZFAILED;
		}
		contact.black = isBlack;
		return MtcApi.ZOK;
	}

	static synchronized int Mtc_ContactMultiValGetValSize(int contactId, int ctKey) {
		List<Val> vals = vals(contactId, ctKey);
		return vals == null ? 0 : vals.size();
	}

	static synchronized int Mtc_ContactMultiValGetValId(int contactId, int ctKey, int index) {
		Val val = val(contactId, ctKey, index);
		return val == null ? -1 : val.id;
	}

	static synchronized int Mtc_ContactMultiValGetValInt(int contactId, int ctKey, int index, int ctKeyItem) {
		Val val = val(contactId, ctKey, index);
		Object item = val == null ? null : val.items.get(ctKeyItem);
		return item instanceof Integer ? (Integer) item : 0;
	}

	static synchronized String Mtc_ContactMultiValGetValStr(int contactId, int ctKey, int index, int ctKeyItem) {
		Val val = val(contactId, ctKey, index);
		Object item = val == null ? null : val.items.get(ctKeyItem);
		return item instanceof String ? (String) item : null;
	}

	static synchronized boolean Mtc_ContactMultiValGetValBool(int contactId, int ctKey, int index, int ctKeyItem) {
		Val val = val(contactId, ctKey, index);
		return val != null && Boolean.TRUE.equals(val.items.get(ctKeyItem));
	}

	static synchronized int Mtc_ContactMultiValSetValInt(int contactId, int ctKey, int index, int ctKeyItem, int value) {
		return setItem(contactId, ctKey, index, ctKeyItem, value);
	}

	static synchronized int Mtc_ContactMultiValSetValStr(int contactId, int ctKey, int index, int ctKeyItem, String value) {
		return setItem(contactId, ctKey, index, ctKeyItem, value);
	}

	static synchronized int Mtc_ContactMultiValAddVal(int contactId, int ctKey) {
		Contact contact = contacts.get(contactId);
		if (contact == null) {
			return MtcApi.ZFAILED;
		}
		List<Val> vals = contact.multi.get(ctKey);
		if (vals == null) {
			vals = new ArrayList<Val>();
			contact.multi.put(ctKey, vals);
		}
		// One counter serves every contact and key, so an entry's id is not its index. Callers
		// reach entries by index, and indexes after a removed entry shift down by one.
		vals.add(new Val(++lastValId));
		return MtcApi.ZOK;
	}

	static synchronized int Mtc_ContactMultiValRmvVal(int contactId, int ctKey, int index) {
		if (val(contactId, ctKey, index) == null) {
			return MtcApi.ZFAILED;
		}
		vals(contactId, ctKey).remove(index);
		return MtcApi.ZOK;
	}

	static synchronized int Mtc_ContactsQryCreate(int queryId) {
		if (queries.containsKey(queryId)) {
			return MtcApi.ZFAILED;
		}
		queries.put(queryId, new Query());
		return MtcApi.ZOK;
	}

	static synchronized void Mtc_ContactsQryDelete(int queryId) {
		queries.remove(queryId);
	}

	static synchronized long Mtc_ContactsQryGetCookie(int queryId) {
		Query query = queries.get(queryId);
		return query == null ? 0 : query.cookie;
	}

	static synchronized int Mtc_ContactsQrySetCookie(int queryId, long cookie) {
		Query query = queries.get(queryId);
		if (query == null) {
			return MtcApi.ZFAILED;
		}
		query.cookie = cookie;
		return MtcApi.ZOK;
	}

	static synchronized int Mtc_ContactsQryGetState(int queryId) {
		Query query = queries.get(queryId);
		return query == null ? 0 : query.state;
	}

	static synchronized int Mtc_ContactsQrySetState(int queryId, int state) {
		Query query = queries.get(queryId);
		if (query == null) {
			return MtcApi.ZFAILED;
		}
		query.state = state;
		return MtcApi.ZOK;
	}

	static synchronized int Mtc_ContactsQryGetSectSize(int queryId) {
		Query query = queries.get(queryId);
		return query == null ? 0 : query.sections.size();
	}

	static synchronized int Mtc_ContactsQrySectGetId(int queryId, int section, int index) {
		List<Integer> ids = section(queryId, section);
		return ids == null || index < 0 || index >= ids.size() ? -1 : ids.get(index);
	}

	static synchronized String Mtc_ContactsQrySectGetName(int queryId, int section) {
		return section(queryId, section) == null ? null : queries.get(queryId).names.get(section);
	}

	static synchronized int Mtc_ContactsQrySectGetSize(int queryId, int section) {
		List<Integer> ids = section(queryId, section);
		return ids == null ? 0 : ids.size();
	}

	static int Mtc_ContactsQryContactLst(int queryId) {
		return list(queryId, c -> true, null, false);
	}

	static int Mtc_ContactsQryContactLstByAlphabet(int queryId) {
		return list(queryId, c -> true, null, true);
	}

	static int Mtc_ContactsQryContactLstByRefIdAsc(int queryId) {
		return list(queryId, c -> true, Comparator.comparingInt(c -> c.refId), false);
	}

	static int Mtc_ContactsQryContactLstByTimesContacted(int queryId) {
		return list(queryId, c -> c.timesContacted > 0, (a, b) -> b.timesContacted - a.timesContacted, false);
	}

	/**
	 * These RCS lists always come out empty because their filter keeps no contact, while the
	 * non-RCS list keeps every contact.
	 */
	static int Mtc_ContactsQryContactLstByRcsAndAlphabet(int queryId) {
		return list(queryId, c -> false, null, true);
	}

	static int Mtc_ContactsQryContactLstByRcsAndTimesContactedIsNull(int queryId) {
		return list(queryId, c -> false, null, false);
	}

	static int Mtc_ContactsQryContactLstByNonRcs(int queryId) {
		return list(queryId, c -> true, null, false);
	}

	static int Mtc_ContactsQryContactLstByRcs(int queryId) {
		return list(queryId, c -> false, null, false);
	}

	static int Mtc_ContactsQryContactLstByKey(int queryId, String key) {
		return list(queryId, c -> contains(c.strings(), key), null, false);
	}

	static int Mtc_ContactsQryContactLstByRcsAndKey(int queryId, String key) {
		return list(queryId, c -> false, null, false);
	}

	static int Mtc_ContactsQryContactLstByRefId(int queryId, int refId) {
		return list(queryId, c -> c.refId == refId, null, false);
	}

	static int Mtc_ContactsQryContactLstByName(int queryId, String name) {
		return list(queryId, c -> c.name().contains(name), null, false);
	}

	static int Mtc_ContactsQryContactLstByPhone(int queryId, String phone) {
		return list(queryId, c -> contains(c.strings(), phone), null, false);
	}

	static int Mtc_ContactsQryContactLstByRcsAndName(int queryId, String name) {
		return list(queryId, c -> false, null, false);
	}

	private static boolean contains(List<String> strings, String part) {
		for (String string : strings) {
			if (string != null && string.contains(part)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Fills the query with the contacts kept, in id order or the given order; by alphabet they are
	 * sorted by name into sections named by the name's first letter ("#" for others).
	 */
	private static synchronized int list(int queryId, Predicate<Contact> keep, Comparator<Contact> order,
			boolean alphabet) {
		Query query = queries.get(queryId);
		if (query == null) {
			return MtcApi.ZFAILED;
		}
		List<Contact> kept = new ArrayList<Contact>();
		for (Contact contact : contacts.values()) {
			if (keep.test(contact)) {
				kept.add(contact);
			}
		}
		if (alphabet) {
			// By alphabet, any order passed in is replaced by the upper-cased name.
			order = Comparator.comparing(c -> c.name().toUpperCase());
		}
		if (order != null) {
			kept.sort(order);
		}
		Map<String, List<Integer>> sections = new LinkedHashMap<String, List<Integer>>();
		for (Contact contact : kept) {
			String name = "";
			if (alphabet) {
				// Example: names "bob", "Al", "9x" and "" sort as "", "9X", "AL", "BOB". That
				// gives section "#" holding the empty name and "9x", then section "A", then
				// section "B".
				char first = contact.name().isEmpty() ? '#' : Character.toUpperCase(contact.name().charAt(0));
				name = first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#";
			}
			if (!sections.containsKey(name)) {
				sections.put(name, new ArrayList<Integer>());
			}
			sections.get(name).add(contact.id);
		}
		query.names.clear();
		query.names.addAll(sections.keySet());
		query.sections.clear();
		query.sections.addAll(sections.values());
		return MtcApi.ZOK;
	}

	private static List<Integer> section(int queryId, int section) {
		Query query = queries.get(queryId);
		return query == null || section < 0 || section >= query.sections.size() ? null : query.sections.get(section);
	}

	private static List<Val> vals(int contactId, int ctKey) {
		Contact contact = contacts.get(contactId);
		return contact == null ? null : contact.multi.get(ctKey);
	}

	private static Val val(int contactId, int ctKey, int index) {
		List<Val> vals = vals(contactId, ctKey);
		return vals == null || index < 0 || index >= vals.size() ? null : vals.get(index);
	}

	private static int setItem(int contactId, int ctKey, int index, int ctKeyItem, Object value) {
		Val val = val(contactId, ctKey, index);
		if (val == null) {
			return MtcApi.ZFAILED;
		}
		val.items.put(ctKeyItem, value);
		return MtcApi.ZOK;
	}
}
