// Stand-in for Flurry analytics (the served versions lack this API): each call logs what it received.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class FlurryAgent {
	private static final String TAG = "FlurryAgent";

	/** The type that FlurryHelper's field names. */
	public static class Builder {
	}

	/**
	 * Accepts any key and starts nothing; Flurry's init sets up its agent, which then records and
	 * sends events.
	 */
	public static void init(Context context, String apiKey) {
		Log.i(TAG, "init " + apiKey);
	}

	public static void setLogEnabled(boolean enabled) {
		Log.i(TAG, "setLogEnabled " + enabled);
	}

	public static void setLogEvents(boolean logEvents) {
		Log.i(TAG, "setLogEvents " + logEvents);
	}

	public static void setLogLevel(int level) {
		Log.i(TAG, "setLogLevel " + level);
	}

	public static void onStartSession(Context context) {
		Log.i(TAG, "onStartSession " + context);
	}

	public static void onEndSession(Context context) {
		Log.i(TAG, "onEndSession " + context);
	}

	public static void logEvent(String event) {
		Log.i(TAG, "logEvent " + event);
	}

	public static void logEvent(String event, boolean timed) {
		Log.i(TAG, "logEvent " + event + " timed=" + timed);
	}

	public static void logEvent(String event, Map<String, String> parameters) {
		Log.i(TAG, "logEvent " + event + " " + parameters);
	}

	public static void logEvent(String event, Map<String, String> parameters, boolean timed) {
		Log.i(TAG, "logEvent " + event + " " + parameters + " timed=" + timed);
	}

	public static void endTimedEvent(String event) {
		Log.i(TAG, "endTimedEvent " + event);
	}

	public static void endTimedEvent(String event, Map<String, String> parameters) {
		Log.i(TAG, "endTimedEvent " + event + " " + parameters);
	}

	public static void setContinueSessionMillis(long millis) {
		Log.i(TAG, "setContinueSessionMillis " + millis);
	}

	public static void onPageView() {
		Log.i(TAG, "onPageView");
	}

	public static void onError(String errorId, String message, String errorClass) {
		Log.i(TAG, "onError " + errorId + " " + message + " " + errorClass);
	}
}
