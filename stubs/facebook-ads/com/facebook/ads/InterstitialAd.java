/*
 * Stand-in for the Facebook Audience Network SDK (com.facebook.ads), which no registry serves:
 * only the members this app calls. It makes no network requests, shows nothing, and every
 * loadAd() reports AdError.NO_FILL to the listener on the main thread.
 */
package com.facebook.ads;

import android.content.Context;

/** An interstitial that never loads, so it is never shown. */
public class InterstitialAd implements Ad {
    public InterstitialAd(Context context, String placementId) {
    }

    public LoadAdConfig.Builder buildLoadAdConfig() {
        return new LoadAdConfig.Builder(this);
    }

    public void loadAd(LoadAdConfig config) {
        config.reportNoFill();
    }

    public boolean isAdLoaded() {
        return false;
    }

    public boolean isAdInvalidated() {
        return false;
    }

    /** Returns false: there is never an ad to show. */
    public boolean show() {
        return false;
    }
}
