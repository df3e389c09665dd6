/*
 * Follows Glue through an interstitial's life, recording the native callbacks in got. start(-1)
 * sets the ad unit and makes an ad available. show adds the ad as the content view's last child,
 * whose click reports clicked, and hide reports closed. A no-ad answer fired on the SDK's listener
 * makes Glue unavailable until start runs again.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.renlanix.glue.Glue;
import com.renlanix.sdk.widget.InterstitialEventListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/** com.renlanix.glue.Glue from Main: default unit, show, click, hide reach native code; available again after a failed load. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RenlanixGlueTest.Native.class)
public class RenlanixGlueTest
{
	/**
	 * This record is static; it is cleared after the activity is built so that only calls from
	 * this run count.
	 */
	static List<String> got = new ArrayList<>();

	@Implements(className = "com.renlanix.glue.Glue")
	public static class Native
	{
		@Implementation
		protected void interstitialClosed()
		{
			got.add("closed");
		}

		@Implementation
		protected void interstitialActivated()
		{
			got.add("clicked");
		}
	}

	@Test
	public void run()
	{
		ViewGroup content = Robolectric.buildActivity(com.telrilin.cod.Main.class).setup().get().findViewById(android.R.id.content);
		got.clear();
		Glue.start(-1);
		assertEquals("setAdUnitId 400802", ShadowLog.getLogsForTag("Interstitial").get(0).msg);
		assertTrue(Glue.isAvailable());
		Glue.show();
		assertTrue(Glue.isShown());
		// Clicks the view added last to the content; the click must report clicked before hide
		// reports closed.
		content.getChildAt(content.getChildCount() - 1).performClick();
		Glue.hide();
		assertFalse(Glue.isShown());
		assertEquals("[clicked, closed]", got.toString());

		// The SDK reports no fill; a later start loads an ad again.
		InterstitialEventListener sdk = ReflectionHelpers.getField(ReflectionHelpers.getStaticField(Glue.class, "interstitial"), "listener");
		sdk.onNoAdAvailable();
		assertFalse(Glue.isAvailable());
		Glue.start(-1);
		assertTrue(Glue.isAvailable());
	}
}
