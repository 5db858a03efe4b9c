// Stand-in for React Native's Fabric ComponentFactory (the Fabric renderer is native C++ and is not rebuilt).
package com.facebook.react.fabric;

/** Fabric's ComponentFactory: nothing to hold on the JVM. */
public class ComponentFactory {}
