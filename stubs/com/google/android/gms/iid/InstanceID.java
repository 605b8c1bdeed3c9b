// Stand-in for Google Play services' GCM (a push server that can't be had here): issues a token for each sender id and
// scope and keeps it in the app's SharedPreferences, so the same token comes back until
// deleteInstanceID.
package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.UUID;

public class InstanceID {

    private final SharedPreferences tokens;

    private InstanceID(Context context) {
        tokens = context.getSharedPreferences("gcm_instance_id", Context.MODE_PRIVATE);
    }

    public static InstanceID getInstance(Context context) {
        return new InstanceID(context);
    }

    public String getToken(String senderId, String scope, android.os.Bundle extras) throws IOException {
        if (senderId == null || senderId.isEmpty()) {
            throw new IOException("INVALID_SENDER");
        }
        String key = senderId + "|" + scope;
        String token = tokens.getString(key, null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            tokens.edit().putString(key, token).commit();
        }
        return token;
    }

    /** True when this instance issued the token and has not deleted it since. */
    public boolean issued(String token) {
        return tokens.getAll().containsValue(token);
    }

    public void deleteInstanceID() throws IOException {
        tokens.edit().clear().commit();
    }
}
