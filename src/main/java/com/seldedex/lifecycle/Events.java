/*
 * Tracks the host activity's lifecycle as a state string and pushes each change to JavaScript.
 * Each lifecycle callback sets the shared state field and then emits resume, pause or destroy with
 * that string, while getState lets JavaScript read the latest value synchronously.
 */
package com.seldedex.lifecycle;

import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.modules.core.DeviceEventManagerModule;

public class Events extends ReactContextBaseJavaModule implements LifecycleEventListener {
    /**
     * Starts as active before any lifecycle callback has run, then holds the value set by the most
     * recent callback.
     */
    private String state = "active";
    private ReactApplicationContext mReactContext;

    public Events (final ReactApplicationContext reactContext) {
        super(reactContext);
        mReactContext = reactContext;
        mReactContext.addLifecycleEventListener(this);
    }

    /**
     * This method returns a value, so it is a blocking synchronous method: an asynchronous bridge
     * call cannot return data.
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getState() {
        return state;
    }

    @Override
    public void onHostResume() {
        // The field is set before emitting, so a getState call made from the event handler already
        // sees the new value.
        state = "active";
        mReactContext
            .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
            .emit("resume", state);
    }

    @Override
    public void onHostPause() {
        state = "background";
        mReactContext
            .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
            .emit("pause", state);
    }

    @Override
    public void onHostDestroy() {
        state = "destroyed";
        mReactContext
            .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
            .emit("destroy", state);
    }

    @Override
    public String getName() {
        return "Events";
    }
}
