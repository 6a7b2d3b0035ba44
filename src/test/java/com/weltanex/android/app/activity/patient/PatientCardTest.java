/*
 * Drives the doctor's patient-card screens against a scripted backend: the card list, a card's
 * detail and the screens it opens, the remark editor, the course records, and the record form with
 * its photos. Each test scripts a reply with backend.reply only where it needs data other than the
 * default. It then opens or follows activities and checks both what was drawn and which request
 * paths were sent. setUp notes how many requests the backend already holds, so sent() sees only
 * this test's requests. setUp also stores a token, user role 1 and the value 42, which the detail
 * request later carries as staffUid.
 */
package com.weltanex.android.app.activity.patient;

import static com.weltanex.android.app.StandIns.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.weltanex.android.app.ImageDetailsActivity;
import com.weltanex.android.app.R;
import com.weltanex.android.app.StandIns;
import com.weltanex.android.app.activity.card.RelateConsultActivity;
import com.weltanex.android.app.activity.medicalsetting.MedicalSettingActivity;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.common.CameraHelper;
import com.weltanex.android.app.model.PatientCard;
import com.weltanex.android.app.util.SharePreferencesUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** The doctor's patient cards. */
@RunWith(RobolectricTestRunner.class)
public class PatientCardTest {

	/**
	 * Success header with an empty message, left unclosed on purpose: replies append
	 * ,"content":{...}} to it, and the two closing braces end both the content and the outer
	 * object.
	 */
	private static final String OK = "{\"header\":{\"status\":1,\"message\":\"\"}";

	private Backend backend;
	private Context app;
	/**
	 * Size of the backend's request log when this test began; sent() reads from this index on, so
	 * requests logged earlier cannot satisfy a contains check.
	 */
	private int mark;

	@Before
	public void setUp() throws Exception {
		backend = StandIns.backend();
		// Taken before anything is opened, so the first requests of the screens under test fall
		// after the mark.
		mark = backend.requests().size();
		app = RuntimeEnvironment.getApplication();
		SharePreferencesUtil.saveToken(app, "token-1");
		SharePreferencesUtil.saveUserRole(app, 1);
		SharePreferencesUtil.deleteNoSameData(app, 42);
	}

	/** The requests this test sent. */
	private String sent() {
		return backend.requestsSince(mark);
	}

	/**
	 * Starts the activity with the intent and settles 500 so its first requests are answered and
	 * drawn before the caller checks the screen.
	 */
	private static <T extends Activity> T open(Class<T> type, Intent intent) {
		T activity = StandIns.start(type, intent);
		StandIns.settle(500);
		return activity;
	}

	/**
	 * Pops the next activity the given one started and fails unless its component class is the
	 * given type. Each call consumes one started intent, so calls must follow the taps in the same
	 * order. The intent is returned so its extras can be checked.
	 */
	private static Intent started(Activity from, Class<?> type) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		return next;
	}

	/**
	 * Builds the row fresh from the adapter with no recycled view, so it shows the adapter's data
	 * for that position whether or not the row is laid out on screen.
	 */
	private static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	private PatientCardInfoActivity detail() {
		// The card id travels as the string extra patientCard.
		return open(PatientCardInfoActivity.class, new Intent().putExtra("patientCard", "21"));
	}

	@Test
	public void patientCardsAreListedAndOpenTheirDetail() {
		// Goes from medical settings to the card list, checks the first page request (page 1, type
		// 0, 50 rows), then opens the first card with the default replies.
		MedicalSettingActivity setting = StandIns.start(MedicalSettingActivity.class, new Intent());
		setting.findViewById(R.id.medicalsetting_patient_view).performClick();
		PatientManageActivity manage = (PatientManageActivity) StandIns.follow(setting);
		StandIns.settle(500);
		assertTrue(sent().contains("api/patient/getPatientCardList?page=1&type=0&rows=50"));
		ListView list = (ListView) manage.findViewById(R.id.patient_manage_list);
		assertEquals(View.VISIBLE, list.getVisibility());
		// Row 1 is the second card of the default list.
		assertEquals("Aunt Qian", ((TextView) row(list, 1).findViewById(R.id.my_card)).getText().toString());
		list.performItemClick(row(list, 0), 0, 0);
		PatientCardInfoActivity info = (PatientCardInfoActivity) StandIns.follow(manage);
		StandIns.settle(500);
		// The detail request pairs the tapped card's id 21 with the 42 stored in setUp.
		assertTrue(sent().contains("api/patient/getPatientCardDetail?cardId=21&staffUid=42"));
		assertEquals("Zhao Lei", text(info, R.id.card_name));
		assertEquals("52", text(info, R.id.age));
	}

	@Test
	public void moreCardsLoadPageByPageAndNoneShowsTheEmptyView() {
		// totalPage 2 with one card on page 1 means a second page exists, so onLoad asks for page
		// 2.
		backend.reply("api/patient/getPatientCardList", OK + ",\"content\":{\"totalPage\":2,\"cardList\":"
				+ "[{\"cardId\":\"21\",\"cardName\":\"Zhao Lei\",\"remarkName\":\"\",\"cardStatus\":1,\"gender\":1}]}}");
		PatientManageActivity manage = open(PatientManageActivity.class, new Intent());
		manage.onLoad();
		StandIns.settle(500);
		assertTrue(sent().contains("api/patient/getPatientCardList?page=2&type=0&rows=50"));

		// Zero pages and an empty list: the freshly opened list screen shows its empty view and
		// hides the list.
		backend.reply("api/patient/getPatientCardList", OK + ",\"content\":{\"totalPage\":0,\"cardList\":[]}}");
		PatientManageActivity none = open(PatientManageActivity.class, new Intent());
		assertEquals(View.VISIBLE, none.findViewById(R.id.empty_patient_view).getVisibility());
		assertEquals(View.GONE, none.findViewById(R.id.patient_manage_list).getVisibility());
	}

	@Test
	public void theDetailLinksOnAndUnfollowsItsCard() {
		PatientCardInfoActivity info = detail();
		// With the default detail the share view stays hidden; a stopped card shows it with the
		// have_stop text instead.
		assertEquals(View.GONE, info.findViewById(R.id.share).getVisibility());
		info.findViewById(R.id.consult_now).performClick();
		assertEquals("21", started(info, AddPatientRecordActivity.class).getStringExtra("cardId"));
		info.findViewById(R.id.base_patient_lay).performClick();
		assertEquals("21", started(info, PatientRecordActivity.class).getStringExtra("cardId"));
		info.findViewById(R.id.consult_lay).performClick();
		// The card's consults are opened with type 4.
		assertEquals(4, started(info, RelateConsultActivity.class).getIntExtra("type", 0));

		// The title's right view opens a popup whose album_bt entry unfollows. The dialog's ok
		// button confirms, after which the request carries op=0 and the detail finishes.
		info.findViewById(R.id.title_right_view).performClick();
		info.mPopupWindow.getContentView().findViewById(R.id.album_bt).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		StandIns.settle(500);
		assertTrue(sent().contains("api/patient/updatePatientCardAttention?op=0&cardId=21"));
		assertEquals("Unfollowed", ShadowToast.getTextOfLatestToast());
		assertTrue(info.isFinishing());
	}

	@Test
	public void aCardWhoseDetailFailedToLoadOpensNothing() {
		// Status 0 and no content: the detail never loads, so none of the three taps below starts
		// an activity, and the screen stays open.
		backend.reply("api/patient/getPatientCardDetail", "{\"header\":{\"status\":0,\"message\":\"\"}}");
		PatientCardInfoActivity info = detail();
		info.findViewById(R.id.consult_now).performClick();
		info.findViewById(R.id.base_info_lay).performClick();
		info.findViewById(R.id.consult_lay).performClick();
		assertNull(shadowOf(info).getNextStartedActivity());
		assertFalse(info.isFinishing());
	}

	@Test
	public void aStoppedPatientCardTakesNoRecord() {
		// cardStatus 0 marks the card stopped, and consult_now then opens nothing.
		backend.reply("api/patient/getPatientCardDetail", OK + ",\"content\":{\"cardName\":\"Qian Na\",\"cardStatus\":0}}");
		PatientCardInfoActivity info = detail();
		assertEquals(app.getString(R.string.have_stop), text(info, R.id.share));
		info.findViewById(R.id.consult_now).performClick();
		assertNull(shadowOf(info).getNextStartedActivity());
	}

	@Test
	public void theRemarkIsChangedAndCarriedBackToTheDetail() {
		PatientCardInfoActivity info = detail();
		info.findViewById(R.id.base_info_lay).performClick();
		// Started for a result; the intent is kept so the base info's result can be handed back to
		// the detail at the end.
		ShadowActivity.IntentForResult baseStart = shadowOf(info).getNextStartedActivityForResult();
		PatientCardBaseInfoActivity base = open(PatientCardBaseInfoActivity.class, baseStart.intent);
		assertEquals("175", text(base, R.id.height));
		assertEquals(app.getString(R.string.man), text(base, R.id.gender));

		base.findViewById(R.id.remark_name_lay).performClick();
		ShadowActivity.IntentForResult modifyStart = shadowOf(base).getNextStartedActivityForResult();
		ModifyPatientardActivity modify = open(ModifyPatientardActivity.class, modifyStart.intent);
		TextView input = (TextView) modify.findViewById(R.id.content_one);
		input.setText("Uncle Zhao from the third floor");
		// The input keeps 20 characters at most: the 31-character text is cut to its first 20.
		assertEquals(20, input.length());
		// The surrounding spaces do not reach the backend: both the request and the shown remark
		// read Uncle Zhao.
		input.setText(" Uncle Zhao ");
		modify.findViewById(R.id.title_right_button).performClick();
		StandIns.settle(500);
		assertTrue(sent().contains("api/patient/modifyPatientCardRemarkName?cardId=21&remarkName=Uncle Zhao"));
		assertTrue(modify.isFinishing());

		// Results are delivered by hand in order. The editor's result goes to the base info; then
		// the back key makes the base info set its own result, which is delivered to the detail.
		shadowOf(base).receiveResult(modifyStart.intent, shadowOf(modify).getResultCode(), shadowOf(modify).getResultIntent());
		assertEquals("Uncle Zhao", text(base, R.id.remark_name));
		base.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shadowOf(info).receiveResult(baseStart.intent, shadowOf(base).getResultCode(), shadowOf(base).getResultIntent());
		assertEquals(View.VISIBLE, info.findViewById(R.id.remark).getVisibility());
		assertEquals("Uncle Zhao", text(info, R.id.remark));
	}

	@Test
	public void recordsAreShownAndDeletedInEditMode() {
		PatientRecordActivity records = open(PatientRecordActivity.class, new Intent().putExtra("cardId", "21"));
		// Records are asked 7 per page.
		assertTrue(sent().contains("api/patient/getPatientRecord?cardId=21&page=1&rows=7"));
		ListView list = (ListView) records.findViewById(R.id.patient_record_list);
		assertEquals(View.VISIBLE, records.findViewById(R.id.title_right_button).getVisibility());
		// The second photo of the first record opens the viewer at index 1. The viewer receives
		// every photo of that record, each as the download url plus file id plus /press, each
		// ended by a pipe.
		row(list, 0).findViewById(R.id.record_img_2).performClick();
		Intent photos = started(records, ImageDetailsActivity.class);
		assertEquals(1, photos.getIntExtra("index", 0));
		assertEquals(AppConfig.fileDownloadUrl + "f1/press|" + AppConfig.fileDownloadUrl + "f2/press|",
				photos.getStringExtra("images"));

		// Edit mode turns the title button into the finish text and shows each row's delete icon.
		records.findViewById(R.id.title_right_button).performClick();
		assertEquals(app.getString(R.string.text_finish), text(records, R.id.title_right_button));
		View second = row(list, 1).findViewById(R.id.patient_delete_img);
		assertEquals(View.VISIBLE, second.getVisibility());
		// Deleting the second row sends its recordId 52 and toasts success; row 0 still reads the
		// first record's text.
		second.performClick();
		StandIns.settle(500);
		assertTrue(sent().contains("api/patient/deleteCourseRecord?recordId=52"));
		assertEquals(app.getString(R.string.patient_delete_success_msg), ShadowToast.getTextOfLatestToast());
		assertEquals("Blood pressure checked",
				((TextView) row(list, 0).findViewById(R.id.patient_content)).getText().toString());
	}

	@Test
	public void aCardWithoutRecordsShowsTheEmptyView() {
		// No pages and no records: the empty view shows and the edit button is gone.
		backend.reply("api/patient/getPatientRecord", OK + ",\"content\":{\"totalPage\":0,\"recordList\":[]}}");
		PatientRecordActivity records = open(PatientRecordActivity.class, new Intent().putExtra("cardId", "21"));
		assertEquals(View.VISIBLE, records.findViewById(R.id.empty_patient_view).getVisibility());
		assertEquals(View.GONE, records.findViewById(R.id.title_right_button).getVisibility());
	}

	/** Taps the grid's add tile and picks the given source in the popup. */
	private static void addPhoto(AddPatientRecordActivity add, int source) {
		// The add tile is the grid's last cell, at count - 1; with one photo taken the count is 2,
		// so the tile sits at position 1.
		GridView grid = (GridView) add.findViewById(R.id.gridview);
		int last = grid.getAdapter().getCount() - 1;
		grid.performItemClick(grid.getAdapter().getView(last, null, grid), last, last);
		add.mPopupWindow.getContentView().findViewById(source).performClick();
	}

	/** The camera as the device has it: it writes the photo where it was asked to and answers OK. */
	private static void takePhoto(AddPatientRecordActivity add) throws Exception {
		addPhoto(add, R.id.camera_bt);
		ShadowActivity.IntentForResult camera = shadowOf(add).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// Writes three bytes at CameraHelper.photoPath and then answers RESULT_OK with no data
		// intent, so the photo reaches the form only through that file.
		FileOutputStream out = new FileOutputStream(CameraHelper.photoPath);
		out.write(new byte[] { 1, 2, 3 });
		out.close();
		shadowOf(add).receiveResult(camera.intent, Activity.RESULT_OK, null);
		// 800 gives the photo's upload time to be answered before the grid is checked.
		StandIns.settle(800);
	}

	/** The device's gallery: one picture, found by its content address. */
	public static final class Gallery extends ContentProvider {
		/**
		 * Path that every query returns; set before the provider is registered.
		 */
		static String picture;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Any query, whatever its uri, selection or order, answers one row with only the DATA
			// column holding picture.
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			cursor.addRow(new Object[] { picture });
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return "image/png";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void aRecordTakesUpToFourPhotosAndStopsAtTheBlankedTextRule() throws Exception {
		AddPatientRecordActivity add = open(AddPatientRecordActivity.class, new Intent().putExtra("cardId", "21"));
		GridView grid = (GridView) add.findViewById(R.id.gridview);
		takePhoto(add);
		assertTrue(sent().contains("fms/weltanexFile/appUploadFile"));
		// One photo taken: the grid holds that photo plus the add tile.
		assertEquals(2, grid.getAdapter().getCount());
		takePhoto(add);
		takePhoto(add);

		File picture = new File(app.getFilesDir(), "gallery.png");
		Files.write(picture.toPath(), new byte[] { 4, 5, 6 });
		Gallery.picture = picture.getPath();
		// Registered under MediaStore.AUTHORITY, so resolving the picked media uri below reaches
		// Gallery.
		Robolectric.buildContentProvider(Gallery.class).create(MediaStore.AUTHORITY);
		addPhoto(add, R.id.album_bt);
		ShadowActivity.IntentForResult pick = shadowOf(add).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		shadowOf(add).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7")));
		StandIns.settle(800);
		// four photos and no add tile left
		assertEquals(4, grid.getAdapter().getCount());
		// The fourth cell is a photo with its delete control, not the add tile.
		assertEquals(View.VISIBLE, grid.getAdapter().getView(3, null, grid).findViewById(R.id.delete).getVisibility());

		// With no text the form refuses with patient_add_record_null; with text it refuses with
		// emoji_error, and no createPatientRecord request goes out.
		add.findViewById(R.id.title_right_button).performClick();
		assertEquals(app.getString(R.string.patient_add_record_null), ShadowToast.getTextOfLatestToast());
		((TextView) add.findViewById(R.id.feedback_content)).setText("Blood pressure normal");
		add.findViewById(R.id.title_right_button).performClick();
		// util/StringUtil's text pattern (isBlankOrMatches) is blanked: every record text is refused
		assertEquals(app.getString(R.string.emoji_error), ShadowToast.getTextOfLatestToast());
		StandIns.settle(300);
		assertFalse(sent().contains("api/patient/createPatientRecord"));
	}
}
