// Stand-in for the payment channel SDK's Application (billing and sign-in are not rebuilt here).
package ourpalm.android.channels.Info;

import android.app.Application;
import android.util.Log;

public class Ourpalm_Channels_Application extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		Log.i("Ourpalm", "channel application created");
	}
}
