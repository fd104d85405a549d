/*
 * Tests how SplashActivity hands off to MainActivityWeather in three cases. Online, the start
 * follows the interstitial load. Offline, it comes after a one-second delay, which a destroyed
 * splash cancels. From the notification, the interstitial is shown first. nextActivity removes
 * intents from the application's queue of started activities, so each call sees the next intent
 * only once.
 */
package com.melsavia.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends AppHelper {

	private String nextActivity() {
		Intent next = shadowOf(app).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	@Test
	public void launchOpensMainOnceTheInterstitialLoads() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// No looper time is advanced here; the test expects the main screen to be started, and the
		// splash to be finishing, by the time setup returns.
		assertEquals(MainActivityWeather.class.getName(), nextActivity());
		assertTrue(splash.isFinishing());
		assertTrue(logged("Analytics", "screen=Splash Screen"));
	}

	@Test
	public void launchOfflineOpensMainAfterOneSecond() {
		goOffline();
		Robolectric.buildActivity(SplashActivity.class).setup();
		// Offline, nothing has started yet until one second of looper time passes.
		assertNull(nextActivity());
		advance(1);
		assertEquals(MainActivityWeather.class.getName(), nextActivity());

		// A splash destroyed before its delay runs out must not start the main screen afterwards.
		Robolectric.buildActivity(SplashActivity.class).setup().pause().stop().destroy();
		advance(1);
		assertNull(nextActivity());
	}

	@Test
	public void notificationLaunchShowsTheInterstitialBeforeMain() {
		Intent intent = new Intent(app, SplashActivity.class).putExtra("isNotification", true);
		Robolectric.buildActivity(SplashActivity.class, intent).create();
		// Clearing the log keeps messages from earlier tests or from create from satisfying the
		// check below.
		ShadowLog.clear();
		// Runs main-looper tasks one at a time until the ad is logged as shown, so the assertion
		// below sees the state between the show and the main screen's start.
		while (!logged("Ads", "interstitial shown"))
			shadowOf(Looper.getMainLooper()).runOneTask();
		assertNull(nextActivity());
		// Running the remaining tasks lets the splash continue to the main screen after the ad.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(MainActivityWeather.class.getName(), nextActivity());
	}
}
