/*
 * Schedules, looks up and cancels local notifications by keeping a slot table in a private
 * SharedPreferences file. Each pending alarm owns an integer slot, stored under the key
 * NOTIFICATION_ID_PREFIX plus the slot number, with the caller's SKU as its value. Scheduling
 * picks the lowest free slot, raises and persists the highest slot used so far, then sets an
 * RTC_WAKEUP alarm that targets LocalPushReceiver and uses the slot as its PendingIntent request
 * code. Lookups and cancels scan slots 0 through mPNID, so initLocalPN must load that maximum
 * first. Globals.m_applicationContext must already be set, because these paths read preferences
 * through it.
 */
package com.QuaviLio.Notification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import java.util.Calendar;
import java.util.Map;

public class LocalPushManager
{
	public static final String NOTIFICATION_ID_PREFIX = "L_PN_";
	private static final String NOTIFICATION_PREFS_NAME = "LOCAL_PUSH_NOTIFICATION";
	private static final String NOTIFICATION_MAX_ID = "PN_MAX_ID";

	/**
	 * Highest slot number handed out so far, and the upper bound of every scan, so slots above it
	 * are never visited. It stays 0 until initLocalPN reads the persisted value.
	 */
	private static int			mPNID					= 0;

	public static SharedPreferences getNotificationPrefs()
	{
		return Globals.m_applicationContext.getSharedPreferences( NOTIFICATION_PREFS_NAME, Context.MODE_PRIVATE );
	}

	public static void initLocalPN()
	{
		if( Globals.m_applicationContext != null )
		{
			// Skipped when no context is set yet, which leaves mPNID unchanged.
			LocalPushManager.mPNID = LocalPushManager.getNotificationPrefs().getInt( LocalPushManager.NOTIFICATION_MAX_ID, 0 );
		}
	}

	/**
	 * Returns the lowest slot whose key is absent, scanning 0 through mPNID, or mPNID + 1 if all
	 * of them are taken. Example: with mPNID 2 and slots 0 and 2 used it returns 1; with slots 0,
	 * 1 and 2 used it returns 3.
	 */
	private static int getID()
	{
		Map prefMap = LocalPushManager.getNotificationPrefs().getAll();

		int num = 0;

		if( prefMap != null )
		{
			do
			{
				String CheckVal = LocalPushManager.NOTIFICATION_ID_PREFIX + num;

				if( !prefMap.containsKey( CheckVal ) )
					return num;
				num++;
			} while( num < mPNID + 1 );
		}
		return num;
	}

	public static void ScheduleNotification( String sku, String title, String message, int seconds, String sound )
	{
		Log.i( "LR Notification", "unity pushManager ScheduleNotification" );

		LocalPushManager localPushManager = new LocalPushManager();
		Log.i( "LR Notification", "unity pushManager ScheduleNotification new LocalPushManager()" );
		AsyncScheduleNotification asyncScheduleNotification = localPushManager.new AsyncScheduleNotification();
		Log.i( "LR Notification", "unity pushManager ScheduleNotification new AsyncScheduleNotification()" );
		// Arguments are packed in the order doInBackground unpacks them: sku, title, message,
		// seconds, sound.
		asyncScheduleNotification.doInBackground( new Object[] { sku, title, message, seconds, sound } );
	}

	private static void SaveNotificationInfo( String SKU, int pushID )
	{
		SharedPreferences prefs = getNotificationPrefs();
		if( prefs != null )
		{
			SharedPreferences.Editor editor = prefs.edit();
			// A later save for the same slot overwrites the stored SKU.
			editor.putString( NOTIFICATION_ID_PREFIX + pushID, SKU );
			editor.commit();
		}
	}

	/**
	 * pushID is the full key (prefix plus slot), not the bare number. A non-null context lets the
	 * receiver remove a slot through its own context; null falls back to the global one.
	 */
	public static void DeleteNotificationInfo( String pushID, Context context )
	{
		SharedPreferences prefs = null;

		if( context == null )
		{
			prefs = LocalPushManager.getNotificationPrefs();
		}
		else
		{
			prefs = context.getSharedPreferences( NOTIFICATION_PREFS_NAME, Context.MODE_PRIVATE );
		}
		if( prefs != null )
		{
			SharedPreferences.Editor editor = prefs.edit();
			editor.remove( pushID );
			editor.commit();
		}
	}

	/**
	 * Returns the key of the lowest slot within 0..mPNID whose stored SKU equals sku, or null if
	 * none matches. If several slots hold the same SKU, only the first is found.
	 */
	private static String getIDfromSKU( String sku )
	{
		Map< String, ? > prefMap = getNotificationPrefs().getAll();

		boolean ResultOK = false;
		String CheckVal;
		int num = 0;
		do
		{
			String CheckKey = NOTIFICATION_ID_PREFIX + num;
			if( prefMap.containsKey( CheckKey ) )
			{
				CheckVal = (String)prefMap.get( CheckKey );
				ResultOK = ( CheckVal.compareTo( sku ) == 0 );

				if( ResultOK )
					return CheckKey;
			}
			num++;
		} while( num < mPNID + 1 );
		return null;
	}

	public static String GetCurrentNotification( String SKU )
	{
		return getIDfromSKU( SKU );
	}

	public static void CancelNotification( String SKU )
	{
		String pushID = getIDfromSKU( SKU );
		if( pushID != null )
		{
			Log.i( "LR Notification", "Cancel Notification " + SKU );
			// Strips the prefix to recover the slot number, which was the alarm's request code.
			// For example, "L_PN_4" gives 4.
			int AlarmID = Integer.parseInt( pushID.substring( NOTIFICATION_ID_PREFIX.length() ) );
			Intent intent = new Intent( Globals.m_applicationContext, LocalPushReceiver.class );
			// An intent with the same receiver and the same request code matches the scheduled
			// PendingIntent, because matching ignores extras, so cancel removes that alarm.
			PendingIntent sender = PendingIntent.getBroadcast( Globals.m_applicationContext, AlarmID, intent, PendingIntent.FLAG_UPDATE_CURRENT );
			AlarmManager am = (AlarmManager)Globals.m_applicationContext.getSystemService( Context.ALARM_SERVICE );
			am.cancel( sender );

			// Frees the slot so getID can hand it out again.
			DeleteNotificationInfo( pushID, null );
		}
	}

	public static void CancelAllNotification()
	{
		Map< String, ? > prefMap = getNotificationPrefs().getAll();
		int num = 0;
		Log.i( "LR Notification", "Cancel All Notifications " );
		// Visits every slot from 0 to mPNID (always at least slot 0) and cancels each recorded
		// alarm the same way CancelNotification does.
		do
		{
			String CheckVal = NOTIFICATION_ID_PREFIX + num;

			if( prefMap.containsKey( CheckVal ) )
			{
				int AlarmID = Integer.parseInt( CheckVal.substring( NOTIFICATION_ID_PREFIX.length() ) );
				Intent intent = new Intent( Globals.m_applicationContext, LocalPushReceiver.class );
				PendingIntent sender = PendingIntent.getBroadcast( Globals.m_applicationContext, AlarmID, intent, PendingIntent.FLAG_UPDATE_CURRENT );
				AlarmManager am = (AlarmManager)Globals.m_applicationContext.getSystemService( Context.ALARM_SERVICE );
				am.cancel( sender );
				DeleteNotificationInfo( CheckVal, null );
			}
			num++;
		} while( num < mPNID + 1 );
	}

	/**
	 * A non-static inner class, so it needs an enclosing LocalPushManager instance, which
	 * ScheduleNotification creates.
	 */
	private class AsyncScheduleNotification extends AsyncTask< Object, Integer, Boolean >
	{

		@Override
		protected Boolean doInBackground( Object[] params )
		{
			Log.i( "LR Notification", "unity pushManager asyn doInBackground" );
			String sku = (String)params[ 0 ];
			String title = (String)params[ 1 ];
			String message = (String)params[ 2 ];
			// Unboxes the Integer seconds; the array order must match the one built in
			// ScheduleNotification.
			int seconds = (Integer)params[ 3 ];
			String sound = (String)params[ 4 ];
			Boolean scheduleResult = Schedule( sku, title, message, seconds, sound );
			Log.i( "LR Notification", "unity pushManager asyn doInBackground finish scheduleResult = " + scheduleResult );

			return scheduleResult;
		}

		@Override
		protected void onPostExecute( Boolean result )
		{
			Log.i( "LR Notification", "in onPostExecute done result " + result );
		};

		public boolean Schedule( String sku, String title, String message, int seconds, String sound )
		{
			Log.i( "LR Notification", "unity pushManager asyn Schedule" );
			Calendar calendar = Calendar.getInstance();
			// The fire time is the current wall-clock time plus seconds, in milliseconds; for
			// example, 60 sets the alarm one minute ahead.
			calendar.add( Calendar.SECOND, seconds );
			long alarmTime = calendar.getTimeInMillis();

			boolean result = false;

			int pushID = LocalPushManager.getID();
			// Raises the stored maximum only when the new slot exceeds it, as when getID returns 3
			// while mPNID is 2. Reusing a lower slot leaves the maximum as it is.
			if( pushID > mPNID )
			{
				mPNID = pushID;
				SharedPreferences prefs = LocalPushManager.getNotificationPrefs();
				SharedPreferences.Editor editor = prefs.edit();
				editor.putInt( LocalPushManager.NOTIFICATION_MAX_ID, mPNID );
				editor.commit();
			}

			// create the pending intent and add to the alarm manager
			Intent alarmIntent = new Intent( Globals.m_applicationContext, LocalPushReceiver.class );

			alarmIntent.putExtra( "TITLE", title );
			alarmIntent.putExtra( "MESSAGE", message );
			// The receiver uses this value as the notification ID and to delete the slot record.
			alarmIntent.putExtra( "ID", pushID );
			alarmIntent.putExtra( "SOUND", sound );

			// Request code pushID keeps each slot's PendingIntent distinct. FLAG_UPDATE_CURRENT
			// replaces the extras if that slot's PendingIntent still exists.
			PendingIntent pendingIntent = PendingIntent.getBroadcast( Globals.m_applicationContext, pushID, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT );
			AlarmManager alarmManager = (AlarmManager)Globals.m_applicationContext.getSystemService( Context.ALARM_SERVICE );
			Log.i( "LR Notification", "unity pushManager asyn Schedule Dated posted " + title + " " + alarmTime );
			alarmManager.set( AlarmManager.RTC_WAKEUP, alarmTime, pendingIntent );

			// The SKU is recorded after the alarm is set, so later lookups by SKU find this slot.
			LocalPushManager.SaveNotificationInfo( sku, pushID );
			result = true;

			return result;
		}
	}
}
