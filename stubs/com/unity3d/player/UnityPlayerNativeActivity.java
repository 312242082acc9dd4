// Stand-in for the Unity engine's native player activity (not rebuilt here): a plain activity.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerNativeActivity extends Activity {
}
