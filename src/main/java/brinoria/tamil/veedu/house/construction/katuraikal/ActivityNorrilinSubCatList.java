/*
 * Loads one category's articles off the main thread into articles and shows them in the list view
 * through ArticleAdapter. A failed or empty load swaps the list for the empty layout. The load
 * task fills articles and the adapter reads it, and it is only replaced in onPostExecute on the
 * main thread just before the adapter is told to refresh. A tap must set both the static viewItems
 * and the story_poss index before ActivityNorrilinView starts.
 */
package brinoria.tamil.veedu.house.construction.katuraikal;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.image.ImageLoader;
import app.share.AndroidUtils;
import app.share.ApiClient;

import java.util.ArrayList;
import java.util.HashMap;

import brinoria.tamil.veedu.house.construction.R;

import org.json.JSONArray;

/**
 * The articles of one category (extras cat_id, tool_name), read page by page from get_norrilin.
 * A tap fills viewItems with "image<@#>title<@#>body" for every article, stores the tapped index
 * under story_poss and opens ActivityNorrilinView, as ActivityCatList does for ActivityView.
 */
public class ActivityNorrilinSubCatList extends AppCompatActivity {

    /**
     * Static so the next screen can read it after this one starts it. It is rebuilt on every tap,
     * so it holds the list as it was at that moment.
     */
    public static String[] viewItems;
    /**
     * Rows with the keys image, title and content, written by the load task and read by the
     * adapter.
     */
    public ArrayList<HashMap<String, String>> articles = new ArrayList<>();
    public String catId = "", toolName = "";
    public ListView listView;
    public TextView emptyText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_main_list);
        catId = getIntent().getStringExtra("cat_id");
        toolName = getIntent().getStringExtra("tool_name");
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitle(toolName);
        findViewById(R.id.ad_layout).setVisibility(View.GONE);
        listView = findViewById(R.id.list);
        emptyText = findViewById(R.id.empty_txttt);
        listView.setAdapter(new ArticleAdapter());
        // Without a connection no request is made, and the empty layout shows the network message
        // at once.
        if (AndroidUtils.isNetworkConnected(this)) {
            new ArticleLoadTask().execute();
        } else {
            showEmpty("இணையதள சேவையை சரிபார்க்கவும்");
        }
    }

    /**
     * Hides the list and shows the empty layout with the given text, for both the network failure
     * and the no-articles case.
     */
    public void showEmpty(String text) {
        emptyText.setText(text);
        findViewById(R.id.empty_lay).setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    public class ArticleLoadTask extends AsyncTask<String, Void, ArrayList<HashMap<String, String>>> {

        @Override
        public ArrayList<HashMap<String, String>> doInBackground(String... args) {
            ArrayList<HashMap<String, String>> rows = new ArrayList<>();
            // Pages of 5 until a shorter page or the "No Data" marker.
            for (int page = 0; ; page++) {
                ArrayList<HashMap<String, String>> params = new ArrayList<>();
                HashMap<String, String> map = new HashMap<>();
                map.put("action", "get_norrilin");
                // The page number is sent as "limit": 0, then 1, 2 and so on, one request per
                // page.
                map.put("limit", "" + page);
                map.put("cat_id", "" + catId);
                params.add(map);
                // Concatenating with "" turns a null reply into the text "null". That is not a
                // JSON array, so the parse below fails and the loop ends in the catch.
                String response = "" + new ApiClient().post("https://server.example/api/registration.php", params);
                try {
                    // Quotes are stripped first so a reply such as {"status":"No Data"} matches. A
                    // category with exactly 10 articles ends here, on the third request.
                    if (response.replaceAll("\"", "").contains("status:No Data")) break;
                    JSONArray array = new JSONArray(response);
                    for (int i = 0; i < array.length(); i++) {
                        HashMap<String, String> row = new HashMap<>();
                        row.put("image", array.getJSONObject(i).getString("icon"));
                        row.put("title", array.getJSONObject(i).getString("category_name"));
                        row.put("content", array.getJSONObject(i).getString("des"));
                        rows.add(row);
                    }
                    // A short page is the last one: 12 articles arrive as 5, 5 and 2, and the loop
                    // stops after the third request without asking for a fourth.
                    if (array.length() < 5) break;
                } catch (Exception e) {
                    // Any parse failure or missing key drops the pages already read. onPostExecute
                    // then shows the network message rather than a partial list.
                    return null;
                }
            }
            return rows;
        }

        @Override
        public void onPostExecute(ArrayList<HashMap<String, String>> rows) {
            if (rows == null) {
                showEmpty("இணையதள சேவையை சரிபார்க்கவும்");
                return;
            }
            articles.clear();
            articles.addAll(rows);
            ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
            // A load that succeeds but has no rows names the category in the empty message.
            if (articles.isEmpty()) {
                showEmpty(toolName + " விவரங்கள் ஏதும் இல்லை");
            }
        }
    }

    public class ArticleAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return articles.size();
        }

        @Override
        public Object getItem(int position) {
            return articles.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            if (view == null) {
                // A view is inflated only when none is offered for reuse. Each bind below resets
                // the title, image and click listener, so a reused row never keeps another
                // article's data.
                view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.norrilin_list, null);
            }
            view.findViewById(R.id.adLayoutMain).setVisibility(View.GONE);
            ((TextView) view.findViewById(R.id.title)).setText(articles.get(position).get("title"));
            ImageLoader.with(ActivityNorrilinSubCatList.this).load(articles.get(position).get("image"))
                    .placeholder(R.drawable.home_ic).error(R.drawable.home_ic).into((ImageView) view.findViewById(R.id.image));
            // The listener is set again on every bind so it captures this row's position, not the
            // one the recycled view showed last.
            view.findViewById(R.id.item_main).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewItems = new String[articles.size()];
                    for (int i = 0; i < articles.size(); i++) {
                        // Each entry joins image, title and content with "<@#>" in that order.
                        // Splitting on the separator gives those fields at indexes 0, 1 and 2,
                        // unless a field itself contains "<@#>".
                        viewItems[i] = articles.get(i).get("image") + "<@#>" + articles.get(i).get("title") + "<@#>" + articles.get(i).get("content");
                    }
                    // The tapped position is stored under story_poss as an index into viewItems.
                    ActivityNorrilinView.prefs.setIntPref(ActivityNorrilinSubCatList.this, "story_poss", position);
                    startActivity(new Intent(ActivityNorrilinSubCatList.this, ActivityNorrilinView.class));
                }
            });
            return view;
        }
    }
}
