/*
 * Checks MainActivity's static device queries against Robolectric shadows. The network queries
 * read a faked active network, the country comes from the configured locale, and the time since
 * boot comes from the shadowed clock.
 */
package com.QuaviLio.Notification;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;

import com.elvalia.IAPInterface;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class QueriesTest {
	private final IAPInterface game = Robolectric.setupActivity(IAPInterface.class);

	/**
	 * Replaces the active network; null means no connection at all.
	 */
	private void network(NetworkInfo info) {
		ShadowConnectivityManager cm = shadowOf((ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE));
		cm.setActiveNetworkInfo(info);
	}

	private static NetworkInfo connected(int type) {
		return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED);
	}

	private static List<Boolean> answers() {
		// The order is connected, Wi-Fi, mobile, matching the expected lists below.
		return Arrays.asList(MainActivity.isConnected(), MainActivity.isConnectedWifi(), MainActivity.isConnectedMobile());
	}

	@Test
	public void networkQueriesTellWifiMobileAndNone() {
		network(connected(ConnectivityManager.TYPE_WIFI));
		assertEquals(Arrays.asList(true, true, false), answers());
		network(connected(ConnectivityManager.TYPE_MOBILE));
		assertEquals(Arrays.asList(true, false, true), answers());
		network(null);
		assertEquals(Arrays.asList(false, false, false), answers());
	}

	@Test
	@Config(qualifiers = "fr-rCA")
	public void countryComesFromTheLocale() {
		assertEquals("CA", MainActivity.getCountry());
	}

	@Test
	public void androidTimeCountsWholeSecondsSinceBoot() {
		// Advances by the difference so that elapsedRealtime reads exactly 12345 ms; the answer
		// 12.0 shows the fraction of a second is dropped.
		ShadowSystemClock.advanceBy(Duration.ofMillis(12345 - SystemClock.elapsedRealtime()));
		assertEquals(12.0, MainActivity.getAndroidTime(), 0);
	}
}
