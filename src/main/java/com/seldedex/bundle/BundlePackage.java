package com.seldedex.bundle;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

/**
 * Bundle package. Its modules are not part of this code, so it registers none.
 */
public class BundlePackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Collections.emptyList is shared and immutable, so adding to it throws; a package that
        // gains modules needs its own list.
        return Collections.emptyList();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // No view managers. An empty list is returned rather than null, so the host can iterate
        // it.
        return Collections.emptyList();
    }
}
