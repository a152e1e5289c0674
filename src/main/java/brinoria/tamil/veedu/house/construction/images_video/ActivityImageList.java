/*
 * Shows a grid of images for the category and media ids passed in the launching intent, loaded
 * page by page from a remote endpoint, and opens a slider on tap. onCreate and the
 * swipe-to-refresh callback run ReloadTask, which replaces the shared images list and the
 * comma-joined iconUrls string. Once enough rows arrive, a ScrollListener starts LoadMoreTask when
 * the grid is scrolled to its end, and that task appends to the same two collections. Both tasks
 * post the same request with the page counter as "limit". The counters totalLoaded, lastLoaded,
 * sizeAtScroll, loadedSize and endReached keep the scroll listener from firing more than once per
 * page and stop it when a page adds nothing.
 */
package brinoria.tamil.veedu.house.construction.images_video;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import app.image.ImageLoader;

import app.share.AndroidUtils;

import app.share.ApiClient;
import app.util.PrefsStore;

import java.util.ArrayList;
import java.util.HashMap;

import brinoria.home.services.lib.image_slider.Activity_slider;
import brinoria.tamil.veedu.house.construction.R;
import brinoria.tamil.veedu.house.construction.activity.MainActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityImageList extends AppCompatActivity {
    public ImageAdapter adapter;
    /**
     * Rows shown in the grid, each map holding one "image_url". ReloadTask replaces its contents,
     * LoadMoreTask appends to it, and the adapter reads it by reference.
     */
    public ArrayList<HashMap<String, Object>> images;
    public GridView gridView;
    /**
     * Set lazily by the adapter's getView on first use and then reused for every cell.
     */
    public LayoutInflater inflater;
    public ImageView emptyImage;
    public TextView emptyText;
    public RelativeLayout emptyLayout;
    /**
     * Used only by LoadMoreTask; ReloadTask shows its dialog through AndroidUtils instead.
     */
    public ProgressDialog progressDialog;
    /**
     * page is sent as "limit" on each request; totalLoaded counts rows received; lastLoaded is
     * totalLoaded when the last scroll load fired; sizeAtScroll and loadedSize are the list sizes
     * before and after a load; endReached and noData are 0/1 flags.
     */
    public int page = 0, totalLoaded, lastLoaded, sizeAtScroll = 0, loadedSize = 0, endReached = 0, noData = 0;
    public LinearLayout adContainer;
    public PrefsStore prefs = new PrefsStore();
    // Comma-separated icon URLs handed to the image slider
    public String iconUrls = "";
    /**
     * Read from the launching intent; a missing extra gives null, which string concatenation then
     * sends in the request as the text "null".
     */
    public String title = "", category_id = "", media_id = "";
    public SwipeRefreshLayout swipeRefresh;
    public ArrayList<HashMap<String, Object>> items;
    public Toolbar toolbar;
    public RelativeLayout adLayout;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow acts like the back key; super is still called afterwards for
        // every item.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_main_list);
        Intent i = getIntent();
        if (i != null) {
            category_id = i.getStringExtra("category_id");
            media_id = i.getStringExtra("media_id");
            title = i.getStringExtra("title");
        }
        items = new ArrayList<HashMap<String, Object>>();
        toolbar = this.findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitle(title);
        adLayout = findViewById(R.id.ad_layout);
        adContainer = findViewById(R.id.ad);
        // Connectivity is checked once, at creation, so the ad row stays hidden if the device was
        // offline then.
        if (AndroidUtils.isNetworkConnected(this)) {
            adLayout.setVisibility(View.VISIBLE);
            MainActivity.showAdView(ActivityImageList.this, adContainer);
        } else {
            adLayout.setVisibility(View.GONE);

        }
        emptyLayout = findViewById(R.id.empty_lay);
        emptyImage = findViewById(R.id.empty_imgg);
        emptyText = findViewById(R.id.empty_txttt);
        gridView = findViewById(R.id.list);
        swipeRefresh = findViewById(R.id.swipe_refresh_layout);
        images = new ArrayList<>();
        // The adapter shares the images list, so the tasks only need notifyDataSetChanged after
        // changing it.
        adapter = new ImageAdapter(this, images);
        swipeRefresh.setColorSchemeResources(android.R.color.holo_green_light, android.R.color.holo_blue_dark,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View footer = inflater.inflate(R.layout.progress_bar_footer, null, false);
        LayoutInflater inflaters = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View fl = inflaters.inflate(R.layout.footer_layout, null, false);

        gridView.setAdapter(adapter);
        // Resets the paging counters and endReached so the next ReloadTask starts again from page
        // 0 and scrolling can load more pages afterwards.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Do work to refresh the list here.
                page = 0;
                totalLoaded = 0;
                lastLoaded = 0;
                items.clear();
                adapter.notifyDataSetChanged();
                swipeRefresh.setRefreshing(true);
                emptyLayout.setVisibility(View.GONE);
                endReached = 0;
                new ReloadTask().execute();
            }
        });
        // Same reset as a refresh, then the first page is fetched; the adapter is already bound,
        // so the task's notifyDataSetChanged reaches the grid.
        page = 0;
        totalLoaded = 0;
        lastLoaded = 0;
        images.clear();
        adapter.notifyDataSetChanged();
        swipeRefresh.setRefreshing(true);
        emptyLayout.setVisibility(View.GONE);
        new ReloadTask().execute();
    }


    /**
     * Grid adapter over the activity's images list; a row's position is also its item id and its
     * index into iconUrls when the cell is tapped.
     */
    public class ImageAdapter extends BaseAdapter {
        public ArrayList<HashMap<String, Object>> items;
        public Context context;

        public ImageAdapter(Context context, ArrayList<HashMap<String, Object>> items) {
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
        public View getView(final int position, View view, ViewGroup viewGroup) {
            if (inflater == null) inflater = (LayoutInflater)
                    context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A recycled cell view is reused as is; only its image and click listener are replaced
            // below.
            if (view == null)
                view = inflater.inflate(R.layout.image_sub_list, null);
            ImageView iv = view.findViewById(R.id.image);

            // A URL of 5 characters or fewer leaves this cell empty.
            String imageUrl = items.get(position).get("image_url").toString();
            System.out.println("==result image count "+imageUrl.length());
            if(imageUrl.length()>5) {
                // Animated loading drawable used as placeholder and error image
                ImageView v = new ImageView(context);
                // The cast requires R.drawable.xml_loading to be an animation list; it is started
                // here so it animates while Glide loads or after a failure.
                v.setImageResource(R.drawable.xml_loading);
                AnimationDrawable a = (AnimationDrawable) v.getDrawable();
                a.start();
                // Memory caching stays on and DiskCacheStrategy.ALL keeps both source and
                // transformed images on disk; into(iv) cancels any earlier request on the same
                // recycled view.
                RequestBuilder<Drawable> rb =
                        ImageLoader.with(context).asDrawable()
                                .load(imageUrl)
                                .skipMemoryCache(false)
                                .placeholder(a)
                                .error(a)
                                .diskCacheStrategy(DiskCacheStrategy.ALL);
                rb.into(iv);
            } else {
                // Clearing cancels a load started for this view at its previous position, so an
                // older image cannot appear in the empty cell.
                ImageLoader.with(context).clear(iv);
                iv.setImageDrawable(null);
            }
            // A new listener replaces the one from the view's previous position, so the captured
            // position always matches the current row.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Offline taps only show a toast; online taps continue only if the first URL
                    // in iconUrls is longer than 5 characters.
                    if (AndroidUtils.isNetworkConnected(ActivityImageList.this)) {
                        String ImagesUrl=iconUrls;
                        // Splitting an empty iconUrls gives one empty string, so with no images
                        // loaded the check below fails and a toast is shown.
                        String[] imageUrls=ImagesUrl.split(",");
                        if (imageUrls[0].length() > 5) {
                            // The slider gets the whole comma-joined list plus the tapped index
                            // through preferences; grid positions match list indices because both
                            // are filled in the same loop.
                            prefs.setStringPref(ActivityImageList.this, "imageurl",iconUrls);
                            prefs.setIntPref(ActivityImageList.this, "image_poss_val",position);
                            Intent gotoImgDetail = new Intent(ActivityImageList.this, Activity_slider.class);
                            startActivity(gotoImgDetail);
                        } else
                            AndroidUtils.showToast(ActivityImageList.this, "புகைப்படம் ஏதும் இல்லை");
                    } else
                        AndroidUtils.showToast(ActivityImageList.this, "இணையதள சேவையை சரிபார்க்கவும் ");
                }
            });
            return view;
        }

    }

    /**
     * Fetches the next page and appends it to images and iconUrls; started only by ScrollListener.
     */
    public class LoadMoreTask extends AsyncTask<String, Void, String> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Kept in the field so onPostExecute can dismiss it; setCancelable(false) stops the
            // back key from closing it while the request runs.
            progressDialog = new ProgressDialog(ActivityImageList.this);
            progressDialog.setMessage("காத்திருக்கவும்...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        public String doInBackground(String... sUrl) {

            System.out.println("=== data load for all preLast_id " + page);
            System.out.println("=== data load for all media_id " + media_id);
            System.out.println("=== data load for all category_id " + category_id);
                // Runs on a worker thread and touches no views; the parameters go out as one map
                // in a list.
                ApiClient apiClient = new ApiClient();
                String urlSend2 = "https://app-server.example/nam_veedu/api/registration.php";

                ArrayList<HashMap<String, String>> pair_list = new ArrayList<HashMap<String, String>>();
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("action", "get_img_list");
                map.put("limit", page + "");
                map.put("cat_id", media_id + "");
                map.put("sub_cat_id", category_id + "");
                pair_list.add(map);
                String response = apiClient.post(urlSend2, pair_list);
                Log.i("EVENT", "response : " + response);
                // Concatenating with "" turns a null response into "null", which fails to parse as
                // a JSON array and takes the failure path in onPostExecute.
                return "" + response;
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            System.out.println("load_filtter_below : Update===" + result);
            String res = result;
            JSONArray JA = null;
            boolean failed = false;
            try {
                JA = new JSONArray(res);
                if (JA.length() > 0) {
                    JSONObject JO = JA.getJSONObject(0);

                    // Quotes are stripped from the raw text first, so a body such as
                    // [{"status":"No Data"}] becomes [{status:No Data}] and matches; no rows are
                    // added then.
                    if(result.replaceAll("\"", "").contains("status:No Data"))
                        noData=1;
                    else{
                        noData=0;
                        // Each element's "icon" goes to both images and iconUrls in the same
                        // order; a missing key throws, leaving rows added before it in place.
                        for (int i = 0; i < JA.length(); i++) {
                            JSONObject JOT = JA.getJSONObject(i);
                            HashMap<String, Object> hmap = new HashMap<>();
                            hmap.put("image_url", JOT.getString("icon"));
                            images.add(hmap);
                            if(iconUrls.equals(""))
                                iconUrls=JOT.getString("icon");
                            else
                                iconUrls=iconUrls+","+ JOT.getString("icon");
                        }
                    }

                }


            } catch (JSONException e) {
                System.out.println("EXJSONException===" + e);
                failed = true;
                // Let a later scroll request the same page again.
                lastLoaded = 0;
            }
            // Compared with sizeAtScroll below: equal sizes mean this load added no rows.
            loadedSize = images.size();
            try {
                // Guarded because dismissing can throw, for instance once the activity window is
                // gone.
                progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }


            swipeRefresh.setRefreshing(false);
            // Example: sizeAtScroll 10 and loadedSize 10 set endReached, so ScrollListener stops
            // starting tasks until a refresh resets it; lists of 4 or fewer never set it.
            if (!failed && images.size() > 4) {
                if (sizeAtScroll == loadedSize) {
                    // No data currently fetch
                    endReached = 1;
                }
            }
            // A failed or no-data page leaves page unchanged, so the next request asks for the
            // same page again.
            if (noData == 0 && !failed) {
                page++;
                adapter.notifyDataSetChanged();
                if (JA != null) {
                    // Raising totalLoaded above lastLoaded lets ScrollListener start one more
                    // request.
                    totalLoaded = totalLoaded + JA.length();
                    // A full page of 5 means more may follow
                    if (JA.length() == 5) {
                        // A new listener replaces the current one; after a shorter page the
                        // listener already installed stays in place.
                        gridView.setOnScrollListener(new ScrollListener());
                    }
                }

            }
        }

    }

    /**
     * Starts LoadMoreTask at most once for each rise in totalLoaded, when the last grid row comes
     * into view.
     */
    public class ScrollListener implements AbsListView.OnScrollListener {
        public ScrollListener() {
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Do Nothing
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Load the next page once the end of the grid is reached
            if (totalLoaded != 0 && totalLoaded > lastLoaded) {
                // The end is reached when the first visible index equals the count of rows not on
                // screen: with 10 items and 6 visible, that is index 4.
                if (firstVisibleItem == (totalItemCount - visibleItemCount)) {
                    // Recording totalLoaded blocks repeat triggers from the many onScroll calls
                    // that follow, until a load raises totalLoaded or a failure resets lastLoaded
                    // to 0.
                    lastLoaded = totalLoaded;
                    if (endReached == 0)
                        new LoadMoreTask().execute();
                    // Recorded even when endReached stops the request; LoadMoreTask compares it
                    // with the size after loading.
                    sizeAtScroll = images.size();
                }
            }
        }

    }

    /**
     * Fetches the first page and replaces the grid content; run from onCreate and from
     * swipe-to-refresh after page has been reset to 0.
     */
    public class ReloadTask extends AsyncTask<String, Void, String> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // This dialog is dismissed in onPostExecute through AndroidUtils.progressDialog, not
            // through the activity's progressDialog field.
            AndroidUtils.createProgressDialog(ActivityImageList.this, "ஏற்றுகிறது. காத்திருக்கவும் ", false).show();
        }

        @Override
        public String doInBackground(String... sUrl) {

                System.out.println("=== data load for all preLast_id1 " + page);
                System.out.println("=== data load for all media_id1 " + media_id);
                System.out.println("=== data load for all category_id1 " + category_id);
                ApiClient apiClient = new ApiClient();
                String urlSend2 = "https://app-server.example/nam_veedu/api/registration.php";

                ArrayList<HashMap<String, String>> pair_list = new ArrayList<HashMap<String, String>>();
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("action", "get_img_list");
                map.put("limit", page + "");
                map.put("cat_id", media_id + "");
                map.put("sub_cat_id", category_id + "");
                pair_list.add(map);
                String response = apiClient.post(urlSend2, pair_list);
                Log.i("EVENT", "response : " + response);
                return "" + response;

        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            System.out.println(" date_load : Update===" + result);
            String res = result;
            JSONArray JA = null;
            try {
                // images and iconUrls are cleared only after the body parses, so an unparsable
                // response keeps the rows already shown.
                JA = new JSONArray(res);
                images.clear();
                iconUrls = "";
                // An empty array adds nothing and leaves noData at its previous value.
                if (JA.length() > 0) {
                    if(result.replaceAll("\"", "").contains("status:No Data")){
                        System.out.println(" date_load : Update=== no data"+res);
                        noData=1;
                    }
                    else{
                        System.out.println(" date_load : Update=== yes data"+res);
                        noData=0;
                        // Rebuilds iconUrls from scratch in row order, matching the adapter
                        // positions used by the slider.
                        for (int i = 0; i < JA.length(); i++) {
                            JSONObject JOT = JA.getJSONObject(i);
                            HashMap<String, Object> hmap = new HashMap<>();
                            hmap.put("image_url", JOT.getString("icon"));
                            images.add(hmap);
                            if(iconUrls.equals(""))
                                iconUrls=JOT.getString("icon");
                            else
                                iconUrls=iconUrls+","+ JOT.getString("icon");
                        }


                    }

                }


            } catch (JSONException e) {
                // A parse failure leaves noData unchanged; if it is 0, page is still incremented
                // below.
                System.out.println("EXJSONException===" + e);
            }

            try {
                // Guarded because dismissing can throw.
                AndroidUtils.progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            swipeRefresh.setRefreshing(false);
            // Example: 5 rows from a fresh load give page 1, totalLoaded 5 and a new scroll
            // listener, which fires at the bottom because 5 exceeds lastLoaded 0; 4 or fewer rows
            // install no listener here.
            if (noData == 0) {
                page++;
                if (images.size() > 4) {
                    if (JA != null) {
                        totalLoaded = totalLoaded + JA.length();
                    }
                    adapter.notifyDataSetChanged();
                    gridView.setOnScrollListener(new ScrollListener());
                } else {
                    adapter.notifyDataSetChanged();
                }
            }
            // With no rows the grid is hidden and the empty layout shows why, chosen by
            // connectivity at this moment: a search-empty image when online, the no-data icon with
            // the offline text otherwise.
            if (images.size() == 0) {
                emptyLayout.setVisibility(View.VISIBLE);

                if (AndroidUtils.isNetworkConnected(ActivityImageList.this)) {
                    emptyImage.setImageResource(R.drawable.search_empty_state);
                    emptyText.setText("தேர்வு செய்யப்பட்ட பகுதியில் விவரங்கள் ஏதும் இல்லை");
                } else {
                    emptyImage.setImageResource(R.drawable.no_data_icon);
                    emptyText.setText("இணையதள சேவையை சரிபார்க்கவும்");
                }
                gridView.setVisibility(View.GONE);
            } else {
                emptyLayout.setVisibility(View.GONE);
                gridView.setVisibility(View.VISIBLE);
            }

        }
    }
}
