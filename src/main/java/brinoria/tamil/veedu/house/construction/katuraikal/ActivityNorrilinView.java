/*
 * Shows a swipeable set of ArticleFragment pages, one per title in
 * ActivityNorrilinSubCatList.viewItems, opening at the page index stored under "story_poss".
 * onCreate fills the static NorrilinPagerAdapter and may show a guide dialog. It also advances a
 * stored open counter that decides whether to load an interstitial ad. When a loaded, still-valid
 * ad exists, onBackPressed asks for confirmation; otherwise it finishes at once. The static
 * adapter field is shared across instances, and onDestroy clears it only in the instance that owns
 * it.
 */
package brinoria.tamil.veedu.house.construction.katuraikal;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import libs.mjn.prettydialog.PrettyDialog;

import app.util.PrefsStore;
import app.norrilin.listeners.GuideDialogDismissListener;
import app.norrilin.listeners.DialogDismissListener;
import app.norrilin.listeners.ViewFlagDismissListener;
import app.norrilin.listeners.GuideShowOnDismissListener;
import app.menu.click.ArticleFragment;

import java.util.ArrayList;
import java.util.List;

import brinoria.tamil.veedu.house.construction.R;

/**
 * Pager screen for the article titles in ActivityNorrilinSubCatList.viewItems. Every third open
 * also loads an interstitial ad, which closes the screen when it is dismissed.
 */
public class ActivityNorrilinView extends AppCompatActivity {
    public ViewPager viewPager;
    /**
     * Static, so it outlives a single instance; onDestroy nulls it only while it still points at
     * this instance's adapter.
     */
    public static NorrilinPagerAdapter currentPagerAdapter;
    public final String tag = ActivityNorrilinView.class.getSimpleName();
    /**
     * Stays null on opens where no ad is loaded; onBackPressed and onDestroy both check for that.
     */
    public InterstitialAd interstitialAd;
    /**
     * Static, so one store object serves every instance of this activity.
     */
    public static PrefsStore prefs = new PrefsStore();
    public int launchCount = 0;


    @Override
    public void onBackPressed() {
        // With no ad object, or one not loaded yet, back leaves the screen at once with no dialog.
        // The null test comes first, so isAdLoaded is never called on null.
        if (interstitialAd == null || !interstitialAd.isAdLoaded()) {
            finish();
        } else if (interstitialAd.isAdInvalidated()) {
            finish();
        } else {
            // Reached only with a loaded, valid ad. Touching outside does not close this dialog,
            // so the user must pick one of its two buttons, and GuideShowOnDismissListener runs
            // whenever it closes.
            PrettyDialog dialog = new PrettyDialog(ActivityNorrilinView.this);
            dialog.setTitle(getString(R.string.app_name));
            dialog.setMessage("இந்த பகுதியிலிருந்து வெளியேற விரும்புகிறீர்களா?");
            dialog.setIcon(R.drawable.cat_iconss, R.color.colorBlack, null);
            dialog.setAnimationEnabled(true);
            dialog.addButton("ஆம்", R.color.colorBlack, R.color.colorPrimary, new ViewFlagDismissListener(ActivityNorrilinView.this, dialog));
            dialog.addButton("இல்லை", R.color.colorBlack, R.color.colorPrimary, new DialogDismissListener(this, dialog));
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnDismissListener(new GuideShowOnDismissListener(this));
            dialog.show();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.norrilin_view);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        // The adapter is attached while still empty and filled afterwards, which is why
        // notifyDataSetChanged is called once the loop ends.
        currentPagerAdapter = new NorrilinPagerAdapter(getSupportFragmentManager());

        viewPager.setAdapter(currentPagerAdapter);

        String[] articleItems = ActivityNorrilinSubCatList.viewItems;
        // When viewItems is null the pager stays empty, no saved page is restored and the guide is
        // skipped, but the ad counter below still runs.
        if (articleItems != null) {
            for (String title : articleItems) {
                ActivityNorrilinView.NorrilinPagerAdapter adapter = currentPagerAdapter;
                // Each page gets its own fragment carrying its title in the "title" argument.
                // fragments and titles grow in step, so index i refers to the same article in both
                // lists.
                Fragment fragment = new ArticleFragment();

                Bundle bundle = new Bundle();
                bundle.putString("title", title);
                fragment.setArguments(bundle);
                adapter.fragments.add(fragment);
                adapter.titles.add(title);
            }
            // Without this the pager would keep the count of zero it read when the adapter was
            // attached.
            currentPagerAdapter.notifyDataSetChanged();

            // Restores the stored page; ViewPager clamps an index past the last page to the last
            // page.
            viewPager.setCurrentItem(prefs.getIntPref(this, "story_poss"));

            int launch = prefs.getIntPref(this, "viewpage_guide_story");
            // Any stored value other than 1 shows the guide, so it appears on each open until 1 is
            // stored under this key. setCancelable(false) leaves the tv_exit button as the only
            // way to close it.
            if (launch != 1) {

                final Dialog d = new Dialog(this);
                d.setContentView(R.layout.showcase_content);
                // A transparent window background leaves only the layout's own drawing visible.
                d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                d.setCancelable(false);
                Button tv_exit = (Button) d.findViewById(R.id.tv_exit);

                tv_exit.setOnClickListener(new GuideDialogDismissListener(this, d));
                d.show();


            }

        }

        System.out.println("==CONTENT_INTERSTITIAL_AD : " + prefs.getIntPref(this, "CONTENT_INTERSTITIAL_AD"));

        // The counter cycles 0, 1, 2: a stored 0 becomes 1, 1 becomes 2, and at 2 it is reset to 0
        // and an ad is loaded. Starting from 0, the ad therefore loads on the third open.
        if (prefs.getIntPref(this, "CONTENT_INTERSTITIAL_AD") == 2) {
            // Reset before loading, so a failed load still restarts the cycle.
            prefs.setIntPref(this, "CONTENT_INTERSTITIAL_AD", 0);
            interstitialAd = new InterstitialAd(this, "YOUR_PLACEMENT_ID");
            InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    Log.e(tag, "Interstitial ad displayed.");
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    Log.e(tag, "Interstitial ad dismissed.");
                    // Closing the ad also closes this screen.
                    finish();
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // A failed load leaves interstitialAd non-null but not loaded, so back then
                    // finishes directly.
                    Log.e(tag, "Interstitial ad failed to load: " + adError.getErrorMessage());
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    Log.d(tag, "Interstitial ad is loaded and ready to be displayed!");
                }

                @Override
                public void onAdClicked(Ad ad) {
                    Log.d(tag, "Interstitial ad clicked!");
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    Log.d(tag, "Interstitial ad impression logged!");
                }
            };
            // Loading is asynchronous. Until it completes, isAdLoaded is false and back behaves as
            // if there were no ad.
            interstitialAd.loadAd(
                    interstitialAd.buildLoadAdConfig()
                            .withAdListener(interstitialAdListener)
                            .build());

        } else {
            System.out.println("==CONTENT_INTERSTITIAL_AD " + prefs.getIntPref(this, "CONTENT_INTERSTITIAL_AD"));
            prefs.setIntPref(this, "CONTENT_INTERSTITIAL_AD", prefs.getIntPref(this, "CONTENT_INTERSTITIAL_AD") + 1);
        }

    }


    @Override
    public void onResume() {

        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Releases the ad object whether or not it ever loaded.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        // A newer instance may already have replaced the static adapter; this identity check keeps
        // that one from being cleared.
        if (currentPagerAdapter == viewPager.getAdapter()) {
            currentPagerAdapter = null;
        }
        super.onDestroy();
    }

    /**
     * Pages come from the public fragments list. getItem returns the fragment at pos and getCount
     * returns the list size, so a valid position is 0 to size-1.
     */
    public static class NorrilinPagerAdapter extends FragmentPagerAdapter {

        public final List<Fragment> fragments = new ArrayList<>();
        public final List<String> titles = new ArrayList<>();

        public NorrilinPagerAdapter(FragmentManager fm) {
            super(fm, 1);
        }

        @Override
        public Fragment getItem(int pos) {
            return fragments.get(pos);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }


    }
}
