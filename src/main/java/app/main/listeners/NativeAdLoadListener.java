/*
 * Builds a native banner ad view when the activity's nativeBannerAd finishes loading. It inflates
 * the banner layout into a new NativeAdLayout stored in the static MainActivity.nativeAdLayout,
 * fills in the advertiser name, social context, sponsored label and call-to-action text, and adds
 * the AdChoices icon. It registers the title and the button as clickable. The layout is passed to
 * MainActivity.showNativeAd only if the static adContext and adContainer are both set. The error,
 * media, click and impression callbacks do nothing.
 */
package app.main.listeners;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;

import java.util.ArrayList;
import java.util.List;

import brinoria.tamil.veedu.house.construction.R;
import brinoria.tamil.veedu.house.construction.activity.MainActivity;

public class NativeAdLoadListener implements NativeAdListener {

    private final MainActivity activity;

    public NativeAdLoadListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMediaDownloaded(Ad ad) {
    }

    @Override
    public void onError(Ad ad, AdError adError) {

    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Callbacks for any ad other than the current nativeBannerAd, or arriving after it was
        // cleared, are dropped, so a stale load cannot replace the shown view.
        if (activity.nativeBannerAd == null || activity.nativeBannerAd != ad) {
            return;
        }
        // Inflate Native Banner Ad into Container
        activity.nativeBannerAd.unregisterView();

        // Add the Ad view into the ad container.
        MainActivity.nativeAdLayout = new NativeAdLayout(activity);
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Inflated with attachToRoot false and then added explicitly on the next line, so adView
        // is the LinearLayout itself and can be searched for child views.
        LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, MainActivity.nativeAdLayout, false);
        MainActivity.nativeAdLayout.addView(adView);
        // Add the AdChoices icon.
        RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        // The options view is tied to both the ad and its NativeAdLayout.
        AdOptionsView adOptionsView = new AdOptionsView(activity, activity.nativeBannerAd, MainActivity.nativeAdLayout);
        // The container is emptied first so only one AdChoices view is present, at index 0.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        MediaView nativeAdIconView = adView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        // Setting the Text.
        nativeAdCallToAction.setText(activity.nativeBannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.setVisibility(activity.nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(activity.nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(activity.nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(activity.nativeBannerAd.getSponsoredTranslation());

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        activity.nativeBannerAd.registerViewForInteraction(
                adView, nativeAdIconView, clickableViews);
        // If either static is null the method stops here; the built layout still remains in
        // MainActivity.nativeAdLayout.
        if (MainActivity.adContext == null || MainActivity.adContainer == null) return;

        MainActivity.showNativeAd(MainActivity.adContext, MainActivity.adContainer);
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }
}
