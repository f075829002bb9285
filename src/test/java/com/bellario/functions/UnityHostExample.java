/*
 * Replays a tab-separated calls file, by default examples/calls.tsv relative to the working
 * directory, as reflective calls on RYSDKHelper.Instance(), printing each SDK log line to standard
 * output.
 */
package com.bellario.functions;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Plays the Unity game's part: sets UnityPlayer.currentActivity, then calls RYSDKHelper's methods
 * by name, as Unity's Java bridge does, one line of the calls file (-Dcalls=PATH) each: the
 * method's name, then its string arguments, tab-separated.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

  @Test
  public void run() throws Exception {
    // Makes every Log.i line written by the SDK classes print as it happens.
    ShadowLog.stream = System.out;
    UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
    for (String line : Files.readAllLines(Paths.get(System.getProperty("calls", "examples/calls.tsv")), StandardCharsets.UTF_8)) {
      if (line.trim().isEmpty()) {
        continue;
      }
      // String.split drops trailing empty strings, so an empty last argument is not passed.
      String[] parts = line.split("\t");
      Object[] args = Arrays.copyOfRange(parts, 1, parts.length);
      Class<?>[] types = new Class<?>[args.length];
      Arrays.fill(types, String.class);
      // Finds only public methods whose parameters are all Strings and match the argument count;
      // any other line fails with NoSuchMethodException.
      Method method = RYSDKHelper.class.getMethod(parts[0], types);
      method.invoke(RYSDKHelper.Instance(), args);
    }
  }
}
