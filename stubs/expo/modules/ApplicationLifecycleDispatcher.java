// Stand-in for Expo's ApplicationLifecycleDispatcher (Expo's module system is not served as a usable
// jar; there are no Expo modules here).
package expo.modules;

import android.app.Application;
import android.content.res.Configuration;

/** Tells the Expo modules' application listeners; there are none here. */
public class ApplicationLifecycleDispatcher {
  public static void onApplicationCreate(Application application) {}

  public static void onConfigurationChanged(Application application, Configuration newConfig) {}
}
