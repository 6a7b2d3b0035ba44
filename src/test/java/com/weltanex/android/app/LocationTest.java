/*
 * Tests the city chooser and its search screen with a simulated location service. setUp grants the
 * location permissions and enables the network provider, and addressIs installs a geocoder in the
 * location proxy. open sets the static callback so that picks land in picked. deviceFix then
 * pushes one network fix and settles so the geocoder's answer reaches the screen. The located-city
 * tests rely on the order addressIs, open, deviceFix.
 */
package com.weltanex.android.app;

import static com.weltanex.android.app.StandIns.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.amap.api.location.LocationManagerProxy;
import com.weltanex.android.app.model.City;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The city chooser the home's city opens: the located city, the A-Z list, the search; a pick goes to the caller. */
@RunWith(RobolectricTestRunner.class)
public class LocationTest {

	private Application app;
	/**
	 * Collects whatever the chooser hands back through its callback; JUnit makes a fresh instance,
	 * and so a fresh list, for each test.
	 */
	private final List<Object> picked = new ArrayList<Object>();

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		// Without the network provider enabled, the simulated fix would not reach listeners on
		// that provider.
		shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
	}

	/** The geocoder names the device's fixes with this city (null: no address). */
	private void addressIs(String city) {
		Geocoder geocoder = new Geocoder(app);
		// With null no canned address is set, so the geocoder finds no address for the fix.
		if (city != null) {
			Address address = new Address(Locale.CHINA);
			address.setLocality(city);
			shadowOf(geocoder).setFromLocation(Collections.singletonList(address));
		}
		// The static field is replaced on each call, so every test chooses its own geocoder.
		LocationManagerProxy.geocoder = geocoder;
	}

	private void deviceFix() {
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(39.9);
		fix.setLongitude(116.4);
		// The current time makes the fix recent rather than stale.
		fix.setTime(System.currentTimeMillis());
		shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix);
		StandIns.settle(100);
	}

	/** Opens the chooser as the home's city does, the caller's callback set. */
	private LocationActivity open() {
		// The callback is static, so it must be set before the activity starts, and each test
		// overwrites it.
		LocationActivity.mCallBack = picked::add;
		LocationActivity location = StandIns.start(LocationActivity.class, null);
		// The settle lets the chooser's list load before the test goes on.
		StandIns.settle(300);
		return location;
	}

	@Test
	public void locatedCityShowsOverTheDatabaseListAndGoesToTheCaller() {
		addressIs("北京市");
		LocationActivity location = open();
		deviceFix();
		assertEquals("北京市", text(location, R.id.location));

		ListAdapter list = ((ListView) location.findViewById(R.id.listView1)).getAdapter();
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++) {
			names.add(((City) list.getItem(i)).area_name);
		}
		// The list mixes header rows and city rows: a hot-city header with three hot cities, then
		// a letter row before each group of cities.
		assertEquals(Arrays.asList("Hot city", "北京", "上海", "广州", "B", "北京", "C", "成都", "G", "广州",
				"H", "杭州", "N", "宁波", "S", "上海", "深圳"), names);
		// Row 4 is the "B" letter row, which is disabled so it cannot be picked.
		assertFalse(list.isEnabled(4));

		// Tapping the located city finishes the chooser and passes a City named with the
		// geocoder's locality, not the list's shorter name.
		location.findViewById(R.id.result_lay).performClick();
		assertTrue(location.isFinishing());
		assertEquals("北京市", ((City) picked.get(0)).area_name);
	}

	@Test
	public void withoutAnAddressNoCityIsOfferedAndTheScreenStays() {
		addressIs(null);
		LocationActivity location = open();
		deviceFix();
		assertEquals(app.getString(R.string.no_location), text(location, R.id.location_type));
		assertEquals(View.GONE, location.findViewById(R.id.location).getVisibility());
		// With no located city the same tap does nothing: the screen stays and nothing is picked.
		location.findViewById(R.id.result_lay).performClick();
		assertFalse(location.isFinishing());
		assertEquals(0, picked.size());
	}

	@Test
	public void searchFindsADatabaseCityAndThePickGoesToTheCaller() {
		addressIs(null);
		LocationActivity location = open();
		location.findViewById(R.id.search).performClick();
		// The search screen is started by the chooser, so follow() picks it up from the chooser's
		// started intents.
		SearchCityActivity search = (SearchCityActivity) StandIns.follow(location);

		((EditText) search.findViewById(R.id.search)).setText("深");
		ListView list = (ListView) search.findViewById(R.id.listView1);
		// Setting the text filters at once; "深" matches a single city, whose area code is checked
		// after the pick.
		assertEquals(1, list.getCount());
		shadowOf(list).performItemClick(0);
		assertTrue(search.isFinishing());
		assertEquals("0755", ((City) picked.get(0)).area_code);
	}

	@Test
	public void searchForACityNotInTheDatabaseShowsTheTip() {
		// Started directly rather than from the chooser, since only the empty result is checked.
		SearchCityActivity search = StandIns.start(SearchCityActivity.class, null);
		((EditText) search.findViewById(R.id.search)).setText("伦敦");
		assertEquals(View.GONE, search.findViewById(R.id.listView1).getVisibility());
		assertEquals(View.VISIBLE, search.findViewById(R.id.tip).getVisibility());
	}
}
