/*
 * Exercises the GCM push flow end to end. splashscreen's gcmExt calls start requests to Google's
 * service package, and deliver feeds that service's answers through the broadcast receiver into
 * GCMIntentService. A local HttpServer records what ServerUtilities posts, and status sets the
 * server's answer. Each test starts the server on a free port, installs the service package,
 * builds Main and makes AsyncTasks run at once, so background work finishes before the next line.
 * nextRequest reads which service intent the app started.
 */
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.google.android.gcm.GCMRegistrar;
import com.sun.net.httpserver.HttpServer;
import com.telrilin.cod.GCMIntentService;
import com.telrilin.cod.GCMLifecycleListener;
import com.telrilin.cod.Main;
import com.telrilin.cod.gcm.GCM;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The test plays Google's service (installed package, answers, messages) and the game server.
 */
@RunWith(RobolectricTestRunner.class)
public class GcmTest
{
	private static final String REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
	/**
	 * The server adds to this list from its own thread, hence a copy-on-write list.
	 */
	private final List<String> received = new CopyOnWriteArrayList<String>();
	/**
	 * Holds the HTTP status the server answers with; tests set it to 500 to make the server refuse
	 * posts.
	 */
	private volatile int status = 200;
	private HttpServer server;
	private String url;
	private Application app;
	private final splashscreen splash = new splashscreen();

	@Before
	public void setUp() throws Exception
	{
		// Port 0 lets the system pick a free port, which is read back below to build url.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			received.add(exchange.getRequestURI().getPath() + " " + new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
			// A length of -1 sends headers with no response body.
			exchange.sendResponseHeaders(status, -1);
			exchange.close();
		});
		server.start();
		url = "http://127.0.0.1:" + server.getAddress().getPort() + "/gcm";
		installGoogleServices();
		Robolectric.buildActivity(Main.class).setup();
		app = RuntimeEnvironment.getApplication();
		// Runs AsyncTask work on the calling thread, so server posts have finished before the
		// assertions check them.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@After
	public void tearDown()
	{
		server.stop(0);
	}

	private static void installGoogleServices()
	{
		PackageInfo gsf = new PackageInfo();
		gsf.packageName = "com.google.android.gsf";
		// GCM.IsSupported follows whether this package is installed, as the first test shows.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(gsf);
	}

	/** Google's service sends an intent; the app's receiver hands it to GCMIntentService. */
	private void deliver(Intent intent)
	{
		// Broadcasts the intent under the app's package category and idles the looper so the
		// receiver runs. Then the service it started is built and run on the test thread.
		app.sendBroadcast(intent.addCategory("com.telrilin.cod"));
		shadowOf(Looper.getMainLooper()).idle();
		Robolectric.buildIntentService(GCMIntentService.class, shadowOf(app).getNextStartedService()).create().handleIntent();
	}

	private String nextRequest()
	{
		shadowOf(Looper.getMainLooper()).idle();
		Intent request = shadowOf(app).getNextStartedService();
		// Returns the target package and the action with its common prefix removed, for example
		// "com.google.android.gsf REGISTER", or null when no service was started.
		return request == null ? null : request.getPackage() + " " + request.getAction().replace("com.google.android.c2dm.intent.", "");
	}

	@Test
	public void pushIsUsedOnlyWhereGoogleServicesAre()
	{
		splash.gcmExtSwitchOn("sid", "uid", url);
		assertEquals("com.google.android.gsf REGISTER", nextRequest());
		shadowOf(app.getPackageManager()).removePackage("com.google.android.gsf");
		// A new listener checks support again; without the package, switching on starts no
		// request.
		new GCMLifecycleListener();
		assertFalse(GCM.IsSupported());
		splash.gcmExtSwitchOn("sid", "uid", url);
		assertNull(nextRequest());
		installGoogleServices();
		new GCMLifecycleListener();
		assertTrue(GCM.IsSupported());
	}

	@Test
	public void checkRegistersWithGcmThenWithTheServer()
	{
		splash.gcmExtCheckGCMRegistration("sid-1", "uid-1", true, url);
		assertEquals("com.google.android.gsf REGISTER", nextRequest());
		// The registration answer triggers a server post carrying the ids passed to the check
		// call.
		deliver(new Intent(REGISTRATION).putExtra("registration_id", "reg-1"));
		assertEquals("[/gcm/register regId=reg-1&sid=sid-1&uid=uid-1]", received.toString());
		assertEquals("reg-1", GCMRegistrar.getRegistrationId(app));
		assertTrue(GCMRegistrar.isRegisteredOnServer(app));
	}

	@Test
	public void checkRetriesTheServerInTheBackgroundAndUnregistersWhenSwitchedOff()
	{
		splash.gcmExtCheckGCMRegistration("sid", "uid", true, url);
		assertEquals("com.google.android.gsf REGISTER", nextRequest());
		// The server refuses, so the device has a GCM ID but stays unregistered on the server.
		status = 500;
		deliver(new Intent(REGISTRATION).putExtra("registration_id", "reg-1"));
		assertFalse(GCMRegistrar.isRegisteredOnServer(app));
		splash.gcmExtCheckGCMRegistration("sid", "uid", false, url);
		// Switching off here posts nothing more to the server.
		assertEquals(1, received.size());
		splash.gcmExtCheckGCMRegistration("sid", "uid", true, url);
		assertEquals("com.google.android.gsf UNREGISTER", nextRequest());
		status = 200;
		// With the server accepting again, a check with push on marks the device registered and
		// starts no service request.
		splash.gcmExtCheckGCMRegistration("sid", "uid", true, url);
		assertNull(nextRequest());
		assertTrue(GCMRegistrar.isRegisteredOnServer(app));
		splash.gcmExtCheckGCMRegistration("sid", "uid", false, url);
		assertEquals("com.google.android.gsf UNREGISTER", nextRequest());
		deliver(new Intent(REGISTRATION).putExtra("unregistered", "com.telrilin.cod"));
		// The unregister post comes after exactly three earlier posts and still carries the old ID
		// reg-1.
		assertEquals("/gcm/unregister regId=reg-1&sid=sid&uid=uid", received.get(3));
		assertFalse(GCMRegistrar.isRegisteredOnServer(app));
		// The local ID is reset to an empty string after the unregistered answer.
		assertEquals("", GCMRegistrar.getRegistrationId(app));
	}

	@Test
	public void switchOnNeverUnregistersAndSwitchOffNeedsBothRegistrations()
	{
		// Switching off with no GCM registration starts no request.
		splash.gcmExtSwitchOff("sid", "uid", url);
		assertNull(nextRequest());
		// An ID delivered anyway is posted, and the server's 200 marks the device registered.
		deliver(new Intent(REGISTRATION).putExtra("registration_id", "reg-2"));
		assertTrue(GCMRegistrar.isRegisteredOnServer(app));
		// When already registered, switching on starts nothing and does not unregister.
		splash.gcmExtSwitchOn("sid", "uid", url);
		assertNull(nextRequest());
		splash.gcmExtSwitchOff("sid", "uid", url);
		// Switching off sends UNREGISTER only while both GCM and the server flag show a
		// registration; with the flag cleared it sends nothing.
		assertEquals("com.google.android.gsf UNREGISTER", nextRequest());
		GCMRegistrar.setRegisteredOnServer(app, false);
		splash.gcmExtSwitchOff("sid", "uid", url);
		assertNull(nextRequest());
	}

	@Test
	public void messagesBecomeNotificationsAndErrorsAreLogged()
	{
		splash.gcmExtCheckGCMRegistration("sid-1", "uid-1", false, url);
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// A message extra becomes notification 0, titled with the game name, which opens Main.
		deliver(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", "Your castle is under siege"));
		Notification n = shadowOf(notifications).getNotification(0);
		assertEquals("Clash of the Damned", shadowOf(n).getContentTitle());
		assertEquals("Your castle is under siege", shadowOf(n).getContentText());
		assertEquals("com.telrilin.cod.Main", shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
		// A deleted-messages notice replaces notification 0 with text built from total_deleted.
		deliver(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message_type", "deleted_messages").putExtra("total_deleted", "3"));
		assertEquals("delete 3 messages", shadowOf(shadowOf(notifications).getNotification(0)).getContentText());

		// ACCOUNT_MISSING is only logged, while SERVICE_NOT_AVAILABLE leads to a fresh REGISTER
		// request.
		deliver(new Intent(REGISTRATION).putExtra("error", "ACCOUNT_MISSING"));
		assertEquals("GCMIntentService GCM Received error: ACCOUNT_MISSING", ShadowLog.getLogsForTag("GCM").get(ShadowLog.getLogsForTag("GCM").size() - 1).msg);
		deliver(new Intent(REGISTRATION).putExtra("error", "SERVICE_NOT_AVAILABLE"));
		assertEquals("com.google.android.gsf REGISTER", nextRequest());
		// An unregistered notice for a device never registered on the server posts nothing.
		deliver(new Intent(REGISTRATION).putExtra("unregistered", "com.telrilin.cod"));
		assertTrue(received.isEmpty());

		// A session id changed through GCM is used by the next server post.
		new GCM().setPlayerSessionID("sid-2");
		deliver(new Intent(REGISTRATION).putExtra("registration_id", "reg-3"));
		assertEquals("[/gcm/register regId=reg-3&sid=sid-2&uid=uid-1]", received.toString());
	}
}
