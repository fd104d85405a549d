/*
 * Wraps one screen's banner AdView and makes one-off interstitials. The constructor installs a
 * listener that reveals the banner once an ad loads. startAdsCall, stopAdsCall and destroyAds
 * follow the screen's resume, pause and destroy in that order: the first start loads and later
 * starts resume. Each interstitial call builds its own ad object, so nothing is shared between
 * calls.
 */
package com.melsavia.ads;

import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * The banner of one screen, and interstitials on request. The banner view arrives hidden and is
 * shown once an ad has loaded. Callers keep every call behind their purchase check.
 */
public class GoogleAds {

	private Context context;
	private AdView adView;
	/**
	 * Set on the first startAdsCall and never cleared, so this banner is asked to load only once.
	 */
	private boolean isAdRequested = false;

	public GoogleAds(Context context, final AdView adView) {
		this.context = context;
		this.adView = adView;
		// Only a successful load changes visibility; if no ad loads, the view keeps the visibility
		// the layout gave it.
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				adView.setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * Loads the banner on the first call (onResume) and resumes it on later ones.
	 */
	public void startAdsCall() {
		if (isAdRequested) {
			adView.resume();
		} else {
			isAdRequested = true;
			adView.loadAd(new AdRequest.Builder().build());
		}
	}

	public void stopAdsCall() {
		adView.pause();
	}

	public void destroyAds() {
		adView.destroy();
	}

	/**
	 * Loads an interstitial for adUnitId and, when show is true, shows it once it has loaded.
	 */
	public void callInterstetialAds(String adUnitId, final boolean show) {
		// A fresh object per call keeps loads independent; a call with show false only loads the
		// ad and never displays it.
		final InterstitialAd interstitialAd = new InterstitialAd(context);
		interstitialAd.setAdUnitId(adUnitId);
		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				if (show)
					interstitialAd.show();
			}
		});
		interstitialAd.loadAd(new AdRequest.Builder().build());
	}
}
