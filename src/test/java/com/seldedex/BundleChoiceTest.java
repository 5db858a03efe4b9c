/*
 * Tests how the app chooses its JavaScript bundle at start-up from stored state: the app version
 * in the default preferences, and the current and validated bundle ids in the app's own
 * preferences. Helpers write that state and bundle files under the bundle directory, then rebuild
 * React and read the source URL. The shipped id is 15.5.0: a validated newer current id loads its
 * file, an unvalidated one falls back to the first validated id, and an older id or a differing
 * stored app version loads the asset.
 */
package com.seldedex;

import static com.seldedex.AppHarness.app;
import static com.seldedex.AppHarness.reactContext;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;

import com.facebook.react.ReactNativeHost;
import com.seldedex.bundle.ValidatedBundles;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class BundleChoiceTest {
  /**
   * Source URL reported when the bundle inside the APK's assets is loaded.
   */
  private static final String ASSET = "assets://main.android.jsbundle";

  /** Stores what the bundle downloader and a past run would have left, then starts React anew. */
  private static String loadedBundle(String appVersion, String currentId, String validIds) {
    // commit writes synchronously, so the values are stored before the new context is built.
    PreferenceManager.getDefaultSharedPreferences(app()).edit().putString("app_version", appVersion).commit();
    app().getSharedPreferences(MainApplication.PREFERENCE_NAME, 0).edit()
        .putString("current_bundle_id", currentId).putString("valid_bundles", validIds).commit();
    ReactNativeHost host = app().getReactNativeHost();
    // clear drops the current instance manager, so the next get builds a new one that picks its
    // bundle again.
    host.clear();
    host.getReactInstanceManager().createReactContextInBackground();
    return reactContext().getSourceURL();
  }

  private static String downloaded(String id) throws Exception {
    // Same layout the loader reads: bundle directory, id, then main.android.jsbundle.
    File bundle = new File(new ValidatedBundles(app()).getBundleDirectory() + id + "/main.android.jsbundle");
    bundle.getParentFile().mkdirs();
    Files.writeString(bundle.toPath(), "// bundle " + id);
    return bundle.getPath();
  }

  @Test
  public void firstLaunchLoadsTheShippedBundle() {
    app().getReactNativeHost().getReactInstanceManager().createReactContextInBackground();

    assertEquals(ASSET, reactContext().getSourceURL());
    // On first launch the shipped id becomes the current bundle and the app version is recorded.
    assertEquals("15.5.0", new ValidatedBundles(app()).getCurrentBundleId());
    assertEquals("15.5.0", PreferenceManager.getDefaultSharedPreferences(app()).getString("app_version", null));
  }

  @Test
  public void newerValidatedBundleIsLoaded() throws Exception {
    // Current 16.0.0 is validated and newer than 15.5.0, so its downloaded file loads.
    assertEquals(downloaded("16.0.0"), loadedBundle("15.5.0", "16.0.0", "16.0.0"));
  }

  @Test
  public void unvalidatedBundleFallsBackToFirstValidatedOne() throws Exception {
    // Current 16.0.0 is not in the list, so the first listed id wins: 16.1.0 loads its file, while
    // with 15.5.0 first the asset loads.
    assertEquals(downloaded("16.1.0"), loadedBundle("15.5.0", "16.0.0", "16.1.0,15.5.0"));
    assertEquals(ASSET, loadedBundle("15.5.0", "16.0.0", "15.5.0,16.1.0"));
  }

  @Test
  public void olderBundleOrUpdatedShellLoadsTheShippedBundle() throws Exception {
    // 15.0.0 is older than the shipped 15.5.0, so the asset loads and the current id is rewritten
    // to 15.5.0.
    assertEquals(ASSET, loadedBundle("15.5.0", "15.0.0", "15.0.0"));
    assertEquals("15.5.0", new ValidatedBundles(app()).getCurrentBundleId());

    downloaded("16.0.0");
    // The stored app version 15.4.0 differs from 15.5.0, so even a validated newer download is
    // passed over.
    assertEquals(ASSET, loadedBundle("15.4.0", "16.0.0", "16.0.0"));
  }

  @Test
  public void resetLoadsAnotherBundle() throws Exception {
    String path = downloaded("16.2.0");
    app().resetJSBundle("16.2.0");
    // Idling runs work queued on the main looper, where the reset finishes, before the new source
    // URL is read.
    shadowOf(Looper.getMainLooper()).idle();

    assertEquals(path, reactContext().getSourceURL());
  }
}
