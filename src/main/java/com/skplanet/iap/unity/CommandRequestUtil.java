/*
 * Packs a query's app id, product id, method and record number into a JSON object string. For
 * example, ("A", "P", "request_purchase_history", 0) gives
 * {"appid":"A","pid":"P","method":"request_purchase_history","record":0}.
 */
package com.skplanet.iap.unity;

import com.google.gson.JsonObject;

/**
 * Builds the JSON command request that IapPlugin.sendCommandRequest takes.
 */
public class CommandRequestUtil {

	public String makeCommandRequest(String appid, String pid, String method,
			int record) {
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("appid", appid);
		jsonObject.addProperty("pid", pid);
		jsonObject.addProperty("method", method);
		jsonObject.addProperty("record", record);
		return jsonObject.toString();
	}
}
