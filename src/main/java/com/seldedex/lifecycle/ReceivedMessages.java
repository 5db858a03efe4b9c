/*
 * Delivers pending messages from PendingMessagesUtil to JavaScript. getPendingMessages runs both
 * when JavaScript calls checkForPending and whenever the host resumes, and it emits
 * fetch_pending_messages only when there is something to report. resetPending clears the store
 * through the application context.
 */
package com.seldedex.lifecycle;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.seldedex.utils.PendingMessagesUtil;

public class ReceivedMessages extends ReactContextBaseJavaModule implements LifecycleEventListener {
    private static final String TAG = "ReceivedMessages";
    private ReactApplicationContext mReactContext;

    public ReceivedMessages(ReactApplicationContext reactContext) {
        super(reactContext);
        mReactContext = reactContext;
        // This registration is what makes onHostResume run, so resuming the app triggers a check
        // without any JavaScript call.
        mReactContext.addLifecycleEventListener(this);
    }

    @ReactMethod()
    public void checkForPending(){
        getPendingMessages();
    }

    @ReactMethod()
    public void resetPending(){
        // Works without an attached activity too, so a reset during teardown still happens.
        PendingMessagesUtil.reset(mReactContext.getApplicationContext());
    }

    @Override
    public void onHostResume() {
        getPendingMessages();
    }

    @Override
    public void onHostPause() {}

    @Override
    public void onHostDestroy() {}

    private void getPendingMessages(){
        Activity activity = getCurrentActivity();
        // With no attached activity nothing is read or emitted, so a checkForPending call at that
        // time returns silently and the next resume performs the check.
        if (activity == null){
            return;
        }
        Context context = activity.getApplicationContext();
        String result = PendingMessagesUtil.getMessages(context);
        Log.d(TAG, "Pending messages: " + result);

        WritableMap payload = null;
        // A null result emits nothing, but any non-null string, even an empty one, is sent as
        // pending_messages.
        if(result != null) {
            payload = Arguments.createMap();
            payload.putString("pending_messages", result);
            mReactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                         .emit("fetch_pending_messages", payload);
        }
    }

    @Override
    public String getName() {
        return "ReceivedMessages";
    }
}
