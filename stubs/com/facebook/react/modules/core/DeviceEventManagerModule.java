// Stand-in for React Native's DeviceEventManagerModule (RN's runtime is native and cannot run on the JVM).
package com.facebook.react.modules.core;

import com.facebook.react.bridge.JavaScriptModule;

import javax.annotation.Nullable;

/** Device events sent to JS. */
public class DeviceEventManagerModule {
  /** The JS event emitter. */
  public interface RCTDeviceEventEmitter extends JavaScriptModule {
    void emit(String eventName, @Nullable Object data);
  }
}
