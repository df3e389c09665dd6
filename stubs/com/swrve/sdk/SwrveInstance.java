// Stand-in for the Swrve SDK's SwrveInstance: no service behind it; it logs every call with what it
// is handed. It holds no user resources, so resource requests are answered with empty ones.
package com.swrve.sdk;

import android.content.Context;
import android.util.Log;

import com.swrve.sdk.config.SwrveConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Each method here only logs, while the Swrve SDK sends the events and user updates to its
 * servers.
 */
public class SwrveInstance
{
	private static final String TAG = "SwrveInstance";

	public static void init(Context context, int appId, String apiKey, String userId, SwrveConfig config)
	{
		Log.i(TAG, "init app " + appId + " key " + apiKey + " user " + userId);
	}

	public static void onDestroy()
	{
		Log.i(TAG, "onDestroy");
	}

	public static void setPendingUserId(String userId)
	{
		Log.i(TAG, "setPendingUserId " + userId);
	}

	public static void onPause()
	{
		Log.i(TAG, "onPause");
	}

	public static void onResume()
	{
		Log.i(TAG, "onResume");
	}

	public static void sessionStart()
	{
		Log.i(TAG, "sessionStart");
	}

	public static void userUpdate(Map<String, String> attributes)
	{
		Log.i(TAG, "userUpdate " + attributes);
	}

	public static void sendEvent(String name, Map<String, String> payload)
	{
		Log.i(TAG, "sendEvent " + name + " " + payload);
	}

	public static void purchase(String item, String currency, int cost, int quantity)
	{
		Log.i(TAG, "purchase " + quantity + " " + item + " for " + cost + " " + currency);
	}

	public static void currencyGiven(String currency, int amount)
	{
		Log.i(TAG, "currencyGiven " + amount + " " + currency);
	}

	public static void buyIn(String item, int quantity, double cost, String currency, String ref)
	{
		Log.i(TAG, "buyIn " + quantity + " " + item + " for " + cost + " " + currency + " by " + ref);
	}

	public static void getUserResources(UIThreadSwrveUserResourcesListener listener)
	{
		Log.i(TAG, "getUserResources: none held, answering {}");
		// This stub always answers with an empty resource map, while the SDK answers with the
		// user's resources.
		listener.onUserResourcesSuccess(new HashMap<String, Map<String, String>>(), "{}");
	}

	public static void getUserResourcesDiff(UIThreadSwrveUserResourcesDiffListener listener)
	{
		Log.i(TAG, "getUserResourcesDiff: none held, answering {}");
		listener.onUserResourcesDiffSuccess(new HashMap<String, Map<String, String>>(), new HashMap<String, Map<String, String>>(), "{}");
	}
}
