/*
 * Shows a paged list of videos for the category named in the launching Intent, fetching JSON pages
 * from a remote API on background tasks and showing each row with a thumbnail and a tap that opens
 * the video. onCreate wires the views and runs VideoListLoader for the first page, and
 * swipe-to-refresh resets the counters and runs it again. When a page leaves more than four rows,
 * LoadMoreScrollListener is attached; once the bottom is reached it starts MoreVideosLoader, which
 * appends the next page. The fields pageIndex, loadedCount, lastLoadedCount, previousSize,
 * noDataFlag and endReached are shared state that ties the loaders and the listener together.
 */
package brinoria.tamil.veedu.house.construction.images_video;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import app.image.ImageLoader;

import app.share.AndroidUtils;

import app.share.ApiClient;

import java.util.ArrayList;
import java.util.HashMap;

import brinoria.tamil.veedu.house.construction.R;
import brinoria.tamil.veedu.house.construction.activity.MainActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityVideoList extends AppCompatActivity {

    public ListView listView;
    public VideoAdapter videoAdapter;
    public LayoutInflater inflater;
    public View progressFooter;
    public View endFooter;
    /**
     * The same list instance is handed to VideoAdapter, so the loaders change it in place and then
     * call notifyDataSetChanged.
     */
    public ArrayList<HashMap<String, Object>> videoList;
    public SwipeRefreshLayout refreshLayout;
    public RelativeLayout emptyLayout;
    public ImageView emptyImage;
    public TextView emptyText;
    public LinearLayout adContainer;
    public RelativeLayout adLayout;

    /**
     * Filled from the Intent extras, so either can be null when an extra is absent; categoryId
     * then goes into the request as the text "null" through string concatenation.
     */
    public String title = "", categoryId = "";
    /**
     * pageIndex is sent as the "limit" parameter and advances after each page without a no-data
     * status. noDataFlag is 1 after a "status:No Data" reply. previousSize is the list size before
     * a more-load, currentSize is the size after it, and endReached set to 1 stops further
     * more-loads.
     */
    public int pageIndex = 0, noDataFlag = 0, previousSize = 0, currentSize = 0, endReached = 0;
    /**
     * loadedCount totals the rows received once paging is active. lastLoadedCount holds the total
     * at the last scroll trigger, so each received page allows exactly one more trigger.
     */
    public int loadedCount, lastLoadedCount;
    public Toolbar toolbar;
    public ArrayList<HashMap<String, Object>> spareList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_main_list);

        // The extras are read before the toolbar title is set from them.
        Intent getIntent = this.getIntent();
        if (getIntent != null) {
            categoryId = getIntent.getStringExtra("category_id");
            title = getIntent.getStringExtra("title");
        }

        adLayout = findViewById(R.id.ad_layout);
        adContainer = findViewById(R.id.ad);

        // Connectivity is checked once at creation, so the ad row stays hidden for this screen if
        // the device starts offline.
        if (AndroidUtils.isNetworkConnected(ActivityVideoList.this)) {
            adLayout.setVisibility(View.VISIBLE);
            MainActivity.showAdView(ActivityVideoList.this, adContainer);
        } else {
            adLayout.setVisibility(View.GONE);
        }

        spareList = new ArrayList<>();

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitle(title);

        emptyLayout = findViewById(R.id.empty_lay);
        emptyImage = findViewById(R.id.empty_imgg);
        emptyText = findViewById(R.id.empty_txttt);
        listView = findViewById(R.id.list);
        refreshLayout = findViewById(R.id.swipe_refresh_layout);

        videoList = new ArrayList<>();
        videoAdapter = new VideoAdapter(ActivityVideoList.this, videoList);

        refreshLayout.setColorSchemeResources(android.R.color.holo_green_light, android.R.color.holo_blue_dark,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);

        // This local variable shadows the inflater field, so the field stays null here and is
        // filled lazily by the adapter.
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Each footer is inflated once, and the same instance is later added and removed, so
        // removeFooterView matches it.
        progressFooter = inflater.inflate(R.layout.progress_bar_footer, null, false);

        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        endFooter = inflater.inflate(R.layout.footer_layout, null, false);

        listView.setAdapter(videoAdapter);
        listView.setDivider(new ColorDrawable(getResources().getColor(android.R.color.transparent)));

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting pageIndex to 0 makes the loader fetch the first page again, and
                // clearing endReached lets paging resume after an earlier end-of-list.
                pageIndex = 0;
                loadedCount = 0;
                lastLoadedCount = 0;
                spareList.clear();
                listView.removeFooterView(progressFooter);
                listView.removeFooterView(endFooter);
                // videoList itself is not cleared here; VideoListLoader clears it only after the
                // new reply parses as a JSON array.
                videoAdapter.notifyDataSetChanged();
                refreshLayout.setRefreshing(true);
                emptyLayout.setVisibility(View.GONE);
                endReached = 0;
                new VideoListLoader().execute();
            }
        });

        // Same reset as a refresh, run once for the first load; the loader then shows a blocking
        // progress dialog as well as the refresh spinner.
        pageIndex = 0;
        loadedCount = 0;
        lastLoadedCount = 0;
        videoList.clear();
        listView.removeFooterView(progressFooter);
        listView.removeFooterView(endFooter);
        videoAdapter.notifyDataSetChanged();
        refreshLayout.setRefreshing(true);
        emptyLayout.setVisibility(View.GONE);
        new VideoListLoader().execute();
    }

    public class LoadMoreScrollListener implements ListView.OnScrollListener {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {}

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Load the next page once the last item comes into view
            if (loadedCount != 0 && loadedCount > lastLoadedCount) {
                // This holds when the last item, footer views included, is in view: with 12 items
                // and 5 visible, firstVisibleItem must be 7. Setting lastLoadedCount first stops
                // repeated scroll events from starting the same page twice.
                if ((firstVisibleItem == (totalItemCount - visibleItemCount))) {
                    lastLoadedCount = loadedCount;
                    if (endReached == 0) {
                        new MoreVideosLoader().execute();
                    }
                    // The size is recorded before the started task's onPostExecute runs, so
                    // MoreVideosLoader can compare against it to see whether the page added
                    // anything.
                    previousSize = videoList.size();
                }
            }
        }
    }

    public class VideoAdapter extends BaseAdapter {

        public Context context;
        public ArrayList<HashMap<String, Object>> items;

        public VideoAdapter(Context context, ArrayList<HashMap<String, Object>> items) {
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
        public View getView(final int position, View convertView, ViewGroup parent) {

            // Inflater is created on the first bind because onCreate never assigns the field.
            if (inflater == null) {
                inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            }


            // A recycled row is reused as is, so every view in it is reset below on each bind.
            if (convertView == null)
                convertView = inflater.inflate(R.layout.video_sub_list, null);

            ImageView image = convertView.findViewById(R.id.image);
            TextView title = convertView.findViewById(R.id.title);
            TextView description = convertView.findViewById(R.id.description);

            // Concatenation turns a missing key into the text "null" instead of throwing.
            title.setText("" + items.get(position).get("video_title_name"));
            description.setText(items.get(position).get("video_des") + "");

            // A throwaway ImageView is created only to obtain the loading drawable; the cast needs
            // R.drawable.xml_loading to be an animation list, or it throws ClassCastException.
            ImageView loadImage = new ImageView(context);
            loadImage.setImageResource(R.drawable.xml_loading);
            AnimationDrawable animationDrawable = (AnimationDrawable) loadImage.getDrawable();
            animationDrawable.start();
            // The thumbnail URL is built from the row's video id, and the same running animation
            // is used while loading and when loading fails.
            ImageLoader.with(context)
                    .load("http://img.youtube.com/vi/" + items.get(position).get("video_url_id") + "/hqdefault.jpg")
                    .centerCrop()
                    .placeholder(animationDrawable)
                    .error(animationDrawable)
                    .skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(image);

            // The listener is set again on every bind so a recycled row opens the video at its
            // current position rather than its old one.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://www.youtube.com/watch?v=" + items.get(position).get("video_url_id"))));
                }
            });

            return convertView;
        }
    }

    public class VideoListLoader extends AsyncTask {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The dialog is shown through the shared AndroidUtils helper, and onPostExecute
            // dismisses it through AndroidUtils.progressDialog.
            AndroidUtils.createProgressDialog(ActivityVideoList.this,
                    "ஏற்றுகிறது. காத்திருக்கவும் ", false).show();
        }

        @Override
        public Object doInBackground(Object[] objects) {
            System.out.println("=== data load for all "+pageIndex);
            System.out.println("=== data load for all "+categoryId);

            String result;
            ApiClient api = new ApiClient();
            ArrayList<HashMap<String, String>> params = new ArrayList<>();
            HashMap<String, String> maps = new HashMap<>();
            maps.put("action", "get_video_cat");
            maps.put("limit", pageIndex+"");
            maps.put("cat_id", "" + categoryId);
            params.add(maps);
            result = api.post("https://api.example/nam_veedu/api/registration.php", params);
            Log.i("EVENT", "response : " + result);
            return "" + result;
        }

        @Override
        public void onPostExecute(Object response) {
            String result = (String) response;
            super.onPostExecute(result);
            System.out.println(" date_load : Update===" + result);
            JSONArray tulas = null;
            try {
                // The list is cleared only after the reply parses as an array, so a reply that
                // cannot be read leaves the earlier rows in place.
                tulas = new JSONArray(result);
                videoList.clear();
                if (tulas.length() > 0) {
                    // Stripping the quotes lets one substring test find a status in any element:
                    // [{"status":"No Data"}] becomes [{status:No Data}].
                    String s = result.replaceAll("\"", "");
                    if (s.contains("status:No Data")) {
                        System.out.println(" date_load : Update=== no data"+result);

                        noDataFlag = 1;
                    } else {
                        System.out.println(" date_load : Update=== yes data"+result);

                        noDataFlag = 0;
                        // A getString on a missing key throws, which skips the remaining elements
                        // but keeps the rows already added.
                        for (int i = 0; i < tulas.length(); i++) {
                            JSONObject items = tulas.getJSONObject(i);
                            HashMap<String, Object> map = new HashMap<>();
                            map.put("video_id", items.getString("id"));
                            map.put("video_title_name", items.getString("tittle_name"));
                            map.put("video_url_id", items.getString("video_id"));
                            map.put("video_des", items.getString("des"));
                            videoList.add(map);
                        }
                    }
                }
            } catch (JSONException e) {
                System.out.println("EXJSONException===" + e);
            }
            try {
                // Dismissal is wrapped because the shared dialog field may not point at a showing
                // dialog.
                AndroidUtils.progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            refreshLayout.setRefreshing(false);
            // If parsing failed, noDataFlag keeps its value from the previous reply and decides
            // this branch.
            if (noDataFlag == 0) {
                pageIndex++;

                // Paging turns on only when the first page has more than four rows; with 3 rows
                // the list is shown, but no scroll listener is attached and loadedCount stays 0.
                if (videoList.size() > 4) {
                    if (tulas != null) {
                        loadedCount += tulas.length();
                    }
                    videoAdapter.notifyDataSetChanged();
                    listView.setOnScrollListener(new LoadMoreScrollListener());
                } else {
                    videoAdapter.notifyDataSetChanged();
                }
            }
            // The empty state picks its image and message from connectivity at this moment: no
            // results when online, a network prompt when offline.
            if (videoList.size() == 0) {
                emptyLayout.setVisibility(View.VISIBLE);
                if (AndroidUtils.isNetworkConnected(ActivityVideoList.this)) {
                    emptyImage.setImageResource(R.drawable.search_empty_state);
                    emptyText.setText("தேர்வு செய்யப்பட்ட பகுதியில் விவரங்கள் ஏதும் இல்லை");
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

    /**
     * Unlike VideoListLoader it shows no dialog, appends to videoList rather than replacing it,
     * and relies on the progress footer as its loading sign.
     */
    public class MoreVideosLoader extends AsyncTask {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Object doInBackground(Object[] objects) {
            String s;
            ApiClient apiClient = new ApiClient();
            ArrayList<HashMap<String, String>> arrayList = new ArrayList<>();
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("action", "get_video_cat");
            // pageIndex was already advanced by the previous successful page, so this asks for the
            // next one.
            hashMap.put("limit", pageIndex + "");
            hashMap.put("cat_id", "" + categoryId);
            arrayList.add(hashMap);
            s = apiClient.post("https://api.example/nam_veedu/api/registration.php", arrayList);
            Log.i("EVENT", "response : " + s);
            return "" + s;
        }

        @Override
        public void onPostExecute(Object o) {
            String s = (String) o;
            super.onPostExecute(s);

            System.out.println("load_filtter_below : Update===" + s);
            JSONArray tulas = null;
            try {
                tulas = new JSONArray(s);
                // Same status test as the first load; an empty array adds nothing and leaves
                // noDataFlag unchanged.
                if (tulas.length() > 0) {
                    JSONObject items = tulas.getJSONObject(0);
                    String url = s.replaceAll("\"", "");
                    if (url.contains("status:No Data")) {
                        noDataFlag = 1;
                    } else {
                        noDataFlag = 0;
                        for (int i = 0; i < tulas.length(); i++) {
                            items = tulas.getJSONObject(i);
                            HashMap<String, Object> map = new HashMap<>();
                            map.put("video_id", items.getString("id"));
                            map.put("video_title_name", items.getString("tittle_name"));
                            map.put("video_url_id", items.getString("video_id"));
                            map.put("video_des", items.getString("des"));
                            videoList.add(map);
                        }
                    }
                }
            } catch (JSONException e) {
                System.out.println("EXJSONException===" + e);
                // The page could not be read: drop any rows it added and let the next scroll ask again.
                videoList.subList(previousSize, videoList.size()).clear();
                listView.removeFooterView(progressFooter);
                refreshLayout.setRefreshing(false);
                lastLoadedCount = 0;
                return;
            }
            currentSize = videoList.size();
            // The progress footer added after the previous full page is taken away once any reply
            // arrives, on both the success path and the error path.
            listView.removeFooterView(progressFooter);
            refreshLayout.setRefreshing(false);
            // Nothing new arrived: show the end-of-list footer and stop paging
            if (videoList.size() > 4) {
                // Equal sizes mean this reply added nothing. For example, previousSize 10 and a
                // "No Data" reply give currentSize 10, so endReached is set and the end footer is
                // shown.
                if (previousSize == currentSize) {
                    endReached = 1;
                    listView.addFooterView(endFooter);
                }
            }
            if (noDataFlag == 0) {
                // pageIndex advances only on a reply with data, so a no-data reply leaves it
                // pointing at the same page.
                pageIndex++;
                videoAdapter.notifyDataSetChanged();
                if (tulas != null) {
                    loadedCount += tulas.length();
                    // A full page means more videos may follow
                    if (tulas.length() == 5) {
                        listView.setOnScrollListener(new LoadMoreScrollListener());
                        listView.removeFooterView(endFooter);
                        listView.addFooterView(progressFooter);
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Only delegates to the default behaviour, which finishes the activity.
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow, enabled in onCreate, is routed to the same handling as the back
        // button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
