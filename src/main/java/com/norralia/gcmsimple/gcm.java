/*
 * Static bridge that Unity calls to manage GCM: regist and unregist fetch or delete the instance
 * token, and RegistTopic and UnRegistTopic add or remove a token's subscription to /topics/<name>.
 * Each network step runs in an AsyncTask whose onPostExecute reports to the Unity object
 * callbackObjName, using a *_res message on success and *_res_fail with the error text otherwise.
 * The sender id and callback name are static settings, so setSenderId and setCallbackObjName must
 * be called before regist for them to take effect. setLang sets the topic filter that
 * MyGcm_ListenerService applies.
 */
package com.norralia.gcmsimple;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.gcm.GcmPubSub;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.unity3d.player.UnityPlayer;

import java.io.IOException;

public class gcm {

    /**
     * Target object for every message; onPostExecute reads it when it runs, so a change also
     * redirects replies from tasks already in flight.
     */
    private static String callbackObjName = "PushObj";

    public static void setCallbackObjName(String objname) {
        gcm.callbackObjName = objname;

        Log.d("Unity", "setCallbackObjName : " + objname);
    }

    /**
     * Read in doInBackground, so the value set at the moment the task runs is the one used.
     */
    private static String default_senderId = "YOUR_GCM_SENDER_ID";
    public static void setSenderId(String senderId) {
        gcm.default_senderId = senderId;

        Log.d("Unity", "setSenderId : " + senderId);
    }

    public static void setLang(String lang) {
        MyGcm_ListenerService.topicLangPrefix = lang;

        Log.d("Unity", "setLang : " + lang);
    }

    String scope = GoogleCloudMessaging.INSTANCE_ID_SCOPE;
    /**
     * Set by regist and cleared to "" by a successful unregist; the topic methods take their token
     * as an argument and do not read this field.
     */
    private static String token = null;

    public static void call(final Activity act) {
        // Same as regist.
        regist(act);
    }

    public static void regist(final Activity act) {

        Log.d("Unity", "gcm -> regist() start");

        // doInBackground returns "" on success or the exception message (its name when it has
        // none) on failure. onPostExecute treats null or empty as success.
        final AsyncTask<Activity, Void, String> task = new AsyncTask<Activity, Void, String>() {

            @Override
            protected String doInBackground(Activity... params) {
                Log.d("Unity", "regist Task started.");

                String ret = "";

                try {
                    Activity act = params[0];

                    InstanceID instanceID = InstanceID.getInstance(act.getApplicationContext());
                    String scope = GoogleCloudMessaging.INSTANCE_ID_SCOPE;

                    // Stored in the static field, which onPostExecute then sends as token_res.
                    gcm.token = instanceID.getToken(default_senderId, scope, null);
                    Log.d("Unity", "GoogleCloudMessaging.INSTANCE_ID_SCOPE : " + GoogleCloudMessaging.INSTANCE_ID_SCOPE);
                    Log.d("Unity", "instanceID.getToken : " + gcm.token);
                } catch (Exception e) {
                    Log.d("Unity", "gcm -> call() -> Exception: " + e.getMessage());
                    ret = e.getMessage() != null ? e.getMessage() : e.toString();
                }

                return ret;
            }

            @Override
            protected void onPostExecute(String errMsg) {
                if (errMsg == null || errMsg.isEmpty()) {
                    UnityPlayer.UnitySendMessage(gcm.callbackObjName, "token_res", gcm.token);
                } else {
                    UnityPlayer.UnitySendMessage(gcm.callbackObjName, "token_res_fail", errMsg);
                }
            }
        };
        
        task.execute(act);
        
        // Sent right after execute, before the task finishes, so it carries the token from an
        // earlier regist, or null on the first call.
        UnityPlayer.UnitySendMessage(gcm.callbackObjName, "android_res", "register deviceId: " + token); // debug

        Log.d("Unity", "gcm -> call() end");
    }

    public static void unregist(final Activity act) {

        AsyncTask<Activity, Void, String> task = new AsyncTask<Activity, Void, String>() {

            @Override
            protected String doInBackground(Activity... params) {

                Log.d("Unity", "unregist Task started.");

                String ret = "";
                Activity act = params[0];

                try {
                    InstanceID instanceID = InstanceID.getInstance(act.getApplicationContext());
                    // Deleting the instance id invalidates the tokens issued for it.
                    instanceID.deleteInstanceID();
                    Log.d("Unity", "unregist token successfully : " + gcm.token);
                } catch (IOException e) {
                    Log.d("Unity", "gcm -> unregist() -> Exception: " + e.getMessage());
                    ret = e.getMessage() != null ? e.getMessage() : e.toString();
                }

                return ret;
            }

            @Override
            protected void onPostExecute(String errMsg) {
                if (errMsg == null || errMsg.isEmpty()) {
                    UnityPlayer.UnitySendMessage(gcm.callbackObjName, "untoken_res", "");

                    // Cleared only on success; a failed unregist keeps the old token.
                    gcm.token = "";
                    
                    UnityPlayer.UnitySendMessage(gcm.callbackObjName, "android_res", "unregistered deviceId."); // debug
                } else {
                    UnityPlayer.UnitySendMessage(gcm.callbackObjName, "untoken_res_fail", errMsg);
                }
            }
        };

        task.execute(act);
    }

    /**
     * Subscribes the given token, not gcm.token; success sends the topic name as topic_res, and
     * failure sends errorMsg as topic_res_fail.
     */
    public static void RegistTopic(final Activity act, final String token, final String topicname) {

        Log.d("Unity", "RegistTopic started. topicname : " + topicname);

        AsyncTask task = new AsyncTask<Object, Void, String>() {

            // Written on the worker thread in doInBackground and read later in onPostExecute.
            private String errorMsg;

            @Override
            protected String doInBackground(Object... params) {
                Log.d("Unity", "RegistTopic Task started.");

                Activity act = (Activity) params[0];
                String token = (String) params[1];
                String topicname = (String) params[2];
                GcmPubSub pubSub = GcmPubSub.getInstance(act.getApplicationContext());

                try {
                    pubSub.subscribe(token, "/topics/" + topicname, null);
                    Log.d("Unity", "RegistTopic Task Finished normally. topicname : " + topicname);
                } catch (Exception e) {
                    Log.d("Unity", "RegisterTopic err: " + e.getMessage());
                    // Returning null is how failure reaches onPostExecute; errorMsg can itself be
                    // null when the exception has no message.
                    topicname = null;
                    errorMsg = e.getMessage();
                }

                return topicname;
            }

            @Override
            protected void onPostExecute(String resultMsg) {
                Log.d("Unity", "RegistTopic onPostExecute started with result : " + resultMsg);

                if (resultMsg == null || resultMsg.isEmpty()) {
                    UnityPlayer.UnitySendMessage(gcm.callbackObjName, "topic_res_fail", errorMsg);
                } else {
                    UnityPlayer.UnitySendMessage(gcm.callbackObjName, "topic_res", resultMsg);
                }

            }
        };

        // doInBackground casts its parameters by position, so the order act, token, topicname must
        // stay.
        task.execute(act, token, topicname);

        Log.d("Unity", "RegistTopic ended. topicname : " + topicname);
        
        // Sent before the subscription finishes, so it only shows that the request was started.
        UnityPlayer.UnitySendMessage(gcm.callbackObjName, "android_res", "register topicname: " + topicname); // debug
    }

    /**
     * Mirrors RegistTopic with unsubscribe, replying with untopic_res or untopic_res_fail.
     */
    public static void UnRegistTopic(final Activity act, final String token, final String topicname) {

        Log.d("Unity", "UnRegistTopic started. topicname : " + topicname);

        AsyncTask task = new AsyncTask<Object, Void, String>() {

            private String errorMsg;

            @Override
            protected String doInBackground(Object... params) {
                Log.d("Unity", "UnRegistTopic Task started.");

                Activity act = (Activity) params[0];
                String token = (String) params[1];
                String topicname = (String) params[2];
                GcmPubSub pubSub = GcmPubSub.getInstance(act.getApplicationContext());

                try {
                    pubSub.unsubscribe(token, "/topics/" + topicname);
                    Log.d("Unity", "UnRegistTopic Task Finished normally. topicname : " + topicname);
                } catch (Exception e) {
                    Log.d("Unity", "UnregisterTopic err: " + e.getMessage());
                    topicname = null;
                    errorMsg = e.getMessage();
                }

                return topicname;
            }

            @Override
            protected void onPostExecute(String resultMsg) {
                Log.d("Unity", "RegistTopic onPostExecute started with result : " + resultMsg);

                if (resultMsg == null || resultMsg.isEmpty()) {
                    UnityPlayer.UnitySendMessage(gcm.callbackObjName, "untopic_res_fail", errorMsg);
                } else {
                    UnityPlayer.UnitySendMessage(gcm.callbackObjName, "untopic_res", resultMsg);
                }
            }
        };

        task.execute(act, token, topicname);

        // Like the message in RegistTopic, this is sent before the unsubscribe has finished.
        UnityPlayer.UnitySendMessage(gcm.callbackObjName, "android_res", "unregister topicname: " + topicname); // debug
    }
}
