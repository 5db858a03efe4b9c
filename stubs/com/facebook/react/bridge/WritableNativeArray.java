// Stand-in for React Native's bridge (RN's JS engine and bridge are native and cannot run on the JVM).
package com.facebook.react.bridge;

import java.util.List;

import javax.annotation.Nullable;

/** The bridge's array, held here in Java. */
public class WritableNativeArray implements ReadableArray {
  private final List<Object> mValues;

  WritableNativeArray(List<Object> values) {
    mValues = values;
  }

  @Override
  public int size() {
    return mValues.size();
  }

  @Override
  public @Nullable ReadableMap getMap(int index) {
    return (ReadableMap) mValues.get(index);
  }
}
