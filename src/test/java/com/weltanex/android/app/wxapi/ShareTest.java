/*
 * Starts ShareActivity with a title, a description, a link and the hash code of the calling
 * screen's class, then picks a share target from its list. It then delivers the intent the
 * activity started, back to it as a new intent. That intent must name ShareActivity and carry the
 * single-top flag. Each successful answer shows the target's success toast and finishes the
 * activity, including when the activity was stopped while the target was in front. An empty link
 * makes the activity finish as soon as it starts.
 */
package com.weltanex.android.app.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.weltanex.android.app.R;
import com.weltanex.android.app.StandIns;
import com.weltanex.android.app.activity.inquirymanage.InquiryManageActivity;
import com.weltanex.android.app.activity.mycinyi.MyCinyiActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

	private static Intent share(Class<?> from) {
		// KEY_CLZ carries the calling class's hashCode rather than its name.
		return new Intent().putExtra(ShareActivity.KEY_TIT, "Title").putExtra(ShareActivity.KEY_DES, "Description")
				.putExtra(ShareActivity.KEY_URL, "http://www.healthapp.example/share").putExtra(ShareActivity.KEY_CLZ, from.hashCode());
	}

	/**
	 * Picks a share target, then hands the app the answer the share target sends back: it starts
	 * the single-top share screen again, which Android delivers to the screen on top as a new intent.
	 */
	private static ShareActivity pickAndAnswer(Intent intent, int position) {
		ActivityController<ShareActivity> controller = Robolectric.buildActivity(ShareActivity.class, intent).setup();
		ShareActivity share = controller.get();
		ListView targets = (ListView) share.findViewById(R.id.lv_dialog_list);
		targets.performItemClick(null, position, position);
		Intent answer = shadowOf(share).getNextStartedActivity();
		assertEquals(ShareActivity.class.getName(), answer.getComponent().getClassName());
		// The single-top flag is what lets the answer arrive through onNewIntent on the screen
		// already on top.
		assertTrue((answer.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0);
		controller.newIntent(answer);
		return share;
	}

	@Test
	public void weChatShareToAFriendShowsWeChatsAnswer() {
		Intent intent = share(MyCinyiActivity.class).putExtra(ShareActivity.SHARE_FRIEND_TAG, true);
		ShareActivity share = pickAndAnswer(intent, 0);
		// With SHARE_FRIEND_TAG set, the list holds two targets.
		assertEquals(2, ((ListView) share.findViewById(R.id.lv_dialog_list)).getAdapter().getCount());
		assertEquals(share.getString(R.string.message_success), ShadowToast.getTextOfLatestToast());
		assertTrue(share.isFinishing());
	}

	@Test
	public void weiboShareShowsWeibosAnswer() {
		// Position 2 is the target whose success toast is the weibosdk share-success string.
		ShareActivity share = pickAndAnswer(share(InquiryManageActivity.class), 2);
		assertEquals(share.getString(R.string.weibosdk_demo_toast_share_success), ShadowToast.getTextOfLatestToast());
		assertTrue(share.isFinishing());
	}

	@Test
	public void theAnswerOfTheShareAppReachesTheScreenLeftForIt() {
		ActivityController<ShareActivity> controller = Robolectric.buildActivity(ShareActivity.class, share(MyCinyiActivity.class)).setup();
		ShareActivity share = controller.get();
		ListView targets = (ListView) share.findViewById(R.id.lv_dialog_list);
		// Position 1 is picked here, and its answer is held back until the screen has been
		// stopped.
		targets.performItemClick(null, 1, 1);
		Intent answer = shadowOf(share).getNextStartedActivity();
		// the share app comes to the front
		controller.pause().stop();
		// Being stopped must not finish the activity, or the answer would have no screen to return
		// to.
		assertFalse(share.isFinishing());
		// The activity is restarted before the answer arrives, as when the user comes back to the
		// app.
		controller.restart().newIntent(answer);
		assertEquals(share.getString(R.string.message_success), ShadowToast.getTextOfLatestToast());
		assertTrue(share.isFinishing());
	}

	@Test
	public void shareWithoutItsLinkCloses() {
		// Replacing the link with "" leaves the share without a link.
		Intent intent = share(MyCinyiActivity.class).putExtra(ShareActivity.KEY_URL, "");
		assertTrue(StandIns.start(ShareActivity.class, intent).isFinishing());
	}
}
