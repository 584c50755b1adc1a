/*
 * Stand-in for the Flurry analytics SDK (not served by the package registries here): sessions and
 * events are written to logcat under the tag "FlurryAgent" instead of being sent.
 */
package com.flurry.android;

import java.util.Map;

import android.content.Context;
import android.util.Log;

public final class FlurryAgent {
	private static final String TAG = "FlurryAgent";

	private FlurryAgent() {
	}

	public static void onStartSession(Context context, String apiKey) {
		Log.i(TAG, "session start");
	}

	public static void onEndSession(Context context) {
		Log.i(TAG, "session end");
	}

	public static void logEvent(String name) {
		Log.i(TAG, "event " + name);
	}

	public static void logEvent(String name, Map<String, String> params) {
		Log.i(TAG, "event " + name + " " + params);
	}
}
