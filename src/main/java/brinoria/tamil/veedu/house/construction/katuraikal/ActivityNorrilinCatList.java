/*
 * Shows a pull-to-refresh list of categories fetched as JSON from a server, loads more as the user
 * scrolls, and places a shared native ad view into some rows. onCreate starts a native ad load
 * and, when the device is online, a DataLoadTask that replaces the list with the first batch. Each
 * successful batch increments page, which goes out as the "limit" field of the next request. Once
 * a first batch yields more than four categories, a LoadMoreScrollListener runs LoadMoreTask at
 * the end of the list to append batches until one adds no rows. Tapping a row opens the
 * sub-category screen for that id, and the static ad fields are shared across instances.
 */
package brinoria.tamil.veedu.house.construction.katuraikal;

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
import android.widget.FrameLayout;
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

import app.norrilin.listeners.NorrilinNativeAdListener;
import app.share.AndroidUtils;
import app.share.ApiClient;
import app.util.ShareUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import app.image.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

import brinoria.tamil.veedu.house.construction.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityNorrilinCatList extends AppCompatActivity {
    public String toolName = "";
    public ListView listView;
    public RelativeLayout adLayout,  emptyLayout;
    public ArrayList<HashMap<String, Object>> categories;
    /**
     * page counts successful loads and is sent as the "limit" request field; noData becomes 1 when
     * a response contains "status:No Data", which stops page from advancing.
     */
    public int page = 0, noData = 0;
    public CategoryAdapter adapter;
    public LayoutInflater inflater;
    /**
     * previousSize is the category count when a load-more is requested, and currentSize is the
     * count after it returns; equal values mean the batch added nothing.
     */
    public int previousSize = 0 , currentSize = 0 ;
    /**
     * Static so attachNativeAd, called from adapter rows, can move the one ad view between rows.
     * Static fields also outlive the activity, which is why onDestroy clears them.
     */
    public static NativeAdLayout nativeAdLayout = null;
    public static LinearLayout adContainer = null;
    public static Context adContext = null;
    public ImageView  emptyImage;
    public TextView emptyText;
    public androidx.appcompat.widget.Toolbar toolbar;
    public View progressFooter,footerLayout;
    /**
     * loadedCount sums the lengths of loaded response arrays; lastRequestedCount is loadedCount at
     * the last load-more request, so a new request fires only after loadedCount grows past it.
     */
    public int loadedCount,lastRequestedCount ;
    public ArrayList<HashMap<String, Object>> allItems;
    public SwipeRefreshLayout swipeRefresh;
    /**
     * Set to 1 once a load-more returns no new rows, which blocks further LoadMoreTask runs until
     * a refresh resets it to 0.
     */
    public int endReached = 0;
    public NativeAd nativeAd;
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // Destroying the ad releases its resources before the activity goes away.
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
        // Only clear the shared ad references that belong to this instance.
        if (adContext == this) {
            adContainer = null;
            adContext = null;
        }
        if (nativeAdLayout != null && nativeAdLayout.getContext() == this) {
            nativeAdLayout = null;
        }
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_main_list);
        Intent inte = getIntent();
        if (inte != null) {
            // getStringExtra returns null when the extra is missing, so the title would be null
            // and the empty text would start with "null".
            toolName = inte.getStringExtra("tool_name");
        }
        allItems = new ArrayList<>();
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitle(toolName);
        adLayout = findViewById(R.id.ad_layout);
        adLayout.setVisibility(View.GONE);
        emptyLayout = findViewById(R.id.empty_lay);
        emptyImage = findViewById(R.id.empty_imgg);
        emptyText = findViewById(R.id.empty_txttt);
        emptyText.setText(toolName+" விவரங்கள் ஏதும் இல்லை");
        // Resets the shared static ad references so a new instance never reuses views or a context
        // left by an earlier one.
        nativeAdLayout = null;
        adContainer = null;
        adContext = null;

        listView =  findViewById(R.id.list);
        swipeRefresh = findViewById(R.id.swipe_refresh_layout);
        categories = new ArrayList<HashMap<String, Object>>();
        adapter = new CategoryAdapter(this, categories);

        // Configure the refreshing colors
        swipeRefresh.setColorSchemeResources(
                android.R.color.holo_green_light,
                android.R.color.holo_blue_dark,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light
        );
        // Both footers are inflated once and kept, because removeFooterView matches the same view
        // object that addFooterView was given.
        progressFooter = ((LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.progress_bar_footer, null, false);

        footerLayout = ((LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.footer_layout, null, false);

        listView.setAdapter(adapter);
        listView.setDivider(new ColorDrawable(getResources().getColor(android.R.color.transparent)));


        // A refresh resets paging and the counters that gate load-more. DataLoadTask then clears
        // categories only if the response parses as a JSON array, so a failed refresh keeps the
        // old rows.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 0;
                loadedCount = 0;
                lastRequestedCount = 0;
                allItems.clear();
                listView.removeFooterView(progressFooter);
                listView.removeFooterView(footerLayout);
                adapter.notifyDataSetChanged();
                swipeRefresh.setRefreshing(true);
                emptyLayout.setVisibility(View.GONE);
                endReached = 0;
                new DataLoadTask().execute();
            }
        });

        // Without a network neither the ad nor the first data load starts, so the list stays empty
        // and no scroll listener is ever attached.
        if (AndroidUtils.isNetworkConnected(this)) {
            nativeAd = new NativeAd(this, "YOUR_FACEBOOK_PLACEMENT_ID");

            NorrilinNativeAdListener listener = new NorrilinNativeAdListener(this);

            nativeAd.loadAd(nativeAd.buildLoadAdConfig().withAdListener(listener).build());
            page = 0;
            loadedCount = 0;
            lastRequestedCount = 0;
            categories.clear();
            listView.removeFooterView(progressFooter);
            listView.removeFooterView(footerLayout);
            adapter.notifyDataSetChanged();
            swipeRefresh.setRefreshing(true);
            emptyLayout.setVisibility(View.GONE);

            new DataLoadTask().execute();
        }
    }

    /** Moves the shared native ad view into the given container and shows it. */

    public static void attachNativeAd(final Context context, final LinearLayout container) {
        // The container and context are stored before the try, so onDestroy can tell whether this
        // instance owns the ad slot.
        adContainer = container;
        adContext = context;
        try {
            if (nativeAdLayout != null) {
                // A view can have only one parent, so the ad layout is detached from the row that
                // last held it before being added here. Any exception is swallowed, leaving that
                // row without an ad.
                ViewGroup parent = (ViewGroup) nativeAdLayout.getParent();
                if (parent != null) {
                    parent.removeAllViews();
                }
            }
            container.removeAllViews();
            container.addView(nativeAdLayout);
            container.setVisibility(android.view.View.VISIBLE);
        } catch (Exception e) {
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }



    /**
     * Fetches the first batch and replaces the list contents; onPreExecute shows a modal progress
     * dialog that onPostExecute dismisses.
     */
    public class DataLoadTask extends AsyncTask {

        @Override
        public Object doInBackground(Object[] arg0) {
            System.out.println("=== data load for all " + page);

            ApiClient api = new ApiClient();
            ArrayList<HashMap<String, String>> params = new ArrayList<HashMap<String, String>>();
            HashMap<String, String> map = new HashMap<String, String>();

            map.put("action", "get_norrilin");
            map.put("limit", "" + page);

            params.add(map);
            String response = api.post(
                    "https://server.example/api/registration.php",
                    params);
            Log.d("EVENT", "response : " + response);
            return "" + response;
        }

        @Override
        public void onPostExecute(Object result) {
            String content = result.toString();
            JSONArray array = null;
            super.onPostExecute(result);

            System.out.println(" date_load : Update===" + content);

            try {
                array = new JSONArray(content);
                // Clearing happens only after the parse succeeds; on a JSONException the old rows
                // and the old noData value remain.
                categories.clear();

                if (array.length() > 0) {
                    // Quotes are stripped so the check matches whether or not the server quotes
                    // the key and value, for example {"status":"No Data"} becomes {status:No
                    // Data}.
                    if (content.replaceAll("\"", "").contains("status:No Data")) {
                        System.out.println(" date_load : Update=== no data" + content);

                        noData = 1;
                    } else {
                        System.out.println(" date_load : Update=== yes data" + content);

                        noData = 0;
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject job = array.getJSONObject(i);

                            HashMap<String, Object> maping = new HashMap<String, Object>();

                            maping.put("id", job.getString("id"));
                            maping.put("category_name", job.getString("category_name"));
                            maping.put("image", job.getString("icon"));
                            maping.put("total", job.getString("total"));

                            // Categories with a total of "0" are dropped, so the shown count can
                            // be smaller than the array length; loadedCount still adds the full
                            // array length.
                            if (!job.getString("total").equals("0"))
                                categories.add(maping);

                            System.out.println("testuser image " + job.getString("icon"));
                        }
                    }
                }

            } catch (JSONException e) {
                System.out.println("EXJSONException===" + e);
            }
            try {
                AndroidUtils.progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();}
            // Stop refresh animation
            swipeRefresh.setRefreshing(false);
            if (noData == 0) {
                page++;
                // Load-more is enabled only when more than four categories survive the filter.
                // With four or fewer rows, loadedCount stays 0, and the scroll listener's
                // loadedCount != 0 check would block loading anyway.
                if (categories.size() > 4) {
                    if (array != null) {
                        loadedCount = loadedCount + array.length();


                    }
                    adapter.notifyDataSetChanged();
                    listView.setOnScrollListener(new LoadMoreScrollListener());
                } else {
                    adapter.notifyDataSetChanged();
                }
            }

            // The empty state tells "no data" from "no connection" by checking the network again
            // at display time.
            if (categories.size() == 0) {

                emptyLayout.setVisibility(View.VISIBLE);

                if (AndroidUtils.isNetworkConnected(ActivityNorrilinCatList.this)) {


                    emptyImage.setImageResource(R.drawable.search_empty_state);
                    emptyText.setText(toolName+" விவரங்கள் ஏதும் இல்லை");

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

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            AndroidUtils.createProgressDialog(ActivityNorrilinCatList.this, "ஏற்றுகிறது. காத்திருக்கவும் ", false).show();
        }
    }

    /**
     * Binds category maps to recycled norrilin_list rows; getItemId is the position, so ids change
     * whenever the list is reloaded.
     */
    public class CategoryAdapter extends BaseAdapter {
        public Context context;
        public ArrayList<HashMap<String, Object>> items;


        public CategoryAdapter(Context context, ArrayList<HashMap<String, Object>> items) {
            this.context = context;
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
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {

            // Uses the activity's inflater field and creates it on first use.
            if (inflater == null) {
                inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            }
            if (view == null) {
                view = inflater.inflate(R.layout.norrilin_list, null);
            }
            FrameLayout l1 = (CardView) view.findViewById(R.id.item_main);
            FrameLayout adlayoutmain = (CardView) view.findViewById(R.id.adLayoutMain);
            LinearLayout adlayout = view.findViewById(R.id.native_banner);

            ImageView img = view.findViewById(R.id.image);
            TextView txt_title = view.findViewById(R.id.title);

            // The title shows the name followed by the total, for example "Walls (12)".
            txt_title.setText(""+ items.get(position).get("category_name")+" ("+items.get(position).get("total")+")");

            // This throwaway ImageView exists only to inflate xml_loading as an AnimationDrawable.
            // The cast fails unless that resource is an animation list. The same started animation
            // is the loader's placeholder and its error image.
            ImageView iv = new ImageView(context);
            iv.setImageResource(R.drawable.xml_loading);
            AnimationDrawable animRight = (AnimationDrawable) iv.getDrawable();
            animRight.start();
            ImageLoader.with(context).load(items.get(position).get("image")).centerCrop().placeholder(animRight).error(animRight).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL).into(img);


            // Native ad slot on row 2 and every 8th row after it
            if (ShareUtils.isNetworkAvailable(context)){
                // The later modulo check settles the visibility: rows 2, 10, 18 and so on show the
                // ad slot, while row 0 gives (0 - 2) % 8 = -2 in Java and stays hidden. Because
                // rows are recycled, each bind must set the visibility explicitly.
                if (position == 2) {
                    adlayoutmain.setVisibility(View.VISIBLE);
                    attachNativeAd(context, adlayout);
                } else {
                    adlayoutmain.setVisibility(View.GONE);
                }

                if ((position - 2) % 8 == 0) {
                    adlayoutmain.setVisibility(View.VISIBLE);
                    attachNativeAd(context, adlayout);
                } else {
                   adlayoutmain.setVisibility(View.GONE);
                }
            } else {
                adlayoutmain.setVisibility(View.GONE);
            }
                // position is final and captured, so the listener reads the map at this row's
                // index when clicked; if the list has since been cleared, that index may no longer
                // be valid.
                l1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, ActivityNorrilinSubCatList.class);
                        // NEW_TASK is set because the intent is built from the adapter's context
                        // rather than started from a task-owned call.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("cat_id",""+items.get(position).get("id"));
                        intent.putExtra("tool_name",""+items.get(position).get("category_name"));
                        startActivity(intent);
                    }
                });
            return view;

        }
    }


    /**
     * Appends the next page to categories. It only runs from LoadMoreScrollListener, while
     * endReached is 0.
     */
    public class LoadMoreTask extends AsyncTask {

        @Override
        public Object doInBackground(Object[] arg0) {
            ApiClient api = new ApiClient();
            ArrayList<HashMap<String, String>> params = new ArrayList<HashMap<String, String>>();
            HashMap<String, String> map = new HashMap<String, String>();

            map.put("action", "get_norrilin");
            map.put("limit", "" + page);
            params.add(map);
            String response = api.post(
                    "https://server.example/api/registration.php",
                    params);
            Log.d("EVENT", "response : " + response);
            return "" + response;
        }

        @Override
        public void onPostExecute(Object result) {
            String content = result.toString();
            JSONArray array = null;
            super.onPostExecute(result);

            System.out.println("load_filtter_below : Update===" + content);

            try {
                // Unlike DataLoadTask, nothing is cleared here; parsed rows are appended to the
                // existing list.
                array = new JSONArray(content);
                if (array.length() > 0) {
                    array.getJSONObject(0);
                    content = content.replaceAll("\"", "");
                    if (content.contains("status:No Data")) {
                        noData = 1;
                    } else {
                        noData = 0;
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject job = array.getJSONObject(i);

                            HashMap<String, Object> maping = new HashMap<String, Object>();

                            maping.put("id", job.getString("id"));
                            maping.put("category_name", job.getString("category_name"));
                            maping.put("image", job.getString("icon"));
                            maping.put("total", job.getString("total"));

                            if (!job.getString("total").equals("0"))
                                categories.add(maping);

                        }
                    }
                }
            } catch (JSONException e) {
                System.out.println("EXJSONException===" + e);
                // A null array means the response text itself was not a JSON array. Resetting
                // lastRequestedCount to 0 lets the next scroll to the end send the same page
                // again, because loadedCount is still above 0.
                if (array == null) {
                    // The response could not be read: keep the page and allow a retry on the next
                    // scroll to the end.
                    swipeRefresh.setRefreshing(false);
                    lastRequestedCount = 0;
                    return;
                }
            }

            currentSize = categories.size();
            // The progress footer is taken off before deciding whether another batch may follow.
            listView.removeFooterView(progressFooter);

            swipeRefresh.setRefreshing(false);

            // No new rows since the last request: show the end-of-list footer
            if (categories.size() > 4) {
                // Example: 10 rows before the request and 10 after means the batch added nothing
                // visible, so paging stops and the end footer appears. Lists of four or fewer rows
                // never get this footer.
                if( previousSize == currentSize){
                    endReached = 1;
                    listView.addFooterView(footerLayout);
                }
            }
            if (noData == 0) {
                // page advances even if all rows in the batch were filtered out for a zero total,
                // so the next request asks for the following page.
                page++;

                adapter.notifyDataSetChanged();


                if (array != null) {
                    loadedCount = loadedCount + array.length();
                    // The progress footer goes back on only when the batch held exactly five
                    // entries. Any other length leaves no footer, although the scroll gate still
                    // reopens because loadedCount grew.
                    if (array.length() == 5) {
                        listView.setOnScrollListener(new LoadMoreScrollListener());
                        listView.removeFooterView(footerLayout);
                        listView.addFooterView(progressFooter);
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
     * Re-binding on resume runs getView again, which re-attaches the shared ad to the visible ad
     * slots.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
    /**
     * Requests the next page when the last row becomes visible. lastRequestedCount makes each
     * loadedCount value trigger at most one request.
     */
    public class LoadMoreScrollListener implements
            AbsListView.OnScrollListener {

        @Override
        public void onScroll(AbsListView view, final int firstVisibleItem,
                             final int visibleItemCount, final int totalItemCount) {
            // Example: after a first batch of 5, loadedCount is 5 and lastRequestedCount is 0.
            // Reaching the bottom sets lastRequestedCount to 5, and the next request waits until a
            // loaded batch lifts loadedCount to 10.
            if (loadedCount != 0 && loadedCount > lastRequestedCount
                    && firstVisibleItem == totalItemCount - visibleItemCount) {

                lastRequestedCount = loadedCount;
                if(endReached == 0){
                    new LoadMoreTask().execute();
                }
                // previousSize is recorded even when endReached blocks the task, so LoadMoreTask
                // compares against the count at request time.
                previousSize = categories.size();
            }
        }

        @Override
        public void onScrollStateChanged(final AbsListView view, final int scrollState) {
            // unused
        }
    }

}
