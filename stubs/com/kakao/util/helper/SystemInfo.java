// Stand-in for the Kakao SDK (a sign-in service that can't be had here): the KA header that describes the device.
package com.kakao.util.helper;

import android.os.Build;

import java.util.Locale;

public class SystemInfo {

    public static String getKAHeader() {
        Locale locale = Locale.getDefault();
        return "os/android-" + Build.VERSION.SDK_INT + " lang/" + locale.getLanguage() + "-" + locale.getCountry()
                + " device/" + Build.MODEL.replace(' ', '_');
    }
}
