/*
 * onCreate creates the billing client and shows the dialog, which calls back into
 * purchaseRemoveAds or closeScreen. The billing result arrives in onPurchasesUpdated. The purchase
 * flag is written only when the response is OK and the list names remove_ads; the ad classes read
 * that flag through PurchasePreferences.
 */
package com.melsavia.removeads;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.melsavia.weather.MainActivityWeather;
import com.weather.sharedPref.PurchasePreferences;

import java.util.List;

/**
 * Offers the purchase that removes the ads. Only a completed purchase is stored.
 */
public class RemoveAdsActivity extends Activity implements PurchasesUpdatedListener {

	public static final String PRODUCT_REMOVE_ADS = "remove_ads";

	private BillingClient billingClient;
	private DailogueClass dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		billingClient = new BillingClient(this, this);
		dialog = new DailogueClass(this);
		dialog.show();
	}

	void purchaseRemoveAds() {
		billingClient.launchBillingFlow(this, PRODUCT_REMOVE_ADS);
	}

	@Override
	public void onPurchasesUpdated(int responseCode, List<String> purchases) {
		// Any other response code, a null list, or a list without the product leaves the flag
		// unset and the dialog open, so the user can try again or cancel.
		if (responseCode == BillingClient.OK && purchases != null && purchases.contains(PRODUCT_REMOVE_ADS)) {
			new PurchasePreferences(this).setPurchased(true);
			Toast.makeText(this, "Ads removed. Thank you!", Toast.LENGTH_LONG).show();
			dialog.dismiss();
			finish();
		} else {
			Toast.makeText(this, "Purchase not completed, the ads stay.", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Closes this screen; with "Exit" on the button, the main screen too.
	 */
	void closeScreen() {
		// The button label is the only record of where the dialog was opened from, so the exact
		// text "Exit" decides whether the main screen closes too.
		if (DailogueClass.TEXT_CANCEL.equals("Exit"))
			MainActivityWeather.finishActivity();
		finish();
	}
}
