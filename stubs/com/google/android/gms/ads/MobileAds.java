package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the ad SDK's MobileAds (the SDK is not served): the app id is taken, nothing is
 * contacted.
 */
public class MobileAds {

    public static void initialize(Context context, String applicationId) {
    }
}
