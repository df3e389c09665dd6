// Stand-in for the Renlanix ad SDK's Renlanix class: only the switch for the SDK's own logging.
package com.renlanix.sdk;

import android.util.Log;

public class Renlanix
{
	public static void enableLogging()
	{
		Log.i("Renlanix", "logging enabled");
	}
}
