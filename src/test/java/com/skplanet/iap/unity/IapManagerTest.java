/*
 * Tests IapManager, where IapPlugin's static paying switch decides whether a payment goes through.
 * Each test starts from a manager for APP1 whose InitPlugin(true) succeeded. Results reach Unity
 * as "OneStoreIapManager.<method>: <text>", some only after the main looper runs; json() reads the
 * JSON part of such a message.
 */
package com.skplanet.iap.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.skplanet.dodo.IapPlugin;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class IapManagerTest {

	private Activity activity;
	private IapManager manager;

	@Before
	public void start() {
		UnityPlayer.messages.clear();
		// The flag is static, so it is reset; while it is false, a payment request fails.
		IapPlugin.setPaying(false);
		activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
		manager = new IapManager(activity, "APP1");
		assertTrue(manager.InitPlugin(true));
	}

	private void assertUnityGot(String... messages) {
		// Runs callbacks posted to the main looper before comparing, so delayed results are
		// counted.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList(messages), UnityPlayer.messages);
		UnityPlayer.messages.clear();
	}

	private static JsonObject json(String message) {
		// Parses what follows the first ": ". For example, 'X.Y: {"a":1}' gives {"a":1}.
		return JsonParser.parseString(message.substring(message.indexOf(": ") + 2)).getAsJsonObject();
	}

	@Test
	public void initPluginNeedsAnAppId() {
		assertFalse(new IapManager(activity, null).InitPlugin(true));
		assertTrue(new IapManager(activity, "APP1").InitPlugin(false));
		// Index 0 is the log from InitPlugin(true) in start(). The null app id fails without
		// logging, so index 1 is the release-mode log.
		assertEquals("plugin made in development mode", ShadowLog.getLogsForTag("IapPlugin").get(0).msg);
		assertEquals("plugin made in release mode", ShadowLog.getLogsForTag("IapPlugin").get(1).msg);
	}

	@Test
	public void unpaidPaymentFails() {
		manager.PaymentRequest("APP1", "P1", "Gem", "T1");
		assertUnityGot("OneStoreIapManager.PurchaseFail: Failed to request to purchase a item");
	}

	@Test
	public void paidPaymentCompletesAndIsHeld() {
		IapPlugin.setPaying(true);
		manager.PaymentRequest("OTHER", "P1", "Gem", "T1");
		shadowOf(Looper.getMainLooper()).idle();
		JsonObject complete = json(UnityPlayer.messages.remove(0));
		// The call passed OTHER, yet the completion carries APP1, the app id the manager was built
		// with.
		assertEquals("APP1", complete.get("appid").getAsString());
		// The txid is read from the completion rather than assumed to be T1, and the purchase
		// history must then list it.
		String txid = complete.get("txid").getAsString();
		assertFalse(complete.get("signdata").getAsString().isEmpty());

		manager.CommandRequest("OTHER", "P1", "request_purchase_history", 0);
		shadowOf(Looper.getMainLooper()).idle();
		JsonObject held = json(UnityPlayer.messages.remove(0)).getAsJsonObject("result")
				.getAsJsonArray("product").get(0).getAsJsonObject();
		assertEquals(txid, held.get("txid").getAsString());
		// Nothing may follow the two messages taken above.
		assertUnityGot();
	}

	@Test
	public void paymentErrorsAndRefusalsFail() {
		manager.PaymentRequest("APP1", "", "Gem", "T1");
		shadowOf(Looper.getMainLooper()).idle();
		JsonObject error = json(UnityPlayer.messages.remove(0));
		// An empty product id yields an error JSON with errcode 9001, a request id and a message.
		assertEquals("9001", error.get("errcode").getAsString());
		assertTrue(error.has("reqid") && error.has("errmsg"));
		manager.PaymentRequest("APP1", "P1", null, "T1");
		// A null product name gives the plain PurchaseFail text instead of an error JSON.
		assertUnityGot("OneStoreIapManager.PurchaseFail: Payment request was failure.");
	}

	@Test
	public void commandErrorsAndRefusalsFail() {
		manager.CommandRequest("APP1", "", "request_purchase_history", 0);
		manager.CommandRequest("APP1", "P1", null, 0);
		shadowOf(Looper.getMainLooper()).idle();
		// The first message is the onError report for the empty pid, whose identifier is REQ
		// followed by digits; the remaining one is the refusal for the null method.
		assertTrue(UnityPlayer.messages.remove(0).matches("OneStoreIapManager.CommandFail: onError\\(\\) identifier:REQ\\d+ "
				+ "code:9001 msg:app id or product id missing"));
		assertUnityGot("OneStoreIapManager.CommandFail: Query request was failure.");
	}

	@Test
	public void receiptVerifyCompletesThePurchase() {
		manager.requestReceiptVerify("APP1", "TX9", "receipt");
		// Verifying a receipt reports a completed purchase whose signdata is the receipt itself.
		assertUnityGot("OneStoreIapManager.PurchaseComplete: {\"appid\":\"APP1\",\"txid\":\"TX9\",\"signdata\":\"receipt\"}");
	}
}
