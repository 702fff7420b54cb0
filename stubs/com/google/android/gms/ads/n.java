package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Mobile Ads' MobileAds (not served here), under the scrambled name the files call
 * it by: initialize only records the app id.
 */
public class n {

    private static String appId;

    /** initialize(Context, String). */
    public static void a(Context context, String applicationId) {
        appId = applicationId;
        Log.i("MobileAds", "Initialized with app id " + appId);
    }
}
