// Stand-in for React Native's bridge (RN's JS engine and bridge are native and cannot run on the JVM).
package com.facebook.react.bridge;

/** A JS function handed to a native method. */
public interface Callback {
  void invoke(Object... args);
}
