package com.google.android.gms.ads;

/**
 * Stand-in for Mobile Ads' AdListener (not served here). Every callback does nothing unless
 * overridden; the stand-in's AdView only ever calls onAdLoaded().
 */
public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
