package com.google.android.gms.ads;

/**
 * Stand-in for the ad SDK's AdListener (the SDK is not served). c() is called when an
 * interstitial is closed.
 */
public abstract class AdListener {

    public void c() {
    }
}
