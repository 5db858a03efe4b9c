// Stand-in for React Native's ReactContext (RN's JS engine and bridge are native and cannot run on
// the JVM): calls to JS are kept in order, and the JS side's calls to modules go through
// callNativeMethod.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.annotation.Nullable;

/** The running React app: its native modules, listeners, current activity and bundle. */
public class ReactContext extends ContextWrapper {
  private final List<LifecycleEventListener> mLifecycleEventListeners = new CopyOnWriteArrayList<>();
  private final List<ActivityEventListener> mActivityEventListeners = new CopyOnWriteArrayList<>();
  private final Map<String, NativeModule> mNativeModules = new LinkedHashMap<>();
  private final List<Object[]> mJSCalls = Collections.synchronizedList(new ArrayList<>());
  private @Nullable Activity mCurrentActivity;
  private @Nullable String mSourceURL;

  public ReactContext(Context base) {
    super(base);
  }

  /**
   * Added as is here; React Native also calls onHostResume at once when the host is already
   * resumed.
   */
  public void addLifecycleEventListener(LifecycleEventListener listener) {
    mLifecycleEventListeners.add(listener);
  }

  public void addActivityEventListener(ActivityEventListener listener) {
    mActivityEventListeners.add(listener);
  }

  public @Nullable Activity getCurrentActivity() {
    return mCurrentActivity;
  }

  /**
   * No UI-thread check or lifecycle state here, unlike React Native, which asserts the UI thread.
   */
  public void onHostResume(@Nullable Activity activity) {
    mCurrentActivity = activity;
    for (LifecycleEventListener listener : mLifecycleEventListeners) {
      listener.onHostResume();
    }
  }

  public void onHostPause() {
    for (LifecycleEventListener listener : mLifecycleEventListeners) {
      listener.onHostPause();
    }
  }

  public void onHostDestroy() {
    for (LifecycleEventListener listener : mLifecycleEventListeners) {
      listener.onHostDestroy();
    }
    mCurrentActivity = null;
  }

  public void onNewIntent(@Nullable Activity activity, Intent intent) {
    mCurrentActivity = activity;
    for (ActivityEventListener listener : mActivityEventListeners) {
      listener.onNewIntent(intent);
    }
  }

  /** A proxy for the JS module; each call is kept as {method, args...}. */
  public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
    return jsInterface.cast(Proxy.newProxyInstance(jsInterface.getClassLoader(), new Class<?>[] {jsInterface},
        (proxy, method, args) -> {
          Object[] call = new Object[(args == null ? 0 : args.length) + 1];
          call[0] = method.getName();
          if (args != null) {
            System.arraycopy(args, 0, call, 1, args.length);
          }
          // Recorded only; React Native sends the call over the bridge to JS.
          mJSCalls.add(call);
          return null;
        }));
  }

  /** Every call sent to JS so far, in order. */
  public List<Object[]> getJSCalls() {
    return new ArrayList<>(mJSCalls);
  }

  public void addNativeModules(List<NativeModule> modules) {
    for (NativeModule module : modules) {
      mNativeModules.put(module.getName(), module);
    }
  }

  public @Nullable NativeModule getNativeModule(String jsName) {
    return mNativeModules.get(jsName);
  }

  /**
   * Calls a module's @ReactMethod as JS does; JS gets the result only from a blocking synchronous
   * method.
   */
  public @Nullable Object callNativeMethod(String moduleName, String methodName, Object... args) {
    NativeModule module = mNativeModules.get(moduleName);
    if (module == null) {
      throw new IllegalArgumentException("No native module " + moduleName);
    }
    for (Method method : module.getClass().getMethods()) {
      ReactMethod reactMethod = method.getAnnotation(ReactMethod.class);
      if (reactMethod != null && method.getName().equals(methodName)) {
        try {
          Object result = method.invoke(module, args);
          return reactMethod.isBlockingSynchronousMethod() ? result : null;
        } catch (InvocationTargetException e) {
          throw new RuntimeException(e.getCause());
        } catch (IllegalAccessException e) {
          throw new IllegalStateException(e);
        }
      }
    }
    throw new IllegalArgumentException("No method " + methodName + " on " + moduleName);
  }

  public void setSourceURL(String sourceURL) {
    mSourceURL = sourceURL;
  }

  public @Nullable String getSourceURL() {
    return mSourceURL;
  }
}
