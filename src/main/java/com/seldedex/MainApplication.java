package com.seldedex;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.facebook.react.PackageList;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.JSBundleLoader;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.config.ReactFeatureFlags;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.soloader.SoLoader;
import com.github.zafarkhaja.semver.Version;
import com.seldedex.analytics.AnalyticsPackages;
import com.seldedex.audio_player.RNAudioPlayerPackage;
import com.seldedex.bbcontacts.BbContactsManagerPackage;
import com.seldedex.bundle.BundlePackage;
import com.seldedex.bundle.ValidatedBundles;
import com.seldedex.calendar.CalendarPackage;
import com.seldedex.fingerprint.FingerprintPackage;
import com.seldedex.fs.FileSystemPackage;
import com.seldedex.gcm.GcmPackages;
import com.seldedex.iconswitcher.IconSwitcherPackage;
import com.seldedex.keepawake.KeepAwakePackage;
import com.seldedex.lifecycle.LifecyclePackage;
import com.seldedex.newarchitecture.MainApplicationReactNativeHost;
import com.seldedex.statusbar.StatusBarPackage;
import com.seldedex.text.TextPackage;
import com.seldedex.utils.ConfigUtil;
import com.seldedex.utils.RaygunPackage;
import com.seldedex.utils.RaygunUtils;
import com.wix.interactable.Interactable;

import expo.modules.ApplicationLifecycleDispatcher;
import expo.modules.ReactNativeHostWrapper;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

import javax.annotation.Nullable;

/**
 * Owns the React Native hosts, picks which JS bundle to load, caps font scaling and tracks whether
 * any activity is paused.
 */
public class MainApplication extends Application implements ReactApplication, Application.ActivityLifecycleCallbacks {

  /**
   * Set in onCreate; the static region URL helpers dereference it, so calling them before onCreate
   * throws.
   */
  public static Context mContext;


  private static final String TAG = "BBDMainActivity";
  private static final String BUNDLE_NAME = "main.android.jsbundle";
  private static final String BUILD_CONFIG_IS_NEW_ARCHITECTURE_ENABLED = "IS_NEW_ARCHITECTURE_ENABLED";
  private static final String BUILD_CONFIG_DEBUG = "DEBUG";

  /**
   * Classic-architecture host; getReactNativeHost returns it only when the new architecture flag
   * is false.
   */
  private final ReactNativeHost mReactNativeHost = new ReactNativeHostWrapper(this, new ReactNativeHost(this) {
    @Override
    public boolean getUseDeveloperSupport() {
      // Developer support follows the DEBUG build config field, cast to Boolean.
      return (Boolean) getBuildConfigValue(BUILD_CONFIG_DEBUG);
    }

    @Override
    protected List<ReactPackage> getPackages() {
      List<ReactPackage> packages = new PackageList(this).getPackages();
      packages.add(new Interactable());
      packages.add(new LifecyclePackage());
      packages.add(new AnalyticsPackages());
      packages.add(new FileSystemPackage());
      packages.add(new GcmPackages());
      packages.add(new BundlePackage());
      packages.add(new RNAudioPlayerPackage());
      packages.add(new StatusBarPackage());
      packages.add(new CalendarPackage());
      packages.add(new BbContactsManagerPackage());
      packages.add(new KeepAwakePackage());
      packages.add(new RaygunPackage());
      packages.add(new FingerprintPackage());
      packages.add(new IconSwitcherPackage());
      packages.add(new TextPackage());
      return packages;
    }

    @Override
    protected @Nullable String getJSBundleFile() {
      // Resolved each time the host asks, which may update the stored current bundle as a side
      // effect.
      return getJSBundlePath();
    }

    @Override
    protected String getJSMainModuleName() {
      return "index.android";
    }

  });

  private final ReactNativeHost mNewArchitectureNativeHost =
      new ReactNativeHostWrapper(
          this,
          new MainApplicationReactNativeHost(this));

  @Override
  public ReactNativeHost getReactNativeHost() {
    // The flag chooses between two separately constructed hosts, so packages added in
    // mReactNativeHost apply only to the classic host.
    if ((Boolean) getBuildConfigValue(BUILD_CONFIG_IS_NEW_ARCHITECTURE_ENABLED)) {
      return mNewArchitectureNativeHost;
    }
    return mReactNativeHost;
  }

  /**
   * Android allows the font size to change independent of display density.
   * When the font scale is above 100% it is capped at 100% and the scaled
   * density is reset to the display density.
   */
  protected void adjustFontScale(Configuration configuration) {
      // Only scales above 1.0 are changed; smaller settings keep the user's choice.
      if (configuration.fontScale > 1.0f) {
          configuration.fontScale = 1.0f;
          DisplayMetrics metrics = getResources().getDisplayMetrics();
          WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
          wm.getDefaultDisplay().getMetrics(metrics);
          // With fontScale forced to 1.0, e.g. density 2.75 gives scaledDensity 2.75, so sp and dp
          // render the same size.
          metrics.scaledDensity = configuration.fontScale * metrics.density;
          getBaseContext().getResources().updateConfiguration(configuration, metrics);
      }
  }

  
  /**
   * Chooses the bundle to load: the shipped asset unless a saved bundle is newer than it, then
   * that bundle if validated, else the first validated one.
   */
  private String getJSBundlePath() {

      ValidatedBundles vb = new ValidatedBundles(this);
      String savedBundleId = vb.getCurrentBundleId();
      String shippedBundleId = vb.getShippedBundleId();

      Log.d(TAG, "Current bundle is: "+savedBundleId);
      Log.d(TAG, "Shipped bundle is: "+shippedBundleId);

      // On first launch, after a version update, or without a saved bundle, the shipped bundle is used
      if (shouldUseShippedBundle() || savedBundleId == null || savedBundleId.isEmpty()) {
          vb.setCurrentBundle(shippedBundleId);
          return "assets://" + BUNDLE_NAME;
      }

      // Both ids must parse as semantic versions, or valueOf throws and startup fails.
      Version savedVersion = Version.valueOf(savedBundleId);
      Version shippedVersion = Version.valueOf(shippedBundleId);

      // If the saved bundle is the shipped one or not newer than it, the shipped bundle becomes current and its path is returned
      if (shippedBundleId.equals(savedBundleId) || !savedVersion.greaterThan(shippedVersion)) {
          vb.setCurrentBundle(shippedBundleId);
          return "assets://" + BUNDLE_NAME;
      }

      // Otherwise the saved bundle is newer, so a downloaded bundle path is returned
      else {
          String jsBundlePath = "assets://" + BUNDLE_NAME;
          String bundleDirectory = vb.getBundleDirectory();

          // if the current bundle has been validated, load main.android.jsbundle from its directory
          if (vb.isValidBundle(savedBundleId)) {
              // Bundles live at <bundleDirectory><id>/main.android.jsbundle, so the directory
              // string is expected to end with a separator.
              jsBundlePath = bundleDirectory + savedBundleId + "/" + BUNDLE_NAME;
          } else {

              
              // Assumes at least one validated bundle exists; an empty list throws here.
              String bundleId = vb.getValidBundles().get(0);
              // Fall back to the first validated bundle, or to the assets if that is the shipped one
              jsBundlePath = bundleDirectory + bundleId + "/" + BUNDLE_NAME;
              
              // Compared ignoring case; if the first validated bundle is the shipped one, the
              // asset is loaded instead of a copy on disk.
              if (bundleId.equalsIgnoreCase(shippedBundleId)) {
                  return "assets://" + BUNDLE_NAME;
              }
          }
          Log.d(TAG, "Path to current bundle: "+jsBundlePath);
          return jsBundlePath;
      }
  }

  /**
   * Returns true on first run or after a shell version change, storing the new version; false only
   * when the stored version matches.
   */
  private boolean shouldUseShippedBundle() {
      SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

      // An absent "shell_version" resource gives id 0, and getString then throws.
      int id = getResources().getIdentifier("shell_version", "string", getPackageName());
      String currentShellVersion = getString(id);
      String shellVersion = prefs.getString("app_version", "");

      // if APP_VERSION is EMPTY then this is the Install (first Run) so use assets
      if (shellVersion.isEmpty()) {
          Log.d(TAG,"This is the first launch");
          // update SharedPreferences to remember this version
          prefs.edit().putString("app_version", currentShellVersion).apply();
          return true;
      }

      // if the last registered version matches the current one, there was no update so return false
      if (shellVersion.equals(currentShellVersion)) {
          Log.d(TAG,"There has been no version update");
          return false;
      }

      // the shell version changed, so remember it and use the shipped bundle
      Log.d(TAG,"There has been a version update");
      prefs.edit().putString("app_version", currentShellVersion).apply();
      return true;

  }

  /* Points the instance manager at the given bundle and reloads the React context
       * */
      public void resetJSBundle(final String bundleId) {
          ValidatedBundles vb = new ValidatedBundles(this);
          String bundleDirectory = vb.getBundleDirectory();
          String jsBundlePath = bundleDirectory + bundleId + "/" + BUNDLE_NAME;
          final ReactInstanceManager instanceManager = getReactNativeHost().getReactInstanceManager();
          try {
              JSBundleLoader loader;
              if (jsBundlePath.toLowerCase().startsWith("assets://")) {
                  loader = JSBundleLoader.createAssetLoader(this, jsBundlePath, false);
              } else {
                  loader = JSBundleLoader.createFileLoader(jsBundlePath);
              }
              Field bundleLoaderField = instanceManager.getClass().getDeclaredField("mBundleLoader");
              bundleLoaderField.setAccessible(true);
              bundleLoaderField.set(instanceManager, loader);
          } catch (Exception e) {
              Log.e(TAG, "" + e);
          }
          // recreate the React context, posted to the main thread
          new Handler(Looper.getMainLooper()).post(new Runnable() {
              @Override
              public void run() {
                  try {
                      instanceManager.recreateReactContextInBackground();
                  } catch (Exception e) {
                      Log.e(TAG, ""+e);
                  }

              }
          });
      }
  
  /*Links if app is running*/
  @Override
  public void onActivityResumed(Activity activity) {

    // tell the application we're resuming, which is not on pause
    applicationOnPause = "false";

    Intent intent = activity.getIntent();
    // Only ACTION_VIEW intents with data become "url" events; the same intent is re-emitted on
    // every resume of that activity.
    if (intent!= null && intent.getAction() != null && intent.getAction().equals(Intent.ACTION_VIEW) && intent.getData() != null) {

      WritableMap params = Arguments.createMap();
      params.putString("url", intent.getData().toString());

      // Uses the host that is in use, classic or new architecture, so the event reaches its context.
      ReactContext reactContext = getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
      if (reactContext != null) {
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
          .emit("url", params);
      }
    }

  }

    public static String getRegionUrl(){
        // Returns "" when no region URL has been stored.
        return mContext.getSharedPreferences(PREFERENCE_NAME,Context.MODE_PRIVATE).getString("RegionUrl","");
    }

    public static String setRegionUrl(String RegionUrl){
        SharedPreferences.Editor editor = mContext.getSharedPreferences(PREFERENCE_NAME,Context.MODE_PRIVATE).edit();
        editor.putString("RegionUrl",RegionUrl);
        // commit writes synchronously, so the value is on disk before returning.
        editor.commit();
        return RegionUrl;
    }

  @Override
  public void onActivityPaused(Activity activity) {
    applicationOnPause = "true";
  }

  @Override
  public void onCreate() {
    super.onCreate();
    // Must be set before any React instance is created so TurboModules match the architecture
    // flag.
    ReactFeatureFlags.useTurboModules = (Boolean) getBuildConfigValue(BUILD_CONFIG_IS_NEW_ARCHITECTURE_ENABLED);
    mContext = getApplicationContext();
    // Native libraries are loaded before the instance manager is requested in initializeFlipper.
    SoLoader.init(this, /* native exopackage */ false);
    // caps the system font scale so a larger text size setting is overridden
    adjustFontScale(getResources().getConfiguration());
    // Send crash reports to Raygun
    RaygunUtils.configure(this);
    registerActivityLifecycleCallbacks(this);
    // Calling getReactInstanceManager here creates the instance manager during application start.
    initializeFlipper(this, getReactNativeHost().getReactInstanceManager(), (Boolean) getBuildConfigValue(BUILD_CONFIG_DEBUG));

    ApplicationLifecycleDispatcher.onApplicationCreate(this);
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    ApplicationLifecycleDispatcher.onConfigurationChanged(this, newConfig);
  }

  private static void initializeFlipper(Context context, ReactInstanceManager reactInstanceManager, boolean isDebug) {
    if (isDebug) {
      try {
        // Looked up by name so release builds without that class only print a stack trace.
        Class.forName("com.rndiffapp.ReactNativeFlipper")
                .getMethod("initializeFlipper", Context.class, ReactInstanceManager.class)
                .invoke(null, context, reactInstanceManager);
      } catch (ClassNotFoundException | InvocationTargetException | IllegalAccessException | NoSuchMethodException e) {
        e.printStackTrace();
      }
    }
  }

  private Object getBuildConfigValue(String fieldName) {
    return ConfigUtil.getBuildConfigValue(this.getPackageName(), fieldName);
  }

  /**
   * Clears every root view attached to the instance manager and resets its ID to NO_ID.
    */
  private void resetReactRootViews(final ReactInstanceManager instanceManager) throws NoSuchFieldException, IllegalAccessException {
    Field mAttachedRootViewsField = instanceManager.getClass().getDeclaredField("mAttachedRootViews");
    mAttachedRootViewsField.setAccessible(true); //mAttachedRootViews is private so must be accessible
    @SuppressWarnings("unchecked") List<ReactRootView> mAttachedRootViews = (List<ReactRootView>)mAttachedRootViewsField.get(instanceManager);
    for (ReactRootView reactRootView: mAttachedRootViews) {
        reactRootView.removeAllViews();
        reactRootView.setId(View.NO_ID);
    }
    // The same list is written back, so the call has no effect beyond the loop above.
    mAttachedRootViewsField.set(instanceManager, mAttachedRootViews);
  }

public static final String PREFERENCE_NAME = "BbPref";
/**
 * Holds "true" or "false" as strings, null until the first activity pauses or resumes.
 */
public static String applicationOnPause;

  @Override
  public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

  }

  @Override
  public void onActivityStarted(Activity activity) {

  }

  @Override
  public void onActivityStopped(Activity activity) {

  }

  @Override
  public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

  }

  @Override
  public void onActivityDestroyed(Activity activity) {

  }

}
