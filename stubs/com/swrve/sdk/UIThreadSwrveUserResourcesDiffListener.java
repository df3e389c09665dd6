// Stand-in for the Swrve SDK's UIThreadSwrveUserResourcesDiffListener: hands the resource changes
// that SwrveInstance answers to the game's runnable on the activity's UI thread.
package com.swrve.sdk;

import android.app.Activity;

import com.swrve.sdk.runnable.UIThreadSwrveResourcesDiffRunnable;

import java.util.Map;

public class UIThreadSwrveUserResourcesDiffListener
{
	private final Activity activity;
	private final UIThreadSwrveResourcesDiffRunnable runnable;

	public UIThreadSwrveUserResourcesDiffListener(Activity activity, UIThreadSwrveResourcesDiffRunnable runnable)
	{
		this.activity = activity;
		this.runnable = runnable;
	}

	void onUserResourcesDiffSuccess(final Map<String, Map<String, String>> oldResources, final Map<String, Map<String, String>> newResources, final String resourcesDiffAsJSON)
	{
		activity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				runnable.onUserResourcesDiffSuccess(oldResources, newResources, resourcesDiffAsJSON);
			}
		});
	}
}
