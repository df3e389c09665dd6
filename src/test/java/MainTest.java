/*
 * Checks Main's plumbing. Lifecycle listeners hear activity callbacks while registered. Local
 * notifications are held as wake-up alarms only while the activity is paused. The
 * NotificationAlarm receiver turns an action name into a notification that opens Main. ACTION is
 * the prefix shared by every notification action.
 */
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.telrilin.cod.BaseLifecycleListener;
import com.telrilin.cod.Main;
import com.telrilin.cod.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class MainTest
{
	private static final String ACTION = "com.telrilin.cod.action.NOTIFY_";

	/**
	 * Records each callback by name; for create it also records whether the saved Bundle arrived
	 * as the same object.
	 */
	private static class Recorder extends BaseLifecycleListener
	{
		final List<String> heard = new ArrayList<String>();
		final Bundle saved;
		Recorder(Bundle saved) { this.saved = saved; }
		public void activityOnCreate(Bundle state) { heard.add(state == saved ? "create" : "create without the state"); }
		public void activityOnStart() { heard.add("start"); }
		public void activityOnResume() { heard.add("resume"); }
		public void activityOnPause() { heard.add("pause"); }
		public void activityOnStop() { heard.add("stop"); }
		public void activityOnActivityResult(int request, int result, Intent data) { heard.add("result " + request); }
		public void activityOnSaveInstanceState(Bundle out) { heard.add("save"); }
		public void activityOnDestroy() { heard.add("destroy"); }
	}

	@Test
	public void lifecycleEventsReachRegisteredListeners()
	{
		Bundle saved = new Bundle();
		ActivityController<Main> main = Robolectric.buildActivity(Main.class);
		Recorder early = new Recorder(saved), late = new Recorder(saved);
		// Registered before create, so this listener must hear every event.
		main.get().registerLifecycleListener(early);
		main.create(saved);
		// After create, this activity is the instance that MainActivity.GetInstance returns.
		assertSame(main.get(), MainActivity.GetInstance());
		// Registered after create, yet this listener must still hear create with the same saved
		// Bundle.
		main.get().registerLifecycleListener(late);
		main.start().resume();
		Intent request = new Intent(Intent.ACTION_PICK);
		main.get().startActivityForResult(request, 7);
		// Listeners receive the request code 7 with the result.
		shadowOf(main.get()).receiveResult(request, Activity.RESULT_OK, null);
		main.pause();
		// Removed after pause, so this listener misses stop, save and destroy.
		main.get().removeLifecycleListener(late);
		main.stop().saveInstanceState(new Bundle()).destroy();
		assertEquals("[create, start, resume, result 7, pause, stop, save, destroy]", early.heard.toString());
		assertEquals("[create, start, resume, result 7, pause]", late.heard.toString());
	}

	@Test
	public void localNotificationsAreAlarmsWhilePaused()
	{
		ActivityController<Main> main = Robolectric.buildActivity(Main.class).setup();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) main.get().getSystemService(Context.ALARM_SERVICE));
		splashscreen splash = new splashscreen();
		assertEquals(1280, splash.getSystemSplashScreenWidth());
		assertEquals(800, splash.getSystemSplashScreenHeight());
		long now = System.currentTimeMillis();
		// The delay is in seconds, so 600 becomes an alarm about 600000 ms from now.
		splash.pushLocalNotification(ACTION + "POTION_READY", 600);
		main.get().pushLocalNotification(ACTION + "STAMINA_FULL", 0);
		main.pause();
		// Only one alarm exists after two pushes, so the zero-delay entry gets no alarm.
		assertEquals(1, alarms.getScheduledAlarms().size());
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
		// Allows 5 seconds between reading now and the moment the alarm is scheduled.
		assertEquals(now + 600000, alarm.getTriggerAtMs(), 5000);

		NotificationManager notifications = (NotificationManager) main.get().getSystemService(Context.NOTIFICATION_SERVICE);
		notifications.notify(1, new Notification());
		main.resume();
		// Resuming cancels the alarms and clears shown notifications, but the pending list
		// survives, so the next pause schedules the alarm again.
		assertTrue(alarms.getScheduledAlarms().isEmpty());
		assertEquals(0, notifications.getActiveNotifications().length);
		main.pause();
		assertEquals(1, alarms.getScheduledAlarms().size());
		main.resume();
		// cancelPendingNotifications empties the pending list, so the next pause schedules
		// nothing.
		splash.cancelPendingNotifications();
		main.pause();
		assertTrue(alarms.getScheduledAlarms().isEmpty());
	}

	@Test
	public void alarmPostsTheNotificationForItsAction()
	{
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		// Pairs each action suffix with the text its notification must show.
		String[][] texts = {
			{ "STAMINA_FULL", "Stamina restored. Back into battle!" },
			{ "POTION_READY", "Potions are ready." },
			{ "REMINDER_1", "Get back and face your rivals in the arena!" },
			{ "REMINDER_3", "Get back to fight for glory and justice!" },
			{ "REMINDER_6", "Get back and free your lands from invaders!" } };
		for (String[] text : texts)
		{
			Notification n = fire(main, ACTION + text[0]);
			assertEquals("Clash of the Damned", shadowOf(n).getContentTitle());
			assertEquals(text[1], shadowOf(n).getContentText());
			Intent opens = shadowOf(n.contentIntent).getSavedIntent();
			assertEquals("com.telrilin.cod.Main", opens.getComponent().getClassName());
		}
		notifications.cancelAll();
		// An action with no known text posts nothing; cancelAll ensures notification 0 would
		// reveal any new post.
		assertNull(fire(main, ACTION + "REMINDER_7"));
	}

	/**
	 * Sends the action straight to NotificationAlarm, idles so the receiver runs, and returns
	 * notification 0, or null if none is posted.
	 */
	private static Notification fire(Context context, String action)
	{
		context.sendBroadcast(new Intent(action).setClass(context, com.telrilin.cod.NotificationAlarm.class));
		shadowOf(Looper.getMainLooper()).idle();
		NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		return shadowOf(notifications).getNotification(0);
	}
}
