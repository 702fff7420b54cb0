package com.google.android.gms.ads;

/**
 * Stand-in for Mobile Ads' AdListener (not served here). Every callback does nothing unless
 * overridden; the stand-in's AdView only ever calls Q().
 */
public abstract class AdListener {

    /** onAdClosed(). */
    public void D() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    /** onAdLeftApplication(). */
    public void O() {
    }

    /** onAdLoaded(). */
    public void Q() {
    }

    /** onAdOpened(). */
    public void R() {
    }
}
