// Stand-in for SK planet's IAP plugin (a billing service that can't be had here): it answers every payment unpaid unless a
// test's own call to setPaying makes it pay, and holds the payments it took. Requests are JSON
// objects: a payment with appid, pid, pname and txid, a command with appid, pid and method.
package com.skplanet.dodo;

import android.app.Activity;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class IapPlugin {

    public interface RequestCallback {

        void onResponse(IapResponse data);

        void onError(String reqid, String errcode, String errmsg);
    }

    private static boolean paying = false;
    private static final JsonArray payments = new JsonArray();
    private static int requests = 0;

    private IapPlugin(String mode) {
        Log.d("IapPlugin", "plugin made in " + mode + " mode");
    }

    public static IapPlugin getPlugin(Activity activity, String mode) {
        return new IapPlugin(mode);
    }

    /** For tests only: whether the payments that follow are made. */
    public static void setPaying(boolean paying) {
        IapPlugin.paying = paying;
    }

    /** The request, or null when it is no JSON object holding each key as a string. */
    private static JsonObject read(String json, String... keys) {
        try {
            JsonObject request = JsonParser.parseString(json).getAsJsonObject();
            for (String key : keys) {
                if (!request.has(key) || !request.get(key).isJsonPrimitive()) {
                    return null;
                }
            }
            return request;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static boolean lacksIds(JsonObject request) {
        return request.get("appid").getAsString().isEmpty() || request.get("pid").getAsString().isEmpty();
    }

    /** Answers the callback with the result, or with an error where there is none. */
    private static Bundle answer(String reqId, JsonObject result, RequestCallback callback) {
        if (result == null) {
            callback.onError(reqId, "9001", "app id or product id missing");
        } else {
            JsonObject response = new JsonObject();
            response.add("result", result);
            callback.onResponse(new IapResponse(response.toString()));
        }
        Bundle req = new Bundle();
        req.putString("req.id", reqId);
        return req;
    }

    public Bundle sendPaymentRequest(String json, RequestCallback callback) {
        JsonObject request = read(json, "appid", "pid", "pname", "txid");
        if (request == null) {
            return null;
        }
        String reqId = "REQ" + (++requests);
        if (lacksIds(request)) {
            return answer(reqId, null, callback);
        }
        JsonObject result = new JsonObject();
        if (!paying) {
            result.addProperty("code", "9100");
            result.addProperty("message", "not paid");
        } else {
            String txid = "TX" + requests;
            String payment = request.get("appid").getAsString() + "|" + request.get("pid").getAsString() + "|" + txid;
            result.addProperty("code", "0000");
            result.addProperty("txid", txid);
            result.addProperty("receipt", Base64.encodeToString(payment.getBytes(), Base64.NO_WRAP));
            JsonObject held = request.deepCopy();
            held.addProperty("txid", txid);
            payments.add(held);
        }
        return answer(reqId, result, callback);
    }

    /** Answers with the payments held for the app id and product id. */
    public Bundle sendCommandRequest(String json, RequestCallback callback) {
        JsonObject request = read(json, "appid", "pid", "method");
        if (request == null) {
            return null;
        }
        String reqId = "REQ" + (++requests);
        if (lacksIds(request)) {
            return answer(reqId, null, callback);
        }
        JsonArray product = new JsonArray();
        for (JsonElement payment : payments) {
            JsonObject held = payment.getAsJsonObject();
            if (held.get("appid").equals(request.get("appid")) && held.get("pid").equals(request.get("pid"))) {
                product.add(held);
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("code", "0000");
        result.addProperty("method", request.get("method").getAsString());
        result.add("product", product);
        return answer(reqId, result, callback);
    }
}
