// Stand-in for the AdMob 6.x SDK's AdView: a layout holding a plain solid placeholder view the
// size of its AdSize, placed by the layout's gravity. loadAd only logs the request; no ad is fetched.
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout
{
	private static final String TAG = "AdView";
	private final AdSize size;
	private final String adUnitId;

	public AdView(Activity activity, AdSize size, String adUnitId)
	{
		super(activity);
		this.size = size;
		this.adUnitId = adUnitId;
		float density = activity.getResources().getDisplayMetrics().density;
		View placeholder = new View(activity);
		placeholder.setBackgroundColor(Color.DKGRAY);
		addView(placeholder, new RelativeLayout.LayoutParams(Math.round(size.width * density), Math.round(size.height * density)));
	}

	public void loadAd(AdRequest request)
	{
		Log.i(TAG, "loadAd: request for a " + size + " banner, unit " + adUnitId);
	}
}
