package com.seldedex.utils;

/**
 * Reads fields of the app's generated BuildConfig by name.
 */
public class ConfigUtil {

    /**
     * Returns the static field fieldName of packageName.BuildConfig, or null when the class or
     * field is missing.
     */
    public static Object getBuildConfigValue(String packageName, String fieldName) {
        try {
            // get(null) reads a static field. An instance field makes it throw
            // NullPointerException, which is not caught here.
            return Class.forName(packageName + ".BuildConfig").getField(fieldName).get(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
