/*
 * Bridges Unity calls to an in-app purchase plugin. Each request is built into a parameter string
 * by a helper and sent to the plugin on the UI thread. The result comes back as a numbered message
 * to a RequestHandler on the main looper, which forwards it to Unity. PaymentRequest and
 * CommandRequest both dereference mPlugin, so InitPlugin must have run and its queued runnable
 * must have finished first. A payment answered with result code "0000" continues into
 * requestReceiptVerify, which hands the receipt to Unity as JSON.
 */
package com.skplanet.iap.unity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.google.gson.JsonObject;
import com.skplanet.dev.guide.helper.ConverterFactory;
import com.skplanet.dev.guide.pdu.Response;
import com.skplanet.dodo.IapPlugin;
import com.skplanet.dodo.IapResponse;

public class IapManager implements IapUnityInterface {

	/**
	 * Stays null until the runnable queued by InitPlugin runs; after that the same plugin serves
	 * every request.
	 */
	private IapPlugin mPlugin = null;
	private Activity mActivity = null;
	/**
	 * Static, so it is shared by all instances and the last InitPlugin call sets it.
	 */
	private static boolean IS_DEBUG;
	private String appId = null;
	/**
	 * Static so the anonymous runnables can read it later on the UI thread; each new request
	 * overwrites the previous value.
	 */
	private static String paymentParam;
	private static String queryParam;
	private CommandRequestUtil mCommandRequestUtil;
	private PaymentRequestUtil mPaymentRequestUtil;
	private Handler requestHandler = null;

	public IapManager(Activity activity, String appId) {
		mCommandRequestUtil = new CommandRequestUtil();
		mPaymentRequestUtil = new PaymentRequestUtil();

		mActivity = activity;
		// Bound to the main looper, so messages posted from plugin callbacks on any thread are
		// handled on the main thread.
		requestHandler = new RequestHandler(activity.getMainLooper());
		this.appId = appId;
	}

	@Override
	public boolean InitPlugin(boolean _IS_DEBUG) {
		// Fails without creating anything when the constructor received a null activity or appId.
		if (appId == null || mActivity == null) {
			return false;
		} else {
			IS_DEBUG = _IS_DEBUG;
			// The plugin is created only once; a later call updates IS_DEBUG but does not change
			// the mode of the existing plugin.
			if (mPlugin == null) {

				// Creation is only queued here, so true can be returned before mPlugin is
				// assigned.
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						String mode = null;
						if (IS_DEBUG)
							mode = "development";
						else
							mode = "release";

						mPlugin = IapPlugin.getPlugin(mActivity, mode);
					}
				});
			}
			return true;
		}
	}

	@Override
	public void PaymentRequest(String appid, String pid, String pname,
			String txid) {

		paymentParam = mPaymentRequestUtil.makePaymentRequest(appid, pid,
				pname, txid, "");

		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Bundle req = mPlugin
						.sendPaymentRequest(
								paymentParam,
								new IapPlugin.RequestCallback() {
									@Override
									public void onResponse(IapResponse data) {
										// Null or empty content skips parsing and falls to the
										// else branch, which reports code 101.
										if (data != null
												&& data.getContentLength() > 0) {

											Response response = ConverterFactory
													.getConverter().fromJson(
															data.getContentToString());
											// A null result means the body could not be converted
											// into a Response; it is reported as code 101, which
											// Unity receives as PurchaseFail.
											if (response == null) {

												requestHandler
														.obtainMessage(
																101,
																"onResponse() invalid response data")
														.sendToTarget();
											} else {

												// Any result code other than "0000" counts as a
												// failed purchase.
												if (!response.result.code
														.equals("0000")) {
													requestHandler
															.obtainMessage(
																	101,
																	"Failed to request to purchase a item")
															.sendToTarget();
												} else {
													requestHandler
															.obtainMessage(
																	100,
																	"Payment request success!!");

													// Uses the appId field from the constructor, not the
													// appid argument of PaymentRequest.
													requestReceiptVerify(
															appId,
															response.result.txid,
															response.result.receipt);
												}
											}
										} else {

											requestHandler
													.obtainMessage(
															101,
															"onResponse() response data is null")
													.sendToTarget();
										}
									}

									@Override
									public void onError(String reqid,
											String errcode, String errmsg) {
										// For example, reqid "r1", errcode "e2" and errmsg "m3"
										// become {"reqid":"r1","errcode":"e2","errmsg":"m3"}, sent
										// as code 101.
										JsonObject jsonObject = new JsonObject();
										jsonObject.addProperty("reqid", reqid);
										jsonObject.addProperty("errcode",
												errcode);
										jsonObject.addProperty("errmsg", errmsg);
										requestHandler.obtainMessage(101,
												jsonObject.toString())
												.sendToTarget();

									}
								});

				// A null Bundle means the plugin did not accept the request; code 0 is also
				// delivered as PurchaseFail.
				if (req == null) {
					requestHandler.obtainMessage(0,
							"Payment request was failure.").sendToTarget();
					return;
				}

				// A Bundle without a non-empty "req.id" is reported the same way as a null Bundle.
				String requestId = req.getString("req.id");
				if (requestId == null || requestId.length() == 0) {
					requestHandler.obtainMessage(0,
							"Payment request was failure.").sendToTarget();
				}
			}

		});
	}

	@Override
	public void CommandRequest(String appid, String pid, String method,
			int record) {
		queryParam = mCommandRequestUtil.makeCommandRequest(appid, pid, method,
				record);

		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Bundle req = mPlugin
						.sendCommandRequest(
								queryParam,
								new IapPlugin.RequestCallback() {
									@Override
									public void onResponse(IapResponse data) {
										// Content is forwarded unparsed as code 200
										// (CommandComplete); empty content sends nothing.
										if (data != null
												&& data.getContentLength() != 0) {

											requestHandler
													.obtainMessage(
															200,
															data.getContentToString())
													.sendToTarget();
										}
									}

									@Override
									public void onError(String identifier,
											String code, String msg) {

										// The error details are joined into one text string and
										// sent as code 201 (CommandFail).
										requestHandler
												.obtainMessage(
														201,
														"onError() identifier:"
																+ identifier
																+ " code:"
																+ code
																+ " msg:" + msg)
												.sendToTarget();
									}

								});

				// Codes 1 and 201 both reach Unity as CommandFail, from an immediate rejection or
				// from the callback.
				if (req == null) {
					requestHandler.obtainMessage(1,
							"Query request was failure.").sendToTarget();
					return;
				}

				String id = req.getString("req.id");
				if (id == null || id.length() == 0) {
					requestHandler.obtainMessage(1,
							"Query request was failure.").sendToTarget();
				}
			}
		});
	}

	/**
	 * Sends no network request itself: it packs appid, txid and the receipt (as signdata) into
	 * JSON and posts code 300, which Unity receives as PurchaseComplete.
	 */
	@Override
	public void requestReceiptVerify(String appId, String txid, String receipt) {
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("appid", appId);
		jsonObject.addProperty("txid", txid);
		jsonObject.addProperty("signdata", receipt);
		requestHandler.obtainMessage(300, jsonObject.toString()).sendToTarget();
	}
}
