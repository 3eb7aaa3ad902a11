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
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void launchingTheGameRunsTheWholeStart() {
		IAPInterface game = Robolectric.setupActivity(IAPInterface.class);

		assertTrue(RuntimeEnvironment.getApplication() instanceof LRApplication);
		assertTrue(ShadowLog.getLogsForTag("Unity JAR").stream().anyMatch(l -> l.msg.equals("SDK init")));
		assertSame(game, Globals.ac);
		assertEquals("68元", game.getPrice("com.elvalia.littleraiders.test.700goldcoins"));
	}
}
