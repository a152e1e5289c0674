/*
 * Shows a three-column grid of home-service categories fetched from a remote endpoint. onCreate
 * sets up the toolbar and grid and starts a CategoriesTask. The task posts a getcategory request
 * off the main thread. Back on the main thread, it refills the shared categories list from the
 * JSON array reply and installs a fresh CategoryAdapter over it. The adapter binds each map's name
 * and icon into a row view and attaches a CategoryClickListener per position. Pull-to-refresh
 * reruns the task only when the network is available; otherwise it swaps the grid for the warning
 * layout.
 */
package brinoria.home.services.lib.home_service;

import android.content.Context;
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

import app.share.ApiClient;
import app.share.PrefsHelper;
import app.share.ShareUtils;
import app.home.ui.handlers.CategoryClickListener;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;

import brinoria.tamil.veedu.house.construction.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityHomeService extends AppCompatActivity {
    public static final String TAG = ActivityHomeService.class.getSimpleName();
    public Toolbar toolbar;
    /**
     * Shared between the task and the adapter; each row is a map with the keys category_id,
     * category_name, category_icon, category_social_media, category_image_count, category_total
     * and category_live_count, all holding strings.
     */
    public ArrayList<HashMap<String, Object>> categories;
    public RecyclerView recyclerView;
    public CategoryAdapter categoryAdapter;
    public RelativeLayout warningLayout;
    public PrefsHelper preferences = new PrefsHelper();
    public ImageView homeImage;
    public SwipeRefreshLayout swipeRefresh;
    public static String keyPrefix = "";
    public static String selectedCategoryName = "";

    @Override
    public void onCreate(Bundle s) {
        super.onCreate(s);
        setContentView(R.layout.home_service_main);
        categories = new ArrayList<>();
        recyclerView = findViewById(R.id.recyclerView);
        homeImage = findViewById(R.id.home_image);
        homeImage.setImageResource(R.drawable.img_home1);
        warningLayout = findViewById(R.id.warning_layout);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("வீட்டு சேவைகள்");
        // The task is started before the layout manager is set; this works because the adapter is
        // only attached in onPostExecute, which runs on the main thread after onCreate returns.
        new CategoriesTask().execute();
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        swipeRefresh = findViewById(R.id.swipe_refresh_layout);

        swipeRefresh.setColorSchemeResources(android.R.color.holo_orange_light, android.R.color.holo_orange_light, android.R.color.holo_orange_light, android.R.color.holo_orange_light);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Visibility is reset before reloading so that a grid hidden by an earlier failed
                // load reappears.
                if (ShareUtils.isNetworkAvailable(ActivityHomeService.this)) {
                    warningLayout.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    new CategoriesTask().execute();
                } else {
                    // The spinner is stopped here because no task will run to stop it in this
                    // branch.
                    swipeRefresh.setRefreshing(false);
                    warningLayout.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            }
        });


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    public class CategoriesTask extends AsyncTask<String, String, String> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // onPostExecute dismisses the dialog through ShareUtils.progressDialog rather than
            // through a reference kept by this task.
            ShareUtils.showProgressDialog(ActivityHomeService.this, "காத்திருக்கவும்...", false).show();
        }

        @Override
        public String doInBackground(String... strings) {
            String res = "", url = "https://homeservice.example/nam_veedu/api/registration.php";
            ApiClient client = new ApiClient();
            ArrayList<HashMap<String, String>> urlParameters = new ArrayList<>();
            // The request carries one parameter map: action=getcategory with sub_cat=1.
            HashMap<String, String> data = new HashMap<>();
            data.put("action", "getcategory");
            data.put("sub_cat", "1");

            urlParameters.add(data);
            res = client.post(url, urlParameters);
            String msg = "response : " + res;
            Log.e(TAG, msg);
            // a missing response becomes the text "null" so that parsing fails as a JSONException
            return "" + res;
        }

        @Override

        public void onPostExecute(String response) {
            super.onPostExecute(response);
            String TAG_JSON_ROOT = "date_load";
            System.out.println(" " + TAG_JSON_ROOT + " : Update===" + response);
            try {
                // The list is emptied before parsing. A JSONException, such as one from a body
                // that is not a JSON array or from a missing key, leaves the rows added so far.
                // The adapter below is still rebuilt, but a failed load hides the grid and shows
                // the warning instead.
                categories.clear();
                JSONArray itemArray = new JSONArray(response);
                int totalItems = itemArray.length();
                // Quotes are stripped only for the marker test: a reply such as [{"status":"No
                // Data"}] becomes [{status:No Data}], which contains status:No Data, so no rows
                // are added and the grid shows empty.
                String rr = response.replaceAll("\"", "");
                // An empty array [] skips both branches and leaves the list empty without an
                // error.
                if (totalItems > 0) {
                    if (rr.contains("status:No Data")) {
                        System.out.println(" " + TAG_JSON_ROOT + " : Update=== no data" + response);

                    } else {
                        System.out.println(" " + TAG_JSON_ROOT + " : Update=== yes data" + response);
                        for (int i = 0; i < totalItems; i++) {
                            // Each element must be an object holding all seven keys; getString
                            // throws for a missing one, which stops the loop at that element.
                            JSONObject jsonObject = itemArray.getJSONObject(i);
                            System.out.println("==== data " + jsonObject.getString("id"));
                            System.out.println("==== data category_name " + jsonObject.getString("category_name"));
                            System.out.println("==== data " + jsonObject.getString("icon"));
                            System.out.println("==== data " + jsonObject.getString("social_media"));
                            System.out.println("==== data " + jsonObject.getString("image_count"));
                            System.out.println("==== data " + jsonObject.getString("total"));
                            System.out.println("==== data " + jsonObject.getString("live_count"));
                            HashMap<String, Object> data = new HashMap<>();
                            // Server keys are renamed with a category_ prefix; the adapter reads
                            // these prefixed names.
                            data.put("category_id", jsonObject.getString("id"));
                            data.put("category_name", jsonObject.getString("category_name"));
                            data.put("category_icon", jsonObject.getString("icon"));
                            data.put("category_social_media", jsonObject.getString("social_media"));
                            data.put("category_image_count", jsonObject.getString("image_count"));
                            data.put("category_total", jsonObject.getString("total"));
                            data.put("category_live_count", jsonObject.getString("live_count"));
                            categories.add(data);
                        }

                    }
                }

            } catch (JSONException e) {
                System.out.println("EXJSONException===" + e.getMessage());
                warningLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
            // A new adapter is built even after an error, over the same list the activity holds,
            // so whatever rows were parsed are still shown.
            categoryAdapter = new CategoryAdapter(categories, getApplicationContext());
            recyclerView.setAdapter(categoryAdapter);
            try {
                swipeRefresh.setRefreshing(false);
                // Both calls are guarded so that a failure while stopping the spinner or
                // dismissing the dialog does not escape onPostExecute.
                ShareUtils.progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * Stores the given list by reference without copying it, so its item count always reflects the
     * activity's current contents.
     */
    public class CategoryAdapter extends RecyclerView.Adapter {

        public ArrayList<HashMap<String, Object>> categories;
        public Context context;
        public ActivityHomeService activity = ActivityHomeService.this;

        public CategoryAdapter(ArrayList<HashMap<String, Object>> categories, Context context) {
            this.categories = categories;
            this.context = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.home_service_list, viewGroup, false);

            return new CategoryViewHolder(view, context);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            CategoryViewHolder holder = (CategoryViewHolder) viewHolder;
            // Calling toString() on the map values relies on each row having both keys, which
            // every row built by the task has.
            holder.title.setText(categories.get(i).get("category_name").toString());

            // Glide loads the icon string asynchronously; home_ic is shown while loading and also
            // if the load fails.
            Glide.with(context).load(categories.get(i).get("category_icon").toString())
                    .placeholder(R.drawable.home_ic)
                    .error(R.drawable.home_ic)
                    .into(holder.icon);
            // A new listener is created on each bind with this adapter and the current position,
            // so a recycled view carries its latest position.
            holder.layout.setOnClickListener(new CategoryClickListener(this, i));

        }


        @Override
        public int getItemCount() {
            return categories.size();
        }

        public class CategoryViewHolder extends RecyclerView.ViewHolder {
            public TextView title;
            public ImageView icon;
            public LinearLayout layout;

            /**
             * Looks up the title, icon and click target once per inflated view so that later binds
             * reuse them.
             */
            public CategoryViewHolder(View itemView, Context context) {
                super(itemView);
                title = itemView.findViewById(R.id.title);
                icon = itemView.findViewById(R.id.icon);
                layout = itemView.findViewById(R.id.layout);


            }
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar's up arrow arrives as android.R.id.home and is handled like the back button;
        // the item is still passed to the superclass afterward.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }
}
