package com.google.ads.consent;

import android.content.Context;

import java.net.URL;

/**
 * Stand-in for the consent SDK's ConsentForm (the SDK is not served). load tells the listener that
 * the form has loaded; show opens it, and it is closed at once with personalized ads agreed.
 */
public class ConsentForm {

    private final ConsentFormListener listener;

    private ConsentForm(ConsentFormListener listener) {
        this.listener = listener;
    }

    public void load() {
        listener.onConsentFormLoaded();
    }

    public void show() {
        listener.onConsentFormOpened();
        listener.onConsentFormClosed(ConsentStatus.PERSONALIZED, false);
    }

    public static class Builder {

        private ConsentFormListener listener;

        public Builder(Context context, URL privacyUrl) {
        }

        public Builder withListener(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withPersonalizedAdsOption() {
            return this;
        }

        public Builder withAdFreeOption() {
            return this;
        }

        public ConsentForm build() {
            return new ConsentForm(listener);
        }
    }
}
