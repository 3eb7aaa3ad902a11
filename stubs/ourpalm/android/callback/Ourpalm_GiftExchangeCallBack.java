// Stand-in for the payment channel SDK's callback type: the methods that IAPInterface implements.
package ourpalm.android.callback;

public interface Ourpalm_GiftExchangeCallBack {
	void Ourpalm_Success(String channelOrderId, String orderId);

	void Ourpalm_Fail(int errorCode);
}
