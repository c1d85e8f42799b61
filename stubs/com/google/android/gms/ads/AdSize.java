package com.google.android.gms.ads;

/**
 * Stand-in for the ad SDK's AdSize (the SDK is not served): a banner's size in dp, which the
 * stand-in AdView does not use.
 */
public class AdSize {

    public AdSize(int width, int height) {
    }
}
