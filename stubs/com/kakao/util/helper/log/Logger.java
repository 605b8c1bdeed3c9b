// Stand-in for the Kakao SDK (a sign-in service that can't be had here): its log.
package com.kakao.util.helper.log;

import android.util.Log;

public class Logger {

    public static void e(Throwable throwable) {
        Log.e("KakaoSDK", throwable.getMessage(), throwable);
    }
}
