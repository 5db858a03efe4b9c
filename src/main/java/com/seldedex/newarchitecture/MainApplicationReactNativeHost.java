/*
 * Supplies React Native with this app's host configuration. Developer support follows the DEBUG
 * field of the app's BuildConfig, packages come from PackageList, TurboModules are built through
 * the app's own delegate builder, and "index" is the JS entry module. It also installs Fabric as
 * the UIManager JSI module. For that it fills one ComponentFactory from the core and app component
 * registries and wraps the instance manager's view managers in a ViewManagerRegistry.
 */
package com.seldedex.newarchitecture;

import android.app.Application;

import com.facebook.react.PackageList;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.ReactPackageTurboModuleManagerDelegate;
import com.facebook.react.bridge.JSIModulePackage;
import com.facebook.react.bridge.JSIModuleProvider;
import com.facebook.react.bridge.JSIModuleSpec;
import com.facebook.react.bridge.JSIModuleType;
import com.facebook.react.bridge.JavaScriptContextHolder;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.UIManager;
import com.facebook.react.fabric.ComponentFactory;
import com.facebook.react.fabric.CoreComponentsRegistry;
import com.facebook.react.fabric.EmptyReactNativeConfig;
import com.facebook.react.fabric.FabricJSIModuleProvider;
import com.facebook.react.uimanager.ViewManagerRegistry;
import com.seldedex.newarchitecture.components.MainComponentsRegistry;
import com.seldedex.newarchitecture.modules.MainApplicationTurboModuleManagerDelegate;
import com.seldedex.utils.ConfigUtil;

import java.util.ArrayList;
import java.util.List;

public class MainApplicationReactNativeHost extends ReactNativeHost {

  /**
   * Name of the field looked up through ConfigUtil in the BuildConfig of the running app's
   * package.
   */
  private static final String BUILD_CONFIG_DEBUG = "DEBUG";

  public MainApplicationReactNativeHost(Application application) {
    super(application);
  }

  @Override
  public boolean getUseDeveloperSupport() {
    // The lookup returns Object and it is unboxed to boolean here, so the field it finds must hold
    // a Boolean.
    return (Boolean) getBuildConfigValue(BUILD_CONFIG_DEBUG);
  }

  @Override
  protected List<ReactPackage> getPackages() {
    return new PackageList(this).getPackages();
  }

  @Override
  protected ReactPackageTurboModuleManagerDelegate.Builder getReactPackageTurboModuleManagerDelegateBuilder() {
    // The Builder creates MainApplicationTurboModuleManagerDelegate, which loads the app's native
    // module library once before modules are made.
    return new MainApplicationTurboModuleManagerDelegate.Builder();
  }

  @Override
  protected JSIModulePackage getJSIModulePackage() {
    return new JSIModulePackage() {
      @Override
      public List<JSIModuleSpec> getJSIModules(final ReactApplicationContext reactApplicationContext, final JavaScriptContextHolder jsContext) {
        final List<JSIModuleSpec> specs = new ArrayList<>();

        // Only one JSI module is registered: the UIManager, backed by the Fabric provider built
        // below.
        specs.add(new JSIModuleSpec() {
          @Override
          public JSIModuleType getJSIModuleType() {
            return JSIModuleType.UIManager;
          }

          @Override
          public JSIModuleProvider<UIManager> getJSIModuleProvider() {
            // Core components are registered first and then the app's own, both into the same
            // factory that Fabric receives.
            final ComponentFactory componentFactory = new ComponentFactory();
            CoreComponentsRegistry.register(componentFactory);
            MainComponentsRegistry.register(componentFactory);

            final ReactInstanceManager reactInstanceManager = getReactInstanceManager();

            // The view managers come from the host's instance manager and are created for the same
            // application context that Fabric is given.
            ViewManagerRegistry viewManagerRegistry =
              new ViewManagerRegistry(
                reactInstanceManager.getOrCreateViewManagers(
                  reactApplicationContext));

            // Fabric gets the filled component factory, an empty config and the view manager
            // registry.
            return new FabricJSIModuleProvider(
              reactApplicationContext,
              componentFactory,
              new EmptyReactNativeConfig(),
              viewManagerRegistry);
          }
        });

        return specs;
      }
    };
  }

  private Object getBuildConfigValue(String fieldName) {
    // ConfigUtil receives the package name reported by the Application, not the package this class
    // is declared in.
    String packageName = getApplication().getPackageName();

    return ConfigUtil.getBuildConfigValue(packageName, fieldName);
  }

  @Override
  protected String getJSMainModuleName() {
    return "index";
  }
}
