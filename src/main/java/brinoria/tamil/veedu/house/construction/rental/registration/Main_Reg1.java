/*
 * Collects a user's name, mobile, email and address for registration, prefills them from saved
 * preferences, and posts them as JSON to a remote service. The submit handler starts RegisterTask
 * only when name, address and mobile are non-empty and a network is connected. RegisterTask shows
 * a progress dialog and builds and sends the request in the background. On a "success" status it
 * stores the returned user id and the entered fields back into preferences, then runs the success
 * and follow-up runnables; any other status runs the failure runnable.
 */
package brinoria.tamil.veedu.house.construction.rental.registration;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import androidx.appcompat.app.AppCompatActivity;

import app.share.AndroidUtils;
import app.util.PrefsStore;
import app.rental.post.DistrictService;
import app.house.core.data.common.rental.registration.RegistrationFailureRunnable;
import app.house.core.data.common.rental.registration.RegistrationFollowUpRunnable;
import app.house.core.data.common.rental.registration.RegistrationSuccessRunnable;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import brinoria.tamil.veedu.house.construction.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Main_Reg1 extends AppCompatActivity {
    public RadioGroup sellerType;
    /**
     * Shared by the prefill in onCreate and by RegisterTask, which reads the stored otp and writes
     * the registration results.
     */
    public PrefsStore prefs = new PrefsStore();
    public AppCompatEditText nameEdit, mobileEdit, emailEdit, addressEdit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reg1);
        Toolbar toolbar = findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        toolbar.setTitle("சுய விவரம் பதிவு");
        getSupportActionBar().setTitle("சுய விவரம் பதிவு");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        nameEdit = findViewById(R.id.name_edit);
        mobileEdit = findViewById(R.id.mobile_edit);
        emailEdit = findViewById(R.id.email_edit);
        addressEdit = findViewById(R.id.address_edit);
        sellerType = findViewById(R.id.seller_type);
        LinearLayout isSale = findViewById(R.id.is_sale);

        // These keys are the same ones onPostExecute writes after a successful registration, so a
        // returning user sees the values last registered.
        nameEdit.setText("" + prefs.getStringPref(this, "rental_reg_name"));
        mobileEdit.setText("" + prefs.getStringPref(this, "rental_reg_phone"));
        emailEdit.setText("" + prefs.getStringPref(this, "rental_reg_email"));
        addressEdit.setText("" + prefs.getStringPref(this, "rental_reg_address1"));

        CardView butcard = findViewById(R.id.but_card);
        Button submit = findViewById(R.id.submit);

        // Every button is reset to black and only the checked one is turned white, so exactly one
        // choice stands out at a time.
        sellerType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                RadioButton checkedButton = (RadioButton) group.findViewById(checkedId);

                RadioButton owner = group.findViewById(R.id.owner);
                RadioButton dealer = group.findViewById(R.id.dealer);
                RadioButton builder = group.findViewById(R.id.builder);
                if (checkedButton.isChecked()) {

                    owner.setTextColor(getResources().getColor(R.color.black));
                    dealer.setTextColor(getResources().getColor(R.color.black));
                    builder.setTextColor(getResources().getColor(R.color.black));
                    checkedButton.setTextColor(Main_Reg1.this.getResources().getColor(R.color.white));
                }
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Email is the only optional field; the other three must hold at least one
                // character.
                if (nameEdit.getText().toString().length() != 0 && addressEdit.getText().toString().length() != 0
                        && mobileEdit.getText().toString().length() != 0) {

                    if (AndroidUtils.isNetworkConnected(Main_Reg1.this)) {

                        new RegisterTask().execute();

                    } else {
                        AndroidUtils.showToast(Main_Reg1.this, "இணையதள சேவையை சரிபார்க்கவும் ");
                    }

                } else {
                    // The else-if chain shows one message, for the first empty field in the order
                    // name, address, mobile. For example, with a name entered and both address and
                    // mobile empty, only the address message appears.
                    if (nameEdit.getText().toString().length() == 0) {

                        AndroidUtils.showToast(Main_Reg1.this, "தங்களின் பெயரை உள்ளீடு செய்யவும்");
                    } else if (addressEdit.getText().toString().length() == 0) {

                        AndroidUtils.showToast(Main_Reg1.this, "தங்களின் முகவரியை உள்ளீடு செய்யவும்");
                    } else if (mobileEdit.getText().toString().length() == 0) {

                        AndroidUtils.showToast(Main_Reg1.this, "தங்களின் அலைபேசி எண்ணை உள்ளீடு செய்யவும்");
                    }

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

    /**
     * Applies URL decoding, so "a%2Cb" becomes "a,b" and "A+B" becomes "A B". A malformed escape
     * such as "50%" makes URLDecoder throw IllegalArgumentException, and the text is then returned
     * unchanged. UTF-8 is always supported, so the declared UnsupportedEncodingException only
     * satisfies the signature.
     */
    private String decodeOrRaw(String text) throws UnsupportedEncodingException {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (IllegalArgumentException e) {
            return text;
        }
    }

    public class RegisterTask extends AsyncTask<String, String, String> {
        /**
         * Public reference to the enclosing activity, reachable from anything that is handed this
         * task, such as the runnables built in onPostExecute.
         */
        public Main_Reg1 outer = Main_Reg1.this;
        @Override
        public void onPreExecute() {
            // The dialog is not shown once the activity is finishing. onPostExecute dismisses it
            // through AndroidUtils.progressDialog, not through a reference kept here.
            if (!isFinishing())
                AndroidUtils.createProgressDialog(Main_Reg1.this, "ஏற்றுகிறது. காத்திருக்கவும் ", Boolean.FALSE).show();
            super.onPreExecute();
        }

        @Override
        public String doInBackground(String... params) {

            DistrictService sf = new DistrictService();
            // A JSONException in any put skips the remaining puts, but the request is still posted
            // with whatever fields were added so far.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("action", "register");
                jsonObject.put("from_app", "veedu_app");

                jsonObject.put("mobile", "" + mobileEdit.getText().toString());

                jsonObject.put("email", "" + emailEdit.getText().toString());

                try {
                    // Name and address are sent decoded, while mobile and email are sent as typed.
                    jsonObject.put("name", "" + decodeOrRaw(nameEdit.getText().toString()));
                    jsonObject.put("address", "" + decodeOrRaw(addressEdit.getText().toString()));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // The otp is read from preferences rather than from this screen, so it must have
                // been stored under "rental_reg_otp" earlier in the flow.
                jsonObject.put("otp", "" + prefs.getStringPref(Main_Reg1.this, "rental_reg_otp"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The raw response string is returned; onPostExecute handles a null result by doing
            // nothing.
            return sf.postJson("https://www.rental-api.example/rental/api/data.php", jsonObject);
        }

        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);
            // The dialog is dismissed before the response is examined, so it closes whatever the
            // outcome.
            if (AndroidUtils.progressDialog.isShowing())
                AndroidUtils.progressDialog.dismiss();
            if (s != null) {
                try {
                    // The response is expected to be a JSON array whose first object carries
                    // "status". An empty array, a null response or a parse error leaves the screen
                    // as it is, with no message.
                    JSONArray jsonArray = new JSONArray(s);
                    if (jsonArray.length() > 0) {
                        JSONObject jsonObject = jsonArray.getJSONObject(0);
                        if (jsonObject.getString("status").equals("success")) {
                            prefs.setStringPref(Main_Reg1.this,"rental_reg_comp_status", "Registration complete");
                            prefs.setStringPref(Main_Reg1.this,"rental_reg_user_id", jsonObject.getString("user_id"));
                            // The raw field text is saved, not the decoded form sent to the
                            // server.
                            prefs.setStringPref(Main_Reg1.this,"rental_reg_name", "" + nameEdit.getText().toString());
                            prefs.setStringPref(Main_Reg1.this,"rental_reg_phone", "" +mobileEdit.getText().toString());
                            prefs.setStringPref(Main_Reg1.this,"rental_reg_email", "" + emailEdit.getText().toString());
                            prefs.setStringPref(Main_Reg1.this,"rental_reg_address1", "" + addressEdit.getText().toString());

                            // onPostExecute already runs on the main thread, so runOnUiThread
                            // executes each runnable at once, and success always runs before
                            // follow-up.
                            runOnUiThread(new RegistrationSuccessRunnable(RegisterTask.this));
                            runOnUiThread(new RegistrationFollowUpRunnable(RegisterTask.this));

                        } else {
                            runOnUiThread(new RegistrationFailureRunnable(RegisterTask.this));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
