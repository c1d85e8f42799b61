package com.google.android.gms.ads;

/**
 * Stand-in for the ad SDK's AdListener (the SDK is not served).
 */
public abstract class AdListener {

    public void onAdClosed() {
    }
}
