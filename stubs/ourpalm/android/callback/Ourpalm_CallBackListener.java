// Stand-in for the payment channel SDK's callback type: the methods that IAPInterface implements.
package ourpalm.android.callback;

public interface Ourpalm_CallBackListener {
	void Ourpalm_InitSuccess();

	void Ourpalm_InitFail(int errorCode);

	void Ourpalm_LoginSuccess(String tokenId, String gameLogicDatas);

	void Ourpalm_LoginFail(int errorCode);

	void Ourpalm_LogoutSuccess();

	void Ourpalm_LogoutFail(int errorCode);

	void Ourpalm_SwitchingAccount(boolean success, String oldTokenId, String newTokenId);

	void Ourpalm_ExitGame();
}
