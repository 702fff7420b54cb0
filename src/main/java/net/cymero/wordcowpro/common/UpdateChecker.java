/*
 * Compares this app's versionName with force_update_current_version from Firebase Remote Config
 * values that are already active. It calls the listener only when force_update_required is true
 * and the app version is lower. with(context) returns a Builder; setUpdateListener must come
 * before check, since check with no listener does nothing.
 */
package net.cymero.wordcowpro.common;

import android.content.Context;
import android.content.pm.PackageManager;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/**
 * Tells the listener to force an update when Remote Config requires one and this app's version
 * is below force_update_current_version. Reads the values already activated; fetches nothing.
 */
public class UpdateChecker {
    /**
     * Remote Config keys: the on/off flag, the minimum version, the store page and the message for
     * the listener.
     */
    public static final String KEY_UPDATE_REQUIRED = "force_update_required";
    public static final String KEY_CURRENT_VERSION = "force_update_current_version";
    public static final String KEY_STORE_URL = "force_update_store_url";
    public static final String KEY_MESSAGE = "force_update_message";

    public interface UpdateListener {
        /** url is the store page; message may be empty but is never null. */
        void onForceUpdate(String url, String message);
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private UpdateListener listener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder setUpdateListener(UpdateListener listener) {
            this.listener = listener;
            return this;
        }

        public void check() {
            FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
            // No listener, or the flag off, ends the check before any version is read.
            if (listener == null || !remoteConfig.getBoolean(KEY_UPDATE_REQUIRED)) {
                return;
            }
            String appVersion;
            try {
                appVersion = context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                // If the package info cannot be read, no update is forced.
                return;
            }
            // The app at "1.9.2" with "1.10.0" required gives -1 and triggers the listener; equal
            // versions do not.
            if (compareVersions(appVersion, remoteConfig.getString(KEY_CURRENT_VERSION)) < 0) {
                listener.onForceUpdate(remoteConfig.getString(KEY_STORE_URL),
                        remoteConfig.getString(KEY_MESSAGE));
            }
        }
    }

    /**
     * Compares dotted versions part by part as numbers ("1.10.0" > "1.9.2"); missing or
     * non-numeric parts count as 0.
     */
    static int compareVersions(String a, String b) {
        // A null version becomes no parts, so every part compares as 0; "1.0" and "1" are equal.
        String[] left = a == null ? new String[0] : a.trim().split("\\.");
        String[] right = b == null ? new String[0] : b.trim().split("\\.");
        for (int i = 0; i < Math.max(left.length, right.length); i++) {
            int l = i < left.length ? leadingNumber(left[i]) : 0;
            int r = i < right.length ? leadingNumber(right[i]) : 0;
            if (l != r) {
                return l < r ? -1 : 1;
            }
        }
        return 0;
    }

    /** The digits a part starts with ("3-beta" gives 3). */
    private static int leadingNumber(String part) {
        int end = 0;
        // At most nine digits are read, so parseInt cannot overflow; "1234567890" reads as
        // 123456789.
        while (end < part.length() && end < 9 && Character.isDigit(part.charAt(end))) {
            end++;
        }
        // A part with no leading digit, such as "beta", counts as 0.
        return end == 0 ? 0 : Integer.parseInt(part.substring(0, end));
    }
}
