package com.seldedex.bundle;

import android.content.Context;
import android.content.SharedPreferences;

import com.seldedex.MainApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The current bundle id and the ids of the downloaded bundles that passed validation, as stored
 * by the code that downloads them.
 */
public class ValidatedBundles {
    private static final String CURRENT_BUNDLE_ID = "current_bundle_id";
    private static final String VALID_BUNDLES = "valid_bundles";

    private final Context mContext;
    private final SharedPreferences mPreferences;

    public ValidatedBundles(Context context) {
        mContext = context;
        // Uses the same app-wide preference file as the code that stores these keys, so both key
        // names above must match it.
        mPreferences = context.getSharedPreferences(MainApplication.PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public String getCurrentBundleId() {
        return mPreferences.getString(CURRENT_BUNDLE_ID, null);
    }

    public void setCurrentBundle(String bundleId) {
        // apply updates memory at once and disk later, so a read straight after sees the new id.
        mPreferences.edit().putString(CURRENT_BUNDLE_ID, bundleId).apply();
    }

    public String getShippedBundleId() {
        // getIdentifier returns 0 for a missing resource, and getString(0) then throws
        // Resources.NotFoundException.
        return mContext.getString(mContext.getResources().getIdentifier("shipped_bundle_id", "string", mContext.getPackageName()));
    }

    /**
     * Bundles live at <bundleDirectory><id>/main.android.jsbundle; the directory ends with "/".
     */
    public String getBundleDirectory() {
        return mContext.getFilesDir().getAbsolutePath() + "/bundles/";
    }

    /**
     * The validated ids, stored comma-separated, in order; empty when none.
     */
    public List<String> getValidBundles() {
        String stored = mPreferences.getString(VALID_BUNDLES, "");
        // "".split(",") would give one empty id, so an empty value maps to an empty list. The
        // Arrays.asList result is fixed-size.
        return stored.isEmpty() ? new ArrayList<>() : Arrays.asList(stored.split(","));
    }

    public boolean isValidBundle(String bundleId) {
        return getValidBundles().contains(bundleId);
    }
}
