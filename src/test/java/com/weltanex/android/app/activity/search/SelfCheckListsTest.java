/*
 * Exercises the self-check browse screens under Robolectric: tapping regions of the body picture,
 * the body part and symptom lists it leads to, the A–Z illness and drug lists with their letter
 * index bar, and the hospital picker. Requests are read through sent(), which starts at the mark
 * taken in setUp. Several tests chain screens by starting the next activity with the exact Intent
 * the previous one produced, so the extras checked on one screen (bodyId, type, id) are the ones
 * the next receives. Screen state is read directly from activity fields such as currentImg,
 * bodies, bodyAdapter, indexPositions and tipView.
 */
package com.weltanex.android.app.activity.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.weltanex.android.app.R;
import com.weltanex.android.app.StandIns;
import com.weltanex.android.app.model.SymptomRef;
import com.weltanex.android.app.util.SharePreferencesUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** The body map, the A–Z illness and drug lists and the hospital picker. */
@RunWith(RobolectricTestRunner.class)
public class SelfCheckListsTest {

	private Backend backend;
	/**
	 * Request-log size at setup; sent() reports only what follows it.
	 */
	private int mark;

	@Before
	public void setUp() throws Exception {
		backend = StandIns.backend();
		mark = backend.requests().size();
		SharePreferencesUtil.saveToken(RuntimeEnvironment.getApplication(), "token-1");
	}

	/** The requests this test sent. */
	private String sent() {
		return backend.requestsSince(mark);
	}

	/** Taps the body picture in the given cell of its 19 x 31 grid. */
	private static void tap(PictureSelfActivity picture, int column, int row) {
		View image = picture.currentImg;
		float x = (column + 0.5f) * image.getWidth() / 19;
		float y = (row + 0.5f) * image.getHeight() / 31;
		// Down and up share one point and differ by 100 in event time, so the picture receives a
		// complete tap.
		long now = SystemClock.uptimeMillis();
		image.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		image.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x, y, 0));
	}

	private static Intent started(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	/**
	 * Clicks by position with a null view and returns the intent that click started, or null.
	 */
	private static Intent clickRow(Activity activity, int listId, int position) {
		((AdapterView<?>) activity.findViewById(listId)).performItemClick(null, position, 0);
		return started(activity);
	}

	/**
	 * Collects the body part names in list order for the membership checks on the gender filter.
	 */
	private static List<String> bodyNames(SymptomListActivity list) {
		List<String> names = new ArrayList<String>();
		for (SymptomRef body : list.bodies) {
			names.add(body.bodyName);
		}
		return names;
	}

	@Test
	public void tappingTheChestListsItsSymptoms() throws Exception {
		PictureSelfActivity picture = StandIns.start(PictureSelfActivity.class, new Intent());
		// Cell (9, 6) on the default picture gives bodyId 1003 with type 1; the woman picture in
		// the next test sends type 0.
		tap(picture, 9, 6);
		Intent next = started(picture);
		assertEquals(1003, next.getIntExtra("bodyId", 0));
		assertEquals(1, next.getIntExtra("type", -1));

		SymptomListActivity list = StandIns.start(SymptomListActivity.class, next);
		StandIns.settle(300);
		// The list sends gender=1 to match the type extra of 1, and asks for page 1 of 20 rows for
		// body 1003.
		assertTrue(sent().contains("api/selfcheck/getBodySymptomList?page=1&rows=20&gender=1&bodyId=1003&"));
		// With gender 1 the parts include "男性生殖" and leave out "女性生殖".
		assertTrue(!bodyNames(list).contains("女性生殖") && bodyNames(list).contains("男性生殖"));
		// The part for bodyId 1003 is preselected, so selectedPosition indexes it in bodies.
		assertEquals("胸部", list.bodies.get(list.bodyAdapter.selectedPosition).bodyName);
		assertEquals(2, list.symptomAdapter.getCount());
		Intent symptom = clickRow(list, R.id.symptomList, 1);
		assertEquals(SymptomDetailActivity.class.getName(), symptom.getComponent().getClassName());
		assertEquals(11, symptom.getIntExtra("id", 0));

		// Choosing body row 1 reloads the symptoms for body 1001 with the same paging and gender.
		clickRow(list, R.id.bodyList, 1);
		StandIns.settle(300);
		assertTrue(sent().contains("api/selfcheck/getBodySymptomList?page=1&rows=20&gender=1&bodyId=1001&"));
	}

	@Test
	public void theWomanPictureSendsGenderZeroAndATapOutsideAnyPartOpensNothing() {
		PictureSelfActivity picture = StandIns.start(PictureSelfActivity.class, new Intent());
		// Cell (0, 30) is the bottom-left corner, where no part lies, so no screen starts and
		// started() returns null.
		tap(picture, 0, 30);
		assertNull(started(picture));
		// sex_lay switches to the woman picture; settle(500) runs before the next tap reads
		// currentImg.
		picture.findViewById(R.id.sex_lay).performClick();
		StandIns.settle(500);
		tap(picture, 9, 14);
		Intent next = started(picture);
		assertEquals(1014, next.getIntExtra("bodyId", 0));
		assertEquals(0, next.getIntExtra("type", -1));
		// around_lay changes the picture again, and cell (9, 7) then gives body 1005.
		picture.findViewById(R.id.around_lay).performClick();
		tap(picture, 9, 7);
		assertEquals(1005, started(picture).getIntExtra("bodyId", 0));

		// The title's button lists every part, for either gender.
		picture.findViewById(R.id.title_right_button).performClick();
		// The intent from the title button lists 9 parts with "全身" preselected.
		SymptomListActivity all = StandIns.start(SymptomListActivity.class, started(picture));
		assertEquals(9, all.bodies.size());
		assertEquals("全身", all.bodies.get(all.bodyAdapter.selectedPosition).bodyName);
	}

	@Test
	public void illnessesAndDrugsListFromAToZUnderTheirLetters() {
		CommonIllnessActivity illnesses = StandIns.start(CommonIllnessActivity.class, new Intent());
		// The nine adapter rows mix letter headers with entries: row 0 is the header "G" and is
		// disabled, and row 1 is "感冒", which opens illness 1.
		ListView list = (ListView) illnesses.findViewById(R.id.listView1);
		assertEquals(9, list.getAdapter().getCount());
		assertEquals("G", illnesses.illnesses.get(0).illnessName);
		assertEquals("感冒", illnesses.illnesses.get(1).illnessName);
		assertEquals(false, list.getAdapter().isEnabled(0));
		Intent detail = clickRow(illnesses, R.id.listView1, 1);
		assertEquals(IllnessDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(1, detail.getIntExtra("id", 0));

		// The drug list has the same layout, with header "A" first and row 1 opening drug 2.
		CommonDrugActivity drugs = StandIns.start(CommonDrugActivity.class, new Intent());
		assertEquals("A", drugs.drugs.get(0).medicationName);
		assertEquals("阿莫西林", drugs.drugs.get(1).medicationName);
		assertEquals(2, clickRow(drugs, R.id.listView1, 1).getIntExtra("id", 0));
	}

	@Test
	public void theIndexBarJumpsToItsLetter() {
		CommonIllnessActivity illnesses = StandIns.start(CommonIllnessActivity.class, new Intent());
		// onWindowFocusChanged(true) is called by hand before the bar is checked; afterwards it
		// holds 26 children.
		illnesses.onWindowFocusChanged(true);
		assertEquals(26, illnesses.indexLayout.getChildCount());
		View bar = illnesses.indexLayout;
		// 'X' - 'A' is 23, so y = 23.5 * indexItemHeight lands in the middle of the X cell, for
		// example 470 with an item height of 20.
		float y = ('X' - 'A' + 0.5f) * illnesses.indexItemHeight;
		long now = SystemClock.uptimeMillis();
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, y, 0));
		assertEquals(View.VISIBLE, illnesses.tv_show.getVisibility());
		assertEquals("X", illnesses.tv_show.getText().toString());
		// The list must sit at indexPositions for "X", read from the selected position if there is
		// one and from the first visible position otherwise.
		assertEquals((int) illnesses.indexPositions.get("X"), illnesses.listView.getSelectedItemPosition() < 0
				? illnesses.listView.getFirstVisiblePosition() : illnesses.listView.getSelectedItemPosition());
		// Lifting the finger hides the letter overlay with INVISIBLE rather than GONE.
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, y, 0));
		assertEquals(View.INVISIBLE, illnesses.tv_show.getVisibility());
	}

	@Test
	public void hospitalPickerFiltersTheCitysHospitalsAndReturnsTheChoice() {
		// The KEY_CITY_ID value "110000" is sent as areaNo.
		SearchHospitalActivity picker = StandIns.start(SearchHospitalActivity.class,
				new Intent().putExtra(SearchHospitalActivity.KEY_CITY_ID, "110000"));
		StandIns.settle(300);
		assertTrue(sent().contains("api/common/getHospitalList?areaNo=110000&"));
		EditText field = (EditText) picker.findViewById(R.id.search_search);
		// A blank keyword gives the search_null toast.
		field.setText(" ");
		field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals(picker.getString(R.string.search_null), ShadowToast.getTextOfLatestToast());
		// "River" leaves one hospital, while "Nowhere" leaves none and shows tipView.
		field.setText("River");
		field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals(1, picker.adapter.getCount());
		field.setText("Nowhere");
		field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals(View.VISIBLE, picker.tipView.getVisibility());
		field.setText("Hospital");
		field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// Row 1 of the "Hospital" results returns RESULT_CODE with hospitalId "8" as a string and
		// the name "River Hospital", then finishes.
		clickRow(picker, R.id.search_listview, 1);
		assertEquals(SearchHospitalActivity.RESULT_CODE, shadowOf(picker).getResultCode());
		Intent result = shadowOf(picker).getResultIntent();
		assertEquals("8", result.getStringExtra("hospitalId"));
		assertEquals("River Hospital", result.getStringExtra("hospitalName"));
		assertTrue(picker.isFinishing());
	}

	@Test
	public void hospitalPickerWithoutACityCloses() {
		// With no city extra the picker finishes at once, and "[]" is how sent() reports that no
		// request was made.
		SearchHospitalActivity picker = StandIns.start(SearchHospitalActivity.class, new Intent());
		assertTrue(picker.isFinishing());
		StandIns.settle(100);
		assertEquals("[]", sent());
	}
}
