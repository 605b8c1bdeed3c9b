// Stand-in for the Kakao SDK (a sign-in service that can't be had here): what the app hands KakaoSDK.init.
package com.kakao.auth;

import android.content.Context;

public abstract class KakaoAdapter {

    public abstract Context getApplicationContext();
}
