/*
 * Stand-in for the Facebook Audience Network SDK (com.facebook.ads), which no registry serves:
 * only the members this app calls. It makes no network requests, shows nothing, and every
 * loadAd() reports AdError.NO_FILL to the listener on the main thread.
 */
package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;

/** A banner that stays an empty layout. */
public class AdView extends LinearLayout implements Ad {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public LoadAdConfig.Builder buildLoadAdConfig() {
        return new LoadAdConfig.Builder(this);
    }

    public void loadAd(LoadAdConfig config) {
        config.reportNoFill();
    }
}
