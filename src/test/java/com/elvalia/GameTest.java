/*
 * Tests IAPInterface's purchase, gift-code, shop-table and channel-feature calls. The channel's
 * requests are read from the Ourpalm log tag and Unity's messages from the UnityPlayer tag. The
 * channel has one static instance, and its settings are static too. The @After method therefore
 * restores a failing answer and the enableInterface value read at class load, so one test cannot
 * change the next.
 */
package com.elvalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;

import ourpalm.android.pay.Ourpalm_Entry;
import ourpalm.android.pay.Ourpalm_Statics;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
	private static final String COINS_300 = "com.elvalia.littleraiders.test.300goldcoins";
	private static final String ENABLED = Ourpalm_Statics.get_cfg_value("enableInterface");

	private final IAPInterface game = Robolectric.setupActivity(IAPInterface.class);

	@After
	public void channelAnswersAsShipped() {
		Ourpalm_Entry.getInstance(game).answerSuccess(null);
		Ourpalm_Statics.cfg.setProperty("enableInterface", ENABLED);
	}

	@Test
	public void purchaseAsksTheChannelForThePayCodeOfTheBuildTypesBlock() {
		// The second argument picks a block of pay codes: 1 gives diamond300wei at 3000 cents, and
		// with cheat on, 2 gives diamond300mi at 1.
		game.doPay(COINS_300, 1);
		assertEquals("pay diamond300wei 3000 购买380琥珀 购买380琥珀", Logs.last("Ourpalm"));

		game.setCheat(true);
		game.doPay(COINS_300, 2);
		assertEquals("pay diamond300mi 1 购买380琥珀 购买380琥珀", Logs.last("Ourpalm"));

		game.doPay("com.elvalia.littleraiders.test.unknown", 0);
		// An unknown product still reaches the channel, with all four fields empty.
		assertEquals("pay    ", Logs.last("Ourpalm"));
	}

	@Test
	public void purchaseAnswersReachUnityOnlyWhileCanBuyIsFalse() {
		// While canBuy keeps its starting value, the channel's answer is not passed on to Unity.
		game.doPay(COINS_300, 0);
		assertNull(Logs.last("UnityPlayer"));

		game.setCanBuy(false);
		game.doPay(COINS_300, 0);
		assertEquals("RecMsg.purchaseFailed(" + Ourpalm_Entry.ERROR_UNPAID + ")", Logs.last("UnityPlayer"));

		// An order id makes the channel succeed, and the id is passed on to purchaseSucceeded.
		Ourpalm_Entry.getInstance(game).answerSuccess("order-7");
		game.doPay(COINS_300, 0);
		assertEquals("RecMsg.purchaseSucceeded(order-7)", Logs.last("UnityPlayer"));
	}

	@Test
	public void giftCodeAnswersReachUnity() {
		game.setCanBuy(false);
		game.doNewPlayerGift("WELCOME", "player-1");
		assertEquals("gift exchange WELCOME player-1", Logs.last("Ourpalm"));
		assertEquals("RecMsg.purchaseFailed_Gift(" + Ourpalm_Entry.ERROR_GIFT_REFUSED + ")", Logs.last("UnityPlayer"));

		Ourpalm_Entry.getInstance(game).answerSuccess("channel-9");
		game.doNewPlayerGift("WELCOME", "player-1");
		// The success message carries the channel's order id, not the gift code.
		assertEquals("RecMsg.purchaseSucceeded_Gift(channel-9)", Logs.last("UnityPlayer"));
	}

	@Test
	public void shopTableAnswersForKnownAndUnknownProducts() {
		String pack = "com.elvalia.littleraiders.test.diamondpack";
		// Price text, price in cents, name and description, in that order; an unknown product
		// gives four empty strings.
		assertEquals(Arrays.asList("10元", "1000", "琥珀大礼包", "琥珀大礼包"),
				Arrays.asList(game.getPrice(pack), game.getPriceCent(pack), game.getName(pack), game.getDes(pack)));
		String unknown = "com.elvalia.littleraiders.test.unknown";
		assertEquals(Arrays.asList("", "", "", ""),
				Arrays.asList(game.getPrice(unknown), game.getPriceCent(unknown), game.getName(unknown), game.getDes(unknown)));
	}

	@Test
	public void channelFeaturesComeFromTheChannel() {
		assertEquals("stub", game.getChannelName());
		assertEquals("{\"UserCenter\":\"Enabled\"}", game.ourpalmEnableInterfaces());
		assertTrue(game.ShowMoreGame());
		assertTrue(game.ourpalmEnableMusic());
		// A Disabled value, a missing key and text that is not JSON all give false rather than an
		// exception.
		for (String settings : new String[] { "{\"UserCenter\":\"Disabled\"}", "{}", "not json" }) {
			Ourpalm_Statics.cfg.setProperty("enableInterface", settings);
			assertFalse(settings, game.ShowMoreGame());
		}

		game.viewMoreGame();
		game.ourpalmMoreGame();
		assertEquals(2, Logs.of("Ourpalm").stream().filter("user centre opens"::equals).count());
		game.ourpalmQuit();
		// Quitting goes through the channel's exit callback, which finishes the activity.
		assertTrue(game.isFinishing());
	}

	@Test
	public void carrierComesFromTheSimOperator() {
		ShadowTelephonyManager sim = shadowOf((TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE));
		// Pairs by index: 46007 gives 1, 46006 gives 2, 46005 gives 3, and any other code or an
		// empty one gives 0. Each answer is also stored in the static mobileType.
		String[] operators = { "46007", "46006", "46005", "31026", "" };
		int[] types = { 1, 2, 3, 0, 0 };
		for (int i = 0; i < operators.length; i++) {
			sim.setSimOperator(operators[i]);
			assertEquals(operators[i], types[i], IAPInterface.getMobileType(game));
			assertEquals(types[i], IAPInterface.mobileType);
		}
	}

	@Test
	public void debugToastShowsAndDismissingNoDialogDoesNothing() {
		game.showDebugToast("debug text");
		assertEquals("debug text", ShadowToast.getTextOfLatestToast());
		// With no dialog open, dismissing does nothing and does not finish or throw.
		game.dismissProgressDialog();
		assertFalse(game.isFinishing());
	}
}
