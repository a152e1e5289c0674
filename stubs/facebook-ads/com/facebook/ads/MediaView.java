/*
 * Stand-in for the Facebook Audience Network SDK (com.facebook.ads), which no registry serves:
 * only the members this app calls. It makes no network requests, shows nothing, and every
 * loadAd() reports AdError.NO_FILL to the listener on the main thread.
 */
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** Empty view; the second constructor lets layouts declare it. */
public class MediaView extends View {
    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
