/*
 * Shows one business listing as a swipeable image strip above a WebView that loads the listing's
 * detail page, with toolbar actions that differ between the plain view and the admin view
 * (click_from equal to "dataId", which adds usertype=admin to the page URL). Link taps inside the
 * page are intercepted: plan links run UserStatusTask, which for an active user either opens
 * ActivityPayment with the tapped URL or, when paymentMode is 1, chains into EditDataTask, whose
 * result is written into prefs before ActivityVanigamAdd opens. In the plain view the toolbar can
 * share the listing or send a report through FeedbackTask. Page scripts call back through
 * WebAppInterface to open payment history or show an info dialog. The prefs store carries the user
 * id, service id and edited fields, each key prefixed with ActivityVanigam.serviceName.
 */
package brinoria.home.services.lib.vanigam;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.image.ImageLoader;

import app.share.ApiClient;
import app.share.PrefsHelper;
import app.share.ShareUtils;

import java.util.ArrayList;
import java.util.HashMap;

import brinoria.home.services.lib.home_service.ActivityPayment;
import brinoria.home.services.lib.home_service.ActivityPaymentHistory;
import brinoria.home.services.lib.image_slider.Activity_slider;
import brinoria.home.services.lib.viewpagerindicator.CirclePageIndicator;
import brinoria.tamil.veedu.house.construction.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityVanigamPreview extends AppCompatActivity {
    /**
     * Key-value store used for the user id, service id, share fields and the listing fields that
     * EditDataTask writes; each call takes this activity as context.
     */
    public PrefsHelper prefs = new PrefsHelper();

    /**
     * Set in onCreate to the same URL the WebView loads, and appended to the share text so the
     * recipient can open the listing.
     */
    public String detailUrl = "";
    /**
     * Intent extra "click_from"; the value "dataId" switches the page to its admin variant and
     * changes what both menu actions do.
     */
    public String clickFrom = "";
    /**
     * Reason picked in the report dialog, either a radio button's label or the typed text; it
     * lives on the activity, so it keeps its value between openings of the dialog.
     */
    public String reportText = "";
    public String listId = "";
    /**
     * Comma-separated image URLs from the intent; split for the pager and passed whole to the
     * slider screen.
     */
    public String listImages = "";

    public String[] images;
    public ArrayList<HashMap<String, Object>> items;
    public ViewPager viewPager;
    // 0: open the payment page after the status check, 1: load the entry for editing
    public int paymentMode = 0;
    public WebView webView;
    /**
     * Plan link captured in shouldOverrideUrlLoading and handed to ActivityPayment once
     * UserStatusTask confirms the user is active.
     */
    public String paymentUrl = "";
    public Toolbar toolbar;

    /**
     * Left empty; the Back key is consumed earlier in onKeyDown, which finishes the activity.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.vanigam_layout_preview);

        // Later code calls equals on clickFrom and split on listImages, so callers are expected to
        // supply click_from and list_images along with list_id.
        Intent intent = getIntent();
        if (intent != null) {
            clickFrom = intent.getStringExtra("click_from");
            listId = intent.getStringExtra("list_id");
            listImages = intent.getStringExtra("list_images");
        }

        System.out.println("intent : " + clickFrom);
        System.out.println("intent : " + listId);
        System.out.println("intent : " + listImages);

        toolbar = findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Title is the service name stored under the current service prefix followed by a fixed
        // Tamil suffix.
        getSupportActionBar().setTitle(prefs.getString(this, ActivityVanigam.serviceName + "service_name") + " விவரங்கள்");

        LinearLayout main = findViewById(R.id.main_lay);

        webView = findViewById(R.id.web);
        webView.getSettings().setJavaScriptEnabled(true);
        // Exposes WebAppInterface to page scripts as the global object "Android"; only its
        // @JavascriptInterface method showToast is callable from the page.
        webView.addJavascriptInterface(new WebAppInterface(this), "Android");
        // Scale 1 together with overview mode and a wide viewport makes the page open zoomed out
        // to its full width.
        webView.setInitialScale(1);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setJavaScriptEnabled(true);
        // History, form data and cache are wiped and caching is disabled, so every opening fetches
        // the listing's page from the network instead of showing a stored copy.
        webView.clearHistory();
        webView.clearFormData();
        webView.clearCache(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        items = new ArrayList<HashMap<String, Object>>();
        viewPager = findViewById(R.id.pager);
        CirclePageIndicator indicator = findViewById(R.id.indicator);

        // Each comma-separated entry becomes one pager page; for example "a.jpg,b.jpg" gives two
        // pages, in that order.
        images = listImages.split(",");
        if (images.length == 0) {
            images = new String[]{"nooo"};
        }

        // The adapter receives the split array, but its click handler re-reads listImages to
        // decide whether the slider should open.
        viewPager.setAdapter(new ImagePagerAdapter(this, images));
        indicator.setViewPager(viewPager);
        final float density = getResources().getDisplayMetrics().density;
        // The radius is given in pixels, so 5 dp is converted by density: on a density-2.0 screen
        // the dots get a 10 px radius.
        indicator.setRadius(5 * density);

        // The plain view loads the detail page as is; the "dataId" view adds usertype=admin to the
        // same URL. detailUrl mirrors whichever URL was loaded so the share text links to it.
        if (!clickFrom.equals("dataId")) {
            webView.loadUrl("https://services.example/nam_veedu/vanigam/api/viewdetails.php?color=fad666&id=" + listId);
            detailUrl = "https://services.example/nam_veedu/vanigam/api/viewdetails.php?color=fad666&id=" + listId;
        } else {
            webView.loadUrl("https://services.example/nam_veedu/vanigam/api/viewdetails.php?color=fad666&id=" + listId + "&usertype=admin");
            detailUrl = "https://services.example/nam_veedu/vanigam/api/viewdetails.php?color=fad666&id=" + listId + "&usertype=admin";
        }

        // Returning true consumes long presses, so the WebView shows no text-selection or context
        // menu.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            // Dismisses the progress dialog opened in onPageStarted; any exception from
            // dismissing, such as a NullPointerException when no dialog exists yet, is ignored.
            @Override
            public void onPageFinished(WebView view, String url) {
                try {
                    ShareUtils.progressDialog.dismiss();
                } catch (Exception ignored) {
                }
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }

            // Shows the progress dialog that onPageFinished dismisses once the page has loaded.
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                try {
                    ShareUtils.showProgressDialog(ActivityVanigamPreview.this, "ஏற்றுகிறது. காத்திருக்கவும் ", false).show();
                } catch (Exception ignored) {
                }
                super.onPageStarted(view, url, favicon);
            }

            // Each link navigation is taken over and true is returned in every branch, so the
            // WebView itself never leaves the detail page. Plan links go through the user status
            // check; any other link is opened by ShareUtils.openUrl when a network is available.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                System.out.println("web url " + url);

                // A link counts as a plan link when it contains viewplan.php; the mode is reset to
                // 0 so UserStatusTask opens the payment page rather than the edit flow, even if an
                // edit was requested earlier.
                if (url.contains("viewplan.php") || url.contains("https://www.services.example/calendar/services/thirumanam/api/viewplan.php")) {
                    paymentMode = 0;
                    paymentUrl = "" + url;
                    if (ShareUtils.isNetworkAvailable(ActivityVanigamPreview.this)) {
                        new UserStatusTask().execute();
                    } else {
                        ShareUtils.showCenteredToast(ActivityVanigamPreview.this, "இணையதள சேவையை சரிபார்க்கவும்");
                    }
                } else {
                    try {
                        if (ShareUtils.isNetworkAvailable(ActivityVanigamPreview.this)) {
                            ShareUtils.openUrl(ActivityVanigamPreview.this, url);
                        } else {
                            ShareUtils.showCenteredToast(ActivityVanigamPreview.this, "இணையதள சேவையை சரிபார்க்கவும்");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }
        });
    }

    /**
     * Both items are always made visible; only their icons change. The plain view gets a report
     * icon on action_edit and a share icon on action_share, and the "dataId" view gets an edit
     * icon and a phone icon, matching what onOptionsItemSelected does for each id.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.toolmenu_share, menu);

        MenuItem item1 = menu.findItem(R.id.action_edit);
        MenuItem item2 = menu.findItem(R.id.action_share);
        if (!clickFrom.equals("dataId")) {
            item1.setVisible(true);
            item1.setIcon(R.drawable.ic_report_problem_black_24dp);

            item2.setVisible(true);
            item2.setIcon(R.drawable.icon_share);
        } else {
            item1.setVisible(true);
            item1.setIcon(R.drawable.ic_edit_black_24dp);

            item2.setVisible(true);
            item2.setIcon(R.drawable.home_icon_phone);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Back finishes the activity directly and returns true to consume the key; other keys go to
     * the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Up navigation finishes the activity; execution still falls through to the remaining
        // checks, which cannot match the home id.
        if (id == android.R.id.home) {
            finish();
        }

        // In the plain view, action_share opens ShareUtils' share dialog filled with the org name,
        // mobile, district and city stored under the vanigam_share_ keys plus detailUrl; in the
        // "dataId" view it opens a contact dialog whose first button dials the number shown in its
        // text.
        if (id == R.id.action_share) {

            Dialog dialog = null;
            if (!clickFrom.equals("dataId")) {

                ShareUtils.showShareDialog(ActivityVanigamPreview.this, "வணிகங்கள் விவரம் :\n\n" +
                        "நிறுவனம்/கடையின் பெயர் : "
                        + prefs.getString(ActivityVanigamPreview.this, "vanigam_share_org_name") + "\nஅலைபேசி எண் : "
                        + prefs.getString(ActivityVanigamPreview.this, "vanigam_share_mobile")
                        + "\nமாவட்டம் : " + prefs.getString(ActivityVanigamPreview.this, "vanigam_share_district") + "\nநகரம் : "
                        + prefs.getString(ActivityVanigamPreview.this, "vanigam_share_city")
                        + "\nமேலும் விவரங்களுக்கு : " + detailUrl + "\n\n");
                // The dialog built by showShareDialog is read back from ShareUtils.shareDialog and
                // shown by the common show() call below, as is the contact dialog of the other
                // branch.
                dialog = ShareUtils.shareDialog;

            } else {

                // Made non-cancelable, so it closes only through its second button; the first
                // button opens the dialer and leaves the dialog in place.
                dialog = new Dialog(ActivityVanigamPreview.this, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);
                dialog.setContentView(R.layout.home_dialog_warning);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);

                final TextView no = dialog.findViewById(R.id.text_no);
                final TextView yes = dialog.findViewById(R.id.text_yes);
                AppCompatTextView head = dialog.findViewById(R.id.text_head);
                AppCompatTextView content = dialog.findViewById(R.id.text_content);

                no.setText("அழைக்க");
                yes.setText("வெளியேற");
                head.setText("சேவை மையம்");
                content.setText(Html.fromHtml("ஏதேனும் சந்தேகம் இருப்பின் <font color=blue><u>9000012345</u></font> என்ற எண்ணிற்கு எங்களை தொடர்பு கொள்ளவும். (திங்கள் - வெள்ளி  10:00 AM - 05:00 PM)"));
                no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // ACTION_DIAL only fills the dialer with the number; the user still has to
                        // place the call, so no call permission is needed.
                        Intent intent = new Intent("android.intent.action.DIAL");
                        intent.setData(Uri.parse("tel:9000012345"));
                        startActivity(intent);
                    }
                });

                // Copied into an effectively final local because the anonymous listener cannot
                // capture the reassigned variable dialog.
                Dialog finalDialog = dialog;
                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finalDialog.dismiss();
                    }
                });

            }
            dialog.show();
        }
        // action_edit needs a network before any dialog opens. The plain view gets the report
        // dialog; the "dataId" view gets a yes/no prompt whose first button starts the edit flow.
        if (item.getItemId() == R.id.action_edit) {
            if (ShareUtils.isNetworkAvailable(this)) {

                Dialog dialog;
                if (!clickFrom.equals("dataId")) {
                    dialog = new Dialog(ActivityVanigamPreview.this);
                    dialog.setContentView(R.layout.home_layout_report);

                    final ImageView close_btn = dialog.findViewById(R.id.close_btn);
                    final EditText editTextOthers = dialog.findViewById(R.id.editTextOthers);
                    final Button cardSubmit = dialog.findViewById(R.id.cardSubmit);
                    final RadioGroup radioReport = dialog.findViewById(R.id.radioReport);
                    final LinearLayout layoutOthers = dialog.findViewById(R.id.layoutOthers);
                    final LinearLayout layoutOthersline = dialog.findViewById(R.id.layoutOthersLine);

                    // Choosing an option hides the keyboard and stores the reason: the two fixed
                    // options store their own label and hide the free-text area, while
                    // radioReport3 reveals that area and stores whatever text it holds at that
                    // moment.
                    radioReport.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup group, int checkedId) {
                            ShareUtils.hideKeyboard(ActivityVanigamPreview.this, group);
                            RadioButton rb = group.findViewById(checkedId);
                            if (rb.isChecked()) {
                                if (rb.getId() == R.id.radioReport3) {
                                    layoutOthers.setVisibility(View.VISIBLE);
                                    layoutOthersline.setVisibility(View.VISIBLE);
                                    reportText = "" + editTextOthers.getText().toString().trim();
                                }
                                if (rb.getId() == R.id.radioReport1) {
                                    layoutOthers.setVisibility(View.GONE);
                                    layoutOthersline.setVisibility(View.GONE);
                                    reportText = "" + rb.getText().toString().trim();
                                }
                                if (rb.getId() == R.id.radioReport2) {
                                    layoutOthers.setVisibility(View.GONE);
                                    layoutOthersline.setVisibility(View.GONE);
                                    reportText = "" + rb.getText().toString().trim();
                                }
                            }
                        }
                    });

                    Dialog finalDialog1 = dialog;

                    cardSubmit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            if (ShareUtils.isNetworkAvailable(ActivityVanigamPreview.this)) {
                                // Submit checks in order: free-text area visible but empty, then
                                // reportText empty; either case shows the same prompt and keeps
                                // the dialog open. For example, choosing radioReport3 and typing
                                // nothing stops at the first check.
                                if (layoutOthers.getVisibility() == View.VISIBLE && editTextOthers.getText().toString().trim().length() == 0) {
                                    ShareUtils.showToast(ActivityVanigamPreview.this, "உங்கள் கருத்தை தட்டச்சு செய்து அனுப்பவும்,நன்றி");
                                    return;
                                }

                                // The typed text is read again here because reportText was
                                // captured when the option was selected, before anything could be
                                // typed.
                                if (layoutOthers.getVisibility() == View.VISIBLE) {
                                    reportText = "" + editTextOthers.getText().toString().trim();
                                }

                                if (reportText.length() == 0) {
                                    ShareUtils.showToast(ActivityVanigamPreview.this, "உங்கள் கருத்தை தட்டச்சு செய்து அனுப்பவும்,நன்றி");
                                    return;
                                }

                                // The dialog closes at once; the task's only visible result is a
                                // toast when the server confirms.
                                new FeedbackTask().execute(reportText);
                                finalDialog1.dismiss();
                            } else {
                                ShareUtils.showToast(ActivityVanigamPreview.this, "இணையதள சேவையை சரிபார்க்கவும்");
                            }
                        }
                    });
                    close_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            finalDialog1.dismiss();
                        }
                    });
                } else {
                    dialog = new Dialog(this, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);
                    dialog.setContentView(R.layout.home_dialog_warning);

                    final TextView no = dialog.findViewById(R.id.text_no);
                    final TextView yes = dialog.findViewById(R.id.text_yes);
                    AppCompatTextView head = dialog.findViewById(R.id.text_head);
                    AppCompatTextView content = dialog.findViewById(R.id.text_content);

                    no.setText("ஆம்");
                    yes.setText("இல்லை");
                    head.setVisibility(View.GONE);
                    content.setText("உங்களின் விவரங்களை திருத்த விரும்புகிறீர்களா?");

                    Dialog finalDialog = dialog;
                    no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (ShareUtils.isNetworkAvailable(ActivityVanigamPreview.this)) {
                                // Mode 1 makes UserStatusTask chain into EditDataTask instead of
                                // opening the payment page.
                                paymentMode = 1;
                                new UserStatusTask().execute();
                                finalDialog.dismiss();
                            } else {
                                ShareUtils.showToast(ActivityVanigamPreview.this, "இணையதள சேவையை சரிபார்க்கவும்");
                            }
                        }
                    });
                    yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finalDialog.dismiss();
                        }
                    });
                }
                dialog.show();
            } else {
                ShareUtils.showToast(ActivityVanigamPreview.this, "இணையதள சேவையை சரிபார்க்கவும்");
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Posts one report to the registration endpoint in the background and confirms success with a
     * toast on the UI thread. The report text is the single argument; the user id and service id
     * come from prefs under the serviceName prefix, and the row id from listId.
     */
    public class FeedbackTask extends AsyncTask<String, Void, Object> {
        public FeedbackTask() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Object doInBackground(String[] params) {

            String json = "";
            ApiClient service = new ApiClient();
            ArrayList<HashMap<String, String>> param = new ArrayList<HashMap<String, String>>();
            HashMap<String, String> map = new HashMap<>();

            map.put("action", "add_feedback");
            map.put("userid", "" + prefs.getString(ActivityVanigamPreview.this, ActivityVanigam.serviceName + "user_reg_id"));
            map.put("row_id", "" + listId);
            map.put("cat_id", "" + prefs.getString(ActivityVanigamPreview.this, ActivityVanigam.serviceName + "service_id"));
            // Only params[0] is used, so execute must be given at least one string.
            map.put("feedback", "" + params[0]);

            param.add(map);

            json = service.post("https://services.example/nam_veedu/vanigam/api/registration.php",
                    param);
            System.out.println("response : " + json);
            Log.d("EVENT", "" + json);
            return json;
        }


        @Override
        public void onPostExecute(Object result) {
            super.onPostExecute((String) result);

            try {

                JSONObject jsonObject = new JSONObject((String) result);

                String data = jsonObject.getString("status");

                System.out.println(" date_load : Update===" + data);

                // Only this exact status string triggers the confirmation toast; any other status
                // ends silently, and a body that is not a JSON object only prints its
                // JSONException.
                if (data.equals("Feedback Insert Successfully")) {
                    Toast.makeText(ActivityVanigamPreview.this, "உங்களின் கருத்து ஏற்கப்பட்டது, நன்றி", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Dismisses the shared progress dialog, if any, left open by the page load or another
            // task; failures are only printed.
            try {
                ShareUtils.progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Builds one page per entry of the array it was given: each page inflates the sliding-image
     * layout, loads that URL into its ImageView and opens the full-screen slider on tap. Pages are
     * added to and removed from the container directly, and the page view itself serves as the key
     * object.
     */
    public class ImagePagerAdapter extends PagerAdapter {
        public String[] images;
        public LayoutInflater inflater;

        public Context context = null;

        public ImagePagerAdapter(Context context, String[] imageList) {
            this.context = context;
            this.images = imageList;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return images.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Works because instantiateItem returns the inflated view itself as the page key.
            return view.equals(object);
        }

        /**
         * Nothing is saved or restored; the pager rebuilds its pages from the images array.
         */
        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public Object instantiateItem(ViewGroup view, final int position) {
            // Inflated with attachToRoot false and added by hand at index 0 below, so the
            // container receives the view exactly once.
            View imageLayout = inflater.inflate(R.layout.home_slidingimages_layout, view, false);
            ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (ShareUtils.isNetworkAvailable(context)) {
                        // The first comma-separated entry must be longer than 5 characters to
                        // count as a photo; for example the entry "nooo" has 4 characters and
                        // shows the no-photo toast. The slider reads the whole list and the tapped
                        // position back from the prefs keys imageurl and image_poss_val.
                        if (listImages.split(",")[0].length() > 5) {
                            prefs.putString(ActivityVanigamPreview.this, "imageurl", listImages);
                            prefs.putInt(ActivityVanigamPreview.this, "image_poss_val", position);

                            Intent intent = new Intent(ActivityVanigamPreview.this, Activity_slider.class);
                            startActivity(intent);
                        } else {

                            ShareUtils.showCenteredToast(ActivityVanigamPreview.this, "புகைப்படம் ஏதும் இல்லை");
                        }
                    } else {
                        ShareUtils.showCenteredToast(ActivityVanigamPreview.this, "இணையதள சேவையை சரிபார்க்கவும்");
                    }
                }
            });

            // A throwaway ImageView hosts the loading animation so its AnimationDrawable can be
            // started before it is handed to the loader; the cast requires home_xml_loading to be
            // an animation drawable.
            ImageView img = new ImageView(ActivityVanigamPreview.this);
            img.setImageResource(R.drawable.home_xml_loading);
            AnimationDrawable frameAnimation = (AnimationDrawable) img.getDrawable();
            frameAnimation.start();

            // A stored activity_value of 1 selects the animated placeholder, and any other value
            // the static loading drawable. Both branches use the same image for the placeholder
            // and for a failed load.
            if (prefs.getInt(ActivityVanigamPreview.this, "activity_value") == 1) {
                ImageLoader.with(context)
                        .load(images[position])
                        .placeholder(frameAnimation)
                        .error(frameAnimation).into(imageView);
            } else {

                ImageLoader.with(context)
                        .load(images[position])
                        .placeholder(R.drawable.loading)
                        .error(R.drawable.loading).into(imageView);
            }

            view.addView(imageLayout, 0);
            return imageLayout;
        }

    }

    /**
     * Bridge registered as "Android" in onCreate, so a page script calls Android.showToast(token,
     * bookingId, type). Only token decides the action, compared in lower case, and the other two
     * arguments are only printed.
     */
    public class WebAppInterface {
        public WebAppInterface(ActivityVanigamPreview activity) {
        }

        @JavascriptInterface
        public void showToast(String token, String payment_booking_id, String type) {
            System.out.println("response : " + token + " - " + payment_booking_id + " - " + type);
            // The bridge is called on the WebView's own thread, so the toasts, the dialog and the
            // screen change run on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The token "history" opens ActivityPaymentHistory for this listing when
                    // online, passing listId and the stored service id as extras.
                    if (token.toLowerCase().equals("history")) {
                        if (ShareUtils.isNetworkAvailable(ActivityVanigamPreview.this)) {
                            Intent intent = new Intent(ActivityVanigamPreview.this, ActivityPaymentHistory.class);
                            intent.putExtra("user_service_item_id", "" + listId);
                            intent.putExtra("user_service_type_id", "" + prefs.getString(ActivityVanigamPreview.this, ActivityVanigam.serviceName + "service_id"));
                            startActivity(intent);
                        } else {
                            ShareUtils.showCenteredToast(ActivityVanigamPreview.this, "இணையதள சேவையை சரிபார்க்கவும்");
                        }
                    }

                    // The token "call_count" opens a non-cancelable info dialog with the second
                    // button's card and the heading hidden, leaving one button that only dismisses
                    // it.
                    if (token.toLowerCase().equals("call_count")) {

                        final Dialog dialog = new Dialog(ActivityVanigamPreview.this, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);
                        dialog.setContentView(R.layout.home_dialog_warning);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);

                        CardView temp = dialog.findViewById(R.id.card_yes);
                        final TextView no = dialog.findViewById(R.id.text_no);
                        final TextView yes = dialog.findViewById(R.id.text_yes);
                        AppCompatTextView head = dialog.findViewById(R.id.text_head);
                        AppCompatTextView content = dialog.findViewById(R.id.text_content);

                        temp.setVisibility(View.GONE);
                        no.setText("சரி");
                        head.setText("Call Count");
                        head.setVisibility(View.GONE);
                        content.setText(Html.fromHtml("உங்கள் அலைபேசி எண்ணை கிளிக் செய்தவர்களின் எண்ணிக்கை மட்டுமே. உங்களுக்கு வந்த அழைப்புகளின் எண்ணிக்கை மாறுபடலாம்."));
                        no.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });

                        dialog.show();

                    }
                }
            });
        }
    }

    /**
     * Fetches the stored entry for editing: it posts get_service_admin with the user id, service
     * id and listId to the URL given as the first argument, then copies each returned field into
     * prefs under the serviceName prefix. It then either opens ActivityVanigamAdd or calls
     * showWarningDialog(0). Its only start is in UserStatusTask, for an active user with
     * paymentMode 1.
     */
    public class EditDataTask extends AsyncTask<String, Void, Object> {
        public EditDataTask() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The progress dialog shown here is dismissed in onPostExecute after the prefs are
            // written.
            ShareUtils.showProgressDialog(ActivityVanigamPreview.this, "ஏற்றுகிறது. காத்திருக்கவும் ", false).show();
        }

        @Override
        public Object doInBackground(String[] params) {

            String json;

            System.out.println("====edit data user_id " + prefs.getString(ActivityVanigamPreview.this, ActivityVanigam.serviceName + "user_reg_id"));
            System.out.println("====edit data item_id " + listId);

            ApiClient service = new ApiClient();
            ArrayList<HashMap<String, String>> param;

            param = new ArrayList<HashMap<String, String>>();
            HashMap<String, String> map = new HashMap<>();
            map.put("action", "get_service_admin");
            map.put("userid", "" + prefs.getString(ActivityVanigamPreview.this, ActivityVanigam.serviceName + "user_reg_id"));
            map.put("cat_id", "" + prefs.getString(ActivityVanigamPreview.this, ActivityVanigam.serviceName + "service_id"));
            map.put("row_id", "" + listId);
            param.add(map);
            json = service.post(params[0], param);
            System.out.println("response : " + json);
            Log.d("Edit Data Response", "" + json);
            return json;
        }

        @Override
        public void onPostExecute(Object result) {
            super.onPostExecute((String) result);

            System.out.println(" date_load : Update===" + (String) result);

            try {

                // The response must be a JSON array; a parse failure is printed and the flow
                // continues to the is_delete check with whatever prefs already hold.
                JSONArray ar = new JSONArray((String) result);
                items.clear();
                if (ar.length() > 0) {
                    // A No Data reply is detected on the raw text with quotes removed: for example
                    // [{"status":"No Data"}] becomes [{status:No Data}], which contains status:No
                    // Data, so no prefs are written.
                    if (((String) result).replaceAll("\"", "").contains("status:No Data")) {

                        System.out.println(" date_load : Update=== no ");
                    } else {

                        System.out.println(" date_load : Update=== yes");
                        // Every object overwrites the same keys, so with several objects the last
                        // one's values remain. getString throws on a missing field, which ends the
                        // loop with the earlier keys of that object already written.
                        for (int i = 0; i < ar.length(); i++) {

                            JSONObject obj = ar.getJSONObject(i);

                            prefs.putString(ActivityVanigamPreview.this, ActivityVanigam.serviceName + "id", obj.getString("id"));
                            prefs.putString(ActivityVanigamPreview.this, ActivityVanigam.serviceName + "org_name", obj.getString("org_name"));
                            prefs.putString(ActivityVanigamPreview.this, ActivityVanigam.serviceName + "incharger_name", obj.getString("name"));
                            prefs.putString(ActivityVanigamPreview.this, ActivityVanigam.serviceName + "phone_no", obj.getString("phone_no"));
                            prefs.putString(ActivityVanigamPreview.this, ActivityVanigam.serviceName + "alternative_mno", obj.getString("alternative_mno"));
                            prefs.putString(ActivityVanigamPreview.this, ActivityVanigam.serviceName + "address", obj.getString("address"));
                            prefs.putString(ActivityVanigamPreview.this, ActivityVanigam.serviceName + "district_id", obj.getString("district"));
                            prefs.putString(ActivityVanigamPreview.this, ActivityVanigam.serviceName + "city_id", obj.getString("city"));
                            prefs.putString(ActivityVanigamPreview.this, ActivityVanigam.serviceName + "district_name", obj.getString("district_name"));
                            prefs.putString(ActivityVanigamPreview.this, ActivityVanigam.serviceName + "city_name", obj.getString("city_name"));
                            prefs.putString(ActivityVanigamPreview.this, ActivityVanigam.serviceName + "email", obj.getString("email"));
                            prefs.putString(ActivityVanigamPreview.this, ActivityVanigam.serviceName + "pincode", obj.getString("pincode"));
                            prefs.putString(ActivityVanigamPreview.this, ActivityVanigam.serviceName + "landmark", obj.getString("landmark"));
                            prefs.putString(ActivityVanigamPreview.this, ActivityVanigam.serviceName + "images", obj.getString("images"));
                            prefs.putString(ActivityVanigamPreview.this, ActivityVanigam.serviceName + "insta_url", obj.getString("insta_url"));
                            prefs.putString(ActivityVanigamPreview.this, ActivityVanigam.serviceName + "fb_url", obj.getString("fb_url"));
                            prefs.putString(ActivityVanigamPreview.this, ActivityVanigam.serviceName + "youtube_url", obj.getString("youtube_url"));
                            prefs.putString(ActivityVanigamPreview.this, ActivityVanigam.serviceName + "website", obj.getString("website"));
                            // Carriage-return/line-feed pairs are stripped from the others text
                            // before storing; for example "a\r\nb" is stored as "ab".
                            prefs.putString(ActivityVanigamPreview.this, ActivityVanigam.serviceName + "others", obj.getString("others").replace("\r\n", ""));
                            prefs.putString(ActivityVanigamPreview.this, ActivityVanigam.serviceName + "is_delete", obj.getString("is_delete"));

                        }
                    }
                }

            } catch (JSONException e) {
                System.out.println("EXJSONException===" + e);
            }

            try {
                ShareUtils.progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }

            System.out.println("is_delete : " + prefs.getString(ActivityVanigamPreview.this, ActivityVanigam.serviceName + "is_delete"));

            // The decision reads is_delete back from prefs rather than from the response, so when
            // nothing was written it uses the value stored by an earlier run. "0" finishes this
            // screen and opens ActivityVanigamAdd marked from_edit; any other value calls
            // showWarningDialog(0).
            if (prefs.getString(ActivityVanigamPreview.this, ActivityVanigam.serviceName + "is_delete").equals("0")) {
                Intent intent = new Intent(ActivityVanigamPreview.this, ActivityVanigamAdd.class);
                intent.putExtra("data_status", "from_edit");
                // Calling finish() before startActivity still lets the new screen start; this
                // preview leaves the back stack, so leaving the editor does not return here.
                finish();
                startActivity(intent);
            } else {
                showWarningDialog(0);
            }
        }
    }

    /**
     * Checks that the stored user is active before a payment or edit step. It posts user_status
     * with the user id, closes the progress dialog, then reads user_status from the first array
     * element: "inactive user" calls showWarningDialog(1), and any other status lets paymentMode
     * pick the next step.
     */
    public class UserStatusTask extends AsyncTask<String, Void, Object> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            ShareUtils.showProgressDialog(ActivityVanigamPreview.this, "ஏற்றுகிறது. காத்திருக்கவும் ", false).show();
        }

        @Override
        public Object doInBackground(String[] params) {

            String json;
            System.out.println("response sent : " + prefs.getString(ActivityVanigamPreview.this, ActivityVanigam.serviceName + "user_reg_id"));
            ApiClient service = new ApiClient();
            ArrayList<HashMap<String, String>> param;

            param = new ArrayList<HashMap<String, String>>();
            HashMap<String, String> map = new HashMap<>();
            map.put("action", "user_status");
            map.put("userid", "" + prefs.getString(ActivityVanigamPreview.this, ActivityVanigam.serviceName + "user_reg_id"));

            param.add(map);

            json = service.post("https://services.example/nam_veedu/vanigam/api/registration.php",
                    param);

            System.out.println("response : " + json);
            return json;
        }

        @Override
        public void onPostExecute(Object result) {
            super.onPostExecute((String) result);

            try {
                ShareUtils.progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A null response stops after the dialog is closed; a body that is not an array, or an
            // empty array, raises a JSONException, which is only printed.
            if (result != null) {
                try {
                    JSONArray jsonArray = new JSONArray((String) result);
                    String data = (String) result;

                    System.out.println("Update===" + data);

                    JSONObject obj = jsonArray.getJSONObject(0);

                    System.out.println("===result " + obj.getString("user_status"));
                    if (obj.getString("user_status").equals("inactive user")) {
                        showWarningDialog(1);
                    } else {
                        // Mode 0 finishes this screen and opens ActivityPayment with the plan URL
                        // captured from the page; mode 1 starts EditDataTask against the
                        // registration endpoint. Any other mode does nothing.
                        if (paymentMode == 0) {
                            Intent intent = new Intent(ActivityVanigamPreview.this, ActivityPayment.class);
                            intent.putExtra("paymentUrl", "" + paymentUrl);
                            finish();
                            startActivity(intent);
                        }

                        if (paymentMode == 1) {
                            new EditDataTask().execute("https://services.example/nam_veedu/vanigam/api/registration.php");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    System.out.println("==result " + e);
                }
            }
        }
    }

    /**
     * Builds a non-cancelable contact dialog: the first button dials the number given in the text,
     * and the second closes the dialog. The argument picks the message: 1 gives the one
     * UserStatusTask uses for an inactive user, 0 the one EditDataTask uses when is_delete is not
     * "0", and any other value leaves the content empty.
     */
    public void showWarningDialog(int i) {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);
        dialog.setContentView(R.layout.home_dialog_warning);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        final TextView no = dialog.findViewById(R.id.text_no);
        final TextView yes = dialog.findViewById(R.id.text_yes);
        AppCompatTextView head = dialog.findViewById(R.id.text_head);
        AppCompatTextView content = dialog.findViewById(R.id.text_content);

        no.setText("அழைக்க");
        yes.setText("வெளியேற");
        head.setText("சேவை மையம்");
        content.setText(Html.fromHtml(i == 1 ?
                "தங்களின் கணக்கு தற்காலிகமாக முடக்கப்பட்டுள்ளது. ஏதேனும் சந்தேகம் இருப்பின் <font color=blue><u>9000012345</u></font> என்ற எண்ணிற்கு எங்களை தொடர்பு கொள்ளவும். (திங்கள் - வெள்ளி  10:00 AM - 05:00 PM)"
                : i == 0 ?
                "தங்களின் இந்த தகவல் தற்காலிகமாக முடக்கப்பட்டுள்ளது. ஏதேனும் சந்தேகம் இருப்பின் <font color=blue><u>9000012345</u></font> என்ற எண்ணிற்கு எங்களை தொடர்பு கொள்ளவும். (திங்கள் - வெள்ளி  10:00 AM - 05:00 PM)" :
                ""));
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent("android.intent.action.DIAL");
                intent.setData(Uri.parse("tel:9000012345"));
                startActivity(intent);
            }
        });

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }
}
