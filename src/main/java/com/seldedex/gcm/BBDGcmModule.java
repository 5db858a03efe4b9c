/*
 * Bridges Firebase push messaging to JavaScript under the module name GcmRegistration. JavaScript
 * calls initializeFcm so that a FirebaseApp exists, then getGcmToken for the instance token, and
 * getLaunchNotification reads the extras of the intent that started the current activity. Intents
 * delivered later reach onNewIntent and are forwarded as gcm_message_received events. The promises
 * here always resolve and never reject; an empty map signals failure.
 */
package com.seldedex.gcm;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import java.util.List;

public class BBDGcmModule extends ReactContextBaseJavaModule implements ActivityEventListener {
    private static final String TAG = "BBDGcmModule";
    private static final String[] TOPICS = {"global"};
    private ReactApplicationContext mReactContext;

    public BBDGcmModule(final ReactApplicationContext reactContext) {
        super(reactContext);
        mReactContext = reactContext;
        // Without this registration onNewIntent is never called, so messages arriving while the
        // activity runs would not reach JavaScript.
        mReactContext.addActivityEventListener(this);
    }

    @ReactMethod
    public void getGcmToken(final Promise promise) {
        try {
            Log.d(TAG, "try to start service");

            // The token arrives asynchronously, so the promise is settled from the listeners below
            // rather than here.
            Task<InstanceIdResult> task = FirebaseInstanceId.getInstance().getInstanceId();

            task.addOnSuccessListener(instanceIdResult -> {
                String token = instanceIdResult.getToken();

                Log.d(TAG, "GCM Registration Token: " + token);

                WritableMap payload = Arguments.createMap();
                payload.putString("push_token", token);
                // Success resolves with a push_token entry, while the failure, cancel and
                // exception paths resolve an empty map, so JavaScript can tell them apart only by
                // whether push_token is present.
                promise.resolve(payload);
            });

            task.addOnFailureListener(e -> {
                Log.d(TAG, "Failed to complete token refresh", e);
                WritableMap payload = Arguments.createMap();
                promise.resolve(payload);
            });

            task.addOnCanceledListener(() -> {
                Log.d(TAG, "Failed to complete token refresh");
                WritableMap payload = Arguments.createMap();
                promise.resolve(payload);
            });
        } catch (Exception e) {
            // Covers anything thrown while the request is being started, which is where errors
            // left over from initializeFcm surface.
            Log.d(TAG, "Failed to complete token refresh", e);
            WritableMap payload = Arguments.createMap();
            promise.resolve(payload);
        }
    }

    @ReactMethod
    public void initializeFcm(String senderId, String applicationId, Callback callback){
        // Initialization only happens when no FirebaseApp exists yet, so later calls keep the
        // first app and its options. If either id is null or empty, the default initialization is
        // used instead of the explicit options.
        List<FirebaseApp> firebase_apps = FirebaseApp.getApps(getReactApplicationContext());
        if(firebase_apps.size() == 0) {
            if (!TextUtils.isEmpty(senderId) && !TextUtils.isEmpty(applicationId)) {
                FirebaseOptions options = new FirebaseOptions.Builder()
                        .setApplicationId(applicationId)
                        .setGcmSenderId(senderId)
                        .build();

                FirebaseApp.initializeApp(getReactApplicationContext(), options);
            }
            else FirebaseApp.initializeApp(getReactApplicationContext());
        }
        // Here any errors occurring are handled inside the try catch in getGcmToken method
        callback.invoke();
    }

    @ReactMethod
    public void getLaunchNotification(final Promise promise){
        final Intent intent;
        try {
            // getCurrentActivity() returns null when no activity is attached; the exception this
            // causes is caught, and the promise resolves with an empty map.
            intent = getCurrentActivity().getIntent();
        } catch (Exception e){
            e.printStackTrace();
            promise.resolve(Arguments.createMap());
            return;
        }
        if(intent.getExtras()!= null){
            WritableMap payload = SafeArguments.fromBundle(intent.getExtras());
            String messageUuid = intent.getStringExtra("message_uuid");
            if (messageUuid != null){
                // JavaScript can detect a launch from a notification by the launchNotification
                // key, which is added next to the copied extras.
                payload.putString("launchNotification", messageUuid);
            }
            promise.resolve(payload);
        } else {
            promise.resolve(Arguments.createMap());
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {}

    @Override
    public void onNewIntent(Intent intent) {
        String message = intent.getStringExtra("message");
        if (message != null) {
            // showPopUp defaults to false, so an intent without it is reported with background
            // true, and only showPopUp true gives background false.
            boolean showMessage = intent.getBooleanExtra("showPopUp", false);
            WritableMap payload = Arguments.fromBundle(intent.getExtras());
            payload.putBoolean("background", !showMessage);

            mReactContext
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit("gcm_message_received", payload);
        }
    }

    @Override
    public String getName() {
        return "GcmRegistration";
    }
}
