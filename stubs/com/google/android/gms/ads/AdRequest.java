package com.google.android.gms.ads;

/**
 * Stand-in for Mobile Ads' AdRequest (not served here): a banner request.
 */
public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        /** addTestDevice(String). */
        public Builder c(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
