/*
 * Turns IapManager's numbered messages into calls on one Unity game object. Each code picks a
 * callback name and passes msg.obj, cast to String, as its argument. Codes 0 and 101 map to
 * PurchaseFail, 1 and 201 to CommandFail, 200 to CommandComplete, and 300 to PurchaseComplete.
 */
package com.skplanet.iap.unity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.unity3d.player.UnityPlayer;

public class RequestHandler extends Handler {

	public RequestHandler(Looper looper) {
		super(looper);
	}

	@Override
	public void handleMessage(Message msg) {
		// A code with no case here, such as 100, is dropped without any call to Unity.
		switch (msg.what) {
		case 0:
			UnityPlayer.UnitySendMessage("OneStoreIapManager", "PurchaseFail",
					(String) msg.obj);
			break;
		case 1:
			UnityPlayer.UnitySendMessage("OneStoreIapManager", "CommandFail",
					(String) msg.obj);
			break;
		case 101:
			UnityPlayer.UnitySendMessage("OneStoreIapManager", "PurchaseFail",
					(String) msg.obj);
			break;
		case 200:
			UnityPlayer.UnitySendMessage("OneStoreIapManager",
					"CommandComplete", (String) msg.obj);
			break;
		case 201:
			UnityPlayer.UnitySendMessage("OneStoreIapManager", "CommandFail",
					(String) msg.obj);
			break;
		case 300:
			UnityPlayer.UnitySendMessage("OneStoreIapManager",
					"PurchaseComplete", (String) msg.obj);
			break;
		}
	}
}
