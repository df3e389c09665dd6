/*
 * Checks that millennialReportConversionWithGoalId passes its goal id to the SDK, seen as the
 * first MMBrandedSDK log line.
 */
import static org.junit.Assert.assertEquals;

import com.telrilin.cod.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MillennialTest
{
	@Test
	public void conversion()
	{
		Robolectric.buildActivity(Main.class).setup();
		new millennial().millennialReportConversionWithGoalId("goal9");
		assertEquals("reportConversionWithGoalId goal9", ShadowLog.getLogsForTag("MMBrandedSDK").get(0).msg);
	}
}
