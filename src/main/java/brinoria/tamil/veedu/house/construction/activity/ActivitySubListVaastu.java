/*
 * Shows every main-table row with the id from the launching intent, using MainItemAdapter, then
 * scrolls to the position saved under last_read_position_vaastu. Its search menu item opens
 * ActivitySearch in vaastu mode, which limits that screen's queries to vaastu rows.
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

import app.util.PrefsStore;
import app.main.adapters.MainItemAdapter;
import app.storage.database.DatabaseHelper;
import app.norrilin.model.ItemInfo;

import java.util.ArrayList;

import brinoria.tamil.veedu.house.construction.R;

public class ActivitySubListVaastu extends AppCompatActivity {

    public Toolbar toolbar;
    public RecyclerView recyclerView;
    public MainItemAdapter adapter;
    public DatabaseHelper dbHelper;
    public Cursor cursor;

    public ArrayList<ItemInfo> items = new ArrayList<>();

    public String id = "";
    public String title = "";

    public PrefsStore prefs = new PrefsStore();

    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_list);


        Intent intent = getIntent();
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

        // SELECT * is read by position: the loop maps columns 1 to 4 to type, title, subTitle and
        // content. A change in the table's column order changes what each ItemInfo field receives.
        // The id is bound as a parameter.
        cursor = dbHelper.getReadableDatabase().rawQuery("SELECT * from main where id = ?", new String[]{id});

        while (cursor.moveToNext()) {
            String type = cursor.getString(1);
            // This local title hides the field of the same name, so the toolbar title set above is
            // not affected.
            String title = cursor.getString(2);
            String subTitle = cursor.getString(3);
            String content = cursor.getString(4);
            items.add(new ItemInfo(type, title, subTitle, content));

        }
        // Unlike the other list screens, the activity itself is passed as the adapter's context.
        adapter = new MainItemAdapter(items, this);
        recyclerView.setAdapter(adapter);
        // The saved value is reduced by one before scrolling, so a stored 5 scrolls to adapter
        // index 4. The scroll is requested after the adapter is attached.
        recyclerView.getLayoutManager().scrollToPosition(prefs.getIntPref(this, "last_read_position_vaastu") - 1);
        cursor.close();

    }

    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.

        getMenuInflater().inflate(R.menu.toolmenu_dash, menu);
        MenuItem search = menu.findItem(R.id.action_list);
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
            // The vaastu source makes ActivitySearch show the vaastu hint and return only rows
            // whose title contains the vaastu word.
            intent.putExtra("from", "vaastu");
            startActivity(intent);
        }

        return super.onOptionsItemSelected(item);
    }

}
