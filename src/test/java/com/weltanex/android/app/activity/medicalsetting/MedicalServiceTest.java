/*
 * Exercises the doctor's service settings screen and its single-field editor against a backend
 * that records each request URL. Each test stores a token and user role 1, starts a screen, lets
 * it settle, then checks both the views and the requests sent since the test began. editor() and
 * save() drive the editor directly through its extras and its content field. Two tests point
 * AppConfig.apiBaseUrl at a "down/" path under the backend, and then expect the fallback
 * behaviour: the given price shown with no range, and the switch turned back.
 */
package com.weltanex.android.app.activity.medicalsetting;

import static com.weltanex.android.app.StandIns.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.weltanex.android.app.GuideActivity;
import com.weltanex.android.app.R;
import com.weltanex.android.app.StandIns;
import com.weltanex.android.app.activity.card.ModifyCardActivity;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.util.SharePreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** Service settings: prices, limit, invitation, and the price and video ranges. */
@RunWith(RobolectricTestRunner.class)
public class MedicalServiceTest {

	private Backend backend;
	private Context app;
	/**
	 * Number of requests the backend had recorded before this test, so requests() can skip traffic
	 * from earlier tests.
	 */
	private int seen;

	@Before
	public void setUp() throws Exception {
		backend = StandIns.backend();
		app = RuntimeEnvironment.getApplication();
		SharePreferencesUtil.saveToken(app, "token-1");
		SharePreferencesUtil.saveUserRole(app, 1);
		// Taken after the preferences are written and before any screen starts, so every request a
		// screen sends lies past this index.
		seen = backend.requests().size();
	}

	/** The requests of this test. */
	private String requests() {
		// Slices from seen to the current end and renders it with List.toString, so checks are
		// substring tests on one "[a, b]" string; with 3 earlier requests and 2 new ones, only the
		// 2 new ones appear.
		return backend.requests().subList(seen, backend.requests().size()).toString();
	}

	private ModifyServiceActivity editor(String key, String value) {
		// "key" picks the field being edited ("price" or "video" here) and "value" its starting
		// text; "limit" is fixed at "10", which the price save echoes back as serviceLimit=10.
		ModifyServiceActivity editor = StandIns.start(ModifyServiceActivity.class, new Intent()
				.putExtra("key", key).putExtra("value", value).putExtra("limit", "10").putExtra("title", "t"));
		StandIns.settle(300);
		return editor;
	}

	private void save(ModifyServiceActivity editor, String value) {
		((TextView) editor.findViewById(R.id.modifyservice_main_content)).setText(value);
		// The title's right button is the editor's save action; the value must be in the content
		// field before the click.
		editor.findViewById(R.id.title_right_button).performClick();
		StandIns.settle(300);
	}

	@Test
	public void theServiceShowsItsPricesAndSavesANewPrice() {
		MedicalServiceActivity service = StandIns.start(MedicalServiceActivity.class, new Intent());
		StandIns.settle(500);
		// The three values come from the backend's settings reply: service price 30, limit 10,
		// video price 50.
		assertEquals("30", text(service, R.id.medicalsetting_service_price));
		assertEquals("10", text(service, R.id.medicalsetting_service_limit));
		assertEquals("50", text(service, R.id.medicalsetting_video_price));
		CheckBox invitation = (CheckBox) service.findViewById(R.id.medicalsetting_service_invitation_status);
		assertTrue(invitation.isChecked());
		// Starting the screen also launches GuideActivity, so that intent is taken off the
		// started-activity queue here; otherwise the limit row's getNextStartedActivity below
		// would return it instead.
		assertEquals(GuideActivity.class.getName(), shadowOf(service).getNextStartedActivity().getComponent().getClassName());
		invitation.performClick();
		StandIns.settle(300);
		// The click unchecks the box, so the request carries isAccept=0; the trailing "&" makes
		// the match exact rather than a prefix such as 01.
		assertTrue(requests().contains("api/doctor/isAcceptInvitation?isAccept=0&"));

		service.findViewById(R.id.medicalsetting_service_limit_lay).performClick();
		Intent limit = shadowOf(service).getNextStartedActivity();
		assertEquals(ModifyCardActivity.class.getName(), limit.getComponent().getClassName());
		// The limit row hands the current service price, "30", to ModifyCardActivity.
		assertEquals("30", limit.getStringExtra("price"));

		service.findViewById(R.id.medicalsetting_service_price_lay).performClick();
		ModifyServiceActivity editor = (ModifyServiceActivity) StandIns.follow(service);
		StandIns.settle(300);
		assertEquals("30", text(editor, R.id.modifyservice_main_content));
		// The price editor shows the allowed range 10-100 under the field.
		assertTrue(text(editor, R.id.modifyservice_main_bottom).contains("10-100"));
		save(editor, "60");
		// The new price goes out together with the unchanged limit 10, and the editor closes after
		// saving.
		assertTrue(requests().contains("api/medicalstaff/modifyServicePrice?servicePrice=60&serviceLimit=10&"));
		assertTrue(editor.isFinishing());
	}

	@Test
	public void aVideoPriceOutsideItsRangeIsRefused() {
		ModifyServiceActivity editor = editor("video", "50");
		assertEquals("50", text(editor, R.id.modifyservice_main_content));
		// 300 is above the video maximum of 200, 10 below the minimum of 20, and a single space
		// counts as empty; each gets its own toast and none of the three sends modifyVideoPrice.
		save(editor, "300");
		assertEquals(app.getString(R.string.medical_service_top, 200), ShadowToast.getTextOfLatestToast());
		save(editor, "10");
		assertEquals(app.getString(R.string.medical_service_lower, 20), ShadowToast.getTextOfLatestToast());
		save(editor, " ");
		assertEquals(app.getString(R.string.medicalsetting_service_price_null), ShadowToast.getTextOfLatestToast());
		assertFalse(requests().contains("api/medicalstaff/modifyVideoPrice?"));
		save(editor, "80");
		assertTrue(requests().contains("api/medicalstaff/modifyVideoPrice?servicePriceVideo=80&"));
		assertTrue(editor.isFinishing());
	}

	@Test
	public void withoutTheRangeTheEditorShowsTheGivenPrice() {
		// Switched before the editor starts, so its range lookup fails: the content keeps the
		// passed "45" and the range line is hidden.
		AppConfig.apiBaseUrl = backend.baseUrl() + "down/";
		ModifyServiceActivity editor = editor("price", "45");
		assertEquals("45", text(editor, R.id.modifyservice_main_content));
		assertEquals(View.GONE, editor.findViewById(R.id.modifyservice_main_bottom).getVisibility());
	}

	@Test
	public void aFailedInvitationChangeTurnsTheSwitchBack() {
		MedicalServiceActivity service = StandIns.start(MedicalServiceActivity.class, new Intent());
		StandIns.settle(500);
		// Switched only after the settings have loaded, so the initial load succeeds and only the
		// invitation call fails.
		AppConfig.apiBaseUrl = backend.baseUrl() + "down/";
		CheckBox invitation = (CheckBox) service.findViewById(R.id.medicalsetting_service_invitation_status);
		invitation.performClick();
		StandIns.settle(500);
		// The click had unchecked the box; finding it checked again shows the screen restored it
		// after the failure.
		assertTrue(invitation.isChecked());
		// turning the switch back sends nothing more
		assertEquals(1, requests().split("isAcceptInvitation\\?").length - 1);
	}
}
