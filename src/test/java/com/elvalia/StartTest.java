/*
 * A single launch checks the whole start: LRApplication is the application, the SDK logs its init,
 * Globals.ac holds the activity, and the 700-coin price shows the shop table is loaded.
 */
package com.elvalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.QuaviLio.Notification.Globals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void launchingTheGameRunsTheWholeStart() {
		IAPInterface game = Robolectric.setupActivity(IAPInterface.class);

		assertTrue(RuntimeEnvironment.getApplication() instanceof LRApplication);
		assertTrue(Logs.of("Unity JAR").contains("SDK init"));
		assertSame(game, Globals.ac);
		assertEquals("68元", game.getPrice("com.elvalia.littleraiders.test.700goldcoins"));
	}
}
