/*
 * Tests the local notification path from end to end. MainActivity.ScheduleNotification sets an
 * alarm, the test fires that alarm by hand and drains the main looper, and then it checks what the
 * notification manager shows. Each scheduled name holds a slot that GetCurrentNotification reports
 * as L_PN_0, L_PN_1 and so on, and the slot empties once the notification is shown or cancelled. A
 * notification shows only while the game is paused or not running. A tap, whether delivered to the
 * running game or through a fresh launch, counts toward getNotificationLaunchCount.
 */
package com.QuaviLio.Notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.elvalia.IAPInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
	private final ShadowNotificationManager shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

	/**
	 * Fires only the earliest scheduled alarm, then idles the main looper so the receiver has run
	 * before the asserts.
	 */
	private void fireNextAlarm() {
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void notificationShowsWhileTheGameIsPausedAndItsTapCountsALaunch() {
		ActivityController<IAPInterface> game = Robolectric.buildActivity(IAPInterface.class).setup();
		MainActivity.ScheduleNotification("energy", "Energy full", "Come back and play", 60, "on");
		assertEquals("L_PN_0", MainActivity.GetCurrentNotification("energy"));
		// Pausing puts the game in the background, which the next test shows is needed for the
		// notification to appear.
		game.pause();
		fireNextAlarm();

		Notification notification = shown.getAllNotifications().get(0);
		assertEquals("Energy full", shadowOf(notification).getContentTitle());
		assertEquals("Come back and play", shadowOf(notification).getContentText());
		// getIdentifier gives 0 when no such drawable exists, so a missing icon fails here before
		// the ids are compared.
		int icon = app.getResources().getIdentifier("lr_android_notifications", "drawable", app.getPackageName());
		assertNotEquals(0, icon);
		assertEquals(icon, notification.getSmallIcon().getResId());
		// The slot is freed once the notification is shown.
		assertNull(MainActivity.GetCurrentNotification("energy"));

		Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(IAPInterface.class.getName(), tap.getComponent().getClassName());
		// The tap's intent goes to the running game through onNewIntent, and resuming counts one
		// launch.
		game.newIntent(tap).resume();
		assertEquals(1, MainActivity.getNotificationLaunchCount());
	}

	@Test
	public void nothingShowsWhileTheGameIsInTheForeground() {
		Robolectric.setupActivity(IAPInterface.class);
		MainActivity.ScheduleNotification("energy", "Energy full", "Come back and play", 60, null);
		fireNextAlarm();

		// With the game in the foreground, the alarm posts nothing and still clears the slot.
		assertEquals(0, shown.size());
		assertNull(MainActivity.GetCurrentNotification("energy"));
	}

	@Test
	public void receiverShowsTheNotificationWithoutTheGameAndItsTapStartsTheGame() {
		// A null activity and a false app-running flag stand for a game that is not running, so
		// the receiver must post the notification itself.
		Globals.ac = null;
		app.getSharedPreferences("LOCAL_PUSH_NOTIFICATION", Context.MODE_PRIVATE).edit()
				.putBoolean("NOTIFICATION_APP_RUNNING", false).commit();
		// The extras go straight to the receiver, skipping ScheduleNotification; ID 3 becomes the
		// notification id read back below.
		app.sendBroadcast(new Intent(app, LocalPushReceiver.class).putExtra("ID", 3)
				.putExtra("TITLE", "Raid").putExtra("MESSAGE", "Your army is ready"));
		shadowOf(Looper.getMainLooper()).idle();

		Notification notification = shown.getNotification(3);
		assertEquals("Raid", shadowOf(notification).getContentTitle());
		// A cold launch from the tap's intent counts the same as a tap while the game runs.
		Robolectric.buildActivity(IAPInterface.class, shadowOf(notification.contentIntent).getSavedIntent()).setup();
		assertEquals(1, MainActivity.getNotificationLaunchCount());
	}

	@Test
	public void cancelRemovesTheAlarmAndTheSlot() {
		Robolectric.setupActivity(IAPInterface.class);
		MainActivity.ScheduleNotification("a", "A", "a", 60, null);
		MainActivity.ScheduleNotification("b", "B", "b", 120, null);
		MainActivity.ScheduleNotification("c", "C", "c", 180, null);
		// Slots follow scheduling order: a, b and c take L_PN_0, L_PN_1 and L_PN_2.
		assertEquals("L_PN_1", MainActivity.GetCurrentNotification("b"));

		MainActivity.CancelNotification("b");
		assertNull(MainActivity.GetCurrentNotification("b"));
		assertEquals(2, alarms.getScheduledAlarms().size());
		// An unknown name changes nothing and does not throw.
		MainActivity.CancelNotification("unknown");
		assertEquals(2, alarms.getScheduledAlarms().size());

		MainActivity.CancelAllNotification();
		assertNull(MainActivity.GetCurrentNotification("a"));
		assertNull(MainActivity.GetCurrentNotification("c"));
		assertEquals(0, alarms.getScheduledAlarms().size());
	}
}
