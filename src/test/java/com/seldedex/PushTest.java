/*
 * Tests the GcmRegistration module: initialising Firebase with a sender and app id, resolving the
 * push token, reading the extras of the intent that launched the activity, and passing messages
 * and opened notifications to JS. Promise values collect in the resolved list in call order.
 * gcmToken idles the main looper so that work posted there finishes before it takes the oldest
 * resolved value.
 */
package com.seldedex;

import static com.seldedex.AppHarness.app;
import static com.seldedex.AppHarness.call;
import static com.seldedex.AppHarness.emitted;
import static com.seldedex.AppHarness.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableMap;
import com.google.firebase.FirebaseApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
  private final List<Object> resolved = new ArrayList<>();
  /**
   * Each resolve appends its value to the list.
   */
  private final Promise promise = resolved::add;
  /**
   * Callbacks are ignored; the tests check effects through FirebaseApp and the token instead.
   */
  private final Callback callback = args -> {};

  private Map<String, Object> gcmToken() {
    call("GcmRegistration", "getGcmToken", promise);
    // The token resolves through work posted to the main looper, which idling runs.
    shadowOf(Looper.getMainLooper()).idle();
    // Removing the entry lets repeated calls each read a fresh result from index 0.
    return ((ReadableMap) resolved.remove(0)).toHashMap();
  }

  @Test
  public void initialisedFcmGivesATokenForItsSender() {
    launch(new Intent());
    call("GcmRegistration", "initializeFcm", "1234", "1:1234:android:abc", callback);
    // A second initialisation adds no app, so the first sender stays in use.
    call("GcmRegistration", "initializeFcm", "5678", "1:5678:android:def", callback);

    assertEquals(1, FirebaseApp.getApps(app()).size());
    String token = (String) gcmToken().get("push_token");
    // The token ends with the first sender id; the token itself is the failure message.
    assertTrue(token, token.endsWith(":1234"));
    // Asking again gives the same token.
    assertEquals(token, gcmToken().get("push_token"));
  }

  @Test
  public void tokenWithoutConfigurationResolvesEmpty() {
    launch(new Intent());
    // Before initializeFcm the promise resolves to an empty map.
    assertEquals(Map.of(), gcmToken());

    // Empty ids leave Firebase without an app.
    call("GcmRegistration", "initializeFcm", "", "", callback);
    assertEquals(0, FirebaseApp.getApps(app()).size());
    assertEquals(Map.of(), gcmToken());
  }

  @Test
  public void launchNotificationCarriesTheLaunchExtras() {
    launch(new Intent().putExtra("message_uuid", "m-1").putExtra("message", "hi").putExtra("link", Uri.parse("seldedex://m")));
    call("GcmRegistration", "getLaunchNotification", promise);
    // The link Uri comes back as a string, and launchNotification repeats message_uuid.
    assertEquals(Map.of("message_uuid", "m-1", "message", "hi", "link", "seldedex://m", "launchNotification", "m-1"),
        ((ReadableMap) resolved.get(0)).toHashMap());

    launch(new Intent());
    call("GcmRegistration", "getLaunchNotification", promise);
    // A launch with no extras resolves to an empty map, at index 1.
    assertEquals(Map.of(), ((ReadableMap) resolved.get(1)).toHashMap());
  }

  @Test
  public void newIntentMessagesReachJs() {
    ActivityController<MainActivity> activity = launch(new Intent());
    // With showPopUp set, background is false; without it, background is true.
    activity.newIntent(new Intent().putExtra("message", "shown").putExtra("showPopUp", true));
    activity.newIntent(new Intent().putExtra("message", "quiet"));
    activity.newIntent(new Intent().putExtra("other", "x"));

    List<Object> received = emitted("gcm_message_received");
    // Only intents carrying "message" are forwarded, so the third intent sends nothing.
    assertEquals(2, received.size());
    assertEquals(Map.of("message", "shown", "showPopUp", true, "background", false), ((ReadableMap) received.get(0)).toHashMap());
    assertEquals(Map.of("message", "quiet", "background", true), ((ReadableMap) received.get(1)).toHashMap());
  }

  @Test
  public void notificationThatOpenedTheAppIsReported() {
    launch(new Intent());
    assertTrue(emitted("push_notification_received").isEmpty());

    // A launch intent carrying message_uuid is reported with only that key.
    launch(new Intent().putExtra("message_uuid", "m-2"));
    assertEquals(List.of(Map.of("message_uuid", "m-2")), emitted("push_notification_received").stream()
        .map(data -> ((ReadableMap) data).toHashMap()).collect(java.util.stream.Collectors.toList()));
  }
}
