/*
 * Declares four entry points: plugin setup with a debug flag, payment, command query and receipt
 * verification.
 */
package com.skplanet.iap.unity;

/**
 * The calls that Unity makes on IapManager.
 */
public interface IapUnityInterface {

	boolean InitPlugin(boolean _IS_DEBUG);

	void PaymentRequest(String appid, String pid, String pname, String txid);

	void CommandRequest(String appid, String pid, String method, int record);

	void requestReceiptVerify(String appId, String txid, String receipt);
}
