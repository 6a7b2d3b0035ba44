/*
 * Robolectric tests that drive the offline consultation screens: the create form, the budget,
 * address and card pickers, the doctor's hall, the demand detail and the paid invitation. Each
 * test opens a screen through StandIns, clicks its views and checks the shown text, the toasts,
 * the started intents and the request log of a Backend whose answers can be replaced per path with
 * reply before the screen opens. setUp stores the log's size in mark, so sent() sees only the
 * current test's requests. until and settle let asynchronous answers arrive before an assertion.
 * Screens opened for a result are reached with StandIns.follow, and their result is handed back
 * with returnResult.
 */
package com.weltanex.android.app.activity.offline;

import static com.weltanex.android.app.StandIns.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iflytek.cloud.SpeechRecognizer;
import com.weltanex.android.app.GuideActivity;
import com.weltanex.android.app.R;
import com.weltanex.android.app.StandIns;
import com.weltanex.android.app.activity.inquiry.InquiryChatActivity;
import com.weltanex.android.app.activity.inquiry.InquiryaddFriendActivity;
import com.weltanex.android.app.activity.inquiry.SelectCardActivity;
import com.weltanex.android.app.activity.inquirymanage.DoctorInquiryAcitivity;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.util.SharePreferencesUtil;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class OfflineTest {

	/** The offline card list: the first card carries a contact in Guangzhou. */
	private static final String CARDS = "{\"header\":{\"status\":1,\"message\":\"\"},\"content\":{\"totalPage\":1,\"cardList\":["
			+ "{\"cardId\":\"11\",\"cardName\":\"Lin Hua\",\"cardStatus\":1,\"gender\":1,\"ageStr\":\"30\",\"isMine\":1,"
			+ "\"contactUserName\":\"Lin Hua\",\"contactTelephone\":\"13800000001\",\"contactCityParentNo\":\"440000\","
			+ "\"contactCityNo\":\"440100\",\"contactDetailAddress\":\"12 West Street\"},"
			+ "{\"cardId\":\"12\",\"cardName\":\"Lin Mei\",\"cardStatus\":1,\"gender\":0,\"ageStr\":\"58\",\"isMine\":0,"
			+ "\"contactUserName\":\"Lin Mei\",\"contactTelephone\":\"13800000002\",\"contactCityParentNo\":\"0\","
			+ "\"contactCityNo\":\"110000\",\"contactDetailAddress\":\"3 North Lane\"}]}}";

	/**
	 * Set fresh in every setUp; reply on it changes what the screens get back.
	 */
	private Backend backend;
	/**
	 * Index into the request log; sent() returns only the requests after it, and the hall test
	 * moves it to isolate its second visit.
	 */
	private int mark;

	@Before
	public void setUp() throws Exception {
		backend = StandIns.backend();
		// Taken after the backend is obtained, so requests logged before this test are never
		// matched by sent().contains.
		mark = backend.requests().size();
		// Role 0 is the default; tests for the doctor's side call loggedIn(1), which overwrites
		// it.
		loggedIn(0);
		// Cleared so a recognised sentence cannot carry over between tests; only the first test
		// sets one, for the sound button to read.
		SpeechRecognizer.heardText = null;
	}

	/**
	 * Writes the token, the role and uid 101 into the app's shared preferences; commit writes at
	 * once, so a screen started on the next line already reads them.
	 */
	private static void loggedIn(int role) {
		Context app = RuntimeEnvironment.getApplication();
		SharePreferencesUtil.saveToken(app, "token-1");
		SharePreferencesUtil.saveUserRole(app, role);
		app.getSharedPreferences(SharePreferencesUtil.prefsName, Context.MODE_PRIVATE).edit().putInt("uid", 101).commit();
	}

	/**
	 * One string of all requests since mark, so checks match a path and query with contains.
	 */
	private String sent() {
		return backend.requestsSince(mark);
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Gives the result the given screen set to the screen that started it for a result, as Android would. */
	private static void returnResult(Activity from, Activity to) {
		Intent started = shadowOf(to).getNextStartedActivityForResult().intent;
		shadowOf(to).receiveResult(started, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}

	/** Lets the app run until the condition holds (at most five seconds): a cold start answers slowly. */
	private static void until(BooleanSupplier done) {
		// At most 100 rounds of 50 ms, which is the five-second cap; it returns quietly when the
		// time runs out, so callers assert the condition again afterwards.
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			StandIns.settle(50);
		}
	}

	/**
	 * The popup most recently shown anywhere in the app: the date picker, the city wheels or the
	 * refund reasons.
	 */
	private static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Confirms the date picker's first day and hour. */
	private static void pickDate() {
		// Clicks confirm on whatever popup is latest, so the caller must have opened the date
		// picker just before.
		popup().getContentView().findViewById(R.id.btn_confirm).performClick();
	}

	private CreateOfflineInquiryActivity openForm() {
		CreateOfflineInquiryActivity form = StandIns.start(CreateOfflineInquiryActivity.class, new Intent());
		// the card list is asked for before the staff counts
		until(() -> form.mDoctor > 0);
		// The extra 200 ms lets the remaining queued UI work run before the caller asserts.
		StandIns.settle(200);
		return form;
	}

	/** Sets the budget through the budget screen, which the server checks. */
	private void budget(Activity from, String typed) {
		// The caller's click must have started the budget screen for a result; follow returns that
		// new screen.
		BudgetActivity budget = (BudgetActivity) StandIns.follow(from);
		budget.mContent.setText(typed);
		budget.findViewById(R.id.title_right_button).performClick();
		until(budget::isFinishing);
		// Repeated after the wait, so a budget the server refuses fails here and not later in
		// returnResult.
		assertTrue(budget.isFinishing());
		returnResult(budget, from);
	}

	@Test
	public void anOfflineConsultationIsFilledInAndTheTextCheckRefusesTheSend() throws Exception {
		// Set before the form opens, so the form fills from the first card of CARDS.
		backend.reply("api/card/getCardList", CARDS);
		// The sound button later puts this sentence into mContent.
		SpeechRecognizer.heardText = "Knee pain after a fall two days ago";
		CreateOfflineInquiryActivity form = openForm();
		// the guide shows on the first visit only
		assertEquals(GuideActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
		// The form asks for a single card (rows=1) of type 3 to fill its defaults.
		assertTrue(sent().contains("api/card/getCardList?page=1&rows=1&type=3"));
		assertEquals("Lin Hua 30 " + form.getString(R.string.man), text(form, R.id.create_offline_cinyicard));
		assertEquals("Lin Hua 13800000001", text(form, R.id.create_offline_namephone));
		// Province and city names from the codes 440000 and 440100, then the detail address.
		assertEquals("广东省广州市12 West Street", text(form, R.id.create_offline_address));

		form.findViewById(R.id.create_offline_budget_view).performClick();
		// Typed "0300" goes out as fee=300 and shows as "300", so the leading zero is dropped
		// before the check.
		budget(form, "0300");
		assertTrue(sent().contains("api/offline/checkOfflineFee?fee=300"));
		assertEquals("300", text(form, R.id.create_offline_budget));

		form.findViewById(R.id.create_offline_time_view).performClick();
		pickDate();
		// Only the shape is checked, because the first day offered depends on the clock.
		assertTrue(text(form, R.id.create_offline_time).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:00"));

		form.findViewById(R.id.send_inquiry_sound).performClick();
		until(() -> form.mContent.length() > 0);
		assertEquals("Knee pain after a fall two days ago", form.mContent.getText().toString());

		GridView grid = form.mImgGridView;
		// mImgList reaches 2 after a single photo, so it holds one entry before any photo is
		// taken.
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		form.mPhotoWindow.getContentView().findViewById(R.id.camera_bt).performClick();
		Intent camera = shadowOf(form).getNextStartedActivityForResult().intent;
		// Writes three bytes to the file the camera intent names in EXTRA_OUTPUT, so the returned
		// photo exists and can be uploaded.
		Files.write(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).toPath(), new byte[] {1, 2, 3});
		// RESULT_OK with an empty intent: the form reads the photo from the path it chose, not
		// from the returned data.
		shadowOf(form).receiveResult(camera, Activity.RESULT_OK, new Intent());
		until(() -> form.mImgList.size() == 2);
		assertTrue(sent().contains(Backend.UPLOAD_PATH));
		assertEquals(2, form.mImgList.size());

		form.findViewById(R.id.send_inquiry_friend_view).performClick();
		InquiryaddFriendActivity add = (InquiryaddFriendActivity) StandIns.follow(form);
		ListView friends = (ListView) add.findViewById(R.id.listview_hot);
		// The friend list fills asynchronously; wait for at least one row before building its
		// view.
		until(() -> friends.getAdapter() != null && friends.getAdapter().getCount() > 0);
		((CheckBox) friends.getAdapter().getView(0, null, friends).findViewById(R.id.inquiry_addfriend)).performClick();
		add.findViewById(R.id.title_right_button).performClick();
		// The selected friend comes back as a result, and the form then shows the first friend
		// slot.
		returnResult(add, form);
		assertEquals(View.VISIBLE, form.findViewById(R.id.friend_one).getVisibility());

		// the text check rests on a blanked pattern, so it refuses every text
		form.findViewById(R.id.title_right_view).performClick();
		assertEquals(form.getString(R.string.emoji_error), toast());
		// The refused text stops the send before any create request is made.
		assertFalse(sent().contains("api/offline/createOfflineInquiry"));
	}

	@Test
	public void theFormAsksForEachMissingPartInTurn() throws Exception {
		// An empty list leaves the form with no card, which is the first part reported missing.
		backend.reply("api/card/getCardList", "{\"header\":{\"status\":1,\"message\":\"\"},\"content\":{\"totalPage\":0,\"cardList\":[]}}");
		CreateOfflineInquiryActivity form = openForm();
		form.findViewById(R.id.title_right_view).performClick();
		assertEquals(form.getString(R.string.create_offline_card_null), toast());

		// the stand-in's own cards carry no contact
		StandIns.backend();
		// This form finds a card, so the first gap reported is the budget, and after a budget of
		// 200 it is the address.
		form = openForm();
		form.findViewById(R.id.title_right_view).performClick();
		assertEquals(form.getString(R.string.create_offline_budget_null), toast());
		form.findViewById(R.id.create_offline_budget_view).performClick();
		budget(form, "200");
		form.findViewById(R.id.title_right_view).performClick();
		assertEquals(form.getString(R.string.create_offline_address_hint), toast());
	}

	@Test
	public void aCardPickedFromTheListBringsItsContact() {
		backend.reply("api/card/getCardList", CARDS);
		CreateOfflineInquiryActivity form = openForm();
		// Opens the card picker for a result.
		form.findViewById(R.id.create_offline_cinyicard_view).performClick();
		SelectCardActivity select = (SelectCardActivity) StandIns.follow(form);
		ListView cards = (ListView) select.findViewById(R.id.send_inquiry_listview);
		// Waits for both cards, since row 1 is clicked next.
		until(() -> cards.getAdapter().getCount() > 1);
		// Position 1 is the second card (Lin Mei); this list has no header row before it.
		cards.performItemClick(cards.getAdapter().getView(1, null, cards), 1, 1);
		returnResult(select, form);
		assertEquals("Lin Mei 58 " + form.getString(R.string.woman), text(form, R.id.create_offline_cinyicard));
		assertEquals("Lin Mei 13800000002", text(form, R.id.create_offline_namephone));
		// Parent code "0" shows only the city name, with no province before it.
		assertEquals("北京市3 North Lane", text(form, R.id.create_offline_address));

		// with the contact in place, the time is asked for next
		form.findViewById(R.id.create_offline_budget_view).performClick();
		budget(form, "200");
		form.findViewById(R.id.title_right_view).performClick();
		// The budget and contact are set, so the next missing part reported is the time.
		assertEquals(form.getString(R.string.create_offline_time_hint), toast());
	}

	@Test
	public void theCityIsPickedOnTheWheelsAndTheNameRuleRefusesTheAddress() {
		// Opens with the default card list answer.
		CreateOfflineInquiryActivity form = openForm();
		form.findViewById(R.id.create_offline_address_view).performClick();
		AddressActivity address = (AddressActivity) StandIns.follow(form);
		// Tapping the city field shows the province and city wheels in a popup.
		address.findViewById(R.id.address_main_city).performClick();
		// provinces in code order: Beijing, Shanghai, Zhejiang, Guangdong, Sichuan
		address.mViewProvince.setCurrentItem(3);
		// City index 1 under Guangdong gives "广东省深圳市" with city code 440300.
		address.mViewCity.setCurrentItem(1);
		popup().getContentView().findViewById(R.id.btn_confirm).performClick();
		assertEquals("广东省深圳市", text(address, R.id.address_main_city));
		assertEquals(440000, address.areaId);
		assertEquals(440300, address.cityId);

		// With the name still blank, the screen asks for a name before any pattern check.
		address.findViewById(R.id.title_right_button).performClick();
		assertEquals(address.getString(R.string.create_offline_address_name_null), toast());
		((EditText) address.findViewById(R.id.address_main_name)).setText("Lin Hua");
		address.findViewById(R.id.title_right_button).performClick();
		// the name rule rests on a blanked pattern, so it refuses every name
		assertEquals(address.getString(R.string.create_offline_address_name_error), toast());
		// Both refusals keep the address screen open.
		assertFalse(address.isFinishing());
	}

	@Test
	public void aBlankBudgetIsRefusedAndOneTheServerRefusesKeepsTheScreen() {
		BudgetActivity budget = StandIns.start(BudgetActivity.class, new Intent());
		// A blank budget is refused on the device and no fee check request is sent.
		budget.findViewById(R.id.title_right_button).performClick();
		assertEquals(budget.getString(R.string.create_offline_budget_null), toast());
		assertFalse(sent().contains("api/offline/checkOfflineFee"));

		// Header status 0 is the server refusing the fee.
		backend.reply("api/offline/checkOfflineFee", "{\"header\":{\"status\":0,\"message\":\"\"}}");
		budget.mContent.setText("90");
		budget.findViewById(R.id.title_right_button).performClick();
		// Waits for the request, then settle(300) lets the refusal be handled before checking that
		// the screen stays.
		until(() -> sent().contains("api/offline/checkOfflineFee?fee=90"));
		StandIns.settle(300);
		assertFalse(budget.isFinishing());
	}

	@Test
	public void theDoctorsOfflineHallKeepsItsFilters() {
		// The hall is reached from the doctor's side, so the role is switched to 1.
		loggedIn(1);
		DoctorInquiryAcitivity mine = StandIns.start(DoctorInquiryAcitivity.class, new Intent());
		mine.findViewById(R.id.doctor_item_2).performClick();
		OfflineHallActivity hall = (OfflineHallActivity) StandIns.follow(mine);
		until(() -> hall.mInquiryList != null);
		// First page of 20 with every filter at 0.
		assertTrue(sent().contains("api/offline/getOfflineInquiryListOfHall?page=1&rows=20&viewType=0&priceRange=0&releaseStatus=0"));
		ListView list = (ListView) hall.findViewById(R.id.hallListview);
		// The default hall answer holds two inquiries.
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("Elderly father with a long cough", ((TextView) row.findViewById(R.id.content)).getText().toString());
		assertEquals("Wang Fang", ((TextView) row.findViewById(R.id.name)).getText().toString());

		hall.findViewById(R.id.all_money_view).performClick();
		ListView choices = (ListView) hall.mEvaPopupWindow.getContentView().findViewById(R.id.eva_listView);
		// Choice 2 sends priceRange=2 and closes the filter popup.
		choices.performItemClick(choices.getAdapter().getView(2, null, choices), 2, 2);
		until(() -> sent().contains("priceRange=2"));
		assertTrue(sent().contains("priceRange=2"));
		assertFalse(hall.mEvaPopupWindow.isShowing());

		// Row 0 opens the chat for inquiry 31 with type 1 and count 1.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Intent chat = shadowOf(hall).getNextStartedActivity();
		assertEquals(InquiryChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(31, chat.getIntExtra("inquiryId", 0));
		assertEquals(1, chat.getIntExtra("type", 0));
		assertEquals(1, chat.getIntExtra("count", 0));

		// the filter is kept for the next visit
		mark = backend.requests().size();
		OfflineHallActivity again = StandIns.start(OfflineHallActivity.class, new Intent());
		until(() -> again.mInquiryList != null);
		// The price filter label shows choice 2 of all_money_arr, read back from the kept filter.
		assertEquals(again.getResources().getStringArray(R.array.all_money_arr)[2], text(again, R.id.all_money));
		assertTrue(sent().contains("priceRange=2"));
	}

	@Test
	public void anEmptyHallShowsItsTip() {
		loggedIn(1);
		backend.reply("api/offline/getOfflineInquiryListOfHall", "{\"header\":{\"status\":1,\"message\":\"\"},\"content\":{\"totalPage\":0,\"inquiryList\":[]}}");
		OfflineHallActivity hall = StandIns.start(OfflineHallActivity.class, new Intent());
		until(() -> hall.mInquiryList != null);
		assertEquals(View.VISIBLE, hall.findViewById(R.id.share_tip).getVisibility());
		assertEquals(hall.getString(R.string.no_consult_offline), text(hall, R.id.share_tip));
	}

	private DemandDetailActivity openDemand(String myRole) {
		// myRole decides whether the fields can be edited; the tests use "1099" (editable) and
		// "0001" (view only).
		DemandDetailActivity demand = StandIns.start(DemandDetailActivity.class, new Intent().putExtra("inquiryId", 31).putExtra("myRole", myRole));
		// Waits until the demand answer has filled the budget.
		until(() -> text(demand, R.id.demanddetail_budget).length() > 0);
		return demand;
	}

	@Test
	public void thePatientViewsAndEditsTheDemand() {
		DemandDetailActivity demand = openDemand("1099");
		assertTrue(sent().contains("api/offline/getDemandInfos?inquiryId=31"));
		assertEquals("300", text(demand, R.id.demanddetail_budget));
		assertEquals("13800000001", text(demand, R.id.demanddetail_phone));
		assertEquals("广东省广州市", text(demand, R.id.demanddetail_city));
		assertEquals("Knee pain after a fall, needs a home visit", text(demand, R.id.demanddetail_topical));
		GridView photos = (GridView) demand.findViewById(R.id.demanddetail_gridview);
		assertEquals(2, photos.getAdapter().getCount());
		// Clicking photo 1 opens the viewer at index 1, with every photo as download URL, file id
		// and "/press", each ended by "|".
		photos.performItemClick(photos.getAdapter().getView(1, null, photos), 1, 1);
		Intent viewer = shadowOf(demand).getNextStartedActivity();
		assertEquals(1, viewer.getIntExtra("index", 0));
		assertTrue(viewer.getStringExtra("images").endsWith("f101/press|" + AppConfig.fileDownloadUrl + "f102/press|"));

		demand.findViewById(R.id.demanddetail_budget_view).performClick();
		ModifyDemandActivity modify = (ModifyDemandActivity) StandIns.follow(demand);
		assertEquals("300", modify.mContent.getText().toString());
		// "0450" is sent as fee=450, dropping the leading zero.
		modify.mContent.setText("0450");
		modify.findViewById(R.id.title_right_button).performClick();
		until(modify::isFinishing);
		// A budget edit sends only the fee with the inquiry id.
		assertTrue(sent().contains("api/offline/modifyDemandInfos?inquiryId=31&fee=450"));
		assertTrue(modify.isFinishing());

		demand.findViewById(R.id.demanddetail_time_view).performClick();
		pickDate();
		// the shown time already ends in ":00": wait for the answer itself, or it reaches the next test
		until(() -> sent().contains("expectedTime=") && !demand.progressIsShow());
		assertTrue(sent().contains("api/offline/modifyDemandInfos?inquiryId=31&expectedTime="));
		assertTrue(text(demand, R.id.demanddetail_time).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:00"));
	}

	@Test
	public void onlyThePatientMayEditAndTheContactRulesRefuseEdits() {
		DemandDetailActivity viewOnly = openDemand("0001");
		// The view-only role hides the edit arrow, and the click below starts no screen.
		assertEquals(View.GONE, viewOnly.findViewById(R.id.demanddetail_budget_right).getVisibility());
		viewOnly.findViewById(R.id.demanddetail_budget_view).performClick();
		assertEquals(null, shadowOf(viewOnly).getNextStartedActivity());

		DemandDetailActivity demand = openDemand("1099");
		// Parallel arrays: name, phone and address views, each paired with the error its check
		// shows.
		int[] views = {R.id.demanddetail_name_view, R.id.demanddetail_phone_view, R.id.demanddetail_address_view};
		int[] errors = {R.string.create_offline_address_name_error, R.string.create_offline_address_phone_error, R.string.emoji_error};
		for (int i = 0; i < views.length; i++) {
			demand.findViewById(views[i]).performClick();
			// Each field opens the same edit screen, prefilled with the shown value.
			ModifyDemandActivity modify = (ModifyDemandActivity) StandIns.follow(demand);
			// each rule rests on a blanked pattern, so it refuses the shown value
			modify.findViewById(R.id.title_right_button).performClick();
			assertEquals(modify.getString(errors[i]), toast());
			assertFalse(modify.isFinishing());
		}
		// No refused edit reaches the server.
		assertFalse(sent().contains("api/offline/modifyDemandInfos"));
	}

	@Test
	public void aPaidInvitationIsSentWithTheChangedFee() {
		// Invitations are sent from the doctor's side, so role 1.
		loggedIn(1);
		PaidInvitationActivity invite = StandIns.start(PaidInvitationActivity.class, new Intent().putExtra("inquiryId", 31));
		// Waits until the inquiry answer has filled the fee.
		until(() -> text(invite, R.id.money).length() > 0);
		assertTrue(sent().contains("api/offline/getOfflineInquiryInfo?inquiryId=31"));
		// The target line puts two spaces between name, age and gender word.
		assertEquals("Lin Hua  30  " + invite.getString(R.string.man), text(invite, R.id.target));
		assertEquals("300", text(invite, R.id.money));
		assertEquals("广东省广州市12 West Street", text(invite, R.id.address));

		invite.findViewById(R.id.money_view).performClick();
		// The fee is changed through the same budget screen and its server check.
		budget(invite, "350");
		assertEquals("350", text(invite, R.id.money));

		invite.findViewById(R.id.date_view).performClick();
		pickDate();
		invite.findViewById(R.id.title_right_button).performClick();
		until(invite::isFinishing);
		// The send carries the changed fee and the picked time; the screen then toasts and
		// finishes.
		assertTrue(sent().contains("api/offline/sendChargeInvite?inquiryId=31&fee=350&enableTime="));
		assertEquals(invite.getString(R.string.send_success), toast());
		assertTrue(invite.isFinishing());
	}
}
