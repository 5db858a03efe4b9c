// Stand-in for React Native's bridge (RN's JS engine and bridge are native and cannot run on the JVM).
package com.facebook.react.bridge;

import android.content.Context;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/** Reads the JS bundle, from the app's assets or from a file. */
public abstract class JSBundleLoader {
  private static final String ASSETS_PREFIX = "assets://";

  /**
   * loadSynchronously is ignored here; React Native passes it to the loader.
   */
  public static JSBundleLoader createAssetLoader(final Context context, final String assetUrl, boolean loadSynchronously) {
    return new JSBundleLoader() {
      @Override
      public String loadScript() {
        try (InputStream bundle = context.getAssets().open(assetUrl.substring(ASSETS_PREFIX.length()))) {
          bundle.readAllBytes();
          return assetUrl;
        } catch (IOException e) {
          throw new RuntimeException("Unable to load script " + assetUrl, e);
        }
      }
    };
  }

  public static JSBundleLoader createFileLoader(final String fileName) {
    return new JSBundleLoader() {
      @Override
      public String loadScript() {
        try (InputStream bundle = new FileInputStream(fileName)) {
          bundle.readAllBytes();
          return fileName;
        } catch (IOException e) {
          throw new RuntimeException("Unable to load script " + fileName, e);
        }
      }
    };
  }

  /** Reads the whole bundle (no JS engine runs it here) and returns its source URL. */
  public abstract String loadScript();
}
