package com.weltanex.android.app.activity.tabhost;

import android.content.Intent;
import com.weltanex.android.app.StandIns;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;

@RunWith(RobolectricTestRunner.class)
public class DbgTabTest {
	@Test
	public void dbg() throws Exception {
		StandIns.backend();
		org.robolectric.android.controller.ActivityController<CommonUserTabhostActivity> c = Robolectric.buildActivity(CommonUserTabhostActivity.class, new Intent());
		c.create();
		CommonUserTabhostActivity t = c.get();
		android.app.LocalActivityManager m = t.getLocalActivityManager();
		System.out.println("DBG A " + m.getActivity("home") + " cur=" + m.getCurrentActivity() + " tab=" + t.getTabHost().getCurrentTab() + " view=" + t.getTabHost().getCurrentView());
		java.lang.reflect.Field f = android.app.LocalActivityManager.class.getDeclaredField("mActivityThread");
		f.setAccessible(true);
		System.out.println("DBG thread " + f.get(m));
		java.lang.reflect.Field s = android.app.LocalActivityManager.class.getDeclaredField("mCurState");
		s.setAccessible(true);
		System.out.println("DBG state " + s.get(m));
		c.start().postCreate(null).resume();
		System.out.println("DBG B " + m.getActivity("home") + " cur=" + m.getCurrentActivity() + " state " + s.get(m));
	}
}
