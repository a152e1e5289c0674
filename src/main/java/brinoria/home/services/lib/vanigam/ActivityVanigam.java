/*
 * Service home screen that loads a category list from the server into a three-column grid and
 * offers a profile menu entry. onCreate reads the service name from preferences into the static
 * serviceName, which prefixes every per-service key here and in ActivityUserDashboard. Each
 * onResume, and each swipe-to-refresh, starts a CategoryLoadTask when the network is up. The task
 * shows a progress dialog, posts action=getcategory, parses the JSON array into maps, and installs
 * a fresh adapter. When offline, a warning layout replaces the grid.
 */
package brinoria.home.services.lib.vanigam;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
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

import app.image.ImageLoader;

import app.share.ApiClient;
import app.share.PrefsHelper;
import app.share.ShareUtils;

import java.util.ArrayList;
import java.util.HashMap;

import brinoria.tamil.veedu.house.construction.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityVanigam extends AppCompatActivity {
    public Toolbar toolbar;
    public Menu menu;
    /**
     * Static and shared across screens, it stays "" until onCreate loads it. Keys built from it
     * before then lack the service prefix.
     */
    public static String serviceName = "";
    /**
     * Taken from the "toolbar_name" extra. If the extra is missing, the "" + concatenation sets
     * the title to the text "null".
     */
    public String toolbarName = "";
    public static final String TAG = ActivityVanigam.class.getSimpleName();
    /**
     * A single list reused for the life of the screen: every load clears and refills it, then
     * hands it to a new adapter.
     */
    public ArrayList<HashMap<String, Object>> categories;
    public RecyclerView recyclerView;
    public CategoryAdapter adapter;
    public RelativeLayout warningLayout;
    public SwipeRefreshLayout swipeRefresh;

    public PrefsHelper prefs = new PrefsHelper();
    /**
     * Holds only the most recently started load, which is the one onDestroy cancels.
     */
    public CategoryLoadTask loadTask;

    @Override
    public void onBackPressed() {
        getOnBackPressedDispatcher().onBackPressed();
    }

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        setContentView( R.layout.home_service_main );
        // Must happen before any prefixed key is read, including in onCreateOptionsMenu, which
        // runs after onCreate.
        serviceName = prefs.getString(this, "service_name");
        Intent intent = getIntent();
        if ( intent != null ) {
            toolbarName = intent.getStringExtra( "toolbar_name" );
        }
        categories = new ArrayList<>();
        recyclerView = (RecyclerView) findViewById( R.id.recyclerView );
        warningLayout = (RelativeLayout)findViewById( R.id.warning_layout );
        toolbar = (Toolbar) findViewById( R.id.toolbar );
        setSupportActionBar( toolbar );
        getSupportActionBar().setDisplayHomeAsUpEnabled( true );
        getSupportActionBar().setTitle( "" + toolbarName );
        // Three categories per row.
        recyclerView.setLayoutManager( new GridLayoutManager( this, 3 ) );
        swipeRefresh = findViewById( R.id.swipe_refresh_layout );
        // The same colour is passed four times, so the refresh spinner stays a single colour.
        swipeRefresh.setColorSchemeResources( android.R.color.holo_orange_light, android.R.color.holo_orange_light, android.R.color.holo_orange_light, android.R.color.holo_orange_light );
        swipeRefresh.setOnRefreshListener( new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Online, the spinner keeps turning until the task's onPostExecute stops it.
                // Offline, it is stopped at once and the warning is shown.
                if ( ShareUtils.isNetworkAvailable( ActivityVanigam.this ) ) {
                    recyclerView.setVisibility( View.VISIBLE);
                    warningLayout.setVisibility( View.GONE );
                    CategoryLoadTask categoryLoadTask = new CategoryLoadTask();
                    loadTask = categoryLoadTask;
                    categoryLoadTask.execute();
                } else {
                    swipeRefresh.setRefreshing( false );
                    recyclerView.setVisibility( View.GONE );
                    warningLayout.setVisibility( View.VISIBLE );
                }
            }
        } );
    }

    @Override
    public boolean onCreateOptionsMenu( Menu menu ) {
        // Kept so that onResume can update the profile item later. onCreateOptionsMenu can run
        // after the first onResume, which is why onResume checks for null.
        this.menu = menu;
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate( R.menu.toolmenu_home_service, menu );
        MenuItem menuItem = menu.findItem( R.id.action_filter );
        MenuItem item = menu.findItem( R.id.action_add_new );
        // The add-new item is given a person icon and opens the profile dashboard.
        item.setIcon( R.drawable.home_icon_person );
        // The filter item is always hidden on this screen.
        menuItem.setVisible(false);
        item.setVisible( false );
        // The profile entry is shown only to registered users
        if ( prefs.getString(this,ActivityVanigam.serviceName + "user_reg_status").equals( "User Registered Successfully" ) ) {
            item.setVisible( true );
        }
        return super.onCreateOptionsMenu( menu );
    }

    @Override
    public boolean onOptionsItemSelected( MenuItem item ) {
        // There is no return here, so the superclass handler is still called after the back
        // dispatch.
        if ( item.getItemId() == android.R.id.home ) {
            onBackPressed();
        }
        if ( item.getItemId() == R.id.action_add_new ) {
            // When offline, the dashboard is not opened and a centred toast is shown instead.
            if ( ShareUtils.isNetworkAvailable( this ) ) {
                Intent intent = new Intent( ActivityVanigam.this, ActivityUserDashboard.class );
                intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
                startActivity( intent );
            } else
                ShareUtils.showCenteredToast( ActivityVanigam.this,"இணையதள சேவையை சரிபார்க்கவும்");
        }
        return super.onOptionsItemSelected( item );
    }
    @Override
    public void onResume() {
        super.onResume();
        // Also runs on first launch, so the first category load starts here rather than in
        // onCreate. Every return to the screen reloads.
        if ( ShareUtils.isNetworkAvailable( ActivityVanigam.this ) ) {
            recyclerView.setVisibility( View.VISIBLE);
            warningLayout.setVisibility( View.GONE );
            CategoryLoadTask categoryLoadTask = new CategoryLoadTask();
            loadTask = categoryLoadTask;
            categoryLoadTask.execute();
        } else {
            recyclerView.setVisibility( View.GONE );
            warningLayout.setVisibility( View.VISIBLE );
        }
        // Checks registration again so the profile item appears as soon as the user has registered
        // on another screen.
        if ( menu != null ) {
            MenuItem menuItem = menu.findItem( R.id.action_filter );
            MenuItem item = menu.findItem( R.id.action_add_new );
            item.setIcon( R.drawable.home_icon_person );
            menuItem.setVisible(false);
            item.setVisible( false );
            if ( prefs.getString(this,ActivityVanigam.serviceName + "user_reg_status").equals( "User Registered Successfully" ) ) {
                item.setVisible( true );
            }
        }
    }

    @Override
    public void onDestroy() {
        // cancel(true) interrupts the background request. A cancelled AsyncTask skips
        // onPostExecute, so the progress dialog is closed here instead.
        if ( loadTask != null ) {
            loadTask.cancel( true );
        }
        try {
            // The dialog is a static field in ShareUtils and may be null or already gone, hence
            // the catch.
            ShareUtils.progressDialog.dismiss();
        } catch ( Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    public class CategoryLoadTask extends AsyncTask<String, String, String> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Opens the shared progress dialog that onPostExecute or onDestroy later dismisses.
            ShareUtils.showProgressDialog(  ActivityVanigam.this, "காத்திருக்கவும்...", false).show();
        }

        @Override
        public String doInBackground( String... strings ) {
            ApiClient api = new ApiClient();
            ArrayList<HashMap<String, String>> mapList = new ArrayList<>();
            HashMap<String, String> actionParam = new HashMap<>();
            actionParam.put( "action", "getcategory" );
            mapList.add( actionParam );
            String response = api.request( "https://services.example/nam_veedu/vanigam/api/registration.php", mapList );
            Log.d( TAG, "response : " + response );
            // "" + turns a null response into the text "null". new JSONArray("null") then throws,
            // so the grid ends up empty instead of crashing.
            return "" + response;
        }

        @Override
        public void onPostExecute( String response ) {
            super.onPostExecute(response);
            System.out.println(" date_load : Update===" + response);
            try {
                // The list is cleared before parsing, so a failed load shows an empty grid instead
                // of stale entries.
                categories.clear();
                JSONArray jSONArray = new JSONArray(response);
                if (jSONArray.length() > 0) {
                    // Quotes are stripped before the match, so [{"status":"No Data"}] becomes
                    // [{status:No Data}], matches, and leaves the list empty.
                    if (response.replaceAll("\"", "").contains("status:No Data")) {
                        System.out.println(" date_load : Update=== no data" + response);
                    } else {
                        System.out.println(" date_load : Update=== yes data" + response);
                        // Every object needs all five keys. A missing one throws and ends the
                        // loop, but entries added before it stay in the list.
                        for (int i = 0; i < jSONArray.length(); i++) {
                            JSONObject jSONObject = jSONArray.getJSONObject(i);
                            System.out.println("==== data " + jSONObject.getString("id"));
                            System.out.println("==== data category_name " + jSONObject.getString("category_name"));
                            System.out.println("==== data " + jSONObject.getString("icon"));
                            System.out.println("==== data " + jSONObject.getString("social_media"));
                            System.out.println("==== data " + jSONObject.getString("image_count"));
                            // The adapter reads category_name and category_icon. The other fields
                            // travel in the map for the click listener's use.
                            HashMap<String, Object> map = new HashMap<>();
                            map.put("category_id",     jSONObject.getString("id"));
                            map.put("category_name",   jSONObject.getString("category_name"));
                            map.put("category_icon",   jSONObject.getString("icon"));
                            map.put("category_social_media",jSONObject.getString("social_media"));
                            map.put("category_image_count",jSONObject.getString("image_count"));
                            categories.add(map);
                        }
                    }
                }
            } catch (JSONException e) {
                System.out.println("EXJSONException===" + e.getMessage());
            }
            // The adapter is rebuilt even after a parse failure, so the grid always shows the
            // list's current contents, possibly none. It uses the application context for image
            // loading.
            adapter= new CategoryAdapter(categories,getApplicationContext());
            recyclerView.setAdapter(adapter);
            try {
                // Stops the swipe spinner and closes the progress dialog; the catch covers a
                // dialog that is already gone.
                swipeRefresh.setRefreshing(false);
                ShareUtils.progressDialog.dismiss();
            } catch ( Exception e) {
                e.printStackTrace();
            }
        }

    }

    public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {
        public ArrayList<HashMap<String, Object>> items;
        public Context context;
        public ActivityVanigam activity = ActivityVanigam.this;

        public class CategoryViewHolder extends RecyclerView.ViewHolder {
            public TextView title;
            public ImageView icon;
            public LinearLayout layoutContainer;
            public CategoryViewHolder( View view, Context context) {
                super(view);
                this.title =  view.findViewById(R.id.title);
                this.icon =  view.findViewById(R.id.icon);
                this.layoutContainer =  view.findViewById(R.id.layout);
            }
        }

        public CategoryAdapter(ArrayList<HashMap<String, Object>> itemList, Context context) {
            this.items = itemList;
            this.context = context;
        }
        @Override
        public CategoryAdapter.CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // parent is passed for layout parameters, with attachToRoot false because RecyclerView
            // attaches the row itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_service_list, parent, false);
            return new CategoryViewHolder(view, context);
        }

        @Override
        public void onBindViewHolder(CategoryViewHolder holder, int position) {
            CategoryAdapter.CategoryViewHolder viewHolder = (CategoryAdapter.CategoryViewHolder) holder;
            // Every map built by the load task has this key, so toString() is safe on those
            // entries.
            viewHolder.title.setText(items.get(position).get("category_name").toString());
            // home_ic is shown while the icon loads and again if the load fails.
            ImageLoader.with(context).load(items.get(position).get("category_icon").toString()).placeholder(R.drawable.home_ic).error(R.drawable.home_ic).into(viewHolder.icon);
            // The click listener gets the adapter and the position captured at bind time, and
            // handles the row's click.
            viewHolder.layoutContainer.setOnClickListener(new app.upload.CategoryClickListener(this, position));
        }

        @Override
        public int getItemCount() {
            // Counts the shared list that every load clears and refills.
            return items.size();
        }

    }
}
