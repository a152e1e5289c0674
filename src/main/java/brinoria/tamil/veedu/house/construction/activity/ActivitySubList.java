/*
 * Lists the rows of the main table that share one id, which arrives with a title in the launching
 * intent. The title becomes the toolbar text, and each row becomes an ItemInfo shown by a
 * SubItemAdapter.
 */
package brinoria.tamil.veedu.house.construction.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import app.main.adapters.SubItemAdapter;
import app.storage.database.DatabaseHelper;
import app.norrilin.model.ItemInfo;

import java.util.ArrayList;

import brinoria.tamil.veedu.house.construction.R;

public class ActivitySubList extends AppCompatActivity {

    public Toolbar toolbar;
    public RecyclerView recyclerView;
    public SubItemAdapter adapter;
    public DatabaseHelper dbHelper;
    public Cursor cursor;

    public ArrayList<ItemInfo> items = new ArrayList<ItemInfo>();

    public String id = "";
    public String title = "";

    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_list);


        Intent intent = getIntent();
        // The empty-string defaults remain only when there is no intent; otherwise the extras
        // replace them.
        if (intent != null) {
            id = intent.getStringExtra("id");
            title = intent.getStringExtra("title");

        }

        System.out.println("== id " + id);

        dbHelper = new DatabaseHelper(this);


        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);


        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitle(title);

        items.clear();

        // The id is bound as a ? parameter rather than joined into the SQL text; columns are read
        // back by index as id, title and sub_title.
        cursor = dbHelper.getReadableDatabase().rawQuery("SELECT id, title, sub_title from main where id = ?", new String[]{id});

        while (cursor.moveToNext()) {
            String itemId = cursor.getString(0);
            String itemTitle = cursor.getString(1);
            String itemContent = cursor.getString(2);
            // The four-argument ItemInfo gets an empty string as its last value, because this
            // query reads only three columns.
            items.add(new ItemInfo(itemId, itemTitle, itemContent, ""));

        }
        // The adapter is given the application context, not the activity.
        adapter = new SubItemAdapter(items, getApplicationContext());
        recyclerView.setAdapter(adapter);
        cursor.close();

    }


    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        if (item.getItemId() == android.R.id.home) {
            // The up arrow is routed through onBackPressed, so it behaves like the back key.
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

}
