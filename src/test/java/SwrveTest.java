/*
 * Drives swrve calls once after Main is set up and compares the SwrveInstance log with the
 * expected call order, keeping only the part of each entry before its first colon. Native replaces
 * swrve's userDataReceived and userDataDiffReceived, so the JSON they get lands in the shared got
 * list.
 */
import static org.junit.Assert.assertEquals;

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

/** swrve from Main: calls reach Swrve with the parameters collected since the last send; resources reach native code. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SwrveTest.Native.class)
public class SwrveTest
{
	static List<String> got = new ArrayList<>();

	@Implements(className = "swrve")
	public static class Native
	{
		@Implementation
		protected void userDataReceived(String json)
		{
			got.add("all " + json);
		}

		@Implementation
		protected void userDataDiffReceived(String json)
		{
			got.add("diff " + json);
		}
	}

	@Test
	public void run()
	{
		Robolectric.buildActivity(com.telrilin.cod.Main.class).setup();
		// got is static, so it is cleared after setup; whatever the activity's start added does
		// not count.
		got.clear();
		swrve s = new swrve();
		s.swrveStart(7, "k");
		s.swrvSetUserID("u");
		s.swrvePause();
		s.swrveResume();
		s.swrveAddUserUpdateParameter("level", "3");
		s.swrveUserUpdate();
		s.swrveUserUpdate();
		s.swrveAddEventParameter("boss", "rat");
		s.swrveSendEvent("kill");
		s.swrveSendEvent("win");
		s.swrvePurchase("axe", "gold", 10, 2);
		s.swrveCurrencyGiven("gold", 5);
		s.swrveBuyIn("gems", 100, 0.5, "USD", "shop");
		s.swrveGetUserResources();
		s.swrveGetUserResourcesDiff();
		s.swrveDestroy();
		String log = "";
		for (ShadowLog.LogItem i : ShadowLog.getLogsForTag("SwrveInstance"))
			log += i.msg.split(":")[0] + "|";
		// The second userUpdate shows {} because parameters are dropped after each send. In the
		// same way, sendEvent win gets {} after kill used boss=rat.
		assertEquals("init app 7 key k user null|setPendingUserId u|onPause|onResume|sessionStart|userUpdate {level=3}|userUpdate {}"
			+ "|sendEvent kill {boss=rat}|sendEvent win {}|purchase 2 axe for 10 gold|currencyGiven 5 gold|buyIn 100 gems for 0.5 USD by shop"
			+ "|getUserResources|getUserResourcesDiff|onDestroy|", log);
		// Each resource call is expected to reach the replaced native method once, with "all" for
		// the full resources and "diff" for the diff.
		assertEquals("[all {}, diff {}]", got.toString());
	}
}
