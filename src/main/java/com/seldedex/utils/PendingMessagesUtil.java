package com.seldedex.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.seldedex.MainApplication;

/**
 * Reads and clears the pending messages that the push service stores as text.
 */
public class PendingMessagesUtil {
    private static final String PENDING_MESSAGES = "pending_messages";

    /**
     * Returns the stored pending messages, or null when none are stored.
     */
    public static String getMessages(Context context) {
        return getPreferences(context).getString(PENDING_MESSAGES, null);
    }

    public static void reset(Context context) {
        // apply removes the key in memory at once, so a following getMessages returns null.
        getPreferences(context).edit().remove(PENDING_MESSAGES).apply();
    }

    private static SharedPreferences getPreferences(Context context) {
        // Same preference file that ValidatedBundles uses.
        return context.getSharedPreferences(MainApplication.PREFERENCE_NAME, Context.MODE_PRIVATE);
    }
}
