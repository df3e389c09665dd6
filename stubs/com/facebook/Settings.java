// Stand-in for the Facebook SDK 3.x Settings: logs what it is given.
package com.facebook;

import android.util.Log;

public final class Settings
{
	public static void setAppVersion(String appVersion)
	{
		Log.i(Session.TAG, "app version " + appVersion);
	}
}
