/*
 * Shows categories fetched from a remote endpoint as a one-column RecyclerView, or a warning panel
 * when the device is offline or nothing is left to show. onCreateView, the swipe-refresh listener
 * and reload each check the network, then either start a LoadCategoriesTask or show the warning.
 * The task posts in the background. Back on the main thread it parses the JSON array into the
 * shared categories list, attaches a new CategoryAdapter over it and chooses between list and
 * warning. Tapping a row hands the adapter and row position to VideoItemClickListener.
 */
package app.gallery.category;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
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

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.share.ApiClient;
import app.image.ImageLoader;
import app.util.ShareUtils;

public class CategoryListFragment extends Fragment implements Reloadable{

    public static final String TAG = CategoryListFragment.class.getSimpleName();
    /**
     * Rows are maps with keys category_id, category_name, category_icon and total. Each
     * CategoryAdapter is given this same list instance, so clearing it also empties the adapter
     * currently attached.
     */
    public ArrayList<HashMap<String, Object>> categories;
    public CategoryAdapter adapter;
    public RecyclerView recyclerView;
    /**
     * A value of 1 shows the empty warning and 0 shows the list; onPostExecute decides which.
     */
    public int emptyState = 0;
    public SwipeRefreshLayout swipeRefresh;
    public RelativeLayout warningLayout;
    public TextView warningText;
    public ImageView homeImage;
    public ProgressDialog progressDialog;

    public CategoryListFragment() {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view fields below are assigned only here, so reload and the task callbacks need this
        // method to have run first.
        final View viewLayout = inflater.inflate(brinoria.tamil.veedu.house.construction.R.layout.image_video_fragment, container, false);

        categories = new ArrayList<>();
        recyclerView = (RecyclerView)viewLayout.findViewById(brinoria.tamil.veedu.house.construction.R.id.recyclerView);
        swipeRefresh = (SwipeRefreshLayout) viewLayout.findViewById(brinoria.tamil.veedu.house.construction.R.id.swipe_refresh_layout);
        warningLayout = (RelativeLayout) viewLayout.findViewById(brinoria.tamil.veedu.house.construction.R.id.layout_warning);
        homeImage = (ImageView) viewLayout.findViewById(brinoria.tamil.veedu.house.construction.R.id.home_image);

        homeImage.setImageResource(brinoria.tamil.veedu.house.construction.R.drawable.image_photo1);


        warningText = (TextView) viewLayout.findViewById(brinoria.tamil.veedu.house.construction.R.id.text_warning);
        ImageView imageWarning = (ImageView) viewLayout.findViewById(brinoria.tamil.veedu.house.construction.R.id.image_warning);

        // With a connection the list is shown and loaded. Otherwise the warning panel replaces it
        // and no task starts, so the list stays empty until a refresh or reload.
        if (ShareUtils.isNetworkAvailable(getActivity())) {
            warningLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            new LoadCategoriesTask().execute();
        } else {

            warningText.setText("இணையதள சேவையை சரிபார்க்கவும்");
            warningLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }

        // One span makes the grid a single column. The task started above delivers its result on
        // the main thread after this method returns, so the layout manager is in place before any
        // adapter is set.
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
                    new LoadCategoriesTask().execute();
                }else{
                    // No task runs on this path, so the spinner is stopped here; on the network
                    // path onPostExecute stops it.
                    swipeRefresh.setRefreshing(false);
                    warningText.setText("இணையதள சேவையை சரிபார்க்கவும்");
                    warningLayout.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            }
        });

        return viewLayout;
    }

    @Override
    public void reload(Context context) {

        // The network check uses the given context rather than getActivity(); the steps are
        // otherwise the same as in onCreateView.
        if (ShareUtils.isNetworkAvailable(context)) {
            warningLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            new LoadCategoriesTask().execute();
        } else {

            warningText.setText("இணையதள சேவையை சரிபார்க்கவும்");
            warningLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }

    }



    /**
     * An AsyncTask runs only once, so every load creates a fresh instance.
     */
    public class LoadCategoriesTask extends AsyncTask<String, String, String> {

        public LoadCategoriesTask() {
        }

        @Override
        public String doInBackground(String... params) {
            ApiClient apiClient = new ApiClient();
            // single request parameter: action=get_video
            ArrayList<HashMap<String, String>> requestParams = new ArrayList<>();
            HashMap<String, String> actionParam = new HashMap<>();
            actionParam.put("action", "get_video");
            requestParams.add(actionParam);
            String response = apiClient.post("https://app.example/nam_veedu/api/registration.php", requestParams);
            Log.i(TAG, "response : " + response);
            // Concatenation turns a null response into the text "null", which new JSONArray
            // rejects. A failed request therefore ends in the empty warning rather than a crash.
            return "" + response;
        }

        @Override
        public void onPostExecute(String response) {
            super.onPostExecute(response);
            System.out.println(" date_load : Update===" + response);

            try {
                // The list is cleared before parsing so a reload replaces the rows instead of
                // appending to them. If parsing fails, the list stays empty.
                categories.clear();
                JSONArray jsonArray = new JSONArray(response);
                if (jsonArray.length() > 0) {
                    // A non-empty array whose text, with quotes removed, contains "no data"
                    // anywhere is treated as empty, for example ["no data"]. No rows are read in
                    // that case.
                    if (response.replaceAll("\"", "").contains("no data")) {
                        System.out.println(" date_load : Update=== no data" + response);
                        emptyState = 1;
                    } else {
                        System.out.println(" date_load : Update=== yes data" + response);
                        emptyState = 0;

                        for (int i = 0; i < jsonArray.length(); i++) {
                            // getJSONObject and getString throw if an element is not an object or
                            // lacks a key. The catch then ends the loop but keeps the rows already
                            // added, so a bad third element leaves the first two on screen.
                            JSONObject contact = jsonArray.getJSONObject(i);

                             System.out.println("==== data " + contact.getString("id"));
                             System.out.println("==== data " + contact.getString("category_name"));
                             System.out.println("==== data " + contact.getString("icon"));
                             System.out.println("==== data " + contact.getString("total"));

                            HashMap<String, Object> h = new HashMap<>();

                            h.put("category_id", contact.getString("id"));
                            h.put("category_name", contact.getString("category_name"));
                            h.put("category_icon", contact.getString("icon"));
                            h.put("total", contact.getString("total"));

                            // Only a total that is exactly the text "0" hides a category; for
                            // example, totals "5", "0" and "2" give two rows.
                            if (!contact.getString("total").equals("0")) {
                                categories.add(h);
                            }

                        }
                    }
                }
            } catch (JSONException e) {
                System.out.println("EXJSONException===" + e);
            }

            // A new adapter is attached on every load, whether or not parsing succeeded.
            adapter = new CategoryAdapter(categories, getActivity());
            recyclerView.setAdapter(adapter);

            try {
                swipeRefresh.setRefreshing(false);
                // Exceptions from stopping the spinner or dismissing the dialog are only printed,
                // so the visibility choice below still runs.
                progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Any empty result forces the warning: an empty array, a parse failure, or a list
            // where every total was "0". emptyState stays 0 only when the data branch kept at
            // least one row.
            if (categories.size()==0){
                emptyState=1;
            }

            if (emptyState==1){
                warningText.setText("வீடியோக்கள் ஏதும் இல்லை");
                warningLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }

            if (emptyState==0){
                warningLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }

        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("காத்திருக்கவும்...");
            // The user cannot dismiss the dialog; only onPostExecute closes it.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    /**
     * Binds each category map to a row with a title and an icon. It holds the list it is given,
     * not a copy.
     */
    public class CategoryAdapter extends RecyclerView.Adapter {

        public ArrayList<HashMap<String, Object>> categories;
        public Activity activity;

        public CategoryAdapter(ArrayList<HashMap<String, Object>> categories, Activity activity) {
            this.categories = categories;
            this.activity = activity;
        }

        public class CategoryViewHolder extends RecyclerView.ViewHolder {
            public TextView title;
            public ImageView icon;
            public LinearLayout layout;

            public CategoryViewHolder(View view, Context context) {
                super(view);
                title = (TextView) view.findViewById(brinoria.tamil.veedu.house.construction.R.id.title);
                icon = (ImageView) view.findViewById(brinoria.tamil.veedu.house.construction.R.id.icon);
                layout = (LinearLayout) view.findViewById(brinoria.tamil.veedu.house.construction.R.id.layout);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final View layoutXml = LayoutInflater.from(parent.getContext()).inflate(brinoria.tamil.veedu.house.construction.R.layout.image_video_list, parent, false);
            return new CategoryViewHolder(layoutXml, activity);
        }

        /**
         * The title reads "name (total)", so a name Kitchen with total 12 shows "Kitchen (12)".
         * The icon URL loads with the same drawable as both placeholder and error image. A new
         * click listener is made on each bind with the position passed here.
         */
        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            ((CategoryViewHolder)(holder)).title.setText(String.valueOf(categories.get(position).get("category_name").toString() + " ("+categories.get(position).get("total").toString()+")"));
            ImageLoader.with(activity).load(categories.get(position).get("category_icon").toString())
                    .placeholder(brinoria.tamil.veedu.house.construction.R.drawable.home_ic)
                    .error(brinoria.tamil.veedu.house.construction.R.drawable.home_ic).into(((CategoryViewHolder)(holder)).icon);
            ((CategoryViewHolder)(holder)).layout.setOnClickListener(new VideoItemClickListener(this,position));

        }

        /**
         * The count comes from the same list the fragment fills, so it changes as soon as that
         * list is cleared or refilled.
         */
        @Override
        public int getItemCount() {
            return this.categories.size();
        }
    }

}
