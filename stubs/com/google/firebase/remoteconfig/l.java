package com.google.firebase.remoteconfig;

/**
 * Stand-in for Firebase Remote Config's FirebaseRemoteConfigSettings (not served here), under
 * the scrambled name the files call it by.
 */
public class l {

    private l() {
    }

    /** FirebaseRemoteConfigSettings.Builder. */
    public static class b_2 {

        /** setMinimumFetchIntervalInSeconds(long). */
        public b_2 d(long seconds) {
            return this;
        }

        /** build(). */
        public l c() {
            return new l();
        }
    }
}
