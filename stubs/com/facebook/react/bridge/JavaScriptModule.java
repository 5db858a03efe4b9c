// Stand-in for React Native's bridge (RN's JS engine and bridge are native and cannot run on the JVM).
package com.facebook.react.bridge;

/** A JS module that native code calls through a proxy. */
public interface JavaScriptModule {}
