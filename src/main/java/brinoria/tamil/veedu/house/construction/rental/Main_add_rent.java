/*
 * Runs a multi-step form for posting a rental listing, with the pages chosen by the stored
 * "rentt_types" preference. onCreate sets the toolbar title and a pager the user cannot swipe,
 * then starts PropertyFetchTask, which posts the type to the server and saves the reply under
 * "get_property". In "editt" mode it then deletes the cached image files and starts
 * ImageDownloadTask, which downloads the post's images before setupPager builds the pages; in any
 * other mode setupPager runs at once. The back key and the up button both lead to a confirm
 * dialog, and onDestroy removes the cached images.
 */
package brinoria.tamil.veedu.house.construction.rental;

import android.app.Dialog;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import app.share.AndroidUtils;
import app.rental.post.ConsumeTouchListener;
import app.rental.post.DistrictService;
import app.rental.post.PrefsStore;
import app.rental.post.PropertyDetailsFragment;
import app.rental.post.RentDetailsFragment;
import app.rental.post.RentalDetailsFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import brinoria.tamil.veedu.house.construction.R;

import org.json.JSONException;
import org.json.JSONObject;

public class Main_add_rent extends AppCompatActivity {
    /**
     * Static so that the static setupPager can reach it; each new instance of this activity
     * overwrites it in onCreate.
     */
    public static TabLayout tabLayout;
    public static NonSwipeableViewPager viewPager;
    /**
     * This class only clears these lists, once in each setupPager call, so every form setup starts
     * with them empty.
     */
    public static ArrayList<String> itemListOne = new ArrayList<>();
    public static ArrayList<String> itemListTwo = new ArrayList<>();
    public static ArrayList<String> itemListThree = new ArrayList<>();
    public static ArrayList<String> itemListFour = new ArrayList<>();
    /**
     * Cleared together with the item lists at each pager setup.
     */
    public static ArrayList<String> detailKeys = new ArrayList<>();
    public static ArrayList<String> detailValues = new ArrayList<>();
    public PrefsStore preferences;
    public Toolbar toolbar;
    public AppBarLayout appBarLayout;
    /**
     * Filled only in "editt" mode from the first post's comma-separated "images" field; entry i is
     * saved as user_image_(i+1).jpg by ImageDownloadTask.
     */
    public String[] imageUrls;
    /**
     * Kept in step with pageTitles: the entry at index n in one belongs to the entry at index n in
     * the other, and RentalPagerAdapter reads both by position.
     */
    public final List<Fragment> fragments = new ArrayList<>();
    public final List<String> pageTitles = new ArrayList<>();

    /**
     * Builds the form pages once the server data is in; it must run after onCreate has assigned
     * tabLayout and preferences. Type "3" gets one page and a hidden tab row, while any other type
     * gets three pages, e.g. type "1" leaves fragments and pageTitles with three entries each.
     */
    public static void setupPager(Main_add_rent mainAddRent, ViewPager viewPager) {
        itemListOne.clear();
        itemListTwo.clear();
        itemListThree.clear();
        itemListFour.clear();
        detailKeys.clear();
        detailValues.clear();

        // With only one page for type "3", the tab row would have nothing to step through, so it
        // is hidden.
        if (mainAddRent.preferences.getStringPref(mainAddRent, "rentt_types").equals("3")) {
            tabLayout.setVisibility(View.GONE);

        } else {
            tabLayout.setVisibility(View.VISIBLE);
        }

        // Clearing both lists before adding keeps them the same length and stops pages from being
        // added twice if setupPager runs again.
        mainAddRent.fragments.clear();
        mainAddRent.pageTitles.clear();

        RentDetailsFragment first = new RentDetailsFragment();
        mainAddRent.fragments.add(first);
        mainAddRent.pageTitles.add("நிலை 1");

        if (!mainAddRent.preferences.getStringPref(mainAddRent, "rentt_types").equals("3")) {
            PropertyDetailsFragment second = new PropertyDetailsFragment();
            mainAddRent.fragments.add(second);
            mainAddRent.pageTitles.add("நிலை 2");

            RentalDetailsFragment third = new RentalDetailsFragment();
            mainAddRent.fragments.add(third);
            mainAddRent.pageTitles.add("நிலை 3");
        }

        // The adapter is an inner instance, so it reads this activity's lists, and its page count
        // follows their size.
        viewPager.setAdapter(mainAddRent.new RentalPagerAdapter(mainAddRent.getSupportFragmentManager()));

        // Tab views consume touches so the user cannot switch pages by tapping tabs
        LinearLayout tabStrip = (LinearLayout) tabLayout.getChildAt(0);
        // This covers all three tabs added in onCreate, including for type "3", where the pager
        // has only one page.
        for (int j = 0; j < tabStrip.getChildCount(); j++) {
            tabStrip.getChildAt(j).setOnTouchListener(new ConsumeTouchListener(mainAddRent));
        }
    }

    /**
     * The order matters: preferences must exist before the title is chosen, and viewPager and
     * tabLayout must be assigned before PropertyFetchTask starts, because its onPostExecute calls
     * setupPager with them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rental_add);

        preferences = new PrefsStore();

        toolbar = findViewById(R.id.app_bar);
        appBarLayout = findViewById(R.id.app_bar_lay);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // A type outside "1" to "4" leaves the layout's default title unchanged.
        if (preferences.getStringPref(Main_add_rent.this, "rentt_types").equals("1")) {
            toolbar.setTitle("வீடு / அடுக்குமாடி குடியிருப்பு");
            getSupportActionBar().setTitle("வீடு / அடுக்குமாடி குடியிருப்பு");
        } else if (preferences.getStringPref(Main_add_rent.this, "rentt_types").equals("2")) {
            toolbar.setTitle("கடை / அலுவலகம்");
            getSupportActionBar().setTitle("கடை / அலுவலகம்");
        } else if (preferences.getStringPref(Main_add_rent.this, "rentt_types").equals("3")) {
            toolbar.setTitle("மனை / காலியிடம்");
            getSupportActionBar().setTitle("மனை / காலியிடம்");
        } else if (preferences.getStringPref(Main_add_rent.this, "rentt_types").equals("4")) {
            toolbar.setTitle("பேயிங் கெஸ்ட்");
            getSupportActionBar().setTitle("பேயிங் கெஸ்ட்");
        }

        viewPager = findViewById(R.id.viewpager);

        findViewById(R.id.spin_year).setVisibility(View.GONE);

        tabLayout = findViewById(R.id.tabs);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);

        // Three tabs are always added whatever the type; setupPager later decides whether the row
        // is shown.
        tabLayout.addTab(tabLayout.newTab().setText("நிலை 1"));
        tabLayout.addTab(tabLayout.newTab().setText("நிலை 2"));
        tabLayout.addTab(tabLayout.newTab().setText("நிலை 3"));

        // Kept hidden until setupPager has chosen its visibility for the stored type.
        tabLayout.setVisibility(View.GONE);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int position) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the highlighted tab in step with pages changed from code; the adapter has
                // at most three pages, so the position stays within the three tabs.
                tabLayout.getTabAt(position).select();
            }
        });

        // Pages are changed only from code, never by touch
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        if (preferences.getStringPref(Main_add_rent.this, "rentt_modes").equals("editt")) {

            // Takes the first entry of Post_Activity.posts; for example "a.jpg,b.jpg" splits into
            // two URLs, which are saved as user_image_1.jpg and user_image_2.jpg.
            imageUrls = Post_Activity.posts.get(0).get("images").toString().split("\\,");
        }

        // Starts the chain that ends in setupPager, either directly or by way of
        // ImageDownloadTask.
        new PropertyFetchTask().execute();

        toolbar.setBackgroundColor(AndroidUtils.getAccentColor());
        appBarLayout.setBackgroundColor(AndroidUtils.getAccentColor());
    }

    /**
     * Asks the user to confirm leaving the form. The confirm button dismisses the dialog and
     * finishes the activity, while the cancel button only dismisses it. The dialog is shown only
     * while the activity is not finishing, since a dialog needs a live window.
     */
    public void showExitDialog() {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
        dialog.setContentView(R.layout.rental_info_popup);

        Button btnSend = dialog.findViewById(R.id.btnSend);
        Button btncancel = dialog.findViewById(R.id.btncancel);
        WebView infoText = dialog.findViewById(R.id.info_text);
        CardView cancelCard = dialog.findViewById(R.id.cancel_card);
        CardView okCard = dialog.findViewById(R.id.ok_card);
        AppCompatTextView txtfd = dialog.findViewById(R.id.txtfd);

        cancelCard.setCardBackgroundColor(AndroidUtils.getAccentColor());
        okCard.setCardBackgroundColor(AndroidUtils.getAccentColor());
        txtfd.setBackgroundColor(AndroidUtils.getAccentColor());

        cancelCard.setVisibility(View.VISIBLE);
        btncancel.setText("இல்லை");
        btnSend.setText("ஆம்");

        // The header uses the same type-to-text choice as the toolbar title in onCreate.
        if (preferences.getStringPref(Main_add_rent.this, "rentt_types").equals("1")) {
            txtfd.setText("வீடு / அடுக்குமாடி குடியிருப்பு");
        } else if (preferences.getStringPref(Main_add_rent.this, "rentt_types").equals("2")) {
            txtfd.setText("கடை / அலுவலகம்");
        } else if (preferences.getStringPref(Main_add_rent.this, "rentt_types").equals("3")) {
            txtfd.setText("மனை / காலியிடம்");
        } else if (preferences.getStringPref(Main_add_rent.this, "rentt_types").equals("4")) {
            txtfd.setText("பேயிங் கெஸ்ட்");
        }

        String finaldata = "<!DOCTYPE html> <html><head></head> <body><br>இந்த பகுதியிலிருந்து வெளியேற விரும்புகிறீர்களா?<br><br>பதிவிட ஏதேனும் சிரமம் இருப்பின் <a href='tel:1234567890'>1234567890</a> என்ற எண்ணிற்கு தொடர்பு கொள்ளவும்</body></html>";

        infoText.loadDataWithBaseURL("", finaldata, "text/html", "utf-8", null);
        infoText.setWebViewClient(new android.webkit.WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    AndroidUtils.openUrl(Main_add_rent.this, url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Load errors are only printed, and the dialog stays usable.
                System.out.println("web error : " + errorCode);
                System.out.println("web error : " + description);
                System.out.println("web error : " + failingUrl);
            }
        });

        btncancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnSend.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        if (!isFinishing()) {
            dialog.show();
        }

    }

    /**
     * Downloads each URL in imageUrls to user_image_N.jpg in external storage and skips any file
     * that already exists. A failure on one image is swallowed so that the remaining images are
     * still tried, and onPostExecute builds the pager whatever the outcome.
     */
    public class ImageDownloadTask extends AsyncTask<String, Integer, String> {

        public ImageDownloadTask() {

        }

        @Override
        protected void onPreExecute() {

            // The dialog is dismissed later through AndroidUtils.progressDialog in onPostExecute.
            AndroidUtils.createProgressDialog(Main_add_rent.this, "ஏற்றுகிறது. காத்திருக்கவும் ",
                    false).show();


            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            // imageUrls is set only in "editt" mode, which is the only mode that starts this task.
            for (int i = 0; i < imageUrls.length; i++) {

                try {

                    File urlFile = new File(Environment.getExternalStorageDirectory() + "/Example/Home App/user_image_" + (i + 1) + ".jpg");

                    // deleteRentalImages runs just before this task, so the files are usually
                    // missing and get downloaded again; any file that survived is kept as it is.
                    if (!urlFile.exists()) {

                        URL myUrl = new URL(imageUrls[i]);

                        URLConnection conn = myUrl.openConnection();
                        HttpURLConnection httpConn = (HttpURLConnection) conn;
                        InputStream input = null;
                        FileOutputStream fos = null;
                        try {
                            httpConn.setRequestMethod("GET");
                            httpConn.connect();

                            // On any status other than 200, input stays null and the loop moves to
                            // the next image; the finally block still runs and disconnects.
                            if (httpConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                                input = httpConn.getInputStream();
                            }
                            if (input == null) {
                                continue;
                            }

                            // The file is created only after a 200 response, so a failed request
                            // leaves no empty file behind.
                            fos = new FileOutputStream(urlFile);
                            httpConn.getContentLength();
                            byte[] buffer = new byte[1024];
                            int bufferLength = 0;
                            // Copies the data in 1024-byte chunks until read returns -1 at the end
                            // of the stream.
                            while ((bufferLength = input.read(buffer)) > 0) {
                                fos.write(buffer, 0, bufferLength);

                            }
                            // The finally block closes the stream again, which covers the paths
                            // that throw before reaching this line.
                            fos.close();
                        } finally {
                            if (fos != null) {
                                try {
                                    fos.close();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            if (input != null) {
                                try {
                                    input.close();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            httpConn.disconnect();
                        }
                    }
                } catch (Exception ignored) {

                }
            }
            return "";

        }

        @Override
        protected void onPostExecute(String result) {

            try {
                AndroidUtils.progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The pages are built only after every image has been downloaded or has failed.
            setupPager(Main_add_rent.this, viewPager);

        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);

        }

    }

    /**
     * Posts a JSON body with "type" set to the stored rental type and "action" set to
     * "get_property" through DistrictService.postJson. onPostExecute saves the raw reply and then
     * picks the next step by mode.
     */
    public class PropertyFetchTask extends AsyncTask<String, Integer, String> {

        public PropertyFetchTask() {

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();



            AndroidUtils.createProgressDialog(Main_add_rent.this, "ஏற்றுகிறது. காத்திருக்கவும் ",
                    false).show();


        }

        @Override
        protected String doInBackground(String... arg0) {
            DistrictService sh = new DistrictService();

            JSONObject mainObj = new JSONObject();
            try {

                // For example, type "2" gives the body {"type":"2","action":"get_property"}.
                mainObj.put("type", "" + preferences.getStringPref(Main_add_rent.this, "rentt_types"));
                mainObj.put("action", "get_property");

            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            String response = sh.postJson("https://www.homeapp.example/rental/api/data.php", mainObj);

            // rentt_types 1.வீடு / அடுக்குமாடி குடியிருப்பு 2.கடை / அலுவலகம் 3.மனை / காலியிடம் 4.பேயிங் கெஸ்ட்
            System.out.println(preferences.getStringPref(Main_add_rent.this, "rentt_types") + "response : " + response);
            Log.i("EVENT", preferences.getStringPref(Main_add_rent.this, "rentt_types") + "response : " + response);

            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            System.out.println("Update===" + result);
            if (result != null) {
                // A null reply keeps whatever value "get_property" held before.
                preferences.putStringPref(Main_add_rent.this, "get_property", "" + result);
            }

            try {
                AndroidUtils.progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (preferences.getStringPref(Main_add_rent.this, "rentt_modes").equals("editt")) {

                // The old files are deleted first because ImageDownloadTask skips files that
                // already exist; without this step, images left over from an earlier post would be
                // reused.
                deleteRentalImages();
                new ImageDownloadTask().execute();

            } else {
                setupPager(Main_add_rent.this, viewPager);
            }

        }
    }

    /**
     * Serves pages straight from the activity's fragments and pageTitles lists, so those lists
     * must be filled before setAdapter is called, as setupPager does.
     */
    public class RentalPagerAdapter extends FragmentPagerAdapter {

        public RentalPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return pageTitles.get(position);
        }
    }

    /**
     * Removes the cached images user_image_1.jpg to user_image_6.jpg under Example/Home App.
     */
    public void deleteRentalImages() {
        // On API 23 and later the files are deleted only when write permission has been granted;
        // without it they stay, and ImageDownloadTask then keeps them. On older versions
        // permissions are granted at install time, so the files are deleted without a check.
        if (Build.VERSION.SDK_INT >= 23) {
            // Marshmallow+
            if (checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                // Only user_image_1.jpg to user_image_6.jpg are covered here.
                File urlFile1 = new File(Environment.getExternalStorageDirectory().getPath(), "Example/Home App/" + "user_image_1.jpg");
                File urlFile2 = new File(Environment.getExternalStorageDirectory().getPath(), "Example/Home App/" + "user_image_2.jpg");
                File urlFile3 = new File(Environment.getExternalStorageDirectory().getPath(), "Example/Home App/" + "user_image_3.jpg");
                File urlFile4 = new File(Environment.getExternalStorageDirectory().getPath(), "Example/Home App/" + "user_image_4.jpg");
                File urlFile5 = new File(Environment.getExternalStorageDirectory().getPath(), "Example/Home App/" + "user_image_5.jpg");
                File urlFile6 = new File(Environment.getExternalStorageDirectory().getPath(), "Example/Home App/" + "user_image_6.jpg");

                if (urlFile1.exists()) urlFile1.delete();
                if (urlFile2.exists()) urlFile2.delete();
                if (urlFile3.exists()) urlFile3.delete();
                if (urlFile4.exists()) urlFile4.delete();
                if (urlFile5.exists()) urlFile5.delete();
                if (urlFile6.exists()) urlFile6.delete();

            }
        } else {

            File urlFile1 = new File(Environment.getExternalStorageDirectory().getPath(), "Example/Home App/" + "user_image_1.jpg");
            File urlFile2 = new File(Environment.getExternalStorageDirectory().getPath(), "Example/Home App/" + "user_image_2.jpg");
            File urlFile3 = new File(Environment.getExternalStorageDirectory().getPath(), "Example/Home App/" + "user_image_3.jpg");
            File urlFile4 = new File(Environment.getExternalStorageDirectory().getPath(), "Example/Home App/" + "user_image_4.jpg");
            File urlFile5 = new File(Environment.getExternalStorageDirectory().getPath(), "Example/Home App/" + "user_image_5.jpg");
            File urlFile6 = new File(Environment.getExternalStorageDirectory().getPath(), "Example/Home App/" + "user_image_6.jpg");

            if (urlFile1.exists()) urlFile1.delete();
            if (urlFile2.exists()) urlFile2.delete();
            if (urlFile3.exists()) urlFile3.delete();
            if (urlFile4.exists()) urlFile4.delete();
            if (urlFile5.exists()) urlFile5.delete();
            if (urlFile6.exists()) urlFile6.delete();

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();


        // Runs whenever this activity is destroyed, so the cached images last no longer than the
        // activity.
        deleteRentalImages();


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // The back key is consumed, and the activity is left only through the dialog's
                // confirm button.
                showExitDialog();

                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow leads to the same confirm dialog; the call to super still runs and its
        // result is returned.
        if (id == android.R.id.home) {
            showExitDialog();
        }
        return super.onOptionsItemSelected(item);
    }


}
