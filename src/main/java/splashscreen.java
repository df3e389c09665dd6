import android.util.Log;

import com.telrilin.cod.MainActivity;
import com.telrilin.cod.gcm.GCM;

class splashscreen
{
	public void hideSystemSplashScreen()
	{
	}

	/**
	 * A fixed size of 1280 by 800 is returned, whatever the device.
	 */
	public int getSystemSplashScreenWidth()
	{
		return 1280;
	}
	
	public int getSystemSplashScreenHeight()
	{
		return 800;
	}
	
	public void pushLocalNotification(String msg, int secondsFromNow)
	{
		// MainActivity takes the clock time in epoch milliseconds, so the delay is added to now in
		// long arithmetic, which keeps delays past about 24.8 days from overflowing int.
		MainActivity.GetInstance().pushLocalNotification(msg, System.currentTimeMillis() + secondsFromNow * 1000L);
	}
	
	public void cancelPendingNotifications()
	{
		MainActivity.GetInstance().cancelPendingNotifications();
	}
	
	//GCM
	public void gcmExtCheckGCMRegistration(String p_id, String u_id, boolean GCMOn, String server_url)
	{
		Log.d("cotd_gcm", "Checking reg for " + p_id + " " + u_id + " at " + server_url);
		
		// Where GCM.IsSupported() is false, the call is skipped without any error.
		if (GCM.IsSupported()) 
		{
			GCM.checkGCMRegistration(p_id, u_id, GCMOn, server_url);
		}
	}
	
	public void gcmExtSwitchOff(String p_id, String u_id, String server_url)
	{
		Log.d("cotd_gcm", "Disabling GCM");
		
		if (GCM.IsSupported()) 
		{
			GCM.gcmSwitchOff(p_id, u_id, server_url);
	    }
	}
	
	public void gcmExtSwitchOn(String p_id, String u_id, String server_url)
	{
		Log.d("cotd_gcm", "Enabling GCM");
		
		if (GCM.IsSupported()) 
		{
			GCM.gcmSwitchOn(p_id, u_id, server_url);
	    }
	}
}
