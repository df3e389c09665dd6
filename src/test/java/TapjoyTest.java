/*
 * Tests tapjoy after Main is set up. Calls made before TapjoyRequestConnect must leave no
 * TapjoyConnect log, and later calls are compared by the first word of each log line. The amount
 * and currency handed to the replaced earnedTapPoints are collected in got. Each idle runs the
 * main looper, so posted callbacks finish before the next step.
 */
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tapjoy.TapjoyConnect;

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

/** tapjoy from Main: nothing before connect; closing the offer wall and earnTapPoints poll; points credited once, then spent. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TapjoyTest.Native.class)
public class TapjoyTest
{
	static List<String> got = new ArrayList<>();

	@Implements(className = "tapjoy")
	public static class Native
	{
		@Implementation
		protected void earnedTapPoints(int amount, int currency)
		{
			got.add(amount + "/" + currency);
		}
	}

	@Test
	public void run()
	{
		Robolectric.buildActivity(com.telrilin.cod.Main.class).setup();
		got.clear();
		tapjoy t = new tapjoy();
		// These are made before connect, so neither appears in the expected log, which starts with
		// requestTapjoyConnect.
		t.showOffers(1);
		t.earnTapPoints();
		t.TapjoyRequestConnect("app", "key", 1);
		t.showOffers(3);
		t.showOffers(1);
		t.earnTapPoints();
		idle();
		t.getUpdatePoints("Gems", 5);
		idle();
		t.getUpdatePoints("Gold", 2);
		idle();
		t.getUpdatePoints("Ore", 1);
		idle();
		String log = "";
		for (ShadowLog.LogItem i : ShadowLog.getLogsForTag("TapjoyConnect"))
			log += i.msg.split("\\W")[0] + " ";
		assertEquals("requestTapjoyConnect setTapjoyViewNotifier showOffersWithCurrencyID getTapPoints getTapPoints getTapPoints"
			+ " spendTapPoints spendTapPoints spendTapPoints ", log);
		// The entries pair each getUpdatePoints amount with the currency number expected for it:
		// Gems 1, Gold 2, Ore 0.
		assertEquals("[5/1, 2/2, 1/0]", got.toString());
		assertEquals(4, ShadowLog.getLogsForTag("Tapjoy").size());

		// Points earned in the offer wall: both close polls answer before the spend does.
		ReflectionHelpers.setField(TapjoyConnect.getTapjoyConnectInstance(), "points", 7);
		// Only one 7/0 entry is expected, although both showOffers(2) and earnTapPoints poll, so
		// the points are credited once.
		t.showOffers(2);
		idle();
		t.earnTapPoints();
		idle();
		assertEquals("[5/1, 2/2, 1/0, 7/0]", got.toString());
	}

	private static void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}
}
