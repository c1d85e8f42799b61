package com.google.ads.consent;

/**
 * Stand-in for the consent SDK's ConsentFormListener (the SDK is not served).
 */
public interface ConsentFormListener {

    void onConsentFormLoaded();

    void onConsentFormOpened();

    void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree);

    void onConsentFormError(String errorDescription);
}
