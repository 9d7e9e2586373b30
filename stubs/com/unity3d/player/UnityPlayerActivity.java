// Stand-in for the Unity engine's activity, which is not rebuilt here: it only makes itself the
// activity that UnityPlayer hands to plug-ins.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

public class UnityPlayerActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Unlike Unity's activity, this creates no UnityPlayer view and starts no engine.
		UnityPlayer.currentActivity = this;
	}
}
