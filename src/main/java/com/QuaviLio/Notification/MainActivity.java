/*
 * Exposes static entry points around the Unity activity. onCreate sets
 * Globals.m_applicationContext from UnityPlayer.currentActivity and loads the slot maximum, so it
 * must run before the methods here that use that context. onPause and onResume write the running
 * flag that LocalPushReceiver checks, and onNewIntent counts launches tagged by that receiver. The
 * remaining methods forward notification calls to LocalPushManager or report network state,
 * country and uptime.
 */
package com.QuaviLio.Notification;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

public class MainActivity
{

	public static android.content.Context	pushManager;

	public static void onCreate( Bundle savedInstanceState )
	{
		Globals.ac = UnityPlayer.currentActivity;
		Globals.m_applicationContext = Globals.ac.getApplicationContext();
		LocalPushManager.initLocalPN();
		Log.i( "Notification", "LocalNotification Enabled " );

		// Checks the intent that started the activity, so a cold launch from a notification is
		// counted too.
		onNewIntent(Globals.ac.getIntent());
	}
	

	public static void onNewIntent(Intent intent)
	{
		Bundle extras = intent.getExtras();
		// Only the presence of the Launch key matters, not its value.
		if(extras !=null && extras.containsKey("Launch"))
		{
			Log.i("Notification", "Launched from Notification");
			SharedPreferences pref = LocalPushManager.getNotificationPrefs();
			SharedPreferences.Editor editor = pref.edit();
			// Read-increment-write on a counter kept in the notification preferences, starting
			// from 0 when the key is absent.
			int LaunchCount = pref.getInt("NOTIFICATION_LAUNCH_COUNT", 0);
			
			LaunchCount ++;
			
			editor.putInt("NOTIFICATION_LAUNCH_COUNT", LaunchCount);
			editor.commit();
		}
	}
	
	public static NetworkInfo getNetworkInfo()
	{
		ConnectivityManager cm = (ConnectivityManager)Globals.m_applicationContext
				.getSystemService( Context.CONNECTIVITY_SERVICE );
		return cm.getActiveNetworkInfo();
	}

	public static boolean isConnectedWifi()
	{
		NetworkInfo info = MainActivity.getNetworkInfo();
		// False when there is no active network, when it is not connected, or when it is not
		// Wi-Fi.
		return ( info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI );
	}

	public static boolean isConnected()
	{
		ConnectivityManager conMgr = (ConnectivityManager)Globals.m_applicationContext
				.getSystemService( Context.CONNECTIVITY_SERVICE );
		NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
		// A connected network of any type counts.
		return activeNetwork != null && activeNetwork.isConnected();
	}
	public static boolean isConnectedMobile()
	{
		NetworkInfo info = MainActivity.getNetworkInfo();
		return ( info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE );
	}
	
	public static String getCountry()
	{
		// Country code of the locale in the app's current configuration.
		return Globals.m_applicationContext.getResources().getConfiguration().locale.getCountry();
	}
	
	public static int getNotificationLaunchCount ()
	{
		return LocalPushManager.getNotificationPrefs().getInt("NOTIFICATION_LAUNCH_COUNT", 0);
	}
	
	public static void onPause()
	{
		Log.i( "LR Notification", "unity mainactivity onPause" );
		SharedPreferences pref = LocalPushManager.getNotificationPrefs();
		SharedPreferences.Editor editor = pref.edit();
		// LocalPushReceiver reads this flag; false lets fired alarms post notifications.
		editor.putBoolean( "NOTIFICATION_APP_RUNNING", false );
		editor.commit();
	}

	public static void onResume()
	{
		Log.i( "LR Notification", "unity mainactivity onResume" );
		SharedPreferences pref = LocalPushManager.getNotificationPrefs();
		SharedPreferences.Editor editor = pref.edit();
		// True suppresses notifications for alarms that fire between this call and the next
		// onPause.
		editor.putBoolean( "NOTIFICATION_APP_RUNNING", true );
		editor.commit();
	}

	public static void initLocalPN()
	{
		LocalPushManager.initLocalPN();
	}

	public static String GetCurrentNotification( String SKU )
	{
		return LocalPushManager.GetCurrentNotification( SKU );
	}

	public static void CancelNotification( String SKU )
	{
		LocalPushManager.CancelNotification( SKU );
	}

	public static void CancelAllNotification()
	{
		LocalPushManager.CancelAllNotification();
	}

	public static void ScheduleNotification( String sku, String title, String message, int seconds, String sound )
	{
		Log.i( "LR Notification", "unity mainactivity ScheduleNotification" );
		Log.i( "LR Notification", "globals.activity" + UnityPlayer.currentActivity.getClass() );
		LocalPushManager.ScheduleNotification( sku, title, message, seconds, sound );
	}

	public static double getAndroidTime()
	{

		// Integer division on the long millisecond count truncates before the result is widened to
		// double, so 12,345 ms since boot gives 12.0.
		return ( SystemClock.elapsedRealtime() / 1000 );

	}

}
