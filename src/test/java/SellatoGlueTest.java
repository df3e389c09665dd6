/*
 * Starts, shows and stops Glue and checks that canShowCampaigns follows these calls. It also
 * checks that Glue's event handlers pass numbered events to the native dispatchEvent, recorded in
 * got, and that the SellatoImpact log shows each step.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sellato.glue.Glue;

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

/** com.sellato.glue.Glue from Main: start once, show, stop; impact events reach native code with their ids. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SellatoGlueTest.Native.class)
public class SellatoGlueTest
{
	static List<String> got = new ArrayList<>();

	@Implements(className = "com.sellato.glue.Glue")
	public static class Native
	{
		@Implementation
		protected void dispatchEvent(int eventId, String param)
		{
			got.add(eventId + ":" + param);
		}
	}

	@Test
	public void run()
	{
		Robolectric.buildActivity(com.telrilin.cod.Main.class).setup();
		// Stops any run left from building Main and clears both records, so the checks see only
		// this run.
		Glue.stop();
		got.clear();
		ShadowLog.clear();
		assertFalse(Glue.canShowCampaigns());
		Glue.start(12345);
		// A repeated start with the same id must log the game line only once.
		Glue.start(12345);
		// Availability arrives through the main looper, so canShowCampaigns turns true only after
		// idling.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(Glue.canShowCampaigns());
		// The two flags are logged as noOfferScreen and openAnimated.
		Glue.show(true, false);
		Glue.stop();
		assertFalse(Glue.canShowCampaigns());
		Glue g = new Glue();
		g.onVideoStarted();
		g.onVideoCompleted("gems");
		g.onCampaignsFetchFailed();
		// Only onVideoCompleted passes a parameter, its reward name, seen as 4:gems; every other
		// event carries null.
		assertEquals("[5:null, 2:null, 1:null, 3:null, 4:gems, 6:null]", got.toString());
		String log = "";
		for (ShadowLog.LogItem i : ShadowLog.getLogsForTag("SellatoImpact"))
			log += i.msg + "|";
		assertEquals("SellatoImpact game 12345|campaigns available|showImpact {noOfferScreen=true, openAnimated=false}|hideImpact|", log);
	}
}
