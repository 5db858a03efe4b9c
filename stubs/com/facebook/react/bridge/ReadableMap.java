// Stand-in for React Native's bridge (RN's JS engine and bridge are native and cannot run on the JVM).
package com.facebook.react.bridge;

import java.util.HashMap;

import javax.annotation.Nullable;

/** A map that came from, or goes to, JS. */
public interface ReadableMap {
  boolean hasKey(String name);

  @Nullable String getString(String name);

  @Nullable ReadableMap getMap(String name);

  @Nullable ReadableArray getArray(String name);

  HashMap<String, Object> toHashMap();
}
