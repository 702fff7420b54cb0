package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Mobile Ads' MobileAds (not served here): initialize only records the app id.
 */
public class MobileAds {

    private static String appId;

    public static void initialize(Context context, String applicationId) {
        // Only stores and logs the id; nothing starts.
        appId = applicationId;
        Log.i("MobileAds", "Initialized with app id " + appId);
    }
}
