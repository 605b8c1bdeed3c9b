// Stand-in for the Kakao SDK (a sign-in service that can't be had here): set up once with the app's adapter.
package com.kakao.auth;

public class KakaoSDK {

    private static KakaoAdapter adapter;

    /** Takes the adapter and starts a new current session. */
    public static void init(KakaoAdapter adapter) {
        KakaoSDK.adapter = adapter;
        Session.currentSession = new Session();
    }

    /** Null before init. */
    public static KakaoAdapter getAdapter() {
        return adapter;
    }
}
