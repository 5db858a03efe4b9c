/*
 * Launches MainActivity through Robolectric with a MAIN intent, then prints the loaded bundle URL,
 * the root view's app key and launch options, and every call sent to JavaScript; it asserts
 * nothing, so it fails only if start-up throws.
 */
package com.seldedex;

import static com.seldedex.AppHarness.launch;
import static com.seldedex.AppHarness.reactContext;

import android.content.Intent;
import android.view.ViewGroup;

import com.facebook.react.ReactRootView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The start: launches MainActivity as Android does and prints what the running app shows. */
@RunWith(RobolectricTestRunner.class)
public class AppLaunch {

  @Test
  public void start() {
    MainActivity activity = launch(new Intent(Intent.ACTION_MAIN)).get();
    // The React root view is the first child of the activity's content frame.
    ReactRootView root = (ReactRootView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    System.out.println("Bundle loaded: " + reactContext().getSourceURL());
    System.out.println("App key: " + root.getJSModuleName() + ", launch options: " + root.getAppProperties());
    // Each entry is the raw call array the test context recorded, printed as it stands.
    for (Object[] call : reactContext().getJSCalls()) {
      System.out.println("Sent to JS: " + Arrays.toString(call));
    }
  }
}
