/*
 * Background registration job: each intent fetches a GCM token for the sender id and subscribes
 * that token to /topics/global, logging the token or the I/O error.
 */
package com.norralia.gcmsimple;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.gcm.GcmPubSub;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

import java.io.IOException;

public class Reg_IntentService extends IntentService {

    private static final String TAG = "Reg_IntentService";

    public Reg_IntentService() {
        super("Reg_IntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.d("Unity", "Reg_IntentService -> onHandleIntent()start");

        InstanceID instanceID = InstanceID.getInstance(getApplicationContext());

        Log.d("Unity", "Reg_IntentService -> 1");

        try {

            String token = null;

            // Locks on the TAG string constant, so the token fetch and the subscribe run as one
            // unit against any other code that locks the same object.
            synchronized (TAG) {
                Log.d("Unity", "Reg_IntentService -> 2");

                String senderId = "YOUR_GCM_SENDER_ID";
                String scope = GoogleCloudMessaging.INSTANCE_ID_SCOPE;

                // A blocking network call, allowed here because onHandleIntent runs on a worker
                // thread; the extras argument is null.
                token = instanceID.getToken(senderId, scope, null);

                Log.d("Unity", "GoogleCloudMessaging.INSTANCE_ID_SCOPE : " + GoogleCloudMessaging.INSTANCE_ID_SCOPE);
                Log.d("Unity", "instanceID.getToken : " + token);

                GcmPubSub pubSub = GcmPubSub.getInstance(getApplicationContext());
                pubSub.subscribe(token, "/topics/global", null);
            }
        }
        catch (IOException e) {
            // Only IOException is caught, and the token is neither stored nor sent on, so the log
            // is the only trace of a failure.
            Log.d("Unity", "instanceID.getToken err : " + e.getMessage());
        }

        Log.d("Unity", "Reg_IntentService -> onHandleIntent() end");
    }
}
