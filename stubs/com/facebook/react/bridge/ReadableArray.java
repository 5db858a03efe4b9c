// Stand-in for React Native's bridge (RN's JS engine and bridge are native and cannot run on the JVM).
package com.facebook.react.bridge;

import javax.annotation.Nullable;

/** An array that came from JS. */
public interface ReadableArray {
  int size();

  @Nullable ReadableMap getMap(int index);
}
