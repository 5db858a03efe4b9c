// Stand-in for React Native's ViewManager (RN's renderer is native and cannot run on the JVM).
package com.facebook.react.uimanager;

/** Makes native views for JS components; this app has none. */
public abstract class ViewManager {}
