/*
 * Shows the stored registration profile for the current service and, when its button is tapped,
 * asks the server for the user's status. Every profile value is read from PrefsHelper under a key
 * prefixed with the static ActivityVanigam.serviceName, which ActivityVanigam.onCreate assigns.
 * Both onCreate and onResume bind those values, so changes saved elsewhere appear when the user
 * comes back. The button checks connectivity and then runs UserStatusTask, which posts the stored
 * user id and then either shows a support dialog or opens ActivityUserReg.
 */
package brinoria.home.services.lib.vanigam;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import app.share.ApiClient;
import app.share.PrefsHelper;
import app.share.ShareUtils;

import java.util.ArrayList;
import java.util.HashMap;

import brinoria.tamil.veedu.house.construction.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityUserDashboard extends AppCompatActivity {
    public Toolbar toolbar;
    public PrefsHelper prefs;
    public TextView nameText;
    public TextView mobileText;
    public TextView emailText;
    public TextView placeText;
    public LinearLayout emailLayout;
    public FrameLayout registerButton;
    /**
     * Set from preferences in onCreate and onResume, and read on the background thread by
     * UserStatusTask when it builds the request.
     */
    public String userId;

    /**
     * Builds a dialog that neither the back key nor an outside touch can close, so its two buttons
     * are the only way out: one dials the support number, the other leaves this screen.
     */
    public void showNoDataDialog() {
        final Dialog dialog = new Dialog(this,android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);
        dialog.setContentView(R.layout.home_nodata_dialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        Button b1 = (Button) dialog.findViewById(R.id.btnSet);
        Button b2 =  dialog.findViewById(R.id.btnok);
        AppCompatTextView tv = dialog.findViewById(R.id.head_txt);
        AppCompatTextView textView = dialog.findViewById(R.id.editText1);
        b1.setText("அழைக்க");
        b2.setText("வெளியேற");
        tv.setText("சேவை மையம்");
        // Html.fromHtml turns the font and u tags into spans, so the number is drawn blue and
        // underlined inside the Tamil message.
        textView.setText(Html.fromHtml("தங்களின் கணக்கு தற்காலிகமாக முடக்கப்பட்டுள்ளது. ஏதேனும் சந்தேகம் இருப்பின் <font color=blue><u>5550123456</u></font> என்ற எண்ணிற்கு எங்களை தொடர்பு கொள்ளவும். (திங்கள் - வெள்ளி  10:00 AM - 05:00 PM)"));

        b1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_DIAL only opens the dialer with the number filled in, so no call
                // permission is needed and the user still places the call.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + "5550123456"));
                startActivity(intent);
            }
        });

        b2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing the activity as well as closing the dialog sends the user back to the
                // previous screen instead of leaving them on the profile.
                ActivityUserDashboard.this.finish();
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vanigam_user_dashboard);
        prefs = new PrefsHelper();
        toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setTitle("சுயவிவரம்");
        getSupportActionBar().setTitle("சுயவிவரம்");
        nameText = (TextView) findViewById( R.id.text_name );
        mobileText = (TextView) findViewById( R.id.text_mobile );
        emailText = (TextView) findViewById( R.id.text_email );
        placeText = (TextView) findViewById( R.id.text_place );
        registerButton = (FrameLayout) findViewById( R.id.button );
        emailLayout = (LinearLayout) findViewById( R.id.layout_email );
        // Debug output to stdout of every stored profile field.
        System.out.println("=== user id " + prefs.getString(this, ActivityVanigam.serviceName + "user_reg_id"));
        System.out.println("=== user name " + prefs.getString(this, ActivityVanigam.serviceName + "user_reg_name"));
        System.out.println("=== user mobile " + prefs.getString(this, ActivityVanigam.serviceName + "user_reg_mobile"));
        System.out.println("=== user email " + prefs.getString(this, ActivityVanigam.serviceName + "user_reg_email"));
        System.out.println("=== user district name " + prefs.getString(this, ActivityVanigam.serviceName + "user_reg_district_name"));
        System.out.println("=== user city name " + prefs.getString(this, ActivityVanigam.serviceName + "user_reg_city_name"));
        System.out.println("=== user district id " + prefs.getString(this, ActivityVanigam.serviceName + "user_reg_district"));
        System.out.println("=== user city id " + prefs.getString(this, ActivityVanigam.serviceName + "user_reg_city"));
        // The email checks below call equals on the returned value, so getString must return a
        // non-null string for these keys.
        userId = prefs.getString(this, ActivityVanigam.serviceName + "user_reg_id");
        nameText.setText("" + prefs.getString(this, ActivityVanigam.serviceName + "user_reg_name"));
        mobileText.setText("" + prefs.getString(this, ActivityVanigam.serviceName + "user_reg_mobile"));
        emailText.setText("" + prefs.getString(this, ActivityVanigam.serviceName + "user_reg_email"));
        // The place line is city then district, joined by a comma: city "A" and district "B" show
        // as "A, B".
        placeText.setText("" + prefs.getString(this, ActivityVanigam.serviceName + "user_reg_city_name") + ", " + prefs.getString(this, ActivityVanigam.serviceName + "user_reg_district_name"));
        // Only an empty stored email hides the email row, so users who gave no email don't see a
        // blank field.
        if (prefs.getString(this, ActivityVanigam.serviceName + "user_reg_email").equals("")) {
            emailLayout.setVisibility(View.GONE);
        } else {
            emailLayout.setVisibility(View.VISIBLE);
        }
        registerButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View view ) {
                // When offline, a toast is shown and no request is made.
                if (! ShareUtils.isNetworkAvailable(ActivityUserDashboard.this)){
                    ShareUtils.showToast(ActivityUserDashboard.this, "இணையதள சேவையை சரிபார்க்கவும் ");
                    return;}
                // Each tap creates a new task because an AsyncTask instance can be executed only
                // once.
                new UserStatusTask().execute();
            }
        } );
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes this screen.
        if (item.getItemId() == android.R.id.home) {
            this.finish();
        }
        return super.onOptionsItemSelected(item);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Repeats the binding from onCreate so that profile edits made on another screen appear on
        // return. On first launch the fields are bound twice, once in onCreate and once here.
        userId = prefs.getString(this, ActivityVanigam.serviceName + "user_reg_id");
        nameText.setText("" + prefs.getString(this, ActivityVanigam.serviceName + "user_reg_name"));
        mobileText.setText("" + prefs.getString(this, ActivityVanigam.serviceName + "user_reg_mobile"));
        emailText.setText("" + prefs.getString(this, ActivityVanigam.serviceName + "user_reg_email"));
        placeText.setText("" + prefs.getString(this, ActivityVanigam.serviceName + "user_reg_city_name") + ", " + prefs.getString(this, ActivityVanigam.serviceName + "user_reg_district_name"));
        if (prefs.getString(this, ActivityVanigam.serviceName + "user_reg_email").equals("")) {
            emailLayout.setVisibility(View.GONE);
        } else {
            emailLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Inner class, so it reads the activity's userId and calls its methods. onPostExecute runs on
     * the main thread, where it can show dialogs and start activities.
     */
    public class UserStatusTask extends AsyncTask<String, String, String> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public String doInBackground(String... args) {
            System.out.println("response sent : " + userId);
            ApiClient api = new ApiClient();
            ArrayList<HashMap<String, String>> list = new ArrayList<>();
            // The request body is one map holding action=user_status and the user id.
            HashMap<String, String> map = new HashMap<>();
            map.put("action", "user_status");
            map.put("userid", "" + userId);
            list.add(map);
            String response = api.request("https://services.example/nam_veedu/vanigam/api/registration.php", list);
            System.out.println("response : " + response);
            return response;
        }

        @Override
        public void onPostExecute(String response) {
            super.onPostExecute(response);
            // A null response is dropped with no dialog, toast or navigation.
            if (response != null) {
                try {
                    JSONArray jSONArray = new JSONArray(response);
                    System.out.println("Update===" + response);
                    // Only the first element is read. An empty array makes getJSONObject throw,
                    // which leads to the retry toast.
                    JSONObject jSONObject = jSONArray.getJSONObject(0);
                    System.out.println("===result " + jSONObject.getString("user_status"));
                    // getString throws when a key is absent. A reply without cat_status therefore
                    // goes to the retry toast, even though only user_status decides the branch.
                    System.out.println("===result " + jSONObject.getString("cat_status"));
                    // Inactive accounts get the support dialog; everyone else goes to registration
                    if (jSONObject.getString("user_status").equals("inactive user")) {
                        ActivityUserDashboard.this.showNoDataDialog();
                    } else {
                        Intent intent = new Intent(ActivityUserDashboard.this, ActivityUserReg.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Tells ActivityUserReg through the "from" extra that it was opened for a
                        // user who is not yet registered.
                        intent.putExtra("from", "not_reg");
                        startActivity(intent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    System.out.println("==result " + e.getMessage());
                    ShareUtils.showToast(ActivityUserDashboard.this, "மீண்டும் முயற்சிக்கவும்");
                }
            }
        }

    }

}
