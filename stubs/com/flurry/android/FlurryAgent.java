// Stand-in for the Flurry 3.x analytics agent: logs the sessions, events, errors and user id it
// is handed; nothing is sent anywhere.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class FlurryAgent
{
	private static final String TAG = "FlurryAgent";

	private FlurryAgent()
	{
	}

	/**
	 * This only logs the key, whereas Flurry's agent starts a session and later sends the
	 * collected events to its servers.
	 */
	public static void onStartSession(Context context, String apiKey)
	{
		Log.i(TAG, "onStartSession " + apiKey);
	}

	public static void onEndSession(Context context)
	{
		Log.i(TAG, "onEndSession");
	}

	public static void logEvent(String event)
	{
		Log.i(TAG, "logEvent " + event);
	}

	public static void logEvent(String event, boolean timed)
	{
		Log.i(TAG, "logEvent " + event + (timed ? " timed" : ""));
	}

	public static void logEvent(String event, Map<String, String> parameters)
	{
		Log.i(TAG, "logEvent " + event + " " + parameters);
	}

	public static void logEvent(String event, Map<String, String> parameters, boolean timed)
	{
		Log.i(TAG, "logEvent " + event + " " + parameters + (timed ? " timed" : ""));
	}

	public static void endTimedEvent(String event)
	{
		Log.i(TAG, "endTimedEvent " + event);
	}

	public static void setUserId(String userId)
	{
		Log.i(TAG, "setUserId " + userId);
	}

	public static void onError(String errorId, String message, String errorClass)
	{
		Log.i(TAG, "onError " + errorId + " " + message + " " + errorClass);
	}
}
