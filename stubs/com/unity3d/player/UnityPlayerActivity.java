/*
 * Stand-in for the Unity engine's player activity, which is not rebuilt here. It is a plain
 * Activity: the app only calls onCreate, onPause and onResume on it through super.
 */
package com.unity3d.player;

import android.app.Activity;

/**
 * Empty here; Unity's real player activity creates its UnityPlayer view and forwards lifecycle
 * calls to it.
 */
public class UnityPlayerActivity extends Activity {
}
