package com.seldedex.gcm;

import android.app.Activity;
import android.content.Context;

import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

/**
 * Tells JavaScript which notification opened the activity.
 */
public class PushNotificationAnalytics {
    private static final String MESSAGE_UUID = "message_uuid";

    /**
     * Emits "push_notification_received" with the message_uuid of the activity's intent. Nothing is
     * sent without a uuid or without a React context.
     */
    public static void sendReceivedMessage(Context context) {
        // Only an activity carries the launching intent. Any other context returns without
        // sending.
        if (!(context instanceof Activity)) {
            return;
        }
        String messageUuid = ((Activity) context).getIntent().getStringExtra(MESSAGE_UUID);
        // The cast requires the application to implement ReactApplication; otherwise it throws
        // ClassCastException.
        ReactContext reactContext = ((ReactApplication) context.getApplicationContext())
            .getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
        // If React has not started yet, the event is dropped, not queued.
        if (messageUuid == null || reactContext == null) {
            return;
        }
        WritableMap payload = Arguments.createMap();
        payload.putString(MESSAGE_UUID, messageUuid);
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("push_notification_received", payload);
    }
}
