// Stand-in for React Native's FabricJSIModuleProvider (the Fabric renderer is native C++ and is not
// rebuilt).
package com.facebook.react.fabric;

import com.facebook.react.bridge.JSIModuleProvider;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.UIManager;
import com.facebook.react.uimanager.ViewManagerRegistry;

/** Would make the Fabric UI manager; there is no renderer here. */
public class FabricJSIModuleProvider implements JSIModuleProvider<UIManager> {
  /**
   * The arguments are ignored here, unlike React Native, which builds the UI manager from them.
   */
  public FabricJSIModuleProvider(ReactApplicationContext reactApplicationContext, ComponentFactory componentFactory,
      EmptyReactNativeConfig config, ViewManagerRegistry viewManagerRegistry) {}

  @Override
  public UIManager get() {
    throw new UnsupportedOperationException("The Fabric renderer is native and not part of this build");
  }
}
