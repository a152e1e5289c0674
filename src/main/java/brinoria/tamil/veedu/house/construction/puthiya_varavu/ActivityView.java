/*
 * Shows a swipeable pager of articles, one ArticleFragment per title in
 * ActivityCatList.storyEntries, each receiving its title as the "title" argument. onCreate also
 * runs a stored visit counter that loads an interstitial ad on some openings, and shows a one-time
 * guide dialog over the pager. The loaded ad is only used later: onBackPressed asks for
 * confirmation through a PrettyDialog while a valid ad is loaded, and dismissing the ad finishes
 * the screen. The pager adapter lives in a static field shared by all instances, so onDestroy
 * clears it only when it still belongs to this activity's pager.
 */
package brinoria.tamil.veedu.house.construction.puthiya_varavu;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import libs.mjn.prettydialog.PrettyDialog;

import app.ui.listeners.DialogDismissCallback;
import app.ui.listeners.GuideDialogDismissListener;
import app.ui.listeners.GuideDismissCallback;
import app.ui.listeners.GuideOkClickListener;
import app.util.PrefsStore;
import app.menu.click.ArticleFragment;

import java.util.ArrayList;
import java.util.List;

import brinoria.tamil.veedu.house.construction.R;

public class ActivityView extends AppCompatActivity {
    /**
     * Static and shared across instances: every onCreate replaces it, and onDestroy nulls it only
     * while it is still the adapter attached to that activity's own pager.
     */
    public static StoryPagerAdapter adapter;
    /**
     * Static preference helper for the ad counter, the saved start page and the guide-shown flag
     * read in onCreate.
     */
    public static PrefsStore prefssss = new PrefsStore();
    public ViewPager viewPager;
    /**
     * Stays null unless onCreate took the ad branch, which is why onBackPressed and onDestroy both
     * test for null first.
     */
    public com.facebook.ads.InterstitialAd interstitialAd;
    public final String logTag = ActivityView.class.getSimpleName();
    public int counter = 0;

    @Override
    public void onBackPressed() {
        // With no loaded ad, or a loaded ad that was invalidated, back closes the screen at once.
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            if (!interstitialAd.isAdInvalidated()) {
                // The confirmation dialog appears only while a loaded, still-valid ad exists; its
                // two buttons and its dismiss listener are handled by separate classes that
                // receive this activity and the dialog.
                final PrettyDialog msgDialog = new PrettyDialog(this);
                msgDialog.setTitle(getString(R.string.app_name));
                msgDialog.setMessage("இந்த பகுதியிலிருந்து வெளியேற விரும்புகிறீர்களா?");
                msgDialog.setIcon(R.drawable.cat_iconss, R.color.colorBlack, null);
                msgDialog.setAnimationEnabled(true);
                msgDialog.addButton("ஆம்", R.color.colorBlack, R.color.colorPrimary, new GuideDismissCallback(ActivityView.this, msgDialog));
                msgDialog.addButton("இல்லை", R.color.colorBlack, R.color.colorPrimary, new DialogDismissCallback(ActivityView.this, msgDialog));
                // Touching outside cannot close the dialog, so the user has to pick one of the two
                // buttons.
                msgDialog.setCanceledOnTouchOutside(false);
                msgDialog.setOnDismissListener(new GuideDialogDismissListener(ActivityView.this));
                msgDialog.show();
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.norrilin_view);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        adapter = new StoryPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        System.out.println("==CONTENT_INTERSTITIAL_AD : " + prefssss.getInt(ActivityView.this, "CONTENT_INTERSTITIAL_AD"));
        // The counter cycles through 0, 1 and 2: from a stored 0, the first opening writes 1, the
        // second writes 2, and the third sees 2, resets it to 0 and loads an ad. Any other value
        // is simply incremented.
        if (prefssss.getInt(ActivityView.this, "CONTENT_INTERSTITIAL_AD") == 2) {
            prefssss.putInt(ActivityView.this, "CONTENT_INTERSTITIAL_AD", 0);
            // Only loading starts here; nothing in onCreate shows the ad, it is kept for the
            // back-press flow.
            interstitialAd = new com.facebook.ads.InterstitialAd(this, "YOUR_PLACEMENT_ID");
            com.facebook.ads.InterstitialAdListener interstitialAdListener = new com.facebook.ads.InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    Log.e(logTag, "Interstitial ad displayed.");
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    Log.e(logTag, "Interstitial ad dismissed.");
                    // Closing the ad also ends this screen, so the user does not fall back onto
                    // the pager afterwards.
                    finish();
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Ad error callback
                    Log.e(logTag, "Interstitial ad failed to load: " + adError.getErrorMessage());
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    Log.d(logTag, "Interstitial ad is loaded and ready to be displayed!");
                }

                @Override
                public void onAdClicked(Ad ad) {
                    Log.d(logTag, "Interstitial ad clicked!");
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    Log.d(logTag, "Interstitial ad impression logged!");
                }

            };
            interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(interstitialAdListener).build());
        } else {
            System.out.println("==CONTENT_INTERSTITIAL_AD " + prefssss.getInt(ActivityView.this, "CONTENT_INTERSTITIAL_AD"));
            prefssss.putInt(ActivityView.this, "CONTENT_INTERSTITIAL_AD", prefssss.getInt(ActivityView.this, "CONTENT_INTERSTITIAL_AD") + 1);
        }
        // With no titles the pager stays empty and the guide dialog below is never shown.
        if (ActivityCatList.storyEntries != null) {
            for (int i = 0; i < ActivityCatList.storyEntries.length; i++) {
                // Each page gets its title passed as a fragment argument
                String title = ActivityCatList.storyEntries[i];
                Fragment fragment = new ArticleFragment();
                Bundle args = new Bundle();
                args.putString("title", title);
                fragment.setArguments(args);
                adapter.fragments.add(fragment);
                adapter.titles.add(title);
            }
            // Required because the adapter was attached to the pager while its lists were still
            // empty; ViewPager throws if the item count changes without this notification.
            adapter.notifyDataSetChanged();
            // Reopens at the stored page; ViewPager clamps a stored index beyond the last page to
            // the last page.
            viewPager.setCurrentItem(prefssss.getInt(ActivityView.this, "story_poss"));
            // The guide keeps showing on each opening until something stores 1 under this key.
            if (prefssss.getInt(ActivityView.this, "viewpage_guide_story") != 1) {
                final Dialog exitDialog = new Dialog(ActivityView.this);
                exitDialog.setContentView(R.layout.showcase_content);
                // A transparent window background lets the layout's own shape show without the
                // default dialog frame.
                exitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                // Back cannot dismiss this dialog, so only the button's GuideOkClickListener
                // closes it.
                exitDialog.setCancelable(false);
                Button exitBtn = exitDialog.findViewById(R.id.tv_exit);
                exitBtn.setOnClickListener(new GuideOkClickListener(ActivityView.this, exitDialog));
                exitDialog.show();
            }
        }

    }

    // ─────────────────────────────────────────────────────────────
    //  ViewPager Fragment Pager Adapter (with Titles)
    // ─────────────────────────────────────────────────────────────
    public static class StoryPagerAdapter extends FragmentPagerAdapter {

        public final List<Fragment> fragments = new ArrayList<>();
        public final List<String> titles = new ArrayList<>();

        public StoryPagerAdapter(FragmentManager fm) {
            // Flag 1 is FragmentPagerAdapter's resume-only-current-fragment behaviour, so only the
            // visible page reaches the resumed state.
            super(fm, 1);
        }

        /**
         * Positions index straight into fragments, which onCreate fills in the same order as
         * titles.
         */
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        // Releases the ad before the activity goes, and nulls the field so no callback path can
        // reuse it.
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
        // Comparing with this pager's adapter keeps a newer ActivityView instance's adapter from
        // being wiped by an older instance being destroyed.
        if (viewPager != null && adapter == viewPager.getAdapter()) {
            adapter = null;
        }
        super.onDestroy();
    }
}
