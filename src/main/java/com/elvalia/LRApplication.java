/*
 * Application class that only runs its channel SDK base class's onCreate.
 */
package com.elvalia;

import ourpalm.android.channels.Info.Ourpalm_Channels_Application;

public class LRApplication extends Ourpalm_Channels_Application {
	public void onCreate() {
		super.onCreate();
	}
}
