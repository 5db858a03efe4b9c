/*
 * Robolectric checks of app start-up: the React context holds the five custom native modules, the
 * app resets a 1.3 font scale to 1.0, and MainActivity shows a gesture-handler root view carrying
 * the app key, launch properties and the bundle from the APK's assets.
 */
package com.seldedex;

import static com.seldedex.AppHarness.app;
import static com.seldedex.AppHarness.launch;
import static com.seldedex.AppHarness.reactContext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.facebook.react.ReactRootView;
import com.swmansion.gesturehandler.react.RNGestureHandlerEnabledRootView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

  @Test
  @Config(fontScale = 1.3f)
  public void appStartsWithItsModulesAndCapsFontScale() {
    // Builds the React context without any activity; the harness then reads it back from the
    // instance manager.
    app().getReactNativeHost().getReactInstanceManager().createReactContextInBackground();

    // The names are the ones the modules report to JavaScript; the first argument labels a failure
    // with the missing name.
    for (String module : new String[] {"BbContacts", "FileSystemHelpers", "GcmRegistration", "Events", "ReceivedMessages"}) {
      assertNotNull(module, reactContext().getNativeModule(module));
    }
    // The test config sets fontScale 1.3, so reading 1.0 here shows the application overrides the
    // device setting.
    assertEquals(1.0f, app().getResources().getConfiguration().fontScale, 0f);
  }

  @Test
  public void mainScreenStartsTheAppInAGestureRootView() {
    Bundle launchArgs = new Bundle();
    launchArgs.putString("screen", "home");
    // launchArgs travels as a nested Bundle in the intent extras and must come back under the same
    // key in the root view's app properties.
    MainActivity activity = launch(new Intent().putExtra("launchArgs", launchArgs)).get();

    ReactRootView root = (ReactRootView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    assertTrue(root instanceof RNGestureHandlerEnabledRootView);
    // The root view must run on the classic renderer, not Fabric.
    assertFalse(root.isFabric());
    assertEquals("seldedex", root.getJSModuleName());
    assertEquals("", root.getAppProperties().getString("youtubeApikey"));
    assertEquals("home", root.getAppProperties().getBundle("launchArgs").getString("screen"));
    // With no stored bundle state, the bundle packed in the assets loads.
    assertEquals("assets://main.android.jsbundle", reactContext().getSourceURL());
  }
}
