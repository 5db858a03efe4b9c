/*
 * Checks how native modules follow the activity's lifecycle and incoming intents. The Events
 * module reports host state and emits one event per transition, and pending messages stored in
 * shared preferences are sent to JS. Deep-link URLs reach JS, app state is held in static fields
 * on MainApplication, and a configuration change is both broadcast and turned into an
 * appearanceChanged event carrying the colour scheme.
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
import android.content.res.Configuration;
import android.net.Uri;

import com.facebook.react.bridge.ReadableMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LifecycleTest {

  /**
   * Emitted payloads are bridge maps; converting them lets them be compared with Map.of.
   */
  private static Map<String, Object> data(Object emitted) {
    return ((ReadableMap) emitted).toHashMap();
  }

  @Test
  public void eventsTracksTheHostState() {
    ActivityController<MainActivity> activity = launch(new Intent());
    // The call helper hands back the method's return value.
    assertEquals("active", call("Events", "getState"));
    activity.pause();
    assertEquals("background", call("Events", "getState"));
    activity.stop().destroy();
    assertEquals("destroyed", call("Events", "getState"));

    // Each transition is emitted once, with the new state name as its payload.
    assertEquals(List.of("active"), emitted("resume"));
    assertEquals(List.of("background"), emitted("pause"));
    assertEquals(List.of("destroyed"), emitted("destroy"));
  }

  @Test
  public void pendingMessagesAreSentUntilReset() {
    // commit writes synchronously, so the value is stored before the activity launches.
    app().getSharedPreferences(MainApplication.PREFERENCE_NAME, 0).edit().putString("pending_messages", "[1,2]").commit();
    launch(new Intent());
    call("ReceivedMessages", "checkForPending");
    call("ReceivedMessages", "resetPending");
    call("ReceivedMessages", "checkForPending");

    List<Object> sent = emitted("fetch_pending_messages");
    // The three calls give two events, and the later one still carries the stored text.
    assertEquals(2, sent.size());
    assertEquals(Map.of("pending_messages", "[1,2]"), data(sent.get(1)));
  }

  @Test
  public void deepLinkIsSentToJs() {
    launch(new Intent(Intent.ACTION_MAIN));
    // A MAIN intent carries no data URI, so no url event is sent.
    assertTrue(emitted("url").isEmpty());

    launch(new Intent(Intent.ACTION_VIEW, Uri.parse("seldedex://item/42")));
    // The VIEW intent's URI is sent in its string form.
    assertEquals(Map.of("url", "seldedex://item/42"), data(emitted("url").get(0)));
  }

  @Test
  public void appStateIsKeptNatively() {
    assertEquals("", MainApplication.getRegionUrl());
    MainApplication.setRegionUrl("https://eu.example.test");
    assertEquals("https://eu.example.test", MainApplication.getRegionUrl());

    ActivityController<MainActivity> activity = launch(new Intent());
    // The pause flag is kept as a string, not a boolean.
    assertEquals("false", MainApplication.applicationOnPause);
    activity.pause();
    assertEquals("true", MainApplication.applicationOnPause);
  }

  @Test
  public void configurationChangeIsBroadcastAndToldToReact() {
    ActivityController<MainActivity> activity = launch(new Intent());
    Configuration night = new Configuration(app().getResources().getConfiguration());
    // The instance manager masks uiMode with UI_MODE_NIGHT_MASK, so this value gives NIGHT_YES and
    // the colour scheme "dark".
    night.uiMode = Configuration.UI_MODE_NIGHT_YES | Configuration.UI_MODE_TYPE_NORMAL;
    activity.configurationChange(night);

    // The first intent the application broadcast.
    Intent broadcast = shadowOf(app()).getBroadcastIntents().get(0);
    assertEquals("onConfigurationChanged", broadcast.getAction());
    assertEquals(night.uiMode, ((Configuration) broadcast.getParcelableExtra("newConfig")).uiMode);
    assertEquals(Map.of("colorScheme", "dark"), data(emitted("appearanceChanged").get(0)));
  }
}
