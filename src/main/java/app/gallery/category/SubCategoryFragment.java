/*
 * Shows the image sub-categories as a one-column list fetched from the server. Setup,
 * pull-to-refresh and reload share one network check. When it passes they start a
 * SubCategoryLoadTask; when it fails they show the warning layout with a fixed message. The task
 * posts an img_sub_cat request with a cat_id parameter, parses the JSON array reply into the
 * shared categories list, and sets a new SubCategoryAdapter over it. Taps on a row go to
 * ImageItemClickListener with that adapter and the row's position.
 */
package app.gallery.category;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.share.ApiClient;
import app.image.ImageLoader;
import app.util.ShareUtils;

import common.text.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubCategoryFragment extends Fragment implements Reloadable {

    public static final String TAG = SubCategoryFragment.class.getSimpleName();
    public RecyclerView recyclerView;
    /**
     * Holds one map per shown sub-category, with String values under category_id, category_name,
     * category_icon and total. It is cleared and refilled by every load and shared with the
     * adapter by reference.
     */
    public ArrayList<HashMap<String, Object>> categories;
    public SubCategoryAdapter adapter;
    public SwipeRefreshLayout swipeRefresh;
    public RelativeLayout warningLayout;
    public TextView warningText;
    public ImageView homeImage;
    /**
     * Set to 1 when the last load produced nothing to show and 0 when it produced rows. It picks
     * which of the warning or the list is visible.
     */
    public int noDataFlag = 0;
    /**
     * Replaced by each task's onPreExecute and dismissed by that task's onPostExecute.
     */
    public ProgressDialog progressDialog;

    public SubCategoryFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(brinoria.tamil.veedu.house.construction.R.layout.image_video_fragment, container, false);

        // Must exist before the first load task runs, since onPostExecute clears it without a null
        // check.
        categories = new ArrayList<>();
        recyclerView = rootView.findViewById(brinoria.tamil.veedu.house.construction.R.id.recyclerView);
        swipeRefresh = rootView.findViewById(brinoria.tamil.veedu.house.construction.R.id.swipe_refresh_layout);
        warningLayout = rootView.findViewById(brinoria.tamil.veedu.house.construction.R.id.layout_warning);
        homeImage = rootView.findViewById(brinoria.tamil.veedu.house.construction.R.id.home_image);
        warningText = rootView.findViewById(brinoria.tamil.veedu.house.construction.R.id.text_warning);
        ImageView warningImage = rootView.findViewById(brinoria.tamil.veedu.house.construction.R.id.image_warning);

        homeImage.setImageResource(brinoria.tamil.veedu.house.construction.R.drawable.img_home5);

        // With the network up the list is shown before data arrives. The warning stays hidden
        // until onPostExecute decides otherwise.
        if (ShareUtils.isNetworkAvailable(getActivity())) {
            warningLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            // Runs on a background thread. Its onPostExecute is posted to the main thread and so
            // runs after the layout manager below is set.
            new SubCategoryLoadTask().execute();
        } else {

            warningText.setText("\u0b87\u0ba3\u0bc8\u0baf\u0ba4\u0bb3 \u0b9a\u0bc7\u0bb5\u0bc8\u0baf\u0bc8 \u0b9a\u0bb0\u0bbf\u0baa\u0bbe\u0bb0\u0bcd\u0b95\u0bcd\u0b95\u0bb5\u0bc1\u0bae\u0bcd");
            warningLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }

        // A span count of 1 makes the grid a single column of rows.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));

        swipeRefresh.setColorSchemeResources(android.R.color.holo_green_light,
                android.R.color.holo_blue_dark,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                if (ShareUtils.isNetworkAvailable(getActivity())) {
                    warningLayout.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    new SubCategoryLoadTask().execute();
                } else {
                    // Stops the pull spinner here, because no task starts on this path to stop it
                    // later.
                    swipeRefresh.setRefreshing(false);
                    warningText.setText("\u0b87\u0ba3\u0bc8\u0baf\u0ba4\u0bb3 \u0b9a\u0bc7\u0bb5\u0bc8\u0baf\u0bc8 \u0b9a\u0bb0\u0bbf\u0baa\u0bbe\u0bb0\u0bcd\u0b95\u0bcd\u0b95\u0bb5\u0bc1\u0bae\u0bcd");
                    warningLayout.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            }
        });

        return rootView;

    }

    @Override
    public void reload(Context context) {
        if (ShareUtils.isNetworkAvailable(getActivity())) {
            warningLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            new SubCategoryLoadTask().execute();
        } else {

            warningText.setText("\u0b87\u0ba3\u0bc8\u0baf\u0ba4\u0bb3 \u0b9a\u0bc7\u0bb5\u0bc8\u0baf\u0bc8 \u0b9a\u0bb0\u0bbf\u0baa\u0bbe\u0bb0\u0bcd\u0b95\u0bcd\u0b95\u0bb5\u0bc1\u0bae\u0bcd");
            warningLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Binds each sub-category map to an image_video_list row. It reads the fragment's own list
     * object, so its count changes whenever that list is cleared or filled.
     */
    public class SubCategoryAdapter extends RecyclerView.Adapter<SubCategoryAdapter.SubCategoryViewHolder> {
        /**
         * Passed into each ImageItemClickListener through this adapter.
         */
        public Activity activity;
        public ArrayList<HashMap<String, Object>> categories;

        public class SubCategoryViewHolder extends RecyclerView.ViewHolder {
            public TextView title;
            public ImageView icon;
            public LinearLayout layout;

            public SubCategoryViewHolder(View v, Context c) {
                super(v);
                title = v.findViewById(brinoria.tamil.veedu.house.construction.R.id.title);
                icon = v.findViewById(brinoria.tamil.veedu.house.construction.R.id.icon);
                layout = v.findViewById(brinoria.tamil.veedu.house.construction.R.id.layout);
            }
        }

        public SubCategoryAdapter(ArrayList<HashMap<String, Object>> categories, Activity activity) {
            this.categories = categories;
            this.activity = activity;
        }

        @Override
        public SubCategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = StringUtils.inflateView(parent, brinoria.tamil.veedu.house.construction.R.layout.image_video_list, parent, false);
            return new SubCategoryViewHolder(v, activity);
        }

        @Override
        public void onBindViewHolder(final SubCategoryViewHolder holder, final int position) {

            // Shows the name with the item count in brackets. For example, name Doors with total 5
            // gives "Doors (5)".
            holder.title.setText(categories.get(position).get("category_name").toString() + " (" + categories.get(position).get("total").toString() + ")");

            // home_ic serves as both the loading placeholder and the image shown when the icon
            // fails to load.
            ImageLoader.with(activity)
                    .load(categories.get(position).get("category_icon").toString())
                    .placeholder(brinoria.tamil.veedu.house.construction.R.drawable.home_ic)
                    .error(brinoria.tamil.veedu.house.construction.R.drawable.home_ic)
                    .into(holder.icon);

            // Each bind makes a new listener with the current position, so a recycled row view
            // opens the sub-category it now displays.
            holder.layout.setOnClickListener(new ImageItemClickListener(SubCategoryAdapter.this,position));
        }

        @Override
        public int getItemCount() {
            return categories.size();
        }


    }

    /**
     * Fetches the sub-category list once. The dialog and view updates run on the main thread; only
     * the network call runs in doInBackground.
     */
    public class SubCategoryLoadTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            //show a progressDialog while download
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("\u0b95\u0bbe\u0ba4\u0bcd\u0ba4\u0bbf\u0bb0\u0bc1\u0b95\u0bcd\u0b95\u0bb5\u0bc1\u0bae\u0bcd...");
            // The dialog cannot be cancelled, so it blocks the screen until onPostExecute
            // dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... url) {

            //initialize
            String response;
            ApiClient apiClient = new ApiClient();
            ArrayList<HashMap<String, String>> userData = new ArrayList<>();
            // All parameters go in a single map, which is the only entry in userData.
            HashMap<String, String> hmE = new HashMap<>();
            hmE.put("action", "img_sub_cat");
            hmE.put("cat_id", "");
            userData.add(hmE);
            // Sends the request with action img_sub_cat. The raw reply becomes the result passed
            // to onPostExecute.
            response = apiClient.post("https://api.example/app/api/registration.php", userData);

            //debug request
            return StringUtils.logResponse("response : ", response, TAG, "", response);
        }


        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            //debug the response
            StringUtils.logMessage(" date_load : Update===", result, System.out);

            //parse response and update categories
            try {
                // Cleared before parsing, so each refresh replaces the rows, and a reply that
                // cannot be parsed at all ends with an empty list.
                categories.clear();
                // A reply that is not a JSON array throws JSONException here. The handler below
                // catches it, and the empty list then shows the no-data warning.
                JSONArray jsonObjectUpdate = new JSONArray(result);
                int total = jsonObjectUpdate.length();
                // For an empty array the flag is not touched in this block; the empty-list check
                // after parsing sets it to 1.
                if (total > 0) {
                    // Removing quotes lets a reply like ["no data"] match as [no data]. The test
                    // looks at the whole reply text, not one field.
                    String response_content = result.replaceAll("\"", "");
                    if (response_content.contains("no data")) {
                        System.out.println(" date_load : Update=== no data" + result);
                        noDataFlag = 1;
                    } else {
                        System.out.println(" date_load : Update=== yes data" + result);
                        // Reset to 0 so that a previous no-data result does not hide rows found
                        // this time.
                        noDataFlag = 0;
                        for (int i = 0; i < jsonObjectUpdate.length(); i++) {
                            JSONObject obj = jsonObjectUpdate.getJSONObject(i);
                            System.out.println("==== data " + obj.getString("id"));
                            System.out.println("==== data " + obj.getString("category_name"));
                            System.out.println("==== data " + obj.getString("icon"));
                            System.out.println("==== data " + obj.getString("total"));

                            HashMap<String, Object> map = new HashMap<>();
                            // id and icon are renamed to category_id and category_icon, the keys
                            // the adapter reads.
                            map.put("category_id", obj.getString("id"));
                            map.put("category_name", obj.getString("category_name"));
                            map.put("category_icon", obj.getString("icon"));
                            map.put("total", obj.getString("total"));
                            // A total that is exactly the string "0" leaves the row out. For
                            // example, "0" is skipped while "7" is added.
                            if (!obj.getString("total").equals("0")) {
                                categories.add(map);
                            }

                        }
                    }
                }
            } catch (JSONException ex) {
                // Rows parsed before a failing item remain in the list and are still shown.
                StringUtils.logException(ex, StringUtils.buildMessage("EXJSONException==="), System.out);
            }

            //update recyclerView and view visibility
            adapter = new SubCategoryAdapter(categories, getActivity());
            // A new adapter over the same list is attached on every load.
            recyclerView.setAdapter(adapter);
            // A failure while stopping the spinner or dismissing the dialog is only printed, so
            // the visibility update below still runs.
            try {
                swipeRefresh.setRefreshing(false);
                progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A load that ends with no rows is treated as no data, even when every item arrived
            // but all had a total of "0".
            if (categories.size() == 0) {
                noDataFlag = 1;
            }

            // The flag only ever holds 0 or 1, so exactly one of these two branches applies.
            if (noDataFlag == 1) {
                warningText.setText("\u0baa\u0b9f\u0b99\u0bcd\u0b95\u0bb3\u0bcd \u0b8f\u0ba4\u0bc1\u0bae\u0bcd \u0b87\u0bb2\u0bcd\u0bb2\u0bc8");
                warningLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }

            if (noDataFlag == 0) {
                warningLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }

        }
    }

}
