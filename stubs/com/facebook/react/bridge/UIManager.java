// Stand-in for React Native's bridge (RN's JS engine and bridge are native and cannot run on the JVM).
package com.facebook.react.bridge;

/** The new architecture's UI manager (native; nothing runs here). */
public interface UIManager {}
