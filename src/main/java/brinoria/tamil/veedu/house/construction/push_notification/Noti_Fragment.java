/*
 * Shows the push notifications stored in a local SQLite table as a list, newest first, and lets
 * the user open them or delete them. loadNotifications copies every row into parallel arrays and a
 * list of maps, with a relative "time ago" label for each row, and gives that list to the inner
 * NotificationAdapter, which draws the rows and handles their clicks. A selection mode is shared
 * by the toolbar menu, the back key, row taps, long presses and checkbox clicks through the fields
 * selectMode, singleSelect, checkedDefault, checkedStates and selectionClause. Chosen ids build up
 * in selectionClause as " or id='N'" pieces, which showDeleteDialog turns into a delete statement
 * before reloading the list. Outside selection mode, tapping a row sets its isclose flag and
 * starts ST_Activity with that row's message.
 */
package brinoria.tamil.veedu.house.construction.push_notification;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import app.share.AndroidUtils;

import app.push.ui.IconDrawable;
import app.util.PrefsStore;
import app.util.ShareUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import brinoria.tamil.veedu.house.construction.R;
import brinoria.tamil.veedu.house.construction.activity.MainActivity;

public class Noti_Fragment extends AppCompatActivity {
    /**
     * Opened in onCreate and closed in onDestroy; loading, marking as opened, and deleting all use
     * it.
     */
    public SQLiteDatabase database;
    /**
     * Used by the create, select and update statements.
     */
    public String tableName = "noti_cal";
    public ListView listView;

    public LayoutInflater inflater;
    /**
     * Stays null until onCreateOptionsMenu stores the inflated menu; every handler that calls
     * menu.findItem needs that to have happened first.
     */
    public Menu menu = null;
    /**
     * When true, row checkboxes are shown and a row tap toggles its selection instead of opening
     * the notification.
     */
    public Boolean selectMode = false;
    /**
     * Set only by a long press, so that rebuilding checkedStates checks the single row at
     * selectedPos.
     */
    public Boolean singleSelect = false;
    /**
     * True only after select-all; it makes the delete action show the "delete everything" version
     * of the dialog.
     */
    public Boolean checkedDefault = false;
    public int selectedPos = 0;
    /**
     * 1 when the last load found no rows; the action_refresh handler only enters selection mode
     * while this is 0.
     */
    public int emptyState = 0;

    /**
     * One map per table row, in the same newest-first order as the arrays below; the adapter's
     * rows and the click handlers read from it by position.
     */
    public ArrayList<HashMap<String, Object>> items;

    /**
     * Parallel arrays indexed by list position. isClose is also changed in place when a row is
     * opened, so its card color updates without a reload.
     */
    public int[] ids, isClose, isMark;
    public String[] title, message, typee, msgTime, majHd, nUrl, nType;
    /**
     * One checkbox state per position. It is replaced with a new array, sized to items.size(),
     * whenever the selection mode changes.
     */
    public boolean[] checkedStates;
    /**
     * Each selected id adds one piece, so selecting ids 7 and then 3 gives " or id='7' or id='3'".
     * An empty string means nothing is selected, and the delete action then does nothing.
     */
    public String selectionClause = "";
    public NotificationAdapter adapter;
    public RelativeLayout emptyLayout, ad_layout;
    public LinearLayout ad;
    public PrefsStore prefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.push_noti_view);
        ad_layout = findViewById(R.id.ad_layout);
        ad = findViewById(R.id.ad);
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        prefs = new PrefsStore();
        database = openOrCreateDatabase("veedu_local_db", Context.MODE_PRIVATE, null);
        // Dates are stored as dd/MM/yyyy text and times as hour:minute text, the forms that
        // parseDate and formatTime expect. An isclose value of 1 marks a notification as already
        // opened.
        database.execSQL("CREATE TABLE IF NOT EXISTS "
                + tableName
                + " (id integer NOT NULL PRIMARY KEY AUTOINCREMENT,title VARCHAR,message VARCHAR,date VARCHAR,time VARCHAR,isclose INT(4),isshow INT(4) default 0,type VARCHAR,bm VARCHAR,ntype VARCHAR,url VARCHAR);");
        appBar();
        emptyLayout = (RelativeLayout) findViewById(R.id.txtNoNotification);
        listView = (ListView) findViewById(R.id.listView1);

        loadNotifications();


        // Runs after loadNotifications, so at startup this network check alone decides whether the
        // ad area shows.
        if (AndroidUtils.isNetworkConnected(Noti_Fragment.this)) {
            ad_layout.setVisibility(View.VISIBLE);
            MainActivity.showAdView(Noti_Fragment.this, ad);
        } else
            ad_layout.setVisibility(View.GONE);


    }

    /**
     * The navigation icon closes the activity. The same title is set on the toolbar and on the
     * support action bar that the toolbar becomes.
     */
    void appBar() {
        final Toolbar toolbar = findViewById(R.id.app_bar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        toolbar.setTitle("அறிவிப்புகள்");
        setSupportActionBar(toolbar);

        getSupportActionBar().setTitle("அறிவிப்புகள்");


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (selectMode) {

                MenuItem delete = menu.findItem(R.id.action_delete);
                MenuItem refresh = menu.findItem(R.id.action_refresh);
                MenuItem all = menu.findItem(R.id.action_all);
                MenuItem no = menu.findItem(R.id.action_no);

                delete.setVisible(false);
                all.setVisible(false);
                no.setVisible(false);
                refresh.setVisible(true);
                getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                getSupportActionBar().setDisplayShowHomeEnabled(false);
                selectionClause = "";
                selectMode = false;
                singleSelect = false;
                selectedPos = 0;


                checkedDefault = false;
                if (checkedDefault) {
                    checkedStates = new boolean[items.size()];
                    for (int i = 0; i < items.size(); i++) {

                        if (singleSelect)
                            checkedStates[i] = selectedPos == i;
                        else
                            checkedStates[i] = checkedDefault;
                    }
                } else checkedStates = new boolean[items.size()];
                // Redraws the rows so their checkboxes hide and show unchecked.
                adapter.notifyDataSetChanged();

            } else finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Reads all rows, newest first by id. On an empty table it only shows the placeholder.
     * Otherwise it rebuilds the arrays, items, checkedStates and a new adapter. It is called at
     * startup and after each delete.
     */
    public void loadNotifications() {

        final Cursor c = database.rawQuery("select * from " + tableName + " order by id desc ", null);
            // The placeholder replaces both the list and the ad area, and emptyState blocks entry
            // into selection mode.
            if (c.getCount() == 0) {
                emptyLayout.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                ad_layout.setVisibility(View.GONE);
                emptyState = 1;
            } else {
                emptyState = 0;

                emptyLayout.setVisibility(View.GONE);
                if (AndroidUtils.isNetworkConnected(Noti_Fragment.this))
                    ad_layout.setVisibility(View.VISIBLE);
                else
                    ad_layout.setVisibility(View.GONE);
                items = new ArrayList<>();
                // Every array is sized to the cursor count, so index i matches cursor position i
                // and items.get(i).
                ids = new int[c.getCount()];
                isMark = new int[c.getCount()];
                isClose = new int[c.getCount()];
                title = new String[c.getCount()];
                message = new String[c.getCount()];
                typee = new String[c.getCount()];
                msgTime = new String[c.getCount()];
                majHd = new String[c.getCount()];
                nUrl = new String[c.getCount()];
                nType = new String[c.getCount()];
                int[] cntt = new int[c.getCount()];


                for (int i = 0; i < c.getCount(); i++) {
                    // Positions run from 0 to count-1, which follows the id-descending order of
                    // the query.
                    c.moveToPosition(i);
                    ids[i] = c.getInt(c.getColumnIndex("id"));
                    isMark[i] = 0;
                    title[i] = c.getString(c.getColumnIndex("title"));
                    message[i] = c.getString(c.getColumnIndex("message"));
                    typee[i] = c.getString(c.getColumnIndex("type"));
                    isClose[i] = c.getInt(c.getColumnIndex("isclose"));
                    majHd[i] = c.getString(c.getColumnIndex("bm"));
                    nUrl[i] = c.getString(c.getColumnIndex("url"));
                    nType[i] = c.getString(c.getColumnIndex("ntype"));


                    // Only the date part is parsed, to midnight local time, so the elapsed time is
                    // measured from the start of the stored day. The time column is used only for
                    // the "today" label.
                    Date d = parseDate(c.getString(c.getColumnIndex("date")));
                    String inputString2 = c.getString(c.getColumnIndex("time"));
                    StringBuffer times = new StringBuffer();
                    long diff = Calendar.getInstance().getTime().getTime() - d.getTime();

                    // elapsed time split into units, counting 30-day months and 12-month years
                    long diffSeconds = diff / 1000 % 60;
                    long diffMinutes = diff / (60 * 1000) % 60;
                    long diffHours = diff / (60 * 60 * 1000) % 24;
                    // Whole days are taken modulo 30. For a date 45 days back, diffDays is 15,
                    // diffMonth is 1 and diffYear is 0, so the month text is chosen.
                    long diffDays = diff / (24 * 60 * 60 * 1000) % 30;
                    // The L suffix matters here: 30*24*60*60*1000 is 2,592,000,000, which is
                    // larger than the int maximum of 2,147,483,647. The day divisor, 86,400,000,
                    // still fits in an int.
                    long diffMonth = (diff / (30 * 24 * 60 * 60 * 1000L)) % 12;
                    long diffYear = diff / (12 * 30 * 24 * 60 * 60 * 1000L);


                    // The largest non-zero unit wins. Any moment on the stored day gives a diff
                    // under 24 hours, so it falls to the "today" branches. Any moment on the day
                    // after gives a diff between 24 and 48 hours, so diffDays is 1 and the one-day
                    // text is used.
                    if (diffYear > 0) {

                        // Exactly one unit uses a fixed singular text; larger counts put the
                        // number before the suffix.
                        String ss = (diffYear == 1) ? " ஒரு வருடத்திற்கு முன்பு" : diffYear + " வருடத்திற்கு முன்பு";
                        times.append(ss);

                    } else if (diffMonth > 0) {
                        String ss = (diffMonth == 1) ? " ஒரு மாதத்திற்கு முன்பு" : diffMonth + " மாதத்திற்கு முன்பு";
                        times.append(ss);

                    } else if (diffDays > 0) {
                        String ss = (diffDays == 1) ? " ஒரு நாள் முன்பு" : diffDays + " நாட்களுக்கு முன்பு";
                        times.append(ss);


                    } else if (diffHours > 0) {
                        String ss = "இன்று " + formatTime(inputString2);
                        times.append(ss);

                    } else if (diffMinutes > 0) {
                        String ss = "இன்று " + formatTime(inputString2);
                        times.append(ss);

                    } else {
                        String ss = "இன்று " + formatTime(inputString2);
                        times.append(ss);

                    }

                    msgTime[i] = times.toString();


                    // Some map keys differ from the column names: id becomes "idd", type becomes
                    // "msgType" and url becomes "urll". The adapter and click handlers read "idd",
                    // "bm", "message" and "msgTime".
                    HashMap<String, Object> item = new HashMap<String, Object>();
                    item.put("idd", ids[i]);
                    item.put("title", title[i]);
                    item.put("isclose", isClose[i]);
                    item.put("msgTime", msgTime[i]);
                    item.put("message", message[i]);
                    item.put("bm", majHd[i]);
                    item.put("msgType", typee[i]);
                    item.put("ntype", nType[i]);
                    item.put("urll", nUrl[i]);
                    item.put("ismarkk", isMark[i]);

                    items.add(item);

                }
                // Every row starts unchecked after a load.
                checkedStates = new boolean[items.size()];
                // A new adapter is built on each load. Its getView reads the activity's items,
                // checkedStates and isClose fields by position as well as its own list.
                adapter = new NotificationAdapter(this, R.layout.push_notify_item, items);
                listView.setAdapter(adapter);
            }
        // Reached on both branches, so the cursor is closed whether or not rows were found.
        c.close();

    }

    /**
     * Parses the text in dd/MM/yyyy form. If SimpleDateFormat throws ParseException, the stack
     * trace is printed and null is returned.
     */
    public Date parseDate(String date) {
        SimpleDateFormat inputFormat = new SimpleDateFormat("dd/MM/yyyy");

        Date parsed = null;
        try {
            parsed = inputFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return parsed;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Kept so that handlers outside the menu callbacks can show and hide the four selection
        // items.
        this.menu = menu;
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.toolbar, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        MenuItem refresh, delete, all, no;
        int id = item.getItemId();
        switch (id) {

            // Home only appears once selection mode has enabled the up arrow. It resets the same
            // state as the back key.
            case android.R.id.home:

                delete = menu.findItem(R.id.action_delete);
                refresh = menu.findItem(R.id.action_refresh);
                all = menu.findItem(R.id.action_all);
                no = menu.findItem(R.id.action_no);

                delete.setVisible(false);
                all.setVisible(false);
                no.setVisible(false);
                refresh.setVisible(true);
                getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                getSupportActionBar().setDisplayShowHomeEnabled(false);
                selectionClause = "";
                selectMode = false;
                singleSelect = false;
                selectedPos = 0;


                checkedDefault = false;
                if (checkedDefault) {
                    checkedStates = new boolean[items.size()];
                    for (int i = 0; i < items.size(); i++) {

                        if (singleSelect)
                            checkedStates[i] = selectedPos == i;
                        else
                            checkedStates[i] = checkedDefault;
                    }
                } else checkedStates = new boolean[items.size()];

                break;

            case R.id.action_refresh:
                // Does nothing on an empty list. Otherwise the item hides itself, delete and
                // select-all appear, and because singleSelect is false every checkbox state is set
                // to the current checkedDefault.
                if (emptyState == 0) {

                    item.setVisible(false);

                    delete = menu.findItem(R.id.action_delete);
                    all = menu.findItem(R.id.action_all);
                    no = menu.findItem(R.id.action_no);

                    delete.setVisible(true);
                    all.setVisible(true);
                    no.setVisible(false);
                    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                    getSupportActionBar().setDisplayShowHomeEnabled(true);
                    selectionClause = "";

                    selectMode = true;
                    singleSelect = false;
                    selectedPos = 0;


                    if (selectMode) {
                        checkedStates = new boolean[items.size()];
                        for (int i = 0; i < items.size(); i++) {
                            if (singleSelect)
                                checkedStates[i] = selectedPos == i;
                            else
                                checkedStates[i] = checkedDefault;
                        }
                    } else checkedStates = new boolean[items.size()];

                    adapter.notifyDataSetChanged();

                }


                // Returns before the shared notify at the end, so the redraw for this case happens
                // inside the if.
                return true;

            case R.id.action_delete:

                // With nothing selected the item does nothing. After select-all, dialog variant 1
                // deletes every row; otherwise variant 0 deletes the listed ids.
                if (!selectionClause.equals("")) {
                    if (checkedDefault) showDeleteDialog("" + selectionClause, 1);
                    else showDeleteDialog("" + selectionClause, 0);
                }

                return true;

            // Builds the clause from every loaded id, so ids {9,5,2} give " or id='9' or id='5' or
            // id='2'". The none item replaces the all item, and checkedDefault makes delete use
            // the delete-everything variant.
            case R.id.action_all:

                delete = menu.findItem(R.id.action_delete);
                refresh = menu.findItem(R.id.action_refresh);
                all = menu.findItem(R.id.action_all);
                no = menu.findItem(R.id.action_no);

                delete.setVisible(true);
                no.setVisible(true);
                all.setVisible(false);
                refresh.setVisible(false);

                selectionClause = "";

                for (int i = 0; i < ids.length; i++) {
                    selectionClause += " or id='" + ids[i] + "'";
                }


                checkedDefault = true;
                selectMode = true;
                singleSelect = false;

                checkedStates = new boolean[items.size()];
                for (int i = 0; i < items.size(); i++) {
                    checkedStates[i] = true;
                }


                break;

            // Keeps selection mode on but empties the clause and unchecks every row, then swaps
            // the all item back in place of none.
            case R.id.action_no:

                delete = menu.findItem(R.id.action_delete);
                refresh = menu.findItem(R.id.action_refresh);
                no = menu.findItem(R.id.action_no);
                all = menu.findItem(R.id.action_all);

                delete.setVisible(true);
                all.setVisible(true);
                no.setVisible(false);
                refresh.setVisible(false);
                selectionClause = "";

                checkedDefault = false;
                selectMode = true;
                singleSelect = false;
                checkedStates = new boolean[items.size()];
                for (int i = 0; i < items.size(); i++) {
                    checkedStates[i] = false;
                }


                break;

            default:
                return super.onOptionsItemSelected(item);

        }
        // Redraws after the home, all and none cases so the checkboxes match checkedStates.
        adapter.notifyDataSetChanged();
        return true;


    }


    /**
     * Shows a full-screen translucent dialog with yes and no buttons. which is 0 for the selected
     * rows and 1 for all rows, and it picks the question text. No only closes the dialog.
     */
    public void showDeleteDialog(final String selection, final int which) {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.setContentView(R.layout.push_nodate_dia);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        Button btnSet = (Button) dialog.findViewById(R.id.btnSet);
        Button btnOK = (Button) dialog.findViewById(R.id.btnok);
        final TextView head_txt = (AppCompatTextView) dialog.findViewById(R.id.head_txt);
        final TextView txtShow = (AppCompatTextView) dialog.findViewById(R.id.editText1);

        btnSet.setText("ஆம்");
        btnOK.setText("இல்லை");
        head_txt.setVisibility(View.GONE);
        txtShow.setText(which == 0 ? "தேர்வு செய்த அறிவிப்புகளை நீக்க விரும்புகிறீர்களா?" : "அனைத்து அறிவிப்புகளையும் நீக்க விரும்புகிறீர்களா?");


        btnSet.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The prefs fields are assigned here, from the "VEEDU_APP" preferences, just
                // before use. apply() writes the removal in the background.
                prefs.sharedPreferences = getSharedPreferences("VEEDU_APP", Context.MODE_PRIVATE);
                prefs.editor = prefs.sharedPreferences.edit();
                prefs.editor.remove("imgURL" + selection);
                prefs.editor.apply();

                // substring(4) drops the leading " or " of the first piece, so " or id='7' or
                // id='3'" becomes "id='7' or id='3'". The else branch removes every row.
                if (which == 0)
                    database.execSQL("delete from noti_cal where "
                            + selection.substring(4) + "");
                else
                    database.execSQL("delete from noti_cal ");

                // After the delete, the menu and the selection fields go back to their normal-mode
                // values.
                MenuItem delete = menu.findItem(R.id.action_delete);
                MenuItem refresh = menu.findItem(R.id.action_refresh);
                MenuItem all = menu.findItem(R.id.action_all);
                MenuItem no = menu.findItem(R.id.action_no);

                delete.setVisible(false);
                all.setVisible(false);
                no.setVisible(false);
                refresh.setVisible(true);
                getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                getSupportActionBar().setDisplayShowHomeEnabled(false);
                selectionClause = "";
                selectMode = false;
                singleSelect = false;
                selectedPos = 0;

                checkedDefault = false;
                // Reloads after the reset, so the new adapter draws rows without checkboxes. If no
                // rows are left, the empty placeholder appears.
                loadNotifications();
                dialog.dismiss();
            }
        });
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * As an inner class it reads and changes the activity's selection fields, menu, items,
     * checkedStates and isClose directly while binding rows and handling their clicks.
     */
    public class NotificationAdapter extends ArrayAdapter<HashMap<String, Object>> {

        public NotificationAdapter(Context context, int textViewResourceId,
                            ArrayList<HashMap<String, Object>> objects) {
            super(context, textViewResourceId, objects);

        }

        /**
         * Reassigned on every getView call to the holder of the row being bound.
         */
        public ViewHolder holder;

        @SuppressLint("ResourceAsColor")
        @NonNull
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {


            // Inflates a row only when there is no recycled view to reuse; a reused view brings
            // its holder back through its tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.push_notify_item,
                        null);
                holder = new ViewHolder();
                holder.titleTextView = (TextView) convertView
                        .findViewById(R.id.textView1);
                holder.msgTimeTextView = (TextView) convertView.findViewById(R.id.time_txt);
                holder.numbFileImg = convertView.findViewById(R.id.cunt);


                holder.check = convertView.findViewById(R.id.checkk);
                holder.cardView = (CardView) convertView.findViewById(R.id.card);
                convertView.setTag(holder);

            } else holder = (ViewHolder) convertView.getTag();

            // Checked on every bind because recycled rows keep the visibility they had before.
            if (!selectMode) {
                holder.check.setVisibility(View.GONE);

            } else {
                holder.check.setVisibility(View.VISIBLE);
            }

            // The badge is a rounded rectangle showing position+1, so the newest notification is
            // numbered 1.
            int colorCode = getResources().getColor(R.color.colorPrimary);
            IconDrawable.Builder builder = new IconDrawable.Builder();
            builder.radius = 15;
            builder.shape = new RoundRectShape(new float[]{15, 15, 15, 15, 15, 15, 15, 15}, null, null);
            builder.color = colorCode;
            builder.text = "" + (position + 1);
            IconDrawable drawable = new IconDrawable(builder);

            holder.numbFileImg.setImageDrawable(drawable);

            // Set from checkedStates each time, because a recycled row would otherwise show the
            // checkbox state of the row it came from.
            holder.check.setChecked(checkedStates[position]);
            // The row heading comes from the "bm" column, not "title".
            holder.titleTextView.setText("" + items.get(position).get("bm"));
            holder.msgTimeTextView.setText("" + items.get(position).get("msgTime"));


            // The click has already flipped the checkbox, so its new state is copied into
            // checkedStates and this id's piece is added to or removed from selectionClause.
            // Clearing checkedDefault sends a later delete to the selected-ids variant.
            holder.check.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("ResourceAsColor")
                @Override
                public void onClick(View view) {
                    MenuItem delete, refresh, all, no;
                    checkedDefault = false;

                    delete = menu.findItem(R.id.action_delete);
                    refresh = menu.findItem(R.id.action_refresh);
                    all = menu.findItem(R.id.action_all);
                    no = menu.findItem(R.id.action_no);

                    delete.setVisible(true);
                    no.setVisible(false);
                    all.setVisible(true);
                    refresh.setVisible(false);


                    CheckBox cb = (CheckBox) view;

                    if (cb.isChecked()) {
                        checkedStates[position] = true;

                        selectionClause += " or id='" + items.get(position).get("idd") + "'";
                    } else {
                        checkedStates[position] = false;

                        // Removes the exact piece. Unchecking 7 in " or id='7' or id='3'" leaves "
                        // or id='3'". The quotes stop id 7 from matching inside id 17.
                        selectionClause = selectionClause.replace(" or id='" + items.get(position).get("idd") + "'", "");
                    }
                }
            });


            // Opened rows get a white card and unopened rows a tinted one. It is set on every bind
            // because views are recycled.
            if (isClose[position] == 1) holder.cardView.setCardBackgroundColor(
                    Color.parseColor("#FFFFFF"));
            else
                holder.cardView.setCardBackgroundColor(
                        Color.parseColor(
                                "#B2DFDB"));

            // In selection mode a row tap toggles its checkbox just as tapping the box does.
            // Otherwise the row is marked opened and ST_Activity starts with the message, the "bm"
            // text as title, the id, and Noti_add set to 0.
            convertView.setOnClickListener(new View.OnClickListener() {

                @SuppressLint("ResourceAsColor")
                @Override
                public void onClick(final View view) {


                    checkedDefault = false;

                    if (holder.check.getVisibility() == View.VISIBLE) {
                        MenuItem delete, refresh, all, no;
                        delete = menu.findItem(R.id.action_delete);
                        refresh = menu.findItem(R.id.action_refresh);
                        all = menu.findItem(R.id.action_all);
                        no = menu.findItem(R.id.action_no);

                        delete.setVisible(true);
                        no.setVisible(false);
                        all.setVisible(true);
                        refresh.setVisible(false);


                        // Looks up the checkbox inside the row that was tapped.
                        final CheckBox cb = view.findViewById(R.id.checkk);

                        if (!cb.isChecked()) {
                            cb.setChecked(true);
                            checkedStates[position] = true;
                            selectionClause += " or id='" + items.get(position).get("idd") + "'";
                        } else {
                            cb.setChecked(false);
                            checkedStates[position] = false;

                            selectionClause = selectionClause.replace(" or id='" + items.get(position).get("idd") + "'", "");

                        }
                    } else {
                        // The array is updated as well as the table, so the redraw shows the
                        // opened color without reloading the list.
                        isClose[position] = 1;
                        database.execSQL("update " + tableName + " set isclose='1' where id='" + items.get(position).get("idd") + "'");

                        adapter.notifyDataSetChanged();
                        Intent intent = new Intent(Noti_Fragment.this, ST_Activity.class);
                        intent.putExtra("message", (String) items.get(position).get("message"));
                        intent.putExtra("title", (String) items.get(position).get("bm"));
                        intent.putExtra("idd", (int) items.get(position).get("idd"));
                        intent.putExtra("Noti_add", 0);
                        startActivity(intent);
                    }

                }

            });


            // A long press starts single selection. The clause holds only this row's id, and
            // checkedStates is rebuilt with only selectedPos true; a long press at position 2 of 5
            // gives {false,false,true,false,false}.
            convertView.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View view) {

                    MenuItem delete, refresh, all, no;
                    delete = menu.findItem(R.id.action_delete);
                    refresh = menu.findItem(R.id.action_refresh);
                    all = menu.findItem(R.id.action_all);
                    no = menu.findItem(R.id.action_no);

                    delete.setVisible(true);
                    all.setVisible(true);
                    refresh.setVisible(false);
                    no.setVisible(false);
                    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                    getSupportActionBar().setDisplayShowHomeEnabled(true);

                    selectionClause = " or id='" + items.get(position).get("idd") + "'";

                    selectMode = true;
                    singleSelect = true;

                    checkedDefault = false;

                    selectedPos = position;
                    checkedStates[selectedPos] = true;
                    if (selectMode) {
                        checkedStates = new boolean[items.size()];
                        for (int i = 0; i < items.size(); i++) {
                            if (singleSelect)
                                checkedStates[i] = selectedPos == i;
                            else
                                checkedStates[i] = checkedDefault;
                        }
                    } else checkedStates = new boolean[items.size()];
                    adapter.notifyDataSetChanged();
                    // Returning true consumes the long press, so no click follows on release.
                    return true;
                }
            });

            return convertView;
        }

        /**
         * Caches a row's child views; it is stored as the row view's tag so they are looked up
         * only once.
         */
        public class ViewHolder {

            public TextView titleTextView;
            public TextView msgTimeTextView;
            public ImageView numbFileImg;
            public AppCompatCheckBox check;

            public CardView cardView;
        }

    }

    /**
     * Removes spaces and lowercase am/pm text, splits on ':' and reads the hour and minute as
     * ints, so only the numeric hour decides AM or PM. A part that is not an integer makes
     * parseInt throw NumberFormatException, and text with no ':' makes the minute lookup go out of
     * bounds.
     */
    public static String formatTime(String inputString2) {
        String inputString=inputString2;
        inputString = inputString.replaceAll(" ","");
        inputString = inputString.replaceAll("am","");
        inputString = inputString.replaceAll("pm","");
        String[] arrStr = inputString.split("\\:");
        String am_pm = "";

        StringBuilder sb = new StringBuilder("");
        int a = Integer.parseInt(arrStr[0]);
        int b = Integer.parseInt(arrStr[1]);

        // Converts from 24-hour time: 14 becomes 2 PM, and 12 becomes 0 PM, which the next check
        // turns into 12 PM.
        if (a >= 12) {
            a = a - 12;
            am_pm = "PM";
        } else {
            am_pm = "AM";

        }

        // Hour 0 becomes 12, so "0:30" reads as 12 AM and "12:30" as 12 PM.
        if (a == 0) {
            a = 12;
        }
        // Both numbers go through ShareUtils.padZero, separated by " : ".
        sb.append(ShareUtils.padZero("" + a));
        sb.append(" : ");
        sb.append(ShareUtils.padZero("" + b));

        sb.append(" " + am_pm);
        return sb.toString();

    }

    @Override
    public void onResume() {
        super.onResume();

        final Cursor c = database.rawQuery("select * from " + tableName + " order by id desc ", null);


        if (c.getCount() == 0 || !AndroidUtils.isNetworkConnected(Noti_Fragment.this))
            ad_layout.setVisibility(View.GONE);
        else {
            ad_layout.setVisibility(View.VISIBLE);
            MainActivity.showAdView(Noti_Fragment.this, ad);
        }
        // The cursor is used only for its count and is closed here.
        c.close();

    }

    @Override
    public void onDestroy() {
        database.close();
        super.onDestroy();
    }
}
