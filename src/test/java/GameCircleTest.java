/*
 * Checks that gamecircle reports itself available only after start and a main-looper idle.
 * Achievement updates made before then are not logged, and stop releases the client and makes it
 * unavailable again.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.telrilin.cod.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GameCircleTest
{
	@Test
	public void achievements()
	{
		Robolectric.buildActivity(Main.class).setup();
		gamecircle g = new gamecircle();
		// This update comes before start and does not appear in the log.
		g.GameCircleUpdateAchievement("a", 10, 0);
		g.GameCircleStart();
		// This update comes after start but before the service is ready, and is dropped as well.
		g.GameCircleUpdateAchievement("b", 20, 0);
		assertFalse(g.GameCircleAvailable());
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(g.GameCircleAvailable());
		g.GameCircleUpdateAchievement("c", 30, 0);
		g.GameCircleStop();
		assertFalse(g.GameCircleAvailable());
		String log = "";
		for (ShadowLog.LogItem i : ShadowLog.getLogs())
			if (i.tag.endsWith("sClient"))
				log += i.msg + "\n";
		// Only c's progress is logged, with its value printed as a float.
		assertEquals("initialize [Achievements]\nservice ready\nupdateProgress c 30.0\nrelease\n", log);
	}
}
