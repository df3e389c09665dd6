/*
 * Posts a GCM registration ID, with the PLAYER_SID and PLAYER_UID values, to SERVER_URL plus a
 * path, and keeps GCMRegistrar's registered-on-server flag in step with the result. register and
 * unregister both go through post, which reads the CommonUtilities fields at call time, so those
 * fields must be set before either method runs.
 */
package com.telrilin.cod.gcm;

import android.content.Context;
import android.util.Log;

import com.google.android.gcm.GCMRegistrar;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Tells the game server about GCM registrations. Does network work, so callers run it off the UI
 * thread.
 */
public final class ServerUtilities
{
	private static final String TAG = "GCM";

	/**
	 * Returns true and marks the device registered on the server when the server accepts regId.
	 */
	public static boolean register(Context context, String regId)
	{
		// The flag is set only when the server answers HTTP 200, so a refused post leaves the
		// earlier flag value in place.
		boolean registered = post("/register", regId);
		if (registered)
			GCMRegistrar.setRegisteredOnServer(context, true);
		return registered;
	}

	public static void unregister(Context context, String regId)
	{
		post("/unregister", regId);
		// The flag is cleared whatever post returned, so the device counts as unregistered even
		// when the server could not be reached.
		GCMRegistrar.setRegisteredOnServer(context, false);
	}

	private static boolean post(String path, String regId)
	{
		try {
			// String.valueOf turns an unset id into the text "null". For example, regId "a b", sid
			// "s" and uid "u" give regId=a+b&sid=s&uid=u.
			String body = "regId=" + URLEncoder.encode(regId, "UTF-8")
				+ "&sid=" + URLEncoder.encode(String.valueOf(CommonUtilities.PLAYER_SID), "UTF-8")
				+ "&uid=" + URLEncoder.encode(String.valueOf(CommonUtilities.PLAYER_UID), "UTF-8");
			HttpURLConnection conn = (HttpURLConnection) new URL(CommonUtilities.SERVER_URL + path).openConnection();
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
			int status = conn.getResponseCode();
			conn.disconnect();
			Log.i(TAG, "POST " + path + " answered " + status);
			// Only 200 counts as accepted, so an answer of 201 or 500 returns false.
			return status == HttpURLConnection.HTTP_OK;
		} catch (IOException e) {
			// Connection and encoding failures are logged and reported as false instead of being
			// thrown.
			Log.e(TAG, "POST " + path + " failed: " + e);
			return false;
		}
	}
}
