// Stand-in for the Sellato Impact SDK's SellatoImpact: no service behind it; it logs what it is
// handed. Campaigns are available once it is made (the listener is told on the main thread); show
// opens the campaign view and hide closes it, telling the listener.
package com.sellato.impact.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Map;

public class SellatoImpact
{
	private static final String TAG = "SellatoImpact";
	private final ISellatoImpactListener listener;
	private boolean available = false;
	private boolean open = false;

	public SellatoImpact(Context context, String gameId, ISellatoImpactListener listener)
	{
		Log.i(TAG, "SellatoImpact game " + gameId);
		this.listener = listener;
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			public void run()
			{
				Log.i(TAG, "campaigns available");
				available = true;
				SellatoImpact.this.listener.onCampaignsAvailable();
			}
		});
	}

	public boolean canShowCampaigns()
	{
		return available;
	}

	public void showImpact(Map<String, Object> options)
	{
		Log.i(TAG, "showImpact " + options);
		if (!available || open)
			return;
		open = true;
		listener.onImpactOpen();
	}

	public void hideImpact()
	{
		Log.i(TAG, "hideImpact");
		if (!open)
			return;
		open = false;
		listener.onImpactClose();
	}
}
