// Stand-in for React Native's ReactInstanceManager (RN's JS engine and bridge are native and cannot
// run on the JVM): it reads the bundle and creates the packages' modules, but runs no JS.
package com.facebook.react;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.JSBundleLoader;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

/** Makes React contexts from the bundle loader and packages, and passes the host's lifecycle on. */
public class ReactInstanceManager {
  private final Context mApplicationContext;
  private final List<ReactPackage> mPackages;
  private final List<ReactRootView> mAttachedRootViews = new ArrayList<>();
  private JSBundleLoader mBundleLoader;
  private @Nullable ReactContext mCurrentReactContext;
  private @Nullable Activity mCurrentActivity;
  private boolean mResumed;

  ReactInstanceManager(Context applicationContext, List<ReactPackage> packages, String jsBundleFile) {
    mApplicationContext = applicationContext;
    mPackages = packages;
    mBundleLoader = jsBundleFile.startsWith("assets://")
        ? JSBundleLoader.createAssetLoader(applicationContext, jsBundleFile, false)
        : JSBundleLoader.createFileLoader(jsBundleFile);
  }

  /** Makes the first React context; does nothing once one exists. */
  public void createReactContextInBackground() {
    if (mCurrentReactContext == null) {
      recreateReactContextInBackground();
    }
  }

  /** Makes a new React context from the current bundle loader, on the calling thread. */
  public void recreateReactContextInBackground() {
    ReactApplicationContext reactContext = new ReactApplicationContext(mApplicationContext);
    reactContext.setSourceURL(mBundleLoader.loadScript());
    for (ReactPackage reactPackage : mPackages) {
      reactContext.addNativeModules(reactPackage.createNativeModules(reactContext));
    }
    mCurrentReactContext = reactContext;
    if (mResumed) {
      reactContext.onHostResume(mCurrentActivity);
    }
  }

  public @Nullable ReactContext getCurrentReactContext() {
    return mCurrentReactContext;
  }

  public List<ViewManager> getOrCreateViewManagers(ReactApplicationContext reactContext) {
    List<ViewManager> viewManagers = new ArrayList<>();
    for (ReactPackage reactPackage : mPackages) {
      viewManagers.addAll(reactPackage.createViewManagers(reactContext));
    }
    return viewManagers;
  }

  void attachRootView(ReactRootView rootView) {
    mAttachedRootViews.add(rootView);
    createReactContextInBackground();
  }

  public void onHostResume(Activity activity) {
    mCurrentActivity = activity;
    mResumed = true;
    if (mCurrentReactContext != null) {
      mCurrentReactContext.onHostResume(activity);
    }
  }

  /**
   * Ignores which activity pauses; React Native requires the current one.
   */
  public void onHostPause(Activity activity) {
    mResumed = false;
    if (mCurrentReactContext != null) {
      mCurrentReactContext.onHostPause();
    }
  }

  public void onHostDestroy(Activity activity) {
    if (activity == mCurrentActivity) {
      mCurrentActivity = null;
      mResumed = false;
      if (mCurrentReactContext != null) {
        mCurrentReactContext.onHostDestroy();
      }
    }
  }

  public void onNewIntent(Intent intent) {
    if (mCurrentReactContext != null) {
      mCurrentReactContext.onNewIntent(mCurrentActivity, intent);
    }
  }

  /** Tells JS the colour scheme of the new configuration. */
  public void onConfigurationChanged(Context updatedContext, Configuration newConfig) {
    if (mCurrentReactContext != null) {
      boolean night = (newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
      WritableMap appearance = Arguments.createMap();
      appearance.putString("colorScheme", night ? "dark" : "light");
      mCurrentReactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
          .emit("appearanceChanged", appearance);
    }
  }
}
