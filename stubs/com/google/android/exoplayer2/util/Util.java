package com.google.android.exoplayer2.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Stand-in for ExoPlayer 2.9's Util (exoplayer-core is not served): only getUserAgent.
 * No decoding and no sound: a renderer and an audio device are not rebuilt.
 */
public final class Util {

    private Util() {
    }

    /** "appName/versionName (Linux;Android release) ExoPlayerLib/2.9". */
    public static String getUserAgent(Context context, String applicationName) {
        String versionName;
        try {
            versionName = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            versionName = "?";
        }
        // The library part is fixed at 2.9 here, while ExoPlayer appends its full release version.
        return applicationName + "/" + versionName + " (Linux;Android " + Build.VERSION.RELEASE
                + ") ExoPlayerLib/2.9";
    }
}
