/*
 * Hosts the React Native component "seldedex" in an activity whose delegate is wrapped for Expo
 * modules. The delegate supplies launch options, namely a string resource read at launch and any
 * "launchArgs" bundle from the starting intent, and a gesture-handler root view with the Fabric
 * flag taken from the build config. Configuration changes are rebroadcast as an
 * "onConfigurationChanged" intent and forwarded to the React instance manager, Cast is initialised
 * on creation, and a received-message analytics call runs on each start when the rich-push flag is
 * on.
 */
package com.seldedex;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import com.facebook.react.ReactActivity;
import com.facebook.react.ReactActivityDelegate;
import com.facebook.react.ReactRootView;
import com.seldedex.gcm.PushNotificationAnalytics;
import com.seldedex.utils.ConfigUtil;
import com.seldedex.utils.FeatureFlag;
import com.reactnative.googlecast.GoogleCastModule;
import com.swmansion.gesturehandler.react.RNGestureHandlerEnabledRootView;

import expo.modules.ReactActivityDelegateWrapper;

public class MainActivity extends ReactActivity {

  private static final String TAG = "BBDMainActivity";
  private static final String YOUTUBE_API_KEY = "youtube_api_key";
  private static final String BUILD_CONFIG_IS_NEW_ARCHITECTURE_ENABLED = "IS_NEW_ARCHITECTURE_ENABLED";

  /**
   * Set as a side effect of getLaunchOptions, so it holds a value only after the delegate has
   * built launch options.
   */
  private String youtubeApikey;


  @Override
  public void onConfigurationChanged(Configuration newConfig) {
      super.onConfigurationChanged(newConfig);
      Intent intent = new Intent("onConfigurationChanged");
      intent.putExtra("newConfig", newConfig);
      // Any receiver registered for the "onConfigurationChanged" action gets the new Configuration
      // as the "newConfig" extra.
      this.sendBroadcast(intent);

      getReactInstanceManager().onConfigurationChanged(this, newConfig);
  }

  /**
   * Returns the name of the main component registered from JavaScript. This is used to schedule
   * rendering of the component.
   */
  @Override
  protected String getMainComponentName() {
    return "seldedex";
  }

   /**
   * Returns the {@link ReactActivityDelegate}, wrapped for Expo modules, which supplies the
   * launch options and a gesture-handler enabled root view.
   */
@Override
  protected ReactActivityDelegate createReactActivityDelegate() {
    return new ReactActivityDelegateWrapper(
          this,
          new ReactActivityDelegate(
              this,
              getMainComponentName()) {
                @Override
                protected Bundle getLaunchOptions() {
                  Bundle launchOptions = new Bundle();
                  Context baseContext = getBaseContext();
                  // retrieve the YouTube API key from resources and pass it through
                  Resources resources = baseContext.getResources();
                  // getIdentifier returns 0 when no string resource has that name, and getString
                  // then throws Resources.NotFoundException.
                  youtubeApikey = resources.getString(resources.getIdentifier(YOUTUBE_API_KEY, "string", baseContext.getPackageName()));
                  launchOptions.putString("youtubeApikey", youtubeApikey);
                  // getBundleExtra returns null when the intent has no "launchArgs" extra, so null
                  // is stored under that key.
                  Bundle launchArgsBundle = getIntent().getBundleExtra("launchArgs");
                  launchOptions.putBundle("launchArgs", launchArgsBundle);
                  return launchOptions;
                }

                @Override
                protected ReactRootView createRootView() {
                 ReactRootView reactRootView = new RNGestureHandlerEnabledRootView(MainActivity.this);
                 // The build-config field is looked up by name for this package and cast to
                 // Boolean.
                 reactRootView.setIsFabric((Boolean) getBuildConfigValue(BUILD_CONFIG_IS_NEW_ARCHITECTURE_ENABLED));
                 return reactRootView;
               }
          });
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      GoogleCastModule.initializeCast(this);
  }

  @Override
  protected void onStart() {
    super.onStart();
    // Runs on every start, including returns from the background, not only on first launch.
    if (FeatureFlag.isRichPushNotificationsEnabled(this)) {
      PushNotificationAnalytics.sendReceivedMessage(this);
    }
  }

  private Object getBuildConfigValue(String fieldName) {
    return ConfigUtil.getBuildConfigValue(this.getPackageName(), fieldName);
  }
}
