// Stand-in for the iflytek speech SDK's RecognizerResult: one result of dictation, as JSON text.
package com.iflytek.cloud;

public class RecognizerResult {
	private final String resultString;

	public RecognizerResult(String resultString) {
		this.resultString = resultString;
	}

	public String getResultString() {
		return resultString;
	}
}
