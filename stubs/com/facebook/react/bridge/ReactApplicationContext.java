// Stand-in for React Native's ReactApplicationContext (RN's runtime is native and cannot run on the JVM).
package com.facebook.react.bridge;

import android.content.Context;

/** A React context on the application context. */
public class ReactApplicationContext extends ReactContext {
  public ReactApplicationContext(Context context) {
    super(context.getApplicationContext());
  }
}
