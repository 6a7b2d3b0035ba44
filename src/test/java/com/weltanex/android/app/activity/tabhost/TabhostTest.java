/*
 * Robolectric tests for the two tab-host screens: CommonUserTabhostActivity, started with role 0,
 * and MedicalStuffTabhostActivity, started with role 1. Each test builds its screen through
 * tabs(), which saves the role, starts the activity and gives every tab spec it finds a plain View
 * as content. Tab tests then click the tab buttons through open() and read the selected tab's
 * intent through current(). Dot tests post IQMessage notices to the IQManager instance through
 * notice() and read the dots' visibility through shown(). They unregister the activity from
 * IQManager at the end, because that instance is shared across tests.
 */
package com.weltanex.android.app.activity.tabhost;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.weltanex.android.app.R;
import com.weltanex.android.app.StandIns;
import com.weltanex.android.app.activity.inquiry.InquiryHallActivity;
import com.weltanex.android.app.activity.inquiry.MyInquiryActivity;
import com.weltanex.android.app.activity.inquirymanage.DoctorInquiryAcitivity;
import com.weltanex.android.app.activity.login.MainActivity;
import com.weltanex.android.app.activity.medicalsetting.MedicalSettingActivity;
import com.weltanex.android.app.activity.mycinyi.MyCinyiActivity;
import com.weltanex.android.app.activity.quanzi.ExchangeActivity;
import com.weltanex.android.app.activity.search.SelfSearchActivity;
import com.weltanex.android.app.activity.searchmedical.SpecialtyListActivity;
import com.weltanex.android.app.im.ImSettings;
import com.weltanex.android.app.im.service.IQManager;
import com.weltanex.android.app.im.service.IQMessage;
import com.weltanex.android.app.util.SharePreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The user's tabs and the staff's tabs: each tab opens its screen; the red dots follow the IM counters. */
@RunWith(RobolectricTestRunner.class)
public class TabhostTest {

	/**
	 * Holds the tags of both activities in one list; tabs() looks each up on the started host and
	 * skips any tag that host does not have.
	 */
	private static final String[] TAGS = { CommonUserTabhostActivity.TAB_HOME, CommonUserTabhostActivity.TAB_SEARCH,
			CommonUserTabhostActivity.TAB_DOCTOR, CommonUserTabhostActivity.TAB_QUANZI, CommonUserTabhostActivity.TAB_MY,
			MedicalStuffTabhostActivity.TAB_MINE, MedicalStuffTabhostActivity.TAB_MEDICAL,
			MedicalStuffTabhostActivity.TAB_INQUIRY, MedicalStuffTabhostActivity.TAB_SETTING };

	private Context app;

	@Before
	public void setUp() throws Exception {
		StandIns.backend();
		app = RuntimeEnvironment.getApplication();
		// Both preferences are written before any tabs() call, so every activity sees the token
		// and the home_guide_show flag from its first lifecycle call.
		SharePreferencesUtil.saveToken(app, "token-1");
		SharePreferencesUtil.putBooleanPref(app, SharePreferencesUtil.foreverPrefsName, "home_guide_show", false);
	}

	private <T extends TabActivity> T tabs(Class<T> type, int role) {
		// The role is saved before the activity starts, so the tab set the activity builds at
		// start already matches this role.
		SharePreferencesUtil.saveUserRole(app, role);
		T tabs = StandIns.start(type, new Intent());
		// A device shows each tab's screen in its own window; Robolectric's TabHost gives an intent
		// tab no view, so each tab is given a stand-in view for the tab switch to animate.
		for (String tag : TAGS) {
			TabHost.TabSpec spec = shadowOf(tabs.getTabHost()).getSpecByTag(tag);
			if (spec != null) {
				// The content factory ignores the tag name and returns a new empty View, so
				// switching tabs has a view to work with instead of an embedded activity.
				spec.setContent(name -> new View(app));
			}
		}
		StandIns.settle(300);
		return tabs;
	}

	/** The screen of the current tab (Robolectric's TabHost keeps it, launching no embedded activity). */
	private static Class<?> current(TabActivity tabs) throws Exception {
		// Reads the current spec's content intent through two shadows and loads the class it
		// names; a tab whose intent has no component would fail here with an exception.
		Intent content = shadowOf(shadowOf(tabs.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
		return Class.forName(content.getComponent().getClassName());
	}

	/** The screen the tab button opens. */
	private static Class<?> open(TabActivity tabs, int button) throws Exception {
		// Clicks, settles, then reports whichever tab is current, so a click that switched nothing
		// returns the previous tab's class and the assertion fails.
		tabs.findViewById(button).performClick();
		StandIns.settle(100);
		return current(tabs);
	}

	private static int shown(Activity tabs, int dot) {
		return tabs.findViewById(dot).getVisibility();
	}

	private static void notice(int type) {
		// Only the type is set on the message; the settle after posting lets the callbacks run
		// before the caller asserts on the dots.
		IQMessage notice = new IQMessage();
		notice.type = type;
		IQManager.getInstance().postIQ(notice);
		StandIns.settle(50);
	}

	@Test
	public void theUserTabsOpenTheirScreens() throws Exception {
		CommonUserTabhostActivity tabs = tabs(CommonUserTabhostActivity.class, 0);
		// Role 0 opens on the MainActivity tab, and the home button later brings the host back to
		// it.
		assertEquals(MainActivity.class, current(tabs));
		assertEquals(SelfSearchActivity.class, open(tabs, R.id.maintabhost_search));
		assertEquals(SpecialtyListActivity.class, open(tabs, R.id.maintabhost_docotor));
		assertEquals(ExchangeActivity.class, open(tabs, R.id.maintabhost_quanzi));
		assertEquals(MyCinyiActivity.class, open(tabs, R.id.maintabhost_personal));
		// After the personal tab is chosen, its label is checked against an exact ARGB colour, so
		// the selected tab's styling is part of the test.
		assertEquals(0xFF4898F6, ((TextView) tabs.findViewById(R.id.mycinyi_tv)).getCurrentTextColor());
		assertEquals(MainActivity.class, open(tabs, R.id.maintabhost_home));
	}

	@Test
	public void theUserDotsFollowTheImCounters() {
		CommonUserTabhostActivity tabs = tabs(CommonUserTabhostActivity.class, 0);
		assertEquals(View.GONE, shown(tabs, R.id.main_dot));
		assertEquals(View.GONE, shown(tabs, R.id.my_dot));
		// Both dots start hidden; type 4 lights my_dot and type 5 lights main_dot.
		notice(4);
		assertEquals(View.VISIBLE, shown(tabs, R.id.my_dot));
		notice(5);
		assertEquals(View.VISIBLE, shown(tabs, R.id.main_dot));
		// read: the counters are cleared, and the next resume hides the dots again
		ImSettings.setFlag("iq_share_card");
		// onResume is called directly on the instance, so only the activity's own resume code
		// reruns and no lifecycle controller is involved.
		tabs.onResume();
		assertEquals(View.GONE, shown(tabs, R.id.main_dot));
		assertEquals(View.GONE, shown(tabs, R.id.my_dot));
		// The activity was registered as an IQManager callback; removing it keeps later tests'
		// notices from reaching this screen.
		IQManager.getInstance().removeCallBack(tabs);
	}

	@Test
	public void theStaffTabsOpenTheirScreensAndFollowTheInquiryBroadcasts() throws Exception {
		MedicalStuffTabhostActivity tabs = tabs(MedicalStuffTabhostActivity.class, 1);
		// Role 1 opens on DoctorInquiryAcitivity, and the same button ids lead to different
		// screens than in the role 0 test.
		assertEquals(DoctorInquiryAcitivity.class, current(tabs));
		assertEquals(MyInquiryActivity.class, open(tabs, R.id.maintabhost_search));
		assertEquals(InquiryHallActivity.class, open(tabs, R.id.maintabhost_docotor));
		assertEquals(MedicalSettingActivity.class, open(tabs, R.id.maintabhost_personal));
		assertEquals(DoctorInquiryAcitivity.class, open(tabs, R.id.maintabhost_home));
		// Each broadcast action switches the current tab on its own, with no button click;
		// settling lets the receiver run before current() is read.
		app.sendBroadcast(new Intent("com.weltanex.android.app.enter_inquiry_explain"));
		StandIns.settle(100);
		assertEquals(MyInquiryActivity.class, current(tabs));
		app.sendBroadcast(new Intent("com.weltanex.android.app.enter_inquiry_hall"));
		StandIns.settle(100);
		assertEquals(InquiryHallActivity.class, current(tabs));
	}

	@Test
	public void theStaffDotsFollowTheImCounters() {
		// Both forever flags are written false before the activity starts, and all the dot
		// assertions below are made with them in that state.
		SharePreferencesUtil.putBooleanPref(app, SharePreferencesUtil.foreverPrefsName, "medical_auth_show", false);
		SharePreferencesUtil.putBooleanPref(app, SharePreferencesUtil.foreverPrefsName, "medical_credit_show", false);
		MedicalStuffTabhostActivity tabs = tabs(MedicalStuffTabhostActivity.class, 1);
		assertEquals(View.GONE, shown(tabs, R.id.my_dot));
		assertEquals(View.GONE, shown(tabs, R.id.medical_dot));
		assertEquals(View.GONE, shown(tabs, R.id.set_dot));
		// For role 1, type 5 lights medical_dot and type 8 lights set_dot, while my_dot stays
		// hidden until type 4 arrives, so each type lights only its own dot.
		notice(5);
		assertEquals(View.VISIBLE, shown(tabs, R.id.medical_dot));
		notice(8);
		assertEquals(View.VISIBLE, shown(tabs, R.id.set_dot));
		assertEquals(View.GONE, shown(tabs, R.id.my_dot));
		notice(4);
		assertEquals(View.VISIBLE, shown(tabs, R.id.my_dot));
		// entering the inquiries clears the dot once the invitations are read
		ImSettings.setFlag("iq_newinvite");
		app.sendBroadcast(new Intent("com.weltanex.android.app.enter_inquiry"));
		StandIns.settle(100);
		assertEquals(View.GONE, shown(tabs, R.id.medical_dot));
		IQManager.getInstance().removeCallBack(tabs);
	}
}
