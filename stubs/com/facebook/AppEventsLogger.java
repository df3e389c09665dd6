// Stand-in for the Facebook SDK 3.x AppEventsLogger: logs the events it is given.
package com.facebook;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.math.BigDecimal;
import java.util.Currency;

public class AppEventsLogger
{
	AppEventsLogger()
	{
	}

	public static void activateApp(Context context)
	{
		Log.i(Session.TAG, "activateApp " + context.getPackageName());
	}

	/**
	 * This only writes to the log, while the SDK's logger records the event and sends it to
	 * Facebook.
	 */
	public void logEvent(String eventName, Bundle parameters)
	{
		Log.i(Session.TAG, "logEvent " + eventName + " " + Request.toJSON(parameters));
	}

	public void logEvent(String eventName, double valueToSum, Bundle parameters)
	{
		Log.i(Session.TAG, "logEvent " + eventName + " " + valueToSum + " " + Request.toJSON(parameters));
	}

	public void logPurchase(BigDecimal purchaseAmount, Currency currency, Bundle parameters)
	{
		Log.i(Session.TAG, "logPurchase " + purchaseAmount + " " + currency + " " + Request.toJSON(parameters));
	}
}
