/*
 * Runs the screen where a user enters a six-digit one-time code after giving a phone number, and
 * checks it against the code held in preferences. Each of the six boxes has a watcher that moves
 * focus forward while boxes are still empty. Once all six hold text, the watcher checks the code
 * straight away; the button runs the same check on demand. On a match the screen either starts
 * LoginCheckTask or opens Main_Reg1, depending on the stored status. The resend link runs
 * ResendOtpTask, which posts to the server and overwrites the stored status, code and user id that
 * the check reads later. Both tasks share the loading views.
 */
package brinoria.tamil.veedu.house.construction.rental.registration;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;

import app.share.AndroidUtils;
import app.util.PrefsStore;
import app.rental.post.DistrictService;
import app.rental.core.data.util.post.ui.ResendUiRunnable;
import app.rental.core.data.util.post.ui.LoginUiRunnable;
import tools.common.text.util.StringUtils;

import brinoria.tamil.veedu.house.construction.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Main_otp extends AppCompatActivity {

    /**
     * The six code boxes in entry order: txtotp is the first box (R.id.otp1) and txtotp5 the sixth
     * (R.id.otp6), so each field's suffix is one less than its view id number.
     */
    public AppCompatEditText txtotp, txtotp1, txtotp2, txtotp3, txtotp4, txtotp5;
    public TextView txt_phone, resend;
    public FrameLayout button;
    public TextView startChatView;
    /**
     * The loading overlay and startChatView are swapped by both tasks: the overlay is shown and
     * startChatView hidden before a request, and the reverse when it ends.
     */
    public LinearLayout loadingLayout;
    public ImageView imgLoading;
    /**
     * Taken from imgLoading's drawable in onCreate, and started and stopped around each network
     * task.
     */
    public AnimationDrawable loadingAnimation;
    /**
     * Created in onCreate; every handler and both tasks read and write their shared keys through
     * this one instance.
     */
    public PrefsStore prefs;

    /**
     * Goes back to the phone-number screen and passes the stored phone under the extra "numm".
     * Concatenating with "" turns a missing (null) preference into the text "null" rather than a
     * null extra. finish() closes this screen so that back navigation does not return to it.
     */
    public void edit_num(View v) {

        Intent myi = new Intent(Main_otp.this, Main_num_reg.class);
        myi.putExtra("numm", prefs.getStringPref(Main_otp.this, "rental_reg_phone") + "");
        finish();
        startActivity(myi);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, or those lookups return null.
        setContentView(R.layout.activity_otp);
        prefs = new PrefsStore();
        txtotp = findViewById(R.id.otp1);
        txtotp1 = findViewById(R.id.otp2);
        txtotp2 = findViewById(R.id.otp3);
        txtotp3 = findViewById(R.id.otp4);
        txtotp4 = findViewById(R.id.otp5);
        txtotp5 = findViewById(R.id.otp6);
        txt_phone = findViewById(R.id.edit_txt);
        resend = findViewById(R.id.resend);
        button = findViewById(R.id.button);
        startChatView = findViewById(R.id.tvStartChat);
        imgLoading = findViewById(R.id.img_loading);
        loadingLayout = findViewById(R.id.loading);
        TextView otptxt = findViewById(R.id.otp_txt);


        // Forces the fifth and sixth boxes visible, so all six boxes show whatever the layout sets
        // by default; the check below always expects six parts.
        txtotp4.setVisibility(View.VISIBLE);
        txtotp5.setVisibility(View.VISIBLE);

        otptxt.setText("Enter a 6 Digit OTP number sent to your mobile number");

        // Shows the stored phone number so the user can see where the code was sent; a missing
        // value is shown as "null" because of the string concatenation.
        txt_phone.setText(prefs.getStringPref(Main_otp.this, "rental_reg_phone") + "");
        // The cast requires the ImageView's drawable in activity_otp to be an AnimationDrawable;
        // any other drawable type throws ClassCastException here and the screen fails to open.
        loadingAnimation = (AnimationDrawable) imgLoading.getDrawable();

        // Asks for a fresh code. It needs a network connection; otherwise it only shows the
        // offline toast and sends nothing.
        resend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (AndroidUtils.isNetworkConnected(Main_otp.this)) {
                    // The stored phone goes in as args[0] of ResendOtpTask. Passing a String[] as
                    // the single varargs argument makes params a String[], which is what the cast
                    // in doInBackground expects.
                    new Main_otp.ResendOtpTask().execute(new String[]{prefs.getStringPref(Main_otp.this, "rental_reg_phone") + ""});
                } else {
                    AndroidUtils.showToast(Main_otp.this, "இணையதள சேவையை சரிபார்க்கவும் ");
                }
            }
        });
        // Submits by hand and runs the same check the watchers run, even while boxes are empty.
        // The keyboard is hidden before the network check, so it closes whether or not the device
        // is online.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AndroidUtils.hideKeyboard(Main_otp.this, button);
                if (AndroidUtils.isNetworkConnected(Main_otp.this)) {
                    // The builder starts with the first box's text, and the other five boxes are
                    // passed to StringUtils in order; appendTextAndGet on the last box gives the
                    // string that is compared.
                    StringBuilder builder = new StringBuilder();
                    builder.append(txtotp.getText().toString());
                    builder.append("");
                    StringUtils.appendText(txtotp1, builder);
                    StringUtils.appendText(txtotp2, builder);
                    StringUtils.appendText(txtotp3, builder);
                    StringUtils.appendText(txtotp4, builder);
                    String otpvet = StringUtils.appendTextAndGet(txtotp5, builder);
                    // Whatever was last stored under "rental_reg_otp"; ResendOtpTask overwrites
                    // it, so only the most recently received code can match.
                    String ottt = prefs.getStringPref(Main_otp.this, "rental_reg_otp");

                    // Exact string equality: with "482913" stored, only "482913" passes. An empty
                    // box gives a shorter string, which fails and shows the wrong-code toast.
                    if (ottt.equals(otpvet)) {
                        // Saved before either branch, so the "Registration complete" status stays
                        // even if the login check that follows finds the account inactive.
                        prefs.setStringPref(Main_otp.this, "rental_status_otp", "Registration complete");
                        // Which path follows depends only on whether the status last saved by
                        // ResendOtpTask contains "exit". LoginCheckTask runs when it does;
                        // Main_Reg1 opens when it does not.
                        if (prefs.getStringPref(Main_otp.this, "rental_reg_status").contains("exit")) {

                            // The screen stays open while the check runs; LoginCheckTask decides
                            // what happens next from the server reply.
                            new Main_otp.LoginCheckTask().execute(new String[]{prefs.getStringPref(Main_otp.this, "rental_reg_userid") + ""});

                        } else {
                            // finish() runs before startActivity, so this screen leaves the back
                            // stack and the user cannot go back to the code entry.
                            Intent myi = new Intent(Main_otp.this, Main_Reg1.class);
                            finish();
                            startActivity(myi);
                        }

                    } else {
                        AndroidUtils.showToast(Main_otp.this, "Enter the correct OTP");
                    }
                } else {
                    AndroidUtils.showToast(Main_otp.this, "இணையதள சேவையை சரிபார்க்கவும் ");
                }
            }
        });


        // Runs on every edit of the first box. While any box is empty, it moves focus to the
        // second box only if this box now has text; deleting its digit leaves focus where it is.
        // Once all six are filled, the check runs at once. Editing any filled box therefore checks
        // again, for example when a user corrects the third digit while the rest are complete.
        txtotp.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable arg0) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // True while at least one of the six boxes is empty; the check runs only when this
                // is false, so a partial code is never compared.
                if (StringUtils.textLength(txtotp) == 0 || StringUtils.textLength(txtotp1) == 0 || StringUtils.textLength(txtotp2) == 0 || StringUtils.textLength(txtotp3) == 0 || StringUtils.textLength(txtotp4) == 0 || StringUtils.textLength(txtotp5) == 0) {
                    if (StringUtils.textLength(txtotp) != 0) {

                        txtotp1.requestFocus();

                    }
                } else {

                    // Closes the keyboard before the automatic check, because the user may be sent
                    // to another screen next.
                    AndroidUtils.hideKeyboard(Main_otp.this, txtotp);

                    if (AndroidUtils.isNetworkConnected(Main_otp.this)) {
                        StringBuilder builder = new StringBuilder();
                        builder.append(txtotp.getText().toString());
                        builder.append("");
                        StringUtils.appendText(txtotp1, builder);
                        StringUtils.appendText(txtotp2, builder);
                        StringUtils.appendText(txtotp3, builder);
                        StringUtils.appendText(txtotp4, builder);
                        String otpvet = StringUtils.appendTextAndGet(txtotp5, builder);
                        String ottt = prefs.getStringPref(Main_otp.this, "rental_reg_otp");
                        if (ottt.equals(otpvet)) {

                            prefs.setStringPref(Main_otp.this, "rental_status_otp", "Registration complete");

                            if (prefs.getStringPref(Main_otp.this, "rental_reg_status").contains("exit")) {
                                new Main_otp.LoginCheckTask().execute(new String[]{prefs.getStringPref(Main_otp.this, "rental_reg_userid") + ""});

                            } else {
                                Intent myi = new Intent(Main_otp.this, Main_Reg1.class);
                                finish();
                                startActivity(myi);
                            }

                        } else {
                            AndroidUtils.showToast(Main_otp.this, "Enter the correct OTP");
                        }
                    } else {
                        AndroidUtils.showToast(Main_otp.this, "இணையதள சேவையை சரிபார்க்கவும் ");
                    }

                }
            }

        });

        // Same rules for the second box: focus moves to the third box while the code is
        // incomplete, and the check runs once all six are filled.
        txtotp1.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable arg0) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (StringUtils.textLength(txtotp) == 0 || StringUtils.textLength(txtotp1) == 0 || StringUtils.textLength(txtotp2) == 0 || StringUtils.textLength(txtotp3) == 0 || StringUtils.textLength(txtotp4) == 0 || StringUtils.textLength(txtotp5) == 0) {
                    if (StringUtils.textLength(txtotp1) != 0) {

                        txtotp2.requestFocus();

                    }
                } else {
                    AndroidUtils.hideKeyboard(Main_otp.this, txtotp1);
                    if (AndroidUtils.isNetworkConnected(Main_otp.this)) {
                        StringBuilder builder = new StringBuilder();
                        builder.append(txtotp.getText().toString());
                        builder.append("");
                        StringUtils.appendText(txtotp1, builder);
                        StringUtils.appendText(txtotp2, builder);
                        StringUtils.appendText(txtotp3, builder);
                        StringUtils.appendText(txtotp4, builder);
                        String otpvet = StringUtils.appendTextAndGet(txtotp5, builder);
                        String ottt = prefs.getStringPref(Main_otp.this, "rental_reg_otp");

                        if (ottt.equals(otpvet)) {

                            prefs.setStringPref(Main_otp.this, "rental_status_otp", "Registration complete");


                            if (prefs.getStringPref(Main_otp.this, "rental_reg_status").contains("exit")) {
                                new Main_otp.LoginCheckTask().execute(new String[]{prefs.getStringPref(Main_otp.this, "rental_reg_userid") + ""});
                            } else {
                                Intent myi = new Intent(Main_otp.this, Main_Reg1.class);
                                finish();
                                startActivity(myi);
                            }

                        } else {
                            AndroidUtils.showToast(Main_otp.this, "Enter the correct OTP");
                        }
                    } else {
                        AndroidUtils.showToast(Main_otp.this, "இணையதள சேவையை சரிபார்க்கவும் ");
                    }
                }
            }

        });

        // Same rules for the third box, moving focus on to the fourth.
        txtotp2.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable arg0) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (StringUtils.textLength(txtotp) == 0 || StringUtils.textLength(txtotp1) == 0 || StringUtils.textLength(txtotp2) == 0 || StringUtils.textLength(txtotp3) == 0 || StringUtils.textLength(txtotp4) == 0 || StringUtils.textLength(txtotp5) == 0) {
                    if (StringUtils.textLength(txtotp2) != 0) {

                        txtotp3.requestFocus();

                    }
                } else {
                    AndroidUtils.hideKeyboard(Main_otp.this, txtotp2);
                    if (AndroidUtils.isNetworkConnected(Main_otp.this)) {
                        StringBuilder builder = new StringBuilder();
                        builder.append(txtotp.getText().toString());
                        builder.append("");
                        StringUtils.appendText(txtotp1, builder);
                        StringUtils.appendText(txtotp2, builder);
                        StringUtils.appendText(txtotp3, builder);
                        StringUtils.appendText(txtotp4, builder);
                        String otpvet = StringUtils.appendTextAndGet(txtotp5, builder);
                        String ottt = prefs.getStringPref(Main_otp.this, "rental_reg_otp");

                        if (ottt.equals(otpvet)) {

                            prefs.setStringPref(Main_otp.this, "rental_status_otp", "Registration complete");


                            if (prefs.getStringPref(Main_otp.this, "rental_reg_status").contains("exit")) {
                                new Main_otp.LoginCheckTask().execute(new String[]{prefs.getStringPref(Main_otp.this, "rental_reg_userid") + ""});
                            } else {
                                Intent myi = new Intent(Main_otp.this, Main_Reg1.class);
                                finish();
                                startActivity(myi);
                            }


                        } else {
                            AndroidUtils.showToast(Main_otp.this, "Enter the correct OTP");
                        }
                    } else {
                        AndroidUtils.showToast(Main_otp.this, "இணையதள சேவையை சரிபார்க்கவும் ");
                    }
                }
            }

        });

        // Same rules for the fourth box, moving focus on to the fifth.
        txtotp3.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable arg0) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (StringUtils.textLength(txtotp) == 0 || StringUtils.textLength(txtotp1) == 0 || StringUtils.textLength(txtotp2) == 0 || StringUtils.textLength(txtotp3) == 0 || StringUtils.textLength(txtotp4) == 0 || StringUtils.textLength(txtotp5) == 0) {
                    if (StringUtils.textLength(txtotp3) != 0) {

                        txtotp4.requestFocus();

                    }
                } else {
                    AndroidUtils.hideKeyboard(Main_otp.this, txtotp3);
                    if (AndroidUtils.isNetworkConnected(Main_otp.this)) {
                        StringBuilder builder = new StringBuilder();
                        builder.append(txtotp.getText().toString());
                        builder.append("");
                        StringUtils.appendText(txtotp1, builder);
                        StringUtils.appendText(txtotp2, builder);
                        StringUtils.appendText(txtotp3, builder);
                        StringUtils.appendText(txtotp4, builder);
                        String otpvet = StringUtils.appendTextAndGet(txtotp5, builder);
                        String ottt = prefs.getStringPref(Main_otp.this, "rental_reg_otp");

                        if (ottt.equals(otpvet)) {

                            prefs.setStringPref(Main_otp.this, "rental_status_otp", "Registration complete");


                            if (prefs.getStringPref(Main_otp.this, "rental_reg_status").contains("exit")) {
                                new Main_otp.LoginCheckTask().execute(new String[]{prefs.getStringPref(Main_otp.this, "rental_reg_userid") + ""});
                            } else {
                                Intent myi = new Intent(Main_otp.this, Main_Reg1.class);
                                finish();
                                startActivity(myi);
                            }


                        } else {
                            AndroidUtils.showToast(Main_otp.this, "Enter the correct OTP");
                        }
                    } else {
                        AndroidUtils.showToast(Main_otp.this, "இணையதள சேவையை சரிபார்க்கவும் ");
                    }
                }
            }

        });

        // Same rules for the fifth box, moving focus on to the sixth and last box.
        txtotp4.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable arg0) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (StringUtils.textLength(txtotp) == 0 || StringUtils.textLength(txtotp1) == 0 || StringUtils.textLength(txtotp2) == 0 || StringUtils.textLength(txtotp3) == 0 || StringUtils.textLength(txtotp4) == 0 || StringUtils.textLength(txtotp5) == 0) {
                    if (StringUtils.textLength(txtotp4) != 0) {

                        txtotp5.requestFocus();

                    }
                } else {
                    AndroidUtils.hideKeyboard(Main_otp.this, txtotp4);
                    if (AndroidUtils.isNetworkConnected(Main_otp.this)) {
                        StringBuilder builder = new StringBuilder();
                        builder.append(txtotp.getText().toString());
                        builder.append("");
                        StringUtils.appendText(txtotp1, builder);
                        StringUtils.appendText(txtotp2, builder);
                        StringUtils.appendText(txtotp3, builder);
                        StringUtils.appendText(txtotp4, builder);
                        String otpvet = StringUtils.appendTextAndGet(txtotp5, builder);
                        String ottt = prefs.getStringPref(Main_otp.this, "rental_reg_otp");

                        if (ottt.equals(otpvet)) {

                            prefs.setStringPref(Main_otp.this, "rental_status_otp", "Registration complete");


                            if (prefs.getStringPref(Main_otp.this, "rental_reg_status").contains("exit")) {
                                new Main_otp.LoginCheckTask().execute(new String[]{prefs.getStringPref(Main_otp.this, "rental_reg_userid") + ""});
                            } else {
                                Intent myi = new Intent(Main_otp.this, Main_Reg1.class);
                                finish();
                                startActivity(myi);
                            }


                        } else {
                            AndroidUtils.showToast(Main_otp.this, "Enter the correct OTP");
                        }
                    } else {
                        AndroidUtils.showToast(Main_otp.this, "இணையதள சேவையை சரிபார்க்கவும் ");
                    }
                }
            }

        });

        // The last box has no next box, so the incomplete case does nothing. Typing the sixth
        // digit in order (1, 2, 3, 4, 5 then 6) is what usually starts the automatic check from
        // this watcher.
        txtotp5.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable arg0) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The empty first branch leaves focus in this box until the other boxes are
                // filled.
                if (StringUtils.textLength(txtotp) == 0 || StringUtils.textLength(txtotp1) == 0 || StringUtils.textLength(txtotp2) == 0 || StringUtils.textLength(txtotp3) == 0 || StringUtils.textLength(txtotp4) == 0 || StringUtils.textLength(txtotp5) == 0) {
                } else {
                    AndroidUtils.hideKeyboard(Main_otp.this, txtotp5);
                    if (AndroidUtils.isNetworkConnected(Main_otp.this)) {
                        StringBuilder builder = new StringBuilder();
                        builder.append(txtotp.getText().toString());
                        builder.append("");
                        StringUtils.appendText(txtotp1, builder);
                        StringUtils.appendText(txtotp2, builder);
                        StringUtils.appendText(txtotp3, builder);
                        StringUtils.appendText(txtotp4, builder);
                        String otpvet = StringUtils.appendTextAndGet(txtotp5, builder);
                        String ottt = prefs.getStringPref(Main_otp.this, "rental_reg_otp");

                        if (ottt.equals(otpvet)) {

                            prefs.setStringPref(Main_otp.this, "rental_status_otp", "Registration complete");


                            if (prefs.getStringPref(Main_otp.this, "rental_reg_status").contains("exit")) {
                                new Main_otp.LoginCheckTask().execute(new String[]{prefs.getStringPref(Main_otp.this, "rental_reg_userid") + ""});
                            } else {
                                Intent myi = new Intent(Main_otp.this, Main_Reg1.class);
                                finish();
                                startActivity(myi);
                            }
                        } else {
                            AndroidUtils.showToast(Main_otp.this, "Enter the correct OTP");
                        }
                    } else {
                        AndroidUtils.showToast(Main_otp.this, "இணையதள சேவையை சரிபார்க்கவும் ");
                    }
                }
            }

        });


    }

    // Asks the server to send a new OTP and stores the returned status, OTP and user id.
    public class ResendOtpTask extends AsyncTask {
        /**
         * A reference to the enclosing activity, held for the UI runnable, which is given this
         * task.
         */
        public Main_otp outer = Main_otp.this;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            super.onPreExecute();
            // Starts the animation and shows the overlay for as long as the request runs;
            // onPostExecute always reverses these three steps, whether the request succeeds or
            // fails.
            loadingAnimation.start();
            loadingLayout.setVisibility(View.VISIBLE);
            startChatView.setVisibility(View.GONE);
        }

        @Override
        public Object doInBackground(Object[] params) {
            // Safe only because the click handler passes a String[]; args[0] is the stored phone
            // number.
            String[] args = (String[]) params;
            DistrictService service = new DistrictService();
            JSONObject json4 = new JSONObject();

            try {
                // The request depends on the stored "app_name_reg". If it equals "rental", the
                // request uses action "login" with the key "mobile". Any other value, or a missing
                // one, uses action "check_user" with the key "mobileno".
                if (prefs.getStringPref(Main_otp.this, "app_name_reg").equals("rental")) {
                    json4.put("action", "login");
                    json4.put("mobile", args[0]);
                } else {
                    json4.put("action", "check_user");
                    json4.put("mobileno", args[0]);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // A blocking network call, allowed here because doInBackground runs off the main
            // thread. The reply is returned as-is for onPostExecute to parse.
            String response = service.postJson("https://www.rental-server.example/rental/api/data.php", json4);

            return response;
        }

        @Override
        public void onPostExecute(Object o) {
            super.onPostExecute(o);
            // A null reply skips parsing, so the stored status, code and user id are left
            // unchanged; the loader is still hidden and the UI runnable still runs.
            if (o != null) {
                try {
                    // The reply must be a JSON array whose first element holds "status", "otp" and
                    // "user_id". An empty array or a missing key throws here. Keys already written
                    // stay written: a reply without "user_id" still saves the new status and code.
                    JSONArray array = new JSONArray(o + "");
                    JSONObject object = array.getJSONObject(0);
                    prefs.setStringPref(Main_otp.this, "rental_reg_status", object.getString("status"));
                    // This new code replaces the old one, so only this code passes the check from
                    // now on.
                    prefs.setStringPref(Main_otp.this, "rental_reg_otp", object.getString("otp"));
                    prefs.setStringPref(Main_otp.this, "rental_reg_userid", object.getString("user_id"));


                } catch (JSONException e) {
                    e.printStackTrace();
                    // A parse error is only logged; the user sees no message, and the loader is
                    // still restored below.
                    StringUtils.logException("Update=== JSONException ", e, System.out);
                }
            }
            loadingAnimation.stop();
            loadingLayout.setVisibility(View.GONE);
            startChatView.setVisibility(View.VISIBLE);
            // Runs on every completion, including after a null reply or a parse error; the
            // runnable is given this task to work with.
            runOnUiThread(new ResendUiRunnable(this));
        }
    }

    // Loads the registered user's details for an existing account and stores them when it is active.
    public class LoginCheckTask extends AsyncTask {
        public Main_otp outer = Main_otp.this;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Shows the same loading overlay as the resend task, so both requests look the same to
            // the user.
            loadingAnimation.start();
            loadingLayout.setVisibility(View.VISIBLE);
            startChatView.setVisibility(View.GONE);
        }

        @Override
        public Object doInBackground(Object[] params) {
            // args[0] is the stored "rental_reg_userid", the user id saved by ResendOtpTask.
            String[] args = (String[]) params;
            DistrictService service = new DistrictService();
            JSONObject json4 = new JSONObject();

            try {

                // The request sends only the action "login_check" and the user id; the entered
                // code is not part of it.
                json4.put("action", "login_check");
                json4.put("user_id", args[0]);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            String response = service.postJson("https://www.rental-server.example/rental/api/data.php", json4);
            return response;
        }

        @Override
        public void onPostExecute(Object o) {
            super.onPostExecute(o);
            if (o != null) {
                try {
                    JSONArray array = new JSONArray(o + "");
                    // An empty array is not an error here. Nothing is stored, no toast is shown,
                    // and the user stays on this screen with the loader hidden.
                    if (array.length() > 0) {

                        JSONObject object = array.getJSONObject(0);
                        // Only two status values lead to any action: "inactive" shows the
                        // suspended-account toast and "active" stores the profile. Any other value
                        // stores nothing, so the user stays on this screen.
                        if (object.getString("status").equals("inactive")) {
                            AndroidUtils.showToast(Main_otp.this, "தங்களின் கணக்கு தற்காலிகமாக முடக்கப்பட்டுள்ளது");
                        } else if (object.getString("status").equals("active")) {

                            // Writes the profile one key at a time. If a later key such as "email"
                            // is missing, the keys before it stay saved, the error toast is shown
                            // and the UI runnable does not run. The user id goes to
                            // "rental_reg_user_id", a different key from the "rental_reg_userid"
                            // the resend task writes.
                            prefs.setStringPref(Main_otp.this, "rental_reg_comp_status", "Registration complete");
                            prefs.setStringPref(Main_otp.this, "rental_reg_user_id", object.getString("user_id"));
                            prefs.setStringPref(Main_otp.this, "rental_reg_name", object.getString("name"));
                            prefs.setStringPref(Main_otp.this, "rental_reg_phone", object.getString("mobile"));
                            // The code from this reply replaces the stored one, so the next check
                            // on this screen compares against it.
                            prefs.setStringPref(Main_otp.this, "rental_reg_otp", object.getString("otp"));
                            prefs.setStringPref(Main_otp.this, "rental_reg_email", object.getString("email"));
                            prefs.setStringPref(Main_otp.this, "rental_reg_address1", object.getString("address1"));
                            // Runs only after every profile key has been stored without error; the
                            // runnable is given this task.
                            runOnUiThread(new LoginUiRunnable(this));

                        }

                    }


                } catch (JSONException e) {
                    // The parse failure is logged and the user gets a retry message instead of a
                    // silent failure.
                    StringUtils.logException("EXJSONException===", e, System.out);
                    AndroidUtils.showToast(Main_otp.this, "தவறு ஏற்பட்டுள்ளது மீண்டும் முயற்சிக்கவும்");
                }

            }
            // Runs after every completion, including a null reply, an empty array and a parse
            // error, so the overlay never stays on screen.
            loadingAnimation.stop();
            loadingLayout.setVisibility(View.GONE);
            startChatView.setVisibility(View.VISIBLE);
        }
    }

}
