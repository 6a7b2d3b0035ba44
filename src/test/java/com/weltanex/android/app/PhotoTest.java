package com.weltanex.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.weltanex.android.app.activity.medicalsetting.EditOtherAuthActivity;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.common.CameraHelper;

import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class PhotoTest {

	private Backend backend;

	@Before
	public void setUp() throws Exception {
		backend = StandIns.backend();
	}

	private static GridView grid(Activity activity) {
		GridView grid = (GridView) activity.findViewById(R.id.gridview);
		// The settle lets the grid lay out its children, so that getChildAt returns views.
		StandIns.settle(50);
		return grid;
	}

	/** The camera as the device has it: it writes the photo where it was asked to and answers OK. */
	public static void takePhoto(Activity activity) throws Exception {
		// Fails unless the screen's last request for a result was an image-capture intent.
		ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// The camera writes to the path the app set before starting it; three bytes are enough for
		// the upload.
		FileOutputStream out = new FileOutputStream(CameraHelper.photoPath);
		out.write(new byte[] { 1, 2, 3 });
		out.close();
		// Delivers the result as if the camera returned OK, with no data intent.
		shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
	}

	@Test
	public void cameraPhotoIsUploadedShownAndDeleted() throws Exception {
		EditOtherAuthActivity auth = StandIns.start(EditOtherAuthActivity.class,
				new Intent().putExtra("type", EditOtherAuthActivity.Type_Other));
		GridView grid = grid(auth);
		// The first cell, the add cell while the grid is empty, opens the popup with the camera
		// button.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		auth.mPopupWindow.getContentView().findViewById(R.id.camera_bt).performClick();
		takePhoto(auth);
		StandIns.settle(800);
		assertTrue(backend.requests().toString().contains("fms/weltanexFile/appUploadFile"));
		// Two cells: the uploaded photo plus the add cell.
		assertEquals(2, grid.getAdapter().getCount());

		grid.performItemClick(grid.getChildAt(0), 0, 0);
		Intent viewer = shadowOf(auth).getNextStartedActivity();
		assertEquals(ImageDetailsActivity.class.getName(), viewer.getComponent().getClassName());
		// The photo reaches the viewer as a URL under the download address, not as a local path.
		assertTrue(viewer.getStringExtra("images").startsWith(AppConfig.fileDownloadUrl + "f"));

		// The grid goes through grid() again so it settles first, since the upload rebuilt its
		// children.
		grid(auth).getChildAt(0).findViewById(R.id.delete).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		// The delete asks for confirmation; the positive button removes the photo, leaving only
		// the add cell.
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		StandIns.settle(50);
		assertEquals(1, grid.getAdapter().getCount());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void viewerOpensOnTheTappedImageAndFetchesIt() {
		// Two images joined by "|", with a trailing separator; index 1 selects the second.
		String images = AppConfig.fileDownloadUrl + "a/press|" + AppConfig.fileDownloadUrl + "b/press|";
		ImageDetailsActivity viewer = StandIns.start(ImageDetailsActivity.class,
				new Intent().putExtra("images", images).putExtra("index", 1));
		// The counter is one-based: index 1 of 2 shows "2/2".
		assertEquals("2/2", ((TextView) viewer.findViewById(R.id.count)).getText().toString());
		assertEquals(1, ((ViewPager) viewer.findViewById(R.id.images)).getCurrentItem());
		StandIns.settle(1000);
		// The image of the shown page is fetched by its file id.
		assertTrue(backend.requests().toString().contains("fms/weltanexFile/fileDownload?fileId=b/press"));
		// The cache file is named by a digest whose algorithm name is blank in this build, so the
		// download cannot be kept and the page keeps loading.
		assertEquals(View.VISIBLE, viewer.viewList.get(1).findViewById(R.id.loading).getVisibility());
		// Back finishes the viewer.
		viewer.findViewById(R.id.back).performClick();
		assertTrue(viewer.isFinishing());
	}
}
