// Stand-in for the payment channel SDK (billing and sign-in are not rebuilt here). It answers
// unpaid and refuses gift codes unless a test's own call to answerSuccess has set an order id.
package ourpalm.android.pay;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import ourpalm.android.callback.Ourpalm_CallBackListener;
import ourpalm.android.callback.Ourpalm_GiftExchangeCallBack;
import ourpalm.android.callback.Ourpalm_PaymentCallBack;

public class Ourpalm_Entry {
	public static final int ERROR_UNPAID = 1;
	public static final int ERROR_GIFT_REFUSED = 2;
	private static final String TAG = "Ourpalm";
	private static Ourpalm_Entry instance;

	private Ourpalm_CallBackListener listener;
	private String successOrderId;

	public static synchronized Ourpalm_Entry getInstance(Context context) {
		if (instance == null) {
			instance = new Ourpalm_Entry();
		}
		return instance;
	}

	/** For tests only: null answers unpaid and refused, an order id answers success with it. */
	public void answerSuccess(String orderId) {
		successOrderId = orderId;
	}

	public void Ourpalm_Init(String gameId, String version, String sdkVersion, Ourpalm_CallBackListener listener) {
		Log.i(TAG, "init " + gameId + " " + version + " " + sdkVersion);
		this.listener = listener;
		listener.Ourpalm_InitSuccess();
	}

	public void Ourpalm_Pay(String payCode, String priceCent, String currency, String name, String count,
			String description, String extra1, String extra2, Ourpalm_PaymentCallBack callBack, String extra3,
			String extra4) {
		Log.i(TAG, "pay " + payCode + " " + priceCent + " " + name + " " + description);
		if (successOrderId == null) {
			callBack.Ourpalm_PaymentFail(ERROR_UNPAID, payCode, null);
		} else {
			callBack.Ourpalm_PaymentSuccess(0, payCode, successOrderId);
		}
	}

	public void Ourpalm_GiftExchange(String code, String uid, String extra, Ourpalm_GiftExchangeCallBack callBack) {
		Log.i(TAG, "gift exchange " + code + " " + uid);
		if (successOrderId == null) {
			callBack.Ourpalm_Fail(ERROR_GIFT_REFUSED);
		} else {
			callBack.Ourpalm_Success(successOrderId, code);
		}
	}

	public String Ourpalm_GetEnableInterface() {
		return Ourpalm_Statics.get_cfg_value("enableInterface");
	}

	public boolean Ourpalm_EnableMusic() {
		return Boolean.parseBoolean(Ourpalm_Statics.get_cfg_value("enableMusic"));
	}

	public void Ourpalm_GoCenter() {
		Log.i(TAG, "user centre opens");
	}

	public void Ourpalm_ExitGame(boolean confirm) {
		Log.i(TAG, "exit game");
		listener.Ourpalm_ExitGame();
	}

	public void Ourpalm_onPause() {
		Log.i(TAG, "onPause");
	}

	public void Ourpalm_onRestart() {
		Log.i(TAG, "onRestart");
	}

	public void Ourpalm_onResume() {
		Log.i(TAG, "onResume");
	}

	public void Ourpalm_onStart() {
		Log.i(TAG, "onStart");
	}

	public void Ourpalm_onStop() {
		Log.i(TAG, "onStop");
	}

	public void Ourpalm_onDestroy() {
		Log.i(TAG, "onDestroy");
	}

	public void Ourpalm_onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i(TAG, "onActivityResult " + requestCode + " " + resultCode);
	}

	public void Ourpalm_onConfigurationChanged(Configuration newConfig) {
		Log.i(TAG, "onConfigurationChanged");
	}

	public void Ourpalm_onNewIntent(Intent intent) {
		Log.i(TAG, "onNewIntent");
	}

	public void Ourpalm_onSaveInstanceState(Bundle outState) {
		Log.i(TAG, "onSaveInstanceState");
	}
}
