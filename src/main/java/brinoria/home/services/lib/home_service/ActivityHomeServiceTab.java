/*
 * Shows one home service as a two-tab screen, with a service listing and the user's own profile
 * page, using ids and names read from preferences. onCreate builds the tab title views. For users
 * whose registration status is not OTP-verified, it hides the tabs and shows the listing through
 * showTab(2). On the first verified resume, onResume and CategoryStatusTask decide whether the
 * user already has an entry in this category and cache the answer under a "data_insert_check_"
 * key. showTab, onCreateOptionsMenu and onResume read that key to decide whether the add button
 * shows. The filter button opens a filter screen in list mode or a contact dialog in profile mode,
 * and the add button runs UserStatusTask before opening the add form.
 */
package brinoria.home.services.lib.home_service;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;

import app.share.ApiClient;
import app.share.PrefsHelper;
import app.share.ShareUtils;
import app.home.ui.handlers.HomeServiceListFragment;
import app.home.ui.handlers.ServiceProfileFragment;

import java.util.ArrayList;
import java.util.HashMap;

import brinoria.tamil.veedu.house.construction.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityHomeServiceTab extends AppCompatActivity {

    public TabLayout tabLayout;
    public FrameLayout fragmentContainer;
    /**
     * Filled from preferences in onCreate; userRegId and serviceId together build the
     * "data_insert_check_" key used throughout.
     */
    public String serviceName = "", serviceIcon = "", userRegId = "", serviceId = "";
    /**
     * Static, so the value is shared beyond this instance; showTab(1) resets it to 0.
     */
    public static int tabIndex = 0;
    public Toolbar toolbar;
    /**
     * Static list of active filters; while it is non-empty, back clears the filters instead of
     * closing the screen.
     */
    public static ArrayList<HashMap<String, Object>> filterItems;
    /**
     * Set to 1 when onCreate takes the unverified path; as an instance field it starts at 0 for
     * every new activity.
     */
    public int otpShown = 0;
    public PrefsHelper prefs;
    /**
     * Captured in onCreateOptionsMenu and null before that, which is why every menu update below
     * checks it first.
     */
    public Menu menu;
    public int currentMode = 0;   // 0 = service list, 1 = profile page
    /**
     * Mirrors the mode for the filter icon: 0 gives the filter icon, 1 the phone icon; onResume
     * restores the icon from it.
     */
    public static int filterMode = 0;
    /**
     * Gate so the category check in onResume runs once per onCreate; CategoryStatusTask resets it
     * to 0 when it cannot apply its result.
     */
    public static int statusChecked = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_image_video_activity_view);

        prefs = new PrefsHelper();
        prefs.getString(ActivityHomeServiceTab.this, "home_service_id");

        serviceName = prefs.getString(ActivityHomeServiceTab.this, "home_service_name");
        serviceIcon = prefs.getString(ActivityHomeServiceTab.this, "home_service_icon");
        // The user keys carry ActivityHomeService.keyPrefix while the service keys do not, so both
        // forms must match whatever writes them.
        userRegId = prefs.getString(ActivityHomeServiceTab.this, ActivityHomeService.keyPrefix + "home_user_reg_id");
        serviceId = prefs.getString(ActivityHomeServiceTab.this, "home_service_id");
        // Recreated empty on each creation, so filters from an earlier visit do not survive.
        filterItems = new ArrayList<>();
        // Reset so the first verified onResume of this instance runs the category check again.
        statusChecked = 0;

        tabLayout = findViewById(R.id.tabs);
        fragmentContainer = findViewById(R.id.container);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(serviceName);

        // Tabs with custom title views
        tabLayout.addTab(tabLayout.newTab().setCustomView(createTabView(ActivityHomeServiceTab.this, serviceName, serviceIcon)));

        // The second tab has a fixed label and is passed no icon address.
        tabLayout.addTab(tabLayout.newTab().setCustomView(createTabView(ActivityHomeServiceTab.this, "எனது பக்கம்", "")));

        // Unverified users lose the per-service info-dialog flag, which is keyed by service name
        // rather than id.
        if (!prefs.getString(ActivityHomeServiceTab.this, ActivityHomeService.keyPrefix + "home_user_reg_status").equals("OTP Verified Successfully")) {
            prefs.remove(ActivityHomeServiceTab.this, ("home_info_dialog" + serviceName));
        }

        // Unverified users get no tabs and a listing added through showTab(2). This runs before
        // the listener is attached, so the automatic selection of the first added tab does not
        // call showTab.
        if (!prefs.getString(ActivityHomeServiceTab.this, ActivityHomeService.keyPrefix + "home_user_reg_status").equals("OTP Verified Successfully") && otpShown == 0) {
            otpShown = 1;
            tabLayout.setVisibility(View.GONE);
            showTab(2);
        }
        // Tab listener
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

    }

    /**
     * Inflates the tab title without a parent so the tab supplies the layout params. It sets the
     * text and lets Glide load the icon address, with the person drawable as placeholder and error
     * image.
     */
    public static View createTabView(Context context, String text, String url) {
        View view = LayoutInflater.from(context).inflate(R.layout.home_image_video_tab_title, null, false);
        TextView tabTitle = (TextView) view.findViewById(R.id.tabTitleText);
        ImageView title = (ImageView) view.findViewById(R.id.tabTitleIcon);
        tabTitle.setText(text);
        Glide.with(context).asDrawable().load(url).placeholder(R.drawable.home_icon_person).error(R.drawable.home_icon_person).into(title);
        return view;
    }

    /**
     * Position 0 replaces the current fragment with the listing, 1 adds the profile page, and 2
     * adds the listing for the hidden-tab case. Each position then updates the menu if it exists.
     * In list modes the add button hides when the entry flag is "1" or the tabs are visible; in
     * profile mode only the flag counts.
     */
    public void showTab(int tabPosition) {
        // Clears the container's views directly before the fragment transactions run; those
        // commits are asynchronous.
        fragmentContainer.removeAllViews();

        if (tabPosition == 0) {
            currentMode = 0;
            filterMode = 0;
            Fragment fragment = new HomeServiceListFragment();
            // The existing fragment is removed in its own transaction before the replace, since
            // showTab(1) and showTab(2) add fragments rather than replacing them.
            Fragment current = getSupportFragmentManager().findFragmentById(R.id.container);
            if (current != null) {
                getSupportFragmentManager().beginTransaction().remove(current).commit();
            }
            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment, fragment.toString()).commit();

            if (menu != null) {
                MenuItem filterItem = menu.findItem(R.id.action_filter);
                filterItem.setIcon(R.drawable.home_filter_add);
                MenuItem action_add_new = menu.findItem(R.id.action_add_new);
                filterItem.setVisible(true);
                // Example: the tabs are gone and the flag is "0", so add shows; once the tabs are
                // visible, add hides whatever the flag says.
                if (prefs.getString(ActivityHomeServiceTab.this, "data_insert_check_" + userRegId + "_" + serviceId).equals("1") || tabLayout.getVisibility() == View.VISIBLE) {
                    action_add_new.setVisible(false);
                } else {
                    action_add_new.setVisible(true);
                }
            }
        }

        if (tabPosition == 1) {
            currentMode = 1;
            tabIndex = 0;
            filterMode = 1;
            Fragment fragment = new ServiceProfileFragment();
            // Added on top rather than replacing, so the previous fragment stays registered until
            // a later showTab(0) removes it.
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
            System.out.println("==resume data menu " + menu);

            if (menu != null) {
                MenuItem action_add_new = menu.findItem(R.id.action_add_new);
                MenuItem filterItem = menu.findItem(R.id.action_filter);
                // The phone icon marks profile mode, where the same button opens the contact
                // dialog instead of the filter screen.
                filterItem.setIcon(R.drawable.home_icon_phone);
                filterItem.setVisible(true);
                if (prefs.getString(ActivityHomeServiceTab.this, "data_insert_check_" + userRegId + "_" + serviceId).equals("1")) {
                    action_add_new.setVisible(false);
                } else {
                    action_add_new.setVisible(true);
                }
            }

        }
        // Only two tabs exist, so position 2 never comes from the listener; onCreate and
        // CategoryStatusTask call it when the tabs are hidden.
        if (tabPosition == 2) {
            {
                currentMode = 0;
                filterMode = 0;
                Fragment fragment = new HomeServiceListFragment();
                getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();


                if (menu != null) {
                    MenuItem filterItem = menu.findItem(R.id.action_filter);
                    filterItem.setIcon(R.drawable.home_filter_add);
                    MenuItem action_add_new = menu.findItem(R.id.action_add_new);
                    filterItem.setVisible(true);
                    if (prefs.getString(ActivityHomeServiceTab.this, "data_insert_check_" + userRegId + "_" + serviceId).equals("1") || tabLayout.getVisibility() == View.VISIBLE) {
                        action_add_new.setVisible(false);
                    } else {
                        action_add_new.setVisible(true);
                    }
                }

            }
        }
    }


    /**
     * Shows a dialog that cannot be cancelled by touch or back, so only the close button dismisses
     * it. The view with id text_no serves as the call button and text_yes as the close button.
     */
    public void showInactiveUserDialog() {

        final Dialog d = new Dialog(ActivityHomeServiceTab.this, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);
        d.setContentView(R.layout.home_dialog_warning);
        d.setCanceledOnTouchOutside(false);
        d.setCancelable(false);

        TextView text_okay = (TextView) d.findViewById(R.id.text_no);
        TextView text_cancel = (TextView) d.findViewById(R.id.text_yes);
        TextView text_head = (AppCompatTextView) d.findViewById(R.id.text_head);
        TextView text_content = (AppCompatTextView) d.findViewById(R.id.text_content);
        text_okay.setText("அழைக்க");
        text_cancel.setText("வெளியேற");
        text_head.setText("சேவை மையம்");
        // Html.fromHtml renders the underlined blue number inside the message text.
        text_content.setText(Html.fromHtml("தங்களின் கணக்கு தற்காலிகமாக முடக்கப்பட்டுள்ளது. ஏதேனும் சந்தேகம் இருப்பின் <font color=blue><u>9000000000</u></font> என்ற எண்ணிற்கு எங்களை தொடர்பு கொள்ளவும். (திங்கள் - வெள்ளி  10:00 AM - 05:00 PM)"));

        text_okay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_DIAL only opens the dialer with the number filled in, so no call
                // permission is needed; the dialog stays open behind it.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:9000000000"));
                startActivity(intent);
            }
        });

        text_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
            }
        });
        d.show();
    }

    /**
     * With filters active, back clears them and returns to the listing; otherwise the activity
     * finishes.
     */
    @Override
    public void onBackPressed() {
        if (filterItems.size() != 0) {
            filterItems.clear();

            if (menu != null) {
                MenuItem filterItem = menu.findItem(R.id.action_filter);
                filterItem.setIcon(R.drawable.home_filter);
                filterItem.setVisible(true);
            }
            // Example: the tabs are visible with the profile tab selected, so selecting tab 0
            // fires the listener and showTab(0). If tab 0 is already selected or the tabs are
            // hidden, no selection event would fire, so showTab(0) is called directly.
            if (tabLayout.getVisibility() == View.VISIBLE && tabLayout.getSelectedTabPosition() != 0) {
                tabLayout.getTabAt(0).select();
            } else {
                showTab(0);
            }

        } else {
            finish();
        }
    }

    /**
     * Stores the menu for later updates and sets the icon from currentMode. Unlike showTab, it
     * hides the add button only by the entry flag and ignores tab visibility.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.menu = menu;
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.toolmenu_home_service, menu);
        MenuItem filterItem = menu.findItem(R.id.action_filter);
        MenuItem action_add_new = menu.findItem(R.id.action_add_new);
        filterItem.setVisible(true);
        action_add_new.setVisible(true);
        filterItem.setIcon(currentMode == 0 ? R.drawable.home_filter_add : R.drawable.home_icon_phone);
        if (prefs.getString(ActivityHomeServiceTab.this, "data_insert_check_" + userRegId + "_" + serviceId).equals("1")) {
            action_add_new.setVisible(false);
        } else {
            action_add_new.setVisible(true);
        }


        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow goes through onBackPressed, so it clears filters the same way; the
        // later id checks do not match and fall through.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        if (item.getItemId() == R.id.action_filter) {
            // Both filter actions need the network; offline, only a centred toast appears.
            if (ShareUtils.isNetworkAvailable(ActivityHomeServiceTab.this)) {
                if (currentMode == 0) {
                    filterMode = 0;
                    startActivity(new Intent(ActivityHomeServiceTab.this, ActivityHomeServiceFilter.class));

                } else {
                    filterMode = 1;
                    // Same layout and buttons as showInactiveUserDialog, with only the contact
                    // sentence in the text.
                    final Dialog d = new Dialog(ActivityHomeServiceTab.this, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);
                    d.setContentView(R.layout.home_dialog_warning);
                    d.setCanceledOnTouchOutside(false);
                    d.setCancelable(false);

                    TextView text_okay = (TextView) d.findViewById(R.id.text_no);
                    TextView text_cancel = (TextView) d.findViewById(R.id.text_yes);
                    TextView text_head = (AppCompatTextView) d.findViewById(R.id.text_head);
                    TextView text_content = (AppCompatTextView) d.findViewById(R.id.text_content);
                    text_okay.setText("அழைக்க");
                    text_cancel.setText("வெளியேற");
                    text_head.setText("சேவை மையம்");
                    text_content.setText(Html.fromHtml("ஏதேனும் சந்தேகம் இருப்பின் <font color=blue><u>9000000000</u></font> என்ற எண்ணிற்கு எங்களை தொடர்பு கொள்ளவும். (திங்கள் - வெள்ளி  10:00 AM - 05:00 PM)"));

                    text_okay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            intent.setData(Uri.parse("tel:9000000000"));
                            startActivity(intent);
                        }
                    });

                    text_cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            d.dismiss();
                        }
                    });
                    d.show();
                }
            } else {
                ShareUtils.showCenteredToast(ActivityHomeServiceTab.this, "இணையதள சேவையை சரிபார்க்கவும் ");
            }
        }
        // Unverified users are sent to number registration; verified users have their account
        // status checked before the add form opens.
        if (item.getItemId() == R.id.action_add_new) {

            if (!prefs.getString(ActivityHomeServiceTab.this, ActivityHomeService.keyPrefix + "home_user_reg_status").equals("OTP Verified Successfully")) {
                if (ShareUtils.isNetworkAvailable(ActivityHomeServiceTab.this)) {
                    startActivity(new Intent(ActivityHomeServiceTab.this, ActivityNumberReg.class));
                } else {
                    ShareUtils.showCenteredToast(ActivityHomeServiceTab.this, "இணையதள சேவையை சரிபார்க்கவும்");
                }
            } else {
                if (ShareUtils.isNetworkAvailable(ActivityHomeServiceTab.this)) {
                    new UserStatusTask().execute();
                } else {
                    ShareUtils.showCenteredToast(ActivityHomeServiceTab.this, "இணையதள சேவையை சரிபார்க்கவும்");
                }
            }
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Posts the user_status action with the stored user id. An "inactive user" reply shows the
     * suspension dialog; any other status opens the add form marked "not_from_edit". The progress
     * dialog from onPreExecute is closed through the static ShareUtils.progressDialog.
     */
    public class UserStatusTask extends AsyncTask<String, String, String> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            ShareUtils.showProgressDialog(ActivityHomeServiceTab.this, "ஏற்றுகிறது. காத்திருக்கவும் ", false).show();
        }

        @Override
        public String doInBackground(String... strings) {
            System.out.println("response sent : " + prefs.getString(ActivityHomeServiceTab.this, ActivityHomeService.keyPrefix + "home_user_reg_id"));
            ApiClient ac = new ApiClient();
            ArrayList<HashMap<String, String>> item = new ArrayList<>();
            HashMap<String, String> map = new HashMap<>();
            map.put("action", "user_status");
            // String concatenation turns a null preference into the text "null" rather than
            // passing null.
            map.put("userid", "" + prefs.getString(ActivityHomeServiceTab.this, ActivityHomeService.keyPrefix + "home_user_reg_id"));
            item.add(map);
            // The result can be null, and onPostExecute then skips parsing.
            String response = ac.post("https://service.example/nam_veedu/api/registration.php", item);
            System.out.println("response : " + response);
            return response;
        }

        @Override
        public void onPostExecute(String response) {
            super.onPostExecute(response);
            if (response != null) {
                try {
                    // Expects a JSON array whose first object holds user_status; a parse failure
                    // is only logged, and no screen opens.
                    JSONArray jsonObj = new JSONArray(response);
                    System.out.println("Update===" + response);
                    JSONObject result = jsonObj.getJSONObject(0);
                    System.out.println("===result " + result.getString("user_status"));
                    if (result.getString("user_status").equals("inactive user")) {
                        ActivityHomeServiceTab.this.showInactiveUserDialog();
                    } else {
                        Intent profileIntent = new Intent(ActivityHomeServiceTab.this, ActivityHomeServiceAdd.class);
                        profileIntent.putExtra("data_status", "not_from_edit");
                        startActivity(profileIntent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    System.out.println("==result " + e);
                }
            }
            // Runs outside the null check, so the progress dialog closes even when the request
            // returned nothing; errors during dismissal are logged and ignored.
            try {
                ShareUtils.progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs after onCreate and on each return from the filter, add or registration screens. On the
     * first verified resume, a cached flag of "1" shows the tabs and the profile. Without that
     * flag the tabs are hidden and the server is asked. The menu icons are refreshed on every
     * resume.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (tabLayout != null) {
            int value = tabLayout.getVisibility();
        }

        System.out.println("===status " + prefs.getString(this, ActivityHomeService.keyPrefix + "home_user_reg_status"));

        if (prefs.getString(this, ActivityHomeService.keyPrefix + "home_user_reg_status").equals("OTP Verified Successfully")) {
            System.out.println("===status yes ");
            if (statusChecked == 0) {
                statusChecked = 1;
                if (prefs.getString(this, "data_insert_check_" + userRegId + "_" + serviceId).equals("1")) {
                    tabLayout.setVisibility(View.VISIBLE);
                    // Selecting tab 1 while tab 0 is selected fires the listener, which calls
                    // showTab(1).
                    TabLayout.Tab tab = tabLayout.getTabAt(1);
                    tab.select();

                    if (menu != null) {
                        MenuItem filterItem = menu.findItem(R.id.action_filter);
                        filterItem.setIcon(R.drawable.home_icon_phone);
                        MenuItem action_add_new = menu.findItem(R.id.action_add_new);
                        filterItem.setVisible(true);
                        action_add_new.setVisible(false);
                    }
                } else {
                    tabLayout.setVisibility(View.GONE);
                    // statusChecked is already 1, so this request runs once unless the task resets
                    // the gate.
                    new CategoryStatusTask().execute();
                }
            }
        }

        // Example: returning from the filter screen with filterMode 0 restores the filter icon,
        // and add shows unless the entry flag is "1".
        if (menu != null) {
            MenuItem filterItem = menu.findItem(R.id.action_filter);
            MenuItem action_add_new = menu.findItem(R.id.action_add_new);
            if (filterMode == 0) {
                filterItem.setIcon(R.drawable.home_filter_add);
            }
            if (filterMode == 1) {
                filterItem.setIcon(R.drawable.home_icon_phone);
            }
            filterItem.setVisible(true);
            if (prefs.getString(this, "data_insert_check_" + userRegId + "_" + serviceId).equals("1")) {
                action_add_new.setVisible(false);
            } else {
                action_add_new.setVisible(true);
            }
        }
    }

    /**
     * Same request as UserStatusTask plus the category id. A cat_status of "1" caches the flag,
     * shows the tabs and opens the profile. "0" caches the flag and shows the listing with the
     * tabs hidden. Any other value, or a null response, changes nothing.
     */
    public class CategoryStatusTask extends AsyncTask<String, String, String> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public String doInBackground(String... strings) {
            System.out.println("===status userid " + prefs.getString(ActivityHomeServiceTab.this, ActivityHomeService.keyPrefix + "home_user_reg_id"));
            System.out.println("===status service_id " + prefs.getString(ActivityHomeServiceTab.this, "home_service_id"));
            ApiClient ac = new ApiClient();
            ArrayList<HashMap<String, String>> item = new ArrayList<>();
            HashMap<String, String> map = new HashMap<>();
            map.put("action", "user_status");
            map.put("userid", "" + prefs.getString(ActivityHomeServiceTab.this, ActivityHomeService.keyPrefix + "home_user_reg_id"));
            map.put("cat_id", "" + prefs.getString(ActivityHomeServiceTab.this, "home_service_id"));
            item.add(map);
            String response = ac.post("https://service.example/nam_veedu/api/registration.php", item);
            System.out.println("response : " + response);
            return response;
        }

        @Override
        public void onPostExecute(String response) {
            super.onPostExecute(response);
            // Fragment commits after the state is saved would throw, so the result is dropped and
            // the gate reopened for the next onResume to retry.
            if (getSupportFragmentManager().isStateSaved()) {
                statusChecked = 0;
                return;
            }
            if (response != null) {
                try {
                    JSONArray jsonObj = new JSONArray(response);
                    System.out.println("Update===" + response);
                    JSONObject result = jsonObj.getJSONObject(0);
                    System.out.println("===result " + result.getString("user_status"));
                    System.out.println("===result " + result.getString("cat_status"));
                    if (result.getString("cat_status").equals("1")) {
                        System.out.println("===status yes " + result.getString("cat_status"));
                        // Caching "1" lets later resumes take the local branch without asking the
                        // server.
                        prefs.putString(ActivityHomeServiceTab.this, "data_insert_check_" + userRegId + "_" + serviceId, (result.getString("cat_status")));
                        tabLayout.setVisibility(View.VISIBLE);
                        TabLayout.Tab tab = tabLayout.getTabAt(1);
                        tab.select();

                        if (menu != null) {
                            MenuItem filterItem = menu.findItem(R.id.action_filter);
                            // This path sets icon_mobile, while the other profile-mode paths use
                            // home_icon_phone.
                            filterItem.setIcon(R.drawable.icon_mobile);
                            MenuItem action_add_new = menu.findItem(R.id.action_add_new);
                            filterItem.setVisible(true);
                            action_add_new.setVisible(false);
                        }

                    }
                    // A separate check rather than else-if; the two values cannot both match.
                    if (result.getString("cat_status").equals("0")) {
                        prefs.putString(ActivityHomeServiceTab.this, "data_insert_check_" + userRegId + "_" + serviceId, (result.getString("cat_status")));
                        System.out.println("===status yes " + result.getString("cat_status"));
                        tabLayout.setVisibility(View.GONE);
                        showTab(2);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    System.out.println("==result " + e);
                    tabLayout.setVisibility(View.GONE);
                    showTab(2);
                }
            }
        }
    }
}
