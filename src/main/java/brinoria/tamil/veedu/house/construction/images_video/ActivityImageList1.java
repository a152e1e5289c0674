/*
 * Shows one category's subcategories as a single-column list, with the category icon as a header
 * image. The category comes from the launching Intent's category_id, title and category_icon
 * extras. onCreate builds the views and, when the network is available, starts LoadCategoriesTask.
 * That task posts action img_sub_cat with cat_id in the background, then fills categoryList from
 * the JSON reply and installs a fresh CategoryAdapter. A swipe refresh repeats the same network
 * check and load. The dataState flag left by the task decides whether the warning layout or the
 * list is shown.
 */
package brinoria.tamil.veedu.house.construction.images_video;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import app.image.ImageLoader;

import app.share.AndroidUtils;
import app.share.ApiClient;
import app.util.ShareUtils;
import app.gallery.category.ImageListClickListener;

import java.util.ArrayList;
import java.util.HashMap;

import brinoria.tamil.veedu.house.construction.R;
import brinoria.tamil.veedu.house.construction.activity.MainActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityImageList1 extends AppCompatActivity {

    public static final String TAG = ActivityImageList1.class.getSimpleName();
    public RecyclerView recyclerView;
    public LinearLayout adContainer;
    public RelativeLayout adLayout;

    public ArrayList<HashMap<String, Object>> categoryList;
    public ImageView homeImage;
    public CategoryAdapter adapter;
    public SwipeRefreshLayout refreshLayout;

    public Toolbar toolbar;
    public ProgressDialog progressDialog;

    /**
     * State flag written only in onPostExecute: 1 means nothing to show, so the warning text
     * replaces the list, and 0 means the list is visible.
     */
    public int dataState = 0;

    public TextView warningText;
    public RelativeLayout warningLayout;


    /**
     * Empty defaults, replaced in onCreate by Intent extras. getStringExtra returns null for an
     * absent extra, and the request would then send the text "null" as cat_id.
     */
    public String title = "", categoryId = "", categoryIcon = "";


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.image_video_fragment);

        Intent intent = getIntent();
        if (intent != null) {
            categoryId = intent.getStringExtra("category_id");
            title = intent.getStringExtra("title");
            categoryIcon = intent.getStringExtra("category_icon");
        }

        adLayout = findViewById(R.id.ad_layout);
        adContainer = findViewById(R.id.ad);

        // The ad row is shown and filled only when connected; offline it is removed from layout
        // with GONE.
        if (AndroidUtils.isNetworkConnected(this)) {

            adLayout.setVisibility(LinearLayout.VISIBLE);
            MainActivity.showAdView(this, adContainer);

        } else {
            adLayout.setVisibility(LinearLayout.GONE);
        }

        categoryList = new ArrayList<>();

        toolbar = findViewById(R.id.toolbar);
        toolbar.setVisibility(View.VISIBLE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitle(title);

        categoryList = new ArrayList<>();
        recyclerView = findViewById(R.id.recyclerView);

        refreshLayout = findViewById(R.id.swipe_refresh_layout);

        warningLayout = findViewById(R.id.layout_warning);
        homeImage = findViewById(R.id.home_image);

        warningText = findViewById(R.id.text_warning);
        ImageView imageWarning = findViewById(R.id.image_warning);

        homeImage.setImageResource(R.drawable.bg_image);
        // A throwaway ImageView serves only to obtain the xml_loading drawable. The cast below
        // requires that resource to be an animation list, or it throws ClassCastException.
        ImageView imageView = new ImageView(this);
        imageView.setImageResource(R.drawable.xml_loading);

        AnimationDrawable header_animation = (AnimationDrawable) imageView.getDrawable();
        // Started here so the same running animation shows as Glide's placeholder and also on
        // error.
        header_animation.start();

        Glide.with(this)
                .load(categoryIcon)
                .placeholder(header_animation).error(header_animation)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(homeImage);

        // Offline, no task is started, so onPostExecute never runs and the warning set here stays
        // until a successful refresh.
        if (ShareUtils.isNetworkAvailable(this)) {

            warningLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);

            new LoadCategoriesTask().execute();

        } else {

            warningText.setText("இணையதள சேவையை சரிபார்க்கவும்");
            warningLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);

        }

        // A span count of 1 lays the grid out as a single column.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));

        refreshLayout.setColorSchemeResources(android.R.color.holo_green_light,
                android.R.color.holo_blue_dark, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        // On swipe, the online branch relies on onPostExecute to stop the spinner. The offline
        // branch starts no task, so it must stop the spinner itself or it keeps spinning.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                if (ShareUtils.isNetworkAvailable(ActivityImageList1.this)) {

                    warningLayout.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);

                    new LoadCategoriesTask().execute();

                } else {

                    warningText.setText("இணையதள சேவையை சரிபார்க்கவும்");
                    warningLayout.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    refreshLayout.setRefreshing(false);

                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Binds each map in categories to a row: title with count, icon and click handler. It reads
     * the same list object that LoadCategoriesTask fills.
     */
    public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {

        public ArrayList<HashMap<String, Object>> categories;
        public Activity activity;

        public CategoryAdapter(ArrayList<HashMap<String, Object>> data, Activity activity) {
            this.categories = data;
            this.activity = activity;
        }

        @Override
        public CategoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

            View v = LayoutInflater.from(viewGroup.getContext()).inflate(
                    R.layout.image_video_list, viewGroup, false);

            return new CategoryViewHolder(v, activity);

        }

        @Override
        public void onBindViewHolder(CategoryViewHolder holder, final int position) {

            // Expects the keys category_name and total in every map, which the task always puts. A
            // map lacking one would throw NullPointerException on toString. Example: name Kitchen
            // with total 12 shows "Kitchen (12)".
            holder.titleText.setText(categories.get(position).get("category_name").toString() + " (" + categories.get(position).get("total").toString() + ")");

            // home_ic appears while the icon loads and if it fails.
            ImageLoader.with(activity)
                    .load(categories.get(position).get("category_icon").toString())
                    .placeholder(R.drawable.home_ic)
                    .error(R.drawable.home_ic)
                    .into(holder.iconView);

            // A new listener is made on each bind, so it carries the position this holder is bound
            // to now.
            holder.layoutView.setOnClickListener(new ImageListClickListener(this, position));
        }

        @Override
        public int getItemCount() {
            return categories.size();
        }

        public class CategoryViewHolder extends RecyclerView.ViewHolder {

            public TextView titleText;
            public ImageView iconView;
            public LinearLayout layoutView;

            public CategoryViewHolder(View itemView, Context context) {

                super(itemView);

                titleText = itemView.findViewById(R.id.title);
                iconView = itemView.findViewById(R.id.icon);

                layoutView = itemView.findViewById(R.id.layout);

            }
        }
    }


    /**
     * Runs the request off the main thread. onPreExecute and onPostExecute run on the main thread
     * before and after it, so they may touch views.
     */
    public class LoadCategoriesTask extends AsyncTask<String, Void, String> {

        @Override
        public String doInBackground(String... args) {

            String response;
            ApiClient apiClient = new ApiClient();

            ArrayList<HashMap<String, String>> data = new ArrayList<>();

            // The request body is one map holding the action name and the category id.
            HashMap<String, String> postDataParams = new HashMap<>();

            postDataParams.put("action", "img_sub_cat");
            postDataParams.put(
                    "cat_id",
                    "" + categoryId
            );

            data.add(postDataParams);
            response = apiClient.post(
                    "https://api.example/nam_veedu/api/registration.php",
                    data
            );

            Log.d(TAG, "response : " + response);

            // Concatenating with "" turns a null response into the text "null". That fails JSON
            // array parsing below, leaves the list empty, and shows the no-images warning.
            return "" + response;
        }

        @Override
        public void onPostExecute(String response) {

            super.onPostExecute(response);

            System.out.println(" date_load : Update===" + response);

            try {

                // Cleared first so a refresh replaces the rows instead of appending to them.
                categoryList.clear();

                // A reply that is not a JSON array throws here. The catch below leaves
                // categoryList empty.
                JSONArray jsonArray = new JSONArray(response);

                // An empty array skips both branches. The size check further down then sets
                // dataState to 1.
                if (jsonArray.length() > 0) {

                    // Quotes are removed before the search, so a reply such as ["no data"] becomes
                    // [no data] and matches. This branch adds no rows.
                    if (response.replaceAll("\"", "").contains("no data")) {

                        System.out.println(" date_load : Update===" + " no data" + response);

                        dataState = 1;

                    } else {

                        System.out.println(" date_load : Update===" + " yes data" + response);

                        dataState = 0;

                        // Every element must be an object with id, category_name, icon and total.
                        // A missing key throws JSONException and ends the loop, keeping the rows
                        // added before it.
                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject data = jsonArray.getJSONObject(i);

                            System.out.println("==== data "+ data.getString("id"));
                            System.out.println("==== data "+ data.getString("category_name"));
                            System.out.println("==== data "+ data.getString("icon"));
                            System.out.println("==== data "+ data.getString("total"));

                            HashMap<String, Object> maps = new HashMap<>();
                            maps.put("category_id", data.getString("id"));
                            maps.put("category_name", data.getString("category_name"));
                            maps.put("category_icon", data.getString("icon"));
                            maps.put("total", data.getString("total"));

                            // Categories whose total is the string "0" are dropped. The test is a
                            // string compare, so "00" would still be kept.
                            if (!data.getString("total").equals("0")) {
                                categoryList.add(maps);
                            }
                        }
                    }
                }

            } catch (JSONException e) {
                System.out.println("EXJSONException===" + e);
            }

            // A new adapter is set after each load, including after a parse failure, so the list
            // always reflects the current categoryList.
            adapter = new CategoryAdapter(categoryList, ActivityImageList1.this);
            recyclerView.setAdapter(adapter);

            try {

                refreshLayout.setRefreshing(false);
                // progressDialog was set in onPreExecute. The try keeps an exception from a
                // dismiss failure from stopping the visibility updates below.
                progressDialog.dismiss();

            } catch (Exception e) {
                e.printStackTrace();
            }

            // An empty list forces the warning. This covers parse failures, an empty array and
            // every total being "0", whatever dataState the parsing left.
            if (categoryList.size() == 0) {
                dataState = 1;
            }

            if (dataState == 1) {

                warningText.setText("படங்கள் ஏதும் இல்லை");
                warningLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }

            if (dataState == 0) {

                warningLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }

        }

        @Override
        public void onPreExecute() {

            super.onPreExecute();

            // A new dialog is made on every run and replaces the field, so onPostExecute dismisses
            // the one from the same run. It is not cancelable, so the user waits for the reply.
            progressDialog = new ProgressDialog(ActivityImageList1.this);
            progressDialog.setMessage("காத்திருக்கவும்...");
            progressDialog.setCancelable(false);
            progressDialog.show();

        }
    }
}
