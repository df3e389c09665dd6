/*
 * Runs a flurry session from start to stop and checks the FlurryA-tagged log lines its calls
 * produce, in order.
 */
import static org.junit.Assert.assertEquals;

import com.telrilin.cod.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class FlurryTest
{
	@Test
	public void session()
	{
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		flurry f = new flurry();
		f.flurryStart("key");
		// Added parameters go with the next logged event only: e1 gets {a=1}, e2 gets none and b=2
		// goes with e3.
		f.flurryAddEventParameter("a", "1");
		f.flurryLogEvent("e1", true);
		f.flurryLogEvent("e2", false);
		f.flurryAddEventParameter("b", "2");
		f.flurryLogEvent("e3", false);
		f.flurryEndTimedEvent("e1");
		// Setting the user id logs both a cookie map holding it and the id itself.
		f.flurrySetUserID("u7");
		f.flurryLogError("err", "msg");
		// The fullscreen ad is requested into Main's m_FrameLayout with the value 3 logged as its
		// frame.
		f.flurryShowFullscreenAd("space", 3);
		f.furryStop();
		String log = "";
		for (ShadowLog.LogItem i : ShadowLog.getLogs())
			if (i.tag.startsWith("FlurryA"))
				log += i.msg + "\n";
		assertEquals("onStartSession key\nlogEvent e1 {a=1} timed\nlogEvent e2\nlogEvent e3 {b=2}\nendTimedEvent e1\n"
			+ "initializeAds\nsetUserCookies {uid=u7}\nsetUserId u7\nonError err msg logic\n"
			+ "getAd space FULLSCREEN frame 3 into " + main.m_FrameLayout + "\nonEndSession\n", log);
	}
}
