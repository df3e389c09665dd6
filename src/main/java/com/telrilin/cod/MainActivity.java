/*
 * Main game activity, built on LoaderActivity. It exposes itself through a static instance, fans
 * out each lifecycle event to registered listeners, and keeps a table of local notifications by
 * identifier. On pause, the future entries become wake-up alarms that fire NotificationAlarm. On
 * resume, those alarms and all shown notifications are cleared, but the table is kept, so each
 * pause schedules the entries again.
 */
package com.telrilin.cod;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.ideaworks3d.marmalade.LoaderActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

public class MainActivity extends LoaderActivity
{
	/**
	 * Set at the start of onCreate, so it is null before the activity is created.
	 */
	private static MainActivity Instance;
	private ArrayList<ILifecycleListener> m_LifecycleListeners;	
	private SplashScreen m_SplashScreen;
	/**
	 * Maps notification identifier to fire time in milliseconds since the epoch. It is null until
	 * onCreate, so pushLocalNotification must not be called earlier.
	 */
	private Hashtable<String, Long> m_PendingNotifications;
	/**
	 * This flag and m_PreviousState let listeners that register after onCreate still receive
	 * activityOnCreate.
	 */
	private boolean m_OnCreateCalled = false;
	private Bundle m_PreviousState;
	
	public static MainActivity GetInstance()
	{
		return Instance;
	}
	
	public SplashScreen getGameSplashScreen()
	{
		return m_SplashScreen;
	}
	
	/**
	 * The list allows duplicates, so a listener added twice gets every callback twice.
	 */
	public void registerLifecycleListener(ILifecycleListener listener)
	{
		if(m_LifecycleListeners == null)
			m_LifecycleListeners = new ArrayList<ILifecycleListener>();
		
		m_LifecycleListeners.add(listener);
		
		if(m_OnCreateCalled)
		{
			listener.activityOnCreate(m_PreviousState);
		}
	}
	
	public void removeLifecycleListener(ILifecycleListener listener)
	{
		if(m_LifecycleListeners != null)
			m_LifecycleListeners.remove(listener);
	}
	
	public static boolean IsKindleFire()
	{
	  return Build.MANUFACTURER.equals("Amazon") && (Build.MODEL.equals("Kindle Fire") || Build.MODEL.startsWith("KF"));
	}
	
	/**
	 * A time of 0 keeps the key in the table, but onPause never schedules it because 0 is not
	 * after the current time. It therefore acts as a removal, as the log says.
	 */
	public void pushLocalNotification(String identifier, long timeToRun)
	{
		m_PendingNotifications.put(identifier, timeToRun);
		Log.d("cod_splash", timeToRun == 0 ? "notificaition '" + identifier + "' was removed" : "added notification (" + identifier + " at " + new SimpleDateFormat().format(new Date(timeToRun)) + ")");
	}
	
	/**
	 * Emptying the table after cancelling means later pauses schedule nothing until new entries
	 * are pushed.
	 */
	public void cancelPendingNotifications()
	{
		AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		
		Enumeration<String> list = m_PendingNotifications.keys();
		while(list.hasMoreElements())
		{
			String key = list.nextElement();
			Log.d("cod_splash", "notification '" + key + "' canceled.");
			am.cancel(getPendingIntentForNotification(key));
		}
		m_PendingNotifications.clear();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		// Assigned before super.onCreate, so GetInstance already returns this activity while the
		// superclass sets up.
		Instance = this;
		super.onCreate(savedInstanceState);
		
		m_PendingNotifications = new Hashtable<String, Long>();
			
		// A non-null list means listeners registered before onCreate, and they get their creation
		// callback here.
		if(m_LifecycleListeners == null)
			m_LifecycleListeners = new ArrayList<ILifecycleListener>();
		else
		{
			for(ILifecycleListener listener : m_LifecycleListeners)
				listener.activityOnCreate(savedInstanceState);
		}
		
		// Stored only after the loop, so listeners registering from now on get it through the
		// replay in registerLifecycleListener.
		m_PreviousState = savedInstanceState;
		m_OnCreateCalled = true;
	}

	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		for(ILifecycleListener listener : m_LifecycleListeners)
			listener.activityOnDestroy();
	}
	
	@Override
	protected void onStart() 
	{
		super.onStart();
		for(ILifecycleListener listener : m_LifecycleListeners)
			listener.activityOnStart();
	}
	
	@Override
	protected void onStop() 
	{
		super.onStop();
		for(ILifecycleListener listener : m_LifecycleListeners)
			listener.activityOnStop();
	}
	
	@Override
	protected void onResume() 
	{
		super.onResume();
		// Cancels alarms set by the last onPause while keeping the table entries. For example, a
		// key due in 60 s that was scheduled at pause is cancelled now and scheduled again at the
		// next pause if it is still in the future.
		AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE); 
		
		Enumeration<String> list = m_PendingNotifications.keys();
		while(list.hasMoreElements())
		{
			String key = list.nextElement();
			Log.d("cod_splash", "notification '" + key + "' canceled.");
			am.cancel(getPendingIntentForNotification(key));
		}
		
		// clear notifications
    	NotificationManager mgr = (NotificationManager) getBaseContext().getSystemService(Context.NOTIFICATION_SERVICE);
    	// Removes every notification this app has posted, including GCM ones, once the game is in
    	// front.
    	mgr.cancelAll();
		
		for(ILifecycleListener listener : m_LifecycleListeners)
			listener.activityOnResume();
	}
	
	@Override
	protected void onPause() 
	{
		super.onPause();
		AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		SimpleDateFormat format = new SimpleDateFormat();
		long curTime = System.currentTimeMillis();
		
		Enumeration<String> list = m_PendingNotifications.keys();
		while(list.hasMoreElements())
		{
			String key = list.nextElement();
			long timeToRun = m_PendingNotifications.get(key);
			
			// Past or zero times are skipped, so only upcoming entries get an alarm.
			if(timeToRun > curTime)
			{
				am.set(AlarmManager.RTC_WAKEUP, timeToRun, getPendingIntentForNotification(key));
				Log.d("cod_splash", "notification '" + key + "' will fire at " + format.format(new Date(timeToRun)));
			}
		}	
		
		for(ILifecycleListener listener : m_LifecycleListeners)
			listener.activityOnPause();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		for(ILifecycleListener listener : m_LifecycleListeners)
			listener.activityOnActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) 
	{
		super.onSaveInstanceState(outState);
		for(ILifecycleListener listener : m_LifecycleListeners)
			listener.activityOnSaveInstanceState(outState);
	}
	
	/**
	 * The identifier becomes the intent action. Intents that differ in action do not match, so
	 * each identifier gets its own PendingIntent even though all use request code 0.
	 */
	private PendingIntent getPendingIntentForNotification(String identifier)
	{
		  Intent intent = new Intent(m_Activity, NotificationAlarm.class);
		  intent.setAction(identifier);
    	  return PendingIntent.getBroadcast(getBaseContext(), 0, intent, PendingIntent.FLAG_ONE_SHOT);
	}
}
