// Stand-in for React Native's bridge (RN's JS engine and bridge are native and cannot run on the JVM).
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Intent;

/** Told of activity results and of new intents reaching the running activity. */
public interface ActivityEventListener {
  void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

  void onNewIntent(Intent intent);
}
