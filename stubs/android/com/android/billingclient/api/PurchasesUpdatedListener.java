// Stand-in for Google Play billing (no store here): the answer to a purchase.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
	/**
	 * Purchases arrive as product id strings, where Google Play billing passes Purchase objects.
	 */
	void onPurchasesUpdated(int responseCode, List<String> purchases);
}
