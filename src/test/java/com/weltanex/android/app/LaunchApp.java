package com.weltanex.android.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: does the host's part. Starts the stand-ins, points the app at them, launches the
 * manifest's launcher activity, follows each activity the app starts, and prints and draws
 * (target/launch.png) the screen where it comes to rest.
 * Run: mvn -B test -Dtest=LaunchApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {

	@Test
	public void launch() throws Exception {
		StandIns.backend();
		StandIns.xmpp();
		// Android starts the service that the application asked for.
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		// The application may not have asked for a service; then null comes back and this step is
		// skipped.
		if (service != null) {
			// Builds the service from the class named in the intent, then runs onCreate and one
			// onStartCommand with flags 0 and start id 1.
			Robolectric.buildService(Class.forName(service.getComponent().getClassName()).asSubclass(Service.class), service)
					.create().startCommand(0, 1);
		}
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// Takes the first match; an app with no launcher entry makes get(0) throw.
		ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
		main.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
		Activity activity = StandIns.start(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), main);
		System.out.println("started " + activity.getClass().getName());
		// At most ten hops, each after three seconds of settle, so an app that keeps starting
		// screens cannot loop forever.
		for (int i = 0; i < 10; i++) {
			StandIns.settle(3000);
			Activity next = StandIns.follow(activity);
			if (next == null) {
				break;
			}
			activity = next;
			System.out.println("started " + activity.getClass().getName());
		}
		System.out.println("resting on " + activity.getClass().getName());
		View root = activity.getWindow().getDecorView();
		printTexts(root);
		// Math.max(1, …) keeps the bitmap at least 1x1, since createBitmap rejects a zero width or
		// height from an unmeasured view.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The path is relative to the working directory, so target/ must exist there.
		try (FileOutputStream out = new FileOutputStream("target/launch.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	private static void printTexts(View view) {
		// A view that is not visible is skipped whole, children included.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Empty text views are left out of the printout.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  text: " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
