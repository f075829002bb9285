// Stand-in for the Unity engine's UnityPlayer, which no registry serves: only the field that
// RYSDKHelper reads. The game (or a test) sets it to its Activity.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {

  public static Activity currentActivity;
}
