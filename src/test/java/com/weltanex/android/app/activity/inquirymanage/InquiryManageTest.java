/*
 * Robolectric tests walk through the inquiry manage screen and the screens it opens: adding
 * doctors, other staff and friends, removing members, resending, changing the specialty,
 * evaluating, viewing the topic and card, and thanking staff. Requests are checked as text in the
 * backend's log, read from the size recorded in setUp. awaitSent turns the looper until a request
 * appears and then lets its reply be handled. manageWith rewrites the saved manage reply before
 * the screen opens, so one reply file serves the creator, paid and offline cases. StandIns.follow
 * turns a launch into the started activity, and returnResult hands results back by hand.
 */
package com.weltanex.android.app.activity.inquirymanage;

import static com.weltanex.android.app.StandIns.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mechat.mechatlibrary.MCClient;
import com.weltanex.android.app.R;
import com.weltanex.android.app.StandIns;
import com.weltanex.android.app.activity.inquiry.InquiryChatActivity;
import com.weltanex.android.app.activity.mycinyi.MyQrCodeActivity;
import com.weltanex.android.app.activity.order.MyOrderActivity;
import com.weltanex.android.app.city.SpecialtyDao;
import com.weltanex.android.app.im.ImConfiguration;
import com.weltanex.android.app.util.SharePreferencesUtil;
import com.weltanex.android.app.wxapi.ShareActivity;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class InquiryManageTest {

	/**
	 * Path of the manage data. It is used both as the request prefix the tests wait for and as the
	 * name of the reply file read by manageWith.
	 */
	private static final String MANAGE = "api/inquiry/getConversationInfo";

	private Backend backend;
	/**
	 * Size of the request log at setUp; sent() reports only requests made after it, so requests
	 * logged earlier do not count.
	 */
	private int mark;

	@Before
	public void setUp() throws Exception {
		backend = StandIns.backend();
		mark = backend.requests().size();
		Context app = RuntimeEnvironment.getApplication();
		SharePreferencesUtil.saveToken(app, "token-1");
		SharePreferencesUtil.saveUserRole(app, 0);
		app.getSharedPreferences(SharePreferencesUtil.prefsName, Context.MODE_PRIVATE).edit().putInt("uid", 101).commit();
		// The IM uid matches the saved uid 101, the value the quit request and the service user
		// info are expected to carry.
		ImConfiguration.uid = 101;
	}

	private String sent() {
		return backend.requestsSince(mark);
	}

	private int count(String part) {
		// Splitting with the quoted part and limit -1 keeps trailing empty pieces. For example,
		// "a?x?" split on "?" gives "a", "x" and "", three pieces, so the count is two. Quoting is
		// needed because the parts contain "?", which is a regex metacharacter.
		return sent().split(Pattern.quote(part), -1).length - 1;
	}

	/** Waits until the app has sent requests containing the given part the given number of times, then lets the reply in. */
	private void awaitSent(String part, int times) {
		// Up to 50 rounds of 100 ms, about five seconds, before the assertion below fails and
		// prints the whole log.
		for (int i = 0; i < 50 && count(part) < times; i++) {
			StandIns.settle(100);
		}
		assertTrue(part + " not sent " + times + " times: " + sent(), count(part) >= times);
		// Callers check the screen right after this returns, so these extra 300 ms are the time
		// the reply has to be handled on the main looper.
		StandIns.settle(300);
	}

	private void awaitSent(String part) {
		awaitSent(part, 1);
	}

	/** Answers the manage data with parts of the stand-in's reply replaced: part, replacement, … */
	private void manageWith(String... replacements) throws Exception {
		// The path is relative, so it resolves against the working directory; the tests must run
		// where stubs/backend/replies can be found.
		String json = new String(Files.readAllBytes(Paths.get("stubs/backend/replies", MANAGE + ".json")), StandardCharsets.UTF_8);
		for (int i = 0; i < replacements.length; i += 2) {
			// Pairs are applied in order, and String.replace changes every occurrence. A part not
			// in the file leaves the JSON unchanged, and an odd number of arguments makes
			// replacements[i + 1] throw ArrayIndexOutOfBoundsException.
			json = json.replace(replacements[i], replacements[i + 1]);
		}
		// The edited JSON becomes the answer for MANAGE, so it must be set before the screen
		// loads.
		backend.reply(MANAGE, json);
	}

	/** The texts the items of a list or grid show. */
	private static List<String> shown(AdapterView<?> list) {
		List<String> texts = new ArrayList<String>();
		ListAdapter adapter = (ListAdapter) list.getAdapter();
		// A list with no adapter yet yields an empty list instead of throwing.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			// Each item is built fresh with a null convertView, so the texts reflect the adapter's
			// current data, not the views on screen.
			collect(adapter.getView(i, null, list), texts);
		}
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		// Only visible TextViews with text count; hidden labels and blank fields are skipped.
		// Subclasses such as Button and EditText also count.
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		// The recursion walks the tree depth first, so texts come out in layout order.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

	private static void click(AdapterView<?> list, int position) {
		// The view passed in is built by the adapter, and the position is also passed as the id,
		// so the screen's listener sees the same number for both.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** Gives the result the given screen set to the screen that started it for a result, as Android would. */
	private static void returnResult(Activity from, Activity to) {
		// receiveResult matches this intent to find its request code, so the caller must have
		// started the screen with startActivityForResult. The code and data are whatever the
		// finished screen set.
		Intent started = shadowOf(to).getNextStartedActivityForResult().intent;
		shadowOf(to).receiveResult(started, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}

	private InquiryManageActivity openManage() {
		// Earlier loads are counted first, so the wait below expects one more than before rather
		// than just any load.
		int loads = count(MANAGE + "?inquiryId=7");
		InquiryManageActivity manage = StandIns.start(InquiryManageActivity.class, new Intent().putExtra("inquiryId", 7));
		awaitSent(MANAGE + "?inquiryId=7", loads + 1);
		return manage;
	}

	private static Intent next(Activity from, Class<?> type) {
		Intent next = shadowOf(from).getNextStartedActivity();
		// Asserts the target class and returns the intent so the caller can read its extras.
		assertEquals(type.getName(), next.getComponent().getClassName());
		return next;
	}

	@Test
	public void theManageScreenShowsTheInquiryTogglesItsSettingsAndQuits() {
		InquiryChatActivity chat = StandIns.start(InquiryChatActivity.class, new Intent().putExtra("inquiryId", 7));
		awaitSent(MANAGE + "?inquiryId=7");
		// The loop body is empty; each call removes one launch until the queue returns null.
		while (shadowOf(chat).getNextStartedActivity() != null) {
			// screens the chat opened by itself (its guide)
		}
		chat.findViewById(R.id.title_right).performClick();
		InquiryManageActivity manage = (InquiryManageActivity) StandIns.follow(chat);
		// Two loads are expected: the chat made the first, and the manage screen makes the second.
		awaitSent(MANAGE + "?inquiryId=7", 2);
		assertEquals("Headache for three days", text(manage, R.id.inquirymanage_topical));
		assertEquals("Anna Li", text(manage, R.id.card_name));
		assertEquals(manage.getString(R.string.woman), text(manage, R.id.card_gender));
		assertTrue(shown((AdapterView<?>) manage.findViewById(R.id.inquirymanage_doctorgridview)).contains("Dr Lee"));
		assertTrue(shown((AdapterView<?>) manage.findViewById(R.id.inquirymanage_friendgridview)).contains("Ben"));

		manage.findViewById(R.id.disturb).performClick();
		awaitSent("api/inquiry/setDisturbFlag?inquiryId=7&isDisturb=1");
		// After the reply, the held data shows isDisturb as 1, the value the request sent.
		assertEquals(1, manage.manageJson.content.isDisturb);

		manage.findViewById(R.id.title_right_view).performClick();
		assertEquals("Headache for three days", next(manage, ShareActivity.class).getStringExtra("title"));
		manage.findViewById(R.id.inquirymanage_twocode_view).performClick();
		assertEquals(7, next(manage, MyQrCodeActivity.class).getIntExtra("inquiryId", 0));
		manage.findViewById(R.id.inquirymanage_order_recordview).performClick();
		assertEquals(2, next(manage, MyOrderActivity.class).getIntExtra("type", 0));
		int conversations = MCClient.getInstance().conversationsStarted;
		manage.findViewById(R.id.inquirymanage_serviceview).performClick();
		assertEquals(conversations + 1, MCClient.getInstance().conversationsStarted);
		// The service user info carries a value joined from the uid 101, the default myRole 1000
		// and inquiry id 7.
		assertTrue(MCClient.getInstance().userConfig.userInfo.containsValue("101---1000---7"));

		manage.findViewById(R.id.inquirymanage_quit).performClick();
		awaitSent("api/inquiry/removeConversationMember?inquiryId=7&memberUid=101&type=1");
		// Quitting sets result code 110 and finishes the screen; returnResult then passes that
		// code to the chat.
		assertEquals(110, shadowOf(manage).getResultCode());
		assertTrue(manage.isFinishing());
		// and the chat closes too
		returnResult(manage, chat);
		assertTrue(chat.isFinishing());
	}

	@Test
	public void theCreatorResendsTheInquiryAndChangesItsSpecialty() throws Exception {
		// Replacing myRole 1000 with 1099 and adding leftChances 3 opens the screen as the creator
		// with three resends left, which the button text shows.
		manageWith("\"myRole\":\"1000\"", "\"myRole\":\"1099\",\"leftChances\":3");
		InquiryManageActivity manage = openManage();
		assertEquals(manage.getString(R.string.inquirymanage_auto, 3), manage.mAuto.getText().toString());
		manage.mAuto.performClick();
		awaitSent("api/recommend/resendInquiry?inquiryId=7");
		// After the resend reply, the button switches to the waiting text formatted with 30.
		assertEquals(manage.getString(R.string.inquirymanage_auto_ing, 30), manage.mAuto.getText().toString());
		// the wait counts down each second
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(manage.getString(R.string.inquirymanage_auto_inging, "29分59秒"), manage.mAuto.getText().toString());

		manage.findViewById(R.id.inquirymanage_specialty_view).performClick();
		PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// Confirming without turning the picker submits specialty 101, which then appears both in
		// the held data and on the label.
		picker.getContentView().findViewById(R.id.btn_confirm).performClick();
		awaitSent("api/inquiry/modifySpecialty?inquiryId=7&specialtyId=101");
		assertEquals(101, manage.manageJson.content.specialtyId);
		assertEquals(SpecialtyDao.getSpecialtyName(101), text(manage, R.id.inquirymanage_specialty));
	}

	@Test
	public void aDoctorIsAddedFromASpecialtysListFilteredByCity() {
		InquiryManageActivity manage = openManage();
		// Dr Lee, then the add tile
		click((AdapterView<?>) manage.findViewById(R.id.inquirymanage_doctorgridview), 1);
		SelectDoctorActivity select = (SelectDoctorActivity) StandIns.follow(manage);
		click((AdapterView<?>) select.findViewById(R.id.select_gridview), 0);
		DoctorListActivity list = (DoctorListActivity) StandIns.follow(select);
		// The first request carries parentSpecialtyId 1 from the grid item clicked and specialtyId
		// 0, because no child has been picked yet.
		awaitSent("api/inquiry/getMedicalStaffByspecialty?inquiryId=7&parentSpecialtyId=1&specialtyId=0&role=1&sortType=0&page=1&appId");

		// the specialty's filter narrows the list to one of its children
		list.findViewById(R.id.title_content_view).performClick();
		// Wheel item 1 is the child picked; the next request shows it as specialtyId 101.
		list.mOneLevel.setCurrentItem(1);
		list.mPopupWindow.getContentView().findViewById(R.id.btn_confirm_title).performClick();
		awaitSent("&parentSpecialtyId=1&specialtyId=101&role=1");
		assertEquals(SpecialtyDao.getSpecialtyName(101), text(list, R.id.title_content));

		list.findViewById(R.id.medical_list_city_view).performClick();
		SearchCityActivity city = (SearchCityActivity) StandIns.follow(list);
		click((AdapterView<?>) city.findViewById(R.id.listview_hot), 0);
		// The city id is read from the result before it is returned, so the test does not depend
		// on which city heads the hot list.
		String cityId = shadowOf(city).getResultIntent().getStringExtra("cityId");
		returnResult(city, list);
		// The trailing & proves the whole city id was matched, not the start of a longer one.
		awaitSent("&specialtyId=101&role=1&sortType=0&page=1&cityId=" + cityId + "&");

		// nothing chosen yet
		list.findViewById(R.id.title_right_button).performClick();
		assertEquals(list.getString(R.string.add_medical_no_data), ShadowToast.getTextOfLatestToast());
		AdapterView<?> staff = (AdapterView<?>) list.findViewById(R.id.medical_listview);
		assertTrue(shown(staff).contains("Dr. Lee"));
		((CheckBox) staff.getAdapter().getView(0, null, staff).findViewById(R.id.medical_list_item_select)).setChecked(true);
		// The box was checked on a freshly built row, so the choice reaches the confirm only if
		// the row's listener writes it into the adapter's data.
		list.findViewById(R.id.title_right_button).performClick();
		awaitSent("api/inquiry/addMedicalStaff?inquiryId=7&memberUid=501&type=1");
		assertEquals(list.getString(R.string.add_medical), ShadowToast.getTextOfLatestToast());
		returnResult(list, select);
		// The select screen answers the list's result with code 402 and finishes.
		assertEquals(402, shadowOf(select).getResultCode());
		assertTrue(select.isFinishing());
	}

	@Test
	public void anotherStaffMemberIsAddedFromTheirRolesSpecialties() {
		InquiryManageActivity manage = openManage();
		// no other staff yet: only the add tile
		click((AdapterView<?>) manage.findViewById(R.id.inquirymanage_medcialgridview), 0);
		SelectMedicalActivity select = (SelectMedicalActivity) StandIns.follow(manage);
		// the first specialty of the second role
		click((AdapterView<?>) select.findViewById(R.id.select_other_gridview), 0);
		DoctorListActivity list = (DoctorListActivity) StandIns.follow(select);
		// role=2 and parentSpecialtyId=7 come from the other-staff grid, whereas the doctor path
		// sent role 1.
		awaitSent("api/inquiry/getMedicalStaffByspecialty?inquiryId=7&parentSpecialtyId=7&specialtyId=0&role=2");
		AdapterView<?> staff = (AdapterView<?>) list.findViewById(R.id.medical_listview);
		((CheckBox) staff.getAdapter().getView(1, null, staff).findViewById(R.id.medical_list_item_select)).setChecked(true);
		list.findViewById(R.id.title_right_button).performClick();
		// Row 1 is checked, giving uid 502 with type 2, the role carried over from the grid.
		awaitSent("api/inquiry/addMedicalStaff?inquiryId=7&memberUid=502&type=2");
		returnResult(list, select);
		assertEquals(402, shadowOf(select).getResultCode());
	}

	@Test
	public void aDoctorFoundBySearchIsAdded() {
		InquiryManageActivity manage = openManage();
		click((AdapterView<?>) manage.findViewById(R.id.inquirymanage_doctorgridview), 1);
		SelectDoctorActivity select = (SelectDoctorActivity) StandIns.follow(manage);
		select.findViewById(R.id.select_search).performClick();
		SearchMecialActivity search = (SearchMecialActivity) StandIns.follow(select);
		EditText box = (EditText) search.findViewById(R.id.medical_search);
		box.setText("Wang");
		// The search starts from the keyboard's search action on the box; no button is clicked.
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		awaitSent("api/inquiry/getMedicalStaffByKeyword?keyword=Wang&inquiryId=7&type=1");
		AdapterView<?> found = (AdapterView<?>) search.findViewById(R.id.medical_search_listview);
		assertTrue(shown(found).contains("Dr. Wang"));
		// Tapping the add control on a found row sends the add request without a confirm dialog.
		found.getAdapter().getView(0, null, found).findViewById(R.id.search_medical_item_to).performClick();
		awaitSent("api/inquiry/addMedicalStaff?inquiryId=7&memberUid=503&type=1");
		returnResult(search, select);
		assertEquals(402, shadowOf(select).getResultCode());
	}

	@Test
	public void aFriendIsInvitedAndTheMembersAreReloaded() {
		InquiryManageActivity manage = openManage();
		// Ben, then the add tile
		click((AdapterView<?>) manage.findViewById(R.id.inquirymanage_friendgridview), 1);
		SelectFriendActivity select = (SelectFriendActivity) StandIns.follow(manage);
		awaitSent("api/friend/getFriendList");
		AdapterView<?> friends = (AdapterView<?>) select.findViewById(R.id.listview_hot);
		// the friend whose account is not active is left out
		assertEquals(4, friends.getAdapter().getCount());
		// Clicking row 1 sends the invite for uid 103.
		click(friends, 1);
		awaitSent("api/inquiry/addFriend?inquiryId=7&memberUid=103");
		returnResult(select, manage);
		// Coming back to the manage screen reloads its data, the second manage request since it
		// opened.
		awaitSent(MANAGE + "?inquiryId=7", 2);
	}

	/** Opens the screen as the inquiry's creator, turns on the doctors' delete mode and taps Dr Lee's delete button. */
	private InquiryManageActivity deleteDrLee(String... replacements) throws Exception {
		// The creator replacement comes first and the caller's pairs after it, so every call opens
		// the screen as the creator.
		List<String> all = new ArrayList<String>(List.of("\"myRole\":\"1000\"", "\"myRole\":\"1099\""));
		all.addAll(List.of(replacements));
		manageWith(all.toArray(new String[0]));
		InquiryManageActivity manage = openManage();
		AdapterView<?> doctors = (AdapterView<?>) manage.findViewById(R.id.inquirymanage_doctorgridview);
		// Dr Lee, the add tile, the delete tile
		click(doctors, 2);
		// The delete button on row 0 acts on the first doctor. The row is built fresh, so the
		// adapter must already be in delete mode after the click above.
		doctors.getAdapter().getView(0, null, doctors).findViewById(R.id.add_item_delete).performClick();
		return manage;
	}

	@Test
	public void aFreeDoctorIsRemovedAtOnceAndAPaidOneIsFirstEvaluated() throws Exception {
		InquiryManageActivity manage = deleteDrLee();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// With the default isPaid 0, the dialog shows the free-doctor message, and confirming
		// removes uid 201 as type 2 and then reloads.
		assertEquals(manage.getString(R.string.delete_inquiry_free_doctor), shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		awaitSent("api/inquiry/removeConversationMember?inquiryId=7&memberUid=201&type=2");
		awaitSent(MANAGE + "?inquiryId=7", 2);

		// The second run makes the doctor paid; confirming then starts the evaluation for a result
		// with request code 503, carrying uid 201 and type 1.
		manage = deleteDrLee("\"isPaid\":0", "\"isPaid\":1");
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(manage.getString(R.string.delete_inquiry_charge_doctor), shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		StandIns.settle(100);
		IntentForResult evaluation = shadowOf(manage).getNextStartedActivityForResult();
		assertEquals(503, evaluation.requestCode);
		assertEquals(EvaluationDoctorActivity.class.getName(), evaluation.intent.getComponent().getClassName());
		assertEquals(201, evaluation.intent.getIntExtra("memberUid", 0));
		assertEquals(1, evaluation.intent.getIntExtra("type", 0));
	}

	@Test
	public void aFriendIsRemovedByTheCreator() throws Exception {
		manageWith("\"myRole\":\"1000\"", "\"myRole\":\"1099\"");
		InquiryManageActivity manage = openManage();
		AdapterView<?> friends = (AdapterView<?>) manage.findViewById(R.id.inquirymanage_friendgridview);
		// Ben, the add tile, the delete tile
		click(friends, 2);
		friends.getAdapter().getView(0, null, friends).findViewById(R.id.add_item_delete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		awaitSent("api/inquiry/removeConversationMember?inquiryId=7&memberUid=102&type=2");
	}

	@Test
	public void aPaidDoctorIsNotRemovedFromAnOfflineInquiry() throws Exception {
		// isPaid 1 together with inquiryType 3 brings the offline message; no remove request is
		// sent and no screen opens.
		InquiryManageActivity manage = deleteDrLee("\"isPaid\":0", "\"isPaid\":1", "\"inquiryType\":0", "\"inquiryType\":3");
		assertEquals(manage.getString(R.string.delete_inquiry_charge_doctor_offline),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertFalse(sent().contains("removeConversationMember"));
		assertEquals(null, shadowOf(manage).getNextStartedActivity());
	}

	@Test
	public void theEvaluationShowsTheDoctorAndItsTextCheckRefusesEveryText() {
		EvaluationDoctorActivity evaluation = StandIns.start(EvaluationDoctorActivity.class,
				new Intent().putExtra("inquiryId", 7).putExtra("memberUid", 201).putExtra("type", 1));
		// The evaluation screen loads the staff member's info using memberUid 201 as staffUid.
		awaitSent("api/user/getMedicalStaffInfo?staffUid=201");
		assertEquals("Bo Chen", text(evaluation, R.id.doctor_name));
		evaluation.findViewById(R.id.rating_star_2).performClick();
		assertEquals(evaluation.getString(R.string.des_rating_2), text(evaluation, R.id.doctor_rating_text));
		evaluation.findViewById(R.id.title_right_button).performClick();
		// Saving with no text is refused with the eva_content toast.
		assertEquals(evaluation.getString(R.string.eva_content), ShadowToast.getTextOfLatestToast());
		((EditText) evaluation.findViewById(R.id.doctor_evaltion_ed)).setText("Clear and kind answers");
		evaluation.findViewById(R.id.title_right_button).performClick();
		// the text check rests on a blanked pattern, so it refuses every text
		assertEquals(evaluation.getString(R.string.emoji_error), ShadowToast.getTextOfLatestToast());
		assertFalse(sent().contains("api/inquiry/evaToMedicalStaff"));
	}

	@Test
	public void theTopicShowsItsPhotosAndThePatientsCardIsFollowed() {
		InquiryManageActivity manage = openManage();
		manage.findViewById(R.id.inquirymanage_topical_view).performClick();
		InquiryTopicalActivity topic = (InquiryTopicalActivity) StandIns.follow(manage);
		awaitSent("api/inquiry/getTopicInfo?inquiryId=7");
		assertEquals("Headache for three days", text(topic, R.id.topical_text));
		ViewGroup photos = (ViewGroup) topic.findViewById(R.id.topical_imageview_view);
		// The two photos in the topic reply give two child views.
		assertEquals(2, photos.getChildCount());
		photos.getChildAt(1).performClick();
		Intent viewer = shadowOf(topic).getNextStartedActivity();
		assertEquals(1, viewer.getIntExtra("index", 0));
		// The viewer gets index 1 for the second photo and all image addresses joined in one
		// string that ends with "|".
		assertTrue(viewer.getStringExtra("images").endsWith("p2/press|"));

		topic.findViewById(R.id.topical_cardview).performClick();
		InquiryCardActivity card = (InquiryCardActivity) StandIns.follow(topic);
		// The card screen asks whether the card is followed; role=0 is the user role saved in
		// setUp.
		awaitSent("api/card/isAttentionCard?cardId=31&role=0");
		assertEquals("Lin Hua", text(card, R.id.card_name));
		assertEquals(card.getString(R.string.inquirymanage_card_share), text(card, R.id.bottom_attention));
		card.findViewById(R.id.bottom_attention).performClick();
		awaitSent("api/card/updateCardAttention?op=1&cardId=31");
		// After the updateCardAttention request with op=1 is answered, the button switches to the
		// followed label.
		assertEquals(card.getString(R.string.inquirymanage_card_share_ed), text(card, R.id.bottom_attention));
	}

	@Test
	public void aDoctorIsThanked() {
		InquiryManageActivity manage = openManage();
		manage.findViewById(R.id.inquirymanage_to_thankyouview).performClick();
		ThankyouListActivity thanks = (ThankyouListActivity) StandIns.follow(manage);
		awaitSent("api/inquiry/getMedicalStaffAppreciatedStatus?inquiryId=7");
		AdapterView<?> staff = (AdapterView<?>) thanks.findViewById(R.id.thankyou_grid_list);
		assertTrue(shown(staff).containsAll(List.of("Dr Lee", "Nurse Gu")));
		staff.getAdapter().getView(0, null, staff).findViewById(R.id.doctor_thank_text).performClick();
		awaitSent("api/inquiry/appreciationToMedicalStaff?inquiryId=7&staffUid=201");
		// The row is rebuilt after the thanks, so the hidden button and the shown mark come from
		// the adapter's updated data.
		View row = staff.getAdapter().getView(0, null, staff);
		assertEquals(View.GONE, row.findViewById(R.id.doctor_thank_text).getVisibility());
		assertEquals(View.VISIBLE, row.findViewById(R.id.doctor_thank_good_2).getVisibility());
	}
}
