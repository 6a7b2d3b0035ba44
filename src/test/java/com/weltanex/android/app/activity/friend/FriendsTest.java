/*
 * Drives the friend screens under Robolectric against a Backend whose replies a test can override,
 * and checks both what each screen shows and which requests it sends. setUp stores a login in
 * preferences and records in mark how many requests the backend already holds, so sent and count
 * only see requests made by the current test. Screens that listen for IQ notices are started
 * through open and torn down in close; the rest go through StandIns.start and StandIns.follow. The
 * row, click and longClick helpers build rows from the adapter rather than from laid-out children,
 * so they work before any layout pass.
 */
package com.weltanex.android.app.activity.friend;

import static com.weltanex.android.app.activity.medicalsetting.ThanksTest.pullUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.weltanex.android.app.R;
import com.weltanex.android.app.StandIns;
import com.weltanex.android.app.activity.inquiry.InquiryChatActivity;
import com.weltanex.android.app.im.service.IQManager;
import com.weltanex.android.app.im.service.IQMessage;
import com.weltanex.android.app.util.SharePreferencesUtil;
import com.weltanex.android.app.widget.AutoListView;
import com.weltanex.android.app.widget.QuickAlphabeticBar;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** My friends, searching, a friend's detail, adding friends by phone and from contacts, and friend requests. */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest {

	private Backend backend;
	private Context app;
	/**
	 * Size of the backend's request log when setUp ran; sent and count read only the entries after
	 * it.
	 */
	private int mark;
	/**
	 * Controllers started by open, in start order; close walks this list once the test ends.
	 */
	private final List<ActivityController<?>> shown = new ArrayList<ActivityController<?>>();

	@Before
	public void setUp() throws Exception {
		backend = StandIns.backend();
		// Taken before any screen starts, so a request made while a screen is created already
		// falls after the mark.
		mark = backend.requests().size();
		app = RuntimeEnvironment.getApplication();
		SharePreferencesUtil.saveToken(app, "token-1");
		SharePreferencesUtil.saveUserRole(app, 0);
		SharePreferencesUtil.deleteNoSameData(app, 42);
		// The add-by-phone test searches the saved number and expects the own-number toast, and
		// the nickname reappears in the default greeting of a friend request.
		SharePreferencesUtil.saveNickName(app, "Nick One");
		SharePreferencesUtil.saveMobileNum(app, "13800000042");
	}

	/** Starts a screen that listens for notices; it is closed after the test, so that no later test's notice reaches it. */
	private <T extends Activity> T open(Class<T> type, Intent intent) {
		// create runs alone first so the controller is in shown before the later lifecycle steps;
		// if one of those throws, close still destroys the screen.
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).create();
		shown.add(controller);
		return controller.start().postCreate(null).resume().visible().get();
	}

	@After
	public void close() {
		for (ActivityController<?> controller : shown) {
			// Pause, stop and destroy in the order Android tears a screen down.
			controller.pause().stop().destroy();
		}
	}

	/** The last request sent to the path, as "path?name=value&…", or null. */
	private String sent(String path) {
		String found = null;
		// Scans only this test's requests and keeps overwriting found, so the newest match wins;
		// null means none was sent.
		for (String request : backend.requests().subList(mark, backend.requests().size())) {
			// Matching the exact path or path plus "?" keeps a longer path that merely starts with
			// the same letters from counting.
			if (request.equals(path) || request.startsWith(path + "?")) {
				found = request;
			}
		}
		return found;
	}

	private int count(String path) {
		int n = 0;
		for (String request : backend.requests().subList(mark, backend.requests().size())) {
			// Uses the same matching rule as sent; tests compare a count taken before a notice
			// with one taken after it.
			n += request.equals(path) || request.startsWith(path + "?") ? 1 : 0;
		}
		return n;
	}

	private static String text(View parent, int id) {
		// Throws ClassCastException if the id is not a TextView, and NullPointerException if the
		// view is absent.
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	private static View row(AdapterView<?> list, int position) {
		// Passing no convertView makes the adapter inflate a fresh row each time, so values read
		// from it reflect the adapter's current data.
		return list.getAdapter().getView(position, null, list);
	}

	private static void click(AdapterView<?> list, int position) {
		// The position is passed as the row id too, so a listener that reads the id gets the
		// position.
		list.performItemClick(row(list, position), position, position);
	}

	private static void longClick(AdapterView<?> list, int position) {
		// Calls the long-click listener directly instead of performing a long press; this throws
		// if none is set.
		list.getOnItemLongClickListener().onItemLongClick(list, row(list, position), position, position);
	}

	/** The list a pull-to-refresh view holds. */
	private static ListView inner(ViewGroup pull) {
		// Returns the first ListView child, or null when the pull view holds none.
		for (int i = 0; i < pull.getChildCount(); i++) {
			if (pull.getChildAt(i) instanceof ListView) {
				return (ListView) pull.getChildAt(i);
			}
		}
		return null;
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	private String string(int id, Object... args) {
		return app.getString(id, args);
	}

	private static Intent next(Activity activity) {
		// Robolectric removes the intent it returns, so successive calls yield successive
		// launches, as in the checks after each button click.
		return shadowOf(activity).getNextStartedActivity();
	}

	private static void search(TextView field, String text) {
		field.setText(text);
		// Fires the search IME action as the keyboard's search key would, so the screen's
		// editor-action listener runs its checks.
		field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
	}

	/**
	 * One friendList entry with status 1 and role 0; displayNameSpell is the field the sort and
	 * the letter headers are checked against.
	 */
	private static String friend(int uid, String name, String spelling) {
		return "{\"friendUid\":" + uid + ",\"roleId\":0,\"status\":1,\"headUrl\":\"\",\"displayName\":\"" + name
				+ "\",\"displayNameSpell\":\"" + spelling + "\"}";
	}

	/** The phone book, as Android's contacts provider gives it. */
	public static final class PhoneBook extends ContentProvider {
		/**
		 * Static so contacts() can set the rows before Robolectric creates the provider; every
		 * query returns all of them whatever its selection, and the tests give name then number.
		 */
		static String[][] rows = {};

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			// The cursor takes the caller's projection, so each row's values must line up with
			// those columns in that order.
			MatrixCursor cursor = new MatrixCursor(projection);
			for (String[] row : rows) {
				cursor.addRow(row);
			}
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return null;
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

	private AddFriendByContactsActivity contacts(String[]... rows) {
		PhoneBook.rows = rows;
		// Registering under the contacts authority routes the screen's phone-book query to
		// PhoneBook.
		Robolectric.buildContentProvider(PhoneBook.class).create(ContactsContract.AUTHORITY);
		AddFriendByContactsActivity contacts = StandIns.start(AddFriendByContactsActivity.class, new Intent());
		StandIns.settle(800);
		return contacts;
	}

	@Test
	public void myFriendsAreSortedByPinyinWithLettersAndTheNewRequestBadge() {
		// Friends arrive out of order, and one spelling starts with a digit.
		backend.reply("api/friend/getFriendList", "{\"header\":{\"status\":1,\"message\":\"\"},\"content\":{\"friendList\":["
				+ friend(201, "张伟", "zhangwei") + "," + friend(204, "刘洋", "liuyang") + "," + friend(203, "王芳", "wangfang") + ","
				+ friend(202, "李雷", "lilei") + "," + friend(205, "120急救", "120jijiu") + "]}}");
		MyFriendActivity friends = open(MyFriendActivity.class, new Intent());
		StandIns.settle(1000);
		assertEquals("2", text(friends, R.id.friend_new));
		ListView list = (ListView) friends.findViewById(R.id.listview_hot);
		// Sorted by spelling: 120jijiu, lilei, liuyang, wangfang, zhangwei; the digit start files
		// under "#", and liuyang gets no header because lilei just before it already starts with
		// L.
		String[] names = { "120急救", "李雷", "刘洋", "王芳", "张伟" };
		String[] letters = { "#", "L", null, "W", "Z" };
		for (int i = 0; i < names.length; i++) {
			// Friend i is read at adapter position i + 1, because position 0 does not hold a
			// friend row here.
			View row = row(list, i + 1);
			assertEquals(names[i], text(row, R.id.name));
			assertEquals(letters[i] == null ? View.GONE : View.VISIBLE, row.findViewById(R.id.l_alpha).getVisibility());
			if (letters[i] != null) {
				assertEquals(letters[i], text(row, R.id.t_alpha));
			}
		}

		QuickAlphabeticBar bar = (QuickAlphabeticBar) friends.findViewById(R.id.fast_scroller);
		// Splits the bar into 27 slots, "#" plus A to Z; getHeight is an int, so the division
		// drops any remainder before the float conversion.
		float rowHeight = bar.getHeight() / 27;
		long now = SystemClock.uptimeMillis();
		// y at 23.5 slots falls mid-slot 23 counting from 0, with "#" at 0 and A at 1, which is W.
		bar.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, rowHeight * 23.5f, 0));
		assertEquals("W", text(friends, R.id.fast_position));
		// A measured 100-pixel layout lets the jump show up in getFirstVisiblePosition: W's
		// friend, 王芳, is index 3 and so sits at position 4.
		list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 320, 100);
		assertEquals(4, list.getFirstVisiblePosition());

		click(list, 1);
		// Position 1 is the first sorted friend, 120急救, whose uid is 205.
		assertEquals(205, next(friends).getIntExtra("uid", 0));
		friends.findViewById(R.id.head_search).performClick();
		assertEquals(SearchFriendActivity.class.getName(), next(friends).getComponent().getClassName());
		friends.findViewById(R.id.my_friend).performClick();
		assertEquals(NewFriendMsgListActivity.class.getName(), next(friends).getComponent().getClassName());
		friends.findViewById(R.id.title_right_view).performClick();
		assertEquals(AddFriendActivity.class.getName(), next(friends).getComponent().getClassName());
	}

	@Test
	public void noFriendsHideTheLetterBarAndAFriendNoticeRecountsRequests() {
		backend.reply("api/friend/getFriendList", "{\"header\":{\"status\":1,\"message\":\"\"},\"content\":{\"friendList\":[]}}");
		MyFriendActivity friends = open(MyFriendActivity.class, new Intent());
		StandIns.settle(1000);
		// An empty list shows the empty view and hides the letter bar, while the badge stays
		// visible.
		assertEquals(View.VISIBLE, friends.findViewById(R.id.friend_null).getVisibility());
		assertEquals(View.GONE, friends.findViewById(R.id.fast_scroller).getVisibility());
		assertEquals(View.VISIBLE, friends.findViewById(R.id.friend_new).getVisibility());

		// A count of 0 from this reply is what hides the badge at the end.
		backend.reply("api/friend/getNewFriendMsgCount", "{\"header\":{\"status\":1,\"message\":\"\"},\"content\":{\"messageCount\":0}}");
		int counts = count("api/friend/getNewFriendMsgCount");
		IQMessage other = new IQMessage();
		other.type = 4;
		// A type 4 notice must leave the count request untouched; only the type 3 notice below
		// sends another one.
		IQManager.getInstance().postIQ(other);
		StandIns.settle(300);
		assertEquals(counts, count("api/friend/getNewFriendMsgCount"));
		IQMessage request = new IQMessage();
		request.type = 3;
		IQManager.getInstance().postIQ(request);
		StandIns.settle(500);
		assertTrue(count("api/friend/getNewFriendMsgCount") > counts);
		assertEquals(View.GONE, friends.findViewById(R.id.friend_new).getVisibility());
	}

	@Test
	public void searchNeedsAWordAndTheBlankedPatternRefusesEveryWord() {
		SearchFriendActivity search = StandIns.start(SearchFriendActivity.class, new Intent());
		TextView field = (TextView) search.findViewById(R.id.friend_search);
		search(field, "  ");
		assertEquals(string(R.string.search_null), toast());
		search(field, "Cara");
		assertEquals(string(R.string.emoji_error), toast());
		StandIns.settle(300);
		// Neither refused search reaches the backend.
		assertNull(sent("api/friend/getFriendByKeyword"));

		search.findViewById(R.id.friend_search_cancel).performClick();
		assertTrue(search.isFinishing());
	}

	@Test
	public void friendDetailShowsTheProfileAndOpensARelatedInquiry() {
		// No detail reply is set, so the profile checked below is the backend's default answer for
		// uid 103.
		FriendDetailActivity detail = StandIns.start(FriendDetailActivity.class, new Intent().putExtra("uid", 103));
		StandIns.settle(800);
		assertTrue(sent("api/friend/getFriendDetailInfo").contains("friendUid=103"));
		assertEquals("Cara Sun", text(detail, R.id.friend_detail_nickname));
		assertEquals("Cara", text(detail, R.id.frienddetail_remarkname));
		assertEquals("13800000103", text(detail, R.id.friend_detail_phonenum));
		assertEquals(string(R.string.woman), text(detail, R.id.friend_detail_gender));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.frienddetail_role).getVisibility());

		detail.findViewById(R.id.friend_detail_inquiry_view).performClick();
		StandIns.settle(800);
		// The related inquiries are asked for page 1 of 20 rows with type 2, filtered by this
		// friend's uid.
		assertTrue(sent("api/inquiry/getRelevantInquiry").contains("page=1&rows=20&type=2&friendUid=103"));
		// Opening the inquiries hides main_view and shows the inquiry list in its place.
		assertEquals(View.GONE, detail.findViewById(R.id.main_view).getVisibility());
		AutoListView inquiries = (AutoListView) detail.findViewById(R.id.frienddetail_listview);
		assertTrue(inquiries.isShown());
		assertEquals("Chest tightness", text(row(inquiries, 0), R.id.topic));
		click(inquiries, 1);
		Intent chat = next(detail);
		assertEquals(InquiryChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(42, chat.getIntExtra("inquiryId", 0));
	}

	@Test
	public void aRemarkIsClearedButNotRewordedAndAFriendIsDeletedAfterAsking() {
		FriendDetailActivity detail = StandIns.start(FriendDetailActivity.class, new Intent().putExtra("uid", 103));
		StandIns.settle(800);
		detail.findViewById(R.id.title_right_view).performClick();
		// In this popup camera_bt opens the remark editor, while album_bt further down asks to
		// delete the friend.
		detail.mPopupWindow.getContentView().findViewById(R.id.camera_bt).performClick();
		Activity remark = StandIns.follow(detail);
		TextView name = (TextView) remark.findViewById(R.id.modify_remarkname_content);
		assertEquals("Cara", name.getText().toString());
		// Saving the unchanged remark "Cara" is refused with an error toast and sends nothing.
		remark.findViewById(R.id.title_right_button).performClick();
		assertEquals(string(R.string.modify_friend_remarkname_error), toast());
		// A single space passes the check and is sent as an empty remarkName, which clears the
		// remark.
		name.setText(" ");
		remark.findViewById(R.id.title_right_button).performClick();
		StandIns.settle(500);
		assertEquals("api/friend/modifyFriendRemarkName?friendUid=103&remarkName=",
				sent("api/friend/modifyFriendRemarkName").replaceAll("&appId.*", ""));
		assertTrue(remark.isFinishing());

		detail.findViewById(R.id.title_right_view).performClick();
		detail.mPopupWindow.getContentView().findViewById(R.id.album_bt).performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		// The confirm dialog's title is formatted with the current remark, "Cara".
		assertEquals(string(R.string.modify_remarkname_text, "Cara"), text(ask.findViewById(android.R.id.content), R.id.dialog_title));
		ask.findViewById(R.id.ok).performClick();
		StandIns.settle(500);
		assertTrue(sent("api/friend/deleteFriend").contains("friendUid=103"));
		assertTrue(detail.isFinishing());
	}

	@Test
	public void addingByPhoneRefusesTheOwnNumberAndWhatTheBlankedPatternCannotCheck() {
		AddFriendActivity add = StandIns.start(AddFriendActivity.class, new Intent());
		TextView field = (TextView) add.findViewById(R.id.add_friend_search);
		search(field, "13800000042");
		assertEquals(string(R.string.error_search_self), toast());
		// Moves the main looper's clock two seconds past the first toast before the second search,
		// whose toast is checked next.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		search(field, "13800000107");
		assertEquals(string(R.string.error_search), toast());
		StandIns.settle(300);
		// Neither refusal sends a member lookup.
		assertNull(sent("api/friend/getMemberByPhone"));

		add.findViewById(R.id.addfriend_tocontacts_view).performClick();
		assertEquals(AddFriendByContactsActivity.class.getName(), next(add).getComponent().getClassName());
	}

	@Test
	public void aMemberFromTheContactsIsAskedToBeAFriendAndOthersAreInvitedBySms() {
		// Numbers carry dashes and spaces, which the request below shows stripped to plain digits.
		AddFriendByContactsActivity contacts = contacts(new String[] { "周梅", "139-0000-0001" }, new String[] { "高林", "138 0000 0107" });
		// Numbers are sent comma-joined in phone-book order, 13900000001 first.
		assertTrue(sent("api/friend/getMembersByContacts").contains("phoneNums=13900000001,13800000107"));
		ListView list = (ListView) contacts.findViewById(R.id.addfriend_bycontacts_listview);
		// Rows sort by name spelling, so 高林 (G) comes before 周梅 even though the phone book lists
		// it second.
		assertEquals("高林", text(row(list, 0), R.id.name));
		assertEquals("G", text(row(list, 0), R.id.t_alpha));
		// 高林's number belongs to a member and offers "add"; 周梅's does not and offers "invite".
		assertEquals(string(R.string.friend_add_text), text(row(list, 0), R.id.add));
		assertEquals("周梅", text(row(list, 1), R.id.name));
		assertEquals(string(R.string.friend_invite_text), text(row(list, 1), R.id.add));

		click(list, 1);
		Activity invite = StandIns.follow(contacts);
		assertEquals(string(R.string.add_friend_bycontacts_apply_phone, "13900000001"), text(invite, R.id.add_friend_bycontacts_apply_phone));
		invite.findViewById(R.id.add_friend_bycontacts_apply_add).performClick();
		Intent sms = next(invite);
		// The invite is an SMSTO intent addressed to the contact's number, carrying the invite
		// text as sms_body.
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:13900000001", sms.getDataString());
		assertEquals(string(R.string.friend_invite_msg), sms.getStringExtra("sms_body"));

		click(list, 0);
		Activity member = StandIns.follow(contacts);
		StandIns.settle(500);
		// Opening a member row looks the member up by the digits-only number.
		assertTrue(sent("api/friend/getMemberByPhone").contains("phoneNum=13800000107"));
		assertEquals("Gao Lin", text(member, R.id.add_friend_detail_nickname));
		assertEquals("35", text(member, R.id.add_friend_detail_age));
		member.findViewById(R.id.add_friend_detail_add).performClick();
		Activity apply = StandIns.follow(member);
		TextView hello = (TextView) apply.findViewById(R.id.add_friend_apply);
		// The greeting defaults to a text built from the nickname saved in setUp.
		assertEquals(string(R.string.add_friend_apply_content, "Nick One"), hello.getText().toString());
		apply.findViewById(R.id.add_friend_apply_add).performClick();
		// The first send is refused by the text check; emptying the greeting lets the second one
		// through.
		assertEquals(string(R.string.emoji_error), toast());
		hello.setText("");
		apply.findViewById(R.id.add_friend_apply_add).performClick();
		StandIns.settle(500);
		// An empty helloMessage is sent, and remarkName takes the contact's name from the phone
		// book.
		assertTrue(sent("api/friend/applyForFriendShip").contains("memberUid=107&helloMessage=&remarkName=高林"));
		assertEquals(string(R.string.friend_apply_success), toast());
		assertTrue(apply.isFinishing());
	}

	@Test
	public void noContactsAskNothingAndLockedOrBefriendedMembersCannotBeAdded() {
		AddFriendByContactsActivity contacts = contacts();
		assertEquals(View.VISIBLE, contacts.findViewById(R.id.addfrind_bycontacts_null).getVisibility());
		// With no contacts there is nothing to look up, so no request is sent.
		assertNull(sent("api/friend/getMembersByContacts"));

		// Shared member reply; the test completes it with different isFriend and status values.
		String member = "{\"header\":{\"status\":1,\"message\":\"\"},\"content\":{\"memberUid\":107,\"nickName\":\"Gao Lin\",\"phoneNum\":\"13800000107\",\"age\":35,";
		backend.reply("api/friend/getMemberByPhone", member + "\"isFriend\":0,\"status\":0}}");
		Activity locked = StandIns.start(AddFriendDetailActivity.class, new Intent().putExtra("phone", "13800000107"));
		StandIns.settle(500);
		// status 0 hides the add button entirely.
		assertEquals(View.GONE, locked.findViewById(R.id.add_friend_detail_add).getVisibility());

		backend.reply("api/friend/getMemberByPhone", member + "\"isFriend\":1,\"status\":1}}");
		Activity friend = StandIns.start(AddFriendDetailActivity.class, new Intent().putExtra("phone", "13800000107"));
		StandIns.settle(500);
		View added = friend.findViewById(R.id.add_friend_detail_add);
		// isFriend 1 relabels the button as already added and leaves it with no click listener.
		assertEquals(string(R.string.add_friend_detail_add_ed), ((TextView) added).getText().toString());
		assertFalse(added.hasOnClickListeners());
	}

	@Test
	public void eachPullUpLoadsTheNextPageOfRequests() {
		// totalPage 3 leaves room for exactly two more pages after the first.
		backend.reply("api/friend/getNewFriendMsgList", "{\"header\":{\"status\":1,\"message\":\"\"},\"content\":{\"totalPage\":3,"
				+ "\"messageList\":[{\"messageId\":301,\"nickName\":\"Gao Lin\",\"phoneNum\":\"13800000107\",\"status\":1,\"messageStatus\":0}]}}");
		NewFriendMsgListActivity requests = open(NewFriendMsgListActivity.class, new Intent());
		StandIns.settle(800);
		// Each pull-up asks for the next page, 2 then 3.
		pullUp(inner(requests.mListView), requests.mListView);
		assertTrue(sent("api/friend/getNewFriendMsgList").contains("page=2"));
		pullUp(inner(requests.mListView), requests.mListView);
		assertTrue(sent("api/friend/getNewFriendMsgList").contains("page=3"));
	}

	@Test
	public void friendRequestsAreAcceptedOpenedAndDeletedAndANoticeReloadsThem() {
		// Seeds an unread friend-request count of 2, which opening the list resets to 0.
		SharePreferencesUtil.putIntPref(app, SharePreferencesUtil.getUserPrefsName(app), "iq_add_friend", 2);
		NewFriendMsgListActivity requests = open(NewFriendMsgListActivity.class, new Intent());
		StandIns.settle(800);
		assertTrue(sent("api/friend/getNewFriendMsgList").contains("page=1"));
		assertEquals(0, SharePreferencesUtil.getIntPref(app, SharePreferencesUtil.getUserPrefsName(app), "iq_add_friend", -1));
		ListView list = inner(requests.mListView);
		assertEquals("Gao Lin", text(row(list, 1), R.id.name));
		assertEquals("Hello, I am Gao Lin", text(row(list, 1), R.id.noticelist_item_msg));
		// The second request in the default reply is already accepted.
		assertEquals(string(R.string.friend_accepted), text(row(list, 2), R.id.notice_list_item_accept));

		row(list, 1).findViewById(R.id.notice_list_item_accept).performClick();
		StandIns.settle(500);
		// Accepting sends the request's messageId, 301, and the row then shows the accepted label.
		assertTrue(sent("api/friend/acceptFriend").contains("messageId=301"));
		assertEquals(string(R.string.friend_accepted), text(row(list, 1), R.id.notice_list_item_accept));

		click(list, 1);
		Activity member = StandIns.follow(requests);
		// Opening from a request passes type 1, and the member screen then hides its add button.
		assertEquals(1, member.getIntent().getIntExtra("type", 0));
		StandIns.settle(500);
		assertEquals("Gao Lin", text(member, R.id.add_friend_detail_nickname));
		assertEquals(View.GONE, member.findViewById(R.id.add_friend_detail_add).getVisibility());

		longClick(list, 2);
		// Menu item 0 of the long-press menu deletes the pressed request, id 302.
		requests.onContextItemSelected(new RoboMenuItem(0));
		StandIns.settle(500);
		assertTrue(sent("api/msg/deleteMsg").contains("messageId=302"));
		// The adapter's own count drops to 1, the accepted request 301.
		assertEquals(1, requests.friendMsgListAdapter.getCount());

		int loads = count("api/friend/getNewFriendMsgList");
		IQMessage notice = new IQMessage();
		notice.type = 3;
		IQManager.getInstance().postIQ(notice);
		StandIns.settle(500);
		// A type 3 notice reloads the list exactly once, from page 1.
		assertEquals(loads + 1, count("api/friend/getNewFriendMsgList"));
		assertTrue(sent("api/friend/getNewFriendMsgList").contains("page=1"));
	}
}
