/*
 * Connects to Amazon GameCircle with only the achievements feature enabled, and keeps the ready
 * client in a static field that every instance shares. Availability checks and achievement updates
 * test that field, so calls made before onServiceReady or after GameCircleStop do nothing.
 */
import android.util.Log;

import com.amazon.ags.api.AmazonGamesCallback;
import com.amazon.ags.api.AmazonGamesClient;
import com.amazon.ags.api.AmazonGamesFeature;
import com.amazon.ags.api.AmazonGamesStatus;
import com.ideaworks3d.marmalade.LoaderActivity;

import java.util.EnumSet;

class gamecircle
{
	private static AmazonGamesClient client = null;
	
	public void GameCircleStart()
	{
		Log.d("CoDGameCircle", "Staritng GameCircle");
		
		AmazonGamesClient.initialize(LoaderActivity.m_Activity, new AmazonGamesCallback() 
		{

			public void onServiceNotReady(AmazonGamesStatus status) 
			{
				// Only the status is logged here and the client stays null.
				Log.d("CoDGameCircle", "Service not ready: " + status.toString());
			}

			public void onServiceReady(AmazonGamesClient amazonGamesClient) 
			{
				// GameCircle calls are only made once the client is stored here
				client = amazonGamesClient;
				Log.d("CoDGameCircle", "Game Circle Service Started");
			}
		}, EnumSet.of(AmazonGamesFeature.Achievements));
	}
	
	public void GameCircleStop()
	{
	    // The library is released only if a client was received, and the field is cleared either
	    // way.
	    if(client != null)
	    {
	    	AmazonGamesClient.release();
	    }
	    
	    client = null;
	}
	
	public boolean GameCircleAvailable()
	{
		return client != null;
	}
	
	public void GameCircleUpdateAchievement(String ach_id, float percentComplete, int force)
	{
	    if(client != null)
	    {	
	    	// percentComplete is passed unchanged; for example, 50.0 logs "with 50.0%".
	    	client.getAchievementsClient().updateProgress(ach_id, percentComplete);
	    	Log.d("CoDGameCircle", "GameCircle reporting " + ach_id + " with " + String.valueOf(percentComplete) + "%");
	    }
	}
}
