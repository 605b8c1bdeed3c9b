// Stand-in for Unity's UnityPlayer: keeps every message sent to the game's scripts, in order.
package com.unity3d.player;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {

    /** Each message as "gameObject.method: message". */
    public static final List<String> messages = new ArrayList<String>();

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.d("Unity", "UnitySendMessage " + gameObject + "." + method + ": " + message);
        messages.add(gameObject + "." + method + ": " + message);
    }
}
