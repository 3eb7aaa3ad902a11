// Stand-in for Unity's player activity (the host that loads this plug-in); not Unity's code.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

public class UnityPlayerActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Unlike Unity's activity, this creates no player view; it only sets currentActivity.
		UnityPlayer.currentActivity = this;
	}
}
