// Stand-in for Raygun's crash-report client (a remote crash-report service, not rebuilt here):
// reports are logged, not sent.
package com.raygun.raygun4android;

import android.app.Application;
import android.util.Log;

/** Reports uncaught exceptions of the application. */
public class RaygunClient {
  private static final String TAG = "RaygunClient";
  private static Application sApplication;

  public static void init(Application application) {
    sApplication = application;
  }

  /** Logs each uncaught exception as a report, then hands it to the handler that was there. */
  public static void enableCrashReporting() {
    final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
    Thread.setDefaultUncaughtExceptionHandler((thread, error) -> {
      Log.e(TAG, "Crash report for " + sApplication.getPackageName(), error);
      if (previous != null) {
        previous.uncaughtException(thread, error);
      }
    });
  }
}
