// Stand-in for the Kakao SDK (a sign-in service that can't be had here): the game API, answering for the current session's
// user. Sign-ups are kept in the app's SharedPreferences.
package com.kakao.game;

import android.content.Context;
import android.content.SharedPreferences;

import com.kakao.auth.ApiResponseCallback;
import com.kakao.auth.ErrorCode;
import com.kakao.auth.KakaoSDK;
import com.kakao.auth.Session;
import com.kakao.network.ErrorResult;
import com.kakao.usermgmt.callback.LogoutResponseCallback;
import com.kakao.usermgmt.callback.MeResponseCallback;
import com.kakao.usermgmt.callback.UnLinkResponseCallback;
import com.kakao.usermgmt.response.model.UserProfile;

import java.util.Map;

public class GameAPI {

    /** Whether the user declines the app link when asked to sign up. Only a test's own call sets it. */
    public static boolean appLinkDeclined;

    /** The sign-ups, or null after answering the callback that the SDK or the session is not ready. */
    private static SharedPreferences signUps(ApiResponseCallback<?> callback) {
        if (KakaoSDK.getAdapter() == null) {
            callback.onFailure(new ErrorResult(ErrorCode.CLIENT_ERROR_CODE.getErrorCode(), "KakaoSDK is not initialized"));
            return null;
        }
        if (!Session.getCurrentSession().isOpened()) {
            callback.onSessionClosed(new ErrorResult(ErrorCode.INVALID_TOKEN_CODE.getErrorCode(), "session is closed"));
            return null;
        }
        return KakaoSDK.getAdapter().getApplicationContext()
                .getSharedPreferences("kakao_sign_ups", Context.MODE_PRIVATE);
    }

    private static String userKey() {
        return String.valueOf(Session.getCurrentSession().getUserId());
    }

    public static void requestMe(MeResponseCallback callback) {
        SharedPreferences signUps = signUps(callback);
        if (signUps == null) {
            return;
        }
        if (signUps.getBoolean(userKey(), false)) {
            callback.onSuccess(new UserProfile(Session.getCurrentSession().getUserId()));
        } else {
            callback.onNotSignedUp();
        }
    }

    public static void requestSignUp(ApiResponseCallback<Long> callback, Map<String, String> properties) {
        SharedPreferences signUps = signUps(callback);
        if (signUps == null) {
            return;
        }
        if (appLinkDeclined) {
            callback.onNotSignedUp();
            return;
        }
        signUps.edit().putBoolean(userKey(), true).apply();
        callback.onSuccess(Session.getCurrentSession().getUserId());
    }

    public static void requestLogout(LogoutResponseCallback callback) {
        if (signUps(callback) != null) {
            Session.getCurrentSession().close();
            callback.onSuccess(Session.getCurrentSession().getUserId());
        }
    }

    public static void requestUnlink(UnLinkResponseCallback callback) {
        SharedPreferences signUps = signUps(callback);
        if (signUps == null) {
            return;
        }
        if (!signUps.getBoolean(userKey(), false)) {
            callback.onNotSignedUp();
            return;
        }
        signUps.edit().remove(userKey()).apply();
        Session.getCurrentSession().close();
        callback.onSuccess(Session.getCurrentSession().getUserId());
    }
}
