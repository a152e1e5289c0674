/*
 * Listens to a Facebook Audience Network banner load and places the AdView into a LinearLayout
 * once the ad arrives; failures are only printed to standard output with their code and message.
 */
package app.push.ui;

import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdView;

import brinoria.tamil.veedu.house.construction.push_notification.ST_Activity;

public class BannerAdListener implements AdListener {
    public final LinearLayout container;
    public final AdView adView;

    public BannerAdListener(ST_Activity activity, LinearLayout container, AdView adView) {
        this.container = container;
        this.adView = adView;
    }

    @Override public void onError(Ad ad, AdError adError) {
        System.out.println("====loadd banner faild ");
        System.out.println(adError.getErrorCode() + "load faild" + adError.getErrorMessage());
    }

    @Override public void onAdLoaded(Ad ad) {
        System.out.println("====loadd banner load ");
        // With a null container the loaded banner is not shown; addView throws
        // IllegalStateException if the AdView already has a parent.
        if (container != null) {
            container.addView(adView);
        }
    }

    /**
     * Clicks and impressions need no handling here.
     */
    @Override public void onAdClicked(Ad ad) {}
    @Override public void onLoggingImpression(Ad ad) {}
}
