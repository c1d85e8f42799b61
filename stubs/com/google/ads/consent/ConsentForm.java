package com.google.ads.consent;

import android.content.Context;

import java.net.URL;

/**
 * Stand-in for the consent SDK's ConsentForm (the SDK is not served). a() loads the form and
 * tells the listener; b() shows it, and it is closed at once with personalized ads agreed.
 */
public class ConsentForm {

    private final ConsentFormListener listener;

    private ConsentForm(ConsentFormListener listener) {
        this.listener = listener;
    }

    public void a() {
        listener.a();
    }

    public void b() {
        listener.b();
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

        /** Offers personalized ads. */
        public Builder a() {
            return this;
        }

        /** Offers non-personalized ads. */
        public Builder b() {
            return this;
        }

        public ConsentForm c() {
            return new ConsentForm(listener);
        }
    }
}
