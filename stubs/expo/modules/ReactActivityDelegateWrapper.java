// Stand-in for Expo's ReactActivityDelegateWrapper (Expo's module system is not served as a usable
// jar; there are no Expo modules here).
package expo.modules;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.react.ReactActivity;
import com.facebook.react.ReactActivityDelegate;
import com.facebook.react.ReactInstanceManager;

/** Hands everything to the delegate it wraps. */
public class ReactActivityDelegateWrapper extends ReactActivityDelegate {
  private final ReactActivityDelegate delegate;

  public ReactActivityDelegateWrapper(ReactActivity activity, ReactActivityDelegate delegate) {
    super(activity, null);
    this.delegate = delegate;
  }

  @Override
  public ReactInstanceManager getReactInstanceManager() {
    return delegate.getReactInstanceManager();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    delegate.onCreate(savedInstanceState);
  }

  @Override
  public void onResume() {
    delegate.onResume();
  }

  @Override
  public void onPause() {
    delegate.onPause();
  }

  @Override
  public void onDestroy() {
    delegate.onDestroy();
  }

  @Override
  public void onNewIntent(Intent intent) {
    delegate.onNewIntent(intent);
  }
}
