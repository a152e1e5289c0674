/*
 * Stand-in for the Facebook Audience Network SDK (com.facebook.ads), which no registry serves:
 * only the members this app calls. It makes no network requests, shows nothing, and every
 * loadAd() reports AdError.NO_FILL to the listener on the main thread.
 */
package com.facebook.ads;

/** Anything that can be loaded as an ad and reported to an {@link AdListener}. */
public interface Ad {
}
