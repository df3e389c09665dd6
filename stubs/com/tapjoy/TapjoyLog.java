// Stand-in for the Tapjoy SDK's TapjoyLog: passes messages to android.util.Log only while logging
// is enabled.
package com.tapjoy;

import android.util.Log;

public class TapjoyLog
{
	private static boolean enabled = false;

	public static void enableLogging(boolean enable)
	{
		enabled = enable;
		Log.i("TapjoyLog", "logging " + (enable ? "enabled" : "disabled"));
	}

	public static void i(String tag, String message)
	{
		if (enabled)
			Log.i(tag, message);
	}
}
