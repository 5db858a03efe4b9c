// Stand-in for React Native's bridge (RN's JS engine and bridge are native and cannot run on the JVM).
package com.facebook.react.bridge;

/** The JS context of the new architecture (native; nothing runs here). */
public class JavaScriptContextHolder {}
