// Stand-in for React Native's ViewManagerRegistry (RN's renderer is native and cannot run on the JVM).
package com.facebook.react.uimanager;

import java.util.List;

/** The view managers Fabric may look up. */
public class ViewManagerRegistry {
  /**
   * The list is ignored here; React Native looks view managers up in it.
   */
  public ViewManagerRegistry(List<ViewManager> viewManagers) {}
}
