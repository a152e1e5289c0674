/*
 * Shows the listing hub for either rentals or sales, chosen by the "user_type" preference.
 * onCreate picks the toolbar title, the prompt text and whether the second type row is visible
 * from that value. The posting card opens Post_Activity, and click_fun turns a tapped category
 * view into a "rentt_types" value before opening Rental_list. Both navigation paths first check
 * for a network connection and show a toast instead when offline.
 */
package brinoria.tamil.veedu.house.construction.rental;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import androidx.appcompat.app.AppCompatActivity;

import app.share.AndroidUtils;
import app.util.PrefsStore;

import brinoria.tamil.veedu.house.construction.R;

public class MainActivity extends AppCompatActivity {
    public Toolbar toolbar;
    public PrefsStore prefss = new PrefsStore();
    public TextView typeText;
    public LinearLayout type2Layout;
    public View type2View;
    public CardView design2Card, postCard;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rental_activity_main);

        design2Card = findViewById(R.id.design2_card);
        type2View = findViewById(R.id.type2_view);
        type2Layout = findViewById(R.id.type2_linear);
        typeText = findViewById(R.id.your_type_txt);
        postCard = findViewById(R.id.user_post_cv);
        toolbar = findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Only the exact value "rental" yields type 1; any other stored string takes the sale
        // branch.
        int type = prefss.getString(this,"user_type").equals("rental") ? 1 : 2;
        if (type == 2) {
            toolbar.setTitle("விற்பனை");
            getSupportActionBar().setTitle("விற்பனை");
            // The second type row is hidden for sales and shown only for rentals.
            type2View.setVisibility(View.GONE);
            type2Layout.setVisibility(View.GONE);
            typeText.setText("உங்கள் விற்பனையை பதிவிட");
        } else {
            toolbar.setTitle("வாடகை");
            getSupportActionBar().setTitle("வாடகை");
            type2View.setVisibility(View.VISIBLE);
            type2Layout.setVisibility(View.VISIBLE);
            typeText.setText("உங்கள் வாடகையை பதிவிட");
        }

        // Both cards are forced visible whichever type is active.
        design2Card.setVisibility(View.VISIBLE);
        postCard.setVisibility(View.VISIBLE);

        postCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Posting needs the network, so offline taps only produce a toast and stay on this
                // screen.
                if (AndroidUtils.isNetworkConnected(MainActivity.this)) {
                    Intent in = new Intent(MainActivity.this, Post_Activity.class);
                    startActivity(in);
                } else {
                    AndroidUtils.showToast(MainActivity.this, "இணைய சேவையை சரிபார்க்கவும்...");
                }
            }
        });


    }

    /**
     * The list screen reads the category stored just before this call, so the preference has to be
     * written first.
     */
    public void openRentalList() {
        if (AndroidUtils.isNetworkConnected(this)) {
            Intent intent = new Intent(this, Rental_list.class);
            startActivity(intent);
        } else {
            AndroidUtils.showToast(MainActivity.this, "இணையதள சேவையை சரிபார்க்கவும் ");
        }
    }

    /**
     * Each of the tags "201" to "204" maps to the category "1" to "4"; for example, tag "203"
     * stores "3" and opens the list. Views with any other tag do nothing.
     */
    public void click_fun(View view) {

        if (view.getTag().toString().equals("201")) {
            prefss.putString(this, "rentt_types", "1");
            openRentalList();
        } else if (view.getTag().toString().equals("202")) {
            prefss.putString(this, "rentt_types", "2");
            openRentalList();
        } else if (view.getTag().toString().equals("203")) {
            prefss.putString(this, "rentt_types", "3");
            openRentalList();
        } else if (view.getTag().toString().equals("204")) {
            prefss.putString(this, "rentt_types", "4");
            openRentalList();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.dash_menu, menu);
        // The shared menu is inflated, but its dashboard entry is hidden on this screen.
        menu.findItem(R.id.action_dash).setVisible(false);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar's up arrow closes this screen and returns to the one below it.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }
}
