/*
 * Registers two native modules with React Native, both built on the same context, and no view
 * managers; the start-up test finds them as Events and ReceivedMessages.
 */
package com.seldedex.lifecycle;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Registers the Events and ReceivedMessages modules.
 */
public class LifecyclePackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Both modules are created anew on each call and share the one context they are given.
        return Arrays.<NativeModule>asList(new Events(reactContext), new ReceivedMessages(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // Adds no views.
        return Collections.emptyList();
    }
}
