/*
 * Tests the gcm plugin's registration, unregistration, topics and push notifications under
 * Robolectric. Results reach Unity as "PushObj.<method>: <text>", some only after the main looper
 * runs, so awaitUnity polls until a given count has arrived. start() resets the callback name,
 * sender id and language that gcm holds between tests.
 */
package com.norralia.gcmsimple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.gcm.GcmPubSub;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;
import com.unity3d.player.UnityPlayerProxyActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GcmTest {

	private Activity activity;

	@Before
	public void start() {
		UnityPlayer.messages.clear();
		activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
		gcm.setCallbackObjName("PushObj");
		gcm.setSenderId("1234");
		gcm.setLang(null);
	}

	/** Runs the main looper until Unity holds count messages, then takes them. */
	private static String[] awaitUnity(int count) throws InterruptedException {
		// After at most 500 passes of 10 ms, it returns what has come even if that is fewer than
		// count, so a caller's later index can throw.
		for (int i = 0; i < 500 && UnityPlayer.messages.size() < count; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		String[] messages = UnityPlayer.messages.toArray(new String[0]);
		// Clearing here means each call sees only messages that arrived after the previous one.
		UnityPlayer.messages.clear();
		return messages;
	}

	private String regist() throws InterruptedException {
		gcm.regist(activity);
		String[] messages = awaitUnity(2);
		// Registration reports the device-id message first, then the token.
		assertTrue(messages[0].startsWith("PushObj.android_res: register deviceId: "));
		assertTrue(messages[1].startsWith("PushObj.token_res: "));
		// For example, "PushObj.token_res: abc" gives "abc".
		return messages[1].substring("PushObj.token_res: ".length());
	}

	@Test
	public void registGivesTheSendersToken() throws Exception {
		gcm.setCallbackObjName("Push");
		// call() registers just as regist() does, giving the same two messages under the name set
		// above.
		gcm.call(activity);
		String[] messages = awaitUnity(2);
		// InstanceID keeps one token per sender and scope, so asking again for sender 1234 gives
		// the token the plugin received.
		String token = InstanceID.getInstance(activity).getToken("1234", GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
		assertEquals("Push.token_res: " + token, messages[1]);
		gcm.setSenderId("");
		gcm.regist(activity);
		// An empty sender makes getToken throw INVALID_SENDER, which the plugin forwards as
		// token_res_fail in the second message.
		assertEquals("Push.token_res_fail: INVALID_SENDER", awaitUnity(2)[1]);
	}

	@Test
	public void unregistDeletesTheInstanceId() throws Exception {
		String token = regist();
		gcm.unregist(activity);
		// Unregistration reports an empty untoken_res, then the device message.
		assertEquals(Arrays.asList("PushObj.untoken_res: ", "PushObj.android_res: unregistered deviceId."),
				Arrays.asList(awaitUnity(2)));
		// Deleting the instance id cleared the stored tokens, so registering again issues a new
		// one.
		assertNotEquals(token, regist());
	}

	@Test
	public void topicsAreSubscribedAndUnsubscribed() throws Exception {
		String token = regist();
		// Each call reports its android_res message at once; the four results follow after all of
		// those, in call order.
		gcm.RegistTopic(activity, token, "news");
		gcm.UnRegistTopic(activity, token, "news");
		// The space fails the topic pattern. The error text shows that the plugin prefixes
		// /topics/ to the name.
		gcm.RegistTopic(activity, token, "bad topic");
		// news was already unsubscribed, so this fails with NOT_SUBSCRIBED.
		gcm.UnRegistTopic(activity, token, "news");
		assertEquals(Arrays.asList("PushObj.android_res: register topicname: news",
				"PushObj.android_res: unregister topicname: news",
				"PushObj.android_res: register topicname: bad topic",
				"PushObj.android_res: unregister topicname: news",
				"PushObj.topic_res: news", "PushObj.untopic_res: news",
				"PushObj.topic_res_fail: Invalid topic name: /topics/bad topic",
				"PushObj.untopic_res_fail: NOT_SUBSCRIBED: /topics/news"), Arrays.asList(awaitUnity(8)));
	}

	/**
	 * Delivers one push to MyGcm_ListenerService as a RECEIVE intent and returns the notification
	 * posted with id 0, or null if none was posted. cancelAll then removes it so the next push
	 * starts from none.
	 */
	private Notification push(String from, Bundle data) {
		Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtras(data).putExtra("from", from);
		Robolectric.buildService(MyGcm_ListenerService.class, intent).create().startCommand(0, 1);
		NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(manager).getNotification(0);
		manager.cancelAll();
		return notification;
	}

	@Test
	public void pushOfTheLanguageIsShown() {
		gcm.setLang("ko");
		Bundle noti = new Bundle();
		noti.putString("title", "Event");
		noti.putString("body", "Gems for all");
		Bundle data = new Bundle();
		data.putBundle("notification", noti);
		// With language ko, a push to an en_ topic posts nothing, while the ko_ topic is shown
		// with the nested bundle's title and body.
		assertNull(push("/topics/en_news", data));
		Notification notification = push("/topics/ko_news", data);
		assertEquals("Event", shadowOf(notification).getContentTitle());
		assertEquals("Gems for all", shadowOf(notification).getContentText());
		// The notification has an icon, and its tap intent opens UnityPlayerProxyActivity.
		assertTrue(notification.icon != 0);
		assertEquals(UnityPlayerProxyActivity.class.getName(),
				shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void pushWithFlatKeysIsShown() {
		gcm.setLang("ko");
		Bundle data = new Bundle();
		data.putString("gcm.notification.title", "Hello");
		data.putString("gcm.notification.body", "Welcome back");
		// Sent from the plain sender id rather than a topic, with flat gcm.notification keys
		// instead of a nested bundle, the push is still shown.
		Notification notification = push("1234", data);
		assertEquals("Hello", shadowOf(notification).getContentTitle());
		assertEquals("Welcome back", shadowOf(notification).getContentText());
	}

	@Test
	public void regIntentServiceSubscribesItsTokenToGlobal() throws Exception {
		// handleIntent runs the service's work once on the test thread.
		Robolectric.buildIntentService(Reg_IntentService.class, new Intent()).create().handleIntent();
		String token = InstanceID.getInstance(activity).getToken("YOUR_GCM_SENDER_ID", GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
		// There is no assertion: unsubscribe throws unless the token was issued and subscribed to
		// /topics/global, so the test passes only if the service subscribed that sender's token.
		GcmPubSub.getInstance(activity).unsubscribe(token, "/topics/global");
	}
}
