// Stand-in for the Facebook SDK 3.x Session: sign-in succeeds at once here, with no sign-in screen
// and no server. Opening goes OPENING, then (posted to the main thread, as the sign-in screen would
// answer) OPENED with a made token and the asked permissions. New permissions are added the same way
// and give OPENED_TOKEN_UPDATED; closing gives CLOSED. Each change is told to the session's callbacks.
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Session
{
	static final String TAG = "com.facebook";

	private static Session activeSession;
	private static int tokens;

	private final List<StatusCallback> callbacks = new ArrayList<StatusCallback>();
	private final List<String> permissions = new ArrayList<String>();
	private SessionState state = SessionState.CREATED;
	private String accessToken;

	public interface StatusCallback
	{
		void call(Session session, SessionState state, Exception exception);
	}

	public static class OpenRequest
	{
		private List<String> permissions = new ArrayList<String>();
		private StatusCallback callback;

		public OpenRequest(Activity activity)
		{
		}

		public OpenRequest setPermissions(List<String> permissions)
		{
			this.permissions = permissions;
			return this;
		}

		public OpenRequest setCallback(StatusCallback callback)
		{
			this.callback = callback;
			return this;
		}
	}

	public static class NewPermissionsRequest
	{
		private final List<String> permissions;

		public NewPermissionsRequest(Activity activity, List<String> permissions)
		{
			this.permissions = permissions;
		}
	}

	public Session(Context context)
	{
	}

	public static Session getActiveSession()
	{
		return activeSession;
	}

	public static void setActiveSession(Session session)
	{
		activeSession = session;
	}

	/**
	 * Makes a new active session and opens it, asking no permissions.
	 */
	public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback)
	{
		Session session = new Session(activity);
		setActiveSession(session);
		session.open(new ArrayList<String>(), callback);
		return session;
	}

	public void openForRead(OpenRequest request)
	{
		open(request.permissions, request.callback);
	}

	public void requestNewReadPermissions(NewPermissionsRequest request)
	{
		grant(request.permissions);
	}

	public void requestNewPublishPermissions(NewPermissionsRequest request)
	{
		grant(request.permissions);
	}

	public void closeAndClearTokenInformation()
	{
		accessToken = null;
		permissions.clear();
		setState(SessionState.CLOSED);
	}

	public boolean isOpened()
	{
		return state.isOpened();
	}

	public boolean isClosed()
	{
		return state == SessionState.CLOSED || state == SessionState.CLOSED_LOGIN_FAILED;
	}

	public String getAccessToken()
	{
		return accessToken;
	}

	public List<String> getPermissions()
	{
		return new ArrayList<String>(permissions);
	}

	void addCallback(StatusCallback callback)
	{
		if( callback != null && !callbacks.contains(callback) )
		{
			callbacks.add(callback);
		}
	}

	private void open(final List<String> asked, StatusCallback callback)
	{
		addCallback(callback);
		setState(SessionState.OPENING);
		new Handler(Looper.getMainLooper()).post(() ->
		{
			accessToken = "token" + (++tokens);
			permissions.addAll(asked);
			setState(SessionState.OPENED);
		});
	}

	private void grant(final List<String> asked)
	{
		new Handler(Looper.getMainLooper()).post(() ->
		{
			permissions.addAll(asked);
			setState(SessionState.OPENED_TOKEN_UPDATED);
		});
	}

	private void setState(SessionState newState)
	{
		state = newState;
		Log.i(TAG, toString());
		for( StatusCallback callback : new ArrayList<StatusCallback>(callbacks) )
		{
			callback.call(this, state, null);
		}
	}

	@Override
	public String toString()
	{
		return "Session " + state + ", token " + accessToken + ", permissions " + permissions;
	}
}
