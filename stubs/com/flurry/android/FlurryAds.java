// Stand-in for the Flurry 3.x ads side (FlurryAds): logs its setup, the user cookies and the ad
// requests it is handed, with the layout the ad would go into; no ad is fetched or shown.
package com.flurry.android;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import java.util.Map;

public final class FlurryAds
{
	private static final String TAG = "FlurryAds";

	private FlurryAds()
	{
	}

	public static void initializeAds(Context context)
	{
		Log.i(TAG, "initializeAds");
	}

	public static void setUserCookies(Map<String, String> cookies)
	{
		Log.i(TAG, "setUserCookies " + cookies);
	}

	public static void getAd(Context context, String adSpace, ViewGroup viewGroup, FlurryAdSize size, int frameId)
	{
		Log.i(TAG, "getAd " + adSpace + " " + size + " frame " + frameId + " into " + viewGroup);
	}
}
