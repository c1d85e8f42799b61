package com.google.ads.consent;

import android.content.Context;

/**
 * Stand-in for the consent SDK's ConsentInformation (the SDK is not served). No consent is
 * stored, so every update answers UNKNOWN; with no server the location is unknown, and
 * isRequestLocationInEeaOrUnknown counts that as inside the EEA.
 */
public class ConsentInformation {

    public static ConsentInformation getInstance(Context context) {
        return new ConsentInformation();
    }

    public void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener) {
        listener.onConsentInfoUpdated(ConsentStatus.UNKNOWN);
    }

    public boolean isRequestLocationInEeaOrUnknown() {
        return true;
    }
}
