/*
 * Holds the app's one interstitial ad object, tied to the application context.
 * firstInterstitialLoad creates it and requests the first ad, and its close listener requests the
 * next, so a new ad loads after each show. showInterstitial falls back to creating or reloading
 * when nothing is ready. Every public call reads the purchase flag from PurchasePreferences
 * afresh, so a purchase stops ads without resetting the singleton.
 */
package com.melsavia.ads;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.melsavia.srilankaweather.R;
import com.weather.sharedPref.PurchasePreferences;

/**
 * One interstitial for the whole app: loaded at start, shown on request, and loaded again once
 * closed. Nothing is loaded or shown once the purchase is recorded.
 */
public class InterstitialAdSingleton {

	private static InterstitialAdSingleton instance;

	private Context context;
	private InterstitialAd mInterstitialAd;

	private InterstitialAdSingleton(Context context) {
		this.context = context;
	}

	/**
	 * One instance per application object.
	 */
	public static synchronized InterstitialAdSingleton getInstance(Context context) {
		// Comparing application contexts means a different Application object gets a new instance,
		// while calls from any activity of the same application share one.
		Context appContext = context.getApplicationContext();
		if (instance == null || instance.context != appContext)
			instance = new InterstitialAdSingleton(appContext);
		return instance;
	}

	public void firstInterstitialLoad() {
		if (isPurchased())
			return;
		// Calling this again replaces the ad object and its listener, and any ad already loaded in
		// the old object is no longer reachable.
		mInterstitialAd = new InterstitialAd(context);
		mInterstitialAd.setAdUnitId(context.getString(R.string.interad_id));
		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				super.onAdClosed();
				requestNewInterstitial();
			}
		});
		requestNewInterstitial();
	}

	/**
	 * Shows the loaded interstitial; when none has loaded yet, asks for one instead.
	 */
	public void showInterstitial() {
		if (isPurchased())
			return;
		// null means firstInterstitialLoad never ran, or ran while the purchase flag was set.
		if (mInterstitialAd == null)
			firstInterstitialLoad();
		else if (mInterstitialAd.isLoaded())
			mInterstitialAd.show();
		else
			requestNewInterstitial();
	}

	/**
	 * Needs mInterstitialAd to be non-null; every caller reaches this only after
	 * firstInterstitialLoad has assigned it.
	 */
	private void requestNewInterstitial() {
		mInterstitialAd.loadAd(new AdRequest.Builder().build());
	}

	private boolean isPurchased() {
		return new PurchasePreferences(context).getPurchased();
	}
}
