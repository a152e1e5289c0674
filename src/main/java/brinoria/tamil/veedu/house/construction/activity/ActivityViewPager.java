/*
 * Shows a swipeable series of article pages read from a local SQLite table, each rendered as HTML
 * in a WebView, with a page counter, previous and next arrows, and floating share and favourite
 * buttons. onCreate reads the intent extras, builds the views and starts LoadContentTask. That
 * task's onPostExecute runs the query picked by the "from" extra, fills the static contentItems
 * list and hands it to ContentPagerAdapter. Pager callbacks keep currentItem, the toolbar title
 * and the counter in step with the visible page. Text size and line height come from PrefsStore,
 * and a stored counter decides when an interstitial ad is loaded.
 */
package brinoria.tamil.veedu.house.construction.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import libs.mjn.prettydialog.PrettyDialog;

import app.share.AndroidUtils;

import app.norrilin.model.ItemInfo;
import app.main.listeners.DismissAction;
import app.main.listeners.DismissAndResetAction;
import app.main.listeners.GuideDismissListener;
import app.main.listeners.LineSizeSeekListener;
import app.main.listeners.PagerDismissListener;
import app.main.listeners.ShareAppClickListener;
import app.main.listeners.TextSizeSeekListener;
import app.storage.database.DatabaseHelper;
import app.util.PrefsStore;
import app.util.ShareUtils;

import brinoria.tamil.veedu.house.construction.R;

import java.util.ArrayList;
import java.util.List;

public class ActivityViewPager extends AppCompatActivity {

    public Toolbar toolbar;
    public RelativeLayout adLayout;
    public LinearLayout nativeAdLayout;
    public InterstitialAd interstitialAd;
    public ViewPager viewPager;
    public TextView countView;
    public ImageView backButton, nextButton;
    public FloatingActionButton favButton, shareButton;
    public DatabaseHelper databaseHelper;
    public SQLiteDatabase database;
    public final String tag = ActivityViewPager.class.getSimpleName();
    /**
     * Static, so one list is shared by every instance of this activity. onCreate clears it before
     * LoadContentTask refills it, and the pager adapter holds this same list rather than a copy.
     */
    public static ArrayList<ItemInfo> contentItems = new ArrayList<ItemInfo>();
    public ContentPagerAdapter pageAdapter;
    /**
     * position is the start page taken from the intent extras and applied after loading.
     * pagePosition records the page last reported by onPageScrolled.
     */
    public int position, pagePosition;
    public String title, contentId;
    public PrefsStore preferences = new PrefsStore();
    /**
     * Latch set to 1 by the first onPageScrolled call, so the counter text is written there only
     * once; later updates come from onPageSelected.
     */
    public int countUpdated = 0;

    @Override
    public void onBackPressed() {
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            if (!interstitialAd.isAdInvalidated()) {
                PrettyDialog dialog = new PrettyDialog(this);
                dialog.setTitle(getString(R.string.app_name));
                dialog.setMessage("இந்த பகுதியிலிருந்து வெளியேற விரும்புகிறீர்களா?");
                dialog.setIcon(R.drawable.cat_iconss, R.color.colorBlack, null);
                dialog.setAnimationEnabled(true);
                dialog.addButton("ஆம்", R.color.colorBlack, R.color.colorPrimary, new DismissAndResetAction(ActivityViewPager.this, dialog));
                dialog.addButton("இல்லை", R.color.colorBlack, R.color.colorPrimary, new DismissAction(ActivityViewPager.this, dialog));
                dialog.setCanceledOnTouchOutside(false);
                dialog.setOnDismissListener(new PagerDismissListener(ActivityViewPager.this));
                dialog.show();
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    /**
     * Lists the apps found for the text share intent by reading the enclosing activity's shareApps
     * field, so shareApps must be filled before this adapter is set on a list.
     */
    public class ShareAppAdapter extends BaseAdapter {
        public PackageManager packageManager;

        public ShareAppAdapter() {
            // Fetched once, so each row can load its icon and label without asking the activity
            // again.
            this.packageManager = getPackageManager();
        }

        public int getCount() {
            return shareApps.size();
        }

        public Object getItem(int position) {
            return shareApps.get(position);
        }

        /**
         * Every row reports id 0, so rows can only be told apart by position.
         */
        public long getItemId(int paramInt) {
            return 0;
        }

        /**
         * A new row is inflated and its three child views cached in the tag only when no recycled
         * view is given. Recycled rows just get a new icon, label and package name from shareApps.
         */
        public View getView(int position, View convertView, ViewGroup arg2) {
            ShareItemHolder localShareItemHolder;
            if (convertView == null) {
                localShareItemHolder = new ShareItemHolder();
                convertView = LayoutInflater.from(ActivityViewPager.this).inflate(R.layout.layout_share_app, arg2, false);
                localShareItemHolder.logoView = ((ImageView) convertView.findViewById(R.id.iv_logo));
                localShareItemHolder.nameView = ((TextView) convertView.findViewById(R.id.tv_app_name));
                localShareItemHolder.packageNameView = ((TextView) convertView.findViewById(R.id.tv_app_package_name));
                convertView.setTag(localShareItemHolder);
            } else {
                localShareItemHolder = (ShareItemHolder) convertView.getTag();
            }
            ResolveInfo info = shareApps.get(position);
            localShareItemHolder.logoView.setImageDrawable(info.loadIcon(this.packageManager));
            localShareItemHolder.nameView.setText(info.loadLabel(this.packageManager));
            localShareItemHolder.packageNameView.setText(info.activityInfo.packageName);
            return convertView;
        }
    }

    /**
     * Caches a share row's child views so getView avoids repeated findViewById calls on recycled
     * rows.
     */
    public static class ShareItemHolder {
        public ImageView logoView;
        public TextView nameView;
        public TextView packageNameView;
    }

    public String searchKey;
    public String from;
    public ItemInfo currentItem;
    public int flag = 0;
    public List<ResolveInfo> shareApps;
    public BottomSheetDialog popupDialog;

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewpager);
        databaseHelper = new DatabaseHelper(this);
        // A separate private database named favourite, opened here and closed in onDestroy. The
        // table is created only if it does not exist yet, so repeat launches keep earlier rows.
        database = openOrCreateDatabase("favourite", MODE_PRIVATE, null);
        database.execSQL("CREATE TABLE IF NOT EXISTS favourite (id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,isFavourite Varchar)");
        adLayout = findViewById(R.id.ad_layout);
        nativeAdLayout = findViewById(R.id.ad);
        // The ad area is shown and filled only when there is a network connection; without one it
        // is set to GONE and takes no space.
        if (AndroidUtils.isNetworkConnected(this)) {
            adLayout.setVisibility(View.VISIBLE);
            MainActivity.showAdView(ActivityViewPager.this, nativeAdLayout);
        } else {
            adLayout.setVisibility(View.GONE);
        }
        System.out.println("==CONTENT_INTERSTITIAL_AD : " + preferences.getIntPref(ActivityViewPager.this, "CONTENT_INTERSTITIAL_AD"));

        // Every third visit loads an interstitial ad.
        if (preferences.getIntPref(ActivityViewPager.this, "CONTENT_INTERSTITIAL_AD") == 2) {
            // Worked through from a stored 0: the first two visits raise the counter to 1 and then
            // 2 in the else branch. The third visit finds 2, resets it to 0 here and loads the ad.
            preferences.setIntPref(ActivityViewPager.this, "CONTENT_INTERSTITIAL_AD", 0);
            // Instantiate an InterstitialAd object.
            interstitialAd = new InterstitialAd(this, "YOUR_PLACEMENT_ID");

            // This listener only loads the ad; nothing in onCreate shows it. onBackPressed checks
            // isAdLoaded and isAdInvalidated on this object to decide between the confirm dialog
            // and a plain finish.
            InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    // Interstitial ad displayed callback
                    Log.e(tag, "Interstitial ad displayed.");
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Interstitial dismissed callback
                    Log.e(tag, "Interstitial ad dismissed.");

                    // Closes the activity as soon as the ad is dismissed.
                    finish();
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Ad error callback
                    Log.e(tag, "Interstitial ad failed to load: " + adError.getErrorMessage());
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Interstitial ad is loaded and ready to be displayed
                    Log.d(tag, "Interstitial ad is loaded and ready to be displayed!");
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Ad clicked callback
                    Log.d(tag, "Interstitial ad clicked!");
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Ad impression logged callback
                    Log.d(tag, "Interstitial ad impression logged!");
                }
            };

            // Loading is asynchronous; success or failure arrives through the listener above.
            interstitialAd.loadAd(
                    interstitialAd.buildLoadAdConfig().withAdListener(interstitialAdListener).build());

        } else {
            System.out.println("==CONTENT_INTERSTITIAL_AD " + preferences.getIntPref(ActivityViewPager.this, "CONTENT_INTERSTITIAL_AD"));
            preferences.setIntPref(ActivityViewPager.this, "CONTENT_INTERSTITIAL_AD",
                    preferences.getIntPref(ActivityViewPager.this, "CONTENT_INTERSTITIAL_AD") + 1);

        }


        // Cleared before the task runs, so pages from an earlier visit, kept alive by the static
        // field, do not stay in front of the new results.
        contentItems.clear();
        toolbar = findViewById(R.id.toolbar);
        CardView cardView = findViewById(R.id.card);
        viewPager = findViewById(R.id.viewpager);
        countView = findViewById(R.id.count);
        backButton = findViewById(R.id.back);
        nextButton = findViewById(R.id.next);
        shareButton = findViewById(R.id.fab_share);
        favButton = findViewById(R.id.fab_fav);

        setSupportActionBar(toolbar);
        // Enables the toolbar's up arrow, which onOptionsItemSelected routes to onBackPressed.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The extras decide what is loaded: from picks the query, id is used for a single article,
        // search_key feeds the two search queries, and position is the page opened first. Without
        // extras, from stays null and LoadContentTask cannot pick a query.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            position = bundle.getInt("position");
            contentId = bundle.getString("id");
            title = bundle.getString("title");
            from = bundle.getString("from");
            searchKey = bundle.getString("search_key");

        }
        System.out.println("=== position " + position);
        System.out.println("=== id " + contentId);
        System.out.println("=== title " + title);
        toolbar.setTitle(title);

        // Content is queried and paged in onPostExecute, after the progress dialog opens; until
        // then the pager has no adapter.
        new LoadContentTask().execute();

        // A stored 0 is taken as unset. The defaults are 15px text and 26px line height with seek
        // progress 0, matching the offsets the size dialogs add to the seek value.
        if (preferences.getIntPref(ActivityViewPager.this, "textsizewebview") == 0) {
            preferences.setIntPref(ActivityViewPager.this, "textsizewebview", 15);
            preferences.setIntPref(ActivityViewPager.this, "seekprogresssize", 0);
        }
        if (preferences.getIntPref(ActivityViewPager.this, "linesizewebview") == 0) {
            preferences.setIntPref(ActivityViewPager.this, "linesizewebview", 26);
            preferences.setIntPref(ActivityViewPager.this, "seekprogressline", 0);
        }
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // There is no bounds check here because ViewPager clamps the index; onPageSelected
                // also hides the arrows at the ends.
                viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // Html.fromHtml turns the page's HTML into plain text for sharing. currentItem
                // must already be set by the pager callbacks when this runs.
                String document = Html.fromHtml(currentItem.url).toString();

                // For example, subtitle A, description B and body C give A, a blank line, B, a
                // blank line, then C. The result is kept in a field rather than passed to the
                // share list.
                shareText = currentItem.subtitle + "\n\n" + currentItem.description + "\n\n" + document;

                final Dialog dialog = new Dialog(ActivityViewPager.this, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);
                dialog.setContentView(R.layout.share_dialog);
                ListView listView = (ListView) dialog.findViewById(R.id.share_list);
                List<ResolveInfo> applist = new ArrayList<ResolveInfo>();
                // Used here only to query which activities accept plain text through ACTION_SEND.
                Intent shareIntent = new Intent(Intent.ACTION_SEND, null);
                shareIntent.putExtra(Intent.EXTRA_TEXT, "This is my text to send.");
                shareIntent.setType("text/plain");
                // Stored in the field so that ShareAppAdapter, created next, reads this list.
                shareApps = getPackageManager().queryIntentActivities(shareIntent, 0);

                if (shareApps != null) {
                    listView.setAdapter(new ShareAppAdapter());
                    listView.setOnItemClickListener(new ShareAppClickListener(ActivityViewPager.this, dialog));
                }
                dialog.show();
            }
        });

        // The transformer leaves pages untouched, so swipes look like ViewPager's default slide.
        viewPager.setPageTransformer(true, new EmptyPageListener());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {

                currentItem = contentItems.get(position);
                toolbar.setTitle(contentItems.get(position).subtitle);
                countView.setText((position + 1) + "/" + contentItems.size());
                if (position == 0) {
                    backButton.setVisibility(View.INVISIBLE);
                    nextButton.setVisibility(View.VISIBLE);
                } else if (position == (contentItems.size() - 1)) {
                    nextButton.setVisibility(View.INVISIBLE);
                    backButton.setVisibility(View.VISIBLE);
                } else {
                    backButton.setVisibility(View.VISIBLE);
                    nextButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrolled(int position, float pos, int pos2) {
                if (countUpdated == 0) {
                    countUpdated = 1;
                    countView.setText((position + 1) + "/" + contentItems.size());
                }
                pagePosition = position;
                currentItem = contentItems.get(position);
            }

            @Override
            public void onPageScrollStateChanged(int pos) {

            }
        });

        // The guide is shown until the viewpage_guide pref equals 1. It cannot be cancelled, so
        // only its exit button, handled by GuideDismissListener, closes it.
        if (preferences.getIntPref(ActivityViewPager.this, "viewpage_guide") != 1) {
            final Dialog dialog = new Dialog(ActivityViewPager.this);
            dialog.setContentView(R.layout.showcase_content);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCancelable(false);
            Button tvExit = dialog.findViewById(R.id.tv_exit);
            tvExit.setOnClickListener(new GuideDismissListener(ActivityViewPager.this, dialog));
            dialog.show();

        }

    }


    /**
     * Built by the share button's click handler from the current page; it stays null until share
     * is first tapped.
     */
    public String shareText;

    /**
     * Builds one page per ItemInfo: the description as a heading and the HTML body in a WebView,
     * styled with the stored text size and line height.
     */
    public class ContentPagerAdapter extends PagerAdapter {

        public ArrayList<ItemInfo> items = new ArrayList<ItemInfo>();

        public LayoutInflater inflater;

        public Context context;

        public ContentPagerAdapter(Context context, ArrayList<ItemInfo> items) {
            this.context = context;
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Keeps the list reference it is given, which is the static contentItems list.
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object output) {
            // instantiateItem returns the page view itself as the key, so an identity comparison
            // is enough.
            return view == output;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View viewLayout = inflater.inflate(
                    R.layout.activity_viewpagericons, container,
                    false);

            final WebView webView = viewLayout.findViewById(R.id.webView);
            TextView textTitle = viewLayout.findViewById(R.id.text_title);
            textTitle.setText(items.get(position).description);
            // Read at build time, so a size change applies to pages created afterwards; pages
            // already built keep their old values.
            int textsizewebview = preferences.getIntPref(ActivityViewPager.this, "textsizewebview");
            int linesizewebview = preferences.getIntPref(ActivityViewPager.this, "linesizewebview");
            webView.setBackgroundColor(0x00000000);

            // With the defaults, the style becomes font-size:15px; LINE-HEIGHT:26px. The item's
            // url field is inserted as raw body markup after a line break.
            String document = "<!DOCTYPE html> <html><head><style> body { font-size:" + textsizewebview + "px; LINE-HEIGHT:" + linesizewebview + "px } </style>" +
                    "<style> @font-face { font-family:'bamini'; src: url('file:///android_asset/baamini.ttf') } </style> </head> <body ><br>" + items.get(position).url + "</body></html>";

            String mimeType = "text/html";
            String encoding = "utf-8";
            // Uses an empty base URL and utf-8 encoding; the asset font is referenced through its
            // own file URL in the style.
            webView.loadDataWithBaseURL("", document, mimeType, encoding, null);

            // Returning true consumes the long press, so the WebView's default long-press
            // handling, such as text selection, never starts.
            webView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    return true;
                }
            });
            final WebSettings webSettings = webView.getSettings();

            webSettings.setJavaScriptEnabled(true);
            webSettings.setRenderPriority(WebSettings.RenderPriority.NORMAL);

            // This white background is set after the transparent one above, so white is what the
            // page shows.
            webView.setBackgroundColor(Color.parseColor("#ffffff"));

            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                }

                @Override
                public void onPageStarted(final WebView view, String url, Bitmap favicon) {
                    runOnUiThread(new Runnable() {
                        public void run() {

                        }
                    });
                    super.onPageStarted(view, url, favicon);
                }
            });

            // The scroll container is optional in the page layout. When present, its scroll
            // direction toggles the share and favourite buttons.
            final NestedScrollView nestedScrollView = viewLayout.findViewById(R.id.nestedscroll);
            if (nestedScrollView != null) {
                nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                    @Override
                    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                        // Scroll values are integers, so the test is true when the page scrolls up
                        // or not at all. Scrolling down by 1px or more hides both buttons: going
                        // from 120 to 140 hides them, and from 140 to 120 shows them.
                        if (scrollY - oldScrollY < 0.5) {
                            shareButton.show();
                            favButton.show();
                        } else {
                            shareButton.hide();
                            favButton.hide();
                        }
                    }
                });
            }
            container.addView(viewLayout);
            return viewLayout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            // Removes the same view that instantiateItem added; a page is rebuilt from scratch
            // when it is needed again.
            container.removeView((View) object);
        }

    }

    public class EmptyPageListener implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
            // Doesn't do anything
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.toolmenu_content, menu);

        final MenuItem listItem = menu.findItem(R.id.action_list);
        listItem.setVisible(true);
        listItem.getActionView().setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                onOptionsItemSelected(listItem);

            }
        });


        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Home falls through to the action_list check and then to the superclass, since neither
        // branch returns early.
        int ids = item.getItemId();
        if (ids == android.R.id.home) {
            onBackPressed();
        }
        // Opens a bottom sheet showing the current text size and line height. Each row closes the
        // sheet and opens a dialog with a seek bar for that setting.
        if (ids == R.id.action_list) {
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            final View popupView = layoutInflater.inflate(R.layout.popupmenu, null);

            popupDialog = new BottomSheetDialog(ActivityViewPager.this);

            popupDialog.setContentView(popupView);
            popupDialog.setCanceledOnTouchOutside(true);

            RelativeLayout font_size = popupView.findViewById(R.id.rel_font_size);
            RelativeLayout font_space = popupView.findViewById(R.id.rel_font_space);
            TextView count1 = popupView.findViewById(R.id.count1);
            TextView count2 = popupView.findViewById(R.id.count2);
            count1.setText("" + preferences.getIntPref(getApplicationContext(), "textsizewebview"));
            count2.setText("" + preferences.getIntPref(getApplicationContext(), "linesizewebview"));
            font_size.setOnClickListener(new OnClickListener() {

                @SuppressLint("SetTextI18n")
                @Override
                public void onClick(View arg0) {

                    popupDialog.dismiss();
                    final Dialog dialog = new Dialog(ActivityViewPager.this, android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);
                    dialog.setContentView(R.layout.ezhuththuru_alavu);
                    TextView title = dialog.findViewById(R.id.text_title);
                    TextView countfont = dialog.findViewById(R.id.text_count);
                    SeekBar seekBar = dialog.findViewById(R.id.seekBar);
                    // The seek bar holds only an offset: progress 0 to 10 maps to 15 to 25px, so
                    // progress 3 shows 18. TextSizeSeekListener receives the label to update as
                    // the bar moves.
                    int seekcount = preferences.getIntPref(ActivityViewPager.this, "seekprogresssize");
                    title.setText("எழுத்துரு அளவு");
                    seekBar.setProgress(seekcount);
                    seekBar.setMax(10);
                    countfont.setText((seekcount + 15) + "");

                    seekBar.setOnSeekBarChangeListener(new TextSizeSeekListener(ActivityViewPager.this, countfont));

                    dialog.show();

                }
            });

            font_space.setOnClickListener(new OnClickListener() {

                @SuppressLint("SetTextI18n")
                @Override
                public void onClick(View arg0) {

                    popupDialog.dismiss();

                    final Dialog dialog = new Dialog(ActivityViewPager.this, android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);
                    dialog.setContentView(R.layout.ezhththuru_idaiveli);
                    TextView title = dialog.findViewById(R.id.text_title);
                    TextView countspace = dialog.findViewById(R.id.text_count);
                    SeekBar seekBar = dialog.findViewById(R.id.seekBar);
                    // Same scheme for line height with a base of 26: progress 0 to 10 maps to 26
                    // to 36px, so progress 4 shows 30.
                    int seekcount = preferences.getIntPref(ActivityViewPager.this, "seekprogressline");
                    title.setText("எழுத்துரு இடைவெளி");
                    seekBar.setProgress(seekcount);
                    seekBar.setMax(10);
                    countspace.setText((seekcount + 26) + "");

                    seekBar.setOnSeekBarChangeListener(new LineSizeSeekListener(ActivityViewPager.this, countspace));

                    dialog.show();
                }
            });

            popupDialog.show();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs no background work, because doInBackground returns null at once. The query and adapter
     * setup all run in onPostExecute on the main thread while the progress dialog is briefly up.
     */
    public class LoadContentTask extends AsyncTask<String, String, String> {

        @Override
        public void onPreExecute() {
            ShareUtils.showProgress(ActivityViewPager.this, "தரவிறக்கம் செய்கிறது காத்திருக்கவும்..", false).show();
        }

        @Override
        public String doInBackground(String... arg0) {
            return null;
        }

        @Override
        public void onPostExecute(String str) {
            // Closes the progress dialog opened through ShareUtils in onPreExecute before the
            // query runs.
            ShareUtils.progressDialog.dismiss();
            Cursor cursor;
            // from must be non-null. all_list searches title or sub_title for searchKey, and
            // vaastu searches sub_title among rows whose title contains a fixed Tamil word. Any
            // other value loads the single row whose id is contentId. Single quotes in searchKey
            // are doubled so it stays one SQL string literal, so it's becomes it''s.
            if (from.equals("all_list")) {
                cursor = databaseHelper.query("SELECT * FROM main where title like '%" + searchKey.replace("'", "''") + "%' or sub_title like '%" + searchKey.replace("'", "''") + "%' order by id asc");
            } else if (!from.equals("vaastu")) {
                cursor = databaseHelper.query("SELECT * FROM main where id =" + contentId + "");
            } else {
                cursor = databaseHelper.query("SELECT * FROM main where title like '%வாஸ்து%' and sub_title like '%" + searchKey.replace("'", "''") + "%' order by id asc");
            }

            while (cursor.moveToNext()) {
                // Columns are read by index, so this depends on the main table's column order: 1,
                // 2 and 3 are text fields and 4 is the HTML body. The size=4 and size=3 attributes
                // are removed from the body so the WebView style sets the size.
                String firstColumn = cursor.getString(1);
                String titleText = cursor.getString(2);
                String subTitleText = cursor.getString(3);
                String content = cursor.getString(4).replace("size=4", "").replace("size=3", "");
                contentItems.add(new ItemInfo(firstColumn, titleText, subTitleText, content));
            }
            cursor.close();
            // The adapter and start page are set only after every row is added. setCurrentItem
            // uses the position extra, which ViewPager clamps to the last page if it is out of
            // range.
            pageAdapter = new ContentPagerAdapter(ActivityViewPager.this, contentItems);
            viewPager.setAdapter(pageAdapter);
            viewPager.setCurrentItem(position);
            System.out.println("current position : " + position);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        ShareUtils.isNetworkAvailable(ActivityViewPager.this);

    }

    @Override
    public void onDestroy() {
        // Closes the favourite database opened in onCreate.
        database.close();
        super.onDestroy();
    }

}
