/*
 * Lists the signed-in user's own rental or sale posts, which it loads page by page as JSON from a
 * remote endpoint, and lets the user toggle, renew, share, preview or edit each post. onCreate
 * sets up the list, the progress footer and swipe-to-refresh, then calls reloadList, which starts
 * FirstPageLoadTask. When the first page holds more than four rows, a ScrollLoadListener is
 * attached, and it starts NextPageLoadTask once the list is scrolled to its end. The fields
 * pageIndex, loadedCount, lastScrollCount and endReached are shared by these tasks and reset
 * together before every first-page load. Editing a post checks the storage permission, then
 * EditPostLoadTask fetches the full post into the static posts list and opens the edit screen,
 * while PostStatusTask sends status actions and replaces the affected row in place.
 */
package brinoria.tamil.veedu.house.construction.rental;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;

import app.rental.post.DistrictService;
import app.rental.post.PostToastTask;
import app.rental.post.PrefsStore;
import app.rental.post.StoragePermissionClick;
import app.share.AndroidUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import brinoria.home.services.lib.image_slider.Activity_slider;
import brinoria.tamil.veedu.house.construction.R;
import brinoria.tamil.veedu.house.construction.rental.registration.Main_Reg1;
import brinoria.tamil.veedu.house.construction.rental.registration.Main_num_reg;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The public static fields below belong to the class rather than an instance, so any class can
 * read or reset them without holding this activity.
 */
public class Post_Activity extends AppCompatActivity {

    public Toolbar toolbar;
    /**
     * One shared store for every instance. Each read and write of a named preference key goes
     * through it and passes a Context.
     */
    public static PrefsStore preferences = new PrefsStore();
    public CardView buttonCard;
    public RelativeLayout emptyLayout;
    public ImageView emptyImage;
    public TextView emptyText;
    /**
     * Holds the fully parsed post picked for editing. parsePropertyJson clears it and adds one
     * map, so after a good parse it holds exactly one entry, and after a failed parse it is empty.
     */
    public static ArrayList<HashMap<String, Object>> posts;
    public ListView listView;
    public SwipeRefreshLayout swipeRefresh;
    /**
     * Backs the adapter. Each map is one summary row built by the load tasks, keyed by server
     * field names, plus a derived "bedrooms" label.
     */
    public ArrayList<HashMap<String, Object>> items;
    public LayoutInflater inflater;
    public PostAdapter adapter;
    /**
     * Progress footer shown while another page may still come. Each load removes it and adds it
     * again only when more rows are expected, so it is attached at most once.
     */
    public View footerView;
    /**
     * pageIndex is sent to the server as last_id and grows by one after each load that does not
     * hit the "No Data" answer. endReached becomes 1 on that answer. loadedPages counts first and
     * next loads that left the list non-empty.
     */
    public int pageIndex = 0, endReached = 0, loadedPages = 0;
    /**
     * postType is the type of the post loaded for editing. editPostId is the id of the row whose
     * edit icon was tapped, and EditPostLoadTask reads it on its background thread.
     */
    public String postType = "1", editPostId = "1";
    /**
     * Checked in onResume: any nonzero value triggers one reload and is set back to 0 first, so a
     * single request reloads only once.
     */
    public static int reloadPending = 0;
    /**
     * Draft values for the edit flow. EditPostLoadTask sets every one back to an empty string
     * before opening the edit screen, so nothing carries over from an earlier draft.
     */
    public static String districtName = "", districtId = "", talukName = "", talukId = "", address = "", landmark = "", pincode = "", mapLink = "", place = "", sameAddressFlag = "", draftAmenities = "", draftAvailableDate = "", draftAvailableFrom = "", draftCallTime = "", draftCallTimeOption = "", draftMaintenance = "", draftOtherCharges = "", draftOwnerPlace = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The layout must be set before any findViewById call below, or every lookup returns null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rental_post_reg);

        // The toolbar has to be found before setSupportActionBar, because getSupportActionBar
        // returns the action bar built from it.
        toolbar = (Toolbar) findViewById(R.id.app_bar);
        AppBarLayout abl = (AppBarLayout) findViewById(R.id.app_bar_lay);

        // Kept in a field so PostAdapter.getView can inflate rows without looking the service up
        // again.
        inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // The title is set on both the toolbar and the support action bar, so it shows whichever
        // one draws it.
        toolbar.setTitle("உங்கள் பதிவுகள்");
        getSupportActionBar().setTitle("உங்கள் பதிவுகள்");

        // A new empty list on each onCreate. Because the field is static, the new list replaces
        // any edit data left by an earlier instance.
        posts = new ArrayList<>();

        // The bottom button card stays hidden until FirstPageLoadTask.onPostExecute makes it
        // visible, so it only appears once the first answer has been handled.
        buttonCard = (CardView) findViewById(R.id.but_card);
        buttonCard.setVisibility(View.GONE);

        Button submit = (Button) findViewById(R.id.submit);
        // getUserType returns 1 for rental users, so they get the rent label and everyone else
        // gets the sale label.
        submit.setText(getUserType() == 1 ? "உங்கள் வாடகையை பதிவிட" : "உங்கள் விற்பனையை பதிவிட");
        submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Records the tap in a preference before routing, so the screen that opens can
                // read it.
                preferences.putStringPref(Post_Activity.this, "click_rent_vall", "click");
                Intent in;
                // Routing depends on two exact status strings. If OTP is not verified, the number
                // registration screen opens and app_name_reg is set to rental. If OTP is verified
                // but the profile is incomplete, Main_Reg1 opens. Otherwise the posting screen
                // rent_dia_fun opens.
                if (!preferences.getStringPref(Post_Activity.this, "rental_status_otp").equals("Registration complete")) {
                    preferences.putStringPref(Post_Activity.this, "app_name_reg", "rental");
                    in = new Intent(Post_Activity.this, Main_num_reg.class);
                } else if (!preferences.getStringPref(Post_Activity.this, "rental_reg_comp_status").equals("Registration complete")) {
                    in = new Intent(Post_Activity.this, Main_Reg1.class);
                } else {
                    in = new Intent(Post_Activity.this, rent_dia_fun.class);
                }
                // Starts whichever screen the branches above chose. This activity stays on the
                // back stack.
                startActivity(in);
            }
        });

        emptyLayout = (RelativeLayout) findViewById(R.id.empty_lay);
        emptyImage = (ImageView) findViewById(R.id.empty_imgg);
        emptyText = (TextView) findViewById(R.id.empty_txttt);

        listView = (ListView) findViewById(R.id.list);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);

        // The adapter holds the same list object, so the loaders only need to change items and
        // call notifyDataSetChanged. They must never replace the list.
        items = new ArrayList<>();
        adapter = new PostAdapter(Post_Activity.this, items);
        // Four colours that the refresh spinner cycles through while a load runs.
        swipeRefresh.setColorSchemeResources(android.R.color.holo_green_light,
                android.R.color.holo_blue_dark,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light
        );

        //init footer view
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent. It is attached and detached later with addFooterView and
        // removeFooterView, depending on whether more pages may come.
        footerView = inflater.inflate(R.layout.progress_bar_footer, null, false);

        // Row separators are made transparent after the adapter is set, so rows sit next to each
        // other with no visible line.
        listView.setAdapter(adapter);
        listView.setDivider(new ColorDrawable(Post_Activity.this.getResources().getColor(android.R.color.transparent)));


        //swipe listener
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            /**
             * Perform data refresh to get newer data.
             * Called by swipe to refresh
             *
             * <p>Called when a swipe gesture triggers a refresh.</p>
             */
            public void onRefresh() {
                // Does the same reset as reloadList: paging counters go to zero and rows are
                // cleared, so the scroll listener cannot fire on stale counts while the new first
                // page loads.
                pageIndex = 0;
                loadedCount = 0;
                lastScrollCount = 0;
                items.clear();
                // The footer is removed so a loading indicator does not stay under an empty list.
                listView.removeFooterView(footerView);
                // Tells the list that the rows are gone before the request starts, so old rows are
                // not drawn during the refresh.
                adapter.notifyDataSetChanged();

                //load 1st page
                pageIndex = 0;
                loadedCount = 0;
                lastScrollCount = 0;
                loadedPages = 0;
                // The spinner stays on until FirstPageLoadTask.onPostExecute turns it off.
                swipeRefresh.setRefreshing(true);
                new FirstPageLoadTask().execute(new String[0]);
            }
        });
        // First load when the activity is created. Later reloads come from swipe, from onResume
        // when reloadPending is set, or from direct calls to reloadList.
        reloadList();
    }

    /**
     * Resets paging to a fresh first page. pageIndex goes to 0, so last_id is sent as 0.
     * loadedCount and lastScrollCount go to 0, so ScrollLoadListener stays idle until new rows
     * arrive. Then FirstPageLoadTask starts.
     */
    public void reloadList() {
        pageIndex = 0;
        loadedCount = 0;
        lastScrollCount = 0;
        items.clear();
        listView.removeFooterView(footerView);
        adapter.notifyDataSetChanged();
        swipeRefresh.setRefreshing(true);
        loadedPages = 0;
        new FirstPageLoadTask().execute(new String[0]);
    }

    // 1 for rental users, 2 for sale users
    public int getUserType() {
        // Any other stored value, including an empty preference, counts as a sale user.
        if (preferences.getStringPref(this, "user_type").equals("rental")) {
            return 1;
        }
        return 2;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Reuses the dashboard menu and replaces the action_dash icon with a person icon.
        getMenuInflater().inflate(R.menu.dash_menu, menu);
        menu.findItem(R.id.action_dash).setIcon(R.drawable.icon_person);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent in;
        PrefsStore prefs = preferences;
        // The up arrow closes this activity. The call still falls through to super at the end.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // The profile action only routes when the network is reachable, otherwise it shows a
        // toast. Without OTP verification it opens number registration. With it, it always opens
        // Main_Reg1, whatever the profile-completion status is.
        if (item.getItemId() == R.id.action_dash) {
            if (AndroidUtils.isNetworkConnected(Post_Activity.this)) {
                if (!prefs.getStringPref(Post_Activity.this, "rental_status_otp").equals("Registration complete")) {
                    prefs.putStringPref(Post_Activity.this, "app_name_reg", "rental");
                    in = new Intent(Post_Activity.this, Main_num_reg.class);
                } else {
                    in = new Intent(Post_Activity.this, Main_Reg1.class);
                }
                startActivity(in);
            } else {
                AndroidUtils.showToast(Post_Activity.this, "இணைய சேவையை சரிபார்க்கவும்...");
            }

        }
        // Returns what the base class returns, even for the items handled above.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Stores the storage permission result as an int under "permission". 1 means granted. 2
        // means denied with no rationale allowed, which the edit click reads to show the settings
        // text. 0 means denied but may be asked again.
        PrefsStore prefs = preferences;
        switch (requestCode) {
            // Only request code 153 is acted on. Results for any other code fall through the
            // switch and are ignored.
            case 153: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // When permission is granted, the edit fetch that the permission dialog
                    // delayed is resumed for the editPostId chosen earlier.
                    prefs.putIntPref(Post_Activity.this, "permission", 1);
                    fetchEditData();
                } else if (grantResults.length > 0 && grantResults[0] == -1) {
                    // After a denial, a false result from shouldShowRequestPermissionRationale
                    // means the system will not show the prompt again, so only app settings can
                    // grant it.
                    boolean s = shouldShowRequestPermissionRationale(permissions[0]);
                    if (!s) {
                        prefs.putIntPref(Post_Activity.this, "permission", 2);
                    } else {
                        // The state is reset to 0 only when the denied permission is the storage
                        // write permission.
                        if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[0])) {
                            prefs.putIntPref(Post_Activity.this, "permission", 0);
                        }
                    }
                }
            }
            // Always returns here. An empty grantResults array, for example from a cancelled
            // request, changes no preference.
            return;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A nonzero reloadPending set while this activity was in the background rebuilds the list
        // from page zero when it comes back.
        if (reloadPending != 0) {
            reloadPending = 0;
            reloadList();
        }
    }

    /**
     * Starts EditPostLoadTask only when the network is reachable. Otherwise it shows a toast and
     * editPostId stays set for the next try.
     */
    public void fetchEditData() {
        if (AndroidUtils.isNetworkConnected(Post_Activity.this)) {
            new EditPostLoadTask().execute(new String[0]);
        } else {
            AndroidUtils.showToast(Post_Activity.this, "இணைய சேவையை சரிபார்க்கவும்...");
        }
    }

    /**
     * Builds a single map from the first element of the property array. Every getString throws
     * JSONException when its key is missing, so one absent field skips posts.add. posts is then
     * left empty, and EditPostLoadTask shows a toast instead of opening the edit screen.
     */
    public void parsePropertyJson(String property, String furniture, String amenities) {
        try {
            // Cleared first so posts never holds more than the one post being edited.
            posts.clear();
            JSONArray jsonarray = new JSONArray(property);
            // Only index 0 is read. Any further elements in the property array are ignored.
            JSONObject jsonobject = jsonarray.getJSONObject(0);

            // Set before the other fields are read, so it keeps the type even if a later key is
            // missing. EditPostLoadTask stores it under rentt_types.
            postType = jsonobject.getString("type");

            HashMap<String, Object> map = new HashMap<>();
            map.put("type", jsonobject.getString("type"));
            map.put("rent", jsonobject.getString("rent"));
            map.put("deposit", jsonobject.getString("deposit"));
            map.put("images", jsonobject.getString("images"));
            map.put("bedroom", jsonobject.getString("bedroom"));
            map.put("bathroom", jsonobject.getString("bathroom"));
            map.put("bathroom_type", jsonobject.getString("bathroom_type"));
            map.put("place", jsonobject.getString("place"));
            map.put("kitchen", jsonobject.getString("kitchen"));
            map.put("balcony", jsonobject.getString("balcony"));
            map.put("hall", jsonobject.getString("hall"));
            map.put("toilet_type", jsonobject.getString("toilet_type"));
            map.put("barea", jsonobject.getString("barea"));
            map.put("tarea", jsonobject.getString("tarea"));
            map.put("total_floor", jsonobject.getString("total_floor"));
            map.put("which_floor", jsonobject.getString("which_floor"));
            map.put("food", jsonobject.getString("food"));
            map.put("food_type", jsonobject.getString("food_type"));
            map.put("address1", jsonobject.getString("address1"));
            map.put("address2", jsonobject.getString("address2"));
            map.put("taluk", jsonobject.getString("taluk"));
            map.put("district", jsonobject.getString("district"));
            map.put("landmark", jsonobject.getString("landmark"));
            map.put("map", jsonobject.getString("map"));
            map.put("pincode", jsonobject.getString("pincode"));
            map.put("furnished", jsonobject.getString("furnished"));
            map.put("available_for", jsonobject.getString("available_for"));
            map.put("facing", jsonobject.getString("facing"));
            map.put("maximum_members", jsonobject.getString("maximum_members"));
            map.put("expectations", jsonobject.getString("expectations"));
            map.put("available_from", jsonobject.getString("available_from"));
            map.put("property_age", jsonobject.getString("property_age"));
            map.put("water_availability", jsonobject.getString("water_availability"));
            map.put("owner_place", jsonobject.getString("owner_place"));
            map.put("parking", jsonobject.getString("parking"));
            map.put("contact", jsonobject.getString("contact"));
            map.put("contact_number", jsonobject.getString("contact_number"));
            map.put("name", jsonobject.getString("name"));
            map.put("facing", jsonobject.getString("facing"));
            map.put("roof_type", jsonobject.getString("roof_type"));
            map.put("suitable_for", jsonobject.getString("suitable_for"));
            map.put("description", jsonobject.getString("description"));

            map.put("pooja_room", jsonobject.getString("pooja_room"));
            map.put("study_room", jsonobject.getString("study_room"));
            map.put("servent_room", jsonobject.getString("servent_room"));
            map.put("additional_room", jsonobject.getString("additional_room"));

            map.put("maintanance", jsonobject.getString("maintanance"));
            map.put("maintanance_fee", jsonobject.getString("maintanance_fee"));
            map.put("other_charges", jsonobject.getString("other_charges"));
            map.put("prefered_time_to_call", jsonobject.getString("prefered_time_to_call"));
            map.put("notice_period", jsonobject.getString("notice_period"));
            map.put("cdate", jsonobject.getString("cdate"));
            map.put("type_id", jsonobject.getString("type_id"));
            map.put("place", jsonobject.getString("place"));
            map.put("property_type", jsonobject.getString("property_type"));

            // Furniture and amenities come from the outer response as raw strings and are stored
            // without parsing.
            map.put("furniture", furniture);
            map.put("amenities", amenities);


            // Added only after every key above was read without error.
            posts.add(map);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * The value loadedCount had when the last next-page request was sent. ScrollLoadListener
     * compares against it so one batch of rows triggers at most one request.
     */
    public int lastScrollCount;
    /**
     * Running total of rows received since the last reset. It counts every element of each page,
     * including rows skipped as duplicates.
     */
    public int loadedCount;

    /**
     * Attached by the load tasks only when more rows are expected. It starts NextPageLoadTask when
     * the user reaches the end of the list.
     */
    public class ScrollLoadListener implements AbsListView.OnScrollListener {

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            // Load the next page once the list is scrolled to its end and
            // new items have arrived since the previous request.
            if (loadedCount != 0 && loadedCount > lastScrollCount) {
                // True when the last item is on screen. For example, with 12 items and 5 visible,
                // it fires when firstVisibleItem is 7.
                if (firstVisibleItem == (totalItemCount - visibleItemCount)) {
                    // Recorded before the task starts, so more scroll events during the request
                    // fail the loadedCount > lastScrollCount check until the next page raises
                    // loadedCount.
                    lastScrollCount = loadedCount;
                    // Runs asynchronously. The rows are appended in
                    // NextPageLoadTask.onPostExecute.
                    new NextPageLoadTask().execute(new String[0]);
                }
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }
    }

    /**
     * Asks the user to confirm a status change for one row. pass_i picks the message: 0 is used
     * for deactivation, 2 for renewal, and any other value, which the adapter passes as 10, for
     * activation. Confirming starts PostStatusTask with the id, row position and server action
     * name.
     */
    public void showConfirmDialog(Context context, String pass_id, int pass_position, int pass_i, String pass_action) {
        String status = "";
        final Dialog dialog;
        // A fullscreen translucent theme, stretched to the full window below, so the layout
        // supplies its own backdrop.
        dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.setContentView(R.layout.nodate_dia);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Despite their names, the first button confirms and the second only dismisses. Their
        // labels are set just below.
        Button coose_date = (Button) dialog.findViewById(R.id.btnSet);
        Button ok = (Button) dialog.findViewById(R.id.btnok);
        AppCompatTextView head_txt = (AppCompatTextView) dialog.findViewById(R.id.head_txt);
        AppCompatTextView editText1 = (AppCompatTextView) dialog.findViewById(R.id.editText1);
        coose_date.setText("ஆம்");
        ok.setText("இல்லை");
        // The header is hidden, so only the message text in editText1 explains the choice.
        head_txt.setVisibility(View.GONE);

        if (pass_i == 0) {
            status = "இந்த பதிவு சேவையை நிறுத்த வேண்டுமா?\n\n"
                    + "பதிவை நிறுத்திய பின், இந்த பதிவானது பயனாளர்களுக்கு காண்பிக்கப்படாது.";
        } else if (pass_i == 2) {
            status = "இந்த பதிவு சேவையை புதுப்பிக்க வேண்டுமா?";
        } else {

            status = "இந்த பதிவை பயனாளர்களுக்கு காண்பிக்க வேண்டுமா?";
        }

        editText1.setText(status);

        // Both buttons use the app accent colour from AndroidUtils.
        coose_date.setBackgroundColor(AndroidUtils.getAccentColor());
        ok.setBackgroundColor(AndroidUtils.getAccentColor());

        // Final copies so the anonymous click listener can capture them.
        final String finalPass_id = pass_id;
        final int finalPass_position = pass_position;
        final String finalPass_action = pass_action;
        coose_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every argument is passed as a String because PostStatusTask reads the array as
                // String[] and parses the position back with Integer.parseInt. The dialog is
                // dismissed right away, and the task's own progress dialog covers the wait.
                new PostStatusTask().execute(new String[]{"" + finalPass_id, "" + finalPass_position, "" + finalPass_action});
                dialog.dismiss();
            }
        });
        // The second button only closes the dialog. No request is sent.
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Binds the activity's items to row views. It uses the outer activity's inflater, preferences,
     * getUserType and showConfirmDialog, so it only works as an inner class of this activity.
     */
    public class PostAdapter extends BaseAdapter {
        public Context context;
        public ArrayList<HashMap<String, Object>> items;

        public PostAdapter(Context context, ArrayList<HashMap<String, Object>> items) {
            this.context = context;
            // Keeps the list object passed in. The activity passes its own items, so changes made
            // by the loaders show up here.
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id. Ids are therefore not stable across reloads and say
            // nothing about the post id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Falls back to inflating from the adapter's context if the activity field was never
            // set.
            if (inflater == null)
                inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            View single = convertView;
            // Recycled rows keep their old visibility and listeners. This is why every branch
            // below sets visibility explicitly and every listener is attached again on each call.
            if (single == null) {
                single = inflater.inflate(R.layout.rental_item1, null);
            }

            final TextView rent = single.findViewById(R.id.rent);
            final TextView deposit = single.findViewById(R.id.deposit);
            final TextView district = single.findViewById(R.id.district);
            final TextView taluk = single.findViewById(R.id.taluk);

            final ImageView sellerImage = single.findViewById(R.id.seller_image1);
            final TextView date = single.findViewById(R.id.date_bottom);
            final TextView date1 = single.findViewById(R.id.posted_date);
            final TextView avilable_for = single.findViewById(R.id.available_for);
            final TextView bedroom = single.findViewById(R.id.bedroom);
            final TextView bedrooms = single.findViewById(R.id.bedrooms);
            final ImageView share = single.findViewById(R.id.share_desh);
            LinearLayout ly_ovnerPlace = single.findViewById(R.id.yaruku);
            LinearLayout view = single.findViewById(R.id.facing_lay);
            final TextView id_no = single.findViewById(R.id.id_no);
            final TextView facing = single.findViewById(R.id.facing);
            LinearLayout idamLayout = single.findViewById(R.id.idam_lay);
            TextView postedByValue = single.findViewById(R.id.idam_txt);
            TextView pPostFor = single.findViewById(R.id.rent_type);
            LinearLayout pathivuLy = single.findViewById(R.id.pathivu_lay);
            TextView pathivuTV = single.findViewById(R.id.pathivu_for);
            ImageView p_active = single.findViewById(R.id.active_desh);

            // Reads the tag when clicked, not when bound. The tag is set further down from
            // post_status, so the dialog matches the row's current status. "active" asks to
            // deactivate, and anything else asks to activate.
            p_active.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (AndroidUtils.isNetworkConnected(context)) {
                        if (p_active.getTag().toString().equals("active")) {
                            // position is captured from getView, so the dialog and the task work
                            // on this row's index in items.
                            showConfirmDialog(context, items.get(position).get("id").toString(), position, 0, "InActivePost");
                        } else {
                            showConfirmDialog(context, items.get(position).get("id").toString(), position, 10, "ActivePost");
                        }
                    } else {
                        AndroidUtils.showToast(context, "இணைய சேவையை சரிபார்க்கவும்...");
                    }
                }
            });

            // An empty place hides the place row, so no blank label is shown.
            if (items.get(position).get("place").toString() != null) {
                if (items.get(position).get("place").toString().length() == 0) {
                    idamLayout.setVisibility(View.GONE);
                } else {
                    idamLayout.setVisibility(View.VISIBLE);
                    postedByValue.setText("" + items.get(position).get("place").toString());
                }
            } else {
                idamLayout.setVisibility(View.GONE);
            }

            // Rental users get the rent label and no "posted by" row. Sale users get the price
            // label, the "posted by" value, and the owner-place row hidden.
            if (getUserType() == 1) {
                pPostFor.setText("வாடகை");
                pathivuLy.setVisibility(View.GONE);
            } else {
                pPostFor.setText("விலை");
                ly_ovnerPlace.setVisibility(View.GONE);
                pathivuLy.setVisibility(View.VISIBLE);
                pathivuTV.setText("" + items.get(position).get("posted_by").toString());
            }

            // The facing row is hidden for type 3 here and for type 4 just below, so it only shows
            // for the other types.
            if (items.get(position).get("type_id").toString().equals("3")) {
                view.setVisibility(View.GONE);
                facing.setText("");
            } else {
                view.setVisibility(View.VISIBLE);
                facing.setText("" + items.get(position).get("facing").toString());
            }

            if (items.get(position).get("type_id").toString().equals("4")) {
                view.setVisibility(View.GONE);
                facing.setText("");
            }

            // The tag stores the raw post_status so the toggle's click handler knows which action
            // to offer.
            p_active.setTag("" + items.get(position).get("post_status").toString());
            id_no.setText("" + items.get(position).get("id").toString());
            // active shows the on icon, the toggle and share. inactive shows the off icon and the
            // toggle but hides share. pending and expired hide both the toggle and share.
            if (items.get(position).get("post_status").toString().equals("active")) {
                p_active.setImageResource(R.drawable.on_1);
                p_active.setVisibility(View.VISIBLE);
                share.setVisibility(View.VISIBLE);
            } else if (items.get(position).get("post_status").toString().equals("inactive")) {
                p_active.setImageResource(R.drawable.on_2);
                p_active.setVisibility(View.VISIBLE);
                share.setVisibility(View.GONE);
            } else if (items.get(position).get("post_status").toString().equals("pending")
                    || items.get(position).get("post_status").toString().equals("expired")) {
                p_active.setImageResource(R.drawable.on_2);
                p_active.setVisibility(View.GONE);
                share.setVisibility(View.GONE);
            }

            // Builds share text by type_id. Types 1 and 4, and any other type not matched, include
            // the bedrooms label. Types 2 and 3 leave it out. The download link and the rent or
            // price prefix depend on getUserType.
            share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String link = "";
                    String get_sale_rent = "Price - ";
                    String rentSale = "விற்பனை";
                    // Type 1 users get the rent wording and link. Everyone else gets the sale
                    // wording and link.
                    if (getUserType() == 1) {
                        link = "https://bit.ly/398Ozxv";
                        get_sale_rent = "Rent - ";
                        rentSale = "வாடகை";
                    } else {
                        link = "https://bit.ly/2vGryUX";
                        get_sale_rent = "Price - ";
                        rentSale = "விற்பனை";
                    }

                    String AppLink = "";
                    // A common header placed before the type-specific body.
                    AppLink = "Acme Homes செயலி வழியாக பகிரப்பட்ட " + rentSale + " தகவல். ஆன்ட்ராயிடு மொபைலில் தரவிறக்கம் செய்ய :  " + link + "\n\n";

                    String sherUrl = "";

                    // Each branch builds the same field order: the type label, then the bedrooms
                    // label where it applies, price or rent, deposit, district, city, place, a
                    // detail URL with the post id, and a closing line with the download link.
                    if (items.get(position).get("type_id").toString().equals("1")) {

                        sherUrl = AppLink + "" + "வீடு / அடுக்குமாடி"
                                + "\n"
                                + "\n"
                                + "Bedroom -  " + items.get(position).get("bedrooms").toString()
                                + "\n"
                                + get_sale_rent + items.get(position).get("rent").toString()
                                + "\n"
                                + "Deposit -  " + items.get(position).get("deposit").toString()
                                + "\n"
                                + "District  -  " + items.get(position).get("district").toString()
                                + "\n"
                                + "City  -  " + items.get(position).get("taluk").toString()
                                + "\n"
                                + "Place  -  " + items.get(position).get("place").toString()
                                + "\n"
                                + "மேலும் விவரங்களுக்கு : https://www.homes.example/rental/api/deeplinking_sale.php?id=" + items.get(position).get("id").toString()
                                + "\n\n\n"
                                + "மேலும் இதுபோன்ற பல தகவல்களை இலவசமாக பெற Acme Homes செயலியை இலவசமாக  உங்கள் ஆன்ட்ராயிடு மொபைலில் தரவிறக்கம் செய்ய : " + link;
                    } else if (items.get(position).get("type_id").toString().equals("2")) {
                        sherUrl = AppLink + "" + "கடை / அலுவலகம்"
                                + "\n"
                                + "\n"
                                + get_sale_rent + items.get(position).get("rent").toString()
                                + "\n"
                                + "Deposit -  " + items.get(position).get("deposit").toString()
                                + "\n"
                                + "District  -  " + items.get(position).get("district").toString()
                                + "\n"
                                + "City  -  " + items.get(position).get("taluk").toString()
                                + "\n"
                                + "Place  -  " + items.get(position).get("place").toString()
                                + "\n"
                                + "மேலும் விவரங்களுக்கு : https://www.homes.example/rental/api/deeplinking_sale.php?id=" + items.get(position).get("id").toString()
                                + "\n\n\n"
                                + "மேலும் இதுபோன்ற பல தகவல்களை இலவசமாக பெற Acme Homes செயலியை இலவசமாக  உங்கள் ஆன்ட்ராயிடு மொபைலில் தரவிறக்கம் செய்ய : " + link;

                    } else if (items.get(position).get("type_id").toString().equals("3")) {
                        sherUrl = AppLink + "" + "மனை / காலியிடம்"
                                + "\n"
                                + "\n"
                                + get_sale_rent + items.get(position).get("rent").toString()
                                + "\n"
                                + "Deposit -  " + items.get(position).get("deposit").toString()
                                + "\n"
                                + "District  -  " + items.get(position).get("district").toString()
                                + "\n"
                                + "City  -  " + items.get(position).get("taluk").toString()
                                + "\n"
                                + "Place  -  " + items.get(position).get("place").toString()
                                + "\n"
                                + "மேலும் விவரங்களுக்கு : https://www.homes.example/rental/api/deeplinking_sale.php?id=" + items.get(position).get("id").toString()
                                + "\n\n\n"
                                + "மேலும் இதுபோன்ற பல தகவல்களை இலவசமாக பெற Acme Homes செயலியை இலவசமாக  உங்கள் ஆன்ட்ராயிடு மொபைலில் தரவிறக்கம் செய்ய : " + link;
                    } else {
                        sherUrl = AppLink + "" + "பேயிங் கெஸ்ட்"
                                + "\n"
                                + "\n"
                                + "Bedroom -  " + items.get(position).get("bedrooms").toString()
                                + "\n"
                                + get_sale_rent + items.get(position).get("rent").toString()
                                + "\n"
                                + "Deposit -  " + items.get(position).get("deposit").toString()
                                + "\n"
                                + "District  -  " + items.get(position).get("district").toString()
                                + "\n"
                                + "City  -  " + items.get(position).get("taluk").toString()
                                + "\n"
                                + "Place  -  " + items.get(position).get("place").toString()
                                + "\n"
                                + "மேலும் விவரங்களுக்கு : https://www.homes.example/rental/api/deeplinking_sale.php?id=" + items.get(position).get("id").toString()
                                + "\n\n\n"
                                + "மேலும் இதுபோன்ற பல தகவல்களை இலவசமாக பெற Acme Homes செயலியை இலவசமாக  உங்கள் ஆன்ட்ராயிடு மொபைலில் தரவிறக்கம் செய்ய : " + link;
                    }
                    // Passes the text to showShareDialog, then shows the static shareDialog that
                    // AndroidUtils holds.
                    AndroidUtils.showShareDialog(context, sherUrl + "");
                    AndroidUtils.shareDialog.show();
                }
            });
            // The status panel is always visible and shows post_status in upper case, so every row
            // states its status.
            LinearLayout expired = single.findViewById(R.id.expired_lay);
            expired.setVisibility(View.VISIBLE);
            TextView expired_txt = single.findViewById(R.id.expired);
            expired_txt.setVisibility(View.VISIBLE);
            expired_txt.setText(items.get(position).get("post_status").toString().toUpperCase() + "");

            TextView renival_post = single.findViewById(R.id.renival);
            // The renew action is offered only for expired posts.
            if (items.get(position).get("post_status").toString().equals("expired")) {
                renival_post.setVisibility(View.VISIBLE);
            } else {
                renival_post.setVisibility(View.GONE);
            }
            renival_post.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (AndroidUtils.isNetworkConnected(context)) {
                        // pass_i 2 picks the renewal message. PostStatusTask sends RenewalPost,
                        // and a success marks the row active.
                        showConfirmDialog(context, items.get(position).get("id").toString(), position, 2, "RenewalPost");
                    } else {
                        AndroidUtils.showToast(context, "இணைய சேவையை சரிபார்க்கவும்...");
                    }
                }
            });

            // The owner-place row shows only for rental users on types other than 3.
            if (items.get(position).get("type_id").toString().equals("3")) {
                ly_ovnerPlace.setVisibility(View.GONE);
            } else {
                if (getUserType() == 1) {
                    ly_ovnerPlace.setVisibility(View.VISIBLE);
                } else {
                    ly_ovnerPlace.setVisibility(View.GONE);
                }
            }

            // Maps type_id to the category label. An unknown type clears the label, so a recycled
            // row does not show the previous row's type.
            if (items.get(position).get("type_id").toString().equals("1")) {
                bedroom.setText("வீடு / அடுக்குமாடி குடியிருப்பு");
            } else if (items.get(position).get("type_id").toString().equals("2")) {
                bedroom.setText("கடை / அலுவலகம்");
            } else if (items.get(position).get("type_id").toString().equals("3")) {
                bedroom.setText("மனை / காலியிடம்");
            } else if (items.get(position).get("type_id").toString().equals("4")) {
                bedroom.setText("பேயிங் கெஸ்ட்");
            } else {
                bedroom.setText("");
            }

            // The bedrooms label is empty for types other than 1 and 4, so that view is hidden for
            // them.
            if (items.get(position).get("bedrooms").toString().length() != 0) {
                bedrooms.setText("" + items.get(position).get("bedrooms").toString());
                bedrooms.setVisibility(View.VISIBLE);
            } else {
                bedrooms.setVisibility(View.GONE);
            }
            rent.setText("" + items.get(position).get("rent").toString());
            deposit.setText("" + items.get(position).get("deposit").toString());
            district.setText("" + items.get(position).get("district").toString());
            taluk.setText("" + items.get(position).get("taluk").toString());
            // Every dash in the created date becomes a slash before display.
            date1.setText("" + items.get(position).get("cdate").toString().replaceAll("-", "/"));
            avilable_for.setText("" + items.get(position).get("available_for").toString());

            // images is a comma-separated list, and only the first entry is used as the thumbnail.
            // An empty string splits to one empty entry, which fails the length check below and
            // shows the placeholder.
            String[] images = (items.get(position).get("images").toString()).split(",");

            // An entry of five characters or fewer is treated as no image. Glide loads longer
            // entries and uses the same placeholder while loading and on error.
            if (images[0].length() > 5) {
                Glide.with(context).load(images[0]).placeholder(R.drawable.rental_empty).error(R.drawable.rental_empty).into(sellerImage);

            } else {
                sellerImage.setImageResource(R.drawable.rental_empty);
            }

            ImageView edit = single.findViewById(R.id.edit);
            edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // editPostId is set before the permission check. fetchEditData, called now or
                    // later from onRequestPermissionsResult, then loads the row that was tapped.
                    editPostId = items.get(position).get("id").toString();
                    preferences.putStringPref(Post_Activity.this, "owner_radio", "" + items.get(position).get("posted_by").toString());
                    //load data

                    if (Build.VERSION.SDK_INT >= 23) {
                        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {
                            Dialog dialog = new Dialog(Post_Activity.this, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
                            dialog.setContentView(R.layout.permission_dialog_layout);


                            TextView ok = (TextView) dialog.findViewById(R.id.permission_ok);
                            TextView pmsn_txt = (TextView) dialog.findViewById(R.id.txt);
                            TextView pmsn_title = (TextView) dialog.findViewById(R.id.txtfd);
                            pmsn_title.setBackgroundColor(AndroidUtils.getAccentColor());
                            int status = preferences.getIntPref(Post_Activity.this, "permission");
                            String txt = "";
                            // A stored state of 2 means the prompt can no longer appear, so the
                            // text points the user to settings instead.
                            if (status == 2) {
                                txt = "புகைப்படத்தை பதிவேற்ற settings பகுதியில் உள்ள storage permission -யை allow செய்ய வேண்டும்";
                            } else {
                                txt = "புகைப்படத்தை பதிவேற்ற பின்வரும் அனுமதிகளை (Permission) அனுமதிக்கவும்";
                            }
                            pmsn_txt.setText(txt);
                            ok.setOnClickListener(new StoragePermissionClick(Post_Activity.this, dialog));
                            dialog.show();
                        } else {
                            fetchEditData();
                        }
                    } else {
                        fetchEditData();
                    }

                }
            });

            // The date link and the whole row (below) do the same thing: they store this row's
            // summary fields and id in preferences, then open Preview_activity, which reads them.
            // They need the network, otherwise they show a toast.
            date.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AndroidUtils.isNetworkConnected(Post_Activity.this)) {
                        preferences.putStringPref(context, "rentt_types", "" + items.get(position).get("type_id").toString());
                        preferences.putStringPref(context, "imageurl", "" + items.get(position).get("images").toString());

                        preferences.putStringPref(context, "bedrooms_sp", "" + items.get(position).get("bedrooms").toString());
                        preferences.putStringPref(context, "rent_sp", "" + items.get(position).get("rent").toString());
                        preferences.putStringPref(context, "place_sp", "" + items.get(position).get("place").toString());
                        preferences.putStringPref(context, "deposit_sp", "" + items.get(position).get("deposit").toString());
                        preferences.putStringPref(context, "district_sp", "" + items.get(position).get("district").toString());
                        preferences.putStringPref(context, "taluk_sp", "" + items.get(position).get("taluk").toString());

                        preferences.putStringPref(Post_Activity.this, "item_type_id", "" + items.get(position).get("id").toString());
                        Intent in = new Intent(Post_Activity.this, Preview_activity.class);
                        startActivity(in);
                    } else {
                        AndroidUtils.showToast(context, "இணைய சேவையை சரிபார்க்கவும்...");
                    }

                }
            });

            // Tapping anywhere on the row opens the same preview as the date link.
            single.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AndroidUtils.isNetworkConnected(Post_Activity.this)) {
                        preferences.putStringPref(context, "rentt_types", "" + items.get(position).get("type_id").toString());
                        preferences.putStringPref(context, "imageurl", "" + items.get(position).get("images").toString());

                        preferences.putStringPref(context, "bedrooms_sp", "" + items.get(position).get("bedrooms").toString());
                        preferences.putStringPref(context, "rent_sp", "" + items.get(position).get("rent").toString());
                        preferences.putStringPref(context, "place_sp", "" + items.get(position).get("place").toString());
                        preferences.putStringPref(context, "deposit_sp", "" + items.get(position).get("deposit").toString());
                        preferences.putStringPref(context, "district_sp", "" + items.get(position).get("district").toString());
                        preferences.putStringPref(context, "taluk_sp", "" + items.get(position).get("taluk").toString());

                        preferences.putStringPref(Post_Activity.this, "item_type_id", "" + items.get(position).get("id").toString());
                        Intent in = new Intent(Post_Activity.this, Preview_activity.class);
                        startActivity(in);
                    } else {
                        AndroidUtils.showToast(context, "இணைய சேவையை சரிபார்க்கவும்...");
                    }
                }
            });

            // The thumbnail opens the image slider at index 0, with the full comma-separated list
            // stored under imageurl. It only does so when a real first image exists, using the
            // same more-than-five-characters rule as the thumbnail.
            sellerImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AndroidUtils.isNetworkConnected(context)) {

                        if (String.valueOf(items.get(position).get("images").toString()).split(",")[0].length() > 5) {
                            preferences.putStringPref(context, "imageurl", "" + items.get(position).get("images").toString());
                            preferences.putIntPref(context, "image_poss_val", 0);
                            Intent intent = new Intent(context, Activity_slider.class);
                            startActivity(intent);

                        }

                    } else {
                        AndroidUtils.showToast(context, "இணையதள சேவையை சரிபார்க்கவும் ");
                    }
                }
            });
            // The returned view is either a recycled or a new row, fully rebound above.
            return single;
        }
    }

    /**
     * Loads page zero. doInBackground builds and posts the request, and onPostExecute replaces
     * items with the answer and decides whether paging continues. It is a raw AsyncTask, so the
     * result arrives as Object and is cast back to String.
     */
    public class FirstPageLoadTask extends AsyncTask {

        public FirstPageLoadTask() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Object doInBackground(Object[] args) {
            // Snapshot taken on the worker thread. Normally pageIndex is 0 here, because
            // reloadList and onRefresh reset it before executing.
            int pass_pageIndex = pageIndex;

            DistrictService sh = new DistrictService();
            String jsonStr = null;

            String url = "https://www.acme.example/rental/api/data.php";
            System.out.println("filter_val - action : GetListView");
            System.out.println("filter_val - last_id : " + pass_pageIndex);
            System.out.println("filter_val - type : " + preferences.getStringPref(Post_Activity.this, "rentt_types"));

            JSONObject json_values = new JSONObject();
            try {
                // A missing user id is sent as "0" rather than as an empty string.
                json_values.put("user_id", preferences.getStringPref(Post_Activity.this, "rental_reg_user_id").length() == 0 ? "0" : "" + preferences.getStringPref(Post_Activity.this, "rental_reg_user_id"));
                json_values.put("last_id", "" + pass_pageIndex);
                json_values.put("action", "GetListView");
                // Asks for rent or sale posts to match getUserType, so the list matches the button
                // label.
                json_values.put("get_rent_sale", "" + (getUserType() == 1 ? "rent" : "sale"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Blocking network call on the worker thread.
            jsonStr = sh.post(url, json_values);

            System.out.println(preferences.getStringPref(Post_Activity.this, "rental_reg_user_id") + "response : " + jsonStr);
            Log.i("EVENT", "response : " + jsonStr);

            // Concatenation turns a null answer into the text "null". That text fails parsing in
            // onPostExecute, so the catch block leaves items as reloadList left them.
            return "" + jsonStr;
        }

        @Override
        public void onPostExecute(Object s) {
            String response = (String) s;
            super.onPostExecute(response);
            System.out.println(loadedPages + "Update===" + response);

            JSONArray jsonarray = null;
            try {

                // A parse failure jumps to the catch, skipping items.clear and the row building.
                jsonarray = new JSONArray(response);

                // Cleared only after a successful parse, so rows from a slower earlier first-page
                // load are replaced, not added to.
                items.clear();
                if (jsonarray.length() > 0) {
                    JSONObject jsonobject = jsonarray.getJSONObject(0);
                    // Quotes are removed before matching. For example, [{"status":"No Data"}]
                    // becomes [{status:No Data}], which contains the marker the check looks for.
                    response = response.replaceAll("\"", "");
                    if (response.contains("status:No Data")) {
                        // No posts: paging stops and the empty state below is shown.
                        loadedPages = 0;
                        endReached = 1;

                    } else {
                        endReached = 0;
                        // Grows by the whole page length, even for rows skipped as duplicates, so
                        // ScrollLoadListener sees progress after any non-empty page.
                        loadedCount += jsonarray.length();

                        for (int i = 0; i < jsonarray.length(); i++) {
                            jsonobject = jsonarray.getJSONObject(i);


                            // A row is skipped only when its id equals the last row already in
                            // items, so only back-to-back duplicates are dropped.
                            if (items.size() != 0) {
                                if (!items.get(items.size() - 1).get("id").toString().equals("" + (jsonobject.getString("id")))) {
                                    HashMap<String, Object> map = new HashMap<>();
                                    map.put("id", jsonobject.getString("id"));
                                    map.put("type_id", jsonobject.getString("type_id"));
                                    map.put("rand", jsonobject.getString("rand"));
                                    map.put("district", jsonobject.getString("district"));
                                    map.put("taluk", jsonobject.getString("taluk"));
                                    map.put("cdate", jsonobject.getString("cdate"));
                                    map.put("rent", jsonobject.getString("rent"));
                                    map.put("deposit", jsonobject.getString("deposit"));
                                    map.put("address1", jsonobject.getString("address1"));
                                    map.put("address2", jsonobject.getString("address2"));
                                    map.put("images", jsonobject.getString("images"));
                                    map.put("available_for", jsonobject.getString("available_for"));
                                    map.put("facing", jsonobject.getString("facing"));
                                    map.put("bedroom", jsonobject.getString("bedroom"));
                                    map.put("post_status", jsonobject.getString("post_status"));
                                    map.put("hall", jsonobject.getString("hall"));
                                    map.put("kitchen", jsonobject.getString("kitchen"));
                                    map.put("place", jsonobject.getString("place"));
                                    map.put("posted_by", jsonobject.getString("posted_by"));
                                    // Builds the bedrooms label for types 1 and 4. For example,
                                    // bedroom 2, hall 1 and kitchen 1 give "2BHK". Hall 0 and
                                    // kitchen 1 give "2BK". Hall 1 and kitchen 0 give "2BH".
                                    // Neither gives "2B". Other types get an empty label, and
                                    // getView then hides that view.
                                    if (jsonobject.getString("type_id").equals("1") || jsonobject.getString("type_id").equals("4")) {
                                        String hall1 = "";
                                        String kitchen1 = "";

                                        if (jsonobject.getString("hall").equals("1")) {
                                            hall1 = "H";
                                        }
                                        if (jsonobject.getString("kitchen").equals("1")) {
                                            if (hall1.length() == 0) {
                                                kitchen1 = "K";
                                            } else {
                                                kitchen1 = hall1 + "K";
                                            }
                                        } else {
                                            kitchen1 = hall1;
                                        }

                                        map.put("bedrooms", jsonobject.getString("bedroom") + "B" + kitchen1);
                                    } else {
                                        map.put("bedrooms", "");
                                    }

                                    items.add(map);
                                }
                            } else {
                                // The first row has nothing to compare against, so it is mapped
                                // the same way without the duplicate check.
                                HashMap<String, Object> map = new HashMap<>();
                                map.put("id", jsonobject.getString("id"));
                                map.put("type_id", jsonobject.getString("type_id"));
                                map.put("rand", jsonobject.getString("rand"));
                                map.put("district", jsonobject.getString("district"));
                                map.put("taluk", jsonobject.getString("taluk"));
                                map.put("cdate", jsonobject.getString("cdate"));
                                map.put("rent", jsonobject.getString("rent"));
                                map.put("deposit", jsonobject.getString("deposit"));
                                map.put("address1", jsonobject.getString("address1"));
                                map.put("address2", jsonobject.getString("address2"));
                                map.put("images", jsonobject.getString("images"));
                                map.put("available_for", jsonobject.getString("available_for"));
                                map.put("facing", jsonobject.getString("facing"));
                                map.put("bedroom", jsonobject.getString("bedroom"));
                                map.put("post_status", jsonobject.getString("post_status"));
                                map.put("hall", jsonobject.getString("hall"));
                                map.put("kitchen", jsonobject.getString("kitchen"));
                                map.put("place", jsonobject.getString("place"));
                                map.put("posted_by", jsonobject.getString("posted_by"));
                                if (jsonobject.getString("type_id").equals("1") || jsonobject.getString("type_id").equals("4")) {
                                    String hall1 = "";
                                    String kitchen1 = "";

                                    if (jsonobject.getString("hall").equals("1")) {
                                        hall1 = "H";
                                    }
                                    if (jsonobject.getString("kitchen").equals("1")) {
                                        if (hall1.length() == 0) {
                                            kitchen1 = "K";
                                        } else {
                                            kitchen1 = hall1 + "K";
                                        }
                                    } else {
                                        kitchen1 = hall1;
                                    }

                                    map.put("bedrooms", jsonobject.getString("bedroom") + "B" + kitchen1);
                                } else {
                                    map.put("bedrooms", "");
                                }

                                items.add(map);
                            }

                        }
                    }
                }

            } catch (JSONException e) {
                System.out.println("EXJSONException===" + e);
            }


            // Runs even after a parse failure, so the spinner always stops and the footer never
            // stays attached from an earlier load.
            listView.removeFooterView(footerView);
            swipeRefresh.setRefreshing(false);

            // While not at the end, pageIndex moves on so the next request asks for the following
            // page. The footer and scroll listener are attached only when more than four rows came
            // back. With four or fewer, no further page is requested.
            if (endReached == 0) {
                pageIndex++;
                if (items.size() > 4) {
                    adapter.notifyDataSetChanged();
                    listView.addFooterView(footerView);

                    //Set the scroll listener
                    listView.setOnScrollListener(new ScrollLoadListener());
                } else {
                    adapter.notifyDataSetChanged();
                }

            }

            // An empty list shows the empty layout. With a network, it shows an invitation to
            // post. Without one, it shows a connection message. The list itself is hidden.
            if (items.size() == 0) {
                //is empty list
                emptyLayout.setVisibility(View.VISIBLE);
                if (AndroidUtils.isNetworkConnected(Post_Activity.this)) {
                    emptyImage.setImageResource(R.drawable.search_empty_state);
                    emptyText.setText(getUserType() == 1 ? "உங்கள் வாடகை விவரங்கள் ஏதும் இல்லை\nகீழே உள்ள Button - ஐ கிளிக் செய்து உங்களுடைய வாடகை விவரங்களை சேர்த்துக்கொள்ளவும்" : "உங்கள் விற்பனை விவரங்கள் ஏதும் இல்லை\nகீழே உள்ள Button - ஐ கிளிக் செய்து உங்களுடைய விற்பனை விவரங்களை சேர்த்துக்கொள்ளவும்");
                } else {
                    emptyImage.setImageResource(R.drawable.no_data_icon);
                    emptyText.setText("இணைய சேவையை சரிபார்க்கவும்...");

                }
                listView.setVisibility(View.GONE);
            } else {
                //is not empty list
                emptyLayout.setVisibility(View.GONE);
                // Counts only loads that ended with rows.
                loadedPages++;
                listView.setVisibility(View.VISIBLE);
            }

            // The post button appears after the first answer, whether the list is empty or not.
            buttonCard.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Loads the next page with the same request, using the current pageIndex as last_id. Unlike
     * the first-page task, it appends to items without clearing them.
     */
    public class NextPageLoadTask extends AsyncTask {


        public NextPageLoadTask() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Object doInBackground(Object[] args) {

            // pageIndex was moved on by the previous onPostExecute, so this asks for the page
            // after the ones already shown.
            int pass_pageIndex = pageIndex;
            DistrictService sh = new DistrictService();
            String jsonStr = null;

            String url = "https://www.acme.example/rental/api/data.php";
            System.out.println("filter_val - action : GetListView");
            System.out.println("filter_val - last_id : " + pass_pageIndex);
            System.out.println("filter_val - type : " + preferences.getStringPref(Post_Activity.this, "rentt_types"));
            JSONObject json_values = new JSONObject();
            try {
                json_values.put("user_id", preferences.getStringPref(Post_Activity.this, "rental_reg_user_id").length() == 0 ? "0" : "" + preferences.getStringPref(Post_Activity.this, "rental_reg_user_id"));
                json_values.put("last_id", "" + pass_pageIndex);
                json_values.put("action", "GetListView");
                json_values.put("get_rent_sale", "" + (getUserType() == 1 ? "rent" : "sale"));

            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsonStr = sh.post(url, json_values);

            // A null answer becomes "null", and parsing then fails without changing items.
            return "" + jsonStr;
        }

        @Override
        public void onPostExecute(Object s) {
            String response = (String) s;
            super.onPostExecute(response);
            System.out.println(loadedPages + "Update===" + response);

            JSONArray jsonarray = null;
            try {
                // items is not cleared, so new rows are appended after the existing ones.
                jsonarray = new JSONArray(response);
                if (jsonarray.length() > 0) {
                    JSONObject jsonobject = jsonarray.getJSONObject(0);

                    response = response.replaceAll("\"", "");
                    // The end marker stops paging. The rows already shown stay.
                    if (response.contains("status:No Data")) {
                        loadedPages = 0;
                        endReached = 1;

                    } else {
                        endReached = 0;
                        loadedCount += jsonarray.length();

                        for (int i = 0; i < jsonarray.length(); i++) {
                            jsonobject = jsonarray.getJSONObject(i);


                            if (items.size() != 0) {
                                // Compares with the last row already shown, so a row repeated
                                // across the page boundary is dropped as well.
                                if (!items.get(items.size() - 1).get("id").toString().equals("" + (jsonobject.getString("id")))) {
                                    HashMap<String, Object> map = new HashMap<>();
                                    map.put("id", jsonobject.getString("id"));
                                    map.put("type_id", jsonobject.getString("type_id"));
                                    map.put("rand", jsonobject.getString("rand"));
                                    map.put("district", jsonobject.getString("district"));
                                    map.put("taluk", jsonobject.getString("taluk"));
                                    map.put("cdate", jsonobject.getString("cdate"));
                                    map.put("rent", jsonobject.getString("rent"));
                                    map.put("deposit", jsonobject.getString("deposit"));
                                    map.put("address1", jsonobject.getString("address1"));
                                    map.put("address2", jsonobject.getString("address2"));
                                    map.put("images", jsonobject.getString("images"));
                                    map.put("available_for", jsonobject.getString("available_for"));
                                    map.put("facing", jsonobject.getString("facing"));
                                    map.put("bedroom", jsonobject.getString("bedroom"));
                                    map.put("post_status", jsonobject.getString("post_status"));
                                    map.put("hall", jsonobject.getString("hall"));
                                    map.put("kitchen", jsonobject.getString("kitchen"));
                                    map.put("place", jsonobject.getString("place"));
                                    map.put("posted_by", jsonobject.getString("posted_by"));
                                    if (jsonobject.getString("type_id").equals("1") || jsonobject.getString("type_id").equals("4")) {
                                        String hall1 = "";
                                        String kitchen1 = "";

                                        if (jsonobject.getString("hall").equals("1")) {
                                            hall1 = "H";
                                        }
                                        if (jsonobject.getString("kitchen").equals("1")) {
                                            if (hall1.length() == 0) {
                                                kitchen1 = "K";
                                            } else {
                                                kitchen1 = hall1 + "K";
                                            }
                                        } else {
                                            kitchen1 = hall1;
                                        }

                                        map.put("bedrooms", jsonobject.getString("bedroom") + "B" + kitchen1);
                                    } else {
                                        map.put("bedrooms", "");
                                    }

                                    items.add(map);
                                }
                            } else {
                                HashMap<String, Object> map = new HashMap<>();
                                map.put("id", jsonobject.getString("id"));
                                map.put("type_id", jsonobject.getString("type_id"));
                                map.put("rand", jsonobject.getString("rand"));
                                map.put("district", jsonobject.getString("district"));
                                map.put("taluk", jsonobject.getString("taluk"));
                                map.put("cdate", jsonobject.getString("cdate"));
                                map.put("rent", jsonobject.getString("rent"));
                                map.put("deposit", jsonobject.getString("deposit"));
                                map.put("address1", jsonobject.getString("address1"));
                                map.put("address2", jsonobject.getString("address2"));
                                map.put("images", jsonobject.getString("images"));
                                map.put("available_for", jsonobject.getString("available_for"));
                                map.put("facing", jsonobject.getString("facing"));
                                map.put("bedroom", jsonobject.getString("bedroom"));
                                map.put("post_status", jsonobject.getString("post_status"));
                                map.put("hall", jsonobject.getString("hall"));
                                map.put("kitchen", jsonobject.getString("kitchen"));
                                map.put("place", jsonobject.getString("place"));
                                map.put("posted_by", jsonobject.getString("posted_by"));
                                if (jsonobject.getString("type_id").equals("1") || jsonobject.getString("type_id").equals("4")) {
                                    String hall1 = "";
                                    String kitchen1 = "";

                                    if (jsonobject.getString("hall").equals("1")) {
                                        hall1 = "H";
                                    }
                                    if (jsonobject.getString("kitchen").equals("1")) {
                                        if (hall1.length() == 0) {
                                            kitchen1 = "K";
                                        } else {
                                            kitchen1 = hall1 + "K";
                                        }
                                    } else {
                                        kitchen1 = hall1;
                                    }

                                    map.put("bedrooms", jsonobject.getString("bedroom") + "B" + kitchen1);
                                } else {
                                    map.put("bedrooms", "");
                                }

                                items.add(map);
                            }

                        }
                    }
                }

            } catch (JSONException e) {
                System.out.println("EXJSONException===" + e);
            }


            // The footer is always removed first and added back only when another page is
            // expected.
            listView.removeFooterView(footerView);
            swipeRefresh.setRefreshing(false);

            if (endReached == 0) {
                pageIndex++;
                // pageIndex moves on and the list is redrawn with the appended rows.
                adapter.notifyDataSetChanged();

                // Exactly five rows count as a full page, so a fresh scroll listener and the
                // footer are attached for another request. For example, 5 rows keep paging and 3
                // rows do not add the footer again.
                if (jsonarray != null && jsonarray.length() == 5) {
                    //Set the scroll listener
                    listView.setOnScrollListener(new ScrollLoadListener());
                    listView.addFooterView(footerView);
                }
            }

            // When nothing is shown, the list is hidden. Unlike the first-page task, this does not
            // change the empty layout.
            if (items.size() == 0) {
                //is empty list

                listView.setVisibility(View.GONE);
            } else {
                //is not empty list

                loadedPages++;
                listView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Fetches the full data of the post in editPostId. On success it sets edit-mode preferences,
     * clears the static drafts, deletes cached images and opens the edit screen. On failure it
     * shows a toast.
     */
    public class EditPostLoadTask extends AsyncTask {
        public Post_Activity outer = Post_Activity.this;

        public EditPostLoadTask() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // A blocking progress dialog that onPostExecute closes through
            // AndroidUtils.progressDialog.
            AndroidUtils.createProgressDialog(Post_Activity.this,
                    "ஏற்றுகிறது. காத்திருக்கவும் ", false).show();
        }

        @Override
        public Object doInBackground(Object[] args) {
            DistrictService sh = new DistrictService();
            String jsonStr = null;

            String url = "https://www.acme.example/rental/api/data.php";

            JSONObject json_values = new JSONObject();
            try {

                json_values.put("action", "EditSingleRentView");
                // editPostId is read on the worker thread when the task runs, so it holds
                // whichever row was tapped last.
                json_values.put("id", "" + editPostId);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsonStr = sh.post(url, json_values);

            System.out.println(editPostId + "response : " + jsonStr);
            Log.i("EVENT", "response : " + jsonStr);

            // A null answer becomes "null" and fails parsing, which leaves posts empty.
            return "" + jsonStr;
        }

        @Override
        public void onPostExecute(Object s) {
            String response = (String) s;
            super.onPostExecute(response);

            JSONArray jsonarray = null;

            try {
                // Cleared before parsing so a failure here also leaves posts empty and leads to
                // the toast branch.
                posts.clear();
                jsonarray = new JSONArray(response);
                JSONObject jsonobject = jsonarray.getJSONObject(0);

                // The answer's first object carries property as a JSON array string, and furniture
                // and amenities as plain strings, all handed to parsePropertyJson.
                parsePropertyJson(jsonobject.getString("property"), jsonobject.getString("furniture"), jsonobject.getString("amenities"));
            } catch (JSONException e) {
                e.printStackTrace();
            }


            try {
                // Wrapped because the dialog may already be gone. Any exception is printed and
                // ignored, so the steps below still run.
                AndroidUtils.progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A non-empty posts list means parsePropertyJson read every field. The edit screen is
            // only opened in that case.
            if (posts.size() != 0) {
                // Both mode keys are set to the edit marker, and the type and post id are stored
                // so the edit screen loads this post.
                preferences.putStringPref(Post_Activity.this, "rentt_modes", "editt");
                preferences.putStringPref(Post_Activity.this, "rentt_modes_1", "editt");
                preferences.putStringPref(Post_Activity.this, "rentt_types", "" + postType);
                preferences.putStringPref(Post_Activity.this, "rentt_type_idd", "" + editPostId);

                // Every static draft field is reset so the edit screen starts only from the
                // fetched data.
                districtName = "";
                districtId = "";
                talukName = "";
                talukId = "";
                address = "";
                landmark = "";
                pincode = "";
                mapLink = "";
                place = "";
                sameAddressFlag = "";
                draftAmenities = "";
                draftAvailableDate = "";
                draftAvailableFrom = "";
                draftCallTime = "";
                draftCallTimeOption = "";
                draftMaintenance = "";
                draftOtherCharges = "";
                draftOwnerPlace = "";

                // Deletes the six cached upload images. On API 23 and later it does so only when
                // write permission is granted, and below 23 always. Files that do not exist are
                // skipped.
                if (Build.VERSION.SDK_INT >= 23) {
                    if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED) {
                        File path1 = new File(Environment.getExternalStorageDirectory().getPath(), "Acme/Rental/user_image_1.jpg");
                        File path2 = new File(Environment.getExternalStorageDirectory().getPath(), "Acme/Rental/user_image_2.jpg");
                        File path3 = new File(Environment.getExternalStorageDirectory().getPath(), "Acme/Rental/user_image_3.jpg");
                        File path4 = new File(Environment.getExternalStorageDirectory().getPath(), "Acme/Rental/user_image_4.jpg");

                        File path5 = new File(Environment.getExternalStorageDirectory().getPath(), "Acme/Rental/user_image_5.jpg");
                        File path6 = new File(Environment.getExternalStorageDirectory().getPath(), "Acme/Rental/user_image_6.jpg");
                        if (path1.exists()) {
                            path1.delete();
                        }
                        if (path2.exists()) {
                            path2.delete();
                        }
                        if (path3.exists()) {
                            path3.delete();
                        }
                        if (path4.exists()) {
                            path4.delete();
                        }
                        if (path5.exists()) {
                            path5.delete();
                        }
                        if (path6.exists()) {
                            path6.delete();
                        }
                    }
                } else {
                    File path1 = new File(Environment.getExternalStorageDirectory().getPath(), "Acme/Rental/user_image_1.jpg");
                    File path2 = new File(Environment.getExternalStorageDirectory().getPath(), "Acme/Rental/user_image_2.jpg");
                    File path3 = new File(Environment.getExternalStorageDirectory().getPath(), "Acme/Rental/user_image_3.jpg");
                    File path4 = new File(Environment.getExternalStorageDirectory().getPath(), "Acme/Rental/user_image_4.jpg");

                    File path5 = new File(Environment.getExternalStorageDirectory().getPath(), "Acme/Rental/user_image_5.jpg");
                    File path6 = new File(Environment.getExternalStorageDirectory().getPath(), "Acme/Rental/user_image_6.jpg");
                    if (path1.exists()) {
                        path1.delete();
                    }
                    if (path2.exists()) {
                        path2.delete();
                    }
                    if (path3.exists()) {
                        path3.delete();
                    }
                    if (path4.exists()) {
                        path4.delete();
                    }
                    if (path5.exists()) {
                        path5.delete();
                    }
                    if (path6.exists()) {
                        path6.delete();
                    }
                }

                // Opened only after the preferences and drafts above are ready.
                Intent intent = new Intent(Post_Activity.this, Main_add_rent.class);
                startActivity(intent);
            } else {
                // Posts the failure toast through PostToastTask on the UI thread.
                Post_Activity.this.runOnUiThread(new PostToastTask(this));
            }
        }
    }

    /**
     * Sends one status action (InActivePost, ActivePost or RenewalPost) for a post id. On a
     * "success" answer it replaces the row at the stored position with a copy that carries the new
     * post_status.
     */
    public class PostStatusTask extends AsyncTask {

        /**
         * Written in doInBackground and read in onPostExecute. AsyncTask runs onPostExecute after
         * doInBackground returns, so these values are set by then.
         */
        public int position = 0;
        public String action = "";

        public PostStatusTask() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            AndroidUtils.createProgressDialog(Post_Activity.this,
                    "ஏற்றுகிறது. காத்திருக்கவும் ", false).show();
        }

        @Override
        public Object doInBackground(Object[] args) {
            // The task is executed with a String[], which arrives as the varargs array itself, so
            // the cast holds. The order is id, position, action.
            String[] pass_id = (String[]) args;

            DistrictService sh = new DistrictService();


            String url = "https://www.acme.example/rental/api/data.php";
            // The position is parsed back from the string passed in showConfirmDialog. It is an
            // index into items, not a post id.
            position = Integer.parseInt(pass_id[1]);
            action = pass_id[2];
            JSONObject json_values = new JSONObject();
            try {

                json_values.put("action", "" + pass_id[2]);
                json_values.put("id", "" + pass_id[0]);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Blocking post on the worker thread. A null answer becomes "null" below and fails
            // parsing.
            String jsonStr = sh.post(url, json_values);

            Log.i("EVENT", "response : " + jsonStr);

            return "" + jsonStr;
        }

        @Override
        public void onPostExecute(Object s) {
            String response = (String) s;

            super.onPostExecute(response);

            JSONArray jsonarray = null;
            try {
                jsonarray = new JSONArray(response);
                // The row is looked up by index. The index refers to items as they were when the
                // dialog opened.
                System.out.println("" + items.get(position).get("id").toString() + "-------kk jsonarray_data : " + action);
                JSONObject jsonobject = jsonarray.getJSONObject(0);
                System.out.println("abc " + jsonobject.getString("status"));
                // Only an exact "success" status changes the row. Any other answer leaves it as it
                // was.
                if (jsonobject.getString("status").equals("success")) {
                    // InActivePost marks the row inactive. Every other action, including
                    // RenewalPost, marks it active.
                    if (action.equals("InActivePost")) {
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("id", items.get(position).get("id").toString());
                        map.put("type_id", items.get(position).get("type_id"));
                        map.put("rand", items.get(position).get("rand"));
                        map.put("district", items.get(position).get("district"));
                        map.put("taluk", items.get(position).get("taluk"));
                        map.put("cdate", items.get(position).get("cdate"));
                        map.put("rent", items.get(position).get("rent"));
                        map.put("deposit", items.get(position).get("deposit"));
                        map.put("address1", items.get(position).get("address1"));
                        map.put("address2", items.get(position).get("address2"));
                        map.put("images", items.get(position).get("images"));
                        map.put("available_for", items.get(position).get("available_for"));
                        map.put("bedroom", items.get(position).get("bedroom"));
                        map.put("bedrooms", items.get(position).get("bedrooms"));
                        map.put("facing", items.get(position).get("facing"));
                        map.put("place", items.get(position).get("place"));
                        map.put("post_status", "inactive");
                        map.put("posted_by", items.get(position).get("posted_by"));
                        // Removing and then inserting at the same index keeps the row's place in
                        // the list.
                        items.remove(position);
                        items.add(position, map);
                    } else {
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("id", items.get(position).get("id").toString());
                        map.put("type_id", items.get(position).get("type_id"));
                        map.put("rand", items.get(position).get("rand"));
                        map.put("district", items.get(position).get("district"));
                        map.put("taluk", items.get(position).get("taluk"));
                        map.put("cdate", items.get(position).get("cdate"));
                        map.put("rent", items.get(position).get("rent"));
                        map.put("deposit", items.get(position).get("deposit"));
                        map.put("address1", items.get(position).get("address1"));
                        map.put("address2", items.get(position).get("address2"));
                        map.put("images", items.get(position).get("images"));
                        map.put("available_for", items.get(position).get("available_for"));
                        map.put("bedroom", items.get(position).get("bedroom"));
                        map.put("bedrooms", items.get(position).get("bedrooms"));
                        map.put("place", items.get(position).get("place"));
                        map.put("facing", items.get(position).get("facing"));
                        map.put("post_status", "active");
                        map.put("posted_by", items.get(position).get("posted_by"));
                        items.remove(position);
                        items.add(position, map);
                    }
                    // Redraws the list so the toggle icon, share button and status label show the
                    // new status.
                    adapter.notifyDataSetChanged();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                // Closes the progress dialog opened in onPreExecute, whether the update worked or
                // not. Exceptions are printed and ignored.
                AndroidUtils.progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
