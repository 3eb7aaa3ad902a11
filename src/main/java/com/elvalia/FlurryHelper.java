/*
 * Static wrapper around FlurryAgent: init stores the context and starts the agent with verbose
 * logging. Later calls pass sessions, counted events, timed events, page views and errors on to
 * the agent, and most of them write a debug log line. Event parameters arrive as a JSON object
 * string and are copied into a string map before logging. init must run first, because the session
 * calls use the context it stores.
 */
package com.elvalia;

import android.content.Context;
import android.util.Log;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FlurryHelper {
	private static final String appKey = "YOUR_FLURRY_API_KEY";
	private static final String TAG = "Unity JAR Flurry";
	private static FlurryAgent.Builder mAgent;
	/**
	 * Set by init and passed to the agent by flurryStart and flurryEnd, so it is null until init
	 * has run.
	 */
	private static Context mContext;

	public static void init(Context context) {
		
		mContext = context;
		// 初始化Flurry Agent
		FlurryAgent.init(context, appKey);
		
		FlurryAgent.setLogEnabled(true);
		FlurryAgent.setLogEvents(true);
		FlurryAgent.setLogLevel(Log.VERBOSE);

		Log.d(TAG, "flurry android init");
	}


	// activity启动
	public static void flurryStart() {
		FlurryAgent.onStartSession(mContext);
		Log.d(TAG, "flurry android start");
	}


	// activity结束
	public static void flurryEnd() {
		FlurryAgent.onEndSession(mContext);
		Log.d(TAG, "flurry android end");
	}


	// 计数用
	public static void logEvent(String event_str) {
		FlurryAgent.logEvent(event_str);
		
		Log.d(TAG, "flurry android event  :" + event_str);
	}


	/**
	 * Parses event_list as a JSON object and copies each key with getString, which turns numbers
	 * and booleans into text; for example {"level":3} becomes level -> "3". Malformed JSON skips
	 * the agent call and only logs the error, but the debug line below still runs.
	 */
	public static void logEvent(String event_str, String event_list) {
		try {
			JSONObject events = new JSONObject(event_list);
			Map<String, String> map = new HashMap<String, String>();
			for (Iterator<String> iter = events.keys(); iter.hasNext();) {
				String key = iter.next();
				String value = events.getString(key);
				map.put(key, value);
			}
			FlurryAgent.logEvent(event_str, map);
		} catch (JSONException error) {
			Log.e(TAG, error.toString());
		}
		
		Log.d(TAG, "flurry android event para  :" + event_str);
	}


	// 计时用
	// 普通事件(isTimed==false)、计时事件(isTimed==true)
	public static void logEvent(String event_str, boolean isTimed) {
		FlurryAgent.logEvent(event_str, isTimed);
		Log.d(TAG, "flurry android event:" + event_str);
	}


	/**
	 * Same JSON-to-map copy as the two-argument variant, with isTimed choosing a timed event. On a
	 * parse error nothing reaches the agent and, unlike that variant, no debug line is written.
	 */
	public static void logEvent(String event_str, String event_list, boolean isTimed) {
		try {
			JSONObject events = new JSONObject(event_list);
			Map<String, String> map = new HashMap<String, String>();
			for (Iterator<String> iter = events.keys(); iter.hasNext();) {
				String key = iter.next();
				String value = events.getString(key);
				map.put(key, value);
			}
			FlurryAgent.logEvent(event_str, map, isTimed);
		} catch (JSONException error) {
			Log.e(TAG, error.toString());
		}
	}


	// 计时结束
	public static void endEvent(String event_str) {
		FlurryAgent.endTimedEvent(event_str);
		Log.d(TAG, "flurry android event end:" + event_str);
	}
	
	

	/**
	 * Ends a timed event with parameters taken from the JSON string. The debug line is written
	 * only when parsing succeeds.
	 */
	public static void endEvent(String event_str, String event_list) {
		try {
			JSONObject events = new JSONObject(event_list);
			Map<String, String> map = new HashMap<String, String>();
			for (Iterator<String> iter = events.keys(); iter.hasNext();) {
				String key = iter.next();
				String value = events.getString(key);
				map.put(key, value);
			}
			FlurryAgent.endTimedEvent(event_str, map);
			Log.d(TAG, "flurry android event end time:" + event_str);
			
		} catch (JSONException e) {
			Log.e(TAG, e.toString());
		}
	}

	public static void setContinue(long times){
		// The value is passed straight to the agent's session-continue setting, which takes
		// milliseconds.
		FlurryAgent.setContinueSessionMillis(times);
		Log.d(TAG, "flurry setContinued:" +times);
	}
	
	public static void onpageView(){
		FlurryAgent.onPageView();
		Log.d(TAG, "flurryonpageView");
	}
	
	public static void onerror(String error1,String error2,String error3){
		FlurryAgent.onError(error1, error2, error3);
		Log.d(TAG, "onerror"+error1+error2+error3);
	}
}
