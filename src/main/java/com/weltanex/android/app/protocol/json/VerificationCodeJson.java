/*
 * Response wrapper whose content is a VerificationCodeContent message-and-code pair.
 */
package com.weltanex.android.app.protocol.json;

public class VerificationCodeJson extends BaseJson {

	public VerificationCodeContent content;

}
