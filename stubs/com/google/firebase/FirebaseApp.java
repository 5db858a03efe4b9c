// Stand-in for Firebase's FirebaseApp (Firebase is a sign-in style service, not served as a usable
// jar): one default app per application, configured from options or string resources.
package com.google.firebase;

import android.app.ActivityThread;
import android.content.Context;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import javax.annotation.Nullable;

/** The Firebase configuration of the running application. */
public class FirebaseApp {
  private static final Map<Context, FirebaseApp> APPS = Collections.synchronizedMap(new WeakHashMap<>());
  private final Context mApplicationContext;
  private final FirebaseOptions mOptions;

  private FirebaseApp(Context applicationContext, FirebaseOptions options) {
    mApplicationContext = applicationContext;
    mOptions = options;
  }

  public static List<FirebaseApp> getApps(Context context) {
    FirebaseApp app = APPS.get(context.getApplicationContext());
    return app == null ? Collections.emptyList() : Collections.singletonList(app);
  }

  public static FirebaseApp initializeApp(Context context, FirebaseOptions options) {
    FirebaseApp app = new FirebaseApp(context.getApplicationContext(), options);
    // A second call replaces the app here; Firebase throws IllegalStateException when the default
    // app already exists.
    APPS.put(app.mApplicationContext, app);
    return app;
  }

  /** Initialises from the string resources google_app_id and gcm_defaultSenderId; none, no app. */
  public static @Nullable FirebaseApp initializeApp(Context context) {
    String applicationId = getStringResource(context, "google_app_id");
    if (applicationId == null) {
      return null;
    }
    return initializeApp(context, new FirebaseOptions.Builder()
        .setApplicationId(applicationId)
        .setGcmSenderId(getStringResource(context, "gcm_defaultSenderId"))
        .build());
  }

  /** The default app of the running application. */
  public static FirebaseApp getInstance() {
    FirebaseApp app = APPS.get(ActivityThread.currentApplication());
    if (app == null) {
      throw new IllegalStateException("Default FirebaseApp is not initialized in this process");
    }
    return app;
  }

  private static @Nullable String getStringResource(Context context, String name) {
    int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
    return id == 0 ? null : context.getString(id);
  }

  public Context getApplicationContext() {
    return mApplicationContext;
  }

  public FirebaseOptions getOptions() {
    return mOptions;
  }
}
