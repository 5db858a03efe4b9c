// Stand-in for React Native's Fabric CoreComponentsRegistry (the Fabric renderer is native C++ and
// is not rebuilt).
package com.facebook.react.fabric;

/** Registers the core components into a factory: nothing to register without the renderer. */
public class CoreComponentsRegistry {
  /**
   * Registers nothing here; in React Native it adds the core components to the factory.
   */
  public static CoreComponentsRegistry register(ComponentFactory componentFactory) {
    return new CoreComponentsRegistry();
  }
}
