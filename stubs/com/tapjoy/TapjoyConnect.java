// Stand-in for the Tapjoy SDK's TapjoyConnect: no service behind it; it logs what it is handed.
// The connect always succeeds. There are no offers, so the offer wall opens and closes at once,
// telling the view notifier. It holds a points balance (0 here) that spending lowers, and answers
// through the notifiers it is given, later on the main thread, as the service would.
package com.tapjoy;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Hashtable;

public class TapjoyConnect
{
	private static final String TAG = "TapjoyConnect";
	private static final String CURRENCY_NAME = "Points";
	private static final int VIEW_OFFER_WALL = 0;
	private static TapjoyConnect instance;

	private int points = 0;
	private TapjoyViewNotifier viewNotifier;

	public static void requestTapjoyConnect(Context context, String appId, String secretKey, Hashtable<String, String> flags, TapjoyConnectNotifier notifier)
	{
		Log.i(TAG, "requestTapjoyConnect " + appId + " " + secretKey + " flags " + flags);
		instance = new TapjoyConnect();
		notifier.connectSuccess();
	}

	public static TapjoyConnect getTapjoyConnectInstance()
	{
		return instance;
	}

	public void setTapjoyViewNotifier(TapjoyViewNotifier notifier)
	{
		Log.i(TAG, "setTapjoyViewNotifier " + notifier);
		viewNotifier = notifier;
	}

	public void showOffersWithCurrencyID(String currencyId, boolean enableCurrencySelector)
	{
		Log.i(TAG, "showOffersWithCurrencyID " + currencyId + " selector " + enableCurrencySelector + ": no offers, closing");
		if (viewNotifier != null)
		{
			viewNotifier.viewWillOpen(VIEW_OFFER_WALL);
			viewNotifier.viewDidOpen(VIEW_OFFER_WALL);
			viewNotifier.viewWillClose(VIEW_OFFER_WALL);
			viewNotifier.viewDidClose(VIEW_OFFER_WALL);
		}
	}

	public void getTapPoints(TapjoyNotifier notifier)
	{
		Log.i(TAG, "getTapPoints: " + points + " " + CURRENCY_NAME);
		answer(() -> notifier.getUpdatePoints(CURRENCY_NAME, points));
	}

	public void spendTapPoints(int amount, TapjoySpendPointsNotifier notifier)
	{
		Log.i(TAG, "spendTapPoints " + amount + " of " + points + " " + CURRENCY_NAME);
		answer(() ->
		{
			if (amount > points)
			{
				notifier.getSpendPointsResponseFailed("Balance too low");
				return;
			}
			points -= amount;
			notifier.getSpendPointsResponse(CURRENCY_NAME, points);
		});
	}

	private static void answer(Runnable reply)
	{
		new Handler(Looper.getMainLooper()).post(reply);
	}
}
