/*
 * Application object that holds state shared by every activity: the purchase preferences, the
 * cached purchase flag and the LocalTime string. At process start it triggers the first
 * interstitial load through InterstitialAdSingleton.
 */
package com.melsavia.weather;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.melsavia.ads.InterstitialAdSingleton;
import com.weather.sharedPref.PurchasePreferences;

public class GlobalClass extends Application {
	// The following line should be changed to include the correct property id.
	private static final String PROPERTY_ID = "UA-XXXXXXXX-X";
	
	public PurchasePreferences purchasePref;
	public String LocalTime = "";
	public boolean isPurchase=false;

	public GlobalClass() {
		super();
	}

	@Override
    public void onCreate()
    {
        super.onCreate();
        // Creating Interstitial
        InterstitialAdSingleton mInterstitialAdSingleton=InterstitialAdSingleton.getInstance(this);
        mInterstitialAdSingleton.firstInterstitialLoad();
    }
	
	/**
	 * Each call builds a new tracker for PROPERTY_ID; none is cached.
	 */
	public synchronized Tracker getTracker() {
		GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
		return analytics.newTracker(PROPERTY_ID);
	}

}
