// Stand-in for Google Mobile Ads (no ad service here): the banner is a plain box with the word
// "Ad".
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

	private AdListener adListener;

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setText("Ad");
		setGravity(Gravity.CENTER);
		setTextColor(Color.BLACK);
		setBackgroundColor(Color.rgb(0xFF, 0xE0, 0x82));
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd(AdRequest request) {
		Ads.post("banner loaded", new Runnable() {
			@Override
			public void run() {
				if (adListener != null)
					adListener.onAdLoaded();
			}
		});
	}

	/**
	 * This only logs, where the real banner pauses its ad processing; resume and destroy likewise
	 * only log.
	 */
	public void pause() {
		Log.i(Ads.TAG, "banner paused");
	}

	public void resume() {
		Log.i(Ads.TAG, "banner resumed");
	}

	public void destroy() {
		Log.i(Ads.TAG, "banner destroyed");
	}
}
