package com.seldedex.fs;

import android.os.SystemClock;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

/**
 * Sends download progress to JavaScript as "download_progress", at most one event per 250 ms.
 */
public class ProgressEventThrottler {
    private static final long MIN_INTERVAL_MS = 250;
    /**
     * lastEmittedAt starts at 0, so this flag is what lets the first event through even when the
     * clock reads under 250 ms.
     */
    private boolean hasEmitted;
    private long lastEmittedAt;

    /**
     * Emits {progress: bytes} unless an event went out less than 250 ms ago; the first always goes.
     */
    public synchronized void emitThrottledProgressEvent(int bytes, ReactApplicationContext reactContext) {
        // elapsedRealtime is monotonic, so changes to the wall clock cannot stall or burst events.
        long now = SystemClock.elapsedRealtime();
        if (hasEmitted && now - lastEmittedAt < MIN_INTERVAL_MS) {
            return;
        }
        hasEmitted = true;
        lastEmittedAt = now;
        WritableMap params = Arguments.createMap();
        // Dropped events are never replayed, so the final byte count may not reach JS.
        params.putDouble("progress", bytes);
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("download_progress", params);
    }
}
