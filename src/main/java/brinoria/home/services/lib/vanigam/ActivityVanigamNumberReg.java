/*
 * Collects a mobile number, checks it and two consent checkboxes, and asks the user to confirm it
 * in a dialog before going on. The plan card opens a payment screen whose URL carries a service id
 * read from preferences. Tapping the terms checkbox opens a dialog that loads the terms page in a
 * WebView. CheckUserTask posts the number to the registration endpoint, saves the returned user
 * fields in preferences and then replaces this screen with OTP verification. The submit handler
 * must set mobileNumber before the task runs, because the task's background work reads that field.
 */
package brinoria.home.services.lib.vanigam;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import app.share.ApiClient;
import app.share.PrefsHelper;
import app.share.ShareUtils;

import app.upload.RegRetryClickListener;
import app.upload.CloseRegDialogClickListener;
import app.upload.ConsumeLongClickListener;
import app.upload.RegProgressWebViewClient;
import app.upload.CloseRegDialogListener;
import app.upload.CheckboxSyncDismissListener;

import java.util.ArrayList;
import java.util.HashMap;

import brinoria.tamil.veedu.house.construction.activity.Main_Policy;
import brinoria.home.services.lib.home_service.ActivityPayment;
import brinoria.tamil.veedu.house.construction.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityVanigamNumberReg extends AppCompatActivity {

    /**
     * Stays null until every check in the submit handler passes, and is then read by
     * CheckUserTask.doInBackground.
     */
    public String mobileNumber;
    public TextView textMobReg, privacyText;
    public FrameLayout submitButton;
    public EditText mobileInput;
    public Toolbar toolbar;
    public CardView planCard;
    public PrefsHelper prefs;
    public AppCompatCheckBox checkboxTerms, checkboxPrivacy;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vanigam_layout_mobile_verification);

        // Created before any listener is attached, because the plan-card handler and CheckUserTask
        // both read and write through it.
        prefs = new PrefsHelper();
        planCard = findViewById(R.id.cardPlan);
        submitButton = findViewById(R.id.button);
        ImageView loadingIcon = findViewById(R.id.img_loading);
        LinearLayout loading = findViewById(R.id.loading);
        textMobReg = findViewById(R.id.tvStartChat);
        mobileInput = findViewById(R.id.editTextMobile);
        checkboxTerms = findViewById(R.id.checkboxTerms);
        checkboxPrivacy = findViewById(R.id.checkboxPrivacy);
        privacyText = findViewById(R.id.textPrivacy);

        toolbar = findViewById(R.id.toolbar);
        // setSupportActionBar must come before getSupportActionBar, which would otherwise return
        // no bar; the up arrow it enables is handled in onOptionsItemSelected.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitle("Mobile Verification");
        getSupportActionBar().setTitle("Mobile Verification");
        textMobReg.setText("Generate OTP");

        planCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Two lookups: the stored service_name is read first and "service_id" is appended
                // to it to form the second key, so a service_name of "plumber" reads the key
                // "plumberservice_id".
                String catid = prefs.getString(ActivityVanigamNumberReg.this, prefs.getString(ActivityVanigamNumberReg.this, "service_name")+"service_id");
                String paymenturl = "https://app.example/nam_veedu/vanigam/api/viewplan.php" + "?st="+catid;

                System.out.println("==== service " + prefs.getString(ActivityVanigamNumberReg.this, "service_name"));
                System.out.println("==== service " + catid);

                // The payment screen starts only when a network is available; otherwise a centered
                // toast is shown and nothing else happens.
                if (ShareUtils.isNetworkAvailable(ActivityVanigamNumberReg.this)) {
                    Intent intent = new Intent(ActivityVanigamNumberReg.this, ActivityPayment.class);
                    intent.putExtra("paymentUrl", "" + paymenturl);
                    startActivity(intent);
                } else {
                    ShareUtils.showCenteredToast(ActivityVanigamNumberReg.this, "இணையதள சேவையை சரிபார்க்கவும்");
                }
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order (empty, fewer than 10 characters, privacy unchecked,
                // terms unchecked), and only the first one that fails shows its toast. Only the
                // length is checked, so an entry of 12 characters passes.
                if (mobileInput.getText().toString().length() == 0) {
                    ShareUtils.showToast(ActivityVanigamNumberReg.this, "தங்களின் அலைபேசி எண்ணை உள்ளிடவும்");

                } else if (mobileInput.getText().toString().length() < 10) {
                    ShareUtils.showToast(ActivityVanigamNumberReg.this, "தங்களின் அலைபேசி எண்ணை சரிபார்க்கவும்");

                } else if (!checkboxPrivacy.isChecked()) {
                    ShareUtils.showToast(ActivityVanigamNumberReg.this, "Please Accept Our Privacy Policy");

                } else if (!checkboxTerms.isChecked()) {
                    ShareUtils.showToast(ActivityVanigamNumberReg.this, "Please Accept Our Terms & Conditions");

                } else {
                    // Ask the user to confirm the entered number before continuing
                    mobileNumber = mobileInput.getText().toString();
                    // The dialog can't be cancelled by touching outside it or by pressing back, so
                    // the user has to pick one of its two text buttons.
                    final Dialog dialog = new Dialog(ActivityVanigamNumberReg.this, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);
                    dialog.setContentView(R.layout.home_dialog_warning);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);

                    TextView no = dialog.findViewById(R.id.text_no);
                    TextView yes = dialog.findViewById(R.id.text_yes);
                    TextView head = dialog.findViewById(R.id.text_head);
                    TextView content = dialog.findViewById(R.id.text_content);
                    no.setText("தொடர");
                    yes.setText("திருத்து");
                    head.setText("சேவை மையம்");
                    // The header is hidden, so the text set on it just above is never shown.
                    head.setVisibility(View.GONE);
                    // The number is placed straight into the HTML and shown in red and underlined
                    // between the two button labels.
                    content.setText(Html.fromHtml("நீங்கள் பதிவு செய்த அலைபேசி எண் : <font color=red><u>" + mobileNumber + "</u></font> சரி எனில் " + " <font color=blue>தொடர</font>" + " கிளிக் செய்யவும், தவறு எனில்" + " <font color=blue>திருத்து</font>" + " கிளிக் செய்யவும்."));
                    // Both buttons hand off to shared listener classes that receive this activity
                    // and the dialog.
                    no.setOnClickListener(new RegRetryClickListener(ActivityVanigamNumberReg.this, dialog));
                    yes.setOnClickListener(new CloseRegDialogClickListener(ActivityVanigamNumberReg.this, dialog));

                    dialog.show();

                }
            }
        });

        mobileInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Hide the keyboard once a full 10-digit number has been entered
                if (editable.length() == 10) {
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(mobileInput.getWindowToken(), 0);
                }
            }
        });

        checkboxTerms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The box is unticked right away on every click, so the user can't tick it
                // directly. The dialog's own checkbox is passed to the dismiss listener further
                // down.
                checkboxTerms.setChecked(false);

                if (ShareUtils.isNetworkAvailable(ActivityVanigamNumberReg.this)) {

                    ActivityVanigamNumberReg activity = ActivityVanigamNumberReg.this;
                    final Dialog dialog = new Dialog(activity, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);
                    dialog.setContentView(R.layout.vanigam_info_dialog);

                    Button btnSend = dialog.findViewById(R.id.btnSend);

                    CardView cancel_card = dialog.findViewById(R.id.cancel_card);
                    CardView ok_card = dialog.findViewById(R.id.ok_card);

                    WebView webb = dialog.findViewById(R.id.webb);
                    LinearLayout bottom_lay = dialog.findViewById(R.id.bottom_lay);

                    AppCompatTextView textView1 = dialog.findViewById(R.id.textView1);
                    // The title text and the bottom bar start hidden. The bar is passed to the
                    // WebViewClient below.
                    textView1.setVisibility(View.GONE);


                    bottom_lay.setVisibility(View.GONE);

                    AppCompatCheckBox appCompatCheckBox = dialog.findViewById(R.id.tc_chcek);
                    appCompatCheckBox.setVisibility(View.VISIBLE);

                    // A shared listener handles long presses on the terms page.
                    webb.setOnLongClickListener(new ConsumeLongClickListener(activity));

                    webb.setWebViewClient(new RegProgressWebViewClient(activity, bottom_lay));

                    // The terms page is always requested with the fixed category 2.
                    webb.loadUrl("https://app.example/nam_veedu/common_terms.php" + "?cat_id=2");


                    // The send button closes the dialog through a shared listener, which then
                    // triggers the dismiss listener set below.
                    btnSend.setOnClickListener(new CloseRegDialogListener(activity, dialog));

                    dialog.setOnDismissListener(new CheckboxSyncDismissListener(activity, appCompatCheckBox));


                    // A dialog must not be shown over an activity that is finishing, because its
                    // window token would no longer be valid.
                    if (!activity.isFinishing()) dialog.show();

                } else
                    ShareUtils.showToast(ActivityVanigamNumberReg.this, "இணையதள சேவையை சரிபார்க்கவும்");
            }
        });

        // The privacy checkbox has no listener here, so it toggles normally, unlike the terms box.
        // This text only opens the policy screen.
        privacyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ShareUtils.isNetworkAvailable(ActivityVanigamNumberReg.this)) {
                    Intent intent = new Intent(ActivityVanigamNumberReg.this, Main_Policy.class);
                    startActivity(intent);
                } else {
                    ShareUtils.showToast(ActivityVanigamNumberReg.this, "இணையதள சேவையை சரிபார்க்கவும்");

                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the id of the toolbar's up arrow. The activity finishes, and the
        // event is still passed to super.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The String params are ignored: the number comes from the outer mobileNumber field, and the
     * result is the raw response body.
     */
    public class CheckUserTask extends AsyncTask<String, JSONObject, String> {
        @Override
        public String doInBackground(String[] params) {
            ApiClient jsoup = new ApiClient();

            // The request body is a single map holding the action name and the number.
            String adult = jsoup.post("https://app.example/nam_veedu/vanigam/api/registration.php",

                    new ArrayList<HashMap<String, String>>() {{
                        add(new HashMap<String, String>() {{
                            put("action", "check_user");
                            put("mobileno", mobileNumber);
                        }});
                    }});

            // The response carries the OTP, so only its presence is logged
            System.out.println("response : " + (adult != null));

            // May be null, and onPostExecute treats null as a network failure.
            return adult;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Shown on the UI thread before the request. onPostExecute closes it through the
            // static ShareUtils.progressDialog.
            ShareUtils.showProgressDialog(ActivityVanigamNumberReg.this, "ஏற்றுகிறது. காத்திருக்கவும் ", false).show();
        }

        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);

            // Wrapped so that a failure to dismiss doesn't stop the response from being handled.
            try {
                ShareUtils.progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (s != null) {
                try {
                    // The body must be a JSON array, and only its first object is used. A
                    // non-array body or an empty array throws JSONException and ends in the error
                    // toast.
                    JSONArray jsonArray = new JSONArray(s);
                    System.out.println("Update===" + ActivityVanigam.serviceName);
                    // Logs the character length of the raw response, not the number of array
                    // entries.
                    System.out.println("Update===" + s.length());
                    JSONObject jsonObject = jsonArray.getJSONObject(0);

                    // Each key is prefixed with ActivityVanigam.serviceName, so "plumber" gives
                    // "plumberuser_reg_otp". getString throws on a missing key, so if "city" is
                    // missing, the fields before it are already saved and the later ones are not.
                    prefs.putString(ActivityVanigamNumberReg.this, ActivityVanigam.serviceName + "user_reg_otp", jsonObject.getString("otp"));
                    prefs.putString(ActivityVanigamNumberReg.this, ActivityVanigam.serviceName + "user_reg_status", jsonObject.getString("status"));
                    prefs.putString(ActivityVanigamNumberReg.this, ActivityVanigam.serviceName + "user_reg_id", jsonObject.getString("userid"));
                    prefs.putString(ActivityVanigamNumberReg.this, ActivityVanigam.serviceName + "user_reg_name", jsonObject.getString("name"));
                    prefs.putString(ActivityVanigamNumberReg.this, ActivityVanigam.serviceName + "user_reg_mobile", jsonObject.getString("mobile"));
                    prefs.putString(ActivityVanigamNumberReg.this, ActivityVanigam.serviceName + "user_reg_district_name", jsonObject.getString("district_name"));
                    prefs.putString(ActivityVanigamNumberReg.this, ActivityVanigam.serviceName + "user_reg_city_name", jsonObject.getString("city_name"));
                    prefs.putString(ActivityVanigamNumberReg.this, ActivityVanigam.serviceName + "user_reg_district", jsonObject.getString("district"));
                    prefs.putString(ActivityVanigamNumberReg.this, ActivityVanigam.serviceName + "user_reg_city", jsonObject.getString("city"));
                    prefs.putString(ActivityVanigamNumberReg.this, ActivityVanigam.serviceName + "user_reg_email", jsonObject.getString("email"));

                    Intent intent = new Intent(ActivityVanigamNumberReg.this, AcitivtyVanigamOtpVerification.class);
                    // finish only schedules this activity's destruction, so the next line still
                    // starts the OTP screen, and pressing back from there won't return here.
                    finish();
                    startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                    System.out.println("==Error " + e);
                    ShareUtils.showToast(ActivityVanigamNumberReg.this, "Something went wrong. Please try again");
                }
            } else {
                // A null body from ApiClient gets the same network toast used elsewhere, and the
                // user stays on this screen.
                ShareUtils.showToast(ActivityVanigamNumberReg.this, "இணையதள சேவையை சரிபார்க்கவும்");
            }

        }
    }
}
