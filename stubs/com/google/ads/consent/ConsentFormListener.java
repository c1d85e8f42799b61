package com.google.ads.consent;

/**
 * Stand-in for the consent SDK's ConsentFormListener (the SDK is not served). a() is called
 * when the form has loaded, b() when it is open.
 */
public interface ConsentFormListener {

    void a();

    void b();

    void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree);

    void onConsentFormError(String errorDescription);
}
