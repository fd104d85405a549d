// Stand-in for the Facebook SDK (served only as an AAR whose dependencies are not): does nothing.
package com.facebook.appevents;

import android.content.Context;

public class AppEventsLogger {

	public static void activateApp(Context context) {
	}

	public static void deactivateApp(Context context) {
	}
}
