// Stand-in for the GCM client library's GCMRegistrar: checks the device and manifest, sends
// REGISTER and UNREGISTER requests to Google's service package and keeps the registration state
// in the app's preferences. Google's service itself is not here.
package com.google.android.gcm;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

public final class GCMRegistrar
{
	static final String GSF_PACKAGE = "com.google.android.gsf";
	private static final String TAG = "GCMRegistrar";
	private static final String PREFS = "com.google.android.gcm";
	private static final String PROPERTY_REG_ID = "regId";
	private static final String PROPERTY_ON_SERVER = "onServer";

	private GCMRegistrar() {}

	public static void checkDevice(Context context)
	{
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO)
			throw new UnsupportedOperationException("Device must be at least API Level 8 (instead of " + Build.VERSION.SDK_INT + ")");
		try {
			context.getPackageManager().getPackageInfo(GSF_PACKAGE, 0);
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException("Device does not have package " + GSF_PACKAGE);
		}
	}

	/**
	 * Only the permission is checked, while the library also checks that the manifest declares
	 * receivers for the registration and receive actions.
	 */
	public static void checkManifest(Context context)
	{
		String permission = context.getPackageName() + ".permission.C2D_MESSAGE";
		try {
			context.getPackageManager().getPermissionInfo(permission, 0);
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException("Application does not define permission " + permission);
		}
	}

	public static void register(Context context, String... senderIds)
	{
		Intent intent = request(context, "com.google.android.c2dm.intent.REGISTER");
		intent.putExtra("sender", TextUtils.join(",", senderIds));
		context.startService(intent);
	}

	public static void unregister(Context context)
	{
		context.startService(request(context, "com.google.android.c2dm.intent.UNREGISTER"));
	}

	private static Intent request(Context context, String action)
	{
		Log.v(TAG, action + " for " + context.getPackageName());
		Intent intent = new Intent(action);
		intent.setPackage(GSF_PACKAGE);
		intent.putExtra("app", PendingIntent.getBroadcast(context, 0, new Intent(), 0));
		return intent;
	}

	/**
	 * This stub only logs, while the library's onDestroy also unregisters its internal retry
	 * receiver.
	 */
	public static void onDestroy(Context context)
	{
		Log.v(TAG, "onDestroy");
	}

	/**
	 * The library clears the stored id when the app's version code changes, but this stub returns
	 * whatever was stored.
	 */
	public static String getRegistrationId(Context context)
	{
		return prefs(context).getString(PROPERTY_REG_ID, "");
	}

	static void setRegistrationId(Context context, String regId)
	{
		prefs(context).edit().putString(PROPERTY_REG_ID, regId).commit();
	}

	public static boolean isRegisteredOnServer(Context context)
	{
		return prefs(context).getBoolean(PROPERTY_ON_SERVER, false);
	}

	public static void setRegisteredOnServer(Context context, boolean flag)
	{
		prefs(context).edit().putBoolean(PROPERTY_ON_SERVER, flag).commit();
	}

	private static SharedPreferences prefs(Context context)
	{
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
