// Stand-in for the Renlanix ad SDK's Interstitial: no ad service behind it; it logs what it is
// handed. Loading gives a plain placeholder ad (a solid view over the whole activity); show and
// hide put it up and take it down, telling the listener shown and closed; clicking it tells the
// listener the ad was clicked.
package com.renlanix.sdk.widget;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

public class Interstitial
{
	private static final String TAG = "Interstitial";
	private final Activity activity;
	private final InterstitialEventListener listener;
	private int adUnitId;
	private View ad;
	private boolean showing = false;

	public Interstitial(Activity activity, InterstitialEventListener listener)
	{
		this.activity = activity;
		this.listener = listener;
	}

	public void setAdUnitId(int adUnitId)
	{
		Log.i(TAG, "setAdUnitId " + adUnitId);
		this.adUnitId = adUnitId;
	}

	public void startLoading()
	{
		Log.i(TAG, "startLoading unit " + adUnitId + ": placeholder ad loaded");
		ad = new View(activity);
		ad.setBackgroundColor(Color.DKGRAY);
		ad.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				Log.i(TAG, "ad clicked");
				listener.onUserClickedAd();
			}
		});
		listener.onLoadingAdFinished(this);
	}

	public void show()
	{
		Log.i(TAG, "show");
		if (ad == null || showing)
			return;
		activity.addContentView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		showing = true;
		listener.onInterstitialShown();
	}

	public void hide()
	{
		Log.i(TAG, "hide");
		if (!showing)
			return;
		((ViewGroup) ad.getParent()).removeView(ad);
		showing = false;
		listener.onInterstitialClosed();
	}

	public boolean isShowing()
	{
		return showing;
	}
}
