/*
 * Robolectric tests cover the doctor's side: the room hall, creating a room with a head picture
 * and specialties, the summary editor, the league notice board, its detail and search screens, and
 * applying to join. The class also holds the static helpers that CinyiBrowseTest imports. loggedIn
 * writes the token, role, certification and uid into shared preferences, and the other helpers
 * read a TextView's text, collect row names, click a freshly built row and pop the next started
 * intent. As in the browse tests, setUp records the backend's request count so sent() sees only
 * this test's requests, and backend.reply overrides one path's answer before the screen that
 * fetches it starts.
 */
package com.weltanex.android.app.activity.cinyiinquiry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.weltanex.android.app.R;
import com.weltanex.android.app.StandIns;
import com.weltanex.android.app.common.CameraHelper;
import com.weltanex.android.app.util.SharePreferencesUtil;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** The doctor's room hall, creating a room, the league board and applying to join. */
@RunWith(RobolectricTestRunner.class)
public class CinyiHallTest {

	private Backend backend;
	private int mark;

	@Before
	public void setUp() throws Exception {
		backend = StandIns.backend();
		mark = backend.requests().size();
		// The doctor login here is uid 201 with role 1 and certification 3.
		loggedIn(201, 1, 3);
	}

	/** A doctor signed in with the given uid, role and certification level. */
	static void loggedIn(int uid, int role, int certification) {
		// All values go into the application's preferences before any screen starts, so each
		// screen sees this user as logged in.
		Context app = RuntimeEnvironment.getApplication();
		SharePreferencesUtil.saveToken(app, "token-1");
		SharePreferencesUtil.saveUserRole(app, role);
		SharePreferencesUtil.saveCertification(app, certification);
		// The uid is put under key "uid" in the prefsName file and committed synchronously, so it
		// is stored before the next screen reads it.
		app.getSharedPreferences(SharePreferencesUtil.prefsName, Context.MODE_PRIVATE).edit().putInt("uid", uid).commit();
	}

	private String sent() {
		return backend.requestsSince(mark);
	}

	static String text(Activity screen, int id) {
		// Casts without a check, so an id that is missing or not a TextView fails with an
		// exception rather than an assertion.
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The texts a list's rows show. */
	static List<String> shown(ListView list) {
		List<String> texts = new ArrayList<String>();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Each row is built fresh with a null convertView. Rows lacking an R.id.name TextView,
			// such as a load-more row, are left out of the result.
			View row = adapter.getView(i, null, list);
			if (row != null && row.findViewById(R.id.name) instanceof TextView) {
				texts.add(((TextView) row.findViewById(R.id.name)).getText().toString());
			}
		}
		return texts;
	}

	static void clickRow(ListView list, int position) {
		// Passes a newly built row view, with the position used for both position and id, as a
		// real tap would supply a view.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	static Intent next(Activity from) {
		// Robolectric returns the oldest started intent not yet taken and removes it, or null when
		// none is left; assertNull(next(...)) therefore means nothing was started.
		return shadowOf(from).getNextStartedActivity();
	}

	private CinyiInquiryHallActivity hall() {
		CinyiInquiryHallActivity hall = StandIns.start(CinyiInquiryHallActivity.class, new Intent());
		StandIns.settle(400);
		return hall;
	}

	@Test
	public void hallListsCreatedAndJoinedRoomsAndARowOpensTheRoom() {
		CinyiInquiryHallActivity hall = hall();
		// Only the path is checked, not its parameters.
		assertTrue(sent().contains("api/cinyiroom/getCinyiRoomListOfHall?"));
		assertEquals(View.VISIBLE, hall.findViewById(R.id.cinyiinquiry_hall_create_view).getVisibility());
		ListView created = (ListView) hall.findViewById(R.id.cinyiinquiry_hall_create_listview);
		ListView joined = (ListView) hall.findViewById(R.id.cinyiinquiry_hall_join_listview);
		assertEquals("[Heart Room]", shown(created).toString());
		assertEquals("[Child Care Room, Bone Room]", shown(joined).toString());

		// Joined row 0 is "Child Care Room" with roomId 12. Note that the hall passes the name
		// under "name", where the patient list uses "roomName".
		clickRow(joined, 0);
		Intent room = next(hall);
		assertEquals(CinyiInquiryInfoActivity.class.getName(), room.getComponent().getClassName());
		assertEquals(12, room.getIntExtra("roomId", 0));
		assertEquals("Child Care Room", room.getStringExtra("name"));
	}

	@Test
	public void anEmptyListHidesItsSection() {
		// Empty created and joined lists must hide both hall sections.
		backend.reply("api/cinyiroom/getCinyiRoomListOfHall",
				"{\"header\":{\"status\":1,\"message\":\"\"},\"content\":{\"createdList\":[],\"joinedList\":[]}}");
		CinyiInquiryHallActivity hall = hall();
		assertEquals(View.GONE, hall.findViewById(R.id.cinyiinquiry_hall_create_view).getVisibility());
		assertEquals(View.GONE, hall.findViewById(R.id.cinyiinquiry_hall_join_view).getVisibility());
	}

	@Test
	public void theCreateScreenOpensOnlyWithTheServersGoAhead() throws Exception {
		// A header status of 0 refuses creation, and the toast shows the server's message word for
		// word.
		backend.reply("api/cinyiroom/canCreateCinyiRoom", "{\"header\":{\"status\":0,\"message\":\"You may create one room only\"}}");
		CinyiInquiryHallActivity hall = hall();
		hall.findViewById(R.id.title_right_button).performClick();
		StandIns.settle(300);
		assertTrue(sent().contains("api/cinyiroom/canCreateCinyiRoom?"));
		assertEquals("You may create one room only", ShadowToast.getTextOfLatestToast());
		assertNull(next(hall));

		// After StandIns.backend() is called again, the same click opens the create screen, so the
		// refusing reply no longer applies.
		StandIns.backend();
		hall.findViewById(R.id.title_right_button).performClick();
		StandIns.settle(300);
		assertEquals(CreateCinyiInquiryRoomActivity.class.getName(), next(hall).getComponent().getClassName());
	}

	/** Takes a photo for the room's head picture and gives back the crop, as the camera and crop screens would. */
	private static void takeHeadPicture(CreateCinyiInquiryRoomActivity create) throws Exception {
		// The head image opens a popup whose camera button starts an image-capture request for a
		// result.
		create.findViewById(R.id.create_cinyiinquiry_room_headimg).performClick();
		create.mPopupWindow.getContentView().findViewById(R.id.camera_bt).performClick();
		ShadowActivity.IntentForResult camera = shadowOf(create).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// The capture result is delivered only after CameraHelper.photoPath holds a file, here
		// three bytes.
		FileOutputStream out = new FileOutputStream(CameraHelper.photoPath);
		out.write(new byte[] {1, 2, 3});
		out.close();
		shadowOf(create).receiveResult(camera.intent, Activity.RESULT_OK, null);
		// The camera result leads to a crop request. Its result carries a 30 by 30 bitmap under
		// "data", and 800 ms of settling lets the upload finish.
		ShadowActivity.IntentForResult crop = shadowOf(create).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		Bitmap cropped = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);
		shadowOf(create).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		StandIns.settle(800);
	}

	@Test
	public void aNewRoomGetsAHeadPictureAndSpecialtiesAndTheNameCheckRefusesItsName() throws Exception {
		CreateCinyiInquiryRoomActivity create = StandIns.start(CreateCinyiInquiryRoomActivity.class, new Intent());
		// Finishing before a head picture exists shows create_cinyiinquiry_room_headimg_null.
		create.findViewById(R.id.title_right_button).performClick();
		assertEquals(create.getString(R.string.create_cinyiinquiry_room_headimg_null), ShadowToast.getTextOfLatestToast());

		takeHeadPicture(create);
		assertTrue(sent().contains(Backend.UPLOAD_PATH));
		// After the upload the screen keeps the returned file id, "f" followed by digits. The next
		// refusal is about the missing name.
		assertTrue(create.fileId.matches("f\\d+"));
		create.findViewById(R.id.title_right_button).performClick();
		assertEquals(create.getString(R.string.create_cinyiinquiry_room_name_null), ShadowToast.getTextOfLatestToast());

		// up to three specialties are picked on their own screen
		create.findViewById(R.id.create_cinyiinquiry_room_specialty_view).performClick();
		SelectSpecialtyActivity select = (SelectSpecialtyActivity) StandIns.follow(create);
		ListView specialties = (ListView) select.findViewById(R.id.select_specialty_listview);
		// Four rows are tapped, but only three may be chosen, so the fourth shows
		// cinyiinquiry_specialty_choose and the title reads "(3/3)" with the complete label.
		for (int row : new int[] {1, 2, 3, 5}) {
			specialties.getAdapter().getView(row, null, specialties).findViewById(R.id.l_detail).performClick();
		}
		assertEquals(select.getString(R.string.cinyiinquiry_specialty_choose), ShadowToast.getTextOfLatestToast());
		assertEquals("(3/3)" + select.getString(R.string.complete), text(select, R.id.title_right_button));
		select.findViewById(R.id.title_right_button).performClick();
		// The select screen's result code and intent are delivered back to the create screen by
		// hand, matched to the request it started.
		shadowOf(create).receiveResult(shadowOf(create).getNextStartedActivityForResult().intent,
				shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
		// The chosen specialties come back joined by commas, three names in all.
		assertEquals(3, text(create, R.id.create_cinyiinquiry_room_specialty).split(",").length);

		// the name rule rests on a blanked pattern, so it refuses every name, here and at the name check
		((EditText) create.findViewById(R.id.create_cinyiinquiry_room_name)).setText("Heart Room");
		create.findViewById(R.id.title_right_button).performClick();
		assertEquals(create.getString(R.string.emoji_error), ShadowToast.getTextOfLatestToast());
		create.findViewById(R.id.create_cinyiinquiry_room_check).performClick();
		assertEquals(create.getString(R.string.emoji_error), ShadowToast.getTextOfLatestToast());
		// Because both checks refuse the name locally, neither checkCinyiRoomName nor
		// createCinyiRoom is requested.
		assertFalse(sent().contains("api/cinyiroom/checkCinyiRoomName"));
		assertFalse(sent().contains("api/cinyiroom/createCinyiRoom"));
	}

	@Test
	public void theSummaryEditorCountsDownAndRefusesBlankAndUncheckedText() {
		EditorCinyiSummaryActivity editor = StandIns.start(EditorCinyiSummaryActivity.class, new Intent());
		// The counter starts at 200 and counts down by the text length: "We answer heart
		// questions" has 25 characters, so 200 - 25 = 175.
		assertEquals("200", text(editor, R.id.cinyisummary_main_bottomtext));
		editor.findViewById(R.id.title_right_button).performClick();
		// Blank content is refused with create_cinyiinquiry_room_summary_null before the text
		// check runs.
		assertEquals(editor.getString(R.string.create_cinyiinquiry_room_summary_null), ShadowToast.getTextOfLatestToast());
		editor.mContent.setText("We answer heart questions");
		assertEquals("175", text(editor, R.id.cinyisummary_main_bottomtext));
		editor.findViewById(R.id.title_right_button).performClick();
		assertEquals(editor.getString(R.string.emoji_error), ShadowToast.getTextOfLatestToast());
		// After a refusal the editor stays open.
		assertFalse(editor.isFinishing());
	}

	private LeagueListActivity leagueBoard() {
		CinyiInquiryHallActivity hall = hall();
		// The hall's league view opens the notice board, and 800 ms of settling lets its first
		// page arrive.
		hall.findViewById(R.id.cinyiinquiry_hall_league_view).performClick();
		LeagueListActivity board = (LeagueListActivity) StandIns.follow(hall);
		StandIns.settle(800);
		return board;
	}

	@Test
	public void theLeagueBoardOpensARoomsNoticeOnceTheRoomIsOpen() {
		LeagueListActivity board = leagueBoard();
		// The board asks for page 1 with 20 rows, and the default reply fills two notices.
		assertTrue(sent().contains("api/cinyiroom/getNoticeListofCinyiRooms?page=1&rows=20"));
		ListView notices = board.leagueListView;
		assertEquals(2, notices.getAdapter().getCount());

		// Row 1 belongs to room 12. The click checks that room's status first, and only an open
		// status leads on to the detail screen, which fetches the notice info.
		clickRow(notices, 1);
		StandIns.settle(300);
		assertTrue(sent().contains("api/cinyiroom/getCinyiRoomStatus?roomId=12"));
		LeagueListDetailActivity detail = (LeagueListDetailActivity) StandIns.follow(board);
		StandIns.settle(300);
		assertTrue(sent().contains("api/cinyiroom/getNoticeInfoofCinyiRoom?roomId=12"));
		assertEquals("Child Care Room", text(detail, R.id.name));
		assertEquals("We welcome nurses", text(detail, R.id.league));
		assertEquals("Dr. Chen", text(detail, R.id.cinyiinquiry_leader));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.specialty_1).getVisibility());
		// A doctor who is not yet a member sees join_to on the bottom button.
		assertEquals(detail.getString(R.string.join_to), text(detail, R.id.bottom_inquiry));

		// not yet a member: the bottom button leads to the application
		detail.findViewById(R.id.bottom_inquiry).performClick();
		StandIns.settle(300);
		Intent apply = next(detail);
		assertEquals(ApplyCinyiRoomActivity.class.getName(), apply.getComponent().getClassName());
		assertEquals(12, apply.getIntExtra("roomId", 0));
	}

	@Test
	public void aClosedRoomsNoticeDoesNotOpen() {
		// Status 0 from the status check shows league_tip_msg2 and opens nothing.
		backend.reply("api/cinyiroom/getCinyiRoomStatus", "{\"header\":{\"status\":1,\"message\":\"\"},\"content\":{\"status\":0}}");
		LeagueListActivity board = leagueBoard();
		clickRow(board.leagueListView, 0);
		StandIns.settle(300);
		assertEquals(board.getString(R.string.league_tip_msg2), ShadowToast.getTextOfLatestToast());
		assertNull(next(board));
	}

	@Test
	public void aMembersNoticeOpensTheRoomItself() {
		// With myRole "11" in the notice reply the bottom button reads
		// cinyiinquiry_add_bootom_join and opens the room itself, named by roomTitle.
		backend.reply("api/cinyiroom/getNoticeInfoofCinyiRoom", "{\"header\":{\"status\":1,\"message\":\"\"},\"content\":"
				+ "{\"roomTitle\":\"Child Care Room\",\"memberCount\":6,\"myRole\":\"11\",\"timestamp\":1500000000000}}");
		LeagueListDetailActivity detail = StandIns.start(LeagueListDetailActivity.class, new Intent().putExtra("roomId", 12));
		StandIns.settle(300);
		assertEquals(detail.getString(R.string.cinyiinquiry_add_bootom_join), text(detail, R.id.bottom_inquiry));
		detail.findViewById(R.id.bottom_inquiry).performClick();
		StandIns.settle(300);
		Intent room = next(detail);
		assertEquals(CinyiInquiryInfoActivity.class.getName(), room.getComponent().getClassName());
		assertEquals(12, room.getIntExtra("roomId", 0));
		assertEquals("Child Care Room", room.getStringExtra("name"));
	}

	@Test
	public void theBoardIsSearchedByKeyword() {
		LeagueListActivity board = leagueBoard();
		board.findViewById(R.id.title_right_view).performClick();
		SearchCinyLeaugeActivity search = (SearchCinyLeaugeActivity) StandIns.follow(board);
		// With no text typed, search_cancel simply closes the search screen.
		search.findViewById(R.id.search_cancel).performClick();
		assertTrue(search.isFinishing());

		search = StandIns.start(SearchCinyLeaugeActivity.class, new Intent());
		search.mContent.setText("   ");
		search.searchData();
		assertEquals(search.getString(R.string.cinyiinquiry_list_search_hint), ShadowToast.getTextOfLatestToast());
		search.mContent.setText("nurse");
		// Once text is typed, the same button shows the search label and runs the search.
		assertEquals(search.getString(R.string.cinyiinquiry_list_search), text(search, R.id.search_cancel));
		search.findViewById(R.id.search_cancel).performClick();
		StandIns.settle(300);
		assertTrue(sent().contains("api/cinyiroom/searchCinyiRoomNotice?keyword=nurse&page=1&rows=20"));
		ListView found = (ListView) search.findViewById(R.id.hallListview);
		assertEquals(1, found.getAdapter().getCount());
		// a pull down asks for the results again
		long now = SystemClock.uptimeMillis();
		// A drag from y 10 down to 800 and release is a pull long enough to set off the refresh.
		search.refreshLayout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		search.refreshLayout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, 400, 0));
		search.refreshLayout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, 800, 0));
		search.refreshLayout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 800, 0));
		StandIns.settle(300);
		// Splitting on the request text and subtracting one counts its occurrences. A count of 2
		// means the first search and the refresh each asked for page 1 again.
		assertEquals(2, sent().split("searchCinyiRoomNotice\\?keyword=nurse&page=1").length - 1);
		clickRow(found, 0);
		Intent detail = next(search);
		assertEquals(LeagueListDetailActivity.class.getName(), detail.getComponent().getClassName());
		// Row 0 of the results opens the notice detail for roomId 12.
		assertEquals(12, detail.getIntExtra("roomId", 0));
	}

	@Test
	public void anApplicationNeedsAReasonAndTheTextCheckRefusesIt() {
		ApplyCinyiRoomActivity apply = StandIns.start(ApplyCinyiRoomActivity.class, new Intent().putExtra("roomId", 12));
		apply.findViewById(R.id.title_right_button).performClick();
		// Submitting with no reason shows cinyiinquiry_apply_reason_no_null.
		assertEquals(apply.getString(R.string.cinyiinquiry_apply_reason_no_null), ShadowToast.getTextOfLatestToast());
		apply.reasonInput.setText("I am a nurse");
		assertEquals("38", text(apply, R.id.txtLimit));
		// the text check rests on a blanked pattern, so it refuses every reason
		apply.findViewById(R.id.title_right_button).performClick();
		assertEquals(apply.getString(R.string.emoji_error), ShadowToast.getTextOfLatestToast());
		// Because the reason is refused locally, applyJoinCinyiRoom is never requested.
		assertFalse(sent().contains("api/cinyiroom/applyJoinCinyiRoom"));
	}
}
