// Stand-in for the AMap location SDK's AMapLocation: an Android fix with the city and city code of its address.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
	private final String city;
	private final String cityCode;
	private final AMapException exception;

	AMapLocation(Location fix, String city, String cityCode, int errorCode) {
		super(fix);
		this.city = city;
		this.cityCode = cityCode;
		this.exception = new AMapException(errorCode);
	}

	public String getCity() {
		return city;
	}

	public String getCityCode() {
		return cityCode;
	}

	public AMapException getAMapException() {
		return exception;
	}
}
