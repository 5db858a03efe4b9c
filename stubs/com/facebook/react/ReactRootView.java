// Stand-in for React Native's ReactRootView (RN's renderer is native and cannot run on the JVM).
package com.facebook.react;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

import javax.annotation.Nullable;

/** The view the React app is started in; keeps the app key and launch options it was given. */
public class ReactRootView extends FrameLayout {
  private boolean mIsFabric;
  private @Nullable String mJSModuleName;
  private @Nullable Bundle mAppProperties;

  public ReactRootView(Context context) {
    super(context);
  }

  public void setIsFabric(boolean isFabric) {
    mIsFabric = isFabric;
  }

  public boolean isFabric() {
    return mIsFabric;
  }

  public void startReactApplication(ReactInstanceManager reactInstanceManager, String moduleName, @Nullable Bundle initialProperties) {
    mJSModuleName = moduleName;
    mAppProperties = initialProperties;
    reactInstanceManager.attachRootView(this);
  }

  public @Nullable String getJSModuleName() {
    return mJSModuleName;
  }

  public @Nullable Bundle getAppProperties() {
    return mAppProperties;
  }
}
