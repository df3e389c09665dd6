// Stand-in for Millennial's MMBrandedSDK: logs the conversions reported with their goal id;
// nothing is sent anywhere.
package com.millennialmedia.android;

import android.content.Context;
import android.util.Log;

public final class MMBrandedSDK
{
	private MMBrandedSDK()
	{
	}

	public static void reportConversionWithGoalId(Context context, String goalId)
	{
		Log.i("MMBrandedSDK", "reportConversionWithGoalId " + goalId);
	}
}
