// Stand-in for Google Play services' GCM (a push server that can't be had here): the scope of its tokens.
package com.google.android.gms.gcm;

public class GoogleCloudMessaging {

    public static final String INSTANCE_ID_SCOPE = "GCM";
}
