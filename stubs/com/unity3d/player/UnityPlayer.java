// Stand-in for the Unity engine's player, which is not rebuilt here: it keeps the activity that the
// game runs in and logs, under the tag "Unity", each message that the game would receive.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
	public static Activity currentActivity;

	public static void UnitySendMessage(String gameObject, String method, String value) {
		// Only logs; Unity calls the named method on that GameObject.
		Log.i("Unity", gameObject + "." + method + "(" + value + ")");
	}
}
