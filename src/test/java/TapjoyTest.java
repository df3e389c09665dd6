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

/** tapjoy from Main: nothing before connect; closing the offer wall polls once, as earnTapPoints does; points credited, then spent. */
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
		t.showOffers(1);
		t.earnTapPoints();
		t.TapjoyRequestConnect("app", "key", 1);
		t.showOffers(3);
		t.showOffers(1);
		t.earnTapPoints();
		t.getUpdatePoints("Gems", 5);
		t.getUpdatePoints("Gold", 2);
		t.getUpdatePoints("Ore", 1);
		String log = "";
		for (ShadowLog.LogItem i : ShadowLog.getLogsForTag("TapjoyConnect"))
			log += i.msg.split("\\W")[0] + " ";
		assertEquals("requestTapjoyConnect setTapjoyViewNotifier showOffersWithCurrencyID getTapPoints getTapPoints"
			+ " spendTapPoints spendTapPoints spendTapPoints ", log);
		assertEquals("[5/1, 2/2, 1/0]", got.toString());
		assertEquals(4, ShadowLog.getLogsForTag("Tapjoy").size());
	}
}
