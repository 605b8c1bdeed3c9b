/*
 * Packs a purchase's app id, product id, name, transaction id and bpInfo into a JSON object
 * string, one property each.
 */
package com.skplanet.iap.unity;

import com.google.gson.JsonObject;

/**
 * Builds the JSON payment request that IapPlugin.sendPaymentRequest takes.
 */
public class PaymentRequestUtil {

	public String makePaymentRequest(String appid, String pid, String pname,
			String txid, String bpInfo) {
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("appid", appid);
		jsonObject.addProperty("pid", pid);
		jsonObject.addProperty("pname", pname);
		jsonObject.addProperty("txid", txid);
		// The key is lowercase "bpinfo" even though the parameter is bpInfo, so readers of the
		// JSON must use that spelling.
		jsonObject.addProperty("bpinfo", bpInfo);
		return jsonObject.toString();
	}
}
