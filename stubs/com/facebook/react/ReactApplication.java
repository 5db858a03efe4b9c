// Stand-in for React Native's ReactApplication (RN's runtime is native and cannot run on the JVM).
package com.facebook.react;

/** An application that owns the React Native host. */
public interface ReactApplication {
  ReactNativeHost getReactNativeHost();
}
