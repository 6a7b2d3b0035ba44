/*
 * Stand-in for the AMap location SDK's LocationManagerProxy. It hands on to Android's LocationManager
 * (provider "lbs" is the network provider; setGpsEnable(true) adds GPS) and names each fix with
 * android.location.Geocoder: the listener gets an AMapLocation with the fix, the address's locality
 * (else admin area) as city and its postal code as city code, error code 0. With no address the
 * error code is 2; when updates cannot be requested (no provider or permission) it is 1.
 * One proxy per context until destroy().
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.HashMap;

public class LocationManagerProxy implements LocationListener {
	/** The Geocoder that names fixes, made on first use; a run or test may set its own. */
	public static Geocoder geocoder;

	private static final Map<Context, LocationManagerProxy> proxies = new HashMap<Context, LocationManagerProxy>();

	private final Context context;
	private final LocationManager manager;
	private AMapLocationListener listener;
	private long minTime;
	private float minDistance;

	private LocationManagerProxy(Context context) {
		this.context = context;
		manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public static LocationManagerProxy getInstance(Context context) {
		LocationManagerProxy proxy = proxies.get(context);
		if (proxy == null) {
			proxy = new LocationManagerProxy(context);
			proxies.put(context, proxy);
		}
		return proxy;
	}

	public void requestLocationData(String provider, long minTime, float minDistance, AMapLocationListener listener) {
		this.listener = listener;
		this.minTime = Math.max(0, minTime);
		this.minDistance = minDistance;
		request("lbs".equals(provider) ? LocationManager.NETWORK_PROVIDER : provider);
	}

	/** GPS is off unless enabled after requestLocationData. */
	public void setGpsEnable(boolean enable) {
		if (enable && listener != null) {
			request(LocationManager.GPS_PROVIDER);
		}
	}

	public void removeUpdates(AMapLocationListener l) {
		if (l == listener) {
			manager.removeUpdates(this);
			listener = null;
		}
	}

	public void destroy() {
		manager.removeUpdates(this);
		listener = null;
		proxies.remove(context);
	}

	private void request(final String provider) {
		try {
			manager.requestLocationUpdates(provider, minTime, minDistance, this, Looper.getMainLooper());
		} catch (RuntimeException e) { // no such provider, or no location permission
			new Handler(Looper.getMainLooper()).post(() -> answer(new Location(provider), null, 1));
		}
	}

	@Override
	public void onLocationChanged(Location fix) {
		if (geocoder == null) {
			geocoder = new Geocoder(context.getApplicationContext());
		}
		Address address = null;
		try {
			List<Address> found = geocoder.getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
			if (found != null && !found.isEmpty()) {
				address = found.get(0);
			}
		} catch (IOException e) {
			// no geocoder service: a fix without an address
		}
		answer(fix, address, address == null ? 2 : 0);
	}

	private void answer(Location fix, Address address, int errorCode) {
		if (listener == null) {
			return;
		}
		String city = address == null ? null : address.getLocality() != null ? address.getLocality() : address.getAdminArea();
		listener.onLocationChanged(new AMapLocation(fix, city, address == null ? null : address.getPostalCode(), errorCode));
	}
}
