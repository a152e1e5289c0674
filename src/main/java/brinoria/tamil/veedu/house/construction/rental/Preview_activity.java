/*
 * Shows a preview of one stored listing, with every value read from PrefsStore keys written
 * elsewhere. onCreate sets the toolbar title from "rentt_types", splits "imageurl" into pages for
 * a ViewPager with a circle indicator, and loads a details page for "item_type_id" in a WebView
 * behind a progress dialog. The share menu item builds a text from the same keys. Tapping the
 * caption or a page image stores the raw URL list and a page index, then starts Activity_slider.
 * The image list is read only in onCreate, so the pager and the click handlers see the values
 * stored when the screen was created.
 */
package brinoria.tamil.veedu.house.construction.rental;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.image.ImageLoader;

import app.rental.post.PrefsStore;
import app.share.AndroidUtils;

import brinoria.home.services.lib.image_slider.Activity_slider;
import brinoria.home.services.lib.viewpagerindicator.CirclePageIndicator;
import brinoria.tamil.veedu.house.construction.R;

public class Preview_activity extends AppCompatActivity {

    /**
     * Every preference read and write in this screen goes through this one store, with the
     * activity as the context.
     */
    public PrefsStore prefs = new PrefsStore();
    /**
     * Raw comma-separated "imageurl" value; the click handlers test its length and write it back
     * before opening the slider.
     */
    public String imageUrlList;
    public WebView webView;

    public ViewPager viewPager;
    /**
     * Comma-split copy of the URL list; the adapter makes one page per entry.
     */
    public String[] imageUrls;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar up arrow closes the screen, the same as the back key in onKeyDown.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        if (item.getItemId() == R.id.action_share) {
            int ty;

            String type;

            // A "user_type" of "rental" picks the "Rent - " label; any other value picks "Price -
            // ".
            if (prefs.getStringPref(Preview_activity.this, "user_type").equals("rental")) {
                ty = 1;
            } else {
                ty = 2;
            }
            String priceLabel = ty == 1 ? "Rent - " : "Price - ";
            // Listing types "1" and "4" (and any unmatched value, which falls into the last
            // branch) add a bedroom line. Types "2" and "3" add only the category heading.
            if (prefs.getStringPref(Preview_activity.this, "rentt_types").equals("1")) {
                type =
                        "Example Apps-இன் நம்வீடு செயலி வாயிலாக இந்த தகவல் பகிரப்பட்டுள்ளது. செயலியை கீழ்க்கண்ட லிங்கை கிளிக் செய்து இலவசமாக தரவிறக்கம் செய்யுங்கள்!.\n\nhttps://download.example/app\n\n"
                                + "வீடு / அடுக்குமாடி\n" + "\nBedroom -  "
                                + prefs.getStringPref(Preview_activity.this, "bedrooms_sp");
            } else if (prefs.getStringPref(Preview_activity.this, "rentt_types").equals("2")) {
                type =
                        "Example Apps-இன் நம்வீடு செயலி வாயிலாக இந்த தகவல் பகிரப்பட்டுள்ளது. செயலியை கீழ்க்கண்ட லிங்கை கிளிக் செய்து இலவசமாக தரவிறக்கம் செய்யுங்கள்!.\n\nhttps://download.example/app\n\n"
                                + "கடை / அலுவலகம்\n";
            } else if (prefs.getStringPref(Preview_activity.this, "rentt_types").equals("3")) {
                type = "Example Apps-இன் நம்வீடு செயலி வாயிலாக இந்த தகவல் பகிரப்பட்டுள்ளது. செயலியை கீழ்க்கண்ட லிங்கை கிளிக் செய்து இலவசமாக தரவிறக்கம் செய்யுங்கள்!.\n\nhttps://download.example/app\n\n"
                        + "மனை / காலியிடம்\n";
            } else {
                type =
                        "Example Apps-இன் நம்வீடு செயலி வாயிலாக இந்த தகவல் பகிரப்பட்டுள்ளது. செயலியை கீழ்க்கண்ட லிங்கை கிளிக் செய்து இலவசமாக தரவிறக்கம் செய்யுங்கள்!.\n\nhttps://download.example/app\n\n"
                                + "பேயிங் கெஸ்ட்\n" + "\nBedroom -  "
                                + prefs.getStringPref(Preview_activity.this, "bedrooms_sp");
            }

            // The full text joins the type block with rent or price, deposit, district, city,
            // place and a link built from "item_type_id".
            AndroidUtils.showShareDialog(Preview_activity.this,
                    type + "\n" + priceLabel + prefs.getStringPref(Preview_activity.this, "rent_sp") + "\nDeposit -  "
                            + prefs.getStringPref(Preview_activity.this, "deposit_sp")
                            + "\nDistrict  -  " + prefs.getStringPref(Preview_activity.this, "district_sp") + "\nCity  -  "
                            + prefs.getStringPref(Preview_activity.this, "taluk_sp") + "\nPlace  -  "
                            + prefs.getStringPref(Preview_activity.this, "place_sp")
                            + "\nமேலும் விவரங்களுக்கு : https://www.homes.example/rental/api/deeplinking_sale.php?id="
                            + prefs.getStringPref(Preview_activity.this, "item_type_id") + "\n\n"
                            + "இதுபோன்ற மேலும் தகவல்களை பெற Example Apps-இன் நம்வீடு செயலியை கீழ்க்கண்ட லிங்கை கிளிக் செய்து இலவசமாக தரவிறக்கம் செய்யுங்கள்!\n\nhttps://download.example/app\n\n");

            // After the text is handed over above, the dialog is shown through the static
            // AndroidUtils.shareDialog field.
            AndroidUtils.shareDialog.show();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rental_preview);
        CirclePageIndicator indicator;

        AppBarLayout appBar = (AppBarLayout) findViewById(R.id.app_bar_lay);
        Toolbar toolBar = findViewById(R.id.app_bar);
        setSupportActionBar(toolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // A "rentt_types" value from "1" to "4" picks the title; any other value leaves the
        // toolbar with its default title.
        if (prefs.getStringPref(Preview_activity.this, "rentt_types").equals("1")) {
            String title_name = "வீடு / அடுக்குமாடி";
            toolBar.setTitle(title_name);
            getSupportActionBar().setTitle(title_name);
        } else if (prefs.getStringPref(Preview_activity.this, "rentt_types").equals("2")) {
            String title_name = "கடை / அலுவலகம்";
            toolBar.setTitle(title_name);
            getSupportActionBar().setTitle(title_name);
        } else if (prefs.getStringPref(Preview_activity.this, "rentt_types").equals("3")) {
            String title_name = "மனை / காலியிடம்";
            toolBar.setTitle(title_name);
            getSupportActionBar().setTitle(title_name);
        } else if (prefs.getStringPref(Preview_activity.this, "rentt_types").equals("4")) {
            String title_name = "பேயிங் கெஸ்ட்";
            toolBar.setTitle(title_name);
            getSupportActionBar().setTitle(title_name);
        }
        appBar.setBackgroundColor(AndroidUtils.getAccentColor());
        webView = (WebView) findViewById(R.id.web);
        // JavaScript is switched on for the details page loaded further down.
        webView.getSettings().setJavaScriptEnabled(true);
        viewPager = (ViewPager) findViewById(R.id.pager);
        indicator = (CirclePageIndicator) findViewById(R.id.indicator);
        // String.split drops trailing empty strings, so "a,b" gives two pages and "," gives none.
        // An empty string still gives one empty entry, which is why the check below also tests
        // isEmpty.
        imageUrls = prefs.getStringPref(Preview_activity.this, "imageurl").split(",");

        imageUrlList = prefs.getStringPref(Preview_activity.this, "imageurl");

        // placeholder entry when no image URL is stored
        if (imageUrls.length == 0 || imageUrlList.isEmpty()) {
            // This keeps at least one page, so the adapter count is never zero.
            imageUrls = new String[]{"nooo"};
        }
        TextView click = (TextView) findViewById(R.id.img_click);
        viewPager.setAdapter(new SlidingImagesAdapter(Preview_activity.this, imageUrls));
        indicator.setViewPager(viewPager);
        float density = getResources().getDisplayMetrics().density;
        // The indicator dot radius is 5 dp, converted to pixels: on a density-3.0 screen it is 15
        // px.
        indicator.setRadius(5 * density);
        // The details page is keyed by the same "item_type_id" that the share text uses.
        webView.loadUrl("https://www.rental-api.example/rental/api/single_view_v1.php?id=" + prefs.getStringPref(Preview_activity.this, "item_type_id"));

        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so the WebView's own long-press handling
                // does not run.
                return true;
            }
        });
        try {
            // The dialog is shown before the page loads and is dismissed in onPageFinished through
            // the shared AndroidUtils.progressDialog field. A failure here is ignored, so the page
            // still loads.
            AndroidUtils.createProgressDialog(Preview_activity.this, "ஏற்றுகிறது. காத்திருக்கவும் ", false).show();
        } catch (Exception ignored) {
        }

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                try {
                    // This dismisses the dialog opened in onCreate. An exception, such as a
                    // missing dialog, is swallowed so that page completion still reaches the
                    // superclass.
                    AndroidUtils.progressDialog.dismiss();
                } catch (Exception ignored) {
                }
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    // Every link the page tries to open is handed to AndroidUtils.openUrl instead
                    // of loading inside the WebView.
                    AndroidUtils.openUrl(Preview_activity.this, url);
                } catch (Exception ink) {

                    ink.printStackTrace();
                }

                // Returning true stops the WebView from navigating even when openUrl throws.
                return true;
            }
        });

        click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!AndroidUtils.isNetworkConnected(Preview_activity.this)) {
                    AndroidUtils.showToast(Preview_activity.this, "இணையதள சேவையை சரிபார்க்கவும் ");
                } else {
                    // A stored list of five characters or fewer, including an empty one, shows the
                    // no-photo toast instead of opening the slider.
                    if (imageUrlList.length() > 5) {

                        prefs.putStringPref(Preview_activity.this, "imageurl", imageUrlList);
                        // The caption click passes the page now visible in the pager as the start
                        // index.
                        prefs.putIntPref(Preview_activity.this, "image_poss_val", viewPager.getCurrentItem());

                        Intent slider = new Intent(Preview_activity.this, Activity_slider.class);
                        startActivity(slider);
                    } else {
                        AndroidUtils.showToast(Preview_activity.this, "புகைப்படம் ஏதும் இல்லை");
                    }
                }

            }
        });


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.share_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back always closes the activity and reports the key as handled, so the
                // superclass never sees it.
                finish();
                return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    /**
     * One page per entry in urls; views are created in instantiateItem and removed in destroyItem.
     */
    public class SlidingImagesAdapter extends PagerAdapter {


        public LayoutInflater inflater;
        public Context context;


        public String[] urls;

        /**
         * The inflater comes from the given context and is used for every page.
         */
        public SlidingImagesAdapter(Context context, String[] urls) {
            this.context = context;
            this.urls = urls;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object removed here is the page view that instantiateItem added and returned.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // This always matches the array from onCreate, which holds at least one entry.
            return urls.length;
        }

        @Override
        public Object instantiateItem(ViewGroup view, final int position) {
            // The page is inflated without attaching it, added at index 0 below, and returned as
            // the page object that isViewFromObject compares by equality, so instantiateItem must return the view itself.
            View imageLayout = inflater.inflate(R.layout.slidingimages_layout, view, false);

            ImageView imageView = (ImageView) imageLayout
                    .findViewById(R.id.image);

            // This repeats the caption click's checks, but passes this page's fixed position as
            // the start index instead of the pager's current item.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!AndroidUtils.isNetworkConnected(context)) {
                        AndroidUtils.showToast(Preview_activity.this, "இணையதள சேவையை சரிபார்க்கவும் ");
                    } else {
                        if (imageUrlList.length() > 5) {

                            prefs.putStringPref(Preview_activity.this, "imageurl", imageUrlList);
                            prefs.putIntPref(Preview_activity.this, "image_poss_val", position);

                            Intent slider = new Intent(Preview_activity.this, Activity_slider.class);
                            startActivity(slider);
                        } else {
                            AndroidUtils.showToast(Preview_activity.this, "புகைப்படம் ஏதும் இல்லை");
                        }
                    }
                }
            });
            // Both branches load urls[position] with rental_empty as the placeholder and the error
            // image.
            if (prefs.getIntPref(Preview_activity.this, "activity_value") == 1) {
                ImageLoader.with(context).loadString(urls[position]).
                        placeholder(R.drawable.rental_empty).error(R.drawable.rental_empty).into(imageView);

            } else {

                ImageLoader.with(context).loadString(urls[position]).
                        placeholder(R.drawable.rental_empty).error(R.drawable.rental_empty).into(imageView);
            }
            // Index 0 puts the new page first among the container's children; the ViewPager
            // positions pages itself.
            view.addView(imageLayout, 0);

            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Plain equality works because instantiateItem returns the inflated view as its page
            // object.
            return view.equals(object);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        /**
         * No state is saved, and restoreState ignores whatever it is given.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

    }

}
