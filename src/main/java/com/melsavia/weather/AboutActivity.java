/*
 * Shows the about screen, sets its header in a bundled font and reports an "About Screen" view to
 * analytics. Unless checkPurchase reports a purchase, it builds a GoogleAds wrapper around the
 * banner view and, when online, asks the shared InterstitialAdSingleton to show an interstitial.
 * onResume, onPause and onDestroy then start, stop and destroy that banner under the same purchase
 * check.
 */
package com.melsavia.weather;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.melsavia.ads.GoogleAds;
import com.melsavia.ads.InterstitialAdSingleton;
import com.melsavia.srilankaweather.R;
import com.weather.sharedPref.PurchasePreferences;

public class AboutActivity extends Activity{
private Context context=this;
GoogleAds googleAds;
	@Override
	public void onCreate(Bundle savedInstanceState)	
	{ 
	  super.onCreate(savedInstanceState); 
	  requestWindowFeature(Window.FEATURE_NO_TITLE);
	  setContentView(R.layout.about);
	  // On the purchased path googleAds is never created and stays null, so each later use of it
	  // sits behind the same checkPurchase test.
	  if(!checkPurchase())
		  initializeAds();
	  TextView txtHeader=(TextView) findViewById(R.id.Header_TextSplash);
		Typeface tf = Typeface.createFromAsset(context.getAssets(), "roboto_regular.ttf");
		txtHeader.setTypeface(tf,Typeface.BOLD);
	  sendAnalyticsData("About Screen");
	}

	private void initializeAds()
	{
		
		AdView adview=(AdView) findViewById(R.id.adView);
		// The banner view is hidden before it is handed to GoogleAds.
		adview.setVisibility(View.GONE);
		googleAds=new GoogleAds(context, adview);
		
		//show interstitial
		if(isNetworkConnected())
		{
			InterstitialAdSingleton mInterstitialAdSingleton=InterstitialAdSingleton.getInstance(this);
			mInterstitialAdSingleton.showInterstitial();
		}
	}
	
	
	private	void sendAnalyticsData(String screenName)
	{
		Tracker screenTracker = ((GlobalClass)getApplication()).getTracker();

		screenTracker.setScreenName(screenName);
		screenTracker.send(new HitBuilders.AppViewBuilder().build());
	}
	
	
	public boolean isNetworkConnected()

	{

		ConnectivityManager mgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo netInfo = mgr.getActiveNetworkInfo();

		// An active network must be both connected and available; with no active network the
		// result is false.
		return netInfo!=null && netInfo.isConnected() && netInfo.isAvailable();

	}
	@Override
	protected void onResume() 
	{
		super.onResume();

		if(!checkPurchase())	
		googleAds.startAdsCall();
	}
	@Override
	protected void onPause() 
	{
			super.onPause();
			if(!checkPurchase())
			googleAds.stopAdsCall();
	}

	@Override
	protected void onDestroy() 
	{

		super.onDestroy();
		if(!checkPurchase())
		googleAds.destroyAds();

	}
	
	
	// ================	Purchase check here ================
	public boolean checkPurchase()
	{
		// The preferences object is created once and kept on the application object, so every
		// activity shares it; isPurchase is refreshed from stored preferences on every call.
		if(((GlobalClass) getApplication()).purchasePref==null)
			((GlobalClass) getApplication()).purchasePref=new PurchasePreferences(AboutActivity.this);
		((GlobalClass) getApplication()).isPurchase=((GlobalClass) getApplication()).purchasePref.getPurchased();
			return ((GlobalClass) getApplication()).isPurchase;
	}
}
