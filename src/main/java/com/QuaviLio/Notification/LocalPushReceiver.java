/*
 * Handles each alarm fired by LocalPushManager. It shows a notification built from the intent's
 * TITLE, MESSAGE and SOUND extras only when the shared preferences say the app is not running. It
 * then deletes that slot's record in every case, so the slot can be reused. The running flag lives
 * in the same preferences file that MainActivity.onPause and onResume write.
 */
package com.QuaviLio.Notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

public class LocalPushReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive( Context context, Intent intent )
	{
		Log.i( "LR Notification", "in onReceive LocalPushReceiver" );
		SharedPreferences pref = context.getSharedPreferences( "LOCAL_PUSH_NOTIFICATION", Context.MODE_PRIVATE );
		// Defaults to true, so if neither onPause nor onResume has written the flag yet, no
		// notification is shown.
		boolean appRunning = pref.getBoolean( "NOTIFICATION_APP_RUNNING", true );

		// A missing ID falls back to slot 0.
		int PushID = intent.getIntExtra( "ID", 0 );

		if( ( context != null && intent != null ) && appRunning == false )
		{
			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder( context );
			// The icon is looked up by resource name at runtime, and getIdentifier returns 0 if no
			// such drawable exists in the package.
			int identifier = context.getResources().getIdentifier( "lr_android_notifications", "drawable", context.getPackageName() );
			mBuilder.setSmallIcon( identifier );
			mBuilder.setContentTitle( intent.getStringExtra( "TITLE" ) );
			mBuilder.setContentText( intent.getStringExtra( "MESSAGE" ) );
			// Any non-null SOUND extra adds vibration to the default sound; the string's content
			// itself is not used.
			if( intent.getStringExtra( "SOUND" ) != null )
			{
				mBuilder.setDefaults( Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE );
			}
			else
			{
				mBuilder.setDefaults( Notification.DEFAULT_SOUND );
			}
			// Blue light, 300 ms on and 100 ms off.
			mBuilder.setLights( Color.BLUE, 300, 100 );
			mBuilder.setAutoCancel( true );
			Log.i( "LR Notification", "in onReceive LocalPushReceiver context.getPackageName() = " + context.getPackageName() );

			PackageManager pkMgr = context.getPackageManager();
			Intent notificationIntent = pkMgr.getLaunchIntentForPackage( context.getPackageName() );
			notificationIntent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP );
			// Counted by MainActivity.onNewIntent as a launch from a notification.
			notificationIntent.putExtra( "Launch", true );

			// Request code 0 and no flags, so every notification posted here shares one activity
			// PendingIntent.
			PendingIntent resultPendingIntent = PendingIntent.getActivity( context, 0, notificationIntent, 0 );
			mBuilder.setContentIntent( resultPendingIntent );
			NotificationManager mNotificationManager = (NotificationManager)context.getSystemService( Context.NOTIFICATION_SERVICE );
			// Using the slot as the notification ID means a later alarm in the same slot replaces
			// a notification that has not been dismissed.
			mNotificationManager.notify( PushID, mBuilder.build() );

		}
		// Runs whether or not a notification was shown.
		LocalPushManager.DeleteNotificationInfo( LocalPushManager.NOTIFICATION_ID_PREFIX + PushID, context );
	}
}
