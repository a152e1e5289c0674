/*
 * Shows the list of information categories. On creation it reads the main table once, grouped by
 * title, and hands one ItemInfo per title to a CategoryAdapter on the RecyclerView. The up arrow
 * goes back, and the list menu item, shown with a search icon, opens ActivitySearch with the
 * source marked as all_list.
 */
package brinoria.tamil.veedu.house.construction.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import app.main.adapters.CategoryAdapter;
import app.storage.database.DatabaseHelper;
import app.norrilin.model.ItemInfo;

import java.util.ArrayList;

import brinoria.tamil.veedu.house.construction.R;

public class ActivityList extends AppCompatActivity {

    public Toolbar toolbar;
    public RecyclerView recyclerView;
    public CategoryAdapter adapter;
    public DatabaseHelper dbHelper;
    public Cursor cursor;

    public ArrayList<ItemInfo> items = new ArrayList<ItemInfo>();
    public String itemId = "";
    public String itemTitle = "";
    public String itemCount = "";

    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_list);

        dbHelper = new DatabaseHelper(this);


        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);


        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitle("வீடு கட்ட தேவையான தகவல்கள்");

        items.clear();
        // Gives one row per distinct title, with count_title holding how many rows share that
        // title; rows whose id is 5 are left out. The same cursor is also stored on dbHelper.
        cursor = dbHelper.cursor = dbHelper.getReadableDatabase().rawQuery("SELECT DISTINCT id, title, count(title) as count_title from main where not id = 5 group by title order by id asc", null);
        while (cursor.moveToNext()) {
            itemId = cursor.getString(0);
            itemTitle = cursor.getString(1);
            itemCount = cursor.getString(2);
            items.add(new ItemInfo(itemId, itemTitle, itemCount));

        }
        // The adapter receives the filled list, and the cursor is closed only after every row has
        // been copied into an ItemInfo.
        adapter = new CategoryAdapter(items, getApplicationContext());
        recyclerView.setAdapter(adapter);
        cursor.close();


    }


    @Override
    public void onResume() {
        super.onResume();
        // Only redraws from the list loaded in onCreate; the table is not queried again on resume.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

    }

    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.

        getMenuInflater().inflate(R.menu.toolmenu_dash, menu);
        MenuItem search = menu.findItem(R.id.action_list);
        // Reuses the action_list menu item as a visible search button.
        search.setIcon(R.drawable.ic_search_black_24dp);
        search.setVisible(true);

        return super.onCreateOptionsMenu(menu);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        if (item.getItemId() == R.id.action_list) {

            Intent intent = new Intent(this, ActivitySearch.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("from", "all_list");
            startActivity(intent);
        }

        // Both branches fall through to the superclass, so the item is not reported as handled
        // here.
        return super.onOptionsItemSelected(item);
    }
}
