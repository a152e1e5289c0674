/*
 * Builds the on-screen view for a Facebook Audience Network native ad once it finishes loading for
 * ActivityNorrilinCatList. onAdLoaded first checks that the callback belongs to the activity's
 * current nativeAd. It then inflates a big native banner layout into a new static NativeAdLayout,
 * fills the layout's fields from the ad and registers the clickable views. Finally it attaches the
 * layout if the activity has already set its static adContext and adContainer. These static fields
 * are the shared state between this listener and the activity.
 */
package app.norrilin.listeners;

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
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;

import java.util.ArrayList;

import brinoria.tamil.veedu.house.construction.R;
import brinoria.tamil.veedu.house.construction.katuraikal.ActivityNorrilinCatList;

public class NorrilinNativeAdListener implements NativeAdListener {

    public final ActivityNorrilinCatList activity;

    public NorrilinNativeAdListener(ActivityNorrilinCatList activity) {
        this.activity = activity;
    }

    @Override public void onAdLoaded(Ad ad) {
        // Ignores stale callbacks: if the activity has dropped or replaced its nativeAd, this ad
        // is not the one to show.
        if (activity.nativeAd == null || activity.nativeAd != ad) {
            return;
        }

        // Clears any earlier view registration on the ad before it is bound to the new layout
        // below.
        activity.nativeAd.unregisterView();

        // Fresh layout that hosts the ad view
        ActivityNorrilinCatList.nativeAdLayout = new NativeAdLayout(activity);
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Inflate the Ad view.
        RelativeLayout adView = (RelativeLayout)inflater.inflate(R.layout.native_banner_ad_layout_big, ActivityNorrilinCatList.nativeAdLayout, false);
        // The layout was inflated with attachToRoot false, so it is added to the NativeAdLayout
        // explicitly here.
        ActivityNorrilinCatList.nativeAdLayout.addView(adView);

        // Add the AdOptionsView
        LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        // The AdChoices view is built for this ad and layout; removeAllViews keeps the container
        // to a single options view if the inflated layout already held children.
        AdOptionsView adOptionsView = new AdOptionsView(activity, activity.nativeAd, ActivityNorrilinCatList.nativeAdLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        MediaView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdTitle.setText(activity.nativeAd.getAdvertiserName());
        nativeAdBody.setText(activity.nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(activity.nativeAd.getAdSocialContext());
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action, so the other views do not shift.
        nativeAdCallToAction.setVisibility(activity.nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(activity.nativeAd.getAdCallToAction());
        sponsoredLabel.setText(activity.nativeAd.getSponsoredTranslation());

        // Create a list of clickable views
        ArrayList<View> clickableViews = new ArrayList<>();
        // Only the title and the call-to-action button respond to clicks; the media and icon views
        // are passed to the SDK separately below.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Register the Title and CTA button to listen for clicks.
        activity.nativeAd.registerViewForInteraction(adView, nativeAdMedia, nativeAdIcon, clickableViews);

        // Attach the ad right away when the activity already has its container
        if (ActivityNorrilinCatList.adContext != null && ActivityNorrilinCatList.adContainer != null) {
            // When either static is still null, the built layout is only kept in the static
            // nativeAdLayout field.
            ActivityNorrilinCatList.attachNativeAd(ActivityNorrilinCatList.adContext, ActivityNorrilinCatList.adContainer);
        }
    }

    /**
     * Clicks, impressions, errors and media downloads need no handling; on error no layout is
     * built at all.
     */
    @Override public void onAdClicked(Ad ad) {}
    @Override public void onLoggingImpression(Ad ad) {}
    @Override public void onError(Ad ad, AdError adError) {}
    @Override public void onMediaDownloaded(Ad ad) {}
}
