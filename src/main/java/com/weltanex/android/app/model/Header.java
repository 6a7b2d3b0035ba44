/*
 * Data holder for a response status code and message.
 */
package com.weltanex.android.app.model;

public class Header {
	public int status;
	public String message;
}
