/*
 * Sorts three friends with FriendComparator. "L" comes first; the two "W" friends share a sort
 * key, so their English names decide the order, putting "wang er" before "wang wu".
 */
package com.weltanex.android.app.model;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class FriendComparatorTest {

	private static Friend friend(String sortKey, String englishName) {
		Friend friend = new Friend();
		friend.sortKey = sortKey;
		friend.englishName = englishName;
		return friend;
	}

	@Test
	public void ordersBySortKeyThenEnglishName() {
		List<Friend> friends = new ArrayList<Friend>();
		friends.add(friend("W", "wang wu"));
		friends.add(friend("L", "li si"));
		friends.add(friend("W", "wang er"));
		Collections.sort(friends, new FriendComparator());
		assertEquals("li si", friends.get(0).englishName);
		assertEquals("wang er", friends.get(1).englishName);
		assertEquals("wang wu", friends.get(2).englishName);
	}
}
