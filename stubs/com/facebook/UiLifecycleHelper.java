// Stand-in for the Facebook SDK 3.x UiLifecycleHelper: follows the activity's lifecycle (logged),
// makes an active session in onCreate where there is none and has it tell the given callback.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class UiLifecycleHelper
{
	private final Activity activity;
	private final Session.StatusCallback callback;
	private AppEventsLogger appEventsLogger;

	public UiLifecycleHelper(Activity activity, Session.StatusCallback callback)
	{
		this.activity = activity;
		this.callback = callback;
	}

	public void onCreate(Bundle savedInstanceState)
	{
		Log.i(Session.TAG, "helper onCreate");
		if( Session.getActiveSession() == null )
		{
			Session.setActiveSession(new Session(activity));
		}
		Session.getActiveSession().addCallback(callback);
	}

	public void onResume()
	{
		Log.i(Session.TAG, "helper onResume");
	}

	public void onPause()
	{
		Log.i(Session.TAG, "helper onPause");
	}

	public void onStop()
	{
		Log.i(Session.TAG, "helper onStop");
	}

	public void onDestroy()
	{
		Log.i(Session.TAG, "helper onDestroy");
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		Log.i(Session.TAG, "helper onActivityResult " + requestCode + " " + resultCode);
	}

	public void onSaveInstanceState(Bundle outState)
	{
		Log.i(Session.TAG, "helper onSaveInstanceState");
	}

	public AppEventsLogger getAppEventsLogger()
	{
		if( appEventsLogger == null )
		{
			appEventsLogger = new AppEventsLogger();
		}
		return appEventsLogger;
	}
}
