/*
 * Receives the alarms set by MainActivity and turns each one into a status-bar notification;
 * tapping it launches the game's main activity. The intent action chooses the message, and any
 * other action is only logged.
 */
package com.android.mainactivity;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.renlanix.sdk.R;

public class NotificationAlarm extends BroadcastReceiver 
{
	/**
	 * These are the names MainActivity must use as notification names for a message to be shown.
	 */
	final String ACTION_NOTIFY_STAMINA_FULL = "com.telrilin.cod.action.NOTIFY_STAMINA_FULL";
	final String ACTION_NOTIFY_POTION_READY = "com.telrilin.cod.action.NOTIFY_POTION_READY";
	
	@Override
	public void onReceive(Context context, Intent intent) 
	{
		Log.e("cod_splash", "alarm has fired.");
        NotificationManager manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        
        // Explicit launcher intent given by package and class name, wrapped in a PendingIntent so
        // the notification can start it later.
        Intent mainIntent = new Intent();
        mainIntent.setClassName("com.telrilin.cod", "com.telrilin.cod.Main");
        mainIntent.setAction("android.intent.action.MAIN");
        mainIntent.addCategory("android.intent.category.LAUNCHER");
        
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, mainIntent, 0);
        
        Notification notification = null;
        
        if (intent.getAction().equals(ACTION_NOTIFY_STAMINA_FULL))
        {
        	notification = new Notification();
    	    notification.icon = R.drawable.icon;
    	    notification.setLatestEventInfo(context, "Clash of the Damned", "Stamina restored. Back into battle!",  pendingIntent);
    	    // Both messages use id 0, so a newer notification replaces an older one instead of
    	    // stacking.
    	    manager.notify(0 , notification);
        }
        else
        if (intent.getAction().equals(ACTION_NOTIFY_POTION_READY))
        {
	        notification = new Notification();
	        notification.icon = R.drawable.icon;
	        notification.setLatestEventInfo(context, "Clash of the Damned", "Potions are ready.", pendingIntent);
	        manager.notify(0, notification);
	    }
        else
        	Log.e("cod_splash", "unknown intent action: '" + intent.getAction() + "'");
	}
}
