// Stand-in for the Kakao SDK (a sign-in service that can't be had here): the user's session, kept in the app's
// SharedPreferences. It is opened by KakaoTalk's login activity, whose answer carries the access
// token and the user id.
package com.kakao.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.kakao.util.exception.KakaoException;

import java.util.ArrayList;
import java.util.List;

public class Session {

    /** The action and request code with which KakaoTalk's login activity is started. */
    public static final String ACTION_KAKAO_TALK_LOGIN = "com.kakao.talk.action.LOGIN";
    public static final int REQUEST_CODE = 0x4b4b;
    public static final String EXTRA_ACCESS_TOKEN = "access_token";
    public static final String EXTRA_USER_ID = "user_id";

    static Session currentSession = new Session();

    private final List<ISessionCallback> callbacks = new ArrayList<ISessionCallback>();
    private String accessToken;
    private long userId;

    public static Session getCurrentSession() {
        return currentSession;
    }

    public void addCallback(ISessionCallback callback) {
        callbacks.add(callback);
    }

    public void removeCallback(ISessionCallback callback) {
        callbacks.remove(callback);
    }

    private SharedPreferences preferences() {
        return KakaoSDK.getAdapter().getApplicationContext()
                .getSharedPreferences("kakao_session", Context.MODE_PRIVATE);
    }

    /** Opens the session kept by an earlier login; false when none is kept. */
    public boolean checkAndImplicitOpen() {
        SharedPreferences preferences = preferences();
        if (!preferences.contains(EXTRA_ACCESS_TOKEN)) {
            return false;
        }
        opened(preferences.getString(EXTRA_ACCESS_TOKEN, null), preferences.getLong(EXTRA_USER_ID, 0));
        return true;
    }

    public void open(AuthType authType, Activity activity) {
        activity.startActivityForResult(new Intent(ACTION_KAKAO_TALK_LOGIN), REQUEST_CODE);
    }

    /** Takes KakaoTalk's answer; false for any other request code. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE) {
            return false;
        }
        if (resultCode != Activity.RESULT_OK) {
            failed("KakaoTalk login was cancelled");
        } else if (data == null || data.getStringExtra(EXTRA_ACCESS_TOKEN) == null || !data.hasExtra(EXTRA_USER_ID)) {
            failed("KakaoTalk gave no access token");
        } else {
            String token = data.getStringExtra(EXTRA_ACCESS_TOKEN);
            long id = data.getLongExtra(EXTRA_USER_ID, 0);
            preferences().edit().putString(EXTRA_ACCESS_TOKEN, token).putLong(EXTRA_USER_ID, id).apply();
            opened(token, id);
        }
        return true;
    }

    private void opened(String token, long id) {
        accessToken = token;
        userId = id;
        for (ISessionCallback callback : new ArrayList<ISessionCallback>(callbacks)) {
            callback.onSessionOpened();
        }
    }

    private void failed(String reason) {
        for (ISessionCallback callback : new ArrayList<ISessionCallback>(callbacks)) {
            callback.onSessionOpenFailed(new KakaoException(reason));
        }
    }

    /** Closes the session and forgets its token. */
    public void close() {
        accessToken = null;
        preferences().edit().clear().apply();
    }

    public boolean isOpened() {
        return accessToken != null;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public long getUserId() {
        return userId;
    }
}
