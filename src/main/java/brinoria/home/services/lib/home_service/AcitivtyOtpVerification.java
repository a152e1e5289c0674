/*
 * Lets the user confirm a mobile number by typing a one-time code, which is checked against a
 * value held in preferences. onCreate wires everything up: a 90-second countdown that turns the
 * resend label into a clickable link, per-digit fields that move focus forward and back, and a
 * submit button that compares the first four digits with the stored code. A resend runs
 * CheckUserTask, which refreshes the stored code and user details from the registration endpoint,
 * and the countdown restarts. A match saves a verified status and runs UserStatusTask, whose
 * category status decides between closing the screen and opening ActivityHomeServiceAdd.
 */
package brinoria.home.services.lib.home_service;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import app.share.ApiClient;
import app.share.PrefsHelper;
import app.share.ShareUtils;
import app.home.ui.handlers.OtpResetRunnable;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;

import brinoria.tamil.veedu.house.construction.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the view references and shared counters that the anonymous listeners and timers below read
 * and write. All of these callbacks run on the main thread; only the two doInBackground bodies run
 * elsewhere.
 */
public class AcitivtyOtpVerification extends AppCompatActivity {

    public Toolbar toolbar;
    public PrefsHelper prefs;

    public AppCompatEditText otpDigit1, otpDigit2, otpDigit3, otpDigit4, otpDigit5, otpDigit6;
    public AppCompatEditText mobileEdit;
    public CardView cardOk;
    public FrameLayout buttonLayout;
    public TextView resendView;
    public ImageView loadingImage;
    /**
     * Reloaded from preferences on every submit tap, so a code refreshed by CheckUserTask is used
     * on the next attempt.
     */
    public String expectedOtp;
    /**
     * Seconds shown in the resend label. Each tick decrements it, and it is reset to 90 before the
     * countdown is restarted, so the text counts down from 90 each time.
     */
    public int resendSeconds = 90;
    public int retryCount = 3;
    /**
     * Label shown when the countdown finishes. The resend click acts only when the rendered text
     * reads exactly RESEND OTP, so this markup and that string check must stay in step.
     */
    public String resendHtml = "<font color=red size=4> <u>RESEND OTP</u></font>";
    /**
     * Kept in a field so onDestroy can cancel the countdown currently running; the resend handler
     * overwrites it with the restarted timer.
     */
    private CountDownTimer resendTimer;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_layout_otp_verification);
        prefs = new PrefsHelper();
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar only after setSupportActionBar has installed it,
        // so that call must come first. The up arrow enabled here is handled in
        // onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setTitle("OTP Verification");
        getSupportActionBar().setTitle("OTP Verification");

        otpDigit1 = findViewById(R.id.editTextOtp1);
        otpDigit2 = findViewById(R.id.editTextOtp2);
        otpDigit3 = findViewById(R.id.editTextOtp3);
        otpDigit4 = findViewById(R.id.editTextOtp4);
        otpDigit5 = findViewById(R.id.editTextOtp5);
        otpDigit6 = findViewById(R.id.editTextOtp6);
        mobileEdit = findViewById(R.id.editTextMobile);
        loadingImage = findViewById(R.id.img_loading);
        cardOk = findViewById(R.id.cardOk);
        buttonLayout = findViewById(R.id.button);
        resendView = findViewById(R.id.textResend);
        // Dimmed until the fourth or sixth digit field is filled. This is visual only, since the
        // click listener sits on buttonLayout and does not check the alpha.
        cardOk.setAlpha(0.5f);
        // Shows the number stored at registration and locks the field so it cannot be edited on
        // this screen.
        mobileEdit.setText(prefs.getString(this, ActivityHomeService.keyPrefix + "home_user_reg_mobile"));
        mobileEdit.setFocusable(false);
        mobileEdit.setClickable(false);
        // Ticks once per second for 90 seconds. Each tick renders the remaining count from
        // resendSeconds (90, 89, 88 …), and onFinish swaps in the clickable RESEND OTP label.
        resendTimer = new CountDownTimer(90000, 1000) {
            @Override
            public void onTick(long l) {
                resendView.setText(Html.fromHtml("If OTP not received? " + "<font color=red size=4> <u>" + String.valueOf(resendSeconds) + "</u></font>"));
                resendSeconds--;
            }

            @Override
            public void onFinish() {

                resendView.setText(Html.fromHtml(resendHtml));
            }
        }.start();

        resendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Connectivity is checked first, so a tap while offline only shows a toast and
                // leaves the countdown untouched.
                if (!ShareUtils.isNetworkAvailable(AcitivtyOtpVerification.this)) {
                    ShareUtils.showToast(AcitivtyOtpVerification.this, "இணையதள சேவையை சரிபார்க்கவும்");
                    return;
                }

                System.out.println("==== print " + resendView.getText().toString());


                // While the countdown runs, the label reads like "If OTP not received? 57", so
                // this equality passes only after onFinish has set the resend text.
                if (resendView.getText().toString().equals("RESEND OTP")) {
                    if (ShareUtils.isNetworkAvailable(AcitivtyOtpVerification.this)) {
                        // The String array passed to execute becomes the varargs array itself,
                        // which is why doInBackground can cast its argument back to String[].
                        new CheckUserTask().execute(new String[]{prefs.getString(AcitivtyOtpVerification.this, ActivityHomeService.keyPrefix + "home_user_reg_mobile")});
                    } else {
                        ShareUtils.showToast(AcitivtyOtpVerification.this, "இணையதள சேவையை சரிபார்க்கவும்");
                    }

                    // Reset before the new timer starts, so the label counts down from 90 again
                    // instead of continuing from the value left by the previous run.
                    resendSeconds = 90;
                    resendTimer = new CountDownTimer(90000, 1000) {
                        @Override
                        public void onTick(long l) {
                            resendView.setText(Html.fromHtml("If OTP not received? " + "<font color=red size=4> <u>" + String.valueOf(resendSeconds) + "</u></font>"));
                            resendSeconds--;
                        }

                        @Override
                        public void onFinish() {
                            resendView.setText(Html.fromHtml(resendHtml));
                        }
                    }.start();
                }
            }
        });
        // Each digit field accepts at most one character. This lets the watchers below treat
        // length 1 as filled and length 0 as cleared.
        otpDigit1.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
        otpDigit2.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
        otpDigit3.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
        otpDigit4.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
        otpDigit5.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
        otpDigit6.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
        buttonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read at tap time, so a code refreshed by a resend replaces the earlier one.
                expectedOtp = prefs.getString(AcitivtyOtpVerification.this, ActivityHomeService.keyPrefix + "home_user_reg_otp");
                ShareUtils.hideKeyboard(AcitivtyOtpVerification.this, cardOk);
                // Sums the lengths of the first four fields. Since each holds at most one
                // character, a total of 4 means all four are filled; for example, 1+1+0+1 = 3
                // falls through to the Enter Correct OTP toast.
                int code = otpDigit1.getText().toString().length() + otpDigit2.getText().toString().length();
                code = code + otpDigit3.getText().toString().length();
                code = code + otpDigit4.getText().toString().length();

                // The first four digits, joined in order, form the string compared with
                // expectedOtp. The result is effectively final, so the timer callback below can
                // capture it.
                final StringBuilder sb = new StringBuilder();

                sb.append(otpDigit1.getText().toString());
                sb.append(otpDigit2.getText().toString());
                sb.append(otpDigit3.getText().toString());
                String password = sb.append(otpDigit4.getText().toString()).toString();
                System.out.println("==code " + code);


                if (ShareUtils.isNetworkAvailable(AcitivtyOtpVerification.this)) {

                    if (code == 4) {
                        loadingImage.setVisibility(View.VISIBLE);
                        AnimationDrawable animationDrawable = (AnimationDrawable) loadingImage.getDrawable();
                        animationDrawable.start();

                        // Compare the entered OTP with the stored one once the loading animation has run
                        new CountDownTimer(3000, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                retryCount--;
                            }

                            @Override
                            public void onFinish() {
                                // A match writes the verified status to preferences before
                                // UserStatusTask asks the server which screen comes next. A
                                // mismatch stops and hides the animation so the user can try
                                // again.
                                if (expectedOtp.equals(password)) {
                                    prefs.putString(AcitivtyOtpVerification.this, ActivityHomeService.keyPrefix + "home_user_reg_status", "OTP Verified Successfully");
                                    new UserStatusTask().execute(new String[0]);
                                } else {
                                    animationDrawable.stop();
                                    loadingImage.setVisibility(View.GONE);
                                    ShareUtils.showToast(AcitivtyOtpVerification.this, "Enter Correct OTP");
                                }
                            }
                        }.start();
                    } else {
                        ShareUtils.showToast(AcitivtyOtpVerification.this, "Enter Correct OTP");
                    }
                } else {
                    ShareUtils.showToast(AcitivtyOtpVerification.this, "இணையதள சேவையை சரிபார்க்கவும்");
                }
            }
        });
        // Moves focus to the second field once a digit is typed. The first field has no earlier
        // field to return to, so it handles only the forward case.
        otpDigit1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 1) {
                    otpDigit1.clearFocus();
                    otpDigit2.requestFocus();

                }
            }
        });
        otpDigit2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 1) {
                    otpDigit2.clearFocus();
                    otpDigit3.requestFocus();
                }
                // Deleting the digit sends focus back to the previous field, so repeated
                // backspaces walk left through the fields.
                if (s.length() == 0) {
                    otpDigit1.requestFocus();
                    otpDigit2.clearFocus();
                }


            }
        });
        otpDigit3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 1) {
                    otpDigit3.clearFocus();
                    otpDigit4.requestFocus();

                }
                if (s.length() == 0) {
                    otpDigit2.requestFocus();
                    otpDigit3.clearFocus();
                }


            }
        });
        otpDigit4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Filling the fourth field completes the code the submit button reads, so the
                // keyboard is hidden and the OK card is brought to full opacity. otpDigit6's
                // window token is passed to hide the keyboard for this window.
                if (s.length() == 1) {
                    otpDigit4.clearFocus();

                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(otpDigit6.getWindowToken(), 0);
                    cardOk.setAlpha(1);
                }
                if (s.length() == 0) {
                    otpDigit3.requestFocus();
                    otpDigit4.clearFocus();
                }

            }
        });
        otpDigit5.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fields five and six follow the same forward and backward focus rules as the
                // earlier fields.
                if (s.length() == 1) {
                    otpDigit5.clearFocus();
                    otpDigit6.requestFocus();
                }
                if (s.length() == 0) {
                    otpDigit4.requestFocus();
                    otpDigit5.clearFocus();
                }
            }
        });
        otpDigit6.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The last field has no next field, so it hides the keyboard and brightens the OK
                // card instead of moving focus.
                if (s.length() == 1) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(otpDigit6.getWindowToken(), 0);
                    cardOk.setAlpha(1);

                }
                if (s.length() == 0) {
                    otpDigit5.requestFocus();
                    otpDigit6.clearFocus();
                }


            }
        });


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar up arrow is routed through onBackPressed, so it closes the screen the same
        // way as the back key.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks from writing to resendView after the activity is
        // destroyed.
        if (resendTimer != null) {
            resendTimer.cancel();
        }
        super.onDestroy();
    }


    /**
     * Resends the code by asking the registration endpoint to check the user again. The mobile
     * number arrives as the first execute argument.
     */
    public class CheckUserTask extends AsyncTask {
        public AcitivtyOtpVerification activity = AcitivtyOtpVerification.this;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The dialog shown here is dismissed through ShareUtils.progressDialog in
            // onPostExecute.
            ShareUtils.showProgressDialog(AcitivtyOtpVerification.this,
                    "ஏற்றுகிறது. காத்திருக்கவும் ", Boolean.FALSE).show();
        }

        @Override
        public Object doInBackground(Object[] objects) {

            ApiClient serviceHandler = new ApiClient();
            ArrayList<HashMap<String, String>> nameValuePairs = new ArrayList<>();
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("action", "check_user");
            hashMap.put("mobileno", ((String[]) objects)[0]);
            nameValuePairs.add(hashMap);

            // Runs on a background thread. The response text, which may be null, is handed to
            // onPostExecute on the main thread.
            String str = serviceHandler.sendRequest("https://homeservice.example/nam_veedu/api/registration.php", nameValuePairs);

            return str;
        }

        @Override
        public void onPostExecute(Object item) {
            super.onPostExecute((String) item);
            try {
                // A failed dismissal is only logged, so the response is still processed.
                ShareUtils.progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (item != null) {
                try {
                    // Expects a JSON array whose first object carries otp, status, userid, mobile
                    // and name. Malformed text or a missing key raises JSONException at that
                    // point, and values already written to preferences stay stored.
                    JSONArray array = new JSONArray((String) item);

                    JSONObject jObject = array.getJSONObject(0);
                    prefs.putString(AcitivtyOtpVerification.this, ActivityHomeService.keyPrefix + "home_user_reg_otp", jObject.getString("otp"));
                    prefs.putString(AcitivtyOtpVerification.this, ActivityHomeService.keyPrefix + "home_user_reg_status", jObject.getString("status"));
                    prefs.putString(AcitivtyOtpVerification.this, ActivityHomeService.keyPrefix + "home_user_reg_id", jObject.getString("userid"));
                    prefs.putString(AcitivtyOtpVerification.this, ActivityHomeService.keyPrefix + "home_user_reg_mobile", jObject.getString("mobile"));
                    prefs.putString(AcitivtyOtpVerification.this, ActivityHomeService.keyPrefix + "home_user_reg_name", jObject.getString("name"));


                } catch (JSONException e) {
                    e.printStackTrace();
                    System.out.println("Update=== JSONException " + e);
                    ShareUtils.showToast(AcitivtyOtpVerification.this, "Unable to resend OTP. Please try again");
                    return;
                }
            } else {
                ShareUtils.showToast(AcitivtyOtpVerification.this, "Unable to resend OTP. Please try again");
                return;
            }

            // Reached only when all five values were stored; the runnable receives this task
            // instance.
            runOnUiThread(new OtpResetRunnable(this));
        }
    }


    /**
     * Once the code matches, asks the server for the user's status in the selected category; the
     * result decides where the user goes next.
     */
    public class UserStatusTask extends AsyncTask {

        @Override
        public void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        public Object doInBackground(Object[] objects) {

            ApiClient serviceHandler = new ApiClient();
            ArrayList<HashMap<String, String>> param = new ArrayList<>();

            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("action", "user_status");
            // Prefixing an empty string turns a null preference into the text "null" instead of
            // putting a null value in the map.
            hashMap.put("userid", "" + prefs.getString(AcitivtyOtpVerification.this, ActivityHomeService.keyPrefix + "home_user_reg_id"));
            hashMap.put("cat_id", "" + prefs.getString(AcitivtyOtpVerification.this, "home_service_id"));
            param.add(hashMap);

            String res = serviceHandler.sendRequest("https://homeservice.example/nam_veedu/api/registration.php", param);
            System.out.println("response : " + res);
            return res;


        }

        @Override
        public void onPostExecute(Object item) {
            super.onPostExecute((String) item);

            if (item != null) {
                try {
                    JSONArray array = new JSONArray((String) item);
                    System.out.println("Update===" + item);

                    JSONObject jObject = array.getJSONObject(0);
                    System.out.println("===result " + jObject.getString("user_status"));
                    System.out.println("===result " + jObject.getString("cat_status"));

                    // A cat_status of 1 closes this screen. A cat_status of 0 closes it and opens
                    // ActivityHomeServiceAdd with data_status set to not_from_edit.
                    if (jObject.getString("cat_status").equals("1")) {
                        ShareUtils.showToast(AcitivtyOtpVerification.this, "OTP Verified Successfully");

                        finish();
                    }
                    if (jObject.getString("cat_status").equals("0")) {
                        ShareUtils.showToast(AcitivtyOtpVerification.this, "OTP Verified Successfully");

                        Intent add_new1 = new Intent(AcitivtyOtpVerification.this, ActivityHomeServiceAdd.class);
                        add_new1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        add_new1.putExtra("data_status", "not_from_edit");
                        finish();
                        startActivity(add_new1);
                    }

                } catch (JSONException e) {
                    // A parse error or missing key stops the loading animation started by the
                    // submit tap and hides it, so the user can try again.
                    e.printStackTrace();
                    System.out.println("==result " + e);
                    ((AnimationDrawable) loadingImage.getDrawable()).stop();
                    loadingImage.setVisibility(View.GONE);
                    ShareUtils.showToast(AcitivtyOtpVerification.this, "Unable to verify. Please try again");

                }

            }


        }
    }


}
