// Stand-in for React Native's feature flags (RN's runtime is native and cannot run on the JVM).
package com.facebook.react.config;

/** Switches read by React Native when it makes an instance. */
public class ReactFeatureFlags {
  public static boolean useTurboModules = false;
}
