// Stand-in for Google Play billing (no store here): every purchase answers unpaid
// (USER_CANCELED) on the main thread. Only a test's own call to setTestAnswerPaid makes it
// answer paid.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;

public class BillingClient {

	public static final int OK = 0;
	public static final int USER_CANCELED = 1;

	private static boolean testAnswerPaid = false;

	private final PurchasesUpdatedListener listener;

	public BillingClient(Context context, PurchasesUpdatedListener listener) {
		this.listener = listener;
	}

	public static void setTestAnswerPaid(boolean paid) {
		testAnswerPaid = paid;
	}

	/**
	 * No purchase screen appears and the activity is ignored, unlike Google Play billing, which
	 * opens its purchase flow.
	 */
	public void launchBillingFlow(Activity activity, final String productId) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (testAnswerPaid)
					listener.onPurchasesUpdated(OK, Collections.singletonList(productId));
				else
					listener.onPurchasesUpdated(USER_CANCELED, null);
			}
		});
	}
}
