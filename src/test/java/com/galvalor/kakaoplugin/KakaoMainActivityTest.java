/*
 * Drives KakaoMainActivity under Robolectric and checks the exact sequence of messages it sends to
 * Unity. signIn() runs init, login and a successful KakaoTalk answer, so later steps begin from an
 * opened session. Logins and sign-ups are kept in SharedPreferences, while UnityPlayer.messages
 * and GameAPI.appLinkDeclined are static.
 */
package com.galvalor.kakaoplugin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.kakao.auth.Session;
import com.kakao.game.GameAPI;
import com.kakao.util.helper.SystemInfo;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class KakaoMainActivityTest {

	private static final String SIGNED_IN = "kakaoReceiver.kakaoLoginSuccess: token-1";

	private ActivityController<KakaoMainActivity> controller;
	private KakaoMainActivity activity;

	@Before
	public void start() {
		// Both values are static, so without this reset, messages or a declined app link from an
		// earlier test would carry into this one.
		UnityPlayer.messages.clear();
		GameAPI.appLinkDeclined = false;
		// setup() takes the activity through create, start and resume before any test step.
		controller = Robolectric.buildActivity(KakaoMainActivity.class).setup();
		activity = controller.get();
	}

	/**
	 * Compares the whole list in order, so an extra or missing message fails, then empties it.
	 * Called with no arguments, it asserts that nothing arrived.
	 */
	private void assertUnityGot(String... messages) {
		assertEquals(Arrays.asList(messages), UnityPlayer.messages);
		UnityPlayer.messages.clear();
	}

	private static String header() {
		return "kakaoReceiver.kakaoKAHeader: " + SystemInfo.getKAHeader();
	}

	/** KakaoTalk's login activity answers, as Android delivers it. */
	private void kakaoTalkAnswers(int resultCode, Intent data) {
		// login() starts KakaoTalk's login for a result. This takes that recorded intent, and
		// receiveResult hands the answer back through onActivityResult with the request code it
		// was started with.
		Intent login = shadowOf(activity).getNextStartedActivityForResult().intent;
		shadowOf(activity).receiveResult(login, resultCode, data);
	}

	private void signIn() {
		activity.initKakao();
		activity.login();
		// The user id must be a long extra, since the session reads it with getLongExtra.
		kakaoTalkAnswers(Activity.RESULT_OK, new Intent().putExtra("access_token", "token-1").putExtra("user_id", 42L));
		// With no kept login, init first reports -99998. The successful answer then yields the KA
		// header, followed by the login success carrying the token.
		assertUnityGot("kakaoReceiver.initKakaoComplete: Init Complete",
				"kakaoReceiver.kakaoSessionClosed: -99998|Session Is NOT Valid", header(), SIGNED_IN);
	}

	@Test
	public void initKeepsTheSessionOfAnEarlierLogin() {
		signIn();
		controller.destroy();
		// No KakaoTalk answer is given to this new activity, so the signed-in message can only
		// come from the login that the first activity kept.
		activity = Robolectric.buildActivity(KakaoMainActivity.class).setup().get();
		activity.initKakao();
		assertUnityGot("kakaoReceiver.initKakaoComplete: Init Complete", header(), SIGNED_IN);
	}

	@Test
	public void cancelledLoginClosesTheSession() {
		activity.initKakao();
		// Drops init's messages so only the login outcome is checked.
		UnityPlayer.messages.clear();
		activity.login();
		kakaoTalkAnswers(Activity.RESULT_CANCELED, null);
		// A failed open is reported as -99999 with the exception text, unlike -99998 for no kept
		// session.
		assertUnityGot("kakaoReceiver.kakaoSessionClosed: -99999|SessionOpenFailed:KakaoTalk login was cancelled");
	}

	@Test
	public void foreignResultsPassAndDestroyedActivityHearsNoMore() {
		activity.initKakao();
		UnityPlayer.messages.clear();
		Intent other = new Intent("other");
		// Request code 7 is not the session's, so the result must pass without any Unity message.
		activity.startActivityForResult(other, 7);
		shadowOf(activity).receiveResult(other, Activity.RESULT_OK, new Intent());
		controller.destroy();
		// This is sent straight to the session after destroy; no message means the destroyed
		// activity no longer listens.
		Session.getCurrentSession().handleActivityResult(Session.REQUEST_CODE, Activity.RESULT_CANCELED, null);
		assertUnityGot();
	}

	@Test
	public void requestMeSignsANewUserUp() {
		signIn();
		// The signed-in user never signed up, so requestMe signs them up and reports success with
		// id 42.
		activity.requestMe();
		assertUnityGot("kakaoReceiver.kakaoRequestMeSuccess: 42");
		assertEquals(42, activity.getUserProfile().getId());
	}

	@Test
	public void declinedAppLinkFailsRequestMeAndSignUp() {
		signIn();
		GameAPI.appLinkDeclined = true;
		activity.requestMe();
		activity.requestSignUp();
		// requestMe and requestSignUp both report the same -99910 failure.
		assertUnityGot("kakaoReceiver.kakaoRequestMeFailed: -99910|앱 링크에 동의하지 않아 실패하였습니다.",
				"kakaoReceiver.kakaoRequestMeFailed: -99910|앱 링크에 동의하지 않아 실패하였습니다.");
	}

	@Test
	public void closedSessionIsReported() {
		activity.initKakao();
		UnityPlayer.messages.clear();
		// Without a login the session stays closed, so each call gets -401: requestMe and
		// requestSignUp report it as kakaoSessionClosed, and unlink reports it as its own result.
		activity.requestMe();
		activity.requestSignUp();
		activity.unlink();
		assertUnityGot("kakaoReceiver.kakaoSessionClosed: -401|session is closed",
				"kakaoReceiver.kakaoSessionClosed: -401|session is closed",
				"kakaoReceiver.kakaoUnlinkResult: -401|session is closed");
	}

	@Test
	public void requestSignUpAnswersTheUser() {
		signIn();
		activity.requestSignUp();
		assertUnityGot("kakaoReceiver.kakaoRequestMeSuccess: 42");
	}

	@Test
	public void logoutForgetsTheSession() {
		signIn();
		activity.logout();
		activity.initKakao();
		// Logout success carries an empty message; the next init finds no kept login.
		assertUnityGot("kakaoReceiver.kakaoLogoutSuccess: ", "kakaoReceiver.initKakaoComplete: Init Complete",
				"kakaoReceiver.kakaoSessionClosed: -99998|Session Is NOT Valid");
	}

	@Test
	public void unlinkNeedsASignUp() {
		signIn();
		// Unlink before any sign-up is refused with -99900; after requestSignUp, the second unlink
		// succeeds with code 0.
		activity.unlink();
		activity.requestSignUp();
		activity.unlink();
		assertUnityGot("kakaoReceiver.kakaoUnlinkResult: -99900|이미 앱연결이 해제되어 있습니다.",
				"kakaoReceiver.kakaoRequestMeSuccess: 42",
				"kakaoReceiver.kakaoUnlinkResult: 0|앱연결이 정상적으로 해제되있습니다.");
	}
}
