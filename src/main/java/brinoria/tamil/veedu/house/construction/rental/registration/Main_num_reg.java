/*
 * Collects a mobile phone number, requires the terms box to be checked, and sends a login request
 * whose reply is saved to preferences before moving on to Main_otp. The submit listener validates
 * input, shows a frame-animation spinner, stores the number, then starts LoginTask. LoginTask
 * posts JSON off the main thread; back on the main thread it either stores status, otp and user id
 * and opens the next screen, or calls resetLoading to undo the spinner. Tapping the terms box
 * directly never ticks it; the tap opens a dialog with the terms page and a checkbox of its own.
 */
package brinoria.tamil.veedu.house.construction.rental.registration;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import app.home.ui.handlers.ConsumeLongClickListener;
import app.home.ui.handlers.DialogCloseListener;
import app.home.ui.handlers.RegistrationWebViewClient;
import app.share.AndroidUtils;
import app.util.PrefsStore;
import app.rental.post.DistrictService;
import app.rental.lib.common.base.post.terms.TermsDismissListener;

import brinoria.tamil.veedu.house.construction.R;
import brinoria.tamil.veedu.house.construction.activity.Main_Policy;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Main_num_reg extends AppCompatActivity {

    public PrefsStore prefsStore;
    public FrameLayout submit;
    public TextView tv_start_chat;
    public EditText num_edt;
    public LinearLayout loading;
    public ImageView img_loading;
    /**
     * Read by the submit listener at click time but assigned further down in onCreate; this works
     * because user clicks arrive only after onCreate has returned.
     */
    public AppCompatCheckBox tc_check;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_numreg);

        prefsStore = new PrefsStore();

        Bundle b = getIntent().getExtras();
        if (b != null) {
            b.getString("numm");
        }

        submit = findViewById(R.id.button);
        tv_start_chat = findViewById(R.id.tvStartChat);
        img_loading = findViewById(R.id.img_loading);
        loading = findViewById(R.id.loading);
        num_edt = findViewById(R.id.num_edit);

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order: empty number, then unchecked terms box, then connectivity,
                // and only the first failing check shows a toast. Any non-zero length passes, so a
                // number of only spaces is still sent.
                if (num_edt.getText().toString().length() == 0) {
                    AndroidUtils.showToast(Main_num_reg.this, "Enter your mobile phone number");
                } else if (!tc_check.isChecked()) {
                    AndroidUtils.showToast(Main_num_reg.this, "" + getString(R.string.tc2));
                } else {
                    if (AndroidUtils.isNetworkConnected(Main_num_reg.this)) {
                        // The loading image's drawable must be an AnimationDrawable or this cast
                        // throws; resetLoading stops this same drawable.
                        AnimationDrawable frameAnimation = (AnimationDrawable) img_loading.getDrawable();
                        frameAnimation.start();
                        loading.setVisibility(View.VISIBLE);
                        tv_start_chat.setVisibility(View.GONE);
                        // The number is saved before the request, so it stays saved even when the
                        // login fails.
                        prefsStore.setStringPref(Main_num_reg.this, "rental_reg_phone", num_edt.getText().toString());
                        new LoginTask().execute(num_edt.getText().toString());
                    } else {
                        AndroidUtils.showToast(Main_num_reg.this, "இணையதள சேவையை சரிபார்க்கவும் ");
                    }
                }
            }
        });

        AppCompatTextView polcy_txt = findViewById(R.id.polcy_txt);
        tc_check = findViewById(R.id.tc_chcek);
        polcy_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AndroidUtils.isNetworkConnected(Main_num_reg.this)) {
                    startActivity(new Intent(Main_num_reg.this, Main_Policy.class));
                } else {
                    AndroidUtils.showToast(Main_num_reg.this, "இணையதள சேவையை சரிபார்க்கவும் ");
                }
            }
        });
        tc_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Undoes the toggle this tap just made, so the box is never left checked by the
                // tap itself; the dialog's own checkbox chk goes to TermsDismissListener when the
                // dialog closes.
                tc_check.setChecked(false);
                if (AndroidUtils.isNetworkConnected(Main_num_reg.this)) {
                    final Dialog dialog1 = new Dialog(Main_num_reg.this, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
                    dialog1.setContentView(R.layout.info_dia1);

                    AppCompatButton cancel =  dialog1.findViewById(R.id.btnSend);
                    CardView cancel_card =  dialog1.findViewById(R.id.cancel_card);
                    CardView okay_card =  dialog1.findViewById(R.id.ok_card);
                    WebView webView =  dialog1.findViewById(R.id.webb);
                    LinearLayout linearLayout=  dialog1.findViewById(R.id.bottom_lay);

                    AppCompatTextView h_txt =  dialog1.findViewById(R.id.textView1);
                    h_txt.setVisibility(View.GONE);
                    // The bottom bar starts hidden and is handed to RegistrationWebViewClient
                    // together with the activity.
                    linearLayout.setVisibility(View.GONE);

                    final AppCompatCheckBox chk =  dialog1.findViewById(R.id.tc_chcek);
                    chk.setVisibility(View.VISIBLE);

                    webView.setOnLongClickListener(new ConsumeLongClickListener(Main_num_reg.this));
                    webView.setWebViewClient(new RegistrationWebViewClient(Main_num_reg.this, linearLayout));
                    String url = "https://www.homeapp.example/rental/tc_rent_sale.php";
                    webView.loadUrl(url);

                    cancel.setOnClickListener(new DialogCloseListener(Main_num_reg.this, dialog1));

                    dialog1.setOnDismissListener(new TermsDismissListener(Main_num_reg.this, chk));
                    // Showing a dialog on a finishing activity fails with a bad window token, so
                    // in that case the dialog is built but never shown.
                    if (!Main_num_reg.this.isFinishing()) {
                        dialog1.show();
                    }
                } else {
                    AndroidUtils.showToast(Main_num_reg.this, "இணையதள சேவையை சரிபார்க்கவும் ");
                }

            }
        });

    }

    /**
     * Reverses the loading state set by the submit listener and shows a retry toast; called both
     * for a null response and for a reply that does not parse into the expected fields.
     */
    private void resetLoading() {
        ((AnimationDrawable) img_loading.getDrawable()).stop();
        loading.setVisibility(View.GONE);
        tv_start_chat.setVisibility(View.VISIBLE);
        AndroidUtils.showToast(Main_num_reg.this, "தவறு ஏற்பட்டுள்ளது மீண்டும் முயற்சிக்கவும்");
    }

    /**
     * Raw AsyncTask: the number arrives as objects[0], and the reply string comes back as the
     * Object result, which onPostExecute casts back to String.
     */
    public class LoginTask extends AsyncTask {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Object doInBackground(Object[] objects) {
            DistrictService service = new DistrictService();
            // The request body is a JSON object, for example
            // {"action":"login","mobile":"9876543210"} when that number was typed.
            JSONObject jsonObject = new JSONObject();

            try {
                jsonObject.put("action", "login");
                jsonObject.put("mobile", objects[0].toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String response = null;
            // A null result here is what onPostExecute treats as failure.
            response = service.post("https://www.homeapp.example/rental/api/data.php", jsonObject);
            return response;
        }

        @Override
        public void onPostExecute(Object o) {
            String repo = (String) o;
            super.onPostExecute(o);
            if (repo != null) {
                try {
                    // The reply must be a JSON array whose first element holds status, otp and
                    // user_id; an empty array or a missing key throws JSONException and leads to
                    // resetLoading. The preferences are written one at a time, so if otp is
                    // missing the new status is already saved while otp and user id keep their old
                    // values.
                    JSONArray jsonarray = new JSONArray(repo);
                    JSONObject jsonobject = jsonarray.getJSONObject(0);
                    prefsStore.setStringPref(Main_num_reg.this, "rental_reg_status", jsonobject.getString("status"));
                    prefsStore.setStringPref(Main_num_reg.this, "rental_reg_otp", jsonobject.getString("otp"));
                    prefsStore.setStringPref(Main_num_reg.this, "rental_reg_userid", jsonobject.getString("user_id"));
                    Intent i = new Intent(Main_num_reg.this, Main_otp.class);
                    // Finishing first removes this screen from the back stack, so pressing Back on
                    // Main_otp does not return here.
                    finish();
                    startActivity(i);


                } catch (JSONException e) {
                    e.printStackTrace();
                    resetLoading();
                }

            } else {
                resetLoading();
            }
        }
    }

}
