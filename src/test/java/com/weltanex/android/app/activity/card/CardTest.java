/*
 * Tests the card screens (list, detail, base info, contact, sharing, received shares, stopped
 * cards, related consults) and the doctor's price and limit editor in ModifyCardActivity, all
 * against the recording Backend. setUp stores a token, user role 0 and the value 42 through
 * SharePreferencesUtil; 42 later appears as doctorUid. It also records the backend's request count
 * in mark, so sent() covers only this test's requests. open() starts a screen and settles its
 * first load. started() pops and checks the next queued intent. menu() opens the title-bar popup.
 * handOn() and host() call onNewIntent and onResume through the activity's Instrumentation, as the
 * system would.
 */
package com.weltanex.android.app.activity.card;

import static com.weltanex.android.app.StandIns.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Instrumentation;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.weltanex.android.app.R;
import com.weltanex.android.app.StandIns;
import com.weltanex.android.app.activity.inquiry.CreateInquiryActivity;
import com.weltanex.android.app.activity.inquiry.InquiryChatActivity;
import com.weltanex.android.app.activity.medicalsetting.MedicalServiceActivity;
import com.weltanex.android.app.base.BaseActivity;
import com.weltanex.android.app.im.service.IQManager;
import com.weltanex.android.app.im.service.IQMessage;
import com.weltanex.android.app.model.ChatInfo;
import com.weltanex.android.app.model.WeltanexCard;
import com.weltanex.android.app.util.SharePreferencesUtil;
import com.weltanex.android.app.widget.wheel.WheelView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import backend.Backend;

/** The patient's cards and the doctor's service limit editor. */
@RunWith(RobolectricTestRunner.class)
public class CardTest {

	private static final String DETAIL = "api/card/getCardDetail";
	/**
	 * A reply header with status 1 and no content. Tests append ",\"content\":{...}}" to it to
	 * form a full reply.
	 */
	private static final String OK = "{\"header\":{\"status\":1,\"message\":\"\"}";

	private Backend backend;
	private Context app;
	/**
	 * Number of requests the backend had recorded before this test began.
	 */
	private int mark;

	@Before
	public void setUp() throws Exception {
		backend = StandIns.backend();
		mark = backend.requests().size();
		app = RuntimeEnvironment.getApplication();
		SharePreferencesUtil.saveToken(app, "token-1");
		SharePreferencesUtil.saveUserRole(app, 0);
		SharePreferencesUtil.deleteNoSameData(app, 42);
	}

	/** The requests this test sent. */
	private String sent() {
		return backend.requestsSince(mark);
	}

	private static <T extends Activity> T open(Class<T> type, Intent intent) {
		T activity = StandIns.start(type, intent);
		StandIns.settle(500);
		return activity;
	}

	private static Intent started(Activity from, Class<?> type) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		return next;
	}

	private static void clickRow(ListView list, int position) {
		// getView with a null convertView builds a fresh row for the position, so rows that are
		// not laid out can still be clicked.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** Lets a throttled toast expire, so the next one shows. */
	private static void toastGone() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
	}

	/** Presses OK (or Cancel) in the latest dialog the screen showed. */
	private static void confirm(int button) {
		// button is a view id inside the dialog's layout (R.id.ok or R.id.cancel), not a
		// DialogInterface button constant. The settle lets any request it sends answer.
		ShadowDialog.getLatestDialog().findViewById(button).performClick();
		StandIns.settle(500);
	}

	/** A singleTask screen already running gets the intent another one started, as Android hands it on. */
	private static void handOn(Activity from, Activity running) {
		Intent next = started(from, running.getClass());
		// started() has already popped the intent and checked that it targets the running screen's
		// class before it is delivered.
		host(running).callActivityOnNewIntent(running, next);
	}

	/** The host's side of a running screen, through which Android calls it. */
	private static Instrumentation host(Activity activity) {
		// Reads Activity's private mInstrumentation field by reflection.
		return ReflectionHelpers.getField(activity, "mInstrumentation");
	}

	/**
	 * Fixed id "11" and name "Lin Hua". As the tests use it, type 0 is the user's own card, 1 a
	 * followed card and 2 a stopped card. Status 1 is active; a detail reply with cardStatus 0
	 * shows the card as stopped.
	 */
	private static WeltanexCard card(int type, int status) {
		WeltanexCard card = new WeltanexCard();
		card.cardId = "11";
		card.cardName = "Lin Hua";
		card.type = type;
		card.cardStatus = status;
		card.toolTip = "";
		return card;
	}

	private CardInfoActivity cardInfo(int type) {
		return open(CardInfoActivity.class, new Intent().putExtra("senyintcard", card(type, 1)));
	}

	private static View menu(BaseActivity activity, int button) {
		// Each call clicks the title's right view first, so the returned button belongs to the
		// popup just opened.
		activity.findViewById(R.id.title_right_view).performClick();
		return activity.mPopupWindow.getContentView().findViewById(button);
	}

	@Test
	public void myAndFollowedCardsShowWithTheShareBadge() {
		WeltanexCardActivity cards = open(WeltanexCardActivity.class, new Intent());
		// At start the screen asks for both lists, type 0 and type 1, each with rows=200.
		assertTrue(sent().contains("api/card/getCardList?page=1&rows=200&type=0"));
		assertTrue(sent().contains("api/card/getCardList?page=1&rows=200&type=1"));
		// The badge shows "2", the count in the default share-count reply.
		assertEquals("2", text(cards, R.id.message_count));
		assertEquals(View.VISIBLE, cards.findViewById(R.id.message_count).getVisibility());
		ListView mine = (ListView) cards.findViewById(R.id.my_list);
		assertEquals(2, mine.getAdapter().getCount());

		cards.findViewById(R.id.my_attention).performClick();
		assertEquals(View.VISIBLE, cards.findViewById(R.id.attention_list).getVisibility());
		assertEquals(View.GONE, mine.getVisibility());
		assertEquals(app.getString(R.string.attention_card_for_consult), text(cards, R.id.card_tip));
		// Row 1 of the followed list carries card "12" with type 1, and the detail intent passes
		// it whole as "senyintcard".
		clickRow((ListView) cards.findViewById(R.id.attention_list), 1);
		WeltanexCard followed = (WeltanexCard) started(cards, CardInfoActivity.class).getSerializableExtra("senyintcard");
		assertEquals("12", followed.cardId);
		assertEquals(1, followed.type);

		cards.findViewById(R.id.my_create).performClick();
		// Switching back to the own-cards tab and clicking row 0 starts the detail. The settle
		// lets it fetch getCardDetail for card 11.
		clickRow(mine, 0);
		CardInfoActivity info = (CardInfoActivity) StandIns.follow(cards);
		StandIns.settle(500);
		assertTrue(sent().contains(DETAIL + "?cardId=11"));
		assertEquals("Lin Hua", text(info, R.id.card_name));
		assertEquals("Wang Li", text(info, R.id.create_name));

		// The share, stop and create buttons each queue their own screen, and started() pops them
		// in order.
		cards.findViewById(R.id.share_lay).performClick();
		started(cards, NewShareActivity.class);
		cards.findViewById(R.id.stop_card).performClick();
		started(cards, StopCardActivity.class);
		cards.findViewById(R.id.title_right_view).performClick();
		started(cards, CreateCardActivity.class);

		// a card shared with the user (IQ type 4) fetches the badge again
		int before = sent().split("getCardShareMsgCount").length;
		IQMessage shared = new IQMessage();
		shared.type = 4;
		IQManager.getInstance().postIQ(shared);
		StandIns.settle(500);
		assertTrue(sent().split("getCardShareMsgCount").length > before);
	}

	@Test
	public void anEmptyStartShowsNoBadgeAndFollowedCardsShowOnReturn() {
		backend.reply("api/card/getCardShareMsgCount", OK + ",\"content\":{\"messageCount\":0}}");
		backend.reply("api/card/getCardList", OK + ",\"content\":{\"totalPage\":0,\"cardList\":[]}}");
		WeltanexCardActivity cards = open(WeltanexCardActivity.class, new Intent());
		// With a zero count and empty lists, the badge and the followed list are hidden, and the
		// followed tab shows no_friend_tip.
		assertEquals(View.GONE, cards.findViewById(R.id.message_count).getVisibility());
		assertEquals(View.GONE, cards.findViewById(R.id.attention_list).getVisibility());
		cards.findViewById(R.id.my_attention).performClick();
		assertEquals(View.VISIBLE, cards.findViewById(R.id.no_friend_tip).getVisibility());

		// Clearing the replies returns the backend to its defaults. The onResume delivered through
		// the host then refetches, and the followed list fills.
		backend.clearReplies();
		host(cards).callActivityOnResume(cards);
		StandIns.settle(500);
		assertEquals(View.VISIBLE, cards.findViewById(R.id.attention_list).getVisibility());
		assertEquals(View.GONE, cards.findViewById(R.id.no_friend_tip).getVisibility());
	}

	@Test
	public void createCardFillsItsPickersAndStopsAtTheBlankedNameRule() {
		CreateCardActivity create = open(CreateCardActivity.class, new Intent());
		create.findViewById(R.id.birthday_lay).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePickerDialog months start at 0, so month 0 shows as "1990-01-02".
		date.updateDate(1990, 0, 2);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs what the date callback posted before the field is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("1990-01-02", text(create, R.id.birthday));

		create.findViewById(R.id.gender_lay).performClick();
		// Gender and blood share create.wheelView and create.popupWindow. Gender item 1 shows
		// gendeOp[1], and blood item 2 shows "AB".
		create.wheelView.setCurrentItem(1);
		create.popupWindow.getContentView().findViewById(R.id.btn_confirm_title).performClick();
		assertEquals(create.gendeOp[1], text(create, R.id.gender));
		create.findViewById(R.id.blood_lay).performClick();
		create.wheelView.setCurrentItem(2);
		create.popupWindow.getContentView().findViewById(R.id.btn_confirm_title).performClick();
		assertEquals("AB", text(create, R.id.blood));
		create.findViewById(R.id.relation_lay).performClick();
		// The relation popup is not held in a field, so it is taken as the application's latest
		// popup window.
		PopupWindow relation = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		relation.getContentView().findViewById(R.id.btn_confirm_title).performClick();
		assertEquals("Relation arr 1", text(create, R.id.relation));

		create.findViewById(R.id.title_right_button).performClick();
		// An empty name is refused first, with please_input followed by the card_name label.
		assertEquals(app.getString(R.string.please_input) + app.getString(R.string.card_name),
				ShadowToast.getTextOfLatestToast());
		toastGone();
		((TextView) create.findViewById(R.id.card_name)).setText("Lin Hua");
		create.findViewById(R.id.title_right_button).performClick();
		StandIns.settle(300);
		// util/StringUtil's name pattern (RuleFive) is blanked: every name is refused here
		assertEquals(app.getString(R.string.input_corrent) + app.getString(R.string.card_name),
				ShadowToast.getTextOfLatestToast());
		// Neither refusal lets createCard be sent.
		assertFalse(sent().contains("api/card/createCard"));
	}

	@Test
	public void createCardWatchersDropLeadingZeros() {
		CreateCardActivity create = open(CreateCardActivity.class, new Intent());
		((TextView) create.findViewById(R.id.height)).setText("0170");
		((TextView) create.findViewById(R.id.weight)).setText(".5");
		// A leading zero is dropped, so "0170" becomes "170", and a leading dot is dropped, so
		// ".5" becomes "5".
		assertEquals("170", text(create, R.id.height));
		assertEquals("5", text(create, R.id.weight));
	}

	@Test
	public void cardDetailStopsAndRestartsItsCard() {
		CardInfoActivity info = cardInfo(0);
		// For the user's own card (type 0), camera_bt is Share and album_bt is Stop.
		View share = menu(info, R.id.camera_bt);
		assertEquals(app.getString(R.string.share), ((TextView) share).getText().toString());
		menu(info, R.id.album_bt).performClick();
		assertEquals(app.getString(R.string.can_not_use_card_after_stop),
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title)).getText().toString());
		// Confirming the stop sends op=0. The share label becomes have_stop, and camera_bt turns
		// into restart_use, which sends op=1 with no dialog.
		confirm(R.id.ok);
		assertTrue(sent().contains("api/card/updateCardStatus?op=0&cardId=11"));
		assertEquals(app.getString(R.string.have_stop), text(info, R.id.share));

		View restart = menu(info, R.id.camera_bt);
		assertEquals(app.getString(R.string.restart_use), ((TextView) restart).getText().toString());
		restart.performClick();
		StandIns.settle(500);
		assertTrue(sent().contains("api/card/updateCardStatus?op=1&cardId=11"));
		assertEquals(app.getString(R.string.share), text(info, R.id.share));

		info.findViewById(R.id.consult_now).performClick();
		Intent consult = started(info, CreateInquiryActivity.class);
		assertEquals("11", consult.getStringExtra("cardId"));
		assertEquals("Lin Hua", consult.getStringExtra("name"));
		// The name and age passed to the consult come from the detail reply.
		assertEquals("30", consult.getStringExtra("age"));
		info.findViewById(R.id.base_info_lay).performClick();
		started(info, CardBaseInfoActivity.class);
		info.findViewById(R.id.contact_lay).performClick();
		assertEquals("440100", started(info, CardContactActivity.class).getStringExtra("cityId"));
		info.findViewById(R.id.consult_lay).performClick();
		// The consult list for a card is opened with type 3, the same value RelateConsultActivity
		// later sends as type=3.
		assertEquals(3, started(info, RelateConsultActivity.class).getIntExtra("type", 0));

		TextView bottom = (TextView) info.findViewById(R.id.card_info_bottom);
		((Spanned) bottom.getText()).getSpans(0, bottom.length(), ClickableSpan.class)[0].onClick(bottom);
		assertEquals(Intent.ACTION_DIAL, shadowOf(info).getNextStartedActivity().getAction());
	}

	@Test
	public void aStoppedCardCannotStartAConsult() {
		// cardStatus 0 in the detail reply marks the card as stopped, so neither consult_now nor
		// share starts anything.
		backend.reply(DETAIL, OK + ",\"content\":{\"cardName\":\"Lin Hua\",\"cardStatus\":0,\"toolTip\":\"\"}}");
		CardInfoActivity info = cardInfo(0);
		assertEquals(app.getString(R.string.have_stop), text(info, R.id.share));
		info.findViewById(R.id.consult_now).performClick();
		info.findViewById(R.id.share).performClick();
		assertNull(shadowOf(info).getNextStartedActivity());
	}

	@Test
	public void aFollowedCardIsUnfollowedAndItsDetailCloses() {
		CardInfoActivity info = cardInfo(1);
		View unfollow = menu(info, R.id.album_bt);
		// For a followed card (type 1), album_bt is cancel_attention. Cancel in its dialog sends
		// nothing; OK sends op=0 and finishes the detail.
		assertEquals(app.getString(R.string.cancel_attention), ((TextView) unfollow).getText().toString());
		unfollow.performClick();
		confirm(R.id.cancel);
		assertFalse(sent().contains("api/card/updateCardAttention"));
		menu(info, R.id.album_bt).performClick();
		confirm(R.id.ok);
		assertTrue(sent().contains("api/card/updateCardAttention?op=0&cardId=11"));
		assertTrue(info.isFinishing());
	}

	@Test
	public void baseInfoPickersSendTheirFieldsAtOnce() {
		CardBaseInfoActivity base = open(CardBaseInfoActivity.class,
				new Intent().putExtra("senyintcard", card(0, 1)));
		assertTrue(sent().contains(DETAIL + "?cardId=11"));
		assertEquals("Lin Hua", text(base, R.id.card_name));
		assertEquals("170", text(base, R.id.height));
		assertEquals("Relation arr 1", text(base, R.id.relation));

		base.findViewById(R.id.gender_lay).performClick();
		// Confirming without moving the wheel sends gender=0. Blood item 3 sends and shows "O".
		base.titlePopWindow.getContentView().findViewById(R.id.btn_confirm_title).performClick();
		base.findViewById(R.id.blood_lay).performClick();
		base.wheelView.setCurrentItem(3);
		base.titlePopWindow.getContentView().findViewById(R.id.btn_confirm_title).performClick();
		base.findViewById(R.id.birthday_lay).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Month 4 is May, hence "1991-05-06" after the request answers.
		date.updateDate(1991, 4, 6);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		base.findViewById(R.id.relation_lay).performClick();
		PopupWindow relation = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((WheelView) relation.getContentView().findViewById(R.id.id_title_one_level)).setCurrentItem(2);
		relation.getContentView().findViewById(R.id.btn_confirm_title).performClick();
		StandIns.settle(500);
		// Each picker sends its own modifyCard request carrying just its one field.
		assertTrue(sent().contains("api/card/modifyCard?cardId=11&gender=0"));
		assertTrue(sent().contains("api/card/modifyCard?cardId=11&bloodGroup=O"));
		assertTrue(sent().contains("api/card/modifyCard?cardId=11&birthday="));
		assertTrue(sent().contains("api/card/modifyCard?cardId=11&relation=3"));
		assertEquals("1991-05-06", text(base, R.id.birthday));
		assertEquals("O", text(base, R.id.blood));
		assertEquals("Relation arr 3", text(base, R.id.relation));
	}

	@Test
	public void aRejectedRelationChangeRestoresTheShownRelation() {
		CardBaseInfoActivity base = open(CardBaseInfoActivity.class,
				new Intent().putExtra("senyintcard", card(0, 1)));
		assertEquals("Relation arr 1", text(base, R.id.relation));
		// A reply header with status 0 is a refusal. The relation=3 request is still sent, but the
		// shown relation goes back to "Relation arr 1".
		backend.reply("api/card/modifyCard", "{\"header\":{\"status\":0,\"message\":\"refused\"}}");
		base.findViewById(R.id.relation_lay).performClick();
		PopupWindow relation = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((WheelView) relation.getContentView().findViewById(R.id.id_title_one_level)).setCurrentItem(2);
		relation.getContentView().findViewById(R.id.btn_confirm_title).performClick();
		StandIns.settle(500);
		assertTrue(sent().contains("api/card/modifyCard?cardId=11&relation=3"));
		assertEquals("Relation arr 1", text(base, R.id.relation));
	}

	@Test
	public void aTextFieldIsEditedAndHandedBackToTheBaseInfo() {
		CardBaseInfoActivity base = open(CardBaseInfoActivity.class,
				new Intent().putExtra("senyintcard", card(0, 1)));
		base.findViewById(R.id.weight_lay).performClick();
		ModifyCardActivity edit = (ModifyCardActivity) StandIns.follow(base);
		// The weight from the detail reply shows as "60.0". Entering "65" sends weight=65.0, and
		// after handOn the base screen shows "65.0".
		assertEquals("60.0", text(edit, R.id.content_one));
		((TextView) edit.findViewById(R.id.content_one)).setText("65");
		edit.findViewById(R.id.title_right_button).performClick();
		StandIns.settle(500);
		assertTrue(sent().contains("api/card/modifyCard?cardId=11&weight=65.0"));
		assertTrue(edit.isFinishing());
		// The finished edit screen's result reaches the running base screen through onNewIntent,
		// which updates the weight field.
		handOn(edit, base);
		assertEquals("65.0", text(base, R.id.weight));
	}

	@Test
	public void cardFieldRulesRefuseBadValues() {
		ModifyCardActivity height = open(ModifyCardActivity.class,
				new Intent().putExtra("key", "height").putExtra("value", "170").putExtra("cardId", "11"));
		((TextView) height.findViewById(R.id.content_one)).setText("301");
		height.findViewById(R.id.title_right_button).performClick();
		assertEquals(app.getString(R.string.input_corrent) + app.getString(R.string.height),
				ShadowToast.getTextOfLatestToast());

		ModifyCardActivity name = open(ModifyCardActivity.class, new Intent().putExtra("key", "cardName")
				.putExtra("value", "Lin Hua").putExtra("title", "Card name").putExtra("cardId", "11"));
		((TextView) name.findViewById(R.id.content_one)).setText(" ");
		name.findViewById(R.id.title_right_button).performClick();
		assertEquals(app.getString(R.string.please_input) + "Card name", ShadowToast.getTextOfLatestToast());
		toastGone();
		((TextView) name.findViewById(R.id.content_one)).setText("Lin Hong");
		name.findViewById(R.id.title_right_button).performClick();
		// blanked name pattern (RuleFive)
		assertEquals(app.getString(R.string.input_corrent) + app.getString(R.string.card_name),
				ShadowToast.getTextOfLatestToast());

		ModifyCardActivity allergy = open(ModifyCardActivity.class,
				new Intent().putExtra("key", "allergy").putExtra("value", "").putExtra("cardId", "11"));
		((TextView) allergy.findViewById(R.id.content_more)).setText("Pollen");
		allergy.findViewById(R.id.title_right_button).performClick();
		// blanked text pattern (isBlankOrMatches)
		assertEquals(app.getString(R.string.emoji_error), ShadowToast.getTextOfLatestToast());
		// None of the refused values above sent a modifyCard request.
		assertFalse(sent().contains("api/card/modifyCard?"));

		// a blank remark passes and goes to its own address
		ModifyCardActivity remark = open(ModifyCardActivity.class,
				new Intent().putExtra("key", "remarkName").putExtra("value", "Mum").putExtra("cardId", "12"));
		((TextView) remark.findViewById(R.id.content_one)).setText("");
		remark.findViewById(R.id.title_right_button).performClick();
		StandIns.settle(500);
		assertTrue(sent().contains("api/card/modifyCardRemarkName?cardId=12&remarkName="));
	}

	@Test
	public void aFollowedCardOffersOnlyItsRemark() {
		CardBaseInfoActivity base = open(CardBaseInfoActivity.class,
				new Intent().putExtra("senyintcard", card(1, 1)));
		base.findViewById(R.id.height_lay).performClick();
		// On a followed card the height row starts nothing; only the remark row opens the editor,
		// with key "remarkName".
		assertNull(shadowOf(base).getNextStartedActivity());
		base.findViewById(R.id.remark_name_lay).performClick();
		assertEquals("remarkName", started(base, ModifyCardActivity.class).getStringExtra("key"));
	}

	@Test
	public void contactShowsTheCardsContactAndSavesEdits() {
		CardContactActivity contact = open(CardContactActivity.class,
				new Intent().putExtra("cardId", "11").putExtra("type", 0));
		assertEquals("Lin Hua", text(contact, R.id.person));
		assertEquals("13800000000", text(contact, R.id.phone));
		// The city field shows the province name followed by the city name.
		assertEquals("广东省广州市", text(contact, R.id.city));
		assertEquals("1 Garden Road", text(contact, R.id.address));

		contact.findViewById(R.id.city_lay).performClick();
		// Province index 2 with city index 1 sends parent code 330000 and city code 330200, and
		// shows the matching names.
		contact.mViewProvince.setCurrentItem(2);
		contact.mViewCity.setCurrentItem(1);
		contact.mPopupWindow.getContentView().findViewById(R.id.btn_confirm).performClick();
		StandIns.settle(500);
		assertTrue(sent().contains("api/card/cardContact?cardId=11&contactCityParentNo=330000&contactCityNo=330200"));
		assertEquals("浙江省宁波市", text(contact, R.id.city));
		contact.findViewById(R.id.city_lay).performClick();
		contact.mPopupWindow.getContentView().findViewById(R.id.btn_confirm).performClick();
		StandIns.settle(500);
		// a municipality is its own city
		assertTrue(sent().contains("api/card/cardContact?cardId=11&contactCityParentNo=0&contactCityNo=110000"));

		contact.findViewById(R.id.person_lay).performClick();
		EditCardContactActivity edit = (EditCardContactActivity) StandIns.follow(contact);
		assertEquals("Lin Hua", text(edit, R.id.modify_demand_content));
		((TextView) edit.findViewById(R.id.modify_demand_content)).setText("Wang Li");
		edit.findViewById(R.id.title_right_button).performClick();
		// blanked name pattern (RuleThree)
		assertEquals(app.getString(R.string.create_offline_address_name_error), ShadowToast.getTextOfLatestToast());
		((TextView) edit.findViewById(R.id.modify_demand_content)).setText(" ");
		// A name of one space is accepted. A contactUserName request is sent and the editor
		// finishes.
		edit.findViewById(R.id.title_right_button).performClick();
		StandIns.settle(500);
		assertTrue(sent().contains("api/card/cardContact?cardId=11&contactUserName="));
		assertTrue(edit.isFinishing());
	}

	@Test
	public void aFollowedCardsContactIsReadOnly() {
		CardContactActivity contact = open(CardContactActivity.class,
				new Intent().putExtra("cardId", "12").putExtra("type", 1));
		// On a followed card's contact (type 1) the city arrow is hidden and the person row opens
		// nothing.
		assertEquals(View.GONE, contact.findViewById(R.id.city_img).getVisibility());
		contact.findViewById(R.id.person_lay).performClick();
		assertNull(shadowOf(contact).getNextStartedActivity());
	}

	@Test
	public void aCardIsSharedToAFriend() {
		CardInfoActivity info = cardInfo(0);
		menu(info, R.id.camera_bt).performClick();
		// Share in the detail menu opens SelectFriendActivity. Its settle loads the friend list.
		SelectFriendActivity select = (SelectFriendActivity) StandIns.follow(info);
		StandIns.settle(500);
		assertTrue(sent().contains("api/friend/getFriendList"));
		ListView friends = (ListView) select.findViewById(R.id.listview_hot);
		clickRow(friends, 0);
		TextView question = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title);
		// The confirm text is sure_share_card_to formatted with the card's name and the friend's
		// name. OK sends shareCard with that friend's uid, 102.
		assertEquals(app.getString(R.string.sure_share_card_to, "Lin Hua", "Ben Zhou"), question.getText().toString());
		confirm(R.id.ok);
		assertTrue(sent().contains("api/card/shareCard?friendUid=102&cardId=11"));
		assertEquals(app.getString(R.string.share_success), ShadowToast.getTextOfLatestToast());
		assertTrue(select.isFinishing());
		handOn(select, info);
		// Once the select screen's intent is delivered, the detail's mPopupWindow field is null.
		assertNull(info.mPopupWindow);
	}

	@Test
	public void receivedSharesAreAcceptedAndDeleted() {
		NewShareActivity shares = open(NewShareActivity.class, new Intent());
		assertTrue(sent().contains("api/card/getShareCardMsgList?page=1&rows=200"));
		ListView list = (ListView) shares.findViewById(R.id.shareList);
		assertEquals(2, list.getAdapter().getCount());
		// Rows are built fresh by getView. After the accept, the row is built again to read its
		// new have_attention state.
		View row = list.getAdapter().getView(0, null, list);
		row.findViewById(R.id.attention).performClick();
		StandIns.settle(500);
		assertTrue(sent().contains("api/card/acceptShareCard?messageId=31"));
		row = list.getAdapter().getView(0, null, list);
		assertEquals(View.VISIBLE, row.findViewById(R.id.have_attention).getVisibility());

		list.getOnItemLongClickListener().onItemLongClick(list, row, 1, 1);
		// the user picks "delete" in the context menu
		shares.onContextItemSelected(new RoboMenuItem(0));
		StandIns.settle(500);
		assertTrue(sent().contains("api/msg/deleteMsg?messageId=32"));
		assertEquals(1, list.getAdapter().getCount());
	}

	@Test
	public void aShareArrivingOnAnEmptyListShowsIt() {
		backend.reply("api/card/getShareCardMsgList", OK + ",\"content\":{\"totalPage\":0,\"messageList\":[]}}");
		NewShareActivity shares = open(NewShareActivity.class, new Intent());
		assertEquals(View.VISIBLE, shares.findViewById(R.id.share_tip).getVisibility());
		assertEquals(View.GONE, shares.findViewById(R.id.shareList).getVisibility());
		backend.clearReplies();
		// With defaults restored, an IQ of type 4 reloads the shares, so the list shows and the
		// tip hides.
		IQMessage shared = new IQMessage();
		shared.type = 4;
		IQManager.getInstance().postIQ(shared);
		StandIns.settle(500);
		assertEquals(View.VISIBLE, shares.findViewById(R.id.shareList).getVisibility());
		assertEquals(View.GONE, shares.findViewById(R.id.share_tip).getVisibility());
	}

	@Test
	public void stoppedCardsOpenTheirDetailAsStopped() {
		StopCardActivity stopped = open(StopCardActivity.class, new Intent());
		assertTrue(sent().contains("api/card/getCardList?page=1&rows=200&type=2"));
		clickRow((ListView) stopped.findViewById(R.id.stopList), 0);
		WeltanexCard card = (WeltanexCard) started(stopped, CardInfoActivity.class).getSerializableExtra("senyintcard");
		assertEquals(2, card.type);

		// An empty stopped list shows its tip and hides the list.
		backend.reply("api/card/getCardList", OK + ",\"content\":{\"totalPage\":0,\"cardList\":[]}}");
		StopCardActivity none = open(StopCardActivity.class, new Intent());
		assertEquals(View.VISIBLE, none.findViewById(R.id.tip).getVisibility());
		assertEquals(View.GONE, none.findViewById(R.id.stopList).getVisibility());
	}

	@Test
	public void consultsOfACardArePagedAndOpenTheirChat() {
		// One inquiry per page with totalPage 2. onLoadMore fetches page 2, and since both pages
		// get this same reply, the list holds 2 rows and row 1 is inquiry 41.
		backend.reply("api/inquiry/getRelevantInquiry", OK + ",\"content\":{\"totalPage\":2,\"inquiryList\":"
				+ "[{\"inquiryId\":41,\"topic\":\"Chest tightness\",\"timeStamp\":1500000000000}]}}");
		RelateConsultActivity consults = open(RelateConsultActivity.class,
				new Intent().putExtra("cardId", "11").putExtra("type", 3));
		// doctorUid=42 is the value setUp saved.
		assertTrue(sent().contains("api/inquiry/getRelevantInquiry?page=1&rows=20&type=3&doctorUid=42&cardId=11"));
		consults.onLoadMore(consults.refreshLayout);
		StandIns.settle(500);
		assertTrue(sent().contains("api/inquiry/getRelevantInquiry?page=2&rows=20&type=3&doctorUid=42&cardId=11"));
		ListView list = (ListView) consults.findViewById(R.id.shareList);
		assertEquals(2, list.getAdapter().getCount());
		clickRow(list, 1);
		assertEquals(41, started(consults, InquiryChatActivity.class).getIntExtra("inquiryId", 0));
	}

	@Test
	public void aChatMessageReloadsTheConsultsTenSecondsLater() {
		RelateConsultActivity consults = open(RelateConsultActivity.class,
				new Intent().putExtra("cardId", "11").putExtra("type", 3));
		ChatInfo message = new ChatInfo();
		message.uid = 7;
		message.to_suffix = "team";
		// as MessageManager hands on a chat message to the screens that registered for it
		consults.onIQCallBack(message);
		StandIns.settle(100);
		// The count is taken after a short settle, so only a reload that comes after the 10-second
		// wait raises it.
		int before = sent().split("getRelevantInquiry").length;
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		StandIns.settle(500);
		assertTrue(sent().split("getRelevantInquiry").length > before);
	}

	@Test
	public void aCardWithoutConsultsSaysSo() {
		backend.reply("api/inquiry/getRelevantInquiry", OK + ",\"content\":{\"totalPage\":0,\"inquiryList\":[]}}");
		RelateConsultActivity consults = open(RelateConsultActivity.class,
				new Intent().putExtra("cardId", "11").putExtra("type", 3));
		assertEquals(app.getString(R.string.no_consult), text(consults, R.id.share_tip));
	}

	@Test
	public void theDoctorsServiceLimitIsCheckedAndSaved() {
		// Role 1 is set before the service settings screen opens.
		SharePreferencesUtil.saveUserRole(app, 1);
		MedicalServiceActivity service = open(MedicalServiceActivity.class, new Intent());
		service.findViewById(R.id.medicalsetting_service_limit_lay).performClick();
		ModifyCardActivity limit = (ModifyCardActivity) StandIns.follow(service);
		// The editor opens with the current limit, "10", from the reply.
		assertEquals("10", text(limit, R.id.content_one));
		TextView input = (TextView) limit.findViewById(R.id.content_one);
		// An empty limit gives service_limit_null and "1" gives service_limit_error, neither
		// sending anything. "20" is sent together with the current price of 30.
		input.setText("");
		limit.findViewById(R.id.title_right_button).performClick();
		assertEquals(app.getString(R.string.medicalsetting_service_limit_null), ShadowToast.getTextOfLatestToast());
		input.setText("1");
		limit.findViewById(R.id.title_right_button).performClick();
		assertEquals(app.getString(R.string.medicalsetting_service_limit_error), ShadowToast.getTextOfLatestToast());
		assertFalse(sent().contains("api/medicalstaff/modifyServicePrice"));
		input.setText("20");
		limit.findViewById(R.id.title_right_button).performClick();
		StandIns.settle(500);
		assertTrue(sent().contains("api/medicalstaff/modifyServicePrice?servicePrice=30&serviceLimit=20"));
		assertTrue(limit.isFinishing());
	}

	@Test
	public void aServiceEditWithoutItsOtherValueCloses() {
		ModifyCardActivity price = open(ModifyCardActivity.class,
				new Intent().putExtra("key", "price").putExtra("value", "30"));
		// A price editor started without the other value toasts service_limit_null and closes. The
		// video editor needs no other value and sends modifyVideoPrice.
		price.findViewById(R.id.title_right_button).performClick();
		assertEquals(app.getString(R.string.medicalsetting_service_limit_null), ShadowToast.getTextOfLatestToast());
		assertTrue(price.isFinishing());

		ModifyCardActivity video = open(ModifyCardActivity.class,
				new Intent().putExtra("key", "video").putExtra("value", "50"));
		video.findViewById(R.id.title_right_button).performClick();
		StandIns.settle(500);
		assertTrue(sent().contains("api/medicalstaff/modifyVideoPrice?servicePriceVideo=50"));
		assertTrue(video.isFinishing());
	}
}
