/*
 * Calls the Kakao, GCM and IAP plugins in one run and prints Unity's messages. It asserts nothing,
 * so a changed plugin shows up as changed output rather than a failure.
 */
package com.galvalor.weareheros;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.galvalor.kakaoplugin.KakaoMainActivity;
import com.norralia.gcmsimple.gcm;
import com.skplanet.iap.unity.IapManager;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Plays the Unity scripts' part: Android starts KakaoMainActivity, the scripts call each plugin,
 * and every message that Unity receives is printed. Run: mvn -q test -Dtest=UnityHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

	@Test
	public void run() throws Exception {
		KakaoMainActivity activity = Robolectric.buildActivity(KakaoMainActivity.class).setup().get();

		activity.initKakao();
		activity.login();
		// KakaoTalk signs the user in.
		Intent login = shadowOf(activity).getNextStartedActivityForResult().intent;
		// The answer carries user 1001, so requestMe then reports that id.
		shadowOf(activity).receiveResult(login, Activity.RESULT_OK,
				new Intent().putExtra("access_token", "example-token").putExtra("user_id", 1001L));
		activity.requestMe();

		gcm.setSenderId("example-sender");
		gcm.regist(activity);

		IapManager iap = new IapManager(activity, "EXAMPLE_APP");
		iap.InitPlugin(true);
		iap.PaymentRequest("EXAMPLE_APP", "GEM_100", "100 gems", "T1");
		iap.CommandRequest("EXAMPLE_APP", "GEM_100", "request_purchase_history", 0);

		// Each pass sleeps 10 ms and runs the main looper's queued tasks. The loop stops once nine
		// messages have arrived, or after 500 passes (about five seconds), and then prints
		// whatever came.
		for (int i = 0; i < 500 && UnityPlayer.messages.size() < 9; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		for (String message : UnityPlayer.messages) {
			System.out.println("Unity got " + message);
		}
	}
}
