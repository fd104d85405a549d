/*
 * Robolectric tests for the main screen's menu, the daily-notification setting and its alarm, the
 * About screen, the remove-ads dialog and the ads. Each test checks what an action leaves behind:
 * the activity intents started, the alarms and notifications set, the purchase flag in
 * PurchasePreferences, and the "Ads" log lines. Small helpers open the menu dialog, take the next
 * started intent, and click views in the newest dialog. Within a test, the stored purchase flag
 * and BillingClient's static answer carry over from one step to the next, so the order of actions
 * matters.
 */
package com.melsavia.weather;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.melsavia.notification.DailyNotification;
import com.melsavia.removeads.DailogueClass;
import com.melsavia.removeads.RemoveAdsActivity;
import com.melsavia.srilankaweather.R;
import com.weather.sharedPref.PurchasePreferences;
import com.weather.sharedPref.SharedPref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MenuTest extends AppHelper {

	private static AlertDialog openMenu(MainActivityWeather main) {
		click(main, R.id.menu_imgview);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private Intent started() {
		return shadowOf(app).getNextStartedActivity();
	}

	/**
	 * The shadow only records alarms and never fires them; peekNextScheduledAlarm gives null when
	 * no alarm is set.
	 */
	private ShadowAlarmManager alarms() {
		return shadowOf(app.getSystemService(AlarmManager.class));
	}

	/**
	 * setup() runs create, start and resume with the given intent, so the activity's dialog is
	 * already the latest dialog when this returns.
	 */
	private RemoveAdsActivity openRemoveAds(Intent intent) {
		return Robolectric.buildActivity(RemoveAdsActivity.class, intent).setup().get();
	}

	/**
	 * After the click, advance(0) comes before any check, because the tests expect work posted to
	 * the main looper, such as BillingClient's purchase answer, to have run by then.
	 */
	private static void clickDialog(int id) {
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
		advance(0);
	}

	@Test
	public void menuListsItsItemsAndOpensEach() {
		MainActivityWeather main = main();
		AlertDialog menu = openMenu(main);
		// The clicks below pick items by these indexes: 0 is Remove Ads, 1 Settings, 2 More Apps,
		// 3 About Us.
		assertArrayEquals(new CharSequence[] { "Remove Ads", "Settings", "More Apps", "About Us" }, shadowOf(menu).getItems());
		shadowOf(menu).clickOnItem(0);
		assertEquals(RemoveAdsActivity.class.getName(), started().getComponent().getClassName());
		assertEquals("Cancel", DailogueClass.TEXT_CANCEL);
		shadowOf(menu).clickOnItem(2);
		assertEquals("market", started().getData().getScheme());
		shadowOf(menu).clickOnItem(3);
		assertEquals(AboutActivity.class.getName(), started().getComponent().getClassName());
		// Settings starts no activity but opens another alert dialog, which is recognised by its
		// title.
		shadowOf(menu).clickOnItem(1);
		assertEquals(main.getString(R.string.daily_notification),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

		// Once the purchase is stored, Remove Ads drops out of the menu, so every index above
		// shifts down by one.
		new PurchasePreferences(app).setPurchased(true);
		assertArrayEquals(new CharSequence[] { "Settings", "More Apps", "About Us" }, shadowOf(openMenu(main)).getItems());
	}

	@Test
	public void settingsTurnTheDailyAlarmOffAndOn() {
		MainActivityWeather main = main();
		// main() is expected to have set the repeating daily alarm already.
		assertEquals(AlarmManager.INTERVAL_DAY, alarms().peekNextScheduledAlarm().interval);
		// Choice 1 must turn the alarm off (stored 1, no alarm), then choice 0 turns it back on
		// (stored 0, alarm set); the stored value equals the chosen item's index.
		for (int choice : new int[] { 1, 0 }) {
			main.settingDialog();
			AlertDialog settings = ShadowAlertDialog.getLatestAlertDialog();
			shadowOf(settings).clickOnItem(choice);
			settings.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			advance(0);
			assertEquals(choice, new SharedPref(app).getNotification());
			assertEquals(choice == 0, alarms().peekNextScheduledAlarm() != null);
		}
	}

	@Test
	public void dailyAlarmPostsTheNotificationThatOpensTheApp() throws Exception {
		new DailyNotification(app).setDailyAlarm();
		// The alarm's PendingIntent is sent by hand, since the shadow alarm manager never fires
		// alarms itself.
		alarms().peekNextScheduledAlarm().operation.send();
		advance(0);
		Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
		assertEquals(app.getString(R.string.app_name), shadowOf(notification).getContentTitle());
		// getSavedIntent reads the intent held in the notification's tap action without sending
		// it.
		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(SplashActivity.class.getName(), open.getComponent().getClassName());
		assertTrue(open.getBooleanExtra("isNotification", false));
	}

	@Test
	public void aboutShowsItsHeader() {
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		assertEquals(app.getString(R.string.app_name), text(about, R.id.Header_TextSplash));
	}

	@Test
	public void removeAdsAnswersUnpaidAndItsExitClosesMain() {
		MainActivityWeather main = main();
		// While unpaid, back is expected to start RemoveAdsActivity instead of closing. Opened
		// this way, the dialog labels its cancel button Exit rather than DailogueClass's Cancel,
		// and that button closes main as well.
		main.onBackPressed();
		RemoveAdsActivity removeAds = openRemoveAds(started());
		assertEquals("Exit", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.cancel_Button)).getText());
		// By default BillingClient answers cancelled, so the expected outcome is a toast, no
		// stored purchase, and the screen stays open.
		clickDialog(R.id.removeAds_Button);
		assertEquals("Purchase not completed, the ads stay.", ShadowToast.getTextOfLatestToast());
		assertFalse(new PurchasePreferences(app).getPurchased());
		assertFalse(removeAds.isFinishing());
		clickDialog(R.id.cancel_Button);
		assertTrue(removeAds.isFinishing());
		assertTrue(main.isFinishing());
	}

	@Test
	public void removeAdsCancelLeavesMainAndAPurchaseIsStored() {
		MainActivityWeather main = main();
		shadowOf(openMenu(main)).clickOnItem(0);
		Intent intent = started();
		RemoveAdsActivity removeAds = openRemoveAds(intent);
		// Opened from the menu, cancel closes only the remove-ads screen.
		clickDialog(R.id.cancel_Button);
		assertTrue(removeAds.isFinishing());
		assertFalse(main.isFinishing());

		// The flag is static, so every client built from here on answers paid; the same intent
		// then opens a fresh RemoveAdsActivity.
		BillingClient.setTestAnswerPaid(true);
		removeAds = openRemoveAds(intent);
		clickDialog(R.id.removeAds_Button);
		assertTrue(new PurchasePreferences(app).getPurchased());
		assertTrue(removeAds.isFinishing());
		// Once paid, back starts nothing (the queue is empty) and closes main directly.
		main.onBackPressed();
		assertNull(started());
		assertTrue(main.isFinishing());
	}

	@Test
	public void adsShowWhileUnpaid() {
		// This is checked before any activity is built, so the load must already have been logged
		// at application start.
		assertTrue(logged("Ads", "interstitial loaded"));
		MainActivityWeather main = main();
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		assertTrue(logged("Ads", "interstitial shown"));
		assertEquals(View.VISIBLE, main.findViewById(R.id.adView).getVisibility());
		assertEquals(View.VISIBLE, about.findViewById(R.id.adView).getVisibility());
		// The log is cleared so that, after advance(30), only a new showing of the interstitial
		// can match.
		ShadowLog.clear();
		advance(30);
		assertTrue(logged("Ads", "interstitial shown"));
	}

	@Test
	public void noAdsOncePaid() {
		// The paid flag is set first and GlobalClass.onCreate is rerun after the log is cleared,
		// so the application setup sees the paid state and any later ad log line would be new.
		new PurchasePreferences(app).setPurchased(true);
		ShadowLog.clear();
		((GlobalClass) app).onCreate();
		MainActivityWeather main = main();
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		advance(30);
		assertFalse(logged("Ads", "interstitial"));
		assertEquals(View.GONE, main.findViewById(R.id.adView).getVisibility());
		assertEquals(View.GONE, about.findViewById(R.id.adView).getVisibility());
	}
}
