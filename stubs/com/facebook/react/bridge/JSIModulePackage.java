// Stand-in for React Native's bridge (RN's JS engine and bridge are native and cannot run on the JVM).
package com.facebook.react.bridge;

import java.util.List;

/** Supplies JSI modules to a React context (new architecture). */
public interface JSIModulePackage {
  List<JSIModuleSpec> getJSIModules(ReactApplicationContext reactApplicationContext, JavaScriptContextHolder jsContext);
}
