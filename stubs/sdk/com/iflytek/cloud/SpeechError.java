// Stand-in for the iflytek speech SDK's SpeechError: the code of a failed session (10118: nothing heard).
package com.iflytek.cloud;

public class SpeechError {
	private final int errorCode;

	public SpeechError(int errorCode) {
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
