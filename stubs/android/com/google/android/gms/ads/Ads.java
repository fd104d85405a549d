// Stand-in for Google Mobile Ads (no ad service here): every load succeeds and is reported on
// the main thread; each event is logged under the tag "Ads".
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

final class Ads {

	static final String TAG = "Ads";

	private Ads() {
	}

	static void post(String event, Runnable callback) {
		Log.i(TAG, event);
		new Handler(Looper.getMainLooper()).post(callback);
	}
}
