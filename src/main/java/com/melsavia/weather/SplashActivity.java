/*
 * Shows the splash layout, then opens MainActivityWeather, sometimes after an interstitial. When
 * online it requests an ad and gives it 6 seconds before mRunnable opens the main screen; offline
 * it waits 1 second. If the ad loads first, the timer is cancelled. On a normal launch the main
 * screen starts and the ad is shown over it; with the "isNotification" extra the ad is shown first
 * and the main screen opens when it is closed.
 */
package com.melsavia.weather;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.melsavia.srilankaweather.R;

public class SplashActivity extends Activity {

	Context context=this;
	boolean isNotification=false;
	/**
	 * Cleared by startNextActivity and onDestroy, so an ad that loads after the hand-off is not
	 * shown.
	 */
	boolean isShowInterstitial=true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
	
		if(getIntent().getBooleanExtra("isNotification", false))
			isNotification=true;
		else
			isNotification=false;
			
		if(isNetworkConnected())
		{
			showInterstitial();
			// 6000 ms is the most time the ad gets to load before the main screen opens without
			// it.
			mHandler.postDelayed(mRunnable, 6000);
		}
		else
		{
			mHandler.postDelayed(mRunnable, 1000);
		}
		
		
		
		sendAnalyticsData();
		
	}
	
	private void sendAnalyticsData()
	{
		Tracker screenTracker = ((GlobalClass)getApplication()).getTracker();

		screenTracker.setScreenName("Splash Screen");
		screenTracker.send(new HitBuilders.AppViewBuilder().build());
	}
	
	
	Runnable mRunnable=new Runnable() {

		@Override
		public void run() 
		{
			startNextActivity();
		}
	};
	Handler mHandler=new Handler();
	
	private boolean isNetworkConnected()
	{
		ConnectivityManager mgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = mgr.getActiveNetworkInfo();
		return netInfo!=null && netInfo.isConnected() && netInfo.isAvailable();
	}
	
	
	InterstitialAd mInterstitialAd;
	private void showInterstitial()
	{
		
		
				
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId(getString(R.string.interad_id));
		
		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				if(isNotification)
					startNextActivity();
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
			}

			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				if (isShowInterstitial) 
				{
					// The timer is cancelled before the ad shows, so it cannot open the main
					// screen a second time behind the ad.
					mHandler.removeCallbacks(mRunnable);
					if(!isNotification)
						startNextActivity();
					mInterstitialAd.show();
				}
			}
		});
		requestNewInterstitial();
	
	}
	
	private void startNextActivity()
	{
		isShowInterstitial = false;
		// Cancelling again covers calls that come from the ad listener rather than from the timer.
		mHandler.removeCallbacks(mRunnable);
		Intent intent = new Intent(context,MainActivityWeather.class);
		startActivity(intent);
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Leaving the splash early opens neither the main screen nor the ad.
		isShowInterstitial = false;
		mHandler.removeCallbacks(mRunnable);
	}

	private void requestNewInterstitial() {
		AdRequest adRequest = new AdRequest.Builder().build();
		mInterstitialAd.loadAd(adRequest);
	}


}
