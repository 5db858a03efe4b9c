// Stand-in for Firebase's FirebaseOptions (Firebase is not served as a usable jar).
package com.google.firebase;

import javax.annotation.Nullable;

/** The ids an app is registered with. */
public class FirebaseOptions {
  private final String mApplicationId;
  private final @Nullable String mGcmSenderId;

  private FirebaseOptions(String applicationId, @Nullable String gcmSenderId) {
    mApplicationId = applicationId;
    mGcmSenderId = gcmSenderId;
  }

  public @Nullable String getGcmSenderId() {
    return mGcmSenderId;
  }

  /** Builds options from an application id and a sender id. */
  public static final class Builder {
    private String mApplicationId;
    private @Nullable String mGcmSenderId;

    public Builder setApplicationId(String applicationId) {
      mApplicationId = applicationId;
      return this;
    }

    public Builder setGcmSenderId(@Nullable String gcmSenderId) {
      mGcmSenderId = gcmSenderId;
      return this;
    }

    public FirebaseOptions build() {
      // No check here; Firebase rejects an empty application id.
      return new FirebaseOptions(mApplicationId, mGcmSenderId);
    }
  }
}
