/*
 * Receives GCM push messages, takes a title and body from them, drops topic messages meant for
 * another language, and posts a system notification that opens the Unity activity. Title and body
 * come from a nested "notification" bundle when the message has one, otherwise from the flat
 * gcm.notification.title and gcm.notification.body keys. The language filter reads the static
 * topicLangPrefix, which gcm.setLang writes, so it only filters once Unity has set a language.
 */
package com.norralia.gcmsimple;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GcmListenerService;
import com.unity3d.player.UnityPlayerProxyActivity;

import java.util.Set;

public class MyGcm_ListenerService extends GcmListenerService {

    /**
     * Null turns the topic filter off; with "ko", /topics/ko_news is shown, while /topics/en_news
     * and /topics/global are dropped.
     */
    public static String topicLangPrefix = null;

    @Override
    public void onMessageReceived(String from, Bundle data) {

        // Every key is logged; getString yields null for values that are not strings.
        Set<String> keys = data.keySet();

        for (String key : keys) {
            Log.d("Unity", "PushKey:" + key + " value:" + data.getString(key));
        }

        String title = "", message = "";

        // Either source can leave title or message null, and the notification then shows no text
        // for that field.
        Bundle noti = data.getBundle("notification");
        if (noti == null) {
            title = data.getString("gcm.notification.title");
            message = data.getString("gcm.notification.body");
            Log.d("Unity", "notification NOT FOUND from push data. default Title : " + title + " default Text : " + message);
        } else {
            Set<String> notificationKeys = noti.keySet();

            for (String key : notificationKeys) {
                Log.d("Unity", "NotiPushKey:" + key + " value:" + noti.getString(key));
            }

            title = noti.getString("title");
            message = noti.getString("body");
            Log.d("Unity", "I got notification from push data. Title : " + title + " Text : " + message);
        }

        Log.d("Unity", "From: " + from);
        Log.d("Unity", "Title: " + title);
        Log.d("Unity", "Message: " + message);

        Log.d("Unity", "MyGcm_ListenerService -> onMessageReceived() : " + message);

        // Topic messages for a different language prefix are ignored
        if (from.startsWith("/topics/") && MyGcm_ListenerService.topicLangPrefix != null) {
            // Uses a prefix match, not equality, and only for topic senders; messages sent to the
            // device token directly are always shown.
            if (!from.startsWith("/topics/" + MyGcm_ListenerService.topicLangPrefix)) {
                Log.d("Unity", "topic MISMATCH: " + MyGcm_ListenerService.topicLangPrefix);
                return;
            }
        }

        sendNotification(title, message);
    }

    /**
     * Create and show a simple notification containing the received GCM message.
     *
     * @param message GCM message received.
     */
    public void sendNotification(String title, String message) {
        // CLEAR_TOP with SINGLE_TOP brings an existing Unity activity forward instead of stacking
        // a new one when the notification is tapped.
        Intent intent = new Intent(this, UnityPlayerProxyActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);


        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.BigTextStyle notiStyle = new NotificationCompat.BigTextStyle();
        notiStyle.bigText(message); // Text 표시할 내용

        // The icon is looked up by name at run time, so the app needs a drawable called
        // notification_icon; getIdentifier returns 0 when there is none.
        int icon = getResources().getIdentifier("notification_icon", "drawable", getPackageName());
        // The vibration pattern {0,1000} means no delay followed by one second of vibration.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(icon)
                .setContentTitle(title) // 상단바 Text 정보
                .setContentText(message) // 상단바 Text 정보
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent)
                .setStyle(notiStyle) // Text 표시할 스타일
                .setVibrate(new long[]{0,1000});


        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // The fixed id 0 makes each push replace the previous notification instead of adding
        // another one.
        notificationManager.notify(0, notificationBuilder.build());

    }
}
