/*
 * Unity activity that connects the game to analytics and the Ourpalm payment SDK. onCreate sets up
 * Flurry through FlurryHelper, reads the SIM operator, builds the IAPIdentifier catalogue, starts
 * the payment SDK, runs the MainActivity notification hook and starts UMGameAgent. Unity then
 * calls the public methods. doPay and doNewPlayerGift post SDK calls onto the UI thread and report
 * results to the Unity object "RecMsg" through UnitySendMessage, the U* methods send game
 * analytics, and the ourpalm* methods query or open channel features. Lifecycle callbacks are
 * passed on to the SDKs.
 */
package com.elvalia;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.QuaviLio.Notification.MainActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import ourpalm.android.callback.Ourpalm_CallBackListener;
import ourpalm.android.callback.Ourpalm_PaymentCallBack;
import ourpalm.android.pay.Ourpalm_Entry;
import ourpalm.android.pay.Ourpalm_Statics;

public class IAPInterface extends UnityPlayerActivity {

	private Context mContext;

	private ProgressDialog mProgressDialog;

	private String mPaycode;
	/**
	 * Created in init; doPay and the price, name and description getters dereference it, so they
	 * need onCreate to have run.
	 */
	public IAPIdentifier mIAPIdentifier;
	private static final String TAG = "Unity JAR";

	private int buildType = 3;
	/**
	 * Gates reporting to Unity: the pay and gift callbacks send messages only while this is false.
	 * init sets it to true, so Unity must call setCanBuy(false) to receive results.
	 */
	private boolean canBuy = false;
	/**
	 * When true, getPriceCent charges 1 cent for every known product instead of its listed price.
	 */
	private boolean mCheat = false;

	public boolean isCanBuy() {
		return canBuy;
	}

	public void setCanBuy(boolean canBuy) {
		this.canBuy = canBuy;
	}
	
	public void setCheat(boolean isCheat) {
		mCheat = isCheat;
	}


	/**
	 * Static copy of the last getMobileType result: 0 for no SIM or an unmatched operator,
	 * otherwise 1, 2 or 3.
	 */
	public static int mobileType = 1;
	/**
	 * Receives gift exchange results from the SDK. Failure sends purchaseFailed_Gift with the
	 * error code as text, and success sends purchaseSucceeded_Gift with the channel order id, both
	 * only while canBuy is false.
	 */
	class Ourpalm_GiftExchangeCallBack implements
	ourpalm.android.callback.Ourpalm_GiftExchangeCallBack {
@Override
public void Ourpalm_Fail(int errorCode) {
	
	Log.d(TAG, "exchange 失败" + "+"
			+ errorCode);
	if (!isCanBuy()) {
		UnityPlayer.UnitySendMessage("RecMsg",
				"purchaseFailed_Gift",
				errorCode + "");
	}
	
}

@Override
public void Ourpalm_Success(String channelOrderId,
		String orderId) {
	
	Log.d(TAG, "exchange 成功" + "+"
			+ channelOrderId + "..." + orderId);
	
	
	if (!isCanBuy()) {
		UnityPlayer.UnitySendMessage("RecMsg", "purchaseSucceeded_Gift", channelOrderId);}
}


}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;

		// init must run after mContext is set, since it logs and initialises with it, and before
		// any Unity call that uses mIAPIdentifier.
		init();
		TestNotifi(savedInstanceState);
		UMGameAgent.setDebugMode(true);
		UMGameAgent.init(mContext);


		

	}
	
	void TestNotifi(Bundle savedInstanceState)
	{
		MainActivity.onCreate(savedInstanceState);
	}

	public void init() {

		Log.d(TAG, mContext.getPackageName() + "内购接口初始化" + mContext.toString());
		FlurryHelper.init(mContext);
		getMobileType(mContext);
		mIAPIdentifier = new IAPIdentifier();
		setCanBuy(true);
		
		// The SDK reports through this listener. Only exit and init success act: exit finishes
		// this activity, while login, logout, account switch and init failure are ignored.
		Ourpalm_Entry.getInstance(this).Ourpalm_Init("2", "1.0", "1.0",
				new Ourpalm_CallBackListener() {

					@Override
					public void Ourpalm_LoginSuccess(String tokenId,
							String gameLogicDatas) {

					}

					@Override
					public void Ourpalm_LoginFail(int errorCode) {

					}

					@Override
					public void Ourpalm_LogoutFail(int errorCode) {
					}

					@Override
					public void Ourpalm_LogoutSuccess() {
					}

					@Override
					public void Ourpalm_InitFail(int errorCode) {
					}

					@Override
					public void Ourpalm_ExitGame() {
						IAPInterface.this.finish();
					}

					@Override
					public void Ourpalm_SwitchingAccount(boolean success,
							String oldTokenId, String newTokenId) {
						
							
					}

					@Override
					public void Ourpalm_InitSuccess() {
						Log.e(TAG,"SDK init");
					}
				});

	}

	// count
	public void UStart(String level) {
		UMGameAgent.startLevel(level);
	}

	public void UEnd(String level) {
		UMGameAgent.finishLevel(level);
	}

	/**
	 * Parses label as a JSON object into a string map and sends a counted event with counter as
	 * its value. Bad JSON logs the error and sends nothing.
	 */
	public void UEvent(String event, String label,int counter) {
		try {
			JSONObject events = new JSONObject(label);
			Map<String, String> map = new HashMap<String, String>();
			for (Iterator<String> iter = events.keys(); iter.hasNext();) {
				String key = iter.next();
				String value = events.getString(key);
				map.put(key, value);
			}
			MobclickAgent.onEventValue(mContext, event, map,counter);
		} catch (JSONException error) {
			Log.e(TAG, error.toString());
		}
	}
	
	/**
	 * Same JSON-to-map copy as above, but sent as a plain event through the game agent.
	 */
	public void UEvent(String event, String label) {
		try {
			JSONObject events = new JSONObject(label);
			Map<String, String> map = new HashMap<String, String>();
			for (Iterator<String> iter = events.keys(); iter.hasNext();) {
				String key = iter.next();
				String value = events.getString(key);
				map.put(key, value);
			}
			UMGameAgent.onEvent(mContext, event, map);
		} catch (JSONException error) {
			Log.e(TAG, error.toString());
		}
	}

	public void UUse(String item, int amount, double price) {
		UMGameAgent.use(item, amount, price);
	}
	
	public void UUserLevel(int count_level) {
		UMGameAgent.setPlayerLevel(count_level);
	}

	public void UPay(double a, double b) {
		UMGameAgent.pay(a, b, 2);
	}

	/**
	 * getSimOperator gives the SIM's operator code, which is empty when there is no SIM. The code
	 * is matched against fixed lists to give 1, 2 or 3, and 0 otherwise; the result is also stored
	 * in mobileType.
	 */
	public static int getMobileType(Context context) {

		TelephonyManager iPhoneManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);

		int mobile_Type = 0;

		String iNumeric = iPhoneManager.getSimOperator();

		if (iNumeric.length() > 0) {

			if (iNumeric.equals("46000") || iNumeric.equals("46002")
					|| iNumeric.equals("46007")) {
                // 中国移动
				mobile_Type = 1;
				Log.d(TAG, "中国移动");
			} else if (iNumeric.equals("46001") || iNumeric.equals("46006")) {
                // 中国联通
				mobile_Type = 2;
				Log.d(TAG, "中国联通");
			} else if (iNumeric.equals("46003") || iNumeric.equals("46005")) {
			// 中国电信
				mobile_Type = 3;
				Log.d(TAG, "中国电信");
			} else {
				Log.d(TAG, "中国未知");
			}
		} else {
			Log.d(TAG, "未找到sim卡");
		}

		mobileType = mobile_Type;
		return mobile_Type;

	}

	// 运营SDK支付调用
	public void doPay(final String productId,int buildType) {

		// The buildType parameter, not the field, picks the pay code block. An unknown productId
		// gives an empty pay code, price, name and description, and the pay call is still posted.
		mPaycode = mIAPIdentifier.getItemPayCode(productId, buildType);
		final String paycode = mPaycode;
		Log.d(TAG, productId + "支付代码:" + mPaycode);
		Runnable runnable = null;
		try {
			// The SDK pay call is posted to the UI thread. It takes the pay code of this call,
			// even when a later doPay has run before it.
			runnable = new Runnable() {

				@Override
				public void run() {

					// Price, name and description are read when the runnable runs, so the price
					// follows mCheat at that moment, not at the time doPay was called.
					Ourpalm_Entry.getInstance(IAPInterface.this).Ourpalm_Pay(
							paycode, getPriceCent(productId), "1",
							getName(productId), "1", getDes(productId), "", "",
							new Ourpalm_PaymentCallBack() {

								@Override
								public void Ourpalm_PaymentSuccess(
										int errorCode,String temp, String newTokenId) {
									Log.d(TAG, "通知unity购买成功+" + newTokenId);
									Log.d(TAG,"Ourpalm_Paymentsuccess, code = " +errorCode + " ,ssid = " + temp + " ,pbid = " + newTokenId);
									if (!isCanBuy()) {
										UnityPlayer.UnitySendMessage(
												"RecMsg",
												"purchaseSucceeded",
												newTokenId);
									}
								}

								@Override
								public void Ourpalm_PaymentFail(int errorCode, String temp,
										String newTokenId) {

									Log.d(TAG,errorCode + "通知unity购买失败+" + newTokenId);
									if (!isCanBuy()) {
										UnityPlayer.UnitySendMessage("RecMsg","purchaseFailed", errorCode+ "");
									}
								}

								@Override
								public void Ourpalm_OrderSuccess(int errorCode,
										String arg1, String newTokenId) {
										

								}
							}, "1", "1");

				}
			};

			runOnUiThread(runnable);

		} catch (Exception e) {

			// This catch covers only building and posting the runnable. Exceptions thrown inside
			// run happen later on the UI thread and are not caught here.
			Log.d(TAG, e.toString());
		}

	}
	
	/**
	 * Posts the gift exchange to the UI thread the same way doPay does; results go to the inner
	 * gift callback class.
	 */
	public void doNewPlayerGift(final String type ,final String uid) {
		Log.e("unity", "支付代码:" + type);
		Runnable runnable = null;
		try {
			runnable = new Runnable() {

				@Override
				public void run() {

					Ourpalm_Entry.getInstance(IAPInterface.this).Ourpalm_GiftExchange(type,uid,"",new Ourpalm_GiftExchangeCallBack());

				}
			};

			runOnUiThread(runnable);

		} catch (Exception e) {	Log.d("unity", e.toString());}
	}

	public String getPrice(String productId) {
		return mIAPIdentifier.getItemPrice(productId);
	}

	public String getPriceCent(String productId) {
		return mIAPIdentifier.getItemPriceCent(productId, mCheat);
	}

	public String getName(String productId) {
		return mIAPIdentifier.getItemName(productId);
	}

	public String getDes(String productId) {
		return mIAPIdentifier.getItemDes(productId);
	}

	// 获取渠道名
	public String getChannelName() {
		// Reads the channelName value from the SDK configuration.
		return Ourpalm_Statics.get_cfg_value("channelName");
	}

	/**
	 * Creates the dialog once and reuses it after that; show is skipped if the dialog is already
	 * visible.
	 */
	private void showProgressDialog() {
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(mContext);
			mProgressDialog.setIndeterminate(true);
			mProgressDialog.setMessage("请稍后...");
		}
		if (!mProgressDialog.isShowing()) {
			mProgressDialog.show();
		}
	}

	/**
	 * Does nothing when no dialog was created or it is already hidden.
	 */
	public void dismissProgressDialog() {
		if (mProgressDialog != null) {
			if (mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
		}
	}

	public void showDebugToast(String content) {
		Toast.makeText(mContext, content, Toast.LENGTH_LONG).show();
	}

	/**
	 * Returns true only when the SDK's enabled-interface JSON has UserCenter set to "Enabled". A
	 * parse error or a missing key is caught and gives false.
	 */
	public boolean ShowMoreGame() {
		
	String enable = Ourpalm_Entry.getInstance(this)
			.Ourpalm_GetEnableInterface();
		Log.d("info", "enable == " + enable);

	JSONObject json = null;
	boolean userCenter = false;
	try {
		json = new JSONObject(enable);
		userCenter = "Enabled".equals(json.getString("UserCenter"));
	} catch (JSONException e) {
		e.printStackTrace();
	}
	
	return userCenter;
	}

	public void viewMoreGame() {
			Ourpalm_Entry.getInstance(IAPInterface.this).Ourpalm_GoCenter();
	
	}

	/**
	 * 判断渠道是否支持背景音乐
	 */
	public boolean ourpalmEnableMusic() {
		return Ourpalm_Entry.getInstance(IAPInterface.this)
				.Ourpalm_EnableMusic();
	}

	/**
	 * 渠道所需功能
	 */
	public String ourpalmEnableInterfaces() {
		String enableInterfaces = Ourpalm_Entry.getInstance(IAPInterface.this)
				.Ourpalm_GetEnableInterface();
		Log.d(TAG, "ourpalm need interface: " + enableInterfaces);
		return enableInterfaces;

	}

	/**
	 * 退出游戏
	 */
	public void ourpalmQuit() {
		// Passes true to the SDK exit call. If the SDK then calls the listener's exit callback,
		// the listener set in init finishes this activity.
		Ourpalm_Entry.getInstance(IAPInterface.this).Ourpalm_ExitGame(true);
	}

	public void ourpalmMoreGame() {
		Ourpalm_Entry.getInstance(IAPInterface.this)
				.Ourpalm_GoCenter();
	}

	@Override
	protected void onPause() {
		// Each lifecycle override calls super first and then forwards the same event to the
		// payment SDK, and pause, resume and new intents to the notification hooks.
		super.onPause();
		UMGameAgent.onPause(mContext);
		Ourpalm_Entry.getInstance(IAPInterface.this).Ourpalm_onPause();
		MainActivity.onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Ourpalm_Entry.getInstance(IAPInterface.this).Ourpalm_onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		UMGameAgent.onResume(mContext);
		Ourpalm_Entry.getInstance(IAPInterface.this).Ourpalm_onResume();
		MainActivity.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
		Ourpalm_Entry.getInstance(IAPInterface.this).Ourpalm_onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		Ourpalm_Entry.getInstance(IAPInterface.this).Ourpalm_onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Ourpalm_Entry.getInstance(IAPInterface.this).Ourpalm_onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Ourpalm_Entry.getInstance(IAPInterface.this).Ourpalm_onActivityResult(
				requestCode, resultCode, data);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Ourpalm_Entry.getInstance(IAPInterface.this)
				.Ourpalm_onConfigurationChanged(newConfig);
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Ourpalm_Entry.getInstance(IAPInterface.this).Ourpalm_onNewIntent(
				intent);
		MainActivity.onNewIntent(intent);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Ourpalm_Entry.getInstance(IAPInterface.this)
				.Ourpalm_onSaveInstanceState(outState);
	}

}
