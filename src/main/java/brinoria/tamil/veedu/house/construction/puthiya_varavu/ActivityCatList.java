/*
 * Shows a scrollable, paged list of entries fetched from a remote API and opens a detail screen
 * for the tapped entry. On creation (when online) and on each swipe-refresh, the paging counters
 * are reset and InitialLoadTask loads the first page, replacing the contents of categories.
 * ScrollPaginationListener then runs LoadMoreTask whenever the user reaches the bottom, and each
 * batch is appended to the same list. The tasks, the listener and CategoryAdapter coordinate
 * through shared fields: pageOffset, loadedTotal, lastTriggerCount, sizeAtScroll, endReached and
 * noMoreData. A native ad view is kept in static fields and placed into every eighth row by the
 * adapter.
 */
package brinoria.tamil.veedu.house.construction.puthiya_varavu;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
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

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import app.image.ImageLoader;

import app.share.AndroidUtils;
import app.ui.listeners.CatListAdListener;
import app.share.ApiClient;
import app.util.PrefsStore;
import app.util.ShareUtils;

import java.util.ArrayList;
import java.util.HashMap;

import brinoria.tamil.veedu.house.construction.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityCatList extends AppCompatActivity {

    /**
     * Rebuilt on every row tap as one string per entry (image, name and content joined by <@#>);
     * the next screen gets the entries only through this array and the stored position.
     */
    public static String[] storyEntries;
    public Toolbar toolbar;
    public PrefsStore prefs = new PrefsStore();
    public ListView listView;
    public String toolName = "";
    public ImageView emptyImage;
    public TextView emptyText;
    public RelativeLayout emptyLayout;
    public NativeAd nativeAd;
    /**
     * Static so the static attachNativeAd can reach them from the adapter; onCreate and onDestroy
     * clear them so they never point at another instance's views or context.
     */
    public static NativeAdLayout adView = null;
    public static LinearLayout adContainer = null;
    public static Context adContext = null;
    public RelativeLayout adLayout;

    /**
     * Page index sent to the server under the key limit, starting at 0; it is incremented after
     * each load that is not flagged as no-data.
     */
    public int pageOffset = 0;
    /**
     * The adapter is bound to categories; listItems is only ever cleared, on swipe-refresh.
     */
    public ArrayList<HashMap<String, Object>> listItems, categories;
    public CategoryAdapter adapter;
    /**
     * Set to 1 when a response contains status:No Data; an empty JSON array leaves it at its
     * previous value.
     */
    public int noMoreData = 0;
    public SwipeRefreshLayout swipeRefresh;
    public LayoutInflater inflater;
    /**
     * Row count recorded when a scroll triggers a load; LoadMoreTask compares it with the count
     * after the load to detect that nothing new arrived.
     */
    public int sizeAtScroll = 0;
    public int resultCount = 0;
    public View progressFooter, loadMoreFooter;
    /**
     * endReached = 1 stops any further LoadMoreTask; loadedTotal counts rows received for paging;
     * lastTriggerCount holds loadedTotal at the last scroll trigger, so each batch fires at most
     * one load.
     */
    public int endReached = 0, loadedTotal, lastTriggerCount;


    /**
     * The toolbar's up arrow arrives as android.R.id.home and is treated as Back; the item is
     * still passed to super.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // These fields are static and would otherwise outlive this activity while holding its
        // context and views.
        adView = null;
        adContainer = null;
        adContext = null;
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_main_list);

        Intent in = getIntent();
        if (in != null) {
            toolName = in.getStringExtra("tool_name");
            in.getStringExtra("cat_id");
        }
        listItems = new ArrayList<>();

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitle(toolName);
        emptyLayout = findViewById(R.id.empty_lay);
        emptyImage = findViewById(R.id.empty_imgg);
        emptyText = findViewById(R.id.empty_txttt);
        // Default empty-state text; InitialLoadTask replaces it with an offline message when there
        // is no connection.
        emptyText.setText(toolName + " விவரங்கள் ஏதும் இல்லை");
        adLayout = findViewById(R.id.ad_layout);
        adLayout.setVisibility(View.GONE);
        listView = findViewById(R.id.list);
        swipeRefresh = findViewById(R.id.swipe_refresh_layout);

        categories = new ArrayList<>();
        adapter = new CategoryAdapter(this, categories);
        swipeRefresh.setColorSchemeResources(android.R.color.holo_green_light, android.R.color.holo_blue_dark,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // Both footers are inflated once and swapped in and out: progressFooter while more pages
        // are expected, loadMoreFooter once the end is reached.
        progressFooter = inflater.inflate(R.layout.progress_bar_footer, null, false);
        loadMoreFooter = inflater.inflate(R.layout.footer_layout, null, false);
        listView.setAdapter(adapter);
        listView.setDivider(new ColorDrawable(getResources().getColor(android.R.color.transparent)));

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resets paging so the next load fetches page 0 again; InitialLoadTask clears
                // categories itself, and only after the response parses.
                pageOffset = 0;
                loadedTotal = lastTriggerCount = 0;
                listItems.clear();
                listView.removeFooterView(progressFooter);
                listView.removeFooterView(loadMoreFooter);
                adapter.notifyDataSetChanged();
                swipeRefresh.setRefreshing(true);
                emptyLayout.setVisibility(View.GONE);
                endReached = 0;
                new InitialLoadTask().execute();

            }
        });

        // Drops any ad view left from an earlier instance before a new ad is requested.
        adView = null;
        adContainer = null;
        adContext = null;

        // When offline, neither the ad nor the first page is requested, so the list stays empty.
        if (AndroidUtils.isNetworkConnected(this)) {
            nativeAd = new NativeAd(this, "YOUR_PLACEMENT_ID");
            CatListAdListener nativeAdListener = new CatListAdListener(this);
            // Request an ad
            nativeAd.loadAd(nativeAd.buildLoadAdConfig().withAdListener(nativeAdListener).build());

            pageOffset = 0;
            loadedTotal = lastTriggerCount = 0;
            categories.clear();
            listView.removeFooterView(progressFooter);
            listView.removeFooterView(loadMoreFooter);
            adapter.notifyDataSetChanged();
            swipeRefresh.setRefreshing(true);
            emptyLayout.setVisibility(View.GONE);
            new InitialLoadTask().execute();

        }
    }

    /**
     * Always records the target container and context, even when no ad view exists yet, then moves
     * the single ad view into that container. A View can have only one parent, so the ad view's
     * current parent is emptied first; otherwise addView would throw. Any exception is ignored and
     * leaves the container as it was.
     */
    public static void attachNativeAd(Context context, LinearLayout adcontrolr) {
        adContainer = adcontrolr;
        adContext = context;
        if (adView == null) {
            return;
        }
        try {
            if (adView != null) {
                ViewGroup adParent = (ViewGroup) adView.getParent();
                if (adParent != null) {
                    adParent.removeAllViews();
                }
            }
            adcontrolr.removeAllViews();
            adcontrolr.addView(adView);
            adcontrolr.setVisibility(View.VISIBLE);
        } catch (Exception e) {
        }

    }

    /**
     * Fires a load-more only when the last row is visible and at least one batch has been counted
     * since the previous trigger.
     */
    public class ScrollPaginationListener implements AbsListView.OnScrollListener {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int first, int visible, int total) {

            // Example: total 10, visible 4, first 6 means the bottom is reached. With loadedTotal
            // 5 and lastTriggerCount 0 the load fires; later scroll events are ignored until
            // loadedTotal grows.
            if (loadedTotal != 0 && loadedTotal > lastTriggerCount && first == (total - visible)) {
                lastTriggerCount = loadedTotal;
                if (endReached == 0) {
                    new LoadMoreTask().execute();
                }
                // execute returns at once and onPostExecute runs later on this thread, so this
                // count is recorded before the new rows are added.
                sizeAtScroll = categories.size();
            }
        }
    }

    /**
     * Binds each entry to a card row, shows the ad in some rows, and starts the detail screen on
     * tap.
     */
    public class CategoryAdapter extends BaseAdapter {
        public Context context;
        public ArrayList<HashMap<String, Object>> items;

        public CategoryAdapter(Context c, ArrayList<HashMap<String, Object>> l) {
            context = c;
            items = l;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int pos) {
            return items.get(pos);
        }

        @Override
        public long getItemId(int pos) {
            // Row ids are positions, so they are not stable across reloads.
            return pos;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            // Uses the activity's lazily created inflater; recycled row views are reused as they
            // are.
            if (inflater == null)
                inflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
            if (view == null)
                view = inflater.inflate(R.layout.norrilin_list, null);

            ImageView image = view.findViewById(R.id.image);
            TextView title = view.findViewById(R.id.title);
            // Prefixing with "" turns a missing name into the text null instead of throwing.
            title.setText("" + items.get(position).get("category_name"));
            // A fresh frame animation is started for each bind and serves as both the placeholder
            // and the error image while the picture loads.
            ImageView gif = new ImageView(context);
            gif.setImageResource(R.drawable.xml_loading);
            final AnimationDrawable frameAnimation = (AnimationDrawable) gif.getDrawable();
            frameAnimation.start();
            ImageLoader.with(context)
                    .load(items.get(position).get("image"))
                    .centerCrop().placeholder(frameAnimation)
                    .error(frameAnimation)
                    .skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(image);

            final CardView item_main = (CardView) view.findViewById(R.id.item_main);
            CardView adLayoutMain = (CardView) view.findViewById(R.id.adLayoutMain);
            LinearLayout native_banner = (LinearLayout) view.findViewById(R.id.native_banner);
            // The second test runs after the first, so it alone decides visibility. Ad rows are
            // positions 2, 10, 18, and so on: for position 10, (10 - 2) % 8 is 0. Position 0 gives
            // -2 in Java, so it is hidden. When offline, visibility is left as the inflated or
            // recycled view had it.
            if (ShareUtils.isNetworkAvailable(context)) {
                if (position == 2) {
                    adLayoutMain.setVisibility(View.VISIBLE);
                    ActivityCatList.attachNativeAd(context, native_banner);
                } else {
                    adLayoutMain.setVisibility(View.GONE);
                }
                if ((position - 2) % 8 == 0) {
                    adLayoutMain.setVisibility(View.VISIBLE);
                    ActivityCatList.attachNativeAd(context, native_banner);
                } else {
                    adLayoutMain.setVisibility(View.GONE);
                }
            }

            item_main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (items != null && items.size() != 0) {
                        // Every entry in the adapter is packed, not only the tapped one, so the
                        // detail screen can move between entries.
                        storyEntries = new String[items.size()];
                        for (int i = 0; i < items.size(); i++) {
                            storyEntries[i] = items.get(i).get("image") + "<@#>" + items.get(i).get("category_name") + "<@#>" + items.get(i).get("content");
                        }
                        Intent intent = new Intent(ActivityCatList.this, ActivityView.class);
                        // The tapped position is stored under story_poss before the screen starts.
                        prefs.setIntPref(ActivityCatList.this, "story_poss", position);
                        startActivity(intent);
                    }
                }
            });

            return view;
        }

    }

    /**
     * Fetches the page at pageOffset and appends its rows to categories, then updates the footers
     * and the end-of-list state.
     */
    public class LoadMoreTask extends AsyncTask<String, String, String> {
        public LoadMoreTask() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @SuppressWarnings("unused")
        @Override
        public String doInBackground(String... params) {
            ApiClient serviceHandler = new ApiClient();
            // Making a request to url and getting response
            ArrayList<HashMap<String, String>> hashMaps = new ArrayList<>();
            HashMap<String, String> objectHashMap = new HashMap<>();
            objectHashMap.put("action", "get_puthiya_varaugal");
            // The page index is sent as a string, for example limit=2 for the third page.
            objectHashMap.put("limit", "" + pageOffset);
            hashMaps.add(objectHashMap);
            String jsonStr = serviceHandler.sendRequest("https://service.example/api/registration.php", hashMaps);
            Log.e("EVENT", "response : " + jsonStr);
            return jsonStr;
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            System.out.println("load_filtter_below : Update===" + result);
            JSONArray object = null;
            try {
                // Prefixing with "" turns a null response into the text null, which fails to parse
                // and reaches the catch with object still null.
                JSONArray jsonArray = object = new JSONArray("" + result);
                if(jsonArray.length()>0){
                    // Throws if the first element is not an object; the array is already assigned
                    // by then, so processing continues below.
                    jsonArray.getJSONObject(0);
                    // Quotes are stripped so that a body like [{"status":"No Data"}] matches the
                    // plain text status:No Data.
                    if (result.replaceAll("\"", "").contains("status:No Data")) {
                        noMoreData = 1;
                    } else {
                        noMoreData = 0;
                        // The server fields icon and des are stored as image and content, the keys
                        // the adapter and the click handler read.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jo_inside = jsonArray.getJSONObject(i);
                            HashMap<String, Object> map = new HashMap<String, Object>();
                            map.put("id", jo_inside.getString("id"));
                            map.put("category_name", jo_inside.getString("category_name"));
                            map.put("image", jo_inside.getString("icon"));
                            map.put("content", jo_inside.getString("des"));
                            categories.add(map);
                        }
                    }
                }

            } catch (JSONException e) {
                // If parsing failed after the array was built, rows added before the failure stay
                // in the list and the code below still runs.
                System.out.println("EXJSONException===" + e);
                if (object == null) {
                    // The response could not be read: keep the page and allow a retry on the next
                    // scroll to the end.
                    swipeRefresh.setRefreshing(false);
                    lastTriggerCount = 0;
                    return;
                }
            }
            resultCount = categories.size();
            listView.removeFooterView(progressFooter);
            swipeRefresh.setRefreshing(false);
            // With more than 4 rows, an unchanged count since the scroll means no new rows
            // arrived, so loading stops and loadMoreFooter is shown.
            if (categories.size() > 4)
                if (sizeAtScroll == resultCount) {
                    endReached = 1;
                    listView.addFooterView(loadMoreFooter);
                }
            // A no-data response leaves pageOffset and the adapter untouched.
            if (noMoreData == 0) {
                pageOffset++;
                adapter.notifyDataSetChanged();
                if (object != null) {
                    loadedTotal += object.length();
                    // A batch of exactly 5 rows is taken as a full page: the progress footer is
                    // shown and another load is expected. Example: a second batch of 5 raises
                    // loadedTotal from 5 to 10; a batch of 3 adds no footer, because
                    // progressFooter was already removed above.
                    if (object.length() == 5) {
                        listView.setOnScrollListener(new ScrollPaginationListener());
                        listView.removeFooterView(loadMoreFooter);
                        listView.addFooterView(progressFooter);
                    }
                }
            }

        }
    }

    /**
     * Loads the first page behind a progress dialog, replaces categories with it, and enables
     * scroll paging or shows the empty state.
     */
    public class InitialLoadTask extends AsyncTask<String, String, String> {
        public InitialLoadTask() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The dialog is dismissed in onPostExecute through the static
            // AndroidUtils.progressDialog field.
            AndroidUtils.createProgressDialog(ActivityCatList.this, "ஏற்றுகிறது. காத்திருக்கவும் ", false).show();
        }

        @SuppressWarnings("unused")
        @Override
        public String doInBackground(String... params) {
            System.out.println("=== data load for all " + pageOffset);
            ApiClient serviceHandler = new ApiClient();
            ArrayList<HashMap<String, String>> hashMaps = new ArrayList<>();
            HashMap<String, String> objectHashMap = new HashMap<>();
            objectHashMap.put("action", "get_puthiya_varaugal");
            objectHashMap.put("limit", "" + pageOffset);
            hashMaps.add(objectHashMap);
            String jsonStr = serviceHandler.sendRequest("https://service.example/api/registration.php", hashMaps);
            Log.e("EVENT", "response : " + jsonStr);
            return jsonStr;
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            System.out.println(" date_load : Update===" + result);
            JSONArray object = null;
            try {
                // The constructor throws before the clear, so an unreadable response keeps the
                // rows already shown.
                JSONArray jsonArray = object = new JSONArray(result);
                categories.clear();
                if(jsonArray.length()>0){
                    if (result.replaceAll("\"", "").contains("status:No Data")) {
                        System.out.println(" date_load : Update=== no data" + result);
                        noMoreData = 1;
                    } else {
                        System.out.println(" date_load : Update=== yes data" + result);
                        noMoreData = 0;
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jo_inside = jsonArray.getJSONObject(i);
                            HashMap<String, Object> map = new HashMap<String, Object>();
                            map.put("id", jo_inside.getString("id"));
                            map.put("category_name", jo_inside.getString("category_name"));
                            map.put("image", jo_inside.getString("icon"));
                            map.put("content", jo_inside.getString("des"));
                            categories.add(map);
                        }
                    }
                }

            } catch (JSONException e) {
                System.out.println("EXJSONException===" + e);
            }
            // Any error while dismissing is printed and ignored, so the refresh indicator and list
            // state still update.
            try {
                AndroidUtils.progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            swipeRefresh.setRefreshing(false);
            if (noMoreData == 0) {
                pageOffset++;
                // Scroll paging is enabled only when more than 4 rows arrived. With 4 or fewer,
                // loadedTotal stays 0 and the listener's loadedTotal != 0 test never lets a
                // load-more fire.
                if (categories.size() > 4) {
                    if (object != null) {
                        loadedTotal += object.length();
                    }
                    adapter.notifyDataSetChanged();
                    listView.setOnScrollListener(new ScrollPaginationListener());
                } else {
                    adapter.notifyDataSetChanged();
                }
            }
            // An empty result hides the list and shows either a nothing-found message or, when
            // there is no connection, a check-your-connection message.
            if (categories.size() == 0) {
                emptyLayout.setVisibility(View.VISIBLE);
                if (AndroidUtils.isNetworkConnected(ActivityCatList.this)) {
                    emptyImage.setImageResource(R.drawable.search_empty_state);
                    emptyText.setText(toolName + " விவரங்கள் ஏதும் இல்லை");
                } else {
                    emptyImage.setImageResource(R.drawable.no_data_icon);
                    emptyText.setText("இணையதள சேவையை சரிபார்க்கவும்");
                }
                listView.setVisibility(View.GONE);
            } else {
                emptyLayout.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);

            }

        }
    }
}
