package com.seldedex;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.facebook.react.bridge.ReactContext;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Drives the app as Android and JS do: launches MainActivity, calls modules, reads what JS got. */
final class AppHarness {
  private AppHarness() {}

  static MainApplication app() {
    // Robolectric builds the application named in the manifest; the cast holds only while that is
    // MainApplication.
    return (MainApplication) RuntimeEnvironment.getApplication();
  }

  static ReactContext reactContext() {
    // This is null until createReactContextInBackground has run, so tests start React before using
    // call or emitted.
    return app().getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
  }

  static ActivityController<MainActivity> launch(Intent intent) {
    // setup runs create, start, resume and makes the activity visible, as a real launch does.
    return Robolectric.buildActivity(MainActivity.class, intent.setClass(app(), MainActivity.class)).setup();
  }

  static Object call(String module, String method, Object... args) {
    return reactContext().callNativeMethod(module, method, args);
  }

  /** The data of every event of that name emitted to JS so far. */
  static List<Object> emitted(String event) {
    List<Object> data = new ArrayList<>();
    for (Object[] call : reactContext().getJSCalls()) {
      if (call[0].equals("emit") && call[1].equals(event)) {
        data.add(call[2]);
      }
    }
    return data;
  }

  /** Runs the main looper until the condition holds, for work finishing on other threads. */
  static void idleUntil(BooleanSupplier condition) throws InterruptedException {
    // Polls at most 500 times 10 ms, about 5 s. On timeout it returns without failing, so the
    // caller must assert.
    for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
      Thread.sleep(10);
      shadowOf(Looper.getMainLooper()).idle();
    }
    // One more idle drains work posted just as the condition became true.
    shadowOf(Looper.getMainLooper()).idle();
  }
}
