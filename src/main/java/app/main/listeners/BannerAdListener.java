/*
 * Logs failures of a banner ad load from the com.facebook.ads library to standard output, and
 * records a successful load as the integer preference AD_LOAD = 1 through
 * MainActivity.preferences.
 */
package app.main.listeners;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

import brinoria.tamil.veedu.house.construction.activity.MainActivity;

public class BannerAdListener implements AdListener {

    private final MainActivity activity;

    public BannerAdListener(MainActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onError(Ad ad, AdError adError) {
        System.out.println("====loadd banner faild ");
        // Error code and message are only printed; no preference is written, so AD_LOAD keeps
        // whatever value it held before.
        System.out.println(adError.getErrorCode() + "load faild" + adError.getErrorMessage());
    }

    @Override
    public void onAdLoaded(Ad ad) {

        System.out.println("====loadd banner load ");
        // The application context is used rather than the activity.
        MainActivity.preferences.putInt(activity.getApplicationContext(), "AD_LOAD", 1);
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }
}
