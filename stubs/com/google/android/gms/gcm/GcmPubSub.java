// Stand-in for Google Play services' GCM (a push server that can't be had here): keeps each token's topics in the app's
// SharedPreferences.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.iid.InstanceID;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Pattern;

public class GcmPubSub {

    private static final Pattern TOPIC = Pattern.compile("/topics/[a-zA-Z0-9\\-_.~%]+");

    private final InstanceID instanceID;
    private final SharedPreferences topics;

    private GcmPubSub(Context context) {
        instanceID = InstanceID.getInstance(context);
        topics = context.getSharedPreferences("gcm_topics", Context.MODE_PRIVATE);
    }

    public static GcmPubSub getInstance(Context context) {
        return new GcmPubSub(context);
    }

    private Set<String> topicsOf(String token, String topic) throws IOException {
        if (token == null || !instanceID.issued(token)) {
            throw new IOException("INVALID_TOKEN");
        }
        if (topic == null || !TOPIC.matcher(topic).matches()) {
            throw new IllegalArgumentException("Invalid topic name: " + topic);
        }
        return new HashSet<String>(topics.getStringSet(token, new HashSet<String>()));
    }

    /**
     * Unlike Google Play services, which registers the subscription with the GCM servers, this
     * stub only records the topic under the token in SharedPreferences and ignores extras.
     */
    public void subscribe(String token, String topic, android.os.Bundle extras) throws IOException {
        Set<String> subscribed = topicsOf(token, topic);
        subscribed.add(topic);
        topics.edit().putStringSet(token, subscribed).commit();
    }

    public void unsubscribe(String token, String topic) throws IOException {
        Set<String> subscribed = topicsOf(token, topic);
        if (!subscribed.remove(topic)) {
            throw new IOException("NOT_SUBSCRIBED: " + topic);
        }
        topics.edit().putStringSet(token, subscribed).commit();
    }
}
