/*
 * Data holder for a contact's name and phone number.
 */
package com.weltanex.android.app.model;

public class ContactsNumber {
	public String name;
	public String phone;
}
