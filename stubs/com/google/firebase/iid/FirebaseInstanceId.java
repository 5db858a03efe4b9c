// Stand-in for Firebase's FirebaseInstanceId (the push service cannot be reached here): the token
// is made from the sender id and a random id kept per installation.
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;

import java.io.IOException;
import java.util.UUID;

/** Gives the push token of this installation for the default app's sender. */
public class FirebaseInstanceId {
  private static final String PREFERENCES = "firebase_instance_id";
  private static final String KEY_ID = "id";
  private final FirebaseApp mApp;

  private FirebaseInstanceId(FirebaseApp app) {
    mApp = app;
  }

  /** Throws IllegalStateException when no default app is initialised. */
  public static FirebaseInstanceId getInstance() {
    return new FirebaseInstanceId(FirebaseApp.getInstance());
  }

  public Task<InstanceIdResult> getInstanceId() {
    String senderId = mApp.getOptions().getGcmSenderId();
    if (TextUtils.isEmpty(senderId)) {
      return new Task<>(null, new IOException("MISSING_INSTANCEID_SERVICE"));
    }
    SharedPreferences preferences = mApp.getApplicationContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    String id = preferences.getString(KEY_ID, null);
    if (id == null) {
      id = UUID.randomUUID().toString();
      preferences.edit().putString(KEY_ID, id).apply();
    }
    // A made-up token here; Firebase gets the token from its servers.
    String token = id + ":" + senderId;
    return new Task<>(() -> token, null);
  }
}
