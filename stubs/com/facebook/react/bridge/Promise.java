// Stand-in for React Native's bridge (RN's JS engine and bridge are native and cannot run on the JVM).
package com.facebook.react.bridge;

import javax.annotation.Nullable;

/** A JS promise handed to a native method. */
public interface Promise {
  /**
   * Only resolve is declared here; React Native's Promise also has reject methods.
   */
  void resolve(@Nullable Object value);
}
