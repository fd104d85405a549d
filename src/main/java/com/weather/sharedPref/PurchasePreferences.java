/*
 * Persists a single purchased flag in the private "BillingPref" preference file; the constructor
 * opens the file and one editor that every setter reuses, committing synchronously.
 */
package com.weather.sharedPref;

import android.content.Context;
import android.content.SharedPreferences;

public class PurchasePreferences {

    SharedPreferences pref;

    SharedPreferences.Editor editor;

    Context _context;

    /**
     * 0 matches the platform's private mode.
     */
    int PRIVATE_MODE = 0;

    private static final String PREF_NAME = "BillingPref";

    public static final String PURCHASED = "purchased";

    public PurchasePreferences(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    public void setPurchased(boolean isPurchased) {
        editor.putBoolean(PURCHASED, isPurchased);
        editor.commit();
    }

    public boolean getPurchased() {
        return pref.getBoolean(PURCHASED, false);
    }

    /**
     * Wipes every key in this file, so getPurchased then returns false.
     */
    public void clearStoredData() {
        editor.clear();
        editor.commit();
    }
}
