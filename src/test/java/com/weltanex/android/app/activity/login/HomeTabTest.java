/*
 * Robolectric tests of MainActivity's home tab check which requests it sends for cards and
 * banners, what it shows, and which screens its tiles, banners, card rows and menu start. They
 * also cover how it finds and reports the city and how its dots follow IM notices. home() saves a
 * city, starts the screen, advances the looper past the delayed loads and waits until both
 * adapters are set. Tests then read launches from the shadow's queue in order, and sent() sees
 * only requests made after setUp.
 */
package com.weltanex.android.app.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.LocationManagerProxy;
import com.google.zxing.android.decode.CaptureBaseActivity;
import com.mechat.mechatlibrary.MCClient;
import com.weltanex.android.app.GuideActivity;
import com.weltanex.android.app.LocationActivity;
import com.weltanex.android.app.R;
import com.weltanex.android.app.StandIns;
import com.weltanex.android.app.WebViewActivity;
import com.weltanex.android.app.activity.card.CardInfoActivity;
import com.weltanex.android.app.activity.card.CreateCardActivity;
import com.weltanex.android.app.activity.card.WeltanexCardActivity;
import com.weltanex.android.app.activity.friend.AddFriendActivity;
import com.weltanex.android.app.activity.inquiry.CreateInquiryActivity;
import com.weltanex.android.app.activity.inquiry.MyInquiryHistoryActivity;
import com.weltanex.android.app.activity.offline.CreateOfflineInquiryActivity;
import com.weltanex.android.app.activity.search.SearchActivity;
import com.weltanex.android.app.im.service.IQManager;
import com.weltanex.android.app.im.service.IQMessage;
import com.weltanex.android.app.util.SharePreferencesUtil;

import java.time.Duration;
import java.util.Collections;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

/** The user's home tab: city, banners, cards; its tiles and menu open their screens. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

	/**
	 * Path of the card list, also used as the request prefix the first test looks for.
	 */
	private static final String CARDS = "api/card/getCardList";

	private Backend backend;
	private Application app;
	/**
	 * Request log size after setUp, so sent() leaves out requests logged earlier.
	 */
	private int seen;
	/**
	 * Kept as a field so that tearDown can remove this screen from the IQManager singleton's
	 * callbacks.
	 */
	private MainActivity home;

	@Before
	public void setUp() throws Exception {
		backend = StandIns.backend();
		app = RuntimeEnvironment.getApplication();
		SharePreferencesUtil.saveToken(app, "token-1");
		// The second card has a remark name, and its row shows that instead of the card name, as
		// the first test checks.
		backend.reply(CARDS, "{\"header\":{\"status\":1,\"message\":\"\"},\"content\":{\"totalPage\":1,\"cardList\":["
				+ "{\"cardId\":\"11\",\"cardName\":\"Lin Hua\",\"remarkName\":\"\",\"cardStatus\":1,\"gender\":1,\"ageStr\":\"30\"},"
				+ "{\"cardId\":\"12\",\"cardName\":\"Lin Mei\",\"remarkName\":\"Mother\",\"cardStatus\":1,\"ageStr\":\"58\"}]}}");
		seen = backend.requests().size();
	}

	@After
	public void tearDown() {
		IQManager.getInstance().removeCallBack(home);
	}

	private String sent() {
		return backend.requestsSince(seen);
	}

	/** Runs the looper while the backend answers, until the condition holds (five seconds at most). */
	private static void until(BooleanSupplier done) {
		// Stops early once the condition holds. If it never does, it returns quietly and the
		// caller's next assertion fails instead.
		for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
			StandIns.settle(100);
		}
	}

	private MainActivity home(String city) {
		// An empty city makes the screen locate the user, as the third test does.
		SharePreferencesUtil.putStringPref(app, SharePreferencesUtil.foreverPrefsName, SharePreferencesUtil.locationNameKey, city);
		home = StandIns.start(MainActivity.class, new Intent());
		// the cards and banners are asked for half a second after the tab shows
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		ListView cards = (ListView) home.findViewById(R.id.cardList);
		ViewPager banners = (ViewPager) home.findViewById(R.id.banner);
		// Both adapters being set shows that both replies were handled.
		until(() -> cards.getAdapter() != null && banners.getAdapter() != null);
		return home;
	}

	private String text(int id) {
		return ((TextView) home.findViewById(id)).getText().toString();
	}

	/** The screen a click on the view opens. */
	private Intent open(View view) {
		view.performClick();
		// Returns null when the click started nothing, and opened() would then throw.
		return shadowOf(home).getNextStartedActivity();
	}

	private String opened(int id) {
		return open(home.findViewById(id)).getComponent().getClassName();
	}

	@Test
	public void theHomeShowsTheCityBannersAndCards() {
		home("杭州");
		// On a fresh start the guide is the first launch, so it is checked before any tile.
		assertEquals(GuideActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		assertEquals("杭州", text(R.id.city));
		// Cards are requested as page 1 with 3 rows; the trailing & shows that more parameters
		// follow.
		assertTrue(sent().contains(CARDS + "?page=1&rows=3&type=0&"));
		assertTrue(sent().contains("api/common/getBannerListForHomePage?"));
		ViewPager banners = (ViewPager) home.findViewById(R.id.banner);
		assertEquals(2, banners.getAdapter().getCount());
		ListView cards = (ListView) home.findViewById(R.id.cardList);
		assertEquals(2, cards.getAdapter().getCount());
		View row = cards.getAdapter().getView(1, null, cards);
		assertEquals("Mother", ((TextView) row.findViewById(R.id.name)).getText().toString());
		// a user's home has no doctor entry
		assertEquals(View.GONE, home.findViewById(R.id.doctor_lay).getVisibility());
		// the banners turn every five seconds
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5100));
		// Just over five seconds later, the pager has moved from item 0 to item 1.
		assertEquals(1, banners.getCurrentItem());
	}

	@Test
	public void theTilesBannersCardsAndMenuOpenTheirScreens() {
		home("杭州");
		// Drops the guide launch so that each opened() call reads its own tile's screen.
		shadowOf(home).getNextStartedActivity();
		assertEquals(CreateInquiryActivity.class.getName(), opened(R.id.consult_lay));
		assertEquals(CreateOfflineInquiryActivity.class.getName(), opened(R.id.offline_lay));
		// The record tile is checked by its IS_USER extra rather than by its class.
		assertTrue(open(home.findViewById(R.id.record_lay)).getBooleanExtra("IS_USER", false));
		assertEquals(CreateCardActivity.class.getName(), opened(R.id.create_card));
		assertEquals(WeltanexCardActivity.class.getName(), opened(R.id.more));
		assertEquals(SearchActivity.class.getName(), opened(R.id.search_lay));
		assertEquals(LocationActivity.class.getName(), opened(R.id.location));
		// Opening the chooser sets the home as LocationActivity's static callback, the route by
		// which a city picked there reaches this screen.
		assertEquals(home, LocationActivity.mCallBack);
		Intent telemedicine = open(home.findViewById(R.id.cinyicard_lay));
		assertEquals(WebViewActivity.class.getName(), telemedicine.getComponent().getClassName());
		assertTrue(telemedicine.getStringExtra("url").contains("wap/remote/simple?uid="));
		Intent staff = open(home.findViewById(R.id.enter_doctor));
		// The staff intent carries exactly FLAG_ACTIVITY_REORDER_TO_FRONT, so a staff screen that
		// is already open is brought forward instead of being created again.
		assertEquals(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, staff.getFlags());

		Intent banner = open(home.bannerViews.get(0));
		assertEquals("http://h5.healthapp.example/spring", banner.getStringExtra("url"));
		ListView cards = (ListView) home.findViewById(R.id.cardList);
		// The list itself is passed as the clicked view; position 0 opens the first card's info.
		cards.performItemClick(cards, 0, 0);
		Intent card = shadowOf(home).getNextStartedActivity();
		assertEquals(CardInfoActivity.class.getName(), card.getComponent().getClassName());

		home.findViewById(R.id.right_more).performClick();
		// The menu is the screen's mPopupWindow, filled by the right_more click just above.
		View menu = home.mPopupWindow.getContentView();
		assertEquals(CaptureBaseActivity.class.getName(), open(menu.findViewById(R.id.scan_lay)).getComponent().getClassName());
		assertEquals(AddFriendActivity.class.getName(), open(menu.findViewById(R.id.more_freinds_lay)).getComponent().getClassName());
		int conversations = MCClient.getInstance().conversationsStarted;
		menu.findViewById(R.id.more_feedback_lay).performClick();
		assertEquals(conversations + 1, MCClient.getInstance().conversationsStarted);
	}

	@Test
	public void withoutASavedCityTheLocatedCityIsShownAndSaved() {
		// Permissions, an enabled network provider and the geocoder's answer are set before the
		// screen starts, because with no saved city it starts locating straight away.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		LocationManager locations = app.getSystemService(LocationManager.class);
		shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		Geocoder geocoder = new Geocoder(app);
		Address address = new Address(Locale.CHINA);
		address.setLocality("杭州市");
		shadowOf(geocoder).setFromLocation(Collections.singletonList(address));
		// The geocoder is handed over through a static field, so the simulated fix resolves to the
		// address set here.
		LocationManagerProxy.geocoder = geocoder;
		home("");
		assertEquals(app.getString(R.string.locationing), text(R.id.city));
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(30.3);
		fix.setLongitude(120.2);
		fix.setTime(System.currentTimeMillis());
		shadowOf(locations).simulateLocation(fix);
		// The name shown is the locality without its last character, and the same name is saved to
		// the lasting preferences.
		until(() -> text(R.id.city).equals("杭州"));
		assertEquals("杭州", text(R.id.city));
		assertEquals("杭州", SharePreferencesUtil.getStringPref(app, SharePreferencesUtil.foreverPrefsName,
				SharePreferencesUtil.locationNameKey, ""));
		// The report comes after the city is shown, so the test waits for it separately.
		until(() -> sent().contains("api/report/reportMyLocation?areaNo=330100"));
		assertTrue(sent().contains("api/report/reportMyLocation?areaNo=330100"));

		// a city picked in the chooser (the hot list's second row) is reported too
		home.findViewById(R.id.location).performClick();
		ListView cities = (ListView) StandIns.follow(home).findViewById(R.id.listView1);
		// Picking a row updates the home's city without returnResult, through the callback set
		// when the chooser opened, and reports the new area.
		shadowOf(cities).performItemClick(2);
		assertEquals("上海", text(R.id.city));
		until(() -> sent().contains("api/report/reportMyLocation?areaNo=310000"));
		assertTrue(sent().contains("api/report/reportMyLocation?areaNo=310000"));
	}

	@Test
	public void theDotsFollowTheImNotices() {
		home("杭州");
		assertEquals(View.GONE, home.findViewById(R.id.record_dot).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.doctor_dot).getVisibility());
		IQMessage notice = new IQMessage();
		// Type 6 turns on the record dot and type 8 the doctor dot; each is checked after a 50 ms
		// settle.
		notice.type = 6;
		IQManager.getInstance().postIQ(notice);
		StandIns.settle(50);
		assertEquals(View.VISIBLE, home.findViewById(R.id.record_dot).getVisibility());
		notice = new IQMessage();
		notice.type = 8;
		IQManager.getInstance().postIQ(notice);
		StandIns.settle(50);
		assertEquals(View.VISIBLE, home.findViewById(R.id.doctor_dot).getVisibility());
	}
}
