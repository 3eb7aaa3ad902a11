// Stand-in for the payment channel SDK's callback type: the methods that IAPInterface implements.
package ourpalm.android.callback;

public interface Ourpalm_PaymentCallBack {
	void Ourpalm_PaymentSuccess(int errorCode, String ssid, String orderId);

	void Ourpalm_PaymentFail(int errorCode, String ssid, String orderId);

	void Ourpalm_OrderSuccess(int errorCode, String ssid, String orderId);
}
