/*
 * Switches on Raygun crash reporting for the application in one static call.
 */
package com.seldedex.utils;

import android.app.Application;

import com.raygun.raygun4android.RaygunClient;

/**
 * Sets up Raygun crash reporting.
 */
public class RaygunUtils {

    public static void configure(Application application) {
        // Initialising comes first, so reporting has a set-up client to report through.
        RaygunClient.init(application);
        RaygunClient.enableCrashReporting();
    }
}
