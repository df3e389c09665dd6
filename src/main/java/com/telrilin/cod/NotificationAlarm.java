package com.telrilin.cod;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

/**
 * Receives the alarms scheduled by MainActivity. It maps the alarm's action to a message text and
 * posts a notification that opens Main, or logs and returns when the action is unknown.
 */
public class NotificationAlarm extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.e("cod_splash", "alarm has fired.");
		
		NotificationManager mgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		
		Intent i = new Intent();
		i.setClassName("com.telrilin.cod", "com.telrilin.cod.Main");
		i.setAction(Intent.ACTION_MAIN);
		i.addCategory(Intent.CATEGORY_LAUNCHER);
		
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, i, 0);
		
		String message = "";
		
		final String ACTION_NOTIFY_STAMINA_FULL = "com.telrilin.cod.action.NOTIFY_STAMINA_FULL";
		final String ACTION_NOTIFY_POTION_READY = "com.telrilin.cod.action.NOTIFY_POTION_READY";
		final String ACTION_NOTIFY_REMINDER = "com.telrilin.cod.action.NOTIFY_REMINDER";
		// Equals the number of REMINDER_TEXTS entries, six, so valid reminder suffixes are _1
		// through _6.
		final int ACTION_NOTIFY_REMINDER_COUNT = REMINDER_TEXTS.length;
		
		
		if (intent.getAction().equals(ACTION_NOTIFY_STAMINA_FULL)) {
			message = "Stamina restored. Back into battle!";
		} else if (intent.getAction().equals(ACTION_NOTIFY_POTION_READY)) {
			message = "Potions are ready.";
		}
		else
		{
			// reminder actions are numbered NOTIFY_REMINDER_1 .. NOTIFY_REMINDER_<count>
			int reminderIndex = 1;
			while(reminderIndex <= ACTION_NOTIFY_REMINDER_COUNT && !intent.getAction().equals(ACTION_NOTIFY_REMINDER + "_" + reminderIndex)) reminderIndex++;
			
			// The loop stops at the first matching suffix. For example, NOTIFY_REMINDER_3 stops at
			// index 3 and selects REMINDER_TEXTS[2], while a name with no matching suffix runs
			// past the count and posts nothing.
			if(reminderIndex <= ACTION_NOTIFY_REMINDER_COUNT)
				message = REMINDER_TEXTS[reminderIndex - 1];
			else
			{
				Log.e("cod_splash", "unknown intent action: '" + intent.getAction() + "'");
				return;
			}
		}
		
		
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
			.setContentTitle("Clash of the Damned")
			.setContentText(message)
			.setContentIntent(contentIntent)
			.setSmallIcon(R.drawable.icon)
			.setAutoCancel(true);
		
 		Notification notification = builder.build();
 	     
 	    // Uses id 0, the same id as GCMIntentService, so any notification already shown with that
 	    // id is replaced.
 	    mgr.notify(0, notification);
	}
	
	/**
	 * The order matters: entry i belongs to the action suffix i + 1.
	 */
	private static final String[] REMINDER_TEXTS = {
		"Get back and face your rivals in the arena!",
		"Enemies are mocking you, get back and punish them!",
		"Get back to fight for glory and justice!",
		"Get back and help your allies win the war!",
		"Get back, your kingdom needs you!",
		"Get back and free your lands from invaders!"
	};
}
