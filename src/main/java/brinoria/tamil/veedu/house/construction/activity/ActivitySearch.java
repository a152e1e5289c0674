/*
 * Lists rows of the main table that match the typed text, rerunning the query on every change to
 * the text box. The launching intent's from extra picks the mode: vaastu limits matches to vaastu
 * rows and changes the hint, while any other value searches all titles and sub-titles. Each query
 * refills lists shared with ResultAdapter and refreshes the ListView. Tapping a row opens
 * ActivityViewPager with that row's key, title, index and the current search term. A banner is
 * added only while a network connection is reported.
 */
package brinoria.tamil.veedu.house.construction.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import app.share.AndroidUtils;
import app.util.PrefsStore;
import app.storage.database.DatabaseHelper;

import java.util.ArrayList;

import brinoria.tamil.veedu.house.construction.R;

public class ActivitySearch extends AppCompatActivity {
    public AppCompatImageView searchButton;
    public AppCompatEditText searchEdit;
    public ListView resultList;
    public ResultAdapter resultAdapter;
    public TextView textSearch1, textSearch2;
    public DatabaseHelper dbHelper;
    public Cursor cursor;
    public PrefsStore prefs = new PrefsStore();
    public int textSearchId;

    /**
     * Static, so one list per process is shared by every instance; it holds column 0 of each
     * result, parallel to the three lists below.
     */
    public static ArrayList<Integer> searchResultIds = new ArrayList<Integer>();
    /**
     * These three lists are handed to ResultAdapter by reference, so filling them here and calling
     * notifyDataSetChanged is how new results appear.
     */
    public ArrayList<String> keyList = new ArrayList<String>();
    public ArrayList<String> contentList = new ArrayList<String>();
    public ArrayList<String> titleList = new ArrayList<String>();
    /**
     * searchKey holds the last non-empty search text and is passed on when a result is opened;
     * fromSource is the intent's from extra.
     */
    public String searchKey, fromSource;

    /**
     * The first back press only clears the search text, which the text watcher turns back into the
     * hint view; a second press closes the screen.
     */
    public void onBackPressed() {
        if (searchEdit.getText().toString().length() != 0) {
            searchEdit.setText("");
        } else {
            finish();
        }
    }

    public RelativeLayout adLayout;
    public LinearLayout adContainer;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tamil_keyboard);

        Intent intent = getIntent();
        if(intent!=null){
           fromSource = intent.getStringExtra("from");
        }

        adLayout = (RelativeLayout) findViewById(R.id.ad_layout);
        adContainer = (LinearLayout) findViewById(R.id.ad);
        textSearch1 = (TextView) findViewById(R.id.textSearch1);
        textSearch2 = (TextView) findViewById(R.id.textSearch2);
        searchButton = (AppCompatImageView) findViewById(R.id.search_but);
        searchEdit = (AppCompatEditText) findViewById(R.id.search_edit);
        resultList = (ListView) findViewById(R.id.list);

        dbHelper = new DatabaseHelper(this);


        // Needs the from extra to be present, since equals is called on it; ActivityList and
        // ActivitySubListVaastu both set it.
        if (fromSource.equals("vaastu")) {
            textSearch2.setText("வாஸ்து தகவல்களை உள்ளீடு செய்யவும்...");
        } else {
            textSearch2.setText("வீடு கட்ட தேவையான தகவல்களை உள்ளீடு செய்யவும்...");
        }

        // The banner area is shown and filled only when a connection is reported; otherwise it is
        // removed from the layout.
        if (AndroidUtils.isNetworkConnected(this)) {
            adLayout.setVisibility(View.VISIBLE);
            MainActivity.showAdView(this, adContainer);
        } else {
            adLayout.setVisibility(View.GONE);
        }


        textSearchId = prefs.getIntPref(getApplicationContext(), "textSearch");
        dbHelper = new DatabaseHelper(this);

        resultAdapter = new ResultAdapter(ActivitySearch.this, keyList, titleList, contentList);
        resultList.setAdapter(resultAdapter);


        prefs.getStringPref(getApplicationContext(), "allTypeName");
        AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_out);
        AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);

        // Starts with the hint in textSearch2 visible; textSearch1 appears only after a search
        // finds nothing.
        textSearch1.setVisibility(View.GONE);
        textSearch2.setVisibility(View.VISIBLE);


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        searchButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clearing the text fires afterTextChanged with empty input, which hides the list
                // and restores the hint.
                searchEdit.setText("");
            }
        });


        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // On the keyboard's search action only the keyboard is hidden, because results
                // already follow each keystroke. Returning false leaves the action to default
                // handling too.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    Context context = searchEdit.getContext();
                    AppCompatEditText searchKeyword = searchEdit;
                    if (searchKeyword != null) {
                        InputMethodManager inputMgr = (InputMethodManager) context
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputMgr.hideSoftInputFromWindow(searchKeyword.getWindowToken(), 0);
                    }
                }
                return false;
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int length = searchEdit.getText().toString().length();
            }

            @Override
            public void afterTextChanged(Editable s) {
                String temp = searchEdit.getText().toString();



                // Any non-empty text runs a query, even a single character; empty text goes to the
                // else branch and shows the hint.
                if (searchEdit.getText().toString().length() >= 1) {

                    searchKey = searchEdit.getText().toString();
                    //query using search term
                    try {
                        if (fromSource.equals("vaastu")) {
                            // Apostrophes are doubled so the term stays inside the quoted SQL
                            // literal; for example, a'b becomes a''b. In vaastu mode the title
                            // must contain the fixed Tamil word and sub_title must contain the
                            // term.
                            cursor = dbHelper.query("select * from main where title like '%வாஸ்து%' and sub_title like '%" + temp.replace("'", "''") + "%' order by id asc");

                        } else {
                            // Outside vaastu mode a row matches when the term appears in either
                            // title or sub_title.
                            cursor = dbHelper.query("select * from main where title like '%" + temp.replace("'", "''") + "%' or sub_title like '%" + temp.replace("'", "''") + "%' order by id asc");

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    System.out.println("show1:" + temp.replace("'", "''"));
                    // The lists are cleared only when there are results. With none, they keep the
                    // previous results, but the list is hidden and textSearch1 is shown instead.
                    if (cursor.getCount() != 0) {
                        searchResultIds.clear();
                        keyList.clear();
                        titleList.clear();
                        contentList.clear();
                        resultList.setVisibility(View.VISIBLE);
                        textSearch1.setVisibility(View.GONE);
                        textSearch2.setVisibility(View.GONE);
                        // Columns are read by index: 0 into searchResultIds as an int, 1 into
                        // keyList, 2 into titleList and 3 into contentList. This keeps all four
                        // lists the same length and order.
                        for (int i = 0; i < cursor.getCount(); i++) {
                            cursor.moveToPosition(i);
                            searchResultIds.add(cursor.getInt(0));
                            keyList.add(cursor.getString(1));
                            titleList.add(cursor.getString(2));
                            contentList.add(cursor.getString(3));
                        }
                        resultAdapter.notifyDataSetChanged();
                    } else {
                        resultList.setVisibility(View.GONE);
                        textSearch1.setVisibility(View.VISIBLE);
                    }
                    cursor.close();
                    textSearch2.setVisibility(View.GONE);
                } else {
                    resultList.setVisibility(View.GONE);
                    textSearch1.setVisibility(View.GONE);
                    textSearch2.setVisibility(View.VISIBLE);
                }

            }
        });
    }


    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public class ResultAdapter extends BaseAdapter {
        public ArrayList<String> keyList = new ArrayList<String>();
        public ArrayList<String> titleList = new ArrayList<String>();
        public ArrayList<String> contentList = new ArrayList<String>();
        public Context context;


        /**
         * The fields receive the activity's own lists, so they are the same objects the text
         * watcher fills.
         */
        public ResultAdapter(AppCompatActivity context, ArrayList<String> keyList, ArrayList<String> titleList, ArrayList<String> contentList) {
            this.context = context;
            this.keyList = keyList;
            this.titleList = titleList;
            this.contentList = contentList;
        }

        @Override
        public int getCount() {
            // The row count follows titleList; keyList and contentList hold the same number of
            // items because the search loop fills all of them together.
            return titleList.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }


        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rowView = inflater.inflate(R.layout.layout_main_item_list, null, true);

            TextView titleView = (TextView) rowView.findViewById(R.id.textViewTitle);
            TextView contentView = (TextView) rowView.findViewById(R.id.textViewContent);
            CardView item_card = (CardView) rowView.findViewById(R.id.item_card);

            titleView.setText(titleList.get(i));
            contentView.setText(contentList.get(i));

            item_card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    System.out.println("content : " + keyList.get(i));
                    System.out.println("content : " + titleList.get(i));

                    // Passes the row's keyList value as id, its title, its index within the
                    // current results, the latest search text and the search mode.
                    Intent intent = new Intent(context, ActivityViewPager.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("id", keyList.get(i));
                    intent.putExtra("title", titleList.get(i));
                    intent.putExtra("position", i);
                    intent.putExtra("search_key", searchKey);
                    intent.putExtra("from", fromSource);
                    context.startActivity(intent);
                }
            });
            return rowView;
        }
    }


}
