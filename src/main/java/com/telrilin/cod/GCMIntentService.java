/*
 * Handles GCM callbacks in a background intent service. Registration and unregistration are
 * forwarded to ServerUtilities, and incoming or deleted messages become a status-bar notification
 * through generateNotification. Errors are only logged, and recoverable ones are left to the base
 * class to decide.
 */
package com.telrilin.cod;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.telrilin.cod.gcm.ServerUtilities;
import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;

/**
 * IntentService responsible for handling GCM messages.
 */
public class GCMIntentService extends GCMBaseIntentService 
{

	private static final String TAG = "GCM";

	public GCMIntentService() 
	{
		super("YOUR_GCM_SENDER_ID");
		Log.i(TAG, "GCMIntentService constructor ");
	}
	
	/**
	 * Method called on device registered
	 **/
	@Override
	protected void onRegistered(Context context, String registrationId) 
	{
		// The new registration id is logged, then sent to the game's server through
		// ServerUtilities.
		Log.i(TAG,
				"GCMIntentService Device registered: regId = " + registrationId);
		
		
		Log.i(TAG,"GCMIntentService GCM register");
		ServerUtilities.register(context, registrationId);
	}
	
	/**
	 * Method called on device unregistered
	 * */
	@Override
	protected void onUnregistered(Context context, String registrationId) 
	{
		Log.i(TAG,"GCMIntentService Device unregistered");
		Log.i(TAG,"GCMIntentService GCM unregister");
		// The server is told only when GCMRegistrar still records this device as registered there,
		// so no unregister request goes out for a device the server never stored.
		if (GCMRegistrar.isRegisteredOnServer(context)) 
		{
			ServerUtilities.unregister(context, registrationId);
		} 
		else 
		{
			Log.i(TAG,"GCMIntentService Ignoring unregister callback");
		}
	}
	
	/**
	 * Method called on Receiving a new message
	 * */
	@Override
	protected void onMessage(Context context, Intent intent) 
	{
		Log.i(TAG, "GCMIntentService Received message");
		// The text shown is the message extra of the push, cast to String.
		String message = (String) intent.getExtras().get("message");
		generateNotification(context, message);
	}
	
	/**
	 * Method called on receiving a deleted message
	 * */
	@Override
	protected void onDeletedMessages(Context context, int total) 
	{
		Log.i(TAG, "GCMIntentService Received deleted messages notification");
		Log.i("TAG", "GCMIntentService GCM onDeletedMessages");
		// Shows the count of dropped messages, for example total 3 gives the text delete 3
		// messages.
		generateNotification(context, "delete "+total+" messages");

	}

	/**
	 * Method called on Error
	 * */
	@Override
	public void onError(Context context, String errorId) 
	{
		Log.i(TAG, "GCMIntentService GCM Received error: " + errorId);
	}

	@Override
	protected boolean onRecoverableError(Context context, String errorId) 
	{
		Log.i(TAG, "GCMIntentService Received recoverable error: " + errorId);
		// The base class's answer is returned unchanged, so its retry rule applies.
		return super.onRecoverableError(context, errorId);
	}

	/**
	 * Both callers use notification id 0, so a new notification replaces the one already shown
	 * rather than adding another.
	 */
	private static void generateNotification(Context context, String message) 
	{
		Log.i(TAG, "GCMIntentService generateNotification "+message);
		
		NotificationManager mgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		
		Intent intent = new Intent();
		// Targets the Main activity by name. With CLEAR_TOP and SINGLE_TOP, an instance already on
		// top of its task gets the intent instead of a new copy being started.
		intent.setClassName("com.telrilin.cod", "com.telrilin.cod.Main");
		intent.setAction(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, 0);
		
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
			.setContentTitle("Clash of the Damned")
			.setContentText(message)
			.setContentIntent(contentIntent)
			.setSmallIcon(R.drawable.icon)
			.setAutoCancel(true);
		
		Notification notification = builder.build();
		mgr.notify(0, notification);
	}
}
