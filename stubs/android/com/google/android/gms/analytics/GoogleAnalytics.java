// Stand-in for Google Analytics (no analytics service here): trackers log their hits.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

	public static GoogleAnalytics getInstance(Context context) {
		// Gives a new object on each call, unlike the real shared singleton.
		return new GoogleAnalytics();
	}

	public Tracker newTracker(String propertyId) {
		return new Tracker(propertyId);
	}
}
