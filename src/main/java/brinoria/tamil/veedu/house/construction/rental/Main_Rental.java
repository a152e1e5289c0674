/*
 * Serves as the entry screen for the rental and sale section. click_fun routes tapped views by
 * tag: four category tags store "rentt_types" and open Rental_list when online, while the "rental"
 * and "sale" tags store "user_type" and open MainActivity, which reads that value to configure
 * itself. onCreate shows an information dialog when the "rent_show_infoo" preference equals NONE.
 * Both the back key and the toolbar's up arrow go through onBackPressed, which keeps the default
 * behaviour.
 */
package brinoria.tamil.veedu.house.construction.rental;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import androidx.appcompat.app.AppCompatActivity;

import app.share.AndroidUtils;
import app.util.PrefsStore;

import brinoria.tamil.veedu.house.construction.R;

public class Main_Rental extends AppCompatActivity {
    /**
     * The stored info-dialog value is compared against this to decide whether the dialog appears.
     */
    public static final int NONE = 0;
    public Toolbar toolbar;

    public PrefsStore prefs=new PrefsStore();
    @Override
    public void onResume() {
        super.onResume();
        // Reads the device's ANDROID_ID on every resume and writes it to the error log.
        String android_id = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
        Log.e("Android_idd", android_id);
    }

    @Override
    public void onBackPressed() {
        // Keeps the default behaviour, finishing this activity; onKeyDown and the up arrow both
        // route here.
        super.onBackPressed();
    }

    /**
     * Opens the list only when a connection exists; otherwise it shows a toast and stays here.
     */
    public void openRentalList() {
        if (AndroidUtils.isNetworkConnected(this)) {
            Intent intent = new Intent(this, Rental_list.class);
            startActivity(intent);
        } else {
            AndroidUtils.showToast(Main_Rental.this, "இணையதள சேவையை சரிபார்க்கவும் ");
        }

    }

    /**
     * Tags "201" to "204" store categories "1" to "4", just as MainActivity does, while "rental"
     * and "sale" store the user type before opening MainActivity. Any other tag is ignored.
     */
    public void click_fun(View view) {

        if (view.getTag().toString().equals("201")) {
            prefs.putString(this, "rentt_types", "1");
            openRentalList();
        } else if (view.getTag().toString().equals("202")) {
            prefs.putString(this, "rentt_types", "2");
            openRentalList();
        } else if (view.getTag().toString().equals("203")) {
            prefs.putString(this, "rentt_types", "3");
            openRentalList();
        } else if (view.getTag().toString().equals("204")) {
            prefs.putString(this, "rentt_types", "4");
            openRentalList();
        }
     else if (view.getTag().toString().equals("rental")){
         // MainActivity reads this value in its onCreate, so it must be written before the
         // activity starts.
         prefs.putString(Main_Rental.this,"user_type","rental");
         Intent in=new Intent(Main_Rental.this,MainActivity.class);
         startActivity(in);
    } else if (view.getTag().toString().equals("sale")) {
         prefs.putString(Main_Rental.this,"user_type","sale");
         Intent in=new Intent(Main_Rental.this,MainActivity.class);
         startActivity(in);
    }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rental_main);
        toolbar = findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitle("வாடகை/விற்பனை");
        getSupportActionBar().setTitle("வாடகை/விற்பனை");

        // The dialog appears only while the stored value equals NONE; a different stored value
        // skips it.
        if (prefs.getInt(Main_Rental.this, "rent_show_infoo") == NONE) {

            final Dialog dialog = new Dialog(Main_Rental.this, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
            dialog.setContentView(R.layout.info_dia);
            AppCompatButton btnSend = dialog.findViewById(R.id.btnSend);
            AppCompatTextView textt = dialog.findViewById(R.id.textt);
            CardView cancel_card = dialog.findViewById(R.id.cancel_card);
            CardView ok_card = dialog.findViewById(R.id.ok_card);
            AppCompatTextView textView1 = dialog.findViewById(R.id.textView1);
            textt.setText("அன்பான பயனாளர்களே!\n" +
                    "இங்கே உங்களுக்கு காண்பிக்கப்படும் வாடகை மற்றும் விற்பனை விவரங்களானது மற்ற பயனாளர்களால் பதிவு செய்தவையாகும்." +
                    " வீட்டின் தரத்தையும் மற்ற விவரங்களையும் நீங்கள் பயனாளரின் தொலைபேசிக்கு தொடர்பு கொண்டோ அல்லது நேரில் சென்றோ உறுதி செய்துகொள்ளவும்.");
            // Only the send button is wired to close the dialog; the other views found above get
            // no listeners.
            btnSend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // Showing a dialog on an activity that is already finishing can fail with a window
            // token error, so in that case the dialog is skipped.
            if (!isFinishing()) { // Check if the activity is finishing
                dialog.show();
            }
            prefs.putInt(Main_Rental.this, "rent_show_infoo", prefs.getInt(Main_Rental.this, "rent_show_infooc") + 1);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key and returns true, so the framework does not handle the same press
        // a second time.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The up arrow behaves exactly like a back press.
        if (item.getItemId()==android.R.id.home){
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

}
