// Stand-in for React Native's bridge (RN's JS engine and bridge are native and cannot run on the JVM).
package com.facebook.react.bridge;

import java.util.Map;

import javax.annotation.Nullable;

/** A native module whose @ReactMethod methods JS may call, with constants JS reads at start. */
public abstract class BaseJavaModule implements NativeModule {
  public @Nullable Map<String, Object> getConstants() {
    return null;
  }
}
