/*
 * Collects and confirms a mobile number, registers it with a remote check_user call, then moves to
 * OTP verification. onCreate wires the views. The submit layout checks the number and both consent
 * boxes before showing a confirmation dialog that cannot be cancelled. The terms checkbox opens a
 * terms dialog backed by a WebView, and the privacy text and plan card open other screens when the
 * network is up. The confirmed number is kept in mobileNumber, which CheckUserTask reads off the
 * main thread, and the task stores the server's reply in preferences before starting the next
 * screen.
 */
package brinoria.home.services.lib.home_service;

import android.app.Dialog;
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
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import app.share.ApiClient;
import app.util.PrefsStore;
import app.share.ShareUtils;
import app.home.ui.handlers.RegistrationDialogListener;
import app.home.ui.handlers.RegistrationDismissListener;
import app.home.ui.handlers.CheckboxSyncDismissListener;
import app.home.ui.handlers.DialogCloseListener;
import app.home.ui.handlers.RegistrationWebViewClient;
import app.home.ui.handlers.ConsumeLongClickListener;

import java.util.ArrayList;
import java.util.HashMap;

import brinoria.tamil.veedu.house.construction.activity.Main_Policy;
import brinoria.tamil.veedu.house.construction.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityNumberReg extends AppCompatActivity {
    public CardView cardPlan;
    public EditText editTextMobile;
    public AppCompatCheckBox checkboxTerms;
    public AppCompatCheckBox checkboxPrivacy;
    /**
     * Created in onCreate before any listener is attached; it supplies the service id for the plan
     * URL and stores the registration result.
     */
    public PrefsStore preferences;

    /**
     * Written only when every submit check passes; CheckUserTask posts this value, so it stays
     * null until the user gets that far.
     */
    public String mobileNumber;
    public Toolbar toolbar;
    public FrameLayout buttonLayout;
    public TextView textStartChat, textPrivacy;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.home_layout_mobile_verification);
        this.preferences = new PrefsStore();

        cardPlan = findViewById(R.id.cardPlan);
        buttonLayout = findViewById(R.id.button);
        ImageView imageView = (ImageView) findViewById(R.id.img_loading);
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.loading);
        textStartChat = findViewById(R.id.tvStartChat);
        editTextMobile = findViewById(R.id.editTextMobile);
        checkboxTerms = findViewById(R.id.checkboxTerms);
        checkboxPrivacy = findViewById(R.id.checkboxPrivacy);
        textPrivacy =  findViewById(R.id.textPrivacy);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        this.toolbar = toolbar;
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.toolbar.setTitle("Mobile Verification");
        getSupportActionBar().setTitle("Mobile Verification");
        textStartChat.setText("Generate OTP");

        cardPlan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The stored home_service_id is appended as the st query value, so an id of 5
                // gives a URL ending in ?st=5.
                String str = "https://service.example/nam_veedu/api/viewplan.php" + "?st=" + preferences.getString(ActivityNumberReg.this, "home_service_id");
                if (ShareUtils.isNetworkAvailable(ActivityNumberReg.this)) {
                    Intent intent = new Intent(ActivityNumberReg.this, ActivityPayment.class);
                    intent.putExtra("paymentUrl", str + "");
                    startActivity(intent);
                } else {
                    ShareUtils.showMessage(ActivityNumberReg.this, "இணையதள சேவையை சரிபார்க்கவும்");
                }
            }
        });

        buttonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order and stop at the first failure: empty, shorter than 10
                // characters, privacy unchecked, terms unchecked. Any length of 10 or more passes,
                // so a 9-digit entry gets the second toast, while a 10-digit entry with both boxes
                // ticked reaches the dialog.
                if (editTextMobile.getText().toString().length() == 0) {
                    ShareUtils.showToast(ActivityNumberReg.this, "தங்களின் அலைபேசி எண்ணை உள்ளிடவும்");
                } else if (editTextMobile.getText().toString().length() < 10) {
                    ShareUtils.showToast(ActivityNumberReg.this, "தங்களின் அலைபேசி எண்ணை சரிபார்க்கவும்");
                } else if (!checkboxPrivacy.isChecked()) {
                    ShareUtils.showToast(ActivityNumberReg.this, "Please Accept Our Privacy Policy");
                } else if (checkboxTerms.isChecked()) {
                    mobileNumber = editTextMobile.getText().toString();
                    // Cancelling by back press or an outside touch is turned off, so the dialog
                    // closes only through one of its two text buttons.
                    final Dialog dialog = new Dialog(ActivityNumberReg.this, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);
                    dialog.setContentView(R.layout.home_dialog_warning);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    TextView not = (TextView) dialog.findViewById(R.id.text_no);
                    TextView yes = (TextView) dialog.findViewById(R.id.text_yes);
                    TextView header = (AppCompatTextView) dialog.findViewById(R.id.text_head);
                    TextView message = (AppCompatTextView) dialog.findViewById(R.id.text_content);
                    not.setText("தொடர");
                    yes.setText("திருத்து");
                    header.setText("சேவை மையம்");
                    header.setVisibility(View.GONE);
                    // Html.fromHtml renders the entered number in red and underlined inside the
                    // message, so the user can check it before the request goes out.
                    message.setText(Html.fromHtml("நீங்கள் பதிவு செய்த அலைபேசி எண் : " + "<font color=red><u>" + mobileNumber + "</u></font>" + " சரி எனில்  <font color=blue>தொடர</font> கிளிக் செய்யவும், தவறு எனில் <font color=blue>திருத்து</font> கிளிக் செய்யவும்."));
                    // Both listeners receive the activity and this dialog; what each button does
                    // next is defined in those listener classes.
                    not.setOnClickListener(new RegistrationDialogListener(ActivityNumberReg.this, dialog));
                    yes.setOnClickListener(new RegistrationDismissListener(ActivityNumberReg.this, dialog));
                    dialog.show();
                } else {
                    ShareUtils.showToast(ActivityNumberReg.this, "Please Accept Our Terms & Conditions");
                }
            }
        });

        editTextMobile.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
                // The keyboard hides only when the length is exactly 10, so typing past ten
                // characters leaves it open.
                if (editable.length() == 10) {
                    InputMethodManager inputMethodManager = (InputMethodManager) ActivityNumberReg.this.getSystemService(ActivityNumberReg.this.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(editTextMobile.getWindowToken(), 0);
                }
            }

            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }
        });

        checkboxTerms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap never leaves the box checked by itself. It is cleared first and stays
                // cleared unless something later sets it, such as the listener attached to the
                // dialog's dismissal.
                checkboxTerms.setChecked(false);
                if (!ShareUtils.isNetworkAvailable(ActivityNumberReg.this)) {
                    ShareUtils.showToast(ActivityNumberReg.this, "இணையதள சேவையை சரிபார்க்கவும்");
                    return;
                }

                // The dialog's header text and bottom layout start hidden. The bottom layout is
                // handed to the WebView client that loads the terms page.
                final Dialog dialog = new Dialog(ActivityNumberReg.this, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);
                dialog.setContentView(R.layout.home_info_dia1);
                final Button btnSend = (AppCompatButton) dialog.findViewById(R.id.btnSend);
                final CardView cardView = dialog.findViewById(R.id.cancel_card);
                final CardView cardViewok = dialog.findViewById(R.id.ok_card);
                final WebView webView = (WebView) dialog.findViewById(R.id.webb);
                final LinearLayout linear = (LinearLayout) dialog.findViewById(R.id.bottom_lay);
                AppCompatTextView textView1 = (AppCompatTextView) dialog.findViewById(R.id.textView1);
                textView1.setVisibility(View.GONE);
                linear.setVisibility(View.GONE);
                final AppCompatCheckBox checkBox = (AppCompatCheckBox) dialog.findViewById(R.id.tc_chcek);
                checkBox.setVisibility(View.VISIBLE);

                // A dedicated listener handles long presses on the terms page, in place of the
                // WebView's default long-press handling.
                webView.setOnLongClickListener(new ConsumeLongClickListener(ActivityNumberReg.this));

                webView.setWebViewClient(new RegistrationWebViewClient(ActivityNumberReg.this, linear));
                webView.loadUrl("https://service.example/nam_veedu/common_terms.php" + "?cat_id=1");
                btnSend.setOnClickListener(new DialogCloseListener(ActivityNumberReg.this, dialog));
                // The dialog's own checkbox is passed to the dismiss listener, linking the box
                // ticked inside the dialog to what happens when the dialog closes.
                dialog.setOnDismissListener(new CheckboxSyncDismissListener(ActivityNumberReg.this, checkBox));
                // Showing a dialog on a finishing activity throws a window token error, so the
                // dialog is shown only while the activity is still live.
                if (!ActivityNumberReg.this.isFinishing()) {
                    dialog.show();
                }
            }
        });

        textPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no network, the user gets a toast and the policy screen is not opened.
                if (!ShareUtils.isNetworkAvailable(ActivityNumberReg.this)) {
                    ShareUtils.showToast(ActivityNumberReg.this, "இணையதள சேவையை சரிபார்க்கவும்");
                    return;
                }
                Intent intent = new Intent(ActivityNumberReg.this, Main_Policy.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Raw AsyncTask for the check_user request: onPreExecute shows a progress dialog,
     * doInBackground returns the response string, and onPostExecute dismisses the dialog and
     * handles the reply on the main thread.
     */
    public class CheckUserTask extends AsyncTask {
        @Override
        public Object doInBackground(Object[] objArr) {
            objArr = (String[]) objArr;
            ApiClient post = new ApiClient();
            ArrayList<HashMap<String, String>> nameValuePairs = new ArrayList<>();
            HashMap<String, String> NameValue = new HashMap<>();
            NameValue.put("action", "check_user");
            NameValue.put("mobileno", mobileNumber);
            nameValuePairs.add(NameValue);
            // Sends one map holding the action and mobileno fields; whatever string the client
            // returns becomes the argument to onPostExecute.
            String postResponse = post.post("https://service.example/nam_veedu/api/registration.php", nameValuePairs);
            System.out.println("response : " + postResponse);
            return postResponse;
        }

        @Override
        public void onPostExecute(Object obj) {
            super.onPostExecute(obj);
            // Any exception from the dismissal is only logged, so the reply is still processed
            // even if the dialog can't be closed.
            try {
                ShareUtils.progressDialog.dismiss();
            } catch (Exception e2) {
                e2.printStackTrace();
            }

            // A null reply dismisses the progress dialog and nothing else: no message, no
            // navigation.
            if (obj != null) {
                try {
                    // The reply must be a JSON array whose first object holds otp, status, userid,
                    // name and mobile. A missing key throws and shows the toast, but keys already
                    // written stay stored; if name is absent, for example, otp, status and userid
                    // are already saved.
                    JSONArray jsonArray = new JSONArray((String) obj);
                    System.out.println("Update===" + obj);
                    JSONObject obj2 = jsonArray.getJSONObject(0);
                    // Keys are prefixed with the home service key prefix
                    preferences.putString(ActivityNumberReg.this, ActivityHomeService.keyPrefix + "home_user_reg_otp", obj2.getString("otp"));
                    preferences.putString(ActivityNumberReg.this, ActivityHomeService.keyPrefix + "home_user_reg_status", obj2.getString("status"));
                    preferences.putString(ActivityNumberReg.this, ActivityHomeService.keyPrefix + "home_user_reg_id", obj2.getString("userid"));
                    preferences.putString(ActivityNumberReg.this, ActivityHomeService.keyPrefix + "home_user_reg_name", obj2.getString("name"));
                    preferences.putString(ActivityNumberReg.this, ActivityHomeService.keyPrefix + "home_user_reg_mobile", obj2.getString("mobile"));

                    // finish() only marks this screen to close, so startActivity still runs, and
                    // Back from the OTP screen does not return here.
                    Intent intent = new Intent(ActivityNumberReg.this, AcitivtyOtpVerification.class);
                    finish();
                    startActivity(intent);
                } catch (JSONException e2) {
                    e2.printStackTrace();
                    System.out.println("==Error " + e2);
                    ShareUtils.showToast(ActivityNumberReg.this, "Something went wrong. Please try again");
                }
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            (ShareUtils.showProgressDialog(ActivityNumberReg.this, "ஏற்றுகிறது. காத்திருக்கவும் ", Boolean.FALSE)).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // A matching item id finishes the activity; every selection, matched or not, still goes to
        // the superclass handler.
        if (menuItem.getItemId() == 16908332) {
            finish();
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
