/*
 * Checks that admob adds one banner to the activity's content view across two admob_init calls. It
 * also checks that the banner starts gone, and that later abmob_setAdHidden calls switch it
 * between visible and invisible.
 */
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import com.telrilin.cod.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdmobTest
{
	@Test
	public void banner()
	{
		ViewGroup content = Robolectric.buildActivity(Main.class).setup().get().findViewById(android.R.id.content);
		admob ad = new admob();
		ad.abmob_setAdHidden(false);
		ad.admob_init("unit", 2);
		// A second init must not add another view or load another ad, so the content keeps two
		// children and the log holds one loadAd line.
		ad.admob_init("unit", 0);
		assertEquals(2, content.getChildCount());
		View banner = content.getChildAt(1);
		// The abmob_setAdHidden(false) call made before init does not make the new banner visible.
		assertEquals(View.GONE, banner.getVisibility());
		assertEquals("[loadAd: request for a 728x90 banner, unit unit]", ShadowLog.getLogsForTag("AdView").stream().map(i -> i.msg).toList().toString());
		ad.abmob_setAdHidden(false);
		assertEquals(View.VISIBLE, banner.getVisibility());
		ad.abmob_setAdHidden(true);
		assertEquals(View.INVISIBLE, banner.getVisibility());
	}
}
