/*
 * Keeps the device's GCM push registration in line with an on/off setting chosen by the caller.
 * Each entry point first copies the player ids and server URL into static fields of
 * CommonUtilities. It then reads the GCM registration id for the current MainActivity instance.
 * When switching on, an empty id leads to a GCM register call. A known id not yet recorded on the
 * app server is sent there by an AsyncTask held on the shared Listener, and that task unregisters
 * from GCM if the server step fails.
 */
package com.telrilin.cod.gcm;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import com.telrilin.cod.GCMLifecycleListener;
import com.telrilin.cod.MainActivity;
import com.google.android.gcm.GCMRegistrar;

/**
 * Registers and unregisters the device for GCM push notifications.
 */
public class GCM
{
	private static GCMLifecycleListener Listener = new GCMLifecycleListener();
	
	/**
	 * Instance method that only updates the shared session id; it always returns true, so the
	 * result carries no information.
	 */
	public boolean setPlayerSessionID(String p_id)
	{
		CommonUtilities.PLAYER_SID = p_id;
		return true;
	}
	
	/**
	 * Returns the static flag as it stands; no method in this class writes it.
	 */
	public static boolean IsSupported()
	{
        return GCMSupported;
	}

	// No initialiser: Listener, made first, may already have set it.
	public static boolean GCMSupported;
	
	public static boolean checkGCMRegistration(String p_id, String u_id, boolean GCMOn, String server_url)
	{
		// The result means only that the API level is at least 8 and an activity instance exists,
		// not that any registration succeeded.
		boolean gcm_supported = false;
		// GCM is supported in Android from API level 8
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
		{
			final Context context = MainActivity.GetInstance();
			System.out.println("GCM checkGCMRegistration");
			Log.i("GCM", "GCM checkGCMRegistration");
			// The ids and URL are stored before the null-context check, so they change even when
			// no registration work follows.
			CommonUtilities.PLAYER_SID = p_id;
			CommonUtilities.PLAYER_UID = u_id;
			CommonUtilities.SERVER_URL = server_url;
			Log.i("GCM", "checkGCMRegistration server url " + CommonUtilities.SERVER_URL + " gcmOn=" + GCMOn);
			if (context != null)
			{
				gcm_supported = true;
				Log.i("GCM", "checkGCMRegistration activity != null");
				
				final String regId = GCMRegistrar.getRegistrationId(context);
				// An empty id means the device is not registered with GCM; registration is
				// requested only when GCMOn is true, and otherwise nothing happens.
				if (regId.equals(""))
				{ 
					Log.i("GCM", "gcmOn =l" + GCMOn);
					if (GCMOn)
					{
						GCMRegistrar.register(MainActivity.GetInstance(), "YOUR_GCM_SENDER_ID");
					}
					Log.i("GCM", "Registration id :  " + GCMRegistrar.getRegistrationId(context));
				}
				else
				{ 
					/*
					 * Device is already registered on GCM, check server.
					 */
					if (GCMRegistrar.isRegisteredOnServer(context))
					{
						if (!GCMOn)
						{
							GCMRegistrar.unregister(context);
						}
					}
					else if (GCMOn)
					{
						/*
						 * Try to register again, but not on the UI thread.
						 */
						Listener.RegistrationTask = new AsyncTask<Void, Void, Void>()
						{
							@Override
							protected Void doInBackground(Void... params)
							{
								boolean registered = ServerUtilities.register(context, regId);
								// Registering with the app server failed, so unregister the device from GCM.
								if (!registered)
								{
									GCMRegistrar.unregister(context);
								}
								return null;
							}
							@Override
							protected void onPostExecute(Void result)
							{
								Listener.RegistrationTask = null;
							}
						};
						// The task stays in Listener.RegistrationTask until onPostExecute clears
						// it on the UI thread; the three null arguments reach doInBackground
						// unused.
						Listener.RegistrationTask.execute(null, null, null);
					}
				}
			}
			else
			{
				Log.i("GCM", "activity = null");
			}
		}
		return gcm_supported;
	}
	
	/**
	 * Behaves like checkGCMRegistration called with GCMOn set to true: register when there is no
	 * id, resend to the server when the id is not recorded there, otherwise leave things as they
	 * are.
	 */
	public static boolean gcmSwitchOn(String p_id, String u_id, String server_url)
	{
		boolean gcm_supported = false;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
		{
			final Context context = MainActivity.GetInstance();
			CommonUtilities.PLAYER_SID = p_id;
			CommonUtilities.PLAYER_UID = u_id;
			CommonUtilities.SERVER_URL = server_url;
			Log.i("GCM", " gcmSwitchOn server url " + CommonUtilities.SERVER_URL);
			if (context != null)
			{
				gcm_supported = true;
				
				final String regId = GCMRegistrar.getRegistrationId(context);
				if (regId.equals(""))
				{ 
					Log.i("GCM", "GCMRegistrar.register(activity);");
					GCMRegistrar.register(MainActivity.GetInstance(), "YOUR_GCM_SENDER_ID");
					Log.i("GCM", "Registration id :  " + GCMRegistrar.getRegistrationId(context));
				}
				else
				{ 
					/*
					 * Device is already registered on GCM, check server.
					 */
					if (!GCMRegistrar.isRegisteredOnServer(context))
					{
						/*
						 * Try to register again, but not on the UI thread.
						 */
						Listener.RegistrationTask = new AsyncTask<Void, Void, Void>()
						{
							@Override
							protected Void doInBackground(Void... params)
							{
								boolean registered = ServerUtilities.register(context, regId);
								// Registering with the app server failed, so unregister the device from GCM.
								if (!registered)
								{
									GCMRegistrar.unregister(context);
								}
								return null;
							}
							@Override
							protected void onPostExecute(Void result)
							{
								Listener.RegistrationTask = null;
							}
						};
						Listener.RegistrationTask.execute(null, null, null);
					}
				}
			}
			else
			{
				Log.i("GCM", "activity = null");
			}
		}
		return gcm_supported;
	}
	
	/**
	 * Unregisters from GCM only when an id exists and the server step is recorded; a device
	 * registered with GCM but not on the server stays registered.
	 */
	public static boolean gcmSwitchOff(String p_id, String u_id, String server_url)
	{
		boolean gcm_supported = false;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
		{
			MainActivity _act = MainActivity.GetInstance();
			CommonUtilities.PLAYER_SID = p_id;
			CommonUtilities.PLAYER_UID = u_id;
			CommonUtilities.SERVER_URL = server_url;
			Log.i("GCM", "gcmSwitchOff server url " + CommonUtilities.SERVER_URL);
			if (_act != null)
			{
				gcm_supported = true;
				// Uses the activity directly as the Context, the same object the other methods
				// obtain from MainActivity.GetInstance().
				String regid = GCMRegistrar.getRegistrationId(_act);
				Log.i("GCM", "regid=" + regid);
				if (!regid.equals(""))
				{ 
					if (GCMRegistrar.isRegisteredOnServer(_act))
					{
						Log.i("GCM", "GCMRegistrar.unregister(activity);");
						GCMRegistrar.unregister(_act);
					}
				}
			}
			else
			{
				Log.i("GCM", "activity = null");
			}
		}
		return gcm_supported;
	}
}
