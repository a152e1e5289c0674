/*
 * Displays a notification's title and message and marks its noti_cal row in the local database as
 * opened. When a connection is present, it also loads a banner and an interstitial ad. Without a
 * connection both ad fields stay null, and onBackPressed and onDestroy check for that. Back leaves
 * at once unless a loaded, still valid interstitial exists; in that case a two-button dialog asks
 * first, and dismissing the interstitial closes the screen.
 */
package brinoria.tamil.veedu.house.construction.push_notification;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import libs.mjn.prettydialog.PrettyDialog;

import app.push.ui.ActivityDismissListener;
import app.push.ui.ActivityFlagDismissListener;
import app.push.ui.BannerAdListener;
import app.push.ui.PlainDialogDismissListener;
import app.share.AndroidUtils;

import brinoria.tamil.veedu.house.construction.R;

/**
 * Shows one notification: extras "title" (the row's bm) and "message". "idd" is its noti_cal row,
 * marked opened here as the list does before it starts this screen, so a notification opened from
 * the system tray leaves the unread badge too. "Noti_add" is 0 from the list and 1 from the tray.
 * Back asks before leaving when an interstitial is ready, as ActivityNorrilinView does.
 */
public class ST_Activity extends AppCompatActivity {
    public int counter = 0;
    public InterstitialAd interstitialAd;
    public int notiAdd;
    /**
     * Null when onCreate ran without a connection; onDestroy checks before releasing it.
     */
    private AdView adView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.push_st_view);
        Toolbar toolbar = findViewById(R.id.app_bar);
        toolbar.setTitle("அறிவிப்புகள்");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        ((TextView) findViewById(R.id.st_title)).setText(getIntent().getStringExtra("title"));
        ((TextView) findViewById(R.id.st_message)).setText(getIntent().getStringExtra("message"));
        notiAdd = getIntent().getIntExtra("Noti_add", 0);

        // The database is opened and closed within onCreate. The id is bound through ? so it goes
        // in as a value, not as SQL text.
        SQLiteDatabase database = openOrCreateDatabase("veedu_local_db", Context.MODE_PRIVATE, null);
        // Without an idd extra the id is 0, so the update touches only a row whose id is 0.
        database.execSQL("update noti_cal set isclose='1' where id=?", new Object[]{getIntent().getIntExtra("idd", 0)});
        database.close();

        if (AndroidUtils.isNetworkConnected(this)) {
            LinearLayout container = findViewById(R.id.ad);
            adView = new AdView(this, "YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
            adView.loadAd(adView.buildLoadAdConfig().withAdListener(new BannerAdListener(this, container, adView)).build());

            interstitialAd = new InterstitialAd(this, "YOUR_PLACEMENT_ID");
            interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Once the interstitial is closed the screen finishes, so the user does not
                    // return to the notification.
                    finish();
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // A load error is only printed. The ad then never counts as loaded, so back
                    // leaves without the dialog.
                    System.out.println("==interstitial " + adError.getErrorMessage());
                }

                @Override
                public void onAdLoaded(Ad ad) {
                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            }).build());
        }
    }

    @Override
    protected void onDestroy() {
        // Both ads are released here, and either may be null when onCreate ran without a
        // connection.
        if (adView != null) {
            adView.destroy();
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Any of three cases leaves directly: there is no ad object, it has not loaded yet, or it
        // has been invalidated.
        if (interstitialAd == null || !interstitialAd.isAdLoaded() || interstitialAd.isAdInvalidated()) {
            super.onBackPressed();
        } else {
            PrettyDialog dialog = new PrettyDialog(this);
            dialog.setTitle(getString(R.string.app_name));
            dialog.setMessage("இந்த பகுதியிலிருந்து வெளியேற விரும்புகிறீர்களா?");
            dialog.setIcon(R.drawable.cat_iconss, R.color.colorBlack, null);
            dialog.setAnimationEnabled(true);
            dialog.addButton("ஆம்", R.color.colorBlack, R.color.colorPrimary, new ActivityFlagDismissListener(this, dialog));
            dialog.addButton("இல்லை", R.color.colorBlack, R.color.colorPrimary, new PlainDialogDismissListener(this, dialog));
            // Touching outside the dialog does not close it.
            dialog.setCanceledOnTouchOutside(false);
            // This listener gets the activity and runs on any dismissal of the dialog, whichever
            // way it closes.
            dialog.setOnDismissListener(new ActivityDismissListener(this));
            dialog.show();
        }
    }
}
