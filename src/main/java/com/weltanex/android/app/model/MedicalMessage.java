/*
 * Holds a single message text.
 */
package com.weltanex.android.app.model;

public class MedicalMessage {
	public String messageContent;
}
