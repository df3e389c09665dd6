/*
 * Answers native code's questions about the installed package: storage directories, package name,
 * code path and version, the offset and length of an asset inside the APK, and a device
 * identifier. Every value is read through the Marmalade loader activity, so that activity must
 * exist before any call. The identifier is worked out once by MakeUID and cached in static fields
 * that both ID getters read.
 */
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;

import com.ideaworks3d.marmalade.LoaderActivity;

import java.io.IOException;
import java.util.UUID;

class apkutils 
{
    private final static String PREFS = "COTD_STORE";
    /**
     * Cached device ID shared by all instances. Null means MakeUID has not run yet.
     */
    private static String unique_id = null;
    /**
     * True when unique_id holds the platform ANDROID_ID, and false when it holds the stored random
     * UUID.
     */
    private static boolean uid_is_aid = false;
    
	public String apkutilsExternalDirectory()
	{
		return LoaderActivity.m_Activity.getExternalFilesDir(null).getAbsolutePath();
	} 
	
	public String apkutilsObbStorageDirectory()
	{
		// getObbDir exists only from Honeycomb (API 11). On older systems the path is built by
		// hand as external storage + /Android/obb/ + package name + /.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) 
		{
			return LoaderActivity.m_Activity.getObbDir().getAbsolutePath();
		}
		else 
		{
			return Environment.getExternalStorageDirectory() + "/Android/obb/" + apkutilsPackageName() + "/";
		}
	}

	public String apkutilsBundleStorageDirectory()
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) 
		{
			return LoaderActivity.m_Activity.getObbDir().getAbsolutePath();
		}
		else 
		{
			// Before Honeycomb, bundles go in a "bundles" subfolder of the app's external files
			// directory. From Honeycomb on they share the OBB directory.
			return LoaderActivity.m_Activity.getExternalFilesDir("bundles").getAbsolutePath();
		}
	}

	public String apkutilsPackageName()
	{
		return LoaderActivity.m_Activity.getPackageName();
	}
	
	public String apkutilsPackagePath()
	{
		return LoaderActivity.m_Activity.getPackageCodePath();
	}

	public String apkutilsPackageVersionString()
	{
		// Returned as an empty string when the package lookup throws.
		String version = new String();
		
		try
		{
			PackageManager manager = LoaderActivity.m_Activity.getPackageManager();
	        PackageInfo info = manager.getPackageInfo( LoaderActivity.m_Activity.getPackageName(), 0);
 
	        version = info.versionName;
		}
		catch (PackageManager.NameNotFoundException e) 
		{
		}
		
		return version;
	}

	public String apkutilsPackageVersionCode()
	{
		String version = new String();
		
		try
		{
			PackageManager manager = LoaderActivity.m_Activity.getPackageManager();
	        PackageInfo info = manager.getPackageInfo( LoaderActivity.m_Activity.getPackageName(), 0);
 
	        version = String.valueOf(info.versionCode);
		}
		catch (PackageManager.NameNotFoundException e) 
		{
		}
		
		return version;
	}

	public int apkutilsRetrieveAPKAssetOffset(String assetname)
	{
		// Returns -1 when the asset cannot be opened. openFd throws for assets stored compressed
		// in the APK, so only uncompressed assets yield an offset.
		int offset = -1;
		
		Log.d("APKUtils", "Trying to open " + assetname );
		
		try
		{
			AssetFileDescriptor fd = LoaderActivity.m_Activity.getAssets().openFd(assetname);
			// Byte offset of the asset's data from the start of the APK file, narrowed from long
			// to int. The asset can then be read directly from the file at apkutilsPackagePath.
			offset = (int) fd.getStartOffset();
			fd.close();
		}
		catch (IOException e)
		{
			Log.e("APKUtils", "Failed to open " + assetname + " " + e.toString() );
		}
		
		return offset;
	}
	
	public int apkutilsRetrieveAPKAssetSize(String assetname)
	{
		int size = -1;
		
		try
		{
			AssetFileDescriptor fd = LoaderActivity.m_Activity.getAssets().openFd(assetname);
			size = (int) fd.getLength();
			fd.close();
		}
		catch (IOException e)
		{
			Log.e("APKUtils", "Failed to open " + assetname);
		}
		
		return size;
	}
	
	
	private static void MakeUID()
	{
		unique_id = Settings.Secure.getString(LoaderActivity.m_Activity.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID); 
	
	    // When the ID is null or equals this one listed value, the code falls back to a random
	    // UUID kept in the app's private preferences under "devuid".
	    if ( unique_id == null || unique_id.equalsIgnoreCase("9774d56d682e549c") ) // invalid id
	    {
	    	SharedPreferences prefs = LoaderActivity.m_Activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE); 
	    	
	    	unique_id = prefs.getString("devuid", null);
	    	
	    	if ( unique_id == null || unique_id.isEmpty() )
	    	{
	    		unique_id = UUID.randomUUID().toString();
	    		
	    		SharedPreferences.Editor editor = prefs.edit();
	    		
	    		editor.putString("devuid", unique_id);
	    		// commit writes synchronously, so the ID is on disk before it is returned and the
	    		// same UUID comes back on later launches.
	    		editor.commit();    		
	    	}
	    	
	    	uid_is_aid = false;
	    }
	    else
	    {
	    	uid_is_aid = true;
	    }	
		
		
	}
	
	public boolean apkutilsIsAndroidIDUsed()
	{
		// The first call to either ID getter runs MakeUID. Later calls reuse the cached values.
		if ( unique_id == null )
		{
			MakeUID();
		}
		
		return uid_is_aid;
	}
	
	public String apkutilsGetDeviceUID()
	{
	    if ( unique_id == null )
	    {
	    	MakeUID();
	    }
	    
	    return unique_id;
	}
	
	
}
