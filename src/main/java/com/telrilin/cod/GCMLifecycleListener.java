/*
 * Turns GCM support on or off when the main activity is created and releases GCM resources when it
 * is destroyed. Its result is GCM.GCMSupported, which other code can read.
 */
package com.telrilin.cod;

import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.telrilin.cod.gcm.GCM;
import com.google.android.gcm.GCMRegistrar;

public class GCMLifecycleListener extends BaseLifecycleListener
{
    public AsyncTask<Void, Void, Void> RegistrationTask;   
	
    /**
     * MainActivity.GetInstance() must be non-null here. If onCreate has already run, registering
     * replays activityOnCreate at once.
     */
    public GCMLifecycleListener()
    {
    	Log.d("CoD_GCM", "GCMLifecycleListener created");
        MainActivity.GetInstance().registerLifecycleListener(this);
    }
	
	@Override
	public void activityOnCreate(Bundle savedInstanceState) 
	{		
		// GCM is checked only on FROYO or later and never on devices that IsKindleFire matches.
		// Otherwise GCM.GCMSupported is left unchanged.
		Boolean enableGCM = false;
		if( android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO )
		{
			if(!MainActivity.IsKindleFire())
				enableGCM = true;
		}
		
		if(enableGCM)
		{
	        // Either check throws when the device or manifest cannot support GCM, and both
	        // exceptions set GCMSupported to false.
	        try {
	            // Make sure the device has the proper dependencies.

	        	GCMRegistrar.checkDevice(MainActivity.GetInstance());

	            // Make sure the manifest was properly set.

	        	GCMRegistrar.checkManifest(MainActivity.GetInstance());
	        	
	        	GCM.GCMSupported = true;
	        	Log.d("CoD_GCM", "GCM Support Enabled");
	        	
	        } catch (UnsupportedOperationException e) {
	        	Log.e("CoD_GCM", e.toString());
	        	GCM.GCMSupported = false;
	        } catch (IllegalStateException e) {
	        	Log.e("CoD_GCM", e.toString());
	        	GCM.GCMSupported = false;
	    	}
		}
	}

	public void activityOnDestroy() 
	{
        // Stops a registration task still in progress, if one was assigned.
        if (RegistrationTask != null) 
            RegistrationTask.cancel(true);
		
		if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
			GCMRegistrar.onDestroy(MainActivity.GetInstance());
	}
}
