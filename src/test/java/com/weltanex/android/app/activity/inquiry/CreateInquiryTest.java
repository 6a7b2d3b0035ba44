/*
 * Drives the inquiry-creation form and its sub-screens (card choice, new card, friend invitation
 * and doctor count) under Robolectric against the Backend. setUp marks the request log, logs in
 * user 101 through InquiryChatTest.loggedIn and clears SpeechRecognizer.heardText, so dictation
 * yields text only when a test sets it. sent returns the requests made since the mark as one
 * string that tests search with contains. returnResult carries a finished sub-screen's result back
 * to the screen that launched it.
 */
package com.weltanex.android.app.activity.inquiry;

import static com.weltanex.android.app.StandIns.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.iflytek.cloud.SpeechRecognizer;
import com.weltanex.android.app.R;
import com.weltanex.android.app.StandIns;
import com.weltanex.android.app.model.MyFriend;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class CreateInquiryTest {

	private Backend backend;
	/**
	 * Request-log size at setUp; requestsSince reads only what came after it.
	 */
	private int mark;

	@Before
	public void setUp() throws Exception {
		backend = StandIns.backend();
		mark = backend.requests().size();
		InquiryChatTest.loggedIn(101, 0);
		// Reset on every test so text heard in one test cannot fill another test's form.
		SpeechRecognizer.heardText = null;
	}

	private String sent() {
		return backend.requestsSince(mark);
	}

	private CreateInquiryActivity openCreate() {
		CreateInquiryActivity create = StandIns.start(CreateInquiryActivity.class, new Intent());
		StandIns.settle(800);
		return create;
	}

	/** Gives the result the given screen set to the screen that started it for a result, as Android would. */
	private static void returnResult(Activity from, Activity to) {
		// Takes the caller's next started-for-result intent, so it must be the one that launched
		// from; the result code and intent are read from the finished screen.
		Intent started = shadowOf(to).getNextStartedActivityForResult().intent;
		shadowOf(to).receiveResult(started, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}

	/** Takes a photo with the camera from the add cell that the photo grid shows. */
	private static void takePhoto(CreateInquiryActivity create) throws Exception {
		GridView grid = create.mImgGridView;
		// The add cell is always the last grid item, so its position is size - 1; with no photo
		// yet that is 0.
		int add = create.mImgList.size() - 1;
		grid.performItemClick(grid.getChildAt(add), add, add);
		create.mPhotoWindow.getContentView().findViewById(R.id.camera_bt).performClick();
		Intent camera = shadowOf(create).getNextStartedActivityForResult().intent;
		Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// Writes three bytes to the file the camera intent names, so the screen finds a photo
		// there when RESULT_OK comes back.
		Files.write(new File(output.getPath()).toPath(), new byte[] {1, 2, 3});
		shadowOf(create).receiveResult(camera, Activity.RESULT_OK, new Intent());
		StandIns.settle(600);
	}

	@Test
	public void theFormPresetsACardMatchesTheSpecialtyAndTheTextCheckRefusesTheSend() {
		CreateInquiryActivity create = openCreate();
		// The form presets one card by asking for page 1 with one row, type 3.
		assertTrue(sent().contains("api/card/getCardList?page=1&rows=1&type=3"));
		assertEquals("Lin Hua", text(create, R.id.send_inquiry_cardname));
		// This count has a space before the unit; the fallback count below has none.
		assertEquals("4 " + create.getString(R.string.count_unit), text(create, R.id.send_inquiry_count));

		create.mContent.setText("Chest pain when climbing stairs");
		StandIns.settle(500);
		// The match request carries the typed text and gender 1, and its answer sets both the
		// label and specialtyId 101.
		assertTrue(sent().contains("api/recommend/getMatchSpecialty?text=Chest pain when climbing stairs&gender=1"));
		assertEquals("Cardiology", text(create, R.id.send_inquiry_specialty));
		assertEquals(101, create.specialtyId);

		// the text check rests on a blanked pattern, so it refuses every text
		create.findViewById(R.id.title_right_view).performClick();
		assertEquals(create.getString(R.string.emoji_error), ShadowToast.getTextOfLatestToast());
		assertFalse(sent().contains("api/inquiry/createInquiry"));
	}

	@Test
	public void anInquiryToADoctorKeepsTheDoctorsSpecialty() {
		CreateInquiryActivity create = StandIns.start(CreateInquiryActivity.class, new Intent().putExtra("staffId", 201)
				.putExtra("doctorname", "Dr Lee").putExtra("hospital", "City Hospital").putExtra("specialty", "Neurology"));
		StandIns.settle(500);
		assertEquals("Dr Lee", text(create, R.id.name));
		assertEquals("Neurology", text(create, R.id.send_inquiry_specialty));
		create.mContent.setText("Numb fingers every morning");
		create.findViewById(R.id.send_inquiry_specialty_view).performClick();
		StandIns.settle(300);
		// An inquiry aimed at a doctor keeps the doctor's specialty: tapping the field neither
		// asks for a match nor opens the picker.
		assertFalse(sent().contains("api/recommend/getMatchSpecialty"));
		assertEquals(null, create.mPopupWindow);
		// past the specialty check, the text check refuses
		create.findViewById(R.id.title_right_view).performClick();
		assertEquals(create.getString(R.string.emoji_error), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void withoutTheServersCountsSixStaffAreShown() {
		// A status of 0 from initConfig makes the form fall back to 6 staff.
		backend.reply("api/common/initConfig", "{\"header\":{\"status\":0,\"message\":\"\"}}");
		CreateInquiryActivity create = openCreate();
		assertEquals("6" + create.getString(R.string.count_unit), text(create, R.id.send_inquiry_count));
	}

	@Test
	public void aBlankTextOrAnUnknownSpecialtyIsRefused() {
		CreateInquiryActivity create = openCreate();
		create.findViewById(R.id.title_right_view).performClick();
		// Checks run in order: empty text first, then a missing specialty.
		assertEquals(create.getString(R.string.send_inquiry_null), ShadowToast.getTextOfLatestToast());
		create.mContent.setText("Chest pain when climbing stairs");
		create.findViewById(R.id.title_right_view).performClick();
		assertEquals(create.getString(R.string.send_inquiry_specialty_null), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aUserWithoutACardIsAskedToChooseOne() {
		// An empty card list leaves no card, and sending then asks the user to choose one.
		backend.reply("api/card/getCardList", "{\"header\":{\"status\":1,\"message\":\"\"},\"content\":{\"totalPage\":0,\"cardList\":[]}}");
		CreateInquiryActivity create = openCreate();
		create.mContent.setText("Chest pain when climbing stairs");
		create.findViewById(R.id.title_right_view).performClick();
		assertEquals(create.getString(R.string.send_inquiry_select_card), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theSpecialtyIsPickedOnTheTwoWheels() {
		CreateInquiryActivity create = openCreate();
		create.findViewById(R.id.send_inquiry_specialty_view).performClick();
		// Index 1 on the first wheel fills the second wheel; its item 1 belongs to parent 2, as
		// the last check shows.
		create.mSpecialtyOneLevel.setCurrentItem(1);
		create.mSpecialtyTwoLevel.setCurrentItem(1);
		create.mPopupWindow.getContentView().findViewById(R.id.btn_confirm).performClick();
		assertEquals(create.specialtyTwoList.get(1).getSpecialtyName(), text(create, R.id.send_inquiry_specialty));
		assertEquals(create.specialtyTwoList.get(1).getSpecialtyID(), create.specialtyId);
		assertEquals(2, create.specialtyTwoList.get(1).parent_id);
	}

	@Test
	public void photosAreUploadedUpToFour() throws Exception {
		CreateInquiryActivity create = openCreate();
		takePhoto(create);
		assertTrue(sent().contains(Backend.UPLOAD_PATH));
		// After one photo the list holds the photo plus the add cell, and only the add cell is
		// marked selected.
		assertEquals(2, create.mImgList.size());
		// After upload the photo's path is replaced by a name matching "f" and digits.
		assertTrue(create.mImgList.get(0).path.matches("f\\d+"));
		assertTrue(create.mImgList.get(1).selected);
		takePhoto(create);
		// the grid shows both photos and the add cell
		assertEquals(3, create.mImgGridView.getChildCount());
		assertTrue(create.mImgGridView.getChildAt(2).findViewById(R.id.delete).getVisibility() != View.VISIBLE);
		for (int i = 0; i < 2; i++) {
			takePhoto(create);
		}
		// four photos and no add cell left
		assertEquals(4, create.mImgList.size());
		// At four photos the last entry is a photo, not selected, so no add cell remains.
		assertFalse(create.mImgList.get(3).selected);
	}

	@Test
	public void dictationWritesTheHeardTextIntoTheInquiry() {
		// Set before the form opens, so the dictation button returns this text.
		SpeechRecognizer.heardText = "I have had a fever since Monday";
		CreateInquiryActivity create = openCreate();
		create.findViewById(R.id.send_inquiry_sound).performClick();
		StandIns.settle(300);
		assertEquals("I have had a fever since Monday", create.mContent.getText().toString());
	}

	@Test
	public void aCardIsChosenFromTheList() {
		CreateInquiryActivity create = openCreate();
		create.findViewById(R.id.send_inquiry_card_view).performClick();
		SelectCardActivity select = (SelectCardActivity) StandIns.follow(create);
		StandIns.settle(500);
		// The chooser asks for page 1 of type 3 cards with no row limit.
		assertTrue(sent().contains("api/card/getCardList?page=1&type=3"));
		ListView cards = (ListView) select.findViewById(R.id.send_inquiry_listview);
		assertTrue(InquiryChatTest.shown(cards).contains("Mother"));
		cards.performItemClick(cards.getAdapter().getView(1, null, cards), 1, 1);
		assertTrue(select.isFinishing());
		returnResult(select, create);
		assertEquals("Lin Mei", text(create, R.id.send_inquiry_cardname));
		// Age and gender are joined by two spaces.
		assertEquals("58  " + create.getString(R.string.woman), text(create, R.id.send_inquiry_card));
	}

	@Test
	public void aNewCardNeedsANameAndTheNameCheckRefusesIt() {
		CreateInquiryActivity create = openCreate();
		create.findViewById(R.id.send_inquiry_card_view).performClick();
		SelectCardActivity select = (SelectCardActivity) StandIns.follow(create);
		select.findViewById(R.id.send_inquiry_create).performClick();
		CreateCardActivity card = (CreateCardActivity) StandIns.follow(select);
		card.findViewById(R.id.title_right_button).performClick();
		// An empty name is refused first, naming the missing field.
		assertEquals(card.getString(R.string.please_input) + card.getString(R.string.card_name), ShadowToast.getTextOfLatestToast());
		// a toast stays two seconds, and none other shows meanwhile
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		((EditText) card.findViewById(R.id.card_name)).setText("Lin Tao");
		card.findViewById(R.id.title_right_button).performClick();
		// the name rule rests on a blanked pattern, so it refuses every name
		assertEquals(card.getString(R.string.input_corrent) + card.getString(R.string.card_name), ShadowToast.getTextOfLatestToast());
		assertFalse(sent().contains("api/card/createCard"));
	}

	@Test
	public void friendsAreInvitedUpToTheMaximum() {
		CreateInquiryActivity create = openCreate();
		create.findViewById(R.id.send_inquiry_friend_view).performClick();
		InquiryaddFriendActivity add = (InquiryaddFriendActivity) StandIns.follow(create);
		StandIns.settle(500);
		assertTrue(sent().contains("api/friend/getFriendList"));
		ListView friends = (ListView) add.findViewById(R.id.listview_hot);
		// the friend whose account is not active is left out
		assertEquals(4, friends.getAdapter().getCount());
		// Four boxes are checked, but only three stay selected; the title reads 3 of 3.
		for (int i = 0; i < 4; i++) {
			((CheckBox) friends.getAdapter().getView(i, null, friends).findViewById(R.id.inquiry_addfriend)).performClick();
		}
		assertEquals(3, add.imgList.size());
		assertEquals(add.getString(R.string.send_inquiry_friend_complete, 3, 3), text(add, R.id.title_right_button));
		add.findViewById(R.id.title_right_button).performClick();
		returnResult(add, create);
		List<Integer> uids = new ArrayList<Integer>();
		for (MyFriend friend : create.mFriendCheckedList) {
			uids.add(friend.friendUid);
		}
		// mFriendIds is the checked friends' uids joined by commas, in checked order.
		assertEquals(uids.get(0) + "," + uids.get(1) + "," + uids.get(2), create.mFriendIds);
		assertEquals(View.VISIBLE, create.findViewById(R.id.friend_three).getVisibility());
	}

	@Test
	public void aFriendWithoutANameSpellingIsListedToo() {
		backend.reply("api/friend/getFriendList", "{\"header\":{\"status\":1,\"message\":\"\"},\"content\":{\"friendList\":["
				+ "{\"friendUid\":102,\"roleId\":0,\"status\":1,\"headUrl\":\"\",\"displayName\":\"Ben Zhou\",\"displayNameSpell\":\"benzhou\"},"
				+ "{\"friendUid\":107,\"roleId\":0,\"status\":1,\"headUrl\":\"\",\"displayName\":\"Gu\",\"displayNameSpell\":\"\"}]}}");
		CreateInquiryActivity create = openCreate();
		create.findViewById(R.id.send_inquiry_friend_view).performClick();
		InquiryaddFriendActivity add = (InquiryaddFriendActivity) StandIns.follow(create);
		StandIns.settle(500);
		ListView friends = (ListView) add.findViewById(R.id.listview_hot);
		// A blank displayNameSpell does not drop the friend from the list.
		assertEquals(2, friends.getAdapter().getCount());
	}

	@Test
	public void theDoctorCountIsChangedWithinOneToFive() {
		CreateInquiryActivity create = openCreate();
		create.findViewById(R.id.send_inquiry_count_view).performClick();
		InquiryCountActivity count = (InquiryCountActivity) StandIns.follow(create);
		// The screen opens with 2 doctors.
		assertEquals("2", text(count, R.id.doctor));
		count.findViewById(R.id.doctorLay).performClick();
		ModifyCountActivity modify = (ModifyCountActivity) StandIns.follow(count);
		EditText input = (EditText) modify.findViewById(R.id.content_one);
		// 0 lies outside 1 to 5 and is refused with the limit toast.
		input.setText("0");
		modify.findViewById(R.id.title_right_button).performClick();
		assertEquals(modify.getString(R.string.count_limit), ShadowToast.getTextOfLatestToast());
		input.setText("5");
		modify.findViewById(R.id.title_right_button).performClick();
		returnResult(modify, count);
		assertEquals("5", text(count, R.id.doctor));
		count.findViewById(R.id.title_right_button).performClick();
		returnResult(count, create);
		// The form showed 4 with 2 doctors, so the other part is 2; 5 doctors give 7.
		assertEquals("7 " + create.getString(R.string.count_unit), text(create, R.id.send_inquiry_count));
	}
}
