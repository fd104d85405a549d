/*
 * One test used as a start script. It sets the Colombo time zone and the real clock, then launches
 * whatever activity the manifest marks as launcher. Once the splash starts the next activity, it
 * launches that activity, waits until the main screen shows a temperature, writes splash.png and
 * main.png to target/screens and prints a summary line. Native graphics mode makes draw produce
 * real pixels, and the qualifier fixes the screen size.
 */
package com.melsavia.weather;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.View;

import com.melsavia.srilankaweather.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Instant;
import java.util.TimeZone;

/**
 * The host's part, run by the README's start command (mvn test -Pstart): on the device of
 * AppHelper (the weather service runs, the device is in Colombo) with its clock and time zone set,
 * launches the launcher activity with its launcher intent, runs the main looper until the main
 * screen shows the forecast, and saves the screens as PNG files under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart extends AppHelper {

	@Test
	public void start() throws Exception {
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Colombo"));
		// Sets the device clock to the host's real time, so the times on screen match the
		// service's current data.
		SystemClock.setCurrentTimeMillis(Instant.now().toEpochMilli());

		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		save(launchActivity(launch), "splash");

		// Six seconds of main-looper time give the splash time to start its next activity; that
		// intent is then taken from the application's queue of started activities.
		advance(6);
		Activity main = launchActivity(shadowOf(app).getNextStartedActivity());
		waitFor(() -> text(main, R.id.currentTempTextView).length() > 0);
		save(main, "main");
		System.out.println("Main screen: " + text(main, R.id.cityNameTextView) + ", " + text(main, R.id.currentTempTextView)
				+ ", " + text(main, R.id.condition_textView) + "; screens saved in target/screens");
	}

	private static Activity launchActivity(Intent intent) throws ClassNotFoundException {
		// Builds the activity with the very intent that was sent, so its extras reach the activity
		// as the app set them.
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
				intent).setup().get();
	}

	private static void save(Activity activity, String name) throws Exception {
		View root = activity.getWindow().getDecorView();
		// The bitmap takes the decor view's size after setup's layout pass, and draw then fills
		// it.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// mkdirs does nothing if the directory exists; the path is relative to the working
		// directory the tests run in.
		new File("target/screens").mkdirs();
		try (FileOutputStream out = new FileOutputStream("target/screens/" + name + ".png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
