// Stand-in for Unity's UnityPlayerProxyActivity, which opens the game.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerProxyActivity extends Activity {
}
