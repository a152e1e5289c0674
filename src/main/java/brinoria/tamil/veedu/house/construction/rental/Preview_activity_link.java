/*
 * Opens a single rental or sale listing from a deep link. onCreate takes the item id from the
 * incoming VIEW URL and stores it in PrefsStore under "item_type_id", then starts DetailsLoadTask,
 * which posts that id to the data endpoint off the UI thread. onPostExecute passes the returned
 * "property" text to saveProperty, which writes the type, images, rent, deposit, location and a
 * bedroom label into preferences. setupViews and the share menu then read those same keys back, so
 * preferences are the shared state linking every step. An unusable link, no network or a response
 * parse failure sends the user back to Main_Rental or to PreviewReturnTask.
 */
package brinoria.tamil.veedu.house.construction.rental;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;

import app.image.ImageLoader;

import app.share.AndroidUtils;
import app.rental.post.DistrictService;
import app.rental.post.PreviewReturnTask;
import app.rental.post.PrefsStore;

import brinoria.home.services.lib.image_slider.Activity_slider;
import brinoria.home.services.lib.viewpagerindicator.CirclePageIndicator;
import brinoria.tamil.veedu.house.construction.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Preview_activity_link extends AppCompatActivity {

    public Toolbar toolbar;
    public AppBarLayout appBarLayout;
    public WebView web;
    public PrefsStore pref = new PrefsStore();
    public ViewPager pager_p;
    /**
     * Image URLs taken from the comma-separated "imageurl" preference, one pager page per entry.
     */
    public String[] IMAGES;
    /**
     * The unsplit "imageurl" value; the pager's click handler uses its length to decide whether
     * there are photos, and passes it whole to the slider.
     */
    public String img;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up navigation does not pop the back stack; it restarts Main_Rental with CLEAR_TOP and
        // closes this screen, the same as the back key in onKeyDown.
        if (item.getItemId() == android.R.id.home) {
            Intent intent = new Intent(Preview_activity_link.this, Main_Rental.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }

        if (item.getItemId() == R.id.action_share) {
            String url;
            String type;

            // A "user_type" of "rental" maps to intTypeP 1 (rental store link, "Rent - " label);
            // any other value, such as "sale", maps to 2 (sale store link, "Price - " label).
            String type_p = pref.getStringPref(Preview_activity_link.this, "user_type").equals("rental") ? "1" : "";
            int intTypeP = type_p.isEmpty() ? 2 : 1;

            if (intTypeP == 1) {
                url = "https://play.google.com/store/apps/details?id=com.example.homes&referrer=utm_source%3DRENTAL_SHARE";
                type = "Rent - ";
                type_p = "வாடகை";
            } else {
                url = "https://play.google.com/store/apps/details?id=com.example.homes&referrer=utm_source%3DSALE_SHARE";
                type = "Price - ";
                type_p = "விற்பனை";
            }

            String share = "Acme Homes செயலி வழியாக பகிரப்பட்ட " + type_p + " தகவல். ஆன்ட்ராய்டு மொபைலில் தரவிறக்கம் செய்ய :  " + url + "\n\n";
            StringBuilder builder_new_2;
            String details;
            // Types 1 and 4, and any unmatched value, start the builder with a heading and
            // "Bedroom - " followed by bedrooms_sp. Types 2 and 3 put the heading in details and
            // leave the builder empty, so no bedroom line appears.
            if (pref.getStringPref(Preview_activity_link.this, "rentt_types").equals("1")) {
                builder_new_2 = new StringBuilder()
                        .append(share + "வீடு / அடுக்குமாடி\n" + "\nBedroom -  ");
                details = pref.getStringPref(Preview_activity_link.this, "bedrooms_sp");
            } else if (pref.getStringPref(Preview_activity_link.this, "rentt_types").equals("2")) {
                details = share + "கடை / அலுவலகம்\n";
                builder_new_2 = new StringBuilder();
            } else if (pref.getStringPref(Preview_activity_link.this, "rentt_types").equals("3")) {
                details = share + "மனை / காலியிடம்\n";
                builder_new_2 = new StringBuilder();
            } else {
                builder_new_2 = new StringBuilder()
                        .append(share + "பேயிங் கெஸ்ட்\n" + "\nBedroom -  ");
                details = pref.getStringPref(Preview_activity_link.this, "bedrooms_sp");
            }

            // The text is built in a fixed order: heading, bedrooms, rent or price, deposit,
            // district, city (from "taluk_sp"), place, then a link carrying "item_type_id" and the
            // store link again.
            AndroidUtils.showShareDialog(Preview_activity_link.this,
                    builder_new_2.append(details).append("\n")
                            .append(type).append(pref.getStringPref(Preview_activity_link.this, "rent_sp"))
                            .append("\nDeposit -  ").append(pref.getStringPref(Preview_activity_link.this, "deposit_sp"))
                            .append("\nDistrict  -  ").append(pref.getStringPref(Preview_activity_link.this, "district_sp"))
                            .append("\nCity  -  ").append(pref.getStringPref(Preview_activity_link.this, "taluk_sp"))
                            .append("\nPlace  -  ").append(pref.getStringPref(Preview_activity_link.this, "place_sp"))
                            .toString()
                            + "\nமேலும் விவரங்களுக்கு : https://www.homes.example/rental/api/deeplinking_sale.php?id=" + pref.getStringPref(Preview_activity_link.this, "item_type_id") + "\n\n\nமேலும் இதுபோன்ற பல தகவல்களை இலவசமாக பெற Acme Homes செயலியை இலவசமாக  உங்கள் ஆன்ட்ராய்டு மொபைலில் தரவிறக்கம் செய்ய : " + url + "");

            AndroidUtils.shareDialog.show();
        }
        // The super result is returned even after a handled item.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Reads only the preference keys written by saveProperty, so it has to run after that method,
     * as onPostExecute arranges.
     */
    public void setupViews() {
        // Only types "1" to "4" set a title; any other value leaves the toolbar title unchanged.
        if (pref.getStringPref(Preview_activity_link.this, "rentt_types").equals("1")) {
            toolbar.setTitle("வீடு / அடுக்குமாடி");
            getSupportActionBar().setTitle("வீடு / அடுக்குமாடி");
        } else if (pref.getStringPref(Preview_activity_link.this, "rentt_types").equals("2")) {
            toolbar.setTitle("கடை / அலுவலகம்");
            getSupportActionBar().setTitle("கடை / அலுவலகம்");
        } else if (pref.getStringPref(Preview_activity_link.this, "rentt_types").equals("3")) {
            toolbar.setTitle("மனை / காலியிடம்");
            getSupportActionBar().setTitle("மனை / காலியிடம்");
        } else if (pref.getStringPref(Preview_activity_link.this, "rentt_types").equals("4")) {
            toolbar.setTitle("பேயிங் கெஸ்ட்");
            getSupportActionBar().setTitle("பேயிங் கெஸ்ட்");
        }
        appBarLayout.setBackgroundColor(AndroidUtils.getAccentColor());
        web = (WebView) findViewById(R.id.web);
        // JavaScript is enabled for the single-view page loaded below.
        web.getSettings().setJavaScriptEnabled(true);
        pager_p = (ViewPager) findViewById(R.id.pager);
        CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.indicator);

        final float density = getResources().getDisplayMetrics().density;

        // String.split drops trailing empty strings, so an empty value still gives one empty
        // entry. The length-0 fallback only applies when the value holds nothing but commas, such
        // as ",".
        IMAGES = pref.getStringPref(Preview_activity_link.this, "imageurl").split(",");
        img = pref.getStringPref(Preview_activity_link.this, "imageurl");
        if (IMAGES.length == 0) {
            IMAGES = new String[]{"nooo"};
        }

        // The adapter gets the same array reference stored in IMAGES.
        pager_p.setAdapter(new ImagePagerAdapter(Preview_activity_link.this, IMAGES));

        indicator.setViewPager(pager_p);
        // The radius is given in dp and converted to pixels; at density 2.0, 5 * 2.0 gives 10 px.
        indicator.setRadius(5 * density);

        // The page shows the listing's details for the id stored in onCreate.
        web.loadUrl("https://www.homes.example/rental/api/single_view_v1.php?id=" + pref.getStringPref(Preview_activity_link.this, "item_type_id"));
        // Returning true consumes long presses, so the WebView's default long-press handling never
        // runs.
        web.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

        web.setWebViewClient(new WebViewClient() {
            // Closes the progress dialog that onPreExecute opened, so it stays up until this page
            // has loaded. Any exception from the dismiss is swallowed so the callback always
            // reaches super.
            public void onPageFinished(WebView view, String url) {
                try {
                    AndroidUtils.progressDialog.dismiss();
                } catch (Exception e) {
                }
                super.onPageFinished(view, url);
            }

            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

            }

            // Every link clicked inside the page is handed to AndroidUtils.openUrl. Returning true
            // stops the WebView from navigating itself, so the details page stays loaded.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    AndroidUtils.openUrl(Preview_activity_link.this, url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rental_preview);

        String action = getIntent().getAction();
        String data_text = getIntent().getDataString();
        Uri data = getIntent().getData();

        // finish() does not end onCreate, so each redirect branch returns right after it to skip
        // the toolbar setup and network check below.
        if (Intent.ACTION_VIEW.equals(action) && data_text != null) {
            // Only URLs containing "rental/" are treated as item links; any other VIEW URL returns
            // to Main_Rental.
            if (data.toString().contains("rental/")) {

                // Strip the deep-link base URL and the "?id=" prefix to get the item id
                String replaceUrl = data.toString().replaceAll("https://www.homes.example/rental/api/deeplinking_sale.php", "");
                // After the base URL is removed, the first 4 characters are dropped as the "?id="
                // prefix. For example, "?id=123" becomes "123". If fewer than 4 characters remain,
                // the screen returns to Main_Rental instead.
                if (replaceUrl.length() < 4) {
                    Intent intent = new Intent(Preview_activity_link.this, Main_Rental.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                    return;
                }
                String singleNoStrings = "" + replaceUrl.substring(4, replaceUrl.length());

                System.out.println("Main_Indexing1 " + singleNoStrings);
                // This id is later read by DetailsLoadTask, the WebView URL and the shared deep
                // link.
                pref.putStringPref(Preview_activity_link.this, "item_type_id", "" + singleNoStrings);

            } else {
                Intent intent = new Intent(Preview_activity_link.this, Main_Rental.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                return;
            }
        } else {
            Intent intent = new Intent(Preview_activity_link.this, Main_Rental.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            return;
        }

        // Toolbar setup runs only for a usable link, because every redirect branch above has
        // already returned.
        appBarLayout = (AppBarLayout) findViewById(R.id.app_bar_lay);
        toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setBackgroundColor(AndroidUtils.getAccentColor());
        appBarLayout.setBackgroundColor(AndroidUtils.getAccentColor());

        // Details load only with a network connection; otherwise the user sees a toast and is sent
        // back to Main_Rental.
        if (AndroidUtils.isNetworkConnected(Preview_activity_link.this)) {
            new DetailsLoadTask().execute();
        } else {
            AndroidUtils.showToast(Preview_activity_link.this, "இணைய சேவையை சரிபார்க்கவும்...");
            Intent intent = new Intent(Preview_activity_link.this, Main_Rental.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }

    }

    /**
     * Builds one inflated image page per entry of its IMAGES array and adds it to the ViewPager.
     */
    public class ImagePagerAdapter extends PagerAdapter {

        public String[] IMAGES;
        public Context context;
        public LayoutInflater inflater;

        public ImagePagerAdapter(Context context, String[] IMAGES) {
            this.context = context;
            this.IMAGES = IMAGES;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return IMAGES.length;
        }

        @Override
        public Object instantiateItem(ViewGroup view, final int position) {
            // The page is inflated without attaching, then added explicitly at index 0 below and
            // returned as the page key.
            View imageLayout = inflater.inflate(R.layout.slidingimages_layout, view, false);

            ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AndroidUtils.isNetworkConnected(context)) {
                        // A stored value of more than 5 characters counts as having photos. The
                        // full list and the tapped position are saved so Activity_slider can open
                        // on that same image.
                        if (img.length() > 5) {
                            pref.putStringPref(Preview_activity_link.this, "imageurl", img);
                            pref.putIntPref(Preview_activity_link.this, "image_poss_val", position);
                            Intent intent_so = new Intent(Preview_activity_link.this, Activity_slider.class);
                            startActivity(intent_so);
                        } else {
                            AndroidUtils.showToast(Preview_activity_link.this, "புகைப்படம் ஏதும் இல்லை");
                        }
                    } else {
                        AndroidUtils.showToast(Preview_activity_link.this, "இணையதள சேவையை சரிபார்க்கவும் ");
                    }
                }
            });

            if (pref.getIntPref(Preview_activity_link.this, "activity_value") == 1) {
                // The rental_empty drawable shows while loading and also when the URL fails to
                // load.
                ImageLoader.with(context).loadString(IMAGES[position]).placeholder(R.drawable.rental_empty).error(R.drawable.rental_empty).into(imageView);
            } else {
                ImageLoader.with(context).loadString(IMAGES[position]).placeholder(R.drawable.rental_empty).error(R.drawable.rental_empty).into(imageView);
            }

            view.addView(imageLayout, 0);

            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Matches by identity with the object returned from instantiateItem, which is the page
            // view itself.
            return view.equals(object);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        /**
         * No pager state is kept, so nothing is saved or restored across recreation.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        // Supplies the action_share item handled in onOptionsItemSelected.
        menuInflater.inflate(R.menu.share_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and, instead of returning to the previous screen, restarts Main_Rental
        // with CLEAR_TOP.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(Preview_activity_link.this, Main_Rental.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Expects the text of a JSON array and uses its first object. getString throws when a key is
     * missing, and keys already written before the failure stay in preferences.
     */
    public void saveProperty(String propertyResponse) {
        try {
            JSONObject jsonObject = new JSONArray(propertyResponse)
                                                                        .getJSONObject(0);

            pref.putStringPref(Preview_activity_link.this, "rentt_types", jsonObject.getString("type") + "");
            pref.putStringPref(Preview_activity_link.this, "imageurl", jsonObject.getString("images") + "");
            pref.putStringPref(Preview_activity_link.this, "rent_sp", jsonObject.getString("rent") + "");
            pref.putStringPref(Preview_activity_link.this, "deposit_sp", jsonObject.getString("deposit") + "");
            pref.putStringPref(Preview_activity_link.this, "district_sp", jsonObject.getString("district") + "");
            pref.putStringPref(Preview_activity_link.this, "taluk_sp", jsonObject.getString("taluk") + "");
            pref.putStringPref(Preview_activity_link.this, "place_sp", jsonObject.getString("place") + "");

            // Types 1 and 4 get a label made of the bedroom count, "B", then "H" if hall is "1"
            // and "K" if kitchen is "1". For example, bedroom "2" with hall "1" and kitchen "1"
            // gives "2BHK"; hall "0" and kitchen "1" gives "2BK"; neither gives "2B".
            if (jsonObject.getString("type").equals("1") || jsonObject.getString("type").equals("4")) {
                String hall_p = jsonObject.getString("hall").equals("1") ? "H" : "";
                String kit_p = jsonObject.getString("kitchen").equals("1") ? hall_p.length() == 0 ? "K" : hall_p + "K" : hall_p;
                pref.putStringPref(Preview_activity_link.this, "bedrooms_sp", jsonObject.getString("bedroom") + "B" + kit_p);
            } else {
                // Types other than 1 and 4 have no bedroom label.
                pref.putStringPref(Preview_activity_link.this, "bedrooms_sp", "");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // The failure handler is posted to the UI thread.
            runOnUiThread(new PreviewReturnTask(Preview_activity_link.this));
        }
    }
    /**
     * Fetches the listing with an "EditSingleRentView" request for the stored id. onPostExecute
     * then saves the result and builds the views.
     */
    public class DetailsLoadTask extends AsyncTask<String, Void, String> {
        public String doInBackground(String... args) {
            DistrictService districtService = new DistrictService();
            JSONObject object = new JSONObject();
            try {
                object.put("action", "EditSingleRentView");
                object.put("id", "" + pref.getStringPref(Preview_activity_link.this, "item_type_id"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String s = "https://www.homes.example/rental/api/data.php";
            // Blocking network call, which is why it runs in doInBackground.
            String jsonParameter = districtService.post(s, object);
            System.out.println(pref.getStringPref(Preview_activity_link.this, "item_type_id") + "response : " + jsonParameter);
            Log.i("EVENT", "response : " + jsonParameter);

            // Appending "" turns a null result into the text "null", which then fails JSON parsing
            // in onPostExecute and leads to PreviewReturnTask.
            return jsonParameter + "";
        }

        public void onPostExecute(String response) {
            super.onPostExecute(response);
            try {
                // The response is an array whose first object's "property" field holds a further
                // JSON array as text; saveProperty parses that inner text.
                JSONObject jobj = new JSONArray(response)
                                                                        .getJSONObject(0);
                saveProperty(jobj.getString("property"));
                // saveProperty catches its own parse errors, so setupViews still runs after a
                // failed property parse and reads whatever the keys hold.
                setupViews();
            } catch (JSONException e) {
                e.printStackTrace();
                runOnUiThread(new PreviewReturnTask(Preview_activity_link.this));
            }

        }

        public void onPreExecute() {
            super.onPreExecute();
            // This dialog is dismissed by the WebView's onPageFinished, not by onPostExecute.
            AndroidUtils.createProgressDialog(Preview_activity_link.this, "ஏற்றுகிறது. காத்திருக்கவும் ", false).show();
        }
    }


}
