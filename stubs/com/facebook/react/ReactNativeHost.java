// Stand-in for React Native's ReactNativeHost (RN's runtime is native and cannot run on the JVM).
package com.facebook.react;

import android.app.Application;

import com.facebook.react.bridge.JSIModulePackage;

import java.util.List;

import javax.annotation.Nullable;

/** Holds the application's React instance manager, made lazily from the packages and bundle. */
public abstract class ReactNativeHost {
  private final Application mApplication;
  private @Nullable ReactInstanceManager mReactInstanceManager;

  protected ReactNativeHost(Application application) {
    mApplication = application;
  }

  public Application getApplication() {
    return mApplication;
  }

  public ReactInstanceManager getReactInstanceManager() {
    if (mReactInstanceManager == null) {
      // A null bundle file fails here; React Native falls back to the bundled asset.
      mReactInstanceManager = new ReactInstanceManager(mApplication, getPackages(), getJSBundleFile());
    }
    return mReactInstanceManager;
  }

  /** Drops the instance manager, so the next request makes a new one. */
  public void clear() {
    mReactInstanceManager = null;
  }

  public abstract boolean getUseDeveloperSupport();

  protected abstract List<ReactPackage> getPackages();

  protected @Nullable String getJSBundleFile() {
    return null;
  }

  protected String getJSMainModuleName() {
    return "index.android";
  }

  protected @Nullable ReactPackageTurboModuleManagerDelegate.Builder getReactPackageTurboModuleManagerDelegateBuilder() {
    return null;
  }

  protected @Nullable JSIModulePackage getJSIModulePackage() {
    return null;
  }
}
