/*
 * Drives facebook's native-facing methods through an activity and checks, from the calls recorded
 * by Native, what reaches the native side: launch-link app requests, session changes with token
 * and permissions, request answers tagged with the caller's id, and web dialog results. Each test
 * builds Main through start, which also requires facebookStart to return 0. The main looper is
 * idled before results are checked, and the com.facebook log tag shows the lifecycle and app-event
 * calls.
 */
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import com.facebook.Session;
import com.telrilin.cod.Main;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The facebook extension on the SDK stand-in; Native plays the game's native side.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FacebookTest.Native.class)
public class FacebookTest
{
	/**
	 * Replaces facebook's native callbacks so that each callback becomes one line in got, in the
	 * order the callbacks arrive.
	 */
	@Implements(className = "facebook")
	public static class Native
	{
		/**
		 * The list is static and so shared by every test; clear empties it before each test.
		 */
		static final List<String> got = new ArrayList<>();

		@Implementation
		protected void facebookSessionUpdated(facebook.FacebookSessionData d)
		{
			// Line shape is state, token, then the permission list or null, for example "3 tok
			// [basic_info]".
			got.add(d.State + " " + d.AuthToken + " " + (d.Permissions == null ? null : Arrays.asList(d.Permissions)));
		}

		@Implementation
		protected void facebookWebDialogFinished(facebook.FacebookWebDialogResult r)
		{
			got.add(r.State + " " + r.Result);
		}

		@Implementation
		protected void facebookRequestCompleted(facebook.FacebookResponse r)
		{
			// Line shape is the caller id, the error flag and error fields run together, the JSON
			// with escaped slashes undone so file paths compare as written, then both page
			// requests. A success reads like "0 false000SUCCESSSUCCESS {...} nullnull".
			got.add(r.UserData + " " + r.HasError + r.ErrorCode + r.ErrorSubCode + r.ErrorCategory + r.ErrorMessage + r.ErrorType + " " + r.JSONResponse.replace("\\/", "/") + " " + r.NextPageRequest + r.PreviousPageRequest);
		}

		@Implementation
		protected void facebookAppRequestReceived(String s)
		{
			got.add(s);
		}
	}

	ActivityController<Main> main;

	@Before
	public void clear()
	{
		Native.got.clear();
	}

	/**
	 * Builds Main with the given launch intent and starts the extension; main keeps the controller
	 * so tests can pause and resume the activity later.
	 */
	facebook start(Intent launch)
	{
		main = Robolectric.buildActivity(Main.class, launch).setup();
		facebook f = new facebook();
		assertEquals(0, f.facebookStart("app"));
		return f;
	}

	/**
	 * Runs the work queued on the main looper; the tests call it before checking results delivered
	 * there.
	 */
	static void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Joins the com.facebook log messages with newlines so that tests can match a run of
	 * consecutive calls.
	 */
	static String log()
	{
		return ShadowLog.getLogsForTag("com.facebook").stream().map(l -> l.msg).collect(Collectors.joining("\n"));
	}

	@Test
	public void startAndStop()
	{
		Session.setActiveSession(null);
		// The link carries request_ids=12,34 and challenge_brag=b, which must reach native as JSON
		// with the ids split into an array.
		facebook f = start(new Intent(Intent.ACTION_VIEW, Uri.parse("cod://app?request_ids=12,34&challenge_brag=b")));
		assertNotNull(Session.getActiveSession());
		assertTrue(log(), log().contains("app version 1.0\nhelper onResume\nactivateApp com.telrilin.cod"));
		String request = "{\"challenge_brag\":\"b\",\"request_ids\":[\"12\",\"34\"]}";
		main.pause().resume();
		// After one more pause and resume, the same request JSON has been delivered twice.
		assertEquals(Arrays.asList(request, request), Native.got);

		f.facebookStop();
		assertTrue(log().endsWith("helper onPause\nhelper onStop\nhelper onDestroy"));
		main.pause().resume();
		// Once stopped, calls are ignored: nothing more is logged, a web dialog returns 1, a graph
		// request is null and native hears nothing new.
		f.facebookLogin(new String[0]);
		f.facebookAppEventsLogEvent("e", new String[0]);
		idle();
		assertEquals(1, f.facebookShowWebDialog("feed", new String[0]));
		assertNull(f.facebookGraphRequest("me", 0, new String[0]));
		assertTrue(log().endsWith("helper onDestroy"));
		assertEquals(2, Native.got.size());
	}

	@Test
	public void sessionAndRequests() throws Exception
	{
		Session.setActiveSession(null); // as in a fresh process
		facebook f = start(null);
		f.facebookLogin(new String[0]);
		idle();
		String t = Session.getActiveSession().getAccessToken();
		f.facebookRequestReadPermissions(new String[] {"basic_info", "email"});
		idle();
		f.facebookRequestPublishPermissions(new String[] {"email", "publish_actions"});
		f.facebookRequestReadPermissions(new String[] {"email"});
		idle();
		f.facebookLogout();
		f.facebookLogin(new String[] {"user_friends"});
		idle();
		String t2 = Session.getActiveSession().getAccessToken();
		// Each login reports 2 then 3, and the first login with no permissions lists basic_info.
		// Each read or publish request reports 4 with the grown permission set. Asking again for
		// the already granted email adds no line. Logout reports 6 with no token.
		assertEquals(Arrays.asList("2 null null", "3 " + t + " [basic_info]", "4 " + t + " [basic_info, email]",
			"4 " + t + " [basic_info, email, publish_actions]", "6 null null", "2 null null", "3 " + t2 + " [user_friends]"), Native.got);

		Native.got.clear();
		// Parameters come as alternating name/value pairs. access_token does not appear in the
		// echoed request, and a JSON array value such as the to list stays an array.
		String[] p = {"fields", "id", "to", "[\"1\",\"2\"]", "access_token", "x"};
		String[] methods = {"GET", "POST", "DELETE", "GET"};
		List<String> answers = new ArrayList<>();
		// Indexes 0, 1 and 2 give GET, POST and DELETE, and index 3 is expected to give GET as
		// well.
		for( int m = 0; m < 4; m++ )
		{
			// The handle from facebookGraphRequest is sent with m as the id, which comes back
			// first in the answer line.
			f.facebookSendRequest(f.facebookGraphRequest("me/friends", m, p), m);
			answers.add(m + " false000SUCCESSSUCCESS {\"graph_path\":\"me/friends\",\"http_method\":\"" + methods[m]
				+ "\",\"parameters\":{\"fields\":\"id\",\"to\":[\"1\",\"2\"]}} nullnull");
		}
		// A REST call with method 1 is sent as POST and carries rest_method where graph requests
		// carry graph_path.
		f.facebookSendRequest(f.facebookRESTRequest("friends.get", 1, new String[0]), 4);
		answers.add("4 false000SUCCESSSUCCESS {\"rest_method\":\"friends.get\",\"http_method\":\"POST\",\"parameters\":{}} nullnull");
		File photo = File.createTempFile("photo", ".jpg");
		// A photo upload posts to me/photos with the file path as the source parameter.
		f.facebookSendRequest(f.facebookUploadPhotoRequest(photo.getPath()), 5);
		answers.add("5 false000SUCCESSSUCCESS {\"graph_path\":\"me/photos\",\"http_method\":\"POST\",\"parameters\":{\"source\":\""
			+ photo.getPath() + "\"}} nullnull");
		// A video upload of a file that does not exist yields no request.
		assertNull(f.facebookUploadVideoRequest(photo.getPath() + ".missing"));
		idle();
		assertEquals(answers, Native.got);

		// Logged out: the request waits for the session that it opens.
		f.facebookLogout();
		Native.got.clear();
		// Sending while logged out opens a session first, so its two state lines come before the
		// answer.
		f.facebookSendRequest(f.facebookGraphRequest("me", 0, new String[0]), 6);
		idle();
		assertEquals(Arrays.asList("2 null null", "3 " + Session.getActiveSession().getAccessToken() + " []",
			"6 false000SUCCESSSUCCESS {\"graph_path\":\"me\",\"http_method\":\"GET\",\"parameters\":{}} nullnull"), Native.got);
	}

	@Test
	public void callsBeforeAnySessionUpdate()
	{
		Session.setActiveSession(null);
		// Logs out through one extension, then starts a second one. Its permission requests made
		// before any session update add no line, and its graph request opens a session as when
		// logged out.
		start(null).facebookLogout();
		facebook f = new facebook();
		f.facebookStart("app");
		f.facebookRequestReadPermissions(new String[] {"email"});
		f.facebookRequestPublishPermissions(new String[] {"publish_actions"});
		f.facebookSendRequest(f.facebookGraphRequest("me", 0, new String[0]), 1);
		idle();
		assertEquals(Arrays.asList("6 null null", "2 null null", "3 " + Session.getActiveSession().getAccessToken() + " []",
			"1 false000SUCCESSSUCCESS {\"graph_path\":\"me\",\"http_method\":\"GET\",\"parameters\":{}} nullnull"), Native.got);
	}

	@Test
	public void webDialog()
	{
		facebook f = start(null);
		// The first dialog returns 0; while it is showing, a second call returns 1 and opens
		// nothing.
		assertEquals(0, f.facebookShowWebDialog("apprequests", new String[] {"message", "hi"}));
		assertEquals(1, f.facebookShowWebDialog("feed", new String[0]));
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		// Cancelling reports 1 with the cancellation text, and afterwards a dialog can be shown
		// again.
		d.cancel();
		idle();
		assertEquals(0, f.facebookShowWebDialog("feed", new String[0]));
		Bundle b = new Bundle();
		b.putString("request", "7");
		b.putString("to[0]", "1");
		// A bundle with no error reports 0 with the bundle as JSON, while an empty bundle reports
		// 1 with {}.
		f.onComplete(b, null);
		f.onComplete(new Bundle(), null);
		assertEquals(Arrays.asList("1 com.facebook.FacebookOperationCanceledException: dialog canceled",
			"0 {\"to[0]\":\"1\",\"request\":\"7\"}", "1 {}"), Native.got);
	}

	@Test
	public void appEvents()
	{
		facebook f = start(null);
		f.facebookAppEventsLogEvent("level", new String[] {"n", "1"});
		f.facebookAppEventsLogEventWithValueToSum("coins", 2.5f, new String[] {"to", "[\"a\"]"});
		f.facebookAppEventsLogPurchase(0.99f, "EUR", new String[0]);
		// The float price is widened to double, so 0.99f logs as 0.9900000095367432, while 2.5 is
		// exact in both types.
		assertTrue(log(), log().endsWith("logEvent level {\"n\":\"1\"}\nlogEvent coins 2.5 {\"to\":[\"a\"]}\nlogPurchase 0.9900000095367432 EUR {}"));
	}
}
