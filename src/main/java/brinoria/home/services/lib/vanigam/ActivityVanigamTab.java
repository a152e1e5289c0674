/*
 * An Android screen for one service, chosen on an earlier screen. It reads the service's name,
 * icon and the user's registration status from preferences whose keys start with
 * ActivityVanigam.serviceName. Unregistered users see no tab bar and get the service list through
 * showTab(2). Once onResume sees the registered status, it shows two tabs and selects the second
 * one, and the listener routes that to showTab(1). The toolbar's filter and add items follow
 * currentTab and regMode. For registered users, the add item runs UserStatusTask, which asks the
 * server for the account status and then shows the contact dialog or opens ActivityVanigamAdd.
 */
package brinoria.home.services.lib.vanigam;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import app.share.ApiClient;
import app.share.PrefsHelper;
import app.share.ShareUtils;
import app.upload.ServiceListFragment;
import app.upload.VanigamAdminFragment;

import java.util.ArrayList;
import java.util.HashMap;

import brinoria.tamil.veedu.house.construction.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityVanigamTab extends AppCompatActivity {

    /**
     * Shared through a static field and recreated in each onCreate. While it holds entries, back
     * press empties it and reloads the list tab instead of finishing.
     */
    public static ArrayList<HashMap<String, String>> items;
    /**
     * regMode is 0 while the service list shows and 1 on the own-page tab; onResume uses it to
     * pick the filter icon. tabState is only reset to 0, by showTab(1).
     */
    public static int tabState = 0, regMode = 0;
    public String serviceName = "", serviceIcon = "";
    public Toolbar toolbar;
    public TabLayout tabLayout;
    public FrameLayout container;
    public PrefsHelper preferences;
    /**
     * Static, but reset to 0 in onCreate. onResume sets it to 1 the first time it sees the
     * registered status, so the tab bar is revealed and tab 1 selected only once per creation.
     */
    public static int registeredShown = 0;
    /**
     * Starts at 0 for every new instance, so the guard in onCreate lets the hidden-tab setup run
     * exactly once per creation.
     */
    public int pendingSetup = 0;
    /**
     * Stays null until onCreateOptionsMenu runs; every method that touches menu items checks it
     * first.
     */
    public Menu menu;
    /**
     * Holds 0 or 1. It decides where the filter item leads in onOptionsItemSelected and which icon
     * it gets in onCreateOptionsMenu.
     */
    public int currentTab = 0;

    /**
     * Inflates the tab title layout without a parent, so the TabLayout can attach it. The person
     * icon serves both as the loading placeholder and as the error image when Glide cannot load
     * the url.
     */
    public static View createTabView(Context context, String name, String url) {
        View tabView = LayoutInflater.from(context).inflate(R.layout.home_image_video_tab_title, null, false);
        TextView textView = tabView.findViewById(R.id.tabTitleText);
        ImageView imageView = tabView.findViewById(R.id.tabTitleIcon);

        textView.setText(name);
        int placeholder = R.drawable.home_icon_person;
        Glide.with(context).asDrawable().load(url).placeholder(placeholder).error(placeholder).into(imageView);
        return tabView;
    }

    /**
     * Position 0 removes the fragment already in the container before adding a new list. Positions
     * 1 and 2 replace it. Any other position only clears the container's views.
     */
    public void showTab(int position) {

        // Runs for every position, so even an unknown position leaves the container without direct
        // child views.
        container.removeAllViews();
        if (position == 0) {
            currentTab = 0;
            regMode = 0;
            Fragment newFragment = new ServiceListFragment();
            // Removal and addition are two separate transactions, committed in this order.
            getSupportFragmentManager().beginTransaction().remove(getSupportFragmentManager().findFragmentById(R.id.container)).commit();
            getSupportFragmentManager().beginTransaction().add(R.id.container, newFragment, newFragment.toString()).commit();

            // menu can still be null when this runs during onCreate, before the options menu
            // exists. The filter item then keeps the icon set later by onCreateOptionsMenu.
            if (menu != null) {
                MenuItem filter = menu.findItem(R.id.action_filter);
                filter.setIcon(R.drawable.home_filter_add);
                MenuItem add = menu.findItem(R.id.action_add_new);
                filter.setVisible(true);
                if (tabLayout.getVisibility()  != View.VISIBLE) {

                    add.setVisible(true);

                } else {
                    add.setVisible(true);
                }
            }
        }
        // Reached when the user taps the second tab, and also when onResume selects it in code.
        if (position == 1) {
            currentTab = 1;
            tabState = 0;

            regMode = 1;

            Fragment newFragment = new VanigamAdminFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.container, newFragment).commit();

            System.out.println("==resume data menu " + menu);
            // On the own-page tab the filter item is hidden. Its icon is still set so that a later
            // visibility change shows the person icon.
            if (menu != null) {
                MenuItem add = menu.findItem(R.id.action_add_new);
                MenuItem filter = menu.findItem(R.id.action_filter);
                filter.setIcon(R.drawable.home_icon_person);
                filter.setVisible(false);
                add.setVisible(true);
            }
        }
        // Used while the tab bar is hidden for unregistered users. It behaves like position 0 but
        // replaces any earlier fragment in a single transaction.
        if (position == 2) {
            currentTab = 0;
            regMode = 0;

            Fragment newFragment = new ServiceListFragment();

            getSupportFragmentManager().beginTransaction().replace(R.id.container, newFragment).commit();
            if (menu != null) {
                MenuItem filter = menu.findItem(R.id.action_filter);
                filter.setIcon(R.drawable.home_filter_add);
                MenuItem add = menu.findItem(R.id.action_add_new);
                filter.setVisible(true);
                if (tabLayout.getVisibility()  != View.VISIBLE) {

                    add.setVisible(true);

                } else {
                    add.setVisible(true);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(brinoria.tamil.veedu.house.construction.R.layout.vanigam_activity_view);

        // Each key is prefixed with ActivityVanigam.serviceName, so every service keeps its own
        // id, name, icon and registration status.
        preferences = new PrefsHelper();
        preferences.getString(ActivityVanigamTab.this, ActivityVanigam.serviceName + "service_id");
        serviceName = preferences.getString(ActivityVanigamTab.this, ActivityVanigam.serviceName + "service_name");
        serviceIcon = preferences.getString(ActivityVanigamTab.this, ActivityVanigam.serviceName + "service_icon");

        items = new ArrayList<>();
        registeredShown = 0;

        tabLayout = findViewById(brinoria.tamil.veedu.house.construction.R.id.tabs);
        container = findViewById(R.id.container);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setTitle(serviceName);

        // The first tab shows the service name and icon, and the second shows a fixed label with
        // no icon url. Adding the first tab selects it automatically, but the listener is attached
        // only at the end of onCreate, so showTab(0) is not triggered here.
        tabLayout.addTab(tabLayout.newTab().setCustomView(createTabView(ActivityVanigamTab.this, serviceName, serviceIcon)));

        tabLayout.addTab(tabLayout.newTab().setCustomView(createTabView(ActivityVanigamTab.this, "எனது பக்கம்", "")));

        if (!preferences.getString(ActivityVanigamTab.this, ActivityVanigam.serviceName + "user_reg_status").equals("User Registered Successfully")) {

            preferences.getInt(this, ActivityVanigam.serviceName + "info_dialog" + serviceName);

        }

        // Only the exact stored text counts as registered; any other value, including a missing
        // one, takes this path. showTab(2) is called directly because the tab listener is not
        // attached yet.
        if (!preferences.getString(ActivityVanigamTab.this, ActivityVanigam.serviceName + "user_reg_status").equals("User Registered Successfully")) {
            if (pendingSetup == 0) {
                pendingSetup = 1;
                tabLayout.setVisibility(View.GONE);
                showTab(2);
            }
        }

        // Only onTabSelected does anything; it forwards the tab's position to showTab.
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
     * Builds a dialog that cannot be cancelled and reuses the warning layout. The text_no view
     * becomes the call action and text_yes the exit action. The call action only opens the dialer
     * with the number filled in and leaves the dialog open; only the exit action dismisses it.
     */
    public void showContactDialog() {
        Dialog dialog = new Dialog(ActivityVanigamTab.this, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);
        dialog.setContentView(R.layout.home_dialog_warning);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        TextView okay = dialog.findViewById(R.id.text_no);
        TextView cancel = dialog.findViewById(R.id.text_yes);
        AppCompatTextView head = dialog.findViewById(R.id.text_head);
        AppCompatTextView content = dialog.findViewById(R.id.text_content);
        okay.setText("அழைக்க");
        cancel.setText("வெளியேற");
        head.setText("சேவை மையம்");
        content.setText(Html.fromHtml("தங்களின் கணக்கு தற்காலிகமாக முடக்கப்பட்டுள்ளது. ஏதேனும் சந்தேகம் இருப்பின் <font color=blue><u>5550123456</u></font> என்ற எண்ணிற்கு எங்களை தொடர்பு கொள்ளவும். (திங்கள் - வெள்ளி  10:00 AM - 05:00 PM)"));
        okay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:5550123456"));
                startActivity(intent);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        // A non-empty items list means some result set is loaded. Clearing it and calling
        // showTab(0) rebuilds the service list instead of leaving the screen. The toolbar's home
        // button also ends up here through onOptionsItemSelected.
        if (items.size() != 0) {

            items.clear();
            if (menu != null) {
                MenuItem filter = menu.findItem(R.id.action_filter);
                filter.setIcon(R.drawable.home_filter);
                filter.setVisible(true);
            }
            showTab(0);

        } else {
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu m) {
        // Keeps the menu so showTab, onResume and onBackPressed can change item icons and
        // visibility later.
        this.menu = m;
        getMenuInflater().inflate(R.menu.toolmenu_home_service, m);
        MenuItem filter = m.findItem(R.id.action_filter);
        MenuItem add = m.findItem(R.id.action_add_new);
        filter.setVisible(true);
        add.setVisible(true);
        // Matches the icon and visibility to the tab showing when the menu is created, because
        // showTab may have run while menu was still null.
        if (currentTab == 0) {

            filter.setIcon(R.drawable.home_filter_add);

        } else {

            filter.setIcon(R.drawable.home_icon_person);
            filter.setVisible(false);

        }
        return super.onCreateOptionsMenu(m);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each branch is checked independently, and the method always returns the superclass
        // result.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();

        }
        // Needs network access. On the list tab it opens the filter screen. On the own-page tab it
        // opens registration with "from" set to "not_reg".
        if (item.getItemId() == R.id.action_filter) {
            if (ShareUtils.isNetworkAvailable(this)) {
                if (currentTab == 0) {
                    regMode = 0;
                    startActivity(new Intent(this, ActivityVanigamFilter.class));
                } else {
                    regMode = 1;

                    Intent intent_reg = new Intent(ActivityVanigamTab.this, ActivityUserReg.class);
                    intent_reg.putExtra("from", "not_reg");
                    startActivity(intent_reg);

                }

            } else {
                ShareUtils.showCenteredToast(this, "இணையதள சேவையை சரிபார்க்கவும் ");
            }
        }
        if (item.getItemId() == R.id.action_add_new) {

            // Unregistered users go to number registration. Registered users first have their
            // account status checked on the server before the add screen can open.
            if (!preferences.getString(ActivityVanigamTab.this, ActivityVanigam.serviceName + "user_reg_status").equals("User Registered Successfully")) {
                if (ShareUtils.isNetworkAvailable(this)) {

                    startActivity(new Intent(this, ActivityVanigamNumberReg.class));

                } else {
                    ShareUtils.showCenteredToast(this, "இணையதள சேவையை சரிபார்க்கவும்");
                }
            } else {
                if (ShareUtils.isNetworkAvailable(this)) {
                    new UserStatusTask().execute();

                } else {
                    ShareUtils.showCenteredToast(this, "இணையதள சேவையை சரிபார்க்கவும்");
                }
            }

        }


        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        System.out.println("===status " + preferences.getString(ActivityVanigamTab.this, ActivityVanigam.serviceName + "user_reg_status"));
        // Runs again when the user returns from the registration screens. Selecting tab 1 changes
        // the selection from tab 0, so the listener calls showTab(1), which also sets regMode to 1
        // before the menu block below reads it.
        if (preferences.getString(ActivityVanigamTab.this, ActivityVanigam.serviceName + "user_reg_status").equals("User Registered Successfully")) {
            System.out.println("===status yes ");
            if (registeredShown == 0) {
                registeredShown = 1;

                tabLayout.setVisibility(View.VISIBLE);
                tabLayout.getTabAt(1).select();

                if (menu != null) {
                    MenuItem filter = menu.findItem(R.id.action_filter);
                    filter.setIcon(R.drawable.home_icon_person);

                    MenuItem add = menu.findItem(R.id.action_add_new);
                    filter.setVisible(false);
                    add.setVisible(true);
                }
            }

        }

        if (menu != null) {
            MenuItem filter = menu.findItem(R.id.action_filter);

            MenuItem add = menu.findItem(R.id.action_add_new);

            // In list mode only the icon changes; both branches leave the add item visible.
            if (regMode == 0) {

                filter.setIcon(R.drawable.home_filter_add);

                if (tabLayout.getVisibility()  != View.VISIBLE) {

                    add.setVisible(true);

                } else {
                    add.setVisible(true);
                }

            }

            // Hidden here as well, so the item stays hidden even when the menu is updated outside
            // showTab.
            if (regMode == 1) {

                filter.setIcon(R.drawable.home_icon_person);
                filter.setVisible(false);

            }
        }

    }

    /**
     * onPreExecute shows a progress dialog on the UI thread, doInBackground posts the status
     * request off it, and onPostExecute acts on the reply and closes the dialog.
     */
    public class UserStatusTask extends AsyncTask<String, Void, String> {
        public UserStatusTask() {
        }

        @Override
        public String doInBackground(String... params) {

            System.out.println("response sent : " + preferences.getString(ActivityVanigamTab.this, ActivityVanigam.serviceName + "user_reg_id"));
            ApiClient sh = new ApiClient();
            String jsonStr = "";
            ArrayList<HashMap<String, String>> data = new ArrayList<>();
            // The request is a one-entry list holding a single map, with the action name and the
            // stored user id as form fields.
            HashMap<String, String> value = new HashMap<>();
            value.put("action", "user_status");
            value.put("userid", "" + preferences.getString(ActivityVanigamTab.this, ActivityVanigam.serviceName + "user_reg_id"));
            data.add(value);
            jsonStr = sh.postData("https://service.example/nam_veedu/vanigam/api/registration.php", data);

            System.out.println("response : " + jsonStr);
            return jsonStr;
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            // A null reply skips parsing, but the progress dialog below is still dismissed. The
            // reply must be a JSON array whose first object has user_status. Exactly "inactive
            // user" shows the contact dialog; any other value opens the add screen with
            // data_status "not_from_edit".
            if (result != null) {
                try {
                    JSONArray array = new JSONArray(result);
                    System.out.println("Update===" + result);
                    JSONObject object = array.getJSONObject(0);
                    System.out.println("===result " + object.getString("user_status"));
                    if (object.getString("user_status").equals("inactive user")) {

                        showContactDialog();

                    } else {
                        Intent intent = new Intent(ActivityVanigamTab.this, ActivityVanigamAdd.class);
                        intent.putExtra("data_status", "not_from_edit");
                        startActivity(intent);

                    }

                } catch (JSONException e) {
                    // Malformed JSON, an empty array or a missing user_status key ends here:
                    // nothing opens and the error is only printed.
                    e.printStackTrace();
                    System.out.println("==result " + e);
                }

            }
            // Runs on every path, success, null reply or parse failure, so the progress dialog
            // never stays up. Any exception while dismissing is caught and printed.
            try {
                ShareUtils.progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            ShareUtils.showProgressDialog(ActivityVanigamTab.this, "ஏற்றுகிறது. காத்திருக்கவும் ", false).show();

        }
    }
}
