/*
 * Checks apkutils against the running activity: its storage paths, its package facts, and lookups
 * of assets stored inside the APK. It also checks that a generated device id is saved under devuid
 * in COTD_STORE and reused by later instances.
 */
import static org.junit.Assert.*;

import android.content.Context;
import android.provider.Settings;

import com.telrilin.cod.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApkUtilsTest
{
	private static final String SPLASH = "darkblood/textures/loading/320/480/loading_scr.jpg";

	@Test
	public void givesPackageStorageAndAssetFacts()
	{
		// Adds external storage before the activity starts; the external-directory check below
		// relies on it.
		ShadowEnvironment.addExternalDir("sdcard");
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		apkutils utils = new apkutils();
		assertEquals(main.getExternalFilesDir(null).getAbsolutePath(), utils.apkutilsExternalDirectory());
		assertEquals(main.getObbDir().getAbsolutePath(), utils.apkutilsObbStorageDirectory());
		// Bundle storage is expected to be the same directory as OBB storage.
		assertEquals(main.getObbDir().getAbsolutePath(), utils.apkutilsBundleStorageDirectory());
		assertEquals("com.telrilin.cod", utils.apkutilsPackageName());
		assertEquals(main.getPackageCodePath(), utils.apkutilsPackagePath());
		assertEquals("1.0", utils.apkutilsPackageVersionString());
		assertEquals("1", utils.apkutilsPackageVersionCode());
		// An asset present in the APK has a non-negative offset and its stored size; a missing
		// asset gives -1 from both lookups.
		assertTrue(utils.apkutilsRetrieveAPKAssetOffset(SPLASH) >= 0);
		assertEquals(3028, utils.apkutilsRetrieveAPKAssetSize(SPLASH));
		assertEquals(-1, utils.apkutilsRetrieveAPKAssetOffset("missing.jpg"));
		assertEquals(-1, utils.apkutilsRetrieveAPKAssetSize("missing.jpg"));
	}

	@Test
	public void keepsARandomDeviceIdWhenAndroidIdIsTheKnownBadOne()
	{
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		// Writes the ID under test into Settings before apkutils reads it.
		Settings.Secure.putString(main.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
		apkutils utils = new apkutils();
		String uid = utils.apkutilsGetDeviceUID();
		// With that ID in place, apkutils reports that the Android ID is not used and falls back
		// to a generated id.
		assertFalse(utils.apkutilsIsAndroidIDUsed());
		assertEquals(uid, main.getSharedPreferences("COTD_STORE", Context.MODE_PRIVATE).getString("devuid", null));
		// A fresh apkutils returns the saved value instead of generating a new one.
		assertEquals(uid, new apkutils().apkutilsGetDeviceUID());
		assertEquals(36, uid.length());
	}
}
