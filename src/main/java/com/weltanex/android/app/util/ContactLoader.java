package com.weltanex.android.app.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.weltanex.android.app.model.MyContactsFriend;

import java.util.ArrayList;

/**
 * Reads the phone book's numbers (needs READ_CONTACTS).
 */
public final class ContactLoader {

	private ContactLoader() {
	}

	/**
	 * One entry per number, with name, phoneNum (spaces and dashes removed), englishName and
	 * sortKey (first letter, "#" for a digit) set; an empty list when the book cannot be read.
	 */
	public static ArrayList<MyContactsFriend> loadContacts(Context context) {
		ArrayList<MyContactsFriend> contacts = new ArrayList<MyContactsFriend>();
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(
					ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					new String[] {
							ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
							ContactsContract.CommonDataKinds.Phone.NUMBER }, null,
					null, null);
			while (cursor != null && cursor.moveToNext()) {
				String number = cursor.getString(1);
				if (StringUtil.isBlank(number)) {
					continue;
				}
				MyContactsFriend contact = new MyContactsFriend();
				contact.phoneNum = number.replaceAll("[\\s-]", "");
				contact.name = cursor.getString(0) == null ? contact.phoneNum
						: cursor.getString(0);
				contact.englishName = PinyinUtil.toPinyin(contact.name).toLowerCase();
				contact.sortKey = contact.englishName.substring(0, 1);
				if (Character.isDigit(contact.sortKey.charAt(0))) {
					contact.sortKey = "#";
				}
				contacts.add(contact);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return contacts;
	}
}
