/*
 * Shows a paged list of rental or sale property posts loaded as JSON, with district and city
 * pickers, a sort popup, a separate filter screen and pull-to-refresh. Each way of starting over
 * clears the rows and page counters, sets the shared filter strings and runs ListLoadTask for page
 * zero. When that page brings more than four rows, ScrollPagingListener is attached, and each
 * scroll to the bottom runs FilterLoadTask, which appends the page numbered by lastid. The active
 * filter is one map at index 0 of the static filtter_arraylist; the rent or sale mode and the
 * property type come from PrefsStore.
 */
package brinoria.tamil.veedu.house.construction.rental;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;

import app.image.ImageLoader;
import app.model.SearchItem;
import app.rental.post.DistrictService;
import app.rental.post.PrefsStore;
import app.share.AndroidUtils;
import app.search.SearchDialog;
import app.search.base.ItemSelectListener;
import app.search.base.SearchDialogBase;

import java.util.ArrayList;
import java.util.HashMap;

import brinoria.home.services.lib.image_slider.Activity_slider;
import brinoria.tamil.veedu.house.construction.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own listener for the sort popup, so onMenuItemClick receives both sort
 * choices. Replies are handled in onPostExecute on the main thread. All fields below are written
 * there or in other main-thread callbacks; the only reads made off that thread are the ones inside
 * doInBackground.
 */
public class Rental_list extends AppCompatActivity implements PopupMenu.OnMenuItemClickListener
{

    public RelativeLayout empty_lay;
    public ImageView empty_imgg;
    public TextView empty_txttt;
    public SwipeRefreshLayout swipe_refresh;
    public Toolbar toolbar;
    public LayoutInflater inflater;
    public View progressFooter,endFooter;
    /**
     * Rows shown by the list. Each row is a map of strings keyed by the server's field names, plus
     * a derived "bedrooms" label. The adapter holds this same instance, so code clears or appends
     * here and then calls notifyDataSetChanged; assigning a new list to this field would leave the
     * adapter on the old one.
     */
    public ArrayList<HashMap<String, Object>> rental_arraylist;
    public ListView list;
    public RentalAdapter adapter;
    public AppCompatEditText district_edit_text, taluk_edit_text;
    public PrefsStore prefs = new PrefsStore();
    /**
     * Page index sent to the server as "last_id". It is 0 for every fresh list and goes up by one
     * after each reply that is not a "No Data" reply. So the first load sends 0, the first scroll
     * load sends 1 and the next one sends 2.
     */
    public int lastid = 0;
    /**
     * Set to 1 when a reply's text, with its double quotes removed, contains "status:No Data". Set
     * to 0 when a parsed reply carries rows. While it is 1, a reply neither advances lastid nor
     * attaches paging. A reply that fails to parse leaves it at its previous value.
     */
    public int no_data_flag = 0;
    /**
     * Static, so another screen can set it. onResume reloads the list only while it is non-zero
     * and sets it back to 0 first, so one change causes one reload. Opening the filter screen sets
     * it to 0.
     */
    public static int filter_reset_flag = 0;
    /**
     * Static holder of the active filter. Code here reads only the map at index 0 and treats an
     * empty list as no filter. That decides whether back and home clear the filter or close the
     * screen, and which empty-state text is shown. Each onCreate gives it a new empty list.
     */
    public static ArrayList<HashMap<String, Object>> filtter_arraylist;
    /**
     * Sort direction sent as "asc": empty for none, or "desc" or "asc" from the sort popup.
     * Refresh, back or home with a filter, opening the filter screen and the reload in onResume
     * set it back to empty; applyFilters keeps it.
     */
    public String asc_msg = "";
    public String district = "";
    public String taluk = "";
    public String whoes = "";
    /**
     * Bedroom filter. Its unset value is "0", unlike the other filters, whose unset value is the
     * empty string, and every reset path restores "0".
     */
    public String room = "0";
    public String facing = "";
    public String catee = "";
    public String rentt_min = "";
    public String rentt_max = "";
    public String toilet = "";
    public String property_type = "";
    /**
     * Running total of array entries received for the current list. The first page adds to it only
     * when it had more than four rows; each next page that is not a "No Data" reply adds to it.
     * ScrollPagingListener requests a page only while this is above loadedCount.
     */
    public int total_cnt = 0;
    /**
     * The total_cnt value at the moment the latest next-page request was made. Making it equal to
     * total_cnt stops the repeated scroll callbacks from sending the same request again. Only a
     * reply that grows total_cnt, or the failed-parse branch that puts this back to 0, allows the
     * next request.
     */
    public int loadedCount;

    /**
     * 0 when the district field was tapped, 1 when the city field was tapped. FetchDistrictsTask
     * reads it after its reply to open the matching dialog.
     */
    public int database_choose_type = 0;
    /**
     * Districts from the GetDistricttaluk request. Each item has the district id as code, the name
     * as title and the raw city JSON text as subtitle; showTalukDialog parses that subtitle.
     */
    public ArrayList<SearchItem> regions = new ArrayList();
    /**
     * Cities of the selected district, rebuilt by showTalukDialog from that district's subtitle.
     * The district field's tap handler also checks its size, so until the city dialog has filled
     * it, each district tap fetches the districts again.
     */
    public ArrayList<SearchItem> talukList = new ArrayList();
    /**
     * Row count stored right after a next-page request is started. FilterLoadTask compares it with
     * currentTotal: when a reply adds no rows to a list of more than four rows, the two are equal
     * and reachLastItem becomes 1.
     */
    public int previousTotal = 0;
    public int currentTotal = 0;
    /**
     * 1 once the end of the list was detected; ScrollPagingListener then starts no more page
     * requests. Each reset path after creation sets it back to 0, and it starts at 0.
     */
    public int reachLastItem = 0;
    /**
     * Goes up by one each time a first-page load starts; a next-page reply from an earlier list is
     * ignored.
     */
    private int listGeneration = 0;

    /**
     * Wires the views, sets the toolbar title from the stored "rentt_types" value, clears all list
     * and filter state and starts the first ListLoadTask. The load starts before the picker click
     * handlers are attached. That order does not matter, because the reply is handled later on the
     * main thread, after onCreate returns.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rental_post_reg);
        toolbar = findViewById(R.id.app_bar);
        AppBarLayout appBarLayout = findViewById(R.id.app_bar_lay);
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Titles exist for "rentt_types" values 1 to 4; any other value keeps the layout's default
        // title. The same stored value is sent as "type" in every list request.
        if (prefs.getString(this, "rentt_types").equals("1")) {
            toolbar.setTitle("வீடு / அடுக்குமாடி குடியிருப்பு");
            getSupportActionBar().setTitle("வீடு / அடுக்குமாடி குடியிருப்பு");
        }
        else if (prefs.getString(this, "rentt_types").equals("2")) {
            toolbar.setTitle("கடை / அலுவலகம்");
            getSupportActionBar().setTitle("கடை / அலுவலகம்");
        } else if (prefs.getString(this, "rentt_types").equals("3")) {
            toolbar.setTitle("மனை / காலியிடம்");
            getSupportActionBar().setTitle("மனை / காலியிடம்");
        } else if (prefs.getString(this, "rentt_types").equals("4")) {
            toolbar.setTitle("பேயிங் கெஸ்ட்");
            getSupportActionBar().setTitle("பேயிங் கெஸ்ட்");
        }

        // A new list on each creation replaces the static one, so a filter left by an earlier
        // instance of this screen is dropped here.
        filtter_arraylist = new ArrayList<>();

        CardView but_card = findViewById(R.id.but_card);
        but_card.setVisibility(View.GONE);

        empty_lay = findViewById(R.id.empty_lay);
        empty_imgg = findViewById(R.id.empty_imgg);
        empty_txttt = findViewById(R.id.empty_txttt);

        district_edit_text = findViewById(R.id.district_spinner);
        taluk_edit_text = findViewById(R.id.taluk_spinner);

        district_edit_text.setVisibility(View.VISIBLE);
        taluk_edit_text.setVisibility(View.VISIBLE);

        list = findViewById(R.id.list);
        swipe_refresh = findViewById(R.id.swipe_refresh_layout);
        rental_arraylist = new ArrayList<>();
        adapter = new RentalAdapter(rental_arraylist);
        swipe_refresh.setColorSchemeResources(
                android.R.color.holo_green_light,
                android.R.color.holo_blue_dark,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);


        // Each footer is inflated once and then added or removed by reference.
        // ListView.removeFooterView returns false and changes nothing when the view is not
        // attached. That is why the reset paths call it for both footers without checking first.
        progressFooter = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.progress_bar_footer, null, false);
        endFooter = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.footer_layout, null, false);
        list.setAdapter(adapter);
        list.setDivider(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        swipe_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                lastid = 0;
                total_cnt = 0;
                loadedCount = 0;

                rental_arraylist.clear();
                list.removeFooterView(progressFooter);
                list.removeFooterView(endFooter);
                adapter.notifyDataSetChanged();

                lastid = 0;
                total_cnt = 0;
                loadedCount = 0;
                swipe_refresh.setRefreshing(true);

                filtter_arraylist.clear();
                empty_lay.setVisibility(View.GONE);
                reachLastItem = 0;
                asc_msg = "";
                district = "";
                taluk = "";
                whoes = "";
                room = "0";
                facing = "";
                catee = "";
                rentt_min = "";
                rentt_max = "";
                toilet = "";
                property_type = "";

                district_edit_text.setText("");
                district_edit_text.setTag("");

                taluk_edit_text.setText("");
                taluk_edit_text.setTag("");

                new ListLoadTask().execute();
            }
        });

        // The same reset as a refresh, run once at creation. reachLastItem needs no reset here
        // because it starts at 0.
        lastid = 0;
        total_cnt = 0;
        loadedCount = 0;

        rental_arraylist.clear();
        list.removeFooterView(progressFooter);
        list.removeFooterView(endFooter);
        adapter.notifyDataSetChanged();

        swipe_refresh.setRefreshing(true);
        filtter_arraylist.clear();
        empty_lay.setVisibility(View.GONE);
        asc_msg = "";
        district = "";
        taluk = "";
        whoes = "";
        room = "0";
        facing = "";
        catee = "";
        rentt_min = "";
        rentt_max = "";
        toilet = "";
        property_type = "";

        district_edit_text.setText("");
        district_edit_text.setTag("");

        taluk_edit_text.setText("");
        taluk_edit_text.setTag("");
        new ListLoadTask().execute();

        district_edit_text.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The district picker opens at once only when both the districts and the cities
                // are loaded. Otherwise FetchDistrictsTask loads the districts and, seeing type 0,
                // opens the district dialog itself.
                database_choose_type = 0;
                if (!AndroidUtils.isNetworkConnected(Rental_list.this))
                    AndroidUtils.showToast(Rental_list.this, "இணையதள சேவையை சரிபார்க்கவும் ");
                else if (regions.size() != 0 && talukList.size() != 0)
                    showDistrictDialog();
                else
                    new FetchDistrictsTask().execute();
            }
        });
        taluk_edit_text.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The city picker needs a chosen district, checked through the district field's
                // text. With districts already loaded it opens directly; otherwise the fetch opens
                // the city dialog when done, because database_choose_type is 1.
                database_choose_type = 1;
                if (!AndroidUtils.isNetworkConnected(Rental_list.this))
                    AndroidUtils.showToast(Rental_list.this, "இணையதள சேவையை சரிபார்க்கவும் ");
                else
                {
                    if (district_edit_text.getText().toString().length() != 0)
                    {
                        if (regions.size() != 0)
                            showTalukDialog();
                        else
                            new FetchDistrictsTask().execute();
                    } else
                        AndroidUtils.showToast(Rental_list.this, "மாவட்டம் தேர்வு செய்க");

                }
            }
        });

        // Asks the framework to rebuild the options menu, which calls onCreateOptionsMenu again.
        invalidateOptionsMenu();
    }

    /**
     * Handles the toolbar. Home clears an active filter or closes the screen, filter opens the
     * filter screen and sort opens the sort popup. Filter and sort act only when the list has rows
     * or a filter is active, and they need a network connection. After each case the call still
     * goes to the superclass, whose result is returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Handle item selection
        switch (item.getItemId())
        {
            case android.R.id.home:
                // Behaves like the back key in onKeyDown: with a filter active, home clears it and
                // reloads instead of leaving.
                if (filtter_arraylist.size() != 0)
                {
                    lastid = 0;
                    total_cnt = 0;
                    loadedCount = 0;
                    rental_arraylist.clear();
                    list.removeFooterView(progressFooter);
                    list.removeFooterView(endFooter);
                    adapter.notifyDataSetChanged();

                    lastid = 0;
                    total_cnt = 0;
                    loadedCount = 0;
                    swipe_refresh.setRefreshing(true);
                    filtter_arraylist.clear();
                    empty_lay.setVisibility(View.GONE);
                    reachLastItem = 0;
                    asc_msg = "";
                    district = "";
                    taluk = "";
                    whoes = "";
                    room = "0";
                    facing = "";
                    catee = "";
                    rentt_min = "";
                    rentt_max = "";
                    toilet = "";
                    property_type = "";

                    district_edit_text.setText("");
                    district_edit_text.setTag("");

                    taluk_edit_text.setText("");
                    taluk_edit_text.setTag("");
                    new ListLoadTask().execute();
                } else {
                    finish();
                }
                break;
            case R.id.action_filter:
                if (rental_arraylist.size() == 0 && filtter_arraylist.size() == 0)
                {
                    if (getUserType() == 1) {
                        AndroidUtils.showToast(Rental_list.this, "வாடகை விவரங்கள் ஏதும் இல்லை");
                    } else {
                        AndroidUtils.showToast(Rental_list.this, "விற்பனை விவரங்கள் ஏதும் இல்லை");
                    }

                } else {
                    // The filter strings are cleared before the filter screen opens, while the
                    // rows on screen stay as they are. They are refilled from filtter_arraylist
                    // only if onResume finds filter_reset_flag non-zero on return.
                    filter_reset_flag = 0;
                    if (AndroidUtils.isNetworkConnected(Rental_list.this))
                    {

                        asc_msg = "";
                        district = "";
                        taluk = "";
                        whoes = "";
                        room = "0";
                        facing = "";
                        catee = "";
                        rentt_min = "";
                        rentt_max = "";
                        toilet = "";
                        property_type = "";
                        Intent ii = new Intent(Rental_list.this, FilterActivity.class);
                        startActivity(ii);
                    } else {
                        AndroidUtils.showToast(Rental_list.this, "இணையதள சேவையை சரிபார்க்கவும் ");
                    }


                }
                break;

            case R.id.action_sort:
                if (rental_arraylist.size() == 0 && filtter_arraylist.size() == 0)
                {
                    if (getUserType() == 1) {
                        AndroidUtils.showToast(Rental_list.this, "வாடகை விவரங்கள் ஏதும் இல்லை");
                    } else {
                        AndroidUtils.showToast(Rental_list.this, "விற்பனை விவரங்கள் ஏதும் இல்லை");
                    }
                } else {

                    if (AndroidUtils.isNetworkConnected(Rental_list.this))
                    {
                        View menuItemView = findViewById(R.id.action_sort); // SAME ID AS MENU ID
                        // The popup reports clicks to onMenuItemClick. Its two item labels follow
                        // the rent or sale mode from getUserType.
                        PopupMenu popupMenu = new PopupMenu(this, menuItemView);
                        popupMenu.setOnMenuItemClickListener(Rental_list.this);
                        popupMenu.inflate(R.menu.sort_list2);
                        Menu m = popupMenu.getMenu();
                        if (getUserType() == 1) {
                            m.findItem(R.id.item).setTitle("Rent High - Low");
                            m.findItem(R.id.item1).setTitle("Rent Low - High");
                        } else {
                            m.findItem(R.id.item).setTitle("Price High - Low");
                            m.findItem(R.id.item1).setTitle("Price Low - High");
                        }

                        // Shows the popup; fails when it has no anchor
                        popupMenu.show();
                    } else {
                        AndroidUtils.showToast(Rental_list.this, "இணையதள சேவையை சரிபார்க்கவும் ");
                    }

                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens a searchable dialog over regions and does nothing when regions is empty. Picking a
     * district stores its name as the field text and its id as the field tag. It empties the city
     * field, since that city belonged to the old district, then calls applyFilters, which reloads
     * the list. The dialog is not shown once the activity is finishing.
     */
    public void showDistrictDialog() {

        if (!regions.isEmpty()) {
            ItemSelectListener itemSelectListener = new ItemSelectListener() {
                @Override
                public void select(SearchDialogBase eDialog, Object item, int position) {
                    SearchItem regionItem = (SearchItem) item;

                    district_edit_text.setText("" + regionItem.title);
                    district_edit_text.setTag("" + regionItem.code);
                    taluk_edit_text.setText("");
                    taluk_edit_text.setTag("");
                    eDialog.dismiss();
                    applyFilters();

                }
            };
            SearchDialog regionSearchDialog = new SearchDialog<SearchItem>(this, "மாவட்டத்தை தேர்வு செய்க ",
                    "மாவட்டத்தை தேட", null, regions, itemSelectListener);
            if (!isFinishing())
                regionSearchDialog.show();
        }
    }

    /**
     * Finds the district whose code equals the district field's tag, rebuilds talukList from that
     * district's subtitle JSON and opens a searchable city dialog. talukList is cleared only
     * inside a match, so with no matching district it keeps what it held. A parse error stops the
     * loop and keeps the cities read before it. With no cities at all, the dialog is not opened.
     */
    public void showTalukDialog()
    {
        for (int i = 0; i < regions.size(); i++)
        {
            if (regions.get(i).code.equals("" + district_edit_text.getTag().toString()))
            {
                try
                {
                    talukList.clear();
                    // A district's subtitle holds its cities as a JSON array of objects with
                    // "city_id" and "city_name". The name fills both title and subtitle.
                    JSONArray j_arr = new JSONArray(regions.get(i).subtitle);
                    for (int j = 0; j < j_arr.length(); j++)
                    {
                        JSONObject j_obj = j_arr.getJSONObject(j);
                        SearchItem regionItem = new SearchItem(j_obj.getString("city_id"), j_obj.getString("city_name"), j_obj.getString("city_name"));
                        talukList.add(regionItem);

                    }

                } catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        }
        if (!talukList.isEmpty())
        {
            ItemSelectListener itemSelectListener = new ItemSelectListener() {
                @Override
                public void select(SearchDialogBase eDialog, Object item, int position) {
                    SearchItem regionItem = (SearchItem) item;

                    // Picking a city keeps the district, stores the city name as text and its id
                    // as tag, then reloads through applyFilters.
                    taluk_edit_text.setText("" + regionItem.title);
                    taluk_edit_text.setTag("" + regionItem.code);
                    eDialog.dismiss();
                    applyFilters();

                }
            };
            SearchDialog regionSearchDialog = new SearchDialog<SearchItem>(this, "நகரத்தை தேர்வு செய்க ",
                    "நகரத்தை தேட", null, talukList, itemSelectListener);
            regionSearchDialog.show();
        }
    }

    /**
     * Rebuilds the single filter map from the district and city fields and reloads page zero. With
     * no filter active, the other criteria get their unset values. With one active, they keep the
     * current field values, which hold the last map loaded, so a picker change narrows the
     * existing filter rather than replacing it. The sort direction in asc_msg is kept.
     */
    public void applyFilters()
    {
        if (filtter_arraylist.size() == 0)
        {
            HashMap<String, Object> seat = new HashMap<String, Object>();

            // The text decides whether a choice exists, and the tag carries the id sent to the
            // server. The text is kept under the "_txt" keys so that applySort and onResume can
            // refill the fields later.
            if (district_edit_text.getText().toString().length() != 0)
            {
                seat.put("district_txt", "" + district_edit_text.getText().toString());
                seat.put("district", "" + district_edit_text.getTag().toString());
            } else {
                seat.put("district", "");
                seat.put("district_txt", "");

            }
            //taluk
            if (taluk_edit_text.getText().toString().length() != 0)
            {
                seat.put("taluk_txt", "" + taluk_edit_text.getText().toString());
                seat.put("taluk", "" + taluk_edit_text.getTag().toString());
            } else {
                seat.put("taluk", "");
                seat.put("taluk_txt", "");
            }
            seat.put("whoes", "");
            seat.put("room", "0");
            seat.put("toilet", "");
            seat.put("facing", "");
            seat.put("rentt_min", "");
            seat.put("rentt_max", "");
            seat.put("catee", "");
            seat.put("property_type", "");
            filtter_arraylist.add(seat);

        } else
        {
            // Example: with an active filter whose room is "2" and district is "A", picking
            // district "B" builds a new map with district "B", an empty city and room still "2".
            filtter_arraylist.clear();
            HashMap<String, Object> seat = new HashMap<String, Object>();
            if (district_edit_text.getText().toString().length() != 0)
            {
                seat.put("district_txt", "" + district_edit_text.getText().toString());
                seat.put("district", "" + district_edit_text.getTag().toString());
                district = "" + district_edit_text.getTag().toString();
            } else {
                seat.put("district", "");
                seat.put("district_txt", "");
                district = "";
            }
            //taluk
            if (taluk_edit_text.getText().toString().length() != 0)
            {
                seat.put("taluk_txt", "" + taluk_edit_text.getText().toString());
                seat.put("taluk", "" + taluk_edit_text.getTag().toString());
                taluk = "" + taluk_edit_text.getTag().toString();
            } else {
                seat.put("taluk", "");
                seat.put("taluk_txt", "");
                taluk = "";
            }
            seat.put("whoes", "" + whoes);
            seat.put("room", "" + room);
            seat.put("facing", "" + facing);
            seat.put("catee", "" + catee);
            seat.put("rentt_min", "" + rentt_min);
            seat.put("rentt_max", "" + rentt_max);
            seat.put("toilet", "" + toilet);
            seat.put("property_type", "" + property_type);
            filtter_arraylist.add(seat);

        }

        // Counters and rows are cleared before the load so that the first page replaces the list
        // instead of appending to it.
        lastid = 0;
        total_cnt = 0;
        loadedCount = 0;
        rental_arraylist.clear();
        list.removeFooterView(progressFooter);
        list.removeFooterView(endFooter);
        adapter.notifyDataSetChanged();

        swipe_refresh.setRefreshing(true);
        empty_lay.setVisibility(View.GONE);


        reachLastItem = 0;
        // The request fields are read back from the map, so ListLoadTask and the later page loads
        // send exactly what the map holds.
        if (filtter_arraylist.size() != 0)
        {
            district = "" + filtter_arraylist.get(0).get("district").toString();
            taluk = "" + filtter_arraylist.get(0).get("taluk").toString();
            whoes = "" + filtter_arraylist.get(0).get("whoes").toString();
            room = "" + filtter_arraylist.get(0).get("room").toString();

            facing = "" + filtter_arraylist.get(0).get("facing").toString();
            catee = "" + filtter_arraylist.get(0).get("catee").toString();
            rentt_min = "" + filtter_arraylist.get(0).get("rentt_min").toString();
            rentt_max = "" + filtter_arraylist.get(0).get("rentt_max").toString();
            toilet = "" + filtter_arraylist.get(0).get("toilet").toString();
            property_type = "" + filtter_arraylist.get(0).get("property_type").toString();

        } else
        {
            district = "";
            taluk = "";
            whoes = "";
            room = "0";
            facing = "";
            catee = "";
            rentt_min = "";
            rentt_max = "";
            toilet = "";
            property_type = "";
            district_edit_text.setText("");
            district_edit_text.setTag("");

            taluk_edit_text.setText("");
            taluk_edit_text.setTag("");
        }

        System.out.println("filter_val - asc : " + asc_msg);
        System.out.println("filter_val - toilet_type : " + toilet);
        System.out.println("filter_val - property_type : " + property_type);
        System.out.println("filter_val - facing : " + facing);
        System.out.println("filter_val - roof_type : " + catee);
        System.out.println("filter_val - district : " + district);
        System.out.println("filter_val - taluk : " + taluk);
        System.out.println("filter_val - available_for : " + whoes);
        System.out.println("filter_val - bedroom : " + room);
        System.out.println("filter_val - rentFrom : " + rentt_min);
        System.out.println("filter_val - rentTo : " + rentt_max);

        new ListLoadTask().execute();
    }


    /**
     * Binds each row map to the rental_item1 layout. Rows are recycled through convertView, so
     * every view whose visibility depends on the row is set on each call, either way. A branch
     * that only hid a view would leave it hidden for the next row drawn into the same view.
     */
    public class RentalAdapter extends BaseAdapter
    {

        public ArrayList<HashMap<String, Object>> items;


        public RentalAdapter(ArrayList<HashMap<String, Object>> items)
        {
            this.items = items;
        }


        @Override
        public int getCount()
        {
            return items.size();
        }

        @Override
        public Object getItem(int position)
        {
            return items.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }


        /**
         * Inflates rental_item1 only when no recycled view is given. It then looks up the child
         * views, sets their text and visibility from the row at position, and attaches click
         * handlers for share, preview and the image slider. The handlers call items.get(position)
         * at click time, so they use whatever row sits at that index then.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            if (inflater == null)
                inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (convertView == null)
                convertView = inflater.inflate(R.layout.rental_item1, null);

            TextView rent = convertView.findViewById(R.id.rent);
            TextView deposit = convertView.findViewById(R.id.deposit);
            TextView district = convertView.findViewById(R.id.district);
            TextView taluk = convertView.findViewById(R.id.taluk);
            ImageView seller_image = convertView.findViewById(R.id.seller_image1);
            TextView date_bottom = convertView.findViewById(R.id.date_bottom);
            TextView posted_date = convertView.findViewById(R.id.posted_date);
            TextView available_for = convertView.findViewById(R.id.available_for);
            TextView bedroom_txt = convertView.findViewById(R.id.bedroom);
            ImageView share_desh = convertView.findViewById(R.id.share_desh);
            LinearLayout yaruku = convertView.findViewById(R.id.yaruku);
            LinearLayout id_no_lay = convertView.findViewById(R.id.id_no_lay);

            LinearLayout facing_lay = convertView.findViewById(R.id.facing_lay);
            LinearLayout idam_lay = convertView.findViewById(R.id.idam_lay);
            TextView idam_txt = convertView.findViewById(R.id.idam_txt);
            ImageView deshable = convertView.findViewById(R.id.active_desh);
            ImageView zoom = convertView.findViewById(R.id.zoom);
            TextView bedroom_et = convertView.findViewById(R.id.bedrooms);
            TextView txtfacing = convertView.findViewById(R.id.facing);
            TextView rent_type = convertView.findViewById(R.id.rent_type);
            LinearLayout pathivu_lay = convertView.findViewById(R.id.pathivu_lay);
            TextView pathivu_for = convertView.findViewById(R.id.pathivu_for);

            deshable.setVisibility(View.GONE);
            id_no_lay.setVisibility(View.GONE);
            share_desh.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v) {
                    // The share text's heading depends on type_id. Type 1 adds the bedroom label
                    // after the heading, types 2 and 3 add none, and any other type, including 4,
                    // also gets a bedroom line. The rent or price label follows the user type, and
                    // the text ends with a link built from the row's id. AndroidUtils keeps the
                    // built dialog in its static shareDialog field, which is shown right after.
                    String ren = "";

                    if (getUserType() == 1) {
                        ren = "Rent - ";
                    } else {
                        ren = "Price - ";
                    }

                    String shareBody = "";
                    if (items.get(position).get("type_id").toString().equals("1"))
                    {
                        shareBody = "அக்மேயின் நம்வீடு செயலி வாயிலாக இந்த தகவல் பகிரப்பட்டுள்ளது. செயலியை கீழ்க்கண்ட லிங்கை கிளிக் செய்து இலவசமாக தரவிறக்கம் செய்யுங்கள்!.\n" +
                                "\n" + "https://app.example/download" + "\n\n" +
                                "வீடு / அடுக்குமாடி" + "\n" +
                                "\nBedroom -  ";

                        shareBody = shareBody + items.get(position).get("bedrooms").toString();

                    } else if (items.get(position).get("type_id").toString().equals("2"))
                    {
                        shareBody = "அக்மேயின் நம்வீடு செயலி வாயிலாக இந்த தகவல் பகிரப்பட்டுள்ளது. செயலியை கீழ்க்கண்ட லிங்கை கிளிக் செய்து இலவசமாக தரவிறக்கம் செய்யுங்கள்!.\n" +
                                "\n" + "https://app.example/download" + "\n\n" +
                                "கடை / அலுவலகம்" + "\n";


                    } else if (items.get(position).get("type_id").toString().equals("3"))
                    {
                        shareBody = "அக்மேயின் நம்வீடு செயலி வாயிலாக இந்த தகவல் பகிரப்பட்டுள்ளது. செயலியை கீழ்க்கண்ட லிங்கை கிளிக் செய்து இலவசமாக தரவிறக்கம் செய்யுங்கள்!.\n" +
                                "\n" + "https://app.example/download" + "\n\n" +
                                "மனை / காலியிடம்" + "\n";

                    } else
                    {
                        shareBody = "அக்மேயின் நம்வீடு செயலி வாயிலாக இந்த தகவல் பகிரப்பட்டுள்ளது. செயலியை கீழ்க்கண்ட லிங்கை கிளிக் செய்து இலவசமாக தரவிறக்கம் செய்யுங்கள்!.\n" +
                                "\n" + "https://app.example/download" + "\n\n" +
                                "பேயிங் கெஸ்ட்" + "\n";
                        shareBody = shareBody + "\nBedroom -  ";

                        shareBody = shareBody + items.get(position).get("bedrooms").toString();

                    }

                    shareBody = shareBody + "\n" +
                            ren +
                            items.get(position).get("rent").toString() + "\n" +
                            "Deposit -  " + items.get(position).get("deposit").toString() + "\n" +
                            "District  -  " + items.get(position).get("district").toString() + "\n" +
                            "City  -  " + items.get(position).get("taluk").toString() + "\n" +
                            "Place  -  " + items.get(position).get("place").toString();

                    shareBody = "" + shareBody +
                            "\n" + "மேலும் விவரங்களுக்கு : " +
                            "https://www.homes.example/rental/api/deeplinking_sale.php?id=" + items.get(position).get("id").toString() +
                            "\n\n" + "இதுபோன்ற மேலும் தகவல்களை பெற அக்மேயின் நம்வீடு செயலியை கீழ்க்கண்ட லிங்கை கிளிக் செய்து இலவசமாக தரவிறக்கம் செய்யுங்கள்!" + "\n\n" + "https://app.example/download" + "\n\n";

                    AndroidUtils.showShareDialog(Rental_list.this, shareBody);


                    AndroidUtils.shareDialog.show();
                }
            });


            // The place line is shown only when the row has a non-empty place.
            if (items.get(position).get("place").toString() == null || items.get(position).get("place").toString().length() == 0)
            {
                idam_lay.setVisibility(View.GONE);
            } else {
                idam_lay.setVisibility(View.VISIBLE);
                idam_txt.setText("" + items.get(position).get("place").toString());
            }
            TextView renival = convertView.findViewById(R.id.renival);

            // The renewal label appears only on rows whose post_status is exactly "expired".
            if (items.get(position).get("post_status").toString().equals("expired"))
                renival.setVisibility(View.VISIBLE);
            else
                renival.setVisibility(View.GONE);

            renival.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });


            // These visibility rules run in order, and later ones win. Type 3 hides yaruku and the
            // facing block. Sale mode then hides yaruku for every type and shows posted_by in
            // pathivu_lay. Type 4 then hides facing. Example: a type 1 row in sale mode shows
            // facing but not yaruku.
            if (items.get(position).get("type_id").toString().equals("3"))
            {
                yaruku.setVisibility(View.GONE);
                facing_lay.setVisibility(View.GONE);
                txtfacing.setText("");
            } else {
                yaruku.setVisibility(View.VISIBLE);
                facing_lay.setVisibility(View.VISIBLE);
                txtfacing.setText("" + items.get(position).get("facing").toString());

            }
            if (getUserType() == 1)
            {
                rent_type.setText("வாடகை : ");
                pathivu_lay.setVisibility(View.GONE);
            } else {
                rent_type.setText("விலை : ");
                yaruku.setVisibility(View.GONE);
                pathivu_lay.setVisibility(View.VISIBLE);
                pathivu_for.setText("" + items.get(position).get("posted_by").toString());
            }

            if (items.get(position).get("type_id").toString().equals("4"))
            {
                facing_lay.setVisibility(View.GONE);
                txtfacing.setText("");
            }

            if (items.get(position).get("type_id").toString().equals("1"))
            {

                bedroom_txt.setText("வீடு / அடுக்குமாடி குடியிருப்பு");
            } else if (items.get(position).get("type_id").toString().equals("2")) {
                bedroom_txt.setText("கடை / அலுவலகம்");
            } else if (items.get(position).get("type_id").toString().equals("3")) {
                bedroom_txt.setText("மனை / காலியிடம்");

            } else if (items.get(position).get("type_id").toString().equals("4")) {
                bedroom_txt.setText("பேயிங் கெஸ்ட்");
            } else {
                bedroom_txt.setText("");
            }
            // bedrooms is empty for types other than 1 and 4, as set when the reply is parsed, so
            // those rows hide the bedroom label.
            if (items.get(position).get("bedrooms").toString().length() != 0) {
                bedroom_et.setText("" + items.get(position).get("bedrooms").toString());
                bedroom_et.setVisibility(View.VISIBLE);
            } else
            {
                bedroom_et.setVisibility(View.GONE);
            }
            rent.setText("" + items.get(position).get("rent").toString());
            deposit.setText("" + items.get(position).get("deposit").toString());
            district.setText("" + items.get(position).get("district").toString());

            taluk.setText("" + items.get(position).get("taluk").toString());


            // Each "-" in cdate is shown as "/".
            posted_date.setText("தேதி : " + items.get(position).get("cdate").toString().replaceAll("-", "/"));


            available_for.setText("" + items.get(position).get("available_for").toString());

            // The first entry of the comma separated image list is the cover image
            String img = items.get(position).get("images").toString().split(",")[0];

            // A first entry of five characters or fewer counts as no image: the zoom icon is
            // hidden and the placeholder drawable shown. Example: an empty images value splits
            // into one empty entry of length 0, so the placeholder is used.
            if (img.length() > 5)
            {
                zoom.setVisibility(View.VISIBLE);
                ImageLoader.with(Rental_list.this).load(items.get(position).get("images").toString().split(",")[0]).placeholder(R.drawable.rental_empty).error(R.drawable.rental_empty).into(seller_image);
            } else {
                zoom.setVisibility(View.GONE);
                seller_image.setImageResource(R.drawable.rental_empty);
            }

            ImageView edit = convertView.findViewById(R.id.edit);
            edit.setVisibility(View.GONE);


            // Tapping the date line and tapping the row do the same thing. The selected row's
            // values are written to PrefsStore and Preview_activity is started, so the hand-off
            // goes through stored preferences, not intent extras. This also overwrites
            // "rentt_types", which this screen sends as "type" in later list requests.
            date_bottom.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (AndroidUtils.isNetworkConnected(Rental_list.this))
                    {
                        prefs.putString(Rental_list.this, "rentt_types", "" + items.get(position).get("type_id").toString());
                        prefs.putString(Rental_list.this, "imageurl", "" + items.get(position).get("images").toString());
                        prefs.putString(Rental_list.this, "bedrooms_sp", "" + items.get(position).get("bedrooms").toString());
                        prefs.putString(Rental_list.this, "rent_sp", "" + items.get(position).get("rent").toString());
                        prefs.putString(Rental_list.this, "place_sp", "" + items.get(position).get("place").toString());
                        prefs.putString(Rental_list.this, "deposit_sp", "" + items.get(position).get("deposit").toString());
                        prefs.putString(Rental_list.this, "district_sp", "" + items.get(position).get("district").toString());
                        prefs.putString(Rental_list.this, "taluk_sp", "" + items.get(position).get("taluk").toString());
                        prefs.putString(Rental_list.this, "item_type_id", items.get(position).get("id").toString());
                        Intent intent = new Intent(Rental_list.this, Preview_activity.class);
                        startActivity(intent);
                    } else {
                        AndroidUtils.showToast(Rental_list.this, "இணைய சேவையை சரிபார்க்கவும்...");
                    }
                }
            });


            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    if (AndroidUtils.isNetworkConnected(Rental_list.this))
                    {
                        prefs.putString(Rental_list.this, "rentt_types", "" + items.get(position).get("type_id").toString());
                        prefs.putString(Rental_list.this, "imageurl", "" + items.get(position).get("images").toString());
                        prefs.putString(Rental_list.this, "bedrooms_sp", "" + items.get(position).get("bedrooms").toString());
                        prefs.putString(Rental_list.this, "rent_sp", "" + items.get(position).get("rent").toString());
                        prefs.putString(Rental_list.this, "place_sp", "" + items.get(position).get("place").toString());
                        prefs.putString(Rental_list.this, "deposit_sp", "" + items.get(position).get("deposit").toString());
                        prefs.putString(Rental_list.this, "district_sp", "" + items.get(position).get("district").toString());
                        prefs.putString(Rental_list.this, "taluk_sp", "" + items.get(position).get("taluk").toString());
                        prefs.putString(Rental_list.this, "item_type_id", items.get(position).get("id").toString());
                        Intent intent = new Intent(Rental_list.this, Preview_activity.class);
                        startActivity(intent);
                    } else {
                        AndroidUtils.showToast(Rental_list.this, "இணைய சேவையை சரிபார்க்கவும்...");

                    }
                }
            });

            // The image opens the slider only when a cover image exists by the same five-character
            // rule. The whole comma separated list is stored, with start position 0, for the
            // slider.
            seller_image.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (!AndroidUtils.isNetworkConnected(Rental_list.this))
                        AndroidUtils.showToast(Rental_list.this, "இணையதள சேவையை சரிபார்க்கவும் ");
                    else
                    {
                        if (items.get(position).get("images").toString().split(",")[0].length() > 5)
                        {
                            prefs.putString(Rental_list.this, "imageurl", items.get(position).get("images").toString());
                            prefs.putInt(Rental_list.this, "image_poss_val", 0);
                            Intent i = new Intent(Rental_list.this, Activity_slider.class);
                            startActivity(i);
                        }
                    }
                }
            });

            return convertView;
        }
    }

    /**
     * Loads page zero of a list. It posts a request built from the shared filter fields, replaces
     * rental_arraylist with the reply's rows, updates the footers and paging, and shows or hides
     * the empty state. It shows a progress dialog and dismisses it through
     * AndroidUtils.progressDialog.
     */
    public class ListLoadTask extends AsyncTask
    {
        @Override
        public String doInBackground(Object... params)
        {

            DistrictService class_obj = new DistrictService();
            int state = Main_Rental.NONE;
            String ln_frm_url = "https://api.rentals.example/rental/api/data.php";

            JSONObject json = new JSONObject();
            try
            {

                // The rent or sale mode comes from getUserType and the type from the stored
                // "rentt_types" value. The other keys carry the filter fields as they are, unset
                // values included.
                json.put("last_id", "" + lastid);
                json.put("action", "GetListView");
                json.put("get_rent_sale", getUserType() == 1 ? "rent" : "sale");
                json.put("type", "" + prefs.getString(Rental_list.this, "rentt_types"));
                json.put("asc", "" + asc_msg);
                json.put("district", "" + district);
                json.put("taluk", "" + taluk);
                json.put("available_for", "" + whoes);
                json.put("bedroom", "" + room);
                json.put("facing", "" + facing);
                json.put("roof_type", "" + catee);
                json.put("rentFrom", "" + rentt_min);
                json.put("rentTo", "" + rentt_max);
                json.put("toilet_type", "" + toilet);
                json.put("property_type", "" + property_type);


            } catch (JSONException e) {
                e.printStackTrace();
            }

            String s = class_obj.post(ln_frm_url, json);

            String res = "" + s;

            System.out.println("response : " + s);
            Log.i("EVENT", "response : " + s);

            return res;
        }

        @Override
        public void onPostExecute(Object result)
        {
            String s = (String) result;

            super.onPostExecute(s);

            System.out.println(" date_load : Update===" + s);

            JSONArray j_arr = null;
            try
            {
                j_arr = new JSONArray(s);
                rental_arraylist.clear();

                if (j_arr.length() > 0)
                {
                    JSONObject json = j_arr.getJSONObject(0);

                    // "No Data" is found by text. Removing the quotes turns {"status":"No Data"}
                    // into {status:No Data}, which the contains check matches anywhere in the
                    // reply.
                    String er = s.replaceAll("\"", "");
                    if (er.contains("status:No Data"))
                    {
                        no_data_flag = 1;
                    } else
                    {
                        no_data_flag = 0;
                        for (int j = 0; j < j_arr.length(); j++)
                        {
                            json = j_arr.getJSONObject(j);

                            // A row is skipped when its id equals the id of the row appended just
                            // before it. So only consecutive duplicates are dropped, and the first
                            // row is always taken.
                            if (rental_arraylist.size() == 0)
                            {
                                HashMap<String, Object> hash = new HashMap<String, Object>();

                                hash.put("id", "" + json.getString("id"));
                                hash.put("type_id", "" + json.getString("type_id"));
                                hash.put("rand", "" + json.getString("rand"));
                                hash.put("district", "" + json.getString("district"));
                                hash.put("taluk", "" + json.getString("taluk"));
                                hash.put("cdate", "" + json.getString("cdate"));
                                hash.put("rent", "" + json.getString("rent"));
                                hash.put("deposit", "" + json.getString("deposit"));
                                hash.put("address1", "" + json.getString("address1"));
                                hash.put("address2", "" + json.getString("address2"));
                                hash.put("images", "" + json.getString("images"));
                                hash.put("available_for", "" + json.getString("available_for"));
                                hash.put("bedroom", "" + json.getString("bedroom"));
                                hash.put("post_status", "" + json.getString("post_status"));
                                hash.put("hall", "" + json.getString("hall"));
                                hash.put("kitchen", "" + json.getString("kitchen"));
                                hash.put("facing", "" + json.getString("facing"));
                                hash.put("place", "" + json.getString("place"));
                                hash.put("posted_by", "" + json.getString("posted_by"));
                                // Types 1 and 4 get a label made of the bedroom count, then "B",
                                // then "H" if hall is "1" and "K" if kitchen is "1". Example:
                                // bedroom "2", hall "1" and kitchen "1" give "2BHK"; hall "0" and
                                // kitchen "1" give "2BK". Other types get an empty label, which
                                // getView uses to hide the bedroom text.
                                if (json.getString("type_id").equals("1") || json.getString("type_id").equals("4"))
                                {
                                    String bedrooms = "";

                                    if (json.getString("hall").equals("1"))
                                        bedrooms = bedrooms + "H";

                                    if (json.getString("kitchen").equals("1"))
                                        bedrooms = bedrooms + "K";

                                    bedrooms = "" + json.getString("bedroom") + "B" + bedrooms;
                                    hash.put("bedrooms", bedrooms);
                                } else {
                                    hash.put("bedrooms", "");

                                }
                                rental_arraylist.add(hash);


                            } else if (!rental_arraylist.get(rental_arraylist.size() - 1).get("id").toString().equals("" + json.getString("id")))
                            {
                                HashMap<String, Object> hash = new HashMap<String, Object>();
                                hash.put("id", "" + json.getString("id"));
                                hash.put("type_id", "" + json.getString("type_id"));
                                hash.put("rand", "" + json.getString("rand"));
                                hash.put("district", "" + json.getString("district"));
                                hash.put("taluk", "" + json.getString("taluk"));
                                hash.put("cdate", "" + json.getString("cdate"));
                                hash.put("rent", "" + json.getString("rent"));
                                hash.put("deposit", "" + json.getString("deposit"));
                                hash.put("address1", "" + json.getString("address1"));
                                hash.put("address2", "" + json.getString("address2"));
                                hash.put("images", "" + json.getString("images"));
                                hash.put("available_for", "" + json.getString("available_for"));
                                hash.put("bedroom", "" + json.getString("bedroom"));
                                hash.put("post_status", "" + json.getString("post_status"));
                                hash.put("hall", "" + json.getString("hall"));
                                hash.put("kitchen", "" + json.getString("kitchen"));
                                hash.put("facing", "" + json.getString("facing"));
                                hash.put("place", "" + json.getString("place"));
                                hash.put("posted_by", "" + json.getString("posted_by"));

                                if (json.getString("type_id").equals("1") || json.getString("type_id").equals("4"))
                                {
                                    String bedrooms = "";

                                    if (json.getString("hall").equals("1"))
                                        bedrooms = bedrooms + "H";

                                    // Appending "K" to an empty or non-empty label gives the same
                                    // text, so this produces the same labels as the first-row code
                                    // above.
                                    if (json.getString("kitchen").equals("1"))
                                    {
                                        if (bedrooms.length() == 0)
                                            bedrooms = "K";
                                        else
                                            bedrooms = bedrooms + "K";
                                    }

                                    bedrooms = "" + json.getString("bedroom") + "B" + bedrooms;
                                    hash.put("bedrooms", bedrooms);
                                } else {
                                    hash.put("bedrooms", "");

                                }

                                rental_arraylist.add(hash);

                            }
                        }
                    }
                }
            } catch (JSONException e)
            {
                System.out.println("EXJSONException===" + e);
            }

            // The dismissal goes through the static dialog that AndroidUtils keeps. A failure
            // there is only printed, so the rows are still shown.
            try {
                AndroidUtils.progressDialog.dismiss();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            list.removeFooterView(progressFooter);
            swipe_refresh.setRefreshing(false);

            // Paging is set up only when the first page had more than four rows. Example: 5 rows
            // give lastid 1, total_cnt 5 and the progress footer with a new ScrollPagingListener.
            // 3 rows give lastid 1 but leave total_cnt at 0, so a listener left from an earlier
            // list starts no request.
            if (no_data_flag == 0)
            {
                lastid++;
                if (rental_arraylist.size() > 4)
                {
                    if (j_arr != null)
                    {
                        total_cnt = total_cnt + j_arr.length();

                    }
                    adapter.notifyDataSetChanged();
                    list.removeFooterView(endFooter);
                    list.addFooterView(progressFooter);
                    list.setOnScrollListener(new ScrollPagingListener());


                } else
                {
                    adapter.notifyDataSetChanged();
                }
            }

            // The empty-state text depends on whether a filter is active and whether the network
            // is up when the reply arrives. The list itself is hidden while the empty state shows.
            if (rental_arraylist.size() == 0)
            {
                empty_lay.setVisibility(View.VISIBLE);
                if (filtter_arraylist.size() == 0)
                {
                    if (AndroidUtils.isNetworkConnected(Rental_list.this))
                    {
                        empty_imgg.setImageResource(R.drawable.search_empty_state);
                        if (getUserType() == 1) {
                            empty_txttt.setText("வாடகை விவரங்கள் ஏதும் இல்லை");
                        } else {
                            empty_txttt.setText("விற்பனை விவரங்கள் ஏதும் இல்லை");
                        }

                    } else {
                        empty_imgg.setImageResource(R.drawable.no_data_icon);
                        empty_txttt.setText("இணைய சேவையை சரிபார்க்கவும்...");
                    }
                } else {
                    if (AndroidUtils.isNetworkConnected(Rental_list.this)) {
                        empty_imgg.setImageResource(R.drawable.search_empty_state);
                        if (getUserType() == 1) {
                            empty_txttt.setText("தேர்வு செய்யப்பட்ட பகுதியில் வாடகை விவரங்கள் ஏதும் இல்லை");
                        } else {
                            empty_txttt.setText("தேர்வு செய்யப்பட்ட பகுதியில் விற்பனை விவரங்கள் ஏதும் இல்லை");
                        }

                    } else {
                        empty_imgg.setImageResource(R.drawable.no_data_icon);
                        empty_txttt.setText("இணைய சேவையை சரிபார்க்கவும்...");
                    }
                }
                list.setVisibility(View.GONE);
            } else {
                empty_lay.setVisibility(View.GONE);
                list.setVisibility(View.VISIBLE);

            }

        }

        @Override
        public void onPreExecute()
        {
            super.onPreExecute();
            // This runs on the main thread before the request starts, so a FilterLoadTask created
            // for the previous list finds a different number when its reply arrives and drops that
            // reply.
            listGeneration++;

            AndroidUtils.createProgressDialog(Rental_list.this, "ஏற்றுகிறது. காத்திருக்கவும் ", false).show();
        }
    }

    /**
     * Loads the next page for the current list and appends it to rental_arraylist without
     * clearing; only ScrollPagingListener starts it. It shows no progress dialog; the progress
     * footer at the bottom of the list is the only loading sign.
     */
    public class FilterLoadTask extends AsyncTask {
        /**
         * Captured when onScroll creates the task on the main thread, so it holds the generation
         * of the list being scrolled.
         */
        private final int generation = listGeneration;
        @Override
        public String doInBackground(Object... params) {
            DistrictService class_obj = new DistrictService();
            int state = Main_Rental.NONE;
            String ln_frm_url = "https://api.rentals.example/rental/api/data.php";
            JSONObject json = new JSONObject();
            try {

                json.put("last_id", "" + lastid);
                json.put("action", "GetListView");
                json.put("get_rent_sale", getUserType() == 1 ? "rent" : "sale");
                json.put("type", "" + prefs.getString(Rental_list.this, "rentt_types"));
                json.put("asc", "" + asc_msg);
                json.put("district", "" + district);
                json.put("taluk", "" + taluk);
                json.put("available_for", "" + whoes);
                json.put("bedroom", "" + room);
                json.put("facing", "" + facing);
                json.put("roof_type", "" + catee);
                json.put("rentFrom", "" + rentt_min);
                json.put("rentTo", "" + rentt_max);
                json.put("toilet_type", "" + toilet);
                json.put("property_type", "" + property_type);


            } catch (JSONException e) {
                e.printStackTrace();
            }

            String s = class_obj.post(ln_frm_url, json);
            String res = "" + s;

            return res;
        }

        @Override
        public void onPostExecute(Object result) {
            String s = (String) result;

            super.onPostExecute(s);

            System.out.println("load_filtter_below : Update===" + s);

            // The list was reset after this page was requested, so its rows belong to an old list.
            if (generation != listGeneration)
                return;

            JSONArray j_arr = null;
            try {
                j_arr = new JSONArray(s);

                if (j_arr.length() > 0) {
                    JSONObject json = j_arr.getJSONObject(0);

                    String er = s.replaceAll("\"", "");
                    if (er.contains("status:No Data")) {
                        no_data_flag = 1;
                    } else {
                        no_data_flag = 0;
                        for (int j = 0; j < j_arr.length(); j++) {
                            json = j_arr.getJSONObject(j);

                            // Rows are built as in ListLoadTask. The first row of this page is
                            // compared with the last row already shown, so a page that repeats the
                            // previous page's last row does not show it twice.
                            if (rental_arraylist.size() == 0) {
                                HashMap<String, Object> hash = new HashMap<String, Object>();

                                hash.put("id", "" + json.getString("id"));
                                hash.put("type_id", "" + json.getString("type_id"));
                                hash.put("rand", "" + json.getString("rand"));
                                hash.put("district", "" + json.getString("district"));
                                hash.put("taluk", "" + json.getString("taluk"));
                                hash.put("cdate", "" + json.getString("cdate"));
                                hash.put("rent", "" + json.getString("rent"));
                                hash.put("deposit", "" + json.getString("deposit"));
                                hash.put("address1", "" + json.getString("address1"));
                                hash.put("address2", "" + json.getString("address2"));
                                hash.put("images", "" + json.getString("images"));
                                hash.put("available_for", "" + json.getString("available_for"));
                                hash.put("bedroom", "" + json.getString("bedroom"));
                                hash.put("post_status", "" + json.getString("post_status"));
                                hash.put("hall", "" + json.getString("hall"));
                                hash.put("kitchen", "" + json.getString("kitchen"));
                                hash.put("facing", "" + json.getString("facing"));
                                hash.put("place", "" + json.getString("place"));
                                hash.put("posted_by", "" + json.getString("posted_by"));
                                if (json.getString("type_id").equals("1") || json.getString("type_id").equals("4"))
                                {
                                    String bedrooms = "";

                                    if (json.getString("hall").equals("1"))
                                        bedrooms = bedrooms + "H";

                                    if (json.getString("kitchen").equals("1")) {
                                        bedrooms = bedrooms + "K";
                                    }

                                    bedrooms = "" + json.getString("bedroom") + "B" + bedrooms;
                                    hash.put("bedrooms", bedrooms);
                                } else
                                {
                                    hash.put("bedrooms", "");

                                }
                                rental_arraylist.add(hash);


                            } else if (!rental_arraylist.get(rental_arraylist.size() - 1).get("id").toString().equals("" + json.getString("id"))) {
                                HashMap<String, Object> hash = new HashMap<String, Object>();
                                hash.put("id", "" + json.getString("id"));
                                hash.put("type_id", "" + json.getString("type_id"));
                                hash.put("rand", "" + json.getString("rand"));
                                hash.put("district", "" + json.getString("district"));
                                hash.put("taluk", "" + json.getString("taluk"));
                                hash.put("cdate", "" + json.getString("cdate"));
                                hash.put("rent", "" + json.getString("rent"));
                                hash.put("deposit", "" + json.getString("deposit"));
                                hash.put("address1", "" + json.getString("address1"));
                                hash.put("address2", "" + json.getString("address2"));
                                hash.put("images", "" + json.getString("images"));
                                hash.put("available_for", "" + json.getString("available_for"));
                                hash.put("bedroom", "" + json.getString("bedroom"));
                                hash.put("post_status", "" + json.getString("post_status"));
                                hash.put("hall", "" + json.getString("hall"));
                                hash.put("kitchen", "" + json.getString("kitchen"));
                                hash.put("facing", "" + json.getString("facing"));
                                hash.put("place", "" + json.getString("place"));
                                hash.put("posted_by", "" + json.getString("posted_by"));

                                if (json.getString("type_id").equals("1") || json.getString("type_id").equals("4"))
                                {
                                    String bedrooms = "";

                                    if (json.getString("hall").equals("1"))
                                        bedrooms = bedrooms + "H";

                                    if (json.getString("kitchen").equals("1")) {
                                        if (bedrooms.length() == 0)
                                            bedrooms = "K";
                                        else
                                            bedrooms = bedrooms + "K";
                                    }

                                    bedrooms = "" + json.getString("bedroom") + "B" + bedrooms;
                                    hash.put("bedrooms", bedrooms);
                                } else {
                                    hash.put("bedrooms", "");

                                }

                                rental_arraylist.add(hash);

                            }
                        }
                    }
                }
            } catch (JSONException e) {
                // A reply that is not an array (e.g. "null" after a network loss) leaves the page
                // counter and footers as they were, so the next scroll to the bottom asks for the
                // same page again.
                System.out.println("EXJSONException===" + e);
                if (j_arr == null) {
                    loadedCount = 0;
                    return;
                }
            }
            // currentTotal is compared with previousTotal, which onScroll stored right after
            // starting this task. onScroll finishes before this reply is handled, because both run
            // on the main thread.
            currentTotal = rental_arraylist.size();
            list.removeFooterView(progressFooter);
            swipe_refresh.setRefreshing(false);

            // No new rows arrived: show the end-of-list footer and stop paging
            if (rental_arraylist.size() > 4) {

                if (previousTotal == currentTotal) {

                    reachLastItem = 1;
                    list.addFooterView(endFooter);
                }
            }
            // A page of exactly 5 rows counts as full and gets the progress footer and a new
            // listener. Example: after pages of 5 and 5, total_cnt is 10 and loadedCount 5, so a
            // bottom scroll asks for page 2. If that page has 3 rows, total_cnt becomes 13 and no
            // progress footer is added, but the kept listener sees 13 above 10 and asks once more.
            // A reply that adds no rows then makes the counts equal and sets reachLastItem.
            if (no_data_flag == 0) {

                lastid++;

                adapter.notifyDataSetChanged();

                if (j_arr != null) {
                    total_cnt = total_cnt + j_arr.length();
                    if (j_arr.length() == 5) {
                        list.setOnScrollListener(new ScrollPagingListener());
                        list.removeFooterView(endFooter);
                        list.addFooterView(progressFooter);
                    }
                }


            }

        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();


        }
    }

    /**
     * Loads the districts with their cities in one request and fills regions. It then opens the
     * district or city dialog chosen by database_choose_type. When regions stays empty, it shows
     * the network message instead.
     */
    public class FetchDistrictsTask extends AsyncTask
    {
        @Override
        public String doInBackground(Object[] params)
        {
            DistrictService d_class = new DistrictService();
            String dis_ln_url = "https://api.rentals.example/rental/api/data.php";

            JSONObject object = new JSONObject();
            try
            {
                // Only the action key is sent; the reply lists the districts, each with its "city"
                // text.
                object.put("action", "GetDistricttaluk");
            } catch (JSONException e)
            {
                e.printStackTrace();
            }
            int state = Main_Rental.NONE;
            String resp = "" + d_class.post(dis_ln_url, object);
            return resp;
        }

        @Override
        public void onPostExecute(Object result)
        {
            String res = (String) result;

            super.onPostExecute(res);

            try
            {
                // Clearing first means a failed parse leaves the list empty, so the code below
                // shows a message and no dialog.
                regions.clear();
                JSONArray array = new JSONArray(res);
                for (int i = 0; i < array.length(); i++)
                {
                    JSONObject json_obj = array.getJSONObject(i);
                    // The "city" text is stored as the item's subtitle; showTalukDialog parses it
                    // later.
                    SearchItem regionItem = new SearchItem(json_obj.getString("district_id"), json_obj.getString("district_name"), json_obj.getString("city"));
                    regions.add(regionItem);
                }
            } catch (JSONException e)
            {
                e.printStackTrace();
            }
            try {
                // The static dialog is checked for null because onPreExecute shows one only while
                // the activity is not finishing.
                ProgressDialog progressDialog = AndroidUtils.progressDialog;
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Open the requested dialog once the district list arrives; a tap fetches again
            if (database_choose_type == 0)
            {
                if (regions.size() != 0)
                    showDistrictDialog();
                else
                    AndroidUtils.showToast(Rental_list.this, "இணையதள சேவையை சரிபார்க்கவும் ");

            } else {
                if (regions.size() != 0)
                    showTalukDialog();
                else
                    AndroidUtils.showToast(Rental_list.this, "இணையதள சேவையை சரிபார்க்கவும் ");
            }
        }

        @Override
        public void onPreExecute()
        {
            super.onPreExecute();
            if (!isFinishing())
                AndroidUtils.createProgressDialog(Rental_list.this, "ஏற்றுகிறது. காத்திருக்கவும் ", false).show();
        }
    }

    /**
     * 1 when the stored "user_type" is exactly "rental", 2 for any other value. 1 selects rent
     * labels and sends "rent" as get_rent_sale; 2 selects price labels and sends "sale".
     */
    public int getUserType() {
        return prefs.getString(Rental_list.this, "user_type").equals("rental") ? 1 : 2;
    }

    /**
     * Reloads page zero with a new sort direction while keeping the active filter. The request
     * fields and both picker fields are refilled from the filter map, since opening the filter
     * screen may have cleared the fields. With no filter active, everything else is reset to its
     * unset value.
     */
    public void applySort(String type)
    {
        lastid = 0;
        total_cnt = 0;
        loadedCount = 0;
        rental_arraylist.clear();
        list.removeFooterView(progressFooter);
        list.removeFooterView(endFooter);
        adapter.notifyDataSetChanged();
        reachLastItem = 0;


        lastid = 0;
        total_cnt = 0;
        loadedCount = 0;
        swipe_refresh.setRefreshing(true);
        empty_lay.setVisibility(View.GONE);
        asc_msg = type;
        if (filtter_arraylist.size() != 0)
        {
            district = "" + filtter_arraylist.get(0).get("district").toString();
            taluk = "" + filtter_arraylist.get(0).get("taluk").toString();
            whoes = "" + filtter_arraylist.get(0).get("whoes").toString();
            room = "" + filtter_arraylist.get(0).get("room").toString();

            facing = "" + filtter_arraylist.get(0).get("facing").toString();
            catee = "" + filtter_arraylist.get(0).get("catee").toString();
            rentt_min = "" + filtter_arraylist.get(0).get("rentt_min").toString();
            rentt_max = "" + filtter_arraylist.get(0).get("rentt_max").toString();
            toilet = "" + filtter_arraylist.get(0).get("toilet").toString();
            property_type = "" + filtter_arraylist.get(0).get("property_type").toString();
            district_edit_text.setText("" + filtter_arraylist.get(0).get("district_txt").toString());
            district_edit_text.setTag("" + filtter_arraylist.get(0).get("district").toString());
            taluk_edit_text.setText("" + filtter_arraylist.get(0).get("taluk_txt").toString());
            taluk_edit_text.setTag("" + filtter_arraylist.get(0).get("taluk").toString());
        } else
        {
            district = "";
            taluk = "";
            whoes = "";
            room = "0";
            facing = "";
            catee = "";
            rentt_min = "";
            rentt_max = "";
            toilet = "";
            property_type = "";
            district_edit_text.setText("");
            district_edit_text.setTag("");

            taluk_edit_text.setText("");
            taluk_edit_text.setTag("");
        }

        System.out.println("filter_val - asc : " + asc_msg);
        System.out.println("filter_val - toilet_type : " + toilet);
        System.out.println("filter_val - property_type : " + property_type);
        System.out.println("filter_val - facing : " + facing);
        System.out.println("filter_val - roof_type : " + catee);
        System.out.println("filter_val - district : " + district);
        System.out.println("filter_val - taluk : " + taluk);
        System.out.println("filter_val - available_for : " + whoes);
        System.out.println("filter_val - bedroom : " + room);
        System.out.println("filter_val - rentFrom : " + rentt_min);
        System.out.println("filter_val - rentTo : " + rentt_max);
        System.out.println("filter_val - action : GetListView");
        System.out.println("filter_val - last_id : " + lastid);
        System.out.println("filter_val - type : " + prefs.getString(Rental_list.this, "rentt_types"));
        new ListLoadTask().execute();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item)
    {
        // The sort popup: high to low sends "desc", low to high sends "asc".
        if (item.getItemId() == R.id.item)
            applySort("desc");
        else if (item.getItemId() == R.id.item1)
            applySort("asc");
        // Returns true for every item, so the popup click counts as handled even for an id not
        // matched above.
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.sort_menu, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            // Back first clears an active filter; only an unfiltered list closes the screen
            if (filtter_arraylist.size() != 0) {
                lastid = 0;
                total_cnt = 0;
                loadedCount = 0;
                rental_arraylist.clear();
                list.removeFooterView(progressFooter);
                list.removeFooterView(endFooter);
                adapter.notifyDataSetChanged();
                reachLastItem = 0;
                lastid = 0;
                total_cnt = 0;
                loadedCount = 0;
                swipe_refresh.setRefreshing(true);
                filtter_arraylist.clear();
                empty_lay.setVisibility(View.GONE);
                asc_msg = "";
                district = "";
                taluk = "";
                whoes = "";
                room = "0";
                facing = "";
                catee = "";
                rentt_min = "";
                rentt_max = "";
                toilet = "";
                property_type = "";
                district_edit_text.setText("");
                district_edit_text.setTag("");

                taluk_edit_text.setText("");
                taluk_edit_text.setTag("");
                new ListLoadTask().execute();
            } else {
                finish();

            }
            // Back is consumed in both branches, so the superclass never sees it; other keys go to
            // the superclass.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Runs after onCreate and after returning from other screens, but reloads only when
     * filter_reset_flag is non-zero. It clears the sort, refills the request fields and picker
     * texts from the filter map (or resets them when no filter is active) and loads page zero.
     * With the flag at 0, returning from the filter screen leaves the list and the cleared fields
     * as they were.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        if (filter_reset_flag != 0)
        {
            filter_reset_flag = 0;
            lastid = 0;
            total_cnt = 0;
            loadedCount = 0;
            rental_arraylist.clear();
            list.removeFooterView(progressFooter);
            list.removeFooterView(endFooter);
            adapter.notifyDataSetChanged();

            swipe_refresh.setRefreshing(true);

            empty_lay.setVisibility(View.GONE);


            reachLastItem = 0;

            asc_msg = "";
            if (filtter_arraylist.size() != 0)
            {
                district = "" + filtter_arraylist.get(0).get("district").toString();
                taluk = "" + filtter_arraylist.get(0).get("taluk").toString();
                whoes = "" + filtter_arraylist.get(0).get("whoes").toString();
                room = "" + filtter_arraylist.get(0).get("room").toString();

                facing = "" + filtter_arraylist.get(0).get("facing").toString();
                catee = "" + filtter_arraylist.get(0).get("catee").toString();
                rentt_min = "" + filtter_arraylist.get(0).get("rentt_min").toString();
                rentt_max = "" + filtter_arraylist.get(0).get("rentt_max").toString();
                toilet = "" + filtter_arraylist.get(0).get("toilet").toString();
                property_type = "" + filtter_arraylist.get(0).get("property_type").toString();
                district_edit_text.setText("" + filtter_arraylist.get(0).get("district_txt").toString());
                district_edit_text.setTag("" + filtter_arraylist.get(0).get("district").toString());
                taluk_edit_text.setText("" + filtter_arraylist.get(0).get("taluk_txt").toString());
                taluk_edit_text.setTag("" + filtter_arraylist.get(0).get("taluk").toString());
            } else
            {
                district = "";
                taluk = "";
                whoes = "";
                room = "0";
                facing = "";
                catee = "";
                rentt_min = "";
                rentt_max = "";
                toilet = "";
                property_type = "";
                district_edit_text.setText("");
                district_edit_text.setTag("");

                taluk_edit_text.setText("");
                taluk_edit_text.setTag("");
            }

            System.out.println("filter_val - asc : " + asc_msg);
            System.out.println("filter_val - toilet_type : " + toilet);
            System.out.println("filter_val - property_type : " + property_type);
            System.out.println("filter_val - facing : " + facing);
            System.out.println("filter_val - roof_type : " + catee);
            System.out.println("filter_val - district : " + district);
            System.out.println("filter_val - taluk : " + taluk);
            System.out.println("filter_val - available_for : " + whoes);
            System.out.println("filter_val - bedroom : " + room);
            System.out.println("filter_val - rentFrom : " + rentt_min);
            System.out.println("filter_val - rentTo : " + rentt_max);

            new ListLoadTask().execute();
        }
    }


    /**
     * Starts next-page loads for the current list. A new instance is attached after each first
     * page of more than four rows and after each full next page. setOnScrollListener replaces the
     * previous listener, so one listener is active at a time.
     */
    public class ScrollPagingListener implements AbsListView.OnScrollListener {


        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        // Loads the next page once the last row is visible
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {


            // Fires when total_cnt has grown past loadedCount and the last item, footers counted,
            // is in view. Example: 5 rows plus the progress footer give totalItemCount 6; with 4
            // items visible, the condition holds when firstVisibleItem is 2.
            if (total_cnt != 0 && total_cnt > loadedCount) {
                if (firstVisibleItem == totalItemCount - visibleItemCount)
                {
                    // Marking the total as requested first stops the many onScroll calls that
                    // follow from starting duplicate loads.
                    loadedCount = total_cnt;

                    System.out.println("filter_val - asc : " + asc_msg);
                    System.out.println("filter_val - toilet_type : " + toilet);
                    System.out.println("filter_val - property_type : " + property_type);
                    System.out.println("filter_val - facing : " + facing);
                    System.out.println("filter_val - roof_type : " + catee);
                    System.out.println("filter_val - district : " + district);
                    System.out.println("filter_val - taluk : " + taluk);
                    System.out.println("filter_val - available_for : " + whoes);
                    System.out.println("filter_val - bedroom : " + room);
                    System.out.println("filter_val - rentFrom : " + rentt_min);
                    System.out.println("filter_val - rentTo : " + rentt_max);
                    System.out.println("filter_val - action : GetListView");
                    System.out.println("filter_val - last_id : " + lastid);
                    System.out.println("filter0_val - type : " + prefs.getString(Rental_list.this, "rentt_types"));

                    // Once the end has been reached no task starts, but loadedCount and
                    // previousTotal are still updated.
                    if (reachLastItem == 0) {
                        new FilterLoadTask().execute();
                    }
                    previousTotal = rental_arraylist.size();
                }
            }
        }
    }
}
