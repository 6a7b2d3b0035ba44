package com.weltanex.android.app.activity.inquirymanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.weltanex.android.app.R;
import com.weltanex.android.app.StandIns;
import com.weltanex.android.app.activity.mycinyi.MyQrCodeActivity;
import com.weltanex.android.app.activity.order.MyOrderActivity;
import com.weltanex.android.app.im.ImConfiguration;
import com.weltanex.android.app.util.SharePreferencesUtil;
import com.weltanex.android.app.wxapi.ShareActivity;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class InquiryManageTest {

	private static final String MANAGE = "api/inquiry/getConversationInfo";

	private Backend backend;
	private int mark;

	@Before
	public void setUp() throws Exception {
		backend = StandIns.backend();
		mark = backend.requests().size();
		Context app = RuntimeEnvironment.getApplication();
		SharePreferencesUtil.saveToken(app, "token-1");
		SharePreferencesUtil.saveUserRole(app, 0);
		app.getSharedPreferences(SharePreferencesUtil.prefsName, Context.MODE_PRIVATE).edit().putInt("uid", 101).commit();
		ImConfiguration.connectionType = 101;
	}

	private String sent() {
		List<String> all = backend.requests();
		return all.subList(mark, all.size()).toString();
	}

	/** Answers the manage data with parts of the stand-in's reply replaced: part, replacement, … */
	private void manageWith(String... replacements) throws Exception {
		String json = new String(Files.readAllBytes(Paths.get("stubs/backend/replies", MANAGE + ".json")), StandardCharsets.UTF_8);
		for (int i = 0; i < replacements.length; i += 2) {
			json = json.replace(replacements[i], replacements[i + 1]);
		}
		backend.reply(MANAGE, json);
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The texts the items of a list or grid show. */
	private static List<String> shown(AdapterView<?> list) {
		List<String> texts = new ArrayList<String>();
		ListAdapter adapter = (ListAdapter) list.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			collect(adapter.getView(i, null, list), texts);
		}
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

	private static void click(AdapterView<?> list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** Gives the result the given screen set to the screen that started it for a result, as Android would. */
	private static void returnResult(Activity from, Activity to) {
		Intent started = shadowOf(to).getNextStartedActivityForResult().intent;
		shadowOf(to).receiveResult(started, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}

	private InquiryManageActivity openManage() {
		InquiryManageActivity manage = StandIns.start(InquiryManageActivity.class, new Intent().putExtra("inquiryId", 7));
		StandIns.settle(600);
		return manage;
	}

	private static Intent next(Activity from, Class<?> type) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		return next;
	}

	@Test
	public void theManageScreenShowsTheInquiryTogglesItsSettingsAndQuits() {
		InquiryManageActivity manage = openManage();
		assertTrue(sent().contains(MANAGE + "?inquiryId=7"));
		assertEquals("Headache for three days", text(manage, R.id.inquirymanage_topical));
		assertEquals("Anna Li", text(manage, R.id.card_name));
		assertEquals(manage.getString(R.string.woman), text(manage, R.id.card_gender));
		assertTrue(shown(manage.mDoctorAdapter, manage).contains("Dr Lee"));
		assertTrue(shown(manage.mFriendAdapter, manage).contains("Ben"));

		manage.findViewById(R.id.disturb).performClick();
		StandIns.settle(300);
		assertTrue(sent().contains("api/inquiry/setDisturbFlag?inquiryId=7&isDisturb=1"));
		assertEquals(1, manage.manageJson.content.isDisturb);

		manage.findViewById(R.id.title_right_view).performClick();
		assertEquals("Headache for three days", next(manage, ShareActivity.class).getStringExtra("title"));
		manage.findViewById(R.id.inquirymanage_twocode_view).performClick();
		assertEquals(7, next(manage, MyQrCodeActivity.class).getIntExtra("inquiryId", 0));
		manage.findViewById(R.id.inquirymanage_order_recordview).performClick();
		assertEquals(2, next(manage, MyOrderActivity.class).getIntExtra("type", 0));

		manage.findViewById(R.id.inquirymanage_quit).performClick();
		StandIns.settle(300);
		assertTrue(sent().contains("api/inquiry/removeConversationMember?inquiryId=7&memberUid=101&type=1"));
		assertEquals(110, shadowOf(manage).getResultCode());
		assertTrue(manage.isFinishing());
	}

	private static List<String> shown(ListAdapter adapter, Activity screen) {
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			collect(adapter.getView(i, null, null), texts);
		}
		return texts;
	}
}
