// Stand-in for react-native-google-cast's module (Cast talks to a device; not rebuilt here).
package com.reactnative.googlecast;

import android.app.Activity;

/** Sets up Google Cast for an activity; there is no Cast device here. */
public class GoogleCastModule {
  public static void initializeCast(Activity activity) {}
}
