/*
 * Robolectric tests that read the shipped database through AreaDao, SpecialtyDao, SpecialtyDao2
 * and RoleDao, and that use the search history kept by SearchHistoryDao. Each DAO with static
 * queries is set up with getInstance(app) before those queries are called. names() reduces models
 * to their specialtyName values so whole lists can be compared in order. The history tests check
 * newest-first order with "desc", a cap of ten words, re-added words moving to the front, and
 * separate lists for each uid stored in preferences.
 */
package com.weltanex.android.app.city;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.weltanex.android.app.model.SpecialtyModel;
import com.weltanex.android.app.util.SharePreferencesUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the pickers rest on: the shipped database as the DAOs read it, and the search history. */
@RunWith(RobolectricTestRunner.class)
public class LocalDataTest {

	private Context app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
	}

	/**
	 * Keeps the models' order, so the assertions check ordering as well as content.
	 */
	private static List<String> names(List<SpecialtyModel> models) {
		List<String> names = new ArrayList<String>();
		for (SpecialtyModel model : models) {
			names.add(model.specialtyName);
		}
		return names;
	}

	@Test
	public void areasListTheirChildren() {
		// getInstance must run before the static queries, which read the database it opens.
		AreaDao.getInstance(app);
		assertEquals(Arrays.asList("北京市", "上海市", "浙江省", "广东省", "四川省"), names(AreaDao.getProvinces()));
		// Codes are passed as ints for child lookups and isCity, but as a String for
		// getAreaNameByCode.
		assertEquals(Arrays.asList("广州市", "深圳市"), names(AreaDao.getChildAreas(440000)));
		assertTrue(AreaDao.isCity(110000));
		assertFalse(AreaDao.isCity(440000));
		assertEquals("深圳市", AreaDao.getAreaNameByCode("440300"));
	}

	@Test
	public void specialtiesAndTitlesFollowTheRoleAndLevel() {
		SpecialtyDao.getInstance(app);
		assertEquals(Arrays.asList("内科", "外科", "儿科", "妇产科"), names(SpecialtyDao.getSpecialtiesByRole(1)));
		assertEquals(Arrays.asList("心血管内科", "呼吸内科", "消化内科"), names(SpecialtyDao.getChildSpecialties(1)));
		RoleDao.getInstance(app);
		assertEquals(Arrays.asList("医生", "影像", "药师", "医技", "护士"), names(RoleDao.getRoles()));
		SpecialtyDao2.getInstance(app);
		// SpecialtyDao2 answers the same role query as SpecialtyDao but returns a different list,
		// here for role 5.
		assertEquals(Arrays.asList("主任护师", "主管护师", "护士"), names(SpecialtyDao2.getSpecialtiesByRole(5)));
	}

	@Test
	public void historyKeepsTheLatestTenOnceEachAndForgets() {
		SearchHistoryDao history = new SearchHistoryDao(app);
		// Twelve words go in but only the newest ten remain, l down to c. Adding c again moves it
		// to the front, and its old entry is dropped rather than kept twice, so d becomes last.
		for (String word : "a b c d e f g h i j k l".split(" ")) {
			history.addHistory(word);
		}
		history.addHistory("c");
		assertEquals(Arrays.asList("c", "l", "k", "j", "i", "h", "g", "f", "e", "d"), history.getHistory("desc"));
		history.removeHistory("c");
		// After c is removed, l leads the list again.
		assertEquals("l", history.getHistory("desc").get(0));
		history.clearHistory();
		assertEquals(0, history.getHistory("desc").size());
	}

	@Test
	public void eachUserKeepsTheLatestTenOfHisOwn() {
		SearchHistoryDao history = new SearchHistoryDao(app);
		// asUser switches the uid in preferences; the same SearchHistoryDao instance then reads
		// and writes that user's list.
		asUser(1);
		for (String word : "x y z".split(" ")) {
			history.addHistory(word);
		}
		asUser(2);
		for (String word : "a b c d e f g h i j k l".split(" ")) {
			history.addHistory(word);
		}
		// User 2's twelve words are trimmed to ten, while user 1's three remain, so the cap
		// applies to each user separately.
		assertEquals(Arrays.asList("l", "k", "j", "i", "h", "g", "f", "e", "d", "c"), history.getHistory("desc"));
		asUser(1);
		assertEquals(Arrays.asList("z", "y", "x"), history.getHistory("desc"));
	}

	private void asUser(int uid) {
		// commit writes the uid synchronously, so the next history call already sees the new user.
		app.getSharedPreferences(SharePreferencesUtil.prefsName, Context.MODE_PRIVATE).edit().putInt("uid", uid).commit();
	}
}
