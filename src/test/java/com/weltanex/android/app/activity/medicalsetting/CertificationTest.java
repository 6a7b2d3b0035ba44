/*
 * Exercises the medical staff certification screens. MedicalAuthActivity shows the status from
 * getCertificationStatus, and EditCertificateActivity edits the licence text and photo.
 * EditOtherAuthActivity edits one extra item, and ShowAuthenticationActivity shows one with its
 * photos. setUp saves a token and user role 1 before any screen starts, and notes the request
 * count so sent() covers only this test. Tests that replace the status reply rely on tearDown to
 * load that path's reply from its JSON file again.
 */
package com.weltanex.android.app.activity.medicalsetting;

import static com.weltanex.android.app.StandIns.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.weltanex.android.app.ImageDetailsActivity;
import com.weltanex.android.app.R;
import com.weltanex.android.app.StandIns;
import com.weltanex.android.app.common.CameraHelper;
import com.weltanex.android.app.util.SharePreferencesUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** Certification, editing or showing one certification item. */
@RunWith(RobolectricTestRunner.class)
public class CertificationTest {

	private static final String STATUS = "api/medicalstaff/getCertificationStatus";

	private Backend backend;
	private Context app;
	private int seen;

	@Before
	public void setUp() throws Exception {
		backend = StandIns.backend();
		app = RuntimeEnvironment.getApplication();
		// The screens read the token and role from preferences, so both are set before any
		// activity starts.
		SharePreferencesUtil.saveToken(app, "token-1");
		SharePreferencesUtil.saveUserRole(app, 1);
		seen = backend.requests().size();
	}

	@After
	public void tearDown() throws Exception {
		// Puts back the reply from the file, so a later test sees that reply rather than one a
		// test set here.
		backend.reply(STATUS, new String(Files.readAllBytes(Paths.get("stubs/backend/replies", STATUS + ".json")),
				StandardCharsets.UTF_8));
	}

	/** The requests of this test. */
	private String sent() {
		return backend.requestsSince(seen);
	}

	/** Lets the toast shown last expire, as the app shows one at a time. */
	private static void toastGone() {
		// Two seconds of idling lets the current toast end, so the next check reads a new one.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	private static void setText(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	/**
	 * Builds an accepted status with the name Doctor Lee and certification 2; only reviewStatus
	 * and permission vary.
	 */
	private static String status(int reviewStatus, int permission) {
		return "{\"header\":{\"status\":1,\"message\":\"\"},\"content\":{\"realName\":\"Doctor Lee\","
				+ "\"permission\":" + permission + ",\"reviewStatus\":" + reviewStatus + ",\"certification\":2}}";
	}

	private MedicalAuthActivity auth() {
		MedicalAuthActivity auth = StandIns.start(MedicalAuthActivity.class, new Intent());
		// The 500 ms settle lets the status request be answered before the caller reads the
		// screen.
		StandIns.settle(500);
		return auth;
	}

	private EditCertificateActivity editor() {
		EditCertificateActivity editor = StandIns.start(EditCertificateActivity.class, new Intent());
		StandIns.settle(500);
		return editor;
	}

	private EditOtherAuthActivity item(int type, String content, String urls) {
		return StandIns.start(EditOtherAuthActivity.class,
				new Intent().putExtra("type", type).putExtra("content", content).putExtra("urls", urls));
	}

	/** The doctor takes a photo of the licence (the camera writes the file) and the app uploads it. */
	private static void takePhoto(EditCertificateActivity editor) throws Exception {
		// Grid item 0 opens the popup, and its camera button starts the camera for a result. That
		// result carries no intent, so the three bytes written to CameraHelper.photoPath are the
		// photo the screen takes and uploads.
		GridView grid = (GridView) editor.findViewById(R.id.gridview);
		grid.performItemClick(grid, 0, 0);
		editor.mPopupWindow.getContentView().findViewById(R.id.camera_bt).performClick();
		Intent camera = shadowOf(editor).getNextStartedActivityForResult().intent;
		File photo = new File(CameraHelper.photoPath);
		try (FileOutputStream out = new FileOutputStream(photo)) {
			out.write(new byte[] { 1, 2, 3 });
		}
		shadowOf(editor).receiveResult(camera, Activity.RESULT_OK, null);
		StandIns.settle(500);
	}

	@Test
	public void theDoctorAppliesWithAPhotoOfTheLicence() throws Exception {
		MedicalAuthActivity auth = auth();
		assertEquals("Doctor Lee", text(auth, R.id.name));
		assertEquals("City Hospital", text(auth, R.id.hospital));
		assertEquals("Cardiology", text(auth, R.id.special));
		// With the reply from the file, auth_2 shows and auth_3 stays hidden.
		assertEquals(View.VISIBLE, auth.findViewById(R.id.auth_2).getVisibility());
		assertEquals(View.GONE, auth.findViewById(R.id.auth_3).getVisibility());
		auth.findViewById(R.id.apply_btn).performClick();
		EditCertificateActivity editor = (EditCertificateActivity) StandIns.follow(auth);
		StandIns.settle(500);
		// The editor fills its text and reason from the backend's reply.
		assertEquals("Licence number 12345", text(editor, R.id.content));
		assertEquals("Photo of the licence is missing", text(editor, R.id.reason));

		takePhoto(editor);
		// The text is cleared first: with the loaded text, the submit stops at emoji_error, as
		// certificateTextIsRefusedByTheBlankedPattern shows.
		setText(editor, R.id.content, "");
		editor.findViewById(R.id.title_right_button).performClick();
		StandIns.settle(300);
		// The apply request has an empty qcComment and a qcUrl starting with f, from the upload.
		// sent() doubles as the failure message.
		assertTrue(sent(), sent().contains("api/medicalstaff/applyCertification?qcComment=&qcUrl=f"));
		assertTrue(editor.isFinishing());
	}

	@Test
	public void noApplyWhileUnderReviewOrWithoutPermission() {
		// Review status 1 with permission 1 shows the status view, and apply starts nothing.
		// Review status 3 with permission 0 blocks apply as well.
		backend.reply(STATUS, status(1, 1));
		MedicalAuthActivity auth = auth();
		assertEquals(View.VISIBLE, auth.findViewById(R.id.status).getVisibility());
		auth.findViewById(R.id.apply_btn).performClick();
		assertNull(shadowOf(auth).getNextStartedActivity());

		backend.reply(STATUS, status(3, 0));
		auth = auth();
		auth.findViewById(R.id.apply_btn).performClick();
		assertNull(shadowOf(auth).getNextStartedActivity());
	}

	@Test
	public void certificateTextIsRefusedByTheBlankedPattern() {
		EditCertificateActivity editor = editor();
		editor.findViewById(R.id.title_right_button).performClick();
		StandIns.settle(300);
		assertEquals(app.getString(R.string.emoji_error), ShadowToast.getTextOfLatestToast());
		assertFalse(sent().contains("applyCertification"));
	}

	@Test
	public void leavingAChangedCertificateAsksFirst() {
		EditCertificateActivity editor = editor();
		setText(editor, R.id.content, "");
		// After a change, the back key opens a dialog instead of finishing.
		editor.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(editor.isFinishing());
	}

	@Test
	public void anItemWithPhotosReturnsToItsCaller() {
		// An honor item with urls a|b and empty content is accepted. The result code is the type,
		// and the intent returns urls and content.
		EditOtherAuthActivity item = item(EditOtherAuthActivity.Type_Honor, "", "a|b");
		item.findViewById(R.id.title_right_button).performClick();
		assertEquals(EditOtherAuthActivity.Type_Honor, shadowOf(item).getResultCode());
		assertEquals("a|b", shadowOf(item).getResultIntent().getStringExtra("urls"));
		assertEquals("", shadowOf(item).getResultIntent().getStringExtra("content"));
		assertTrue(item.isFinishing());
	}

	@Test
	public void itemChecks() {
		// A good-at item with nothing entered asks for good_at_judge.
		EditOtherAuthActivity item = item(EditOtherAuthActivity.Type_Good_At, "", null);
		item.findViewById(R.id.title_right_button).performClick();
		assertEquals(app.getString(R.string.good_at_judge), ShadowToast.getTextOfLatestToast());
		// text rests on the blanked pattern
		toastGone();
		setText(item, R.id.content, "Heart surgery");
		item.findViewById(R.id.title_right_button).performClick();
		assertEquals(app.getString(R.string.emoji_error), ShadowToast.getTextOfLatestToast());
		assertFalse(item.isFinishing());

		toastGone();
		// An other-materials item with nothing entered asks for other_materials_judge and stays
		// open.
		item = item(EditOtherAuthActivity.Type_Other, "", null);
		item.findViewById(R.id.title_right_button).performClick();
		assertEquals(app.getString(R.string.other_materials_judge), ShadowToast.getTextOfLatestToast());
		assertFalse(item.isFinishing());

		// Type 0 finishes as soon as it starts.
		assertTrue(item(0, "", null).isFinishing());
	}

	@Test
	public void anItemIsShownWithItsPhotos() {
		ShowAuthenticationActivity show = StandIns.start(ShowAuthenticationActivity.class,
				new Intent().putExtra("title", "Honor").putExtra("content", "Award 2020").putExtra("urls", "a|b"));
		assertEquals("Award 2020", text(show, R.id.content));
		GridView grid = (GridView) show.findViewById(R.id.gridview);
		// The urls a|b give two grid items.
		assertEquals(2, grid.getAdapter().getCount());
		grid.performItemClick(grid, 1, 1);
		Intent details = shadowOf(show).getNextStartedActivity();
		assertEquals(ImageDetailsActivity.class.getName(), details.getComponent().getClassName());
		// Item 1 opens ImageDetailsActivity at index 1. images lists each url after some prefix,
		// with /press and a | after it.
		assertEquals(1, details.getIntExtra("index", 0));
		assertTrue(details.getStringExtra("images").matches(".*a/press\\|.*b/press\\|"));
	}
}
