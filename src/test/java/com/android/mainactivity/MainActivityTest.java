/*
 * Tests MainActivity's splash screen and local notifications with Robolectric. launch installs a
 * package named com.google.android.gsf before building the activity. splash reads the last child
 * of the content view, which is the splash ImageView while the splash is shown. The splash tests
 * set the screen size through qualifiers and check the size chosen. The notification test checks
 * that pushed notifications become alarms only while the activity is paused, and that firing them
 * posts the expected texts.
 */
package com.android.mainactivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
	private static ActivityController<MainActivity> launch()
	{
		// The package is installed before setup so that it is already present when the activity is
		// created.
		PackageInfo gsf = new PackageInfo();
		gsf.packageName = "com.google.android.gsf";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(gsf);
		return Robolectric.buildActivity(MainActivity.class).setup();
	}

	private static ImageView splash(MainActivity activity)
	{
		ViewGroup content = activity.findViewById(android.R.id.content);
		// Only the topmost child counts, so null means the splash is gone or another view was
		// added above it.
		View top = content.getChildAt(content.getChildCount() - 1);
		return top instanceof ImageView ? (ImageView) top : null;
	}

	@Test
	@Config(qualifiers = "w800dp-h480dp")
	public void showsTheSplashForTheExactScreenSizeUntilRemoved()
	{
		MainActivity activity = launch().get();
		assertSame(activity, MainActivity.GetInstance());
		assertTrue(splash(activity).getBackground() instanceof BitmapDrawable);
		assertEquals(800, activity.getSplashWidth());
		assertEquals(480, activity.getSplashHeight());
		activity.removeSplashScreen();
		assertNull(splash(activity));
	}

	@Test
	@Config(qualifiers = "w1280dp-h720dp")
	public void showsTheClosestSplashOtherwise()
	{
		MainActivity activity = launch().get();
		assertEquals(1280, activity.getSplashWidth());
		// A 1280x720 screen gets 1280x768, so the chosen splash need not match the height, unlike
		// the exact 800x480 case.
		assertEquals(768, activity.getSplashHeight());
	}

	@Test
	public void localNotificationsFireThroughItsOwnAlarm() throws Exception
	{
		ActivityController<MainActivity> main = launch();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) main.get().getSystemService(Context.ALARM_SERVICE));
		NotificationManager notifications = (NotificationManager) main.get().getSystemService(Context.NOTIFICATION_SERVICE);
		main.get().pushLocalNotification("com.telrilin.cod.action.NOTIFY_STAMINA_FULL", System.currentTimeMillis() + 60000);
		main.get().pushLocalNotification("com.telrilin.cod.action.NOTIFY_POTION_READY", System.currentTimeMillis() + 120000);
		// Time 0 is already past, and only two alarms are expected after the pause, so this one is
		// not scheduled.
		main.get().pushLocalNotification("com.telrilin.cod.action.NOTIFY_REMINDER_1", 0);
		main.pause();
		assertEquals(2, alarms.getScheduledAlarms().size());
		main.resume();
		// Resuming clears the alarms and the next pause schedules them again. The loop then fires
		// them earliest first, stamina at 60 seconds before potions at 120.
		assertTrue(alarms.getScheduledAlarms().isEmpty());
		main.pause();
		for (String text : new String[] { "Stamina restored. Back into battle!", "Potions are ready." })
		{
			alarms.getNextScheduledAlarm().operation.send();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(text, shadowOf(shadowOf(notifications).getNotification(0)).getContentText());
		}
		main.resume();
		main.get().cancelPendingNotifications();
		main.pause();
		assertTrue(alarms.getScheduledAlarms().isEmpty());
	}
}
