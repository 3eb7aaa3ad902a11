/*
 * Tests the game's analytics bridges without sending anything. Robolectric shadows replace Umeng's
 * UMGameAgent and MobclickAgent, so each call appends a line to the shared umeng list, and
 * Flurry's calls are read back from the FlurryAgent log tag. The config instruments Umeng's
 * package, which the shadows need in order to apply. The tests drive IAPInterface's U methods and
 * FlurryHelper's statics with good and bad JSON and compare the recorded calls in order. Bad JSON
 * reaches neither service.
 */
package com.elvalia;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = { AnalyticsTest.UmengGame.class, AnalyticsTest.Umeng.class }, instrumentedPackages = "com.umeng.analytics")
public class AnalyticsTest {
	/** What Umeng received, recorded in place of its sending. */
	static final List<String> umeng = new ArrayList<String>();

	@Implements(UMGameAgent.class)
	public static class UmengGame {
		@Implementation
		protected static void startLevel(String level) {
			umeng.add("startLevel " + level);
		}

		@Implementation
		protected static void finishLevel(String level) {
			umeng.add("finishLevel " + level);
		}

		@Implementation
		protected static void use(String item, int amount, double price) {
			umeng.add("use " + item + " " + amount + " " + price);
		}

		@Implementation
		protected static void setPlayerLevel(int level) {
			umeng.add("setPlayerLevel " + level);
		}

		@Implementation
		protected static void pay(double money, double coin, int source) {
			umeng.add("pay " + money + " " + coin + " " + source);
		}
	}

	@Implements(MobclickAgent.class)
	public static class Umeng {
		@Implementation
		protected static void onEvent(Context context, String event, Map<String, String> attributes) {
			// The TreeMap sorts keys, so the printed attributes compare the same whatever map the
			// bridge built.
			umeng.add("onEvent " + event + " " + new TreeMap<String, String>(attributes));
		}

		@Implementation
		protected static void onEventValue(Context context, String event, Map<String, String> attributes, int value) {
			umeng.add("onEventValue " + event + " " + new TreeMap<String, String>(attributes) + " " + value);
		}
	}

	@Test
	public void gameAnalyticsReachUmengAndBadJsonSendsNothing() {
		IAPInterface game = Robolectric.setupActivity(IAPInterface.class);
		// Cleared after setup, so only the calls below are compared.
		umeng.clear();
		game.UStart("level-1");
		game.UEnd("level-1");
		// With a value, the call reaches onEventValue; without one, as on the next line, it
		// reaches onEvent.
		game.UEvent("raid", "{\"map\":\"forest\",\"won\":\"yes\"}", 3);
		game.UEvent("raid", "{\"map\":\"desert\"}");
		// Neither bad-JSON call reaches Umeng; each leaves one JSONException under the Unity JAR
		// tag, which makes the two counted below.
		game.UEvent("raid", "not json", 3);
		game.UEvent("raid", "not json");
		game.UUse("sword", 2, 9.5);
		game.UUserLevel(4);
		// The amounts arrive as doubles, 6.0 and 60.0, and the source 2 is supplied by the bridge
		// itself.
		game.UPay(6, 60);

		assertEquals(Arrays.asList("startLevel level-1", "finishLevel level-1",
				"onEventValue raid {map=forest, won=yes} 3", "onEvent raid {map=desert}", "use sword 2 9.5",
				"setPlayerLevel 4", "pay 6.0 60.0 2"), umeng);
		assertEquals(2, Logs.of("Unity JAR").stream().filter(log -> log.startsWith("org.json.JSONException")).count());
	}

	@Test
	public void flurrySessionsUseTheContextGivenToInit() {
		IAPInterface game = Robolectric.setupActivity(IAPInterface.class);
		FlurryHelper.flurryStart();
		FlurryHelper.flurryEnd();
		// The sessions start and end with the same activity that was set up, because the log
		// prints that context.
		assertEquals(Arrays.asList("init YOUR_FLURRY_API_KEY", "setLogEnabled true", "setLogEvents true",
				"setLogLevel 2", "onStartSession " + game, "onEndSession " + game), Logs.of("FlurryAgent"));
	}

	@Test
	public void flurryEventsHandOnEachJsonParameterAndBadJsonSendsNothing() {
		Robolectric.setupActivity(IAPInterface.class);
		// Drops what setup logged, so only the calls below are compared.
		ShadowLog.clear();
		FlurryHelper.logEvent("open");
		FlurryHelper.logEvent("shop", "{\"tab\":\"gems\"}");
		FlurryHelper.logEvent("shop", "not json");
		FlurryHelper.logEvent("battle", true);
		FlurryHelper.logEvent("battle", "{\"map\":\"forest\"}", true);
		FlurryHelper.logEvent("battle", "not json", true);
		FlurryHelper.endEvent("battle");
		FlurryHelper.endEvent("battle", "{\"won\":\"yes\"}");
		FlurryHelper.endEvent("battle", "not json");
		FlurryHelper.setContinue(30000);
		FlurryHelper.onpageView();
		FlurryHelper.onerror("E1", "boom", "Crash");

		// The bad-JSON calls add nothing here, while the plain logEvent and endEvent forms still
		// go through.
		assertEquals(Arrays.asList("logEvent open", "logEvent shop {tab=gems}", "logEvent battle timed=true",
				"logEvent battle {map=forest} timed=true", "endTimedEvent battle", "endTimedEvent battle {won=yes}",
				"setContinueSessionMillis 30000", "onPageView", "onError E1 boom Crash"), Logs.of("FlurryAgent"));
		// The parameter line is written for both shop calls, including the one with bad JSON.
		assertEquals(2, Logs.of("Unity JAR Flurry").stream().filter("flurry android event para  :shop"::equals).count());
	}
}
