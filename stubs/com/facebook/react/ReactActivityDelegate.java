// Stand-in for React Native's ReactActivityDelegate (RN's runtime is native and cannot run on the JVM).
package com.facebook.react;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import javax.annotation.Nullable;

/** Makes the activity's root view, starts the React app in it and passes the lifecycle on. */
public class ReactActivityDelegate {
  private final @Nullable Activity mActivity;
  private final @Nullable String mMainComponentName;

  public ReactActivityDelegate(@Nullable ReactActivity activity, @Nullable String mainComponentName) {
    mActivity = activity;
    mMainComponentName = mainComponentName;
  }

  protected @Nullable Bundle getLaunchOptions() {
    return null;
  }

  protected ReactRootView createRootView() {
    return new ReactRootView(mActivity);
  }

  public ReactInstanceManager getReactInstanceManager() {
    return ((ReactApplication) mActivity.getApplication()).getReactNativeHost().getReactInstanceManager();
  }

  public void onCreate(Bundle savedInstanceState) {
    // Loads even with a null component name; React Native skips loading then.
    loadApp(mMainComponentName);
  }

  public void loadApp(String appKey) {
    ReactRootView rootView = createRootView();
    rootView.startReactApplication(getReactInstanceManager(), appKey, getLaunchOptions());
    mActivity.setContentView(rootView);
  }

  public void onResume() {
    getReactInstanceManager().onHostResume(mActivity);
  }

  public void onPause() {
    getReactInstanceManager().onHostPause(mActivity);
  }

  public void onDestroy() {
    getReactInstanceManager().onHostDestroy(mActivity);
  }

  public void onNewIntent(Intent intent) {
    getReactInstanceManager().onNewIntent(intent);
  }
}
