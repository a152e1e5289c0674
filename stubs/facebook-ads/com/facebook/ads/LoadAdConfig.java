/*
 * Stand-in for the Facebook Audience Network SDK (com.facebook.ads), which no registry serves:
 * only the members this app calls. It makes no network requests, shows nothing, and every
 * loadAd() reports AdError.NO_FILL to the listener on the main thread.
 */
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * What {@code ad.buildLoadAdConfig().withAdListener(listener).build()} produces and
 * {@code ad.loadAd(config)} takes.
 */
public final class LoadAdConfig {
    private final Ad ad;
    private final AdListener listener;

    private LoadAdConfig(Ad ad, AdListener listener) {
        this.ad = ad;
        this.listener = listener;
    }

    /** Posts onError(ad, NO_FILL) on the main looper, so it arrives after loadAd() returns. */
    void reportNoFill() {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(ad, AdError.NO_FILL);
            }
        });
    }

    public static final class Builder {
        private final Ad ad;
        private AdListener listener;

        Builder(Ad ad) {
            this.ad = ad;
        }

        public Builder withAdListener(AdListener listener) {
            this.listener = listener;
            return this;
        }

        public LoadAdConfig build() {
            return new LoadAdConfig(ad, listener);
        }
    }
}
