/*
 * Robolectric tests drive the doctor's home screen, DoctorInquiryAcitivity, by clicking its tiles
 * and checking which screen each one starts, which broadcast is sent, which toast shows and when
 * the notice dot appears. Before each test, setUp signs in with a token, role 1 and uid 201.
 * Started screens are read from the shadow's queue in launch order. The guide launched on a first
 * start must therefore be taken off the queue before a tile's own screen can be checked.
 */
package com.weltanex.android.app.activity.inquirymanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.weltanex.android.app.DoctorGuideActivity;
import com.weltanex.android.app.R;
import com.weltanex.android.app.StandIns;
import com.weltanex.android.app.activity.cinyiinquiry.CinyiInquiryHallActivity;
import com.weltanex.android.app.activity.offline.OfflineHallActivity;
import com.weltanex.android.app.activity.specialistinquiry.SpecialistHallActivity;
import com.weltanex.android.app.activity.tabhost.CommonUserTabhostActivity;
import com.weltanex.android.app.common.AppState;
import com.weltanex.android.app.im.service.IQManager;
import com.weltanex.android.app.im.service.IQMessage;
import com.weltanex.android.app.util.SharePreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DoctorHomeTest {

	private Context app;

	@Before
	public void setUp() throws Exception {
		// The returned backend is not kept, because these tests inspect only screens and never the
		// requests sent.
		StandIns.backend();
		app = RuntimeEnvironment.getApplication();
		SharePreferencesUtil.saveToken(app, "token-1");
		SharePreferencesUtil.saveUserRole(app, 1);
		// The uid goes into the same preferences file that the savers above write to, under the
		// key "uid".
		app.getSharedPreferences(SharePreferencesUtil.prefsName, Context.MODE_PRIVATE).edit().putInt("uid", 201).commit();
	}

	private static String next(Activity from) {
		// getNextStartedActivity removes the intent it returns, so each call yields the next
		// launch. When nothing was started it returns null, and getComponent then throws, which
		// fails the test.
		return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void theTilesOpenTheHallsAndTheUserMode() {
		DoctorInquiryAcitivity home = StandIns.start(DoctorInquiryAcitivity.class, new Intent());
		// the guide shows on the first visit only
		assertEquals(DoctorGuideActivity.class.getName(), next(home));
		home.findViewById(R.id.doctor_item_1).performClick();
		// Tile 1 is checked by the broadcast action sent from the application, not by a started
		// screen.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.anyMatch(sent -> "com.weltanex.android.app.enter_inquiry_hall".equals(sent.getAction())));
		home.findViewById(R.id.doctor_item_2).performClick();
		assertEquals(OfflineHallActivity.class.getName(), next(home));
		// Certification 2 is saved before tile 3 is clicked so that the Cinyi hall opens; the next
		// test shows that level 1 is refused.
		SharePreferencesUtil.saveCertification(app, 2);
		home.findViewById(R.id.doctor_item_3).performClick();
		assertEquals(CinyiInquiryHallActivity.class.getName(), next(home));
		home.findViewById(R.id.doctor_item_4).performClick();
		assertEquals(SpecialistHallActivity.class.getName(), next(home));
		// The flag is set to true first, so the assertion after the click proves that the
		// user-mode tile clears it.
		AppState.isDoctorMode = true;
		home.findViewById(R.id.doctor_enter_user).performClick();
		assertEquals(CommonUserTabhostActivity.class.getName(), next(home));
		assertFalse(AppState.isDoctorMode);

		DoctorInquiryAcitivity again = StandIns.start(DoctorInquiryAcitivity.class, new Intent());
		// Started again in the same test, the new screen launches nothing at all.
		assertEquals(null, shadowOf(again).getNextStartedActivity());
	}

	@Test
	public void theCinyiHallNeedsACertificationAboveTheFirstLevel() {
		SharePreferencesUtil.saveCertification(app, 1);
		DoctorInquiryAcitivity home = StandIns.start(DoctorInquiryAcitivity.class, new Intent());
		// Drains the guide launch, so the null check below sees only what tile 3 started.
		shadowOf(home).getNextStartedActivity();
		home.findViewById(R.id.doctor_item_3).performClick();
		assertEquals(home.getString(R.string.in_cinyiinquiry_no_certification), ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void aNoticeFromTheImServerShowsTheRedDot() {
		DoctorInquiryAcitivity home = StandIns.start(DoctorInquiryAcitivity.class, new Intent());
		assertEquals(View.GONE, home.myDotView.getVisibility());
		IQMessage notice = new IQMessage();
		notice.type = 1;
		// A type 1 IQMessage posted through the IQManager singleton reaches the open screen, and
		// settle(100) gives the main looper time to apply it.
		IQManager.getInstance().postIQ(notice);
		StandIns.settle(100);
		assertEquals(View.VISIBLE, home.myDotView.getVisibility());
		// the counter it raised keeps the dot on the next visit
		assertEquals(View.VISIBLE, StandIns.start(DoctorInquiryAcitivity.class, new Intent()).myDotView.getVisibility());
	}
}
