/*
 * The form is filled from prefs keys prefixed with ActivityVanigam.serviceName, and its two picker
 * fields share one district download. Tapping either field loads the district list once, each
 * district carrying its cities as JSON text, and opens the district or city picker according to
 * targetField; picking a district clears the city. The submit button validates, then RegisterTask
 * posts the form and, on a reply array, copies nine fields back into the same prefs and closes.
 * Each picker view's tag holds the chosen id and its text the Tamil name.
 */
package brinoria.home.services.lib.vanigam;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;

import app.model.SearchItem;
import app.search.SearchDialog;
import app.search.base.ItemSelectListener;
import app.search.base.SearchDialogBase;
import app.share.ApiClient;
import app.share.PrefsHelper;
import app.share.ShareUtils;

import java.util.ArrayList;
import java.util.HashMap;

import brinoria.tamil.veedu.house.construction.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The business user's registration: name, e-mail, district and city beside the verified mobile
 * number. Opened after the OTP check (extra "from" = "reg") and, for a registered user, from the
 * dashboard and the "my page" tab ("not_reg"). The form starts from the stored user. Submitting
 * sends it with the mobile number as check_user, and the reply is stored under the keys
 * ActivityVanigamNumberReg uses, so the status the tabs compare comes from the server.
 */
public class ActivityUserReg extends AppCompatActivity {
    public Toolbar toolbar;
    public PrefsHelper prefs = new PrefsHelper();
    public AppCompatEditText nameEdit, mobileEdit, emailEdit;
    public TextView districtView, cityView;
    public FrameLayout button;
    public String from = "";
    /**
     * Filled by LoadDistrictsTask; each item's subtitle holds that district's city JSON, which
     * showCityPicker parses.
     */
    public ArrayList<SearchItem> districts = new ArrayList<>();
    /**
     * Rebuilt from the chosen district on each city tap.
     */
    public ArrayList<SearchItem> cities = new ArrayList<>();
    /** 0 when the district field asked for the district list, 1 when the city field did. */
    public int targetField = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vanigam_user_reg);
        Intent intent = getIntent();
        // from stays empty when the extra is missing, so the title falls back to the profile
        // wording.
        if (intent != null && intent.getStringExtra("from") != null) {
            from = intent.getStringExtra("from");
        }
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(from.equals("reg") ? "பதிவு" : "சுயவிவரம்");
        nameEdit = findViewById(R.id.editTextName);
        mobileEdit = findViewById(R.id.editTextMobile);
        emailEdit = findViewById(R.id.editTextEmail);
        districtView = findViewById(R.id.district_spinner);
        cityView = findViewById(R.id.taluk_spinner);
        button = findViewById(R.id.button);

        // These keys carry the same prefix RegisterTask writes under, so a saved reply refills
        // this form the next time it opens.
        nameEdit.setText(prefs.getString(this, ActivityVanigam.serviceName + "user_reg_name"));
        mobileEdit.setText(prefs.getString(this, ActivityVanigam.serviceName + "user_reg_mobile"));
        emailEdit.setText(prefs.getString(this, ActivityVanigam.serviceName + "user_reg_email"));
        districtView.setText(prefs.getString(this, ActivityVanigam.serviceName + "user_reg_district_name"));
        // The tag holds the district id sent to the server; the text is only the name shown.
        districtView.setTag(prefs.getString(this, ActivityVanigam.serviceName + "user_reg_district"));
        cityView.setText(prefs.getString(this, ActivityVanigam.serviceName + "user_reg_city_name"));
        cityView.setTag(prefs.getString(this, ActivityVanigam.serviceName + "user_reg_city"));

        districtView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set before any load, so that LoadDistrictsTask's onPostExecute knows which
                // picker to open once the download ends.
                targetField = 0;
                if (!ShareUtils.isNetworkAvailable(ActivityUserReg.this)) {
                    ShareUtils.showCenteredToast(ActivityUserReg.this, "இணையதள சேவையை சரிபார்க்கவும்");
                } else if (districts.isEmpty()) {
                    // Only the first tap downloads and later taps reuse districts. A failed load
                    // leaves the list empty, so the next tap tries again.
                    new LoadDistrictsTask().execute();
                } else {
                    showDistrictPicker();
                }
            }
        });
        cityView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                targetField = 1;
                if (!ShareUtils.isNetworkAvailable(ActivityUserReg.this)) {
                    ShareUtils.showCenteredToast(ActivityUserReg.this, "இணையதள சேவையை சரிபார்க்கவும்");
                } else if (districtView.getText().length() == 0) {
                    ShareUtils.showCenteredToast(ActivityUserReg.this, "மாவட்டம் தேர்வு செய்க");
                } else if (districts.isEmpty()) {
                    // Districts can be empty here when the district text came from prefs, so the
                    // list is downloaded first and the city picker opened afterwards.
                    new LoadDistrictsTask().execute();
                } else {
                    showCityPicker();
                }
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // E-mail is optional and an empty one is sent as is; the mobile field is not
                // validated.
                if (!ShareUtils.isNetworkAvailable(ActivityUserReg.this)) {
                    ShareUtils.showToast(ActivityUserReg.this, "இணையதள சேவையை சரிபார்க்கவும்");
                } else if (nameEdit.getText().toString().trim().length() == 0) {
                    ShareUtils.showToast(ActivityUserReg.this, "பெயரை உள்ளிடவும்");
                } else if (districtView.getText().length() == 0) {
                    ShareUtils.showToast(ActivityUserReg.this, "மாவட்டத்தை தேர்ந்தெடுக்கவும்");
                } else if (cityView.getText().length() == 0) {
                    ShareUtils.showToast(ActivityUserReg.this, "நகரத்தை தேர்ந்தெடுக்கவும்");
                } else {
                    new RegisterTask().execute();
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    public void showDistrictPicker() {
        new SearchDialog<SearchItem>(this, "மாவட்டத்தை தேர்வு செய்க ", "மாவட்டத்தை தேட", null, districts, new ItemSelectListener() {
            @Override
            public void select(SearchDialogBase dialog, Object selected, int position) {
                SearchItem item = (SearchItem) selected;
                districtView.setText(item.title);
                districtView.setTag(item.code);
                // Changing the district clears the city text and tag, so a city of another
                // district cannot be submitted with it.
                cityView.setText("");
                cityView.setTag("");
                dialog.dismiss();
            }
        }).show();
    }

    /** The cities of the chosen district come from that district's "city" JSON text. */
    public void showCityPicker() {
        cities.clear();
        for (SearchItem district : districts) {
            // The tag is turned into text for the comparison; a null tag becomes "null" and
            // matches no district.
            if (district.code.equals("" + districtView.getTag())) {
                try {
                    // If a district's city text is not a JSON array, the error is logged and
                    // cities stays empty; cities added before a bad entry are kept.
                    JSONArray array = new JSONArray(district.subtitle);
                    for (int i = 0; i < array.length(); i++) {
                        cities.add(new SearchItem(array.getJSONObject(i).getString("id"), array.getJSONObject(i).getString("tamil")));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // With no cities, no picker opens and no message is shown.
        if (!cities.isEmpty()) {
            new SearchDialog<SearchItem>(this, "நகரத்தை தேர்வு செய்க ", "நகரத்தை தேட", null, cities, new ItemSelectListener() {
                @Override
                public void select(SearchDialogBase dialog, Object selected, int position) {
                    SearchItem item = (SearchItem) selected;
                    cityView.setText(item.title);
                    cityView.setTag(item.code);
                    dialog.dismiss();
                }
            }).show();
        }
    }

    /** Loads the districts, each with its cities, then opens the picker the tapped field asked for. */
    public class LoadDistrictsTask extends AsyncTask<String, String, String> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            ShareUtils.showProgressDialog(ActivityUserReg.this, "ஏற்றுகிறது. காத்திருக்கவும் ", false).show();
        }

        @Override
        public String doInBackground(String... params) {
            ArrayList<HashMap<String, String>> list = new ArrayList<>();
            HashMap<String, String> map = new HashMap<>();
            map.put("action", "getdistrict");
            list.add(map);
            // Prefixing "" turns a null reply into the text "null", which fails JSON parsing in
            // onPostExecute and ends in the error toast.
            return "" + new ApiClient().post("https://services.example/nam_veedu/api/registration.php", list);
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                // Wrapped in try so that a missing dialog cannot stop the result handling below.
                ShareUtils.progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                districts.clear();
                JSONArray array = new JSONArray(result);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject district = array.getJSONObject(i);
                    // Each district keeps its id as code, its Tamil name as title and its raw city
                    // JSON as subtitle; Android's getString turns the city array into its JSON
                    // text.
                    districts.add(new SearchItem(district.getString("id"), district.getString("tamil"), district.getString("city")));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Any failure, including a null reply, ends here, because districts stays empty.
            if (districts.isEmpty()) {
                ShareUtils.showCenteredToast(ActivityUserReg.this, "தவறு ஏற்பட்டுள்ளது மீண்டும் முயற்சிக்கவும்");
            } else if (targetField == 0) {
                showDistrictPicker();
            } else {
                showCityPicker();
            }
        }
    }

    /** Sends the form as check_user and stores the reply as the registered user. */
    public class RegisterTask extends AsyncTask<String, String, String> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            ShareUtils.showProgressDialog(ActivityUserReg.this, "ஏற்றுகிறது. காத்திருக்கவும் ", false).show();
        }

        @Override
        public String doInBackground(String... params) {
            ArrayList<HashMap<String, String>> list = new ArrayList<>();
            HashMap<String, String> map = new HashMap<>();
            map.put("action", "check_user");
            map.put("mobileno", "" + mobileEdit.getText().toString());
            map.put("name", nameEdit.getText().toString().trim());
            map.put("email", emailEdit.getText().toString().trim());
            // Tags are sent, not names: the ids come from the pickers or from prefs, and a null
            // tag is sent as "null".
            map.put("district", "" + districtView.getTag());
            map.put("city", "" + cityView.getTag());
            list.add(map);
            // A null reply reaches onPostExecute as null, and "" + result there turns it into
            // "null", which fails parsing.
            return new ApiClient().post("https://services.example/nam_veedu/vanigam/api/registration.php", list);
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                ShareUtils.progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Only the first object of the reply array is used.
                JSONObject user = new JSONArray("" + result).getJSONObject(0);
                String[] keys = {"status", "userid", "name", "mobile", "district_name", "city_name", "district", "city", "email"};
                String[] prefKeys = {"user_reg_status", "user_reg_id", "user_reg_name", "user_reg_mobile", "user_reg_district_name",
                        "user_reg_city_name", "user_reg_district", "user_reg_city", "user_reg_email"};
                String[] values = new String[keys.length];
                // All nine values are read before any is stored, so a reply missing one key stores
                // nothing and shows the error toast.
                for (int i = 0; i < keys.length; i++) {
                    values[i] = user.getString(keys[i]);
                }
                for (int i = 0; i < keys.length; i++) {
                    // The keys are prefixed like those onCreate reads, so for example status goes
                    // to serviceName + "user_reg_status".
                    prefs.putString(ActivityUserReg.this, ActivityVanigam.serviceName + prefKeys[i], values[i]);
                }
                // The server's status text is shown as the toast, then the screen closes.
                ShareUtils.showToast(ActivityUserReg.this, user.getString("status"));
                finish();
            } catch (JSONException e) {
                ShareUtils.showToast(ActivityUserReg.this, "தவறு ஏற்பட்டுள்ளது மீண்டும் முயற்சிக்கவும்");
            }
        }
    }
}
