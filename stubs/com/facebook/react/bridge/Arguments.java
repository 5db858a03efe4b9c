// Stand-in for React Native's bridge (RN's JS engine and bridge are native and cannot run on the JVM).
package com.facebook.react.bridge;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

/** Makes the bridge's maps and arrays. */
public class Arguments {
  public static WritableMap createMap() {
    return new WritableNativeMap();
  }

  /** Copies a bundle; a value the bridge can't carry throws IllegalArgumentException. */
  public static WritableMap fromBundle(Bundle bundle) {
    WritableNativeMap map = new WritableNativeMap();
    for (String key : bundle.keySet()) {
      Object value = bundle.get(key);
      if (value instanceof Bundle) {
        map.put(key, fromBundle((Bundle) value));
      } else if (value == null || value instanceof String || value instanceof Boolean || value instanceof Number) {
        map.put(key, toBridgeValue(value));
      } else {
        throw new IllegalArgumentException("Could not convert " + value.getClass());
      }
    }
    return map;
  }

  /** Converts Java maps, lists, strings, booleans and numbers, as JS would hand them over. */
  public static WritableNativeMap makeNativeMap(Map<String, Object> values) {
    WritableNativeMap map = new WritableNativeMap();
    values.forEach((key, value) -> map.put(key, toBridgeValue(value)));
    return map;
  }

  public static WritableNativeArray makeNativeArray(List<?> values) {
    List<Object> converted = new ArrayList<>();
    for (Object value : values) {
      converted.add(toBridgeValue(value));
    }
    return new WritableNativeArray(converted);
  }

  @SuppressWarnings("unchecked")
  private static @Nullable Object toBridgeValue(@Nullable Object value) {
    if (value instanceof Map) {
      return makeNativeMap((Map<String, Object>) value);
    } else if (value instanceof List) {
      return makeNativeArray((List<?>) value);
    }
    return value instanceof Number ? ((Number) value).doubleValue() : value;
  }
}
