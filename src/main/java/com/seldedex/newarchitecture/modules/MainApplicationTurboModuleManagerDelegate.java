package com.seldedex.newarchitecture.modules;

import com.facebook.jni.HybridData;
import com.facebook.react.ReactPackage;
import com.facebook.react.ReactPackageTurboModuleManagerDelegate;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.soloader.SoLoader;

import java.util.List;

/**
 * Class responsible to load the TurboModules. This class has native methods and needs a
 * corresponding C++ implementation to work correctly.
 */
public class MainApplicationTurboModuleManagerDelegate extends ReactPackageTurboModuleManagerDelegate {

  /**
   * Static, so a delegate built for a later context skips loading the library again.
   */
  private static volatile boolean sIsSoLibraryLoaded;

  protected MainApplicationTurboModuleManagerDelegate(ReactApplicationContext context, List<ReactPackage> packages) {
    super(context, packages);
  }

  @Override
  protected synchronized void maybeLoadOtherSoLibraries() {
    // Checked under the lock, so concurrent calls on this delegate load the library only once.
    if (!sIsSoLibraryLoaded) {
      // Load the app's native module library only once.
      SoLoader.loadLibrary("rndiffapp_appmodules");
      sIsSoLibraryLoaded = true;
    }
  }

  @Override
  protected native HybridData initHybrid();

  native boolean canCreateTurboModule(String moduleName);

  /**
   * Returned by the host so the TurboModule manager is built as this subclass.
   */
  public static class Builder extends ReactPackageTurboModuleManagerDelegate.Builder {

    @Override
    protected MainApplicationTurboModuleManagerDelegate build(
      ReactApplicationContext context, List<ReactPackage> packages) {
      return new MainApplicationTurboModuleManagerDelegate(context, packages);
    }
  }
}
