package com.seldedex.gcm;

import android.os.Bundle;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;

/**
 * Converts bundles for JavaScript without throwing on values the bridge cannot carry.
 */
public class SafeArguments {

    /**
     * Like Arguments.fromBundle, but any value other than a string, boolean, number, null or
     * nested bundle is passed as its String.valueOf text.
     */
    public static WritableMap fromBundle(Bundle bundle) {
        WritableMap map = Arguments.createMap();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (value == null) {
                map.putNull(key);
            } else if (value instanceof Bundle) {
                map.putMap(key, fromBundle((Bundle) value));
            } else if (value instanceof Boolean) {
                map.putBoolean(key, (Boolean) value);
            } else if (value instanceof Number) {
                // Every number becomes a double, so longs above 2^53 lose precision:
                // 9007199254740993 arrives as 9007199254740992.
                map.putDouble(key, ((Number) value).doubleValue());
            } else {
                // Arrays, lists and parcelables arrive as text. For example, an int[] becomes its
                // type and hash.
                map.putString(key, String.valueOf(value));
            }
        }
        return map;
    }
}
