// Stand-in for Amazon GameCircle's achievements client: logs the progress it is handed; nothing
// is sent anywhere.
package com.amazon.ags.api.achievements;

import android.util.Log;

public class AchievementsClient
{
	public void updateProgress(String achievementId, float percentComplete)
	{
		Log.i("AchievementsClient", "updateProgress " + achievementId + " " + percentComplete);
	}
}
