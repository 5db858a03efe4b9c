// Stand-in for Expo's ReactNativeHostWrapper (Expo's module system is not served as a usable jar;
// there are no Expo modules here).
package expo.modules;

import android.app.Application;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.ReactPackageTurboModuleManagerDelegate;
import com.facebook.react.bridge.JSIModulePackage;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

/** Hands everything to the host it wraps, so the instance manager is the wrapped host's. */
public class ReactNativeHostWrapper extends ReactNativeHost {
  private final ReactNativeHost host;

  public ReactNativeHostWrapper(Application application, ReactNativeHost host) {
    super(application);
    this.host = host;
  }

  @Override
  public ReactInstanceManager getReactInstanceManager() {
    return host.getReactInstanceManager();
  }

  @Override
  public void clear() {
    host.clear();
  }

  @Override
  public boolean getUseDeveloperSupport() {
    return host.getUseDeveloperSupport();
  }

  @Override
  protected List<ReactPackage> getPackages() {
    return invokeDelegateMethod("getPackages");
  }

  @Override
  protected String getJSBundleFile() {
    return invokeDelegateMethod("getJSBundleFile");
  }

  @Override
  protected String getJSMainModuleName() {
    return invokeDelegateMethod("getJSMainModuleName");
  }

  @Override
  protected ReactPackageTurboModuleManagerDelegate.Builder getReactPackageTurboModuleManagerDelegateBuilder() {
    return invokeDelegateMethod("getReactPackageTurboModuleManagerDelegateBuilder");
  }

  @Override
  protected JSIModulePackage getJSIModulePackage() {
    return invokeDelegateMethod("getJSIModulePackage");
  }

  /** The wrapped host's protected methods are out of this package's reach but by reflection. */
  @SuppressWarnings("unchecked")
  private <T> T invokeDelegateMethod(String name) {
    try {
      Method method = ReactNativeHost.class.getDeclaredMethod(name);
      method.setAccessible(true);
      return (T) method.invoke(host);
    } catch (InvocationTargetException e) {
      throw new RuntimeException(e.getCause());
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
  }
}
