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
		MainActivity.GetInstance().pushLocalNotification(msg, System.currentTimeMillis() + (long)secondsFromNow * 1000L);
	}
	
	public void cancelPendingNotifications()
	{
		MainActivity.GetInstance().cancelPendingNotifications();
	}
	
	//GCM
	public void gcmExtCheckGCMRegistration(String sender_id, String application_id, boolean debug, String server)
	{
		Log.d("cotd_gcm", "Checking reg for " + sender_id + " " + application_id + " at " + server);
		
		// Where GCM.IsSupported() is false, the call is skipped without any error.
		if (GCM.IsSupported()) 
		{
			GCM.checkGCMRegistration(sender_id, application_id, debug, server);
		}
	}
	
	public void gcmExtSwitchOff(String account_email, String account_password, String application)
	{
		Log.d("cotd_gcm", "Disabling GCM");
		
		if (GCM.IsSupported()) 
		{
			GCM.gcmSwitchOff(account_email, account_password, application);
	    }
	}
	
	public void gcmExtSwitchOn(String account_email, String account_password, String application)
	{
		Log.d("cotd_gcm", "Enabling GCM");
		
		if (GCM.IsSupported()) 
		{
			GCM.gcmSwitchOn(account_email, account_password, application);
	    }
	}
}
