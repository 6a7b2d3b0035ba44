// Stand-in for the AMap location SDK's error of a fix: error code 0 means the fix is good.
package com.amap.api.location;

public class AMapException extends Exception {
	private final int errorCode;

	AMapException(int errorCode) {
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
