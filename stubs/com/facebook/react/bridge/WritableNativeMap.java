// Stand-in for React Native's bridge (RN's JS engine and bridge are native and cannot run on the JVM).
package com.facebook.react.bridge;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;

/** The bridge's map, held here in Java. */
public class WritableNativeMap implements WritableMap {
  private final Map<String, Object> mValues = new LinkedHashMap<>();

  void put(String key, @Nullable Object value) {
    mValues.put(key, value);
  }

  @Override
  public boolean hasKey(String name) {
    return mValues.containsKey(name);
  }

  @Override
  public @Nullable String getString(String name) {
    return (String) mValues.get(name);
  }

  @Override
  public @Nullable ReadableMap getMap(String name) {
    return (ReadableMap) mValues.get(name);
  }

  @Override
  public @Nullable ReadableArray getArray(String name) {
    return (ReadableArray) mValues.get(name);
  }

  @Override
  public HashMap<String, Object> toHashMap() {
    HashMap<String, Object> map = new HashMap<>();
    // Only nested maps are turned into hash maps here; a nested array stays a ReadableArray in
    // this stub, unlike React Native, which gives an ArrayList.
    mValues.forEach((key, value) -> map.put(key, value instanceof ReadableMap ? ((ReadableMap) value).toHashMap() : value));
    return map;
  }

  @Override
  public void putNull(String key) {
    put(key, null);
  }

  @Override
  public void putBoolean(String key, boolean value) {
    put(key, value);
  }

  @Override
  public void putDouble(String key, double value) {
    put(key, value);
  }

  @Override
  public void putString(String key, @Nullable String value) {
    put(key, value);
  }

  @Override
  public void putMap(String key, @Nullable ReadableMap value) {
    put(key, value);
  }
}
