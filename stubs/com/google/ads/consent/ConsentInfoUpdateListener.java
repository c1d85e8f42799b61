package com.google.ads.consent;

/**
 * Stand-in for the consent SDK's ConsentInfoUpdateListener (the SDK is not served).
 */
public interface ConsentInfoUpdateListener {

    void onConsentInfoUpdated(ConsentStatus consentStatus);

    void onFailedToUpdateConsentInfo(String errorDescription);
}
