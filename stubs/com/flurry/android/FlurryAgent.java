// Stand-in for the Flurry Analytics SDK (com.flurry.android.FlurryAgent): no network; the session
// and every event are recorded locally in the Android log under the tag "FlurryAgent".
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class FlurryAgent {

	static final String TAG = "FlurryAgent";

	private static String apiKey;
	private static int sessions;

	public static void onStartSession(Context context, String key) {
		if (sessions++ == 0) {
			apiKey = key;
			Log.i(TAG, "session start " + key);
		}
	}

	public static void onEndSession(Context context) {
		if (sessions > 0 && --sessions == 0)
			Log.i(TAG, "session end " + apiKey);
	}

	public static void logEvent(String eventId) {
		Log.i(TAG, eventId);
	}

	public static void logEvent(String eventId, Map<String, String> parameters) {
		Log.i(TAG, eventId + " " + parameters);
	}
}
