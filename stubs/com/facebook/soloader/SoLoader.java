// Stand-in for Facebook's SoLoader (it unpacks native libraries from an APK; there is none here).
package com.facebook.soloader;

import android.content.Context;

/** Loads native libraries. */
public class SoLoader {
  /**
   * Does nothing here; the real SoLoader prepares the paths native libraries load from.
   */
  public static void init(Context context, boolean nativeExopackage) {}

  /** Loads a native library from the library path; this build ships none, so it fails. */
  public static boolean loadLibrary(String shortName) {
    System.loadLibrary(shortName);
    return true;
  }
}
