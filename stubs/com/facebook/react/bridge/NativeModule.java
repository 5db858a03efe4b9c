// Stand-in for React Native's bridge (RN's JS engine and bridge are native and cannot run on the JVM).
package com.facebook.react.bridge;

/** A Java module that JS reaches by its name. */
public interface NativeModule {
  String getName();
}
