// Stand-in for Firebase's InstanceIdResult (Firebase is not served as a usable jar).
package com.google.firebase.iid;

/** The push token of this installation. */
public interface InstanceIdResult {
  String getToken();
}
