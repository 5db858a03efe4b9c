package com.seldedex.utils;

import android.content.Context;

/**
 * Feature switches shipped as bool resources.
 */
public class FeatureFlag {

    /**
     * The bool resource rich_push_notifications_enabled, looked up by name; false when absent.
     */
    public static boolean isRichPushNotificationsEnabled(Context context) {
        int id = context.getResources().getIdentifier("rich_push_notifications_enabled", "bool", context.getPackageName());
        // getIdentifier returns 0 for a missing resource. Checking it first avoids
        // Resources.NotFoundException.
        return id != 0 && context.getResources().getBoolean(id);
    }
}
