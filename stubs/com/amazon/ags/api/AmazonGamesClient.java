// Stand-in for Amazon GameCircle's games client: initialize logs the features asked for and
// reports a ready client on the UI thread (posted to the main looper); release logs. No sign-in,
// nothing is sent anywhere.
package com.amazon.ags.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.amazon.ags.api.achievements.AchievementsClient;

import java.util.EnumSet;

public class AmazonGamesClient
{
	private static final String TAG = "AmazonGamesClient";
	private final AchievementsClient achievements = new AchievementsClient();

	private AmazonGamesClient()
	{
	}

	public static void initialize(Context context, final AmazonGamesCallback callback, EnumSet<AmazonGamesFeature> features)
	{
		Log.i(TAG, "initialize " + features);
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			public void run()
			{
				Log.i(TAG, "service ready");
				callback.onServiceReady(new AmazonGamesClient());
			}
		});
	}

	public static void release()
	{
		Log.i(TAG, "release");
	}

	public AchievementsClient getAchievementsClient()
	{
		return achievements;
	}
}
