// Stand-in for react-native-gesture-handler's root view (its Android library is not served as a jar).
package com.swmansion.gesturehandler.react;

import android.content.Context;

import com.facebook.react.ReactRootView;

/** A React root view in which gestures are handled natively. */
public class RNGestureHandlerEnabledRootView extends ReactRootView {
  public RNGestureHandlerEnabledRootView(Context context) {
    super(context);
  }
}
