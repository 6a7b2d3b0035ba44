/*
 * Plain result pair, a message and a code, used as VerificationCodeJson's content.
 */
package com.weltanex.android.app.protocol.json;

public class VerificationCodeContent {
	public String resultMessage;
	public int resultCode;
}
