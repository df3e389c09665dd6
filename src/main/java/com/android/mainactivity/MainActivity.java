/*
 * Hosts the game activity: on create it lays a splash image chosen for the display size over the
 * content, and the image stays until removeSplashScreen or a CustomTimerTask sends the stop
 * runnable to the UI thread. It also keeps a table of named local notifications with fire times.
 * While the activity is paused, alarms are set for the entries still in the future so
 * NotificationAlarm can post them. On resume those alarms are cancelled and any shown
 * notifications are cleared. GCM device and manifest checks run on create and GCM cleanup runs on
 * destroy, both only on Froyo or later.
 */
package com.android.mainactivity;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gcm.GCMRegistrar;
import com.ideaworks3d.marmalade.LoaderActivity;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.TimerTask;

public class MainActivity extends LoaderActivity  
{	
	private static final String SPLASH_FOLDER_PATH = "darkblood/textures/loading/";
	private static final String SPLASH_NAME = "loading_scr.jpg";
	
	/**
	 * Static handle to the created activity, set in onCreate; GetInstance returns null before
	 * that.
	 */
	private static MainActivity m_Activity;
	
	private ImageView m_ImgView;
	private int m_SplashWidth;
	private int m_SplashHeight;
	
	public AsyncTask<Void, Void, Void> mRegisterTask;
	/**
	 * Maps a notification name to its fire time in epoch milliseconds. Entries survive pause and
	 * resume and are dropped only by cancelPendingNotifications; an entry whose time is 0 or
	 * already past is kept but never scheduled.
	 */
	private Hashtable<String, Long> m_PendingNotifications;
	
	/**
	 * Timer threads must not touch views, so this only posts the splash removal to the UI thread
	 * through LoaderActivity.m_Activity.
	 */
	public class CustomTimerTask extends TimerTask
	{
		@Override
		public void run()
		{
			LoaderActivity.m_Activity.runOnUiThread(m_UiThreadStopLogo);
		}
	}

	public static MainActivity GetInstance()
	{
		return m_Activity;
	}
	
	/**
	 * Builds the asset path from the display's width and height. For example, 800x480 gives
	 * darkblood/textures/loading/480/800/loading_scr.jpg. If no resolution is found the path stays
	 * empty.
	 */
	private String getSplashScreenPath()
	{
		String logoPath = "";
		Window window = m_Activity.getWindow();
	    Rect windowRect = new Rect();
	    window.getDecorView().getWindowVisibleDisplayFrame(windowRect);
	    
	    int width = getWindowManager().getDefaultDisplay().getWidth();
	    int height = getWindowManager().getDefaultDisplay().getHeight();  
	    TypeResolution tr = getTypeResolution(width, height);
	    
	    if (tr != null)
	    	logoPath = SPLASH_FOLDER_PATH + tr.getPath() + SPLASH_NAME;
	    
	    Log.e("cod_splash", logoPath + " @" + width + "x" + height);
		return logoPath;
	}
	
	/**
	 * Tries an exact match first, in list order and without swapping width and height, so a
	 * portrait 480x800 display misses here and the fallback resolves it instead.
	 */
	private TypeResolution getTypeResolution(int width, int height)
	{
		TypeResolution tr = null;
		
		for (int i = 0; i < TypeResolution.resolutions.size(); ++i)
		{
			TypeResolution tmp = TypeResolution.resolutions.get(i);
			
			if (width == tmp.getWidth() && height == tmp.getHeight())
			{
				tr = TypeResolution.resolutions.get(i);
				break;
			}
		}
		
		// no exact match: pick the closest known resolution
		if (tr == null)
			tr = TypeResolution.getTypeScreenParameters(width, height);
		
		return tr;
	}
	
    private final Runnable m_UiThreadStartLogo = new Runnable()
	{
        // Runs on the UI thread because it creates a view and adds it to the window.
        public void run()
        {
        	String path = getSplashScreenPath();
        	Drawable drawable = null;
        	
        	try 
        	{
        		InputStream in = getAssets().open(path);
        		Bitmap bitmap = BitmapFactory.decodeStream(in);
        		in.close();
        		// With no density set, the drawable's intrinsic size equals the bitmap's pixel
        		// size, so the stored splash width and height are the image's real dimensions.
        		bitmap.setDensity(Bitmap.DENSITY_NONE);
	    		drawable = new BitmapDrawable(bitmap);
	    		m_SplashWidth = drawable.getIntrinsicWidth();
	    		m_SplashHeight = drawable.getIntrinsicHeight();
			} 
        	catch (IOException e) 
			{
				e.printStackTrace();
			}
        	
            m_ImgView = new ImageView(LoaderActivity.m_Activity);
        	LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        	
        	m_ImgView.setLayoutParams(lp);
        	if (drawable != null) m_ImgView.setBackgroundDrawable(drawable);
        	m_ImgView.setVisibility(View.VISIBLE);         
            m_ImgView.setScaleType(ImageView.ScaleType.FIT_START);
            m_ImgView.requestLayout();
            
            ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
            margin.setMargins(0, 0, 0, 0);

        	// Adds the image over the existing content instead of replacing it, so it covers the
        	// game until it is removed.
        	LoaderActivity.m_Activity.addContentView(m_ImgView, margin);
        }
	};
	
	
	private final Runnable m_UiThreadStopLogo = new Runnable() 
	{
	    public void run() 
	    {
	        // Setting the field to null after removal makes any later stop call do nothing.
	        if(m_ImgView != null) 
	        {
	        	m_ImgView.setVisibility(View.INVISIBLE);
	        	
	        	ViewGroup viewGroup = (ViewGroup) m_ImgView.getParent();
	        	if (viewGroup != null)
	        		viewGroup.removeView(m_ImgView);
	        	m_ImgView = null;
	        }
	    }			
	};
	

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);	
		
		m_Activity = this;
		LoaderActivity.m_Activity.runOnUiThread(m_UiThreadStartLogo);
		
		m_PendingNotifications = new Hashtable<String, Long>();
		
		// necessary actions for usage of Google Cloud Messaging service
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) 
		{
			GCMRegistrar.checkDevice(this);
			GCMRegistrar.checkManifest(this);
		}
	}
		
    @Override
    protected void onStart() 
    {
    	super.onStart();
    	
    }
    
    @SuppressWarnings("deprecation")
	@Override
    protected void onResume()
    {
    	// Cancels the alarm set in onPause for every known name but keeps the table, so the next
    	// pause sets them again; then it clears all of the app's shown notifications.
    	super.onResume();
    	
    	AlarmManager alarmManager = (AlarmManager)getSystemService(ALARM_SERVICE);
    	
    	Enumeration<String> names = m_PendingNotifications.keys();
    	while (names.hasMoreElements())
    	{
    		String name = names.nextElement();
    		Log.e("cod_splash", "notification '" + name + "' canceled.");
    		alarmManager.cancel(getPendingIntentForNotification(name));
    	}
                
        NotificationManager mNotificationManager = (NotificationManager) m_Activity.getBaseContext().getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancelAll();
    }
    
    @Override
    protected void onPause()
    {
    	// Sets a wake-up alarm only for entries whose time is still ahead; an entry of 0 from
    	// pushLocalNotification is skipped because it is in the past.
    	super.onPause();
    	
    	AlarmManager alarmManager = (AlarmManager)getSystemService(ALARM_SERVICE);
	    
	    SimpleDateFormat format = new SimpleDateFormat();
	    long curTimeMills = System.currentTimeMillis();
	    
	    Enumeration<String> names = m_PendingNotifications.keys();
	    while (names.hasMoreElements())
	    {
	    	String name = names.nextElement();
	    	long nextTimeMillis = m_PendingNotifications.get(name);
	    	
	    	if (nextTimeMillis > curTimeMills)
    		{
	    		PendingIntent pi = getPendingIntentForNotification(name);
	    		alarmManager.set(AlarmManager.RTC_WAKEUP, nextTimeMillis, pi);
	    		
	    		Log.e("cod_splash", "notification '" + name + "' will fire at " + format.format(new Date(nextTimeMillis)));
    		}
	    }
    }
    
    /**
     * The name becomes the intent action, which NotificationAlarm uses to pick the message. A
     * given name always gives the same component and action, so the PendingIntent rebuilt in
     * onResume or cancelPendingNotifications matches the one set in onPause, and cancel finds it.
     */
    protected PendingIntent getPendingIntentForNotification(String name)
    {
    	Intent intent = new Intent(m_Activity, NotificationAlarm.class);
		intent.setAction(name);
		
		return PendingIntent.getBroadcast(getBaseContext(), 0, intent, PendingIntent.FLAG_ONE_SHOT);
    }
    
	/**
	 * Records or overwrites the fire time for a name; nothing is scheduled until the activity
	 * pauses. A time of 0 only logs a removal: the entry stays, and onPause skips it.
	 */
	public void pushLocalNotification(String name, long nextTimeMillis)
    {
		m_PendingNotifications.put(name, nextTimeMillis);
		
		if (nextTimeMillis == 0)
			Log.e("cod_splash", "notificaition '" + name + "' was removed");
		else
		{
			SimpleDateFormat format = new SimpleDateFormat();
			Log.e("cod_splash", "added notification (" + name + " at " + format.format(new Date(nextTimeMillis)) + ")");
		}
    }
	
	/**
	 * Unlike onResume, this also empties the table, so later pauses schedule nothing until names
	 * are pushed again.
	 */
	public void cancelPendingNotifications()
	{
		AlarmManager alarmManager = (AlarmManager)getSystemService(ALARM_SERVICE);
		
		Enumeration<String> names = m_PendingNotifications.keys();
	    while (names.hasMoreElements())
	    {
	    	String name = names.nextElement();
	    	Log.e("cod_splash", "notification '" + name + "' canceled.");
	    	alarmManager.cancel(getPendingIntentForNotification(name));
	    }
	    
	    m_PendingNotifications.clear();
	}
	
	/**
	 * Can be called from any thread, because the removal is posted to the UI thread.
	 */
	public void removeSplashScreen()
    {
		LoaderActivity.m_Activity.runOnUiThread(m_UiThreadStopLogo);
    }
	
	/**
	 * Pixel size of the loaded splash image, or 0 if it did not load.
	 */
	public int getSplashWidth() { return m_SplashWidth; } 
	public int getSplashHeight() { return m_SplashHeight; }
	
	@Override
	protected void onDestroy() 
	{
		if (mRegisterTask != null)
			mRegisterTask.cancel(true);
		
		// Uses the same version check as onCreate, so GCM cleanup runs only where the GCM checks
		// ran.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
			GCMRegistrar.onDestroy(this);
		
		super.onDestroy();
	}
}
