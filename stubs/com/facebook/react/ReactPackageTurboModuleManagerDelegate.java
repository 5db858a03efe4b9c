// Stand-in for React Native's ReactPackageTurboModuleManagerDelegate (new architecture; its
// TurboModule manager is native C++ and cannot run on the JVM).
package com.facebook.react;

import com.facebook.jni.HybridData;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.List;

/** Base of the app's TurboModule delegate: loads its native libraries, then its hybrid part. */
public abstract class ReactPackageTurboModuleManagerDelegate {
  private final HybridData mHybridData;

  /**
   * Ignores context and packages, which React Native's delegate uses.
   */
  protected ReactPackageTurboModuleManagerDelegate(ReactApplicationContext context, List<ReactPackage> packages) {
    maybeLoadOtherSoLibraries();
    mHybridData = initHybrid();
  }

  protected abstract HybridData initHybrid();

  protected synchronized void maybeLoadOtherSoLibraries() {}

  /** Builds the delegate for a context and its packages. */
  public abstract static class Builder {
    protected abstract ReactPackageTurboModuleManagerDelegate build(ReactApplicationContext context, List<ReactPackage> packages);
  }
}
