// Stand-in for React Native's bridge (RN's JS engine and bridge are native and cannot run on the JVM).
package com.facebook.react.bridge;

/** Names a JSI module's type and its provider. */
public interface JSIModuleSpec {
  JSIModuleType getJSIModuleType();

  JSIModuleProvider<?> getJSIModuleProvider();
}
