// Stand-in for React Native's bridge (RN's JS engine and bridge are native and cannot run on the JVM).
package com.facebook.react.bridge;

import javax.annotation.Nullable;

/** A map native code fills for JS. */
public interface WritableMap extends ReadableMap {
  void putNull(String key);

  void putBoolean(String key, boolean value);

  void putDouble(String key, double value);

  void putString(String key, @Nullable String value);

  void putMap(String key, @Nullable ReadableMap value);
}
