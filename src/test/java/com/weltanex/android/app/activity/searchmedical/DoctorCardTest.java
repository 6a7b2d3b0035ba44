/*
 * Tests the doctor's card screen (MedicalInfoActivity) and the comment screens it opens, using
 * Robolectric against the Backend from StandIns.backend(). Each test starts the card with an
 * inquiry id, room id, staff id and a myRole code, and settles after each step that sends a
 * request. It then checks the request text, the views and the next started intent. A test can set
 * the reply for one path with backend.reply before a screen starts. sent() reads only the requests
 * logged after the mark taken in setUp, so traffic from earlier tests is not counted.
 */
package com.weltanex.android.app.activity.searchmedical;

import static com.weltanex.android.app.StandIns.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.weltanex.android.app.R;
import com.weltanex.android.app.StandIns;
import com.weltanex.android.app.util.SharePreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** A doctor's card in an inquiry and its comments. */
@RunWith(RobolectricTestRunner.class)
public class DoctorCardTest {

	/**
	 * Path of the card's staff-info request. Tests match it with its query string, and one test
	 * replaces its reply by this path.
	 */
	private static final String INFO = "api/inquiry/getMedicalStaffInfos";

	private Backend backend;
	/**
	 * Size of the backend's request log when the test began. requestsSince counts from here, so
	 * assertions see only this test's requests.
	 */
	private int mark;

	@Before
	public void setUp() throws Exception {
		backend = StandIns.backend();
		mark = backend.requests().size();
		Context app = RuntimeEnvironment.getApplication();
		SharePreferencesUtil.saveToken(app, "token-1");
		SharePreferencesUtil.deleteNoSameData(app, 42);
	}

	/** The requests this test sent. */
	private String sent() {
		return backend.requestsSince(mark);
	}

	/** The doctor's card as the chat opens it from the doctor's head. */
	private static MedicalInfoActivity card(String myRole) {
		// These four extras are the card's inputs. Each request checked below carries inquiryId=7,
		// roomId=7_x01 or staffUid=501 from them, and myRole decides which actions the card
		// offers.
		MedicalInfoActivity card = StandIns.start(MedicalInfoActivity.class, new Intent().putExtra("inquiryId", 7)
				.putExtra("roomId", "7_x01").putExtra("staffId", 501).putExtra("myRole", myRole));
		// Gives the info and message requests time to go out before callers inspect the views or
		// the request log.
		StandIns.settle(400);
		return card;
	}

	private static Intent started(Activity activity) {
		// Robolectric's getNextStartedActivity removes the intent it returns from the queue and
		// returns null when nothing was started, so each call reads one launch.
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void patientSeesTheDoctorsMessagesAndThanksThem() {
		MedicalInfoActivity card = card("1099");
		// The trailing & ends the staffUid value, so a request for staffUid=5010 would not match.
		assertTrue(sent().contains(INFO + "?inquiryId=7&staffUid=501&"));
		assertTrue(sent().contains("api/inquiry/getHistoricMessagesByStaff?roomId=7_x01&staffUid=501&page=1&rows=20&"));
		assertEquals("Dr. Lee", text(card, R.id.medical_info_name));
		assertEquals("2", text(card, R.id.medical_info_commentcount));
		assertTrue(card.findViewById(R.id.medical_info_thankyouview).isShown());
		assertFalse(card.findViewById(R.id.medical_info_approve).isShown());
		assertEquals(2, ((ListView) card.findViewById(R.id.medical_indo_message_listview)).getAdapter().getCount());

		card.findViewById(R.id.medical_info_thankyouview).performClick();
		StandIns.settle(300);
		// op=0 is what the card sends for a thank-you. The toast is checked only after that
		// request has settled.
		assertTrue(sent().contains("api/inquiry/appreciationToMedicalStaff?inquiryId=7&staffUid=501&op=0&"));
		assertEquals(card.getString(R.string.medical_info_thankyou_ed), ShadowToast.getTextOfLatestToast());

		card.findViewById(R.id.medical_info_headview).performClick();
		Intent profile = started(card);
		assertEquals(MedicalDetailActivity.class.getName(), profile.getComponent().getClassName());
		// The profile opens for the same staff id the card was started with.
		assertEquals(501, profile.getIntExtra("staffId", 0));
	}

	@Test
	public void aVisitorMayNotThank() {
		MedicalInfoActivity card = card("0000");
		card.findViewById(R.id.medical_info_thankyouview).performClick();
		// The refusal toast is checked right after the click, before any settle, so the role check
		// runs on the click itself.
		assertEquals(card.getString(R.string.medical_info_thankyou_error), ShadowToast.getTextOfLatestToast());
		StandIns.settle(200);
		// The settle above gives a thank-you request time to appear before the test asserts that
		// none did.
		assertFalse(sent().contains("appreciationToMedicalStaff"));
	}

	@Test
	public void anUncertifiedColleagueApprovesAndACertifiedOneMayNot() {
		// Replaces the info reply for this test only. Under certification 0 and isApproved 0, the
		// approve button appears for role 0001.
		backend.reply(INFO, "{\"header\":{\"status\":1,\"message\":\"\"},\"content\":{\"staffId\":501,\"name\":\"Dr. Lee\","
				+ "\"staffStatus\":1,\"roleId\":1,\"certification\":0,\"isApproved\":0,\"commentAmount\":2}}");
		MedicalInfoActivity card = card("0001");
		assertTrue(card.findViewById(R.id.medical_info_approve).isShown());
		card.findViewById(R.id.medical_info_approve).performClick();
		StandIns.settle(300);
		assertTrue(sent().contains("api/inquiry/approveOfMedicalStaff?inquiryId=7&staffUid=501&op=0&"));
		assertEquals(card.getString(R.string.medical_info_approve_ed), ShadowToast.getTextOfLatestToast());

		// The card falls back to the backend's usual info reply. Under that reply the card passes
		// certification 1 on to the comment list (see commentsListAndOfferAReply), so this card is
		// for a certified doctor.
		backend.clearReplies();
		// Moving the mark past the first card's requests lets the check below see only this card's
		// traffic. Without it, the first card's approveOfMedicalStaff request would be found.
		mark = backend.requests().size();
		MedicalInfoActivity certified = card("0001");
		certified.findViewById(R.id.medical_info_approve).performClick();
		certified.findViewById(R.id.medical_info_replycomment).performClick();
		StandIns.settle(200);
		assertFalse(sent().contains("approveOfMedicalStaff"));
		// Neither click starts a screen; the comment entry shows the refusal as its hint instead.
		assertNull(started(certified));
		assertEquals(certified.getString(R.string.medical_info_say_comment_error),
				((TextView) certified.findViewById(R.id.medical_info_replycomment)).getHint().toString());
	}

	@Test
	public void commentsListAndOfferAReply() {
		MedicalInfoActivity card = card("0002");
		card.findViewById(R.id.medical_info_medical_commentview).performClick();
		Intent open = started(card);
		assertEquals(1, open.getIntExtra("certification", 0));
		// The comment list is started from the exact intent the card launched, so it gets the
		// extras the card set.
		CommentListActivity comments = StandIns.start(CommentListActivity.class, open);
		StandIns.settle(300);
		assertTrue(sent().contains("api/inquiry/getCommentListByInquiry?inquiryId=7&staffUid=501&page=1&rows=20&"));
		ListView list = (ListView) comments.findViewById(R.id.medical_info_comment_listview);
		assertEquals(2, list.getAdapter().getCount());
		// getView(1, null, list) builds the second row afresh from the adapter instead of reading
		// a laid-out child.
		View second = list.getAdapter().getView(1, null, list);
		assertEquals("Glad it helped.", ((TextView) second.findViewById(R.id.comment_content_2)).getText().toString());

		second.findViewById(R.id.comment_answer).performClick();
		Intent reply = started(comments);
		assertEquals(ReplyCommentActivity.class.getName(), reply.getComponent().getClassName());
		// The second comment's answer button carries replyId 92.
		assertEquals(92, reply.getIntExtra("replyId", 0));
		ReplyCommentActivity replying = StandIns.start(ReplyCommentActivity.class, reply);
		// The separator is a full-width colon followed by a space, so the expected string must
		// keep that exact character.
		assertEquals("Bo： Very clear answer.", text(replying, R.id.reply_comment_old));
	}

	@Test
	public void aDoctorWithoutCommentsShowsTheEmptyText() {
		// totalPage 0 with no comment list is the empty case. The empty text shows and the list is
		// set to GONE, not INVISIBLE.
		backend.reply("api/inquiry/getCommentListByInquiry", "{\"header\":{\"status\":1,\"message\":\"\"},\"content\":{\"totalPage\":0}}");
		CommentListActivity comments = StandIns.start(CommentListActivity.class, new Intent().putExtra("inquiryId", 7).putExtra("staffId", 501));
		StandIns.settle(300);
		assertEquals(View.VISIBLE, comments.findViewById(R.id.medical_info_comment_null).getVisibility());
		assertEquals(View.GONE, comments.findViewById(R.id.medical_info_comment_listview).getVisibility());
	}

	@Test
	public void aCommentIsCountedAndRefusedByTheBlankedCheck() {
		MedicalInfoActivity card = card("1099");
		card.findViewById(R.id.medical_info_replycomment).performClick();
		SayCommentActivity say = StandIns.start(SayCommentActivity.class, started(card));
		// With the text box empty, sending is refused with medical_info_null.
		say.findViewById(R.id.title_right_button).performClick();
		assertEquals(say.getString(R.string.medical_info_null), ShadowToast.getTextOfLatestToast());
		((EditText) say.findViewById(R.id.say_comment_content)).setText("Thank you");
		// The counter shows characters left: 191 is 200 minus the 9 characters of "Thank you".
		assertEquals("191", text(say, R.id.say_comment_bottomtext));
		say.findViewById(R.id.title_right_button).performClick();
		// The non-empty text is still refused with emoji_error; no reply request is sent and the
		// screen stays open.
		assertEquals(say.getString(R.string.emoji_error), ShadowToast.getTextOfLatestToast());
		StandIns.settle(200);
		assertFalse(sent().contains("replyToComment"));
		assertFalse(say.isFinishing());
	}
}
