/*
 * Loads an interstitial ad and shows it 30 seconds after loading, but only while its owner has
 * marked it active. setActive(true) builds a new InterstitialAd and requests an ad. onAdLoaded
 * then schedules interstitialRun on adsHandler, and setActive(false) cancels that pending run.
 * interstitialRun shows the ad only if it is loaded, the device is online and the class is still
 * active.
 */
package com.melsavia.weather;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.melsavia.srilankaweather.R;

public class InterstitialClass 
{
	private Context context;
	private InterstitialAd mInterstitialAd;
	/**
	 * Counts ads shown; once it reaches 1, no further ad is loaded or scheduled.
	 */
	private int mInterstitialCount = 0;
	private boolean isActive;
	private final int INTERSTITIAL_DELAY = 30000;
	private  final Handler adsHandler = new Handler();

	
	public InterstitialClass(Context contxt)
	{
		context=contxt;
	}
	
	public void initializeInterstitial()
	{
		mInterstitialAd = new InterstitialAd(context);
		mInterstitialAd.setAdUnitId(context.getResources().getString(R.string.interad_id));
		AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
		
		mInterstitialAd.setAdListener(new AdListener() 
		{
			@Override
			public void onAdClosed() 
			{
				super.onAdClosed();
			}
			@Override
			public void onAdLoaded() 
			{
				super.onAdLoaded();
				
				if(isActive)
				{
					// Removing first leaves at most one pending run when several loads finish.
					adsHandler.removeCallbacks(interstitialRun);
					switch (mInterstitialCount)
					{
					case 0:adsHandler.postDelayed(interstitialRun,INTERSTITIAL_DELAY);
						break;
					}
					
				}
				
			}
		});
		if(mInterstitialCount<1)
			mInterstitialAd.loadAd(adRequestBuilder.build());
 
	}
	
	public void setActive(boolean activeState)
	{
		isActive=activeState;
		if(isActive)
			initializeInterstitial();
		else
			adsHandler.removeCallbacks(interstitialRun);
	}
	
	private Runnable interstitialRun = new Runnable() 
	{
		@Override
		public void run() 
		{
			if (mInterstitialAd.isLoaded() && isNetworkConnected() && isActive) {
				mInterstitialAd.show();
				mInterstitialCount=mInterstitialCount+1;
			}
		}
	};
	public boolean isNetworkConnected()

	{

		ConnectivityManager mgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo netInfo = mgr.getActiveNetworkInfo();

		return netInfo!=null && netInfo.isConnected() && netInfo.isAvailable();

	}
	
	
}
