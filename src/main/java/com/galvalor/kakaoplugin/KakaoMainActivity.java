/*
 * Bridges a Unity game to Kakao login and game APIs: Unity calls the public methods here, Kakao
 * answers through callbacks, and each outcome goes to the Unity object kakaoReceiver through
 * UnitySendMessage. The static mActivity is set in onCreate, and the UI-thread posts and static
 * accessors reach the running instance through it, so initKakao must come after onCreate.
 * initKakao sets up the SDK, then openSession registers SessionCallback and tries to reopen a
 * stored session; login starts an interactive sign-in whose result returns through
 * onActivityResult. Failures reach Unity as "code|message", using codes from ErrorResult or the
 * local codes -99900, -99910, -99998 and -99999.
 */
package com.galvalor.kakaoplugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.galvalor.kakaoplugin.common.KakaoSDKAdapter;
import com.galvalor.kakaoplugin.common.log.Logger;
import com.kakao.auth.ApiResponseCallback;
import com.kakao.auth.AuthType;
import com.kakao.auth.ErrorCode;
import com.kakao.auth.ISessionCallback;
import com.kakao.auth.KakaoSDK;
import com.kakao.auth.Session;
import com.kakao.game.GameAPI;
import com.kakao.network.ErrorResult;
import com.kakao.usermgmt.callback.LogoutResponseCallback;
import com.kakao.usermgmt.callback.MeResponseCallback;
import com.kakao.usermgmt.callback.UnLinkResponseCallback;
import com.kakao.usermgmt.response.model.UserProfile;
import com.kakao.util.exception.KakaoException;
import com.kakao.util.helper.SystemInfo;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

public class KakaoMainActivity extends UnityPlayerActivity {
	
	/**
	 * Holds the last created instance and stays null until onCreate runs;
	 * getGlobalApplicationContext throws while it is null.
	 */
	private static KakaoMainActivity mActivity = null;
	/**
	 * Name of the Unity GameObject that receives every message this class sends.
	 */
	private static String unityReceiver = "kakaoReceiver";
	private SessionCallback callback;
	/**
	 * Filled by sendUnityRequestMeSuccess, so getUserProfile returns null until a requestMe has
	 * succeeded.
	 */
	private UserProfile userProfile;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// Kakao sign-in comes back as an activity result; when the session consumes it, the result
		// is not passed on to the Unity activity as well.
		if (Session.getCurrentSession().handleActivityResult(requestCode, resultCode, data)) {
			return;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the callback added in openSession so the session stops calling into a destroyed
		// activity.
		Session.getCurrentSession().removeCallback(callback);
	}
	
	public void initKakao() {
		Logger.d("initKakao called");

		// SDK setup and session opening are posted so they run on the Android main thread,
		// whichever thread Unity calls from.
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Logger.d("initKakao start running");
				KakaoSDK.init(new KakaoSDKAdapter());
				// Unity receives initKakaoComplete before openSession runs, so the session result
				// for a stored login reaches Unity after it.
				UnityPlayer.UnitySendMessage(unityReceiver, "initKakaoComplete", "Init Complete");

				openSession();
			}
		});


	}
	
	public void login() {
		mActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				Logger.d("login start running");
				// Starts an interactive Kakao Talk sign-in; SessionCallback reports the outcome as
				// kakaoLoginSuccess, or as kakaoSessionClosed with -99999.
				Session.getCurrentSession().open(AuthType.KAKAO_TALK, KakaoMainActivity.mActivity);
			}
		});
	}
	
	public void logout() {
		GameAPI.requestLogout(new LogoutResponseCallback() {

			@Override public void onCompleteLogout() {
				// Unity is only told that logout completed; this callback carries no error detail.
				sendUnityLogoutComplete();
			}
		});
	}

	public void unlink() {
		GameAPI.requestUnlink(new UnLinkResponseCallback() {
			@Override public void onSessionClosed(final ErrorResult errorResult) {
				// A closed session during unlink is reported through kakaoUnlinkResult with the
				// server code, not through kakaoSessionClosed.
				sendUnityUnlinkResult(errorResult.getErrorCode(), errorResult.getErrorMessage());
			}

			@Override
			public void onNotSignedUp() {
				// -99900 marks an account with no app link left to remove, while success sends 0,
				// so Unity can split on "|" and test the number.
				sendUnityUnlinkResult(-99900, "이미 앱연결이 해제되어 있습니다.");
			}

			@Override public void onSuccess(final Long userId) {
				sendUnityUnlinkResult(0, "앱연결이 정상적으로 해제되있습니다.");
			}
		});
	}

	public void requestMe() {
		Logger.d("requestMe called.");

		GameAPI.requestMe(new MeResponseCallback() {
			@Override
			public void onFailure(ErrorResult errorResult) {
				String message = "failed to get user info. msg=" + errorResult;
				Logger.d(message);

				ErrorCode result = ErrorCode.valueOf(errorResult.getErrorCode());
				if (result == ErrorCode.CLIENT_ERROR_CODE) {
					sendUnityRequestMeFailed(errorResult.getErrorCode(), errorResult.getErrorMessage());
				} else {
					sendUnityRequestMeFailed(errorResult.getErrorCode(), errorResult.getErrorMessage());
				}
			}

			@Override
			public void onSessionClosed(ErrorResult errorResult) {
				sendUnitySessionClosed(errorResult.getErrorCode(), errorResult.getErrorMessage());
			}

			@Override
			public void onSuccess(UserProfile userProfile) {
				Logger.d("UserProfile : " + userProfile);
				// Besides notifying Unity, this stores the profile for getUserProfile.
				sendUnityRequestMeSuccess(userProfile);
			}

			// Signs the user up, then retries requestMe. If the user declines the app link, Unity
			// gets the failure that requestSignUp sends.
			@Override
			public void onNotSignedUp() {
				GameAPI.requestSignUp(new ApiResponseCallback<Long>() {
					@Override
					public void onSessionClosed(final ErrorResult errorResult) {
						sendUnitySessionClosed(errorResult.getErrorCode(), errorResult.getErrorMessage());
					}

					@Override
					public void onNotSignedUp() {
						sendUnityRequestMeFailed(-99910, "앱 링크에 동의하지 않아 실패하였습니다.");
					}

					@Override
					public void onFailure(final ErrorResult errorResult) {
						sendUnityRequestMeFailed(errorResult.getErrorCode(), errorResult.getErrorMessage());
					}

					@Override
					public void onSuccess(Long result) {
						requestMe();
					}
				}, null);
			}
		});
	}

	/**
	 * Runs the same sign-up flow that requestMe uses on onNotSignedUp, callable directly from
	 * Unity; on success it calls requestMe, so Unity gets kakaoRequestMeSuccess instead of a
	 * sign-up message, and a declined link arrives as kakaoRequestMeFailed with -99910.
	 */
	public void requestSignUp() {
		GameAPI.requestSignUp(new ApiResponseCallback<Long>() {
			@Override
			public void onSessionClosed(final ErrorResult errorResult) {
				sendUnitySessionClosed(errorResult.getErrorCode(), errorResult.getErrorMessage());
			}

			@Override
			public void onNotSignedUp() {
				sendUnityRequestMeFailed(-99910, "앱 링크에 동의하지 않아 실패하였습니다.");
			}

			@Override
			public void onFailure(ErrorResult errorResult) {
				sendUnityRequestMeFailed(errorResult.getErrorCode(), errorResult.getErrorMessage());
			}

			@Override
			public void onSuccess(Long result) {
				requestMe();
			}
		}, null);
	}
	
	private void openSession() {
		Logger.d("openSession start running");
		// Kept in the field so onDestroy can remove this callback.
		callback = new SessionCallback();
		Session.getCurrentSession().addCallback(callback);
		// If this returns false, Unity gets kakaoSessionClosed with -99998, its cue to call login;
		// otherwise the outcome is left to SessionCallback.
		boolean isValid = Session.getCurrentSession().checkAndImplicitOpen();
		if( !isValid ) {
			Logger.d("session is not valid.");
			sendUnitySessionClosed(-99998, "Session Is NOT Valid");
		}
	}
	
	public Context getKakaoApplicationContext() {
		return mActivity.getApplicationContext();
	}
	
	public static Context getGlobalApplicationContext() {
		if (mActivity == null) {
			// Thrown when no instance has passed through onCreate yet.
			throw new IllegalStateException("this application does not inherit com.kakao.GlobalApplication");
		}
		return mActivity.getApplicationContext();
	}
	
	public static Activity getCurrentActivity() {
		return mActivity;
	}
	
	private void sendUnitySessionClosed(int errorCode, String msg) {
		Logger.d("kakaoSessionClosed called. : " + msg);
		// Joins code and message with "|", so an invalid session gives "-99998|Session Is NOT
		// Valid".
		UnityPlayer.UnitySendMessage(unityReceiver, "kakaoSessionClosed", "" + errorCode + "|" + msg);
	}
	
	private void sendUnityLoginSuccess(String accessToken, String KAHeader) {
		// Only whether the token exists is logged, never its value.
		Logger.d("sendUnityLoginSuccess called. accessToken present : " + (accessToken != null));
		Logger.d("sendUnityLoginSuccess called. KAHeader : " + KAHeader);
		// The KA header is sent first, so it reaches Unity ahead of kakaoLoginSuccess.
		UnityPlayer.UnitySendMessage(unityReceiver, "kakaoKAHeader", KAHeader);
		UnityPlayer.UnitySendMessage(unityReceiver, "kakaoLoginSuccess", accessToken);
	}

	private void sendUnityLogoutComplete() {
		Logger.d("sendUnityLogoutComplete called.");
		UnityPlayer.UnitySendMessage(unityReceiver, "kakaoLogoutSuccess", "");
	}

	private void sendUnityUnlinkResult(int errorCode, String msg) {
		Logger.d("sendUnityUnlinkResult called.");
		UnityPlayer.UnitySendMessage(unityReceiver, "kakaoUnlinkResult", "" + errorCode + "|" + msg);
	}

	public UserProfile getUserProfile() {
		return userProfile;
	}
	private void sendUnityRequestMeSuccess(UserProfile userProfile){
		this.userProfile = userProfile;
		Logger.d("sendUnityRequestMeSuccess called. id : " + userProfile.getId());
		Logger.d("sendUnityRequestMeSuccess called. uuid : " + userProfile.getUUID());
		Logger.d("sendUnityRequestMeSuccess called. serviceUserId : " + userProfile.getServiceUserId());
		Logger.d("sendUnityRequestMeSuccess called. thumbnail : " + userProfile.getThumbnailImagePath());
		// Only the numeric user id goes to Unity; Java code can read the other profile fields
		// through getUserProfile.
		UnityPlayer.UnitySendMessage(unityReceiver, "kakaoRequestMeSuccess", userProfile.getId() + "");
	}

	private void sendUnityRequestMeFailed(int errorCode, String msg){
		Logger.d("sendUnityRequestMeFailed called.");
		UnityPlayer.UnitySendMessage(unityReceiver, "kakaoRequestMeFailed", "" + errorCode + "|" + msg);
	}

	// HANDLERS
	private class SessionCallback implements ISessionCallback {

		@Override
		public void onSessionOpened() {
			// Runs after an interactive login or a reopened stored session and reads the token
			// from the current session.
			String accessToken = Session.getCurrentSession().getAccessToken();
			String KAHeader = SystemInfo.getKAHeader();
			sendUnityLoginSuccess(accessToken, KAHeader);
		}

		@Override
		public void onSessionOpenFailed(KakaoException exception) {
			String errMsg = "Unknown";
			// A null exception keeps "Unknown", giving "-99999|SessionOpenFailed:Unknown".
			if (exception != null) {
				com.kakao.util.helper.log.Logger.e(exception);
				errMsg = exception.getMessage();
			}

            sendUnitySessionClosed(-99999, "SessionOpenFailed:" + errMsg);



		}
	}
}
