// Stand-in for React Native's Fabric EmptyReactNativeConfig (the Fabric renderer is native C++ and is not rebuilt).
package com.facebook.react.fabric;

/** Fabric's EmptyReactNativeConfig: nothing to hold on the JVM. */
public class EmptyReactNativeConfig {}
