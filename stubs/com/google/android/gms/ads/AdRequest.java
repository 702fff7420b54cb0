package com.google.android.gms.ads;

/**
 * Stand-in for Mobile Ads' AdRequest (not served here): a banner request.
 */
public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        /**
         * The id is ignored here, unlike Mobile Ads.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
