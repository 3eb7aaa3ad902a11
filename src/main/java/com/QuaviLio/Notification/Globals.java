/*
 * Keeps the activity and the application context in static fields, so any code can read them
 * without being passed a reference.
 */
package com.QuaviLio.Notification;

import android.app.Activity;
import android.content.Context;

/**
 * Set by MainActivity.onCreate: the Unity activity and its application context.
 */
public class Globals
{
	public static Activity	ac;
	public static Context	m_applicationContext;
}
