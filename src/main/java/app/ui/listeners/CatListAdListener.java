/*
 * Fills in a native ad once the ad network reports it loaded. It builds a NativeAdLayout from a
 * layout resource, fills its views from the NativeAd held by the given ActivityCatList, and
 * registers them for clicks. The built layout is kept in the static ActivityCatList.adView. When
 * the static adContext and adContainer are both set, ActivityCatList.attachNativeAd is called with
 * them. The impression, media, error and click callbacks do nothing, so a failed load leaves
 * adView as it was.
 */
package app.ui.listeners;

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
import java.util.List;

import brinoria.tamil.veedu.house.construction.R;
import brinoria.tamil.veedu.house.construction.puthiya_varavu.ActivityCatList;

public class CatListAdListener implements NativeAdListener {

    public final ActivityCatList catList;

    public CatListAdListener(ActivityCatList catList) {
        this.catList = catList;
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }

    @Override
    public void onMediaDownloaded(Ad ad) {
    }

    @Override
    public void onError(Ad ad, AdError adError) {
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Ignores callbacks for any ad other than the one the activity holds now, such as a stale
        // load after nativeAd was replaced or cleared.
        if (catList.nativeAd == null || catList.nativeAd != ad) {

            return;
        }
        // Inflate Native Ad into Container
        catList.nativeAd.unregisterView();
        // unregisterView above clears any earlier binding before the new layout is registered, and
        // every load replaces the static adView with a fresh layout.
        ActivityCatList.adView = new NativeAdLayout(catList);
        LayoutInflater inflater = LayoutInflater.from(catList);
        // Inflated with attachToRoot false so layout params come from adView; it is then added by
        // hand on the next line.
        RelativeLayout adLayout = (RelativeLayout) inflater.inflate(R.layout.native_banner_ad_layout_big, ActivityCatList.adView, false);
        ActivityCatList.adView.addView(adLayout);

        LinearLayout adChoicesContainer = adLayout.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(catList, catList.nativeAd, ActivityCatList.adView);
        // Clearing first keeps a single options view if the container already held one.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        MediaView nativeAdIcon = (MediaView) adLayout.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = (TextView) adLayout.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = (MediaView) adLayout.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = (TextView) adLayout.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = (TextView) adLayout.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = (TextView) adLayout.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = (Button) adLayout.findViewById(R.id.native_ad_call_to_action);

        // Setting the Text
        nativeAdTitle.setText(catList.nativeAd.getAdvertiserName());
        nativeAdBody.setText(catList.nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(catList.nativeAd.getAdSocialContext());
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.setVisibility(
                catList.nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(catList.nativeAd.getAdCallToAction());
        sponsoredLabel.setText(catList.nativeAd.getSponsoredTranslation());

        // Views that respond to clicks
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Only the title and the call-to-action button take clicks; the media and icon views are
        // passed separately for the SDK to fill.
        catList.nativeAd.registerViewForInteraction(
                adLayout,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews);

        // Both statics must be set before the ad is attached; otherwise the layout stays only in
        // adView.
        if (ActivityCatList.adContext != null && ActivityCatList.adContainer != null) {
            ActivityCatList.attachNativeAd(ActivityCatList.adContext, ActivityCatList.adContainer);
        }
    }

    @Override
    public void onAdClicked(Ad ad) {
    }
}
