/*
 * Launches Main with Robolectric, pushes one local notification through splashscreen and pauses
 * the activity. It then fires the next scheduled alarm by hand and prints the alarm's trigger time
 * and the text of the first active notification. Nothing is asserted, so the run fails only if a
 * step throws.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.telrilin.cod.Main;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

/**
 * The start: launches Main on the stand-in loader and plays the native game's part once.
 * Run with: mvn -B -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start
{
	@Test
	public void run() throws Exception
	{
		ActivityController<Main> main = Robolectric.buildActivity(Main.class).setup();
		new splashscreen().pushLocalNotification("com.telrilin.cod.action.NOTIFY_STAMINA_FULL", 3600);
		main.pause();

		ScheduledAlarm alarm = shadowOf((AlarmManager) main.get().getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
		System.out.println("alarm at " + new Date(alarm.getTriggerAtMs()));
		// Sending the alarm's PendingIntent and then idling the main looper lets the broadcast it
		// starts finish, so the notification exists before it is read.
		alarm.operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		NotificationManager notifications = (NotificationManager) main.get().getSystemService(Context.NOTIFICATION_SERVICE);
		// Index 0 throws when nothing was posted, which is how a missing notification shows up
		// here.
		System.out.println("notification: " + shadowOf(notifications.getActiveNotifications()[0].getNotification()).getContentText());
	}
}
