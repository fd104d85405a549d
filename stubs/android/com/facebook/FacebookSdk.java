// Stand-in for the Facebook SDK (served only as an AAR whose dependencies are not): does nothing.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

	public static void sdkInitialize(Context context) {
	}
}
