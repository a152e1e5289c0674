/*
 * Verifies a four-digit OTP for the mobile number saved under the service-prefixed
 * "user_reg_mobile" preference, then opens ActivityUserReg with "from" set to "reg". The expected
 * code is read from the "user_reg_otp" preference on each button press. The entered digits are
 * compared with it on the device after a three-second loading animation. A 90-second countdown in
 * the resend label gates the resend link; a tap after it ends runs CheckUserTask, which posts a
 * check_user request, writes the returned otp and user fields back into the same preferences and
 * restarts the countdown. Text watchers move focus between the single-character boxes.
 */
package brinoria.home.services.lib.vanigam;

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
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import app.share.ApiClient;
import app.share.PrefsHelper;
import app.share.ShareUtils;
import app.upload.OtpResetTask;

import java.util.ArrayList;
import java.util.HashMap;

import brinoria.tamil.veedu.house.construction.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AcitivtyVanigamOtpVerification extends AppCompatActivity
{
    /**
     * resend is the HTML shown when a countdown ends; otp holds the expected code, read from
     * preferences on each button press.
     */
    public String otp,resend = "<font color=red size=4> <u>RESEND OTP</u></font>";
    /**
     * Boxes 1 to 4 each hold one digit, and boxes 5 and 6 are hidden in onCreate but keep their
     * watchers; mobile is a read-only display of the registered number.
     */
    public AppCompatEditText otpentr2,otpentr3,otpentr4,otpentr5,otpentr6,mobile,otpentr1;
    public PrefsHelper prefs;
    public Toolbar toolbar;
    public CardView ok_card;
    public FrameLayout new_btn;
    public TextView resend_text;
    public ImageView loading_im;
    /**
     * Seconds shown in the resend label; it is reset to 90 and decremented once per tick rather
     * than computed from the milliseconds the timer has left.
     */
    public int s = 90;
    public int processTime = 3;
    /**
     * Holds the running countdown so onDestroy can cancel it, which stops its ticks from updating
     * the label after the activity is gone; the resend handler replaces it with a new timer.
     */
    private CountDownTimer countDownTimer;
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vanigam_layout_otp_verification);
        prefs = new PrefsHelper();
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setTitle("OTP Verification");
        getSupportActionBar().setTitle("OTP Verification");
        otpentr1 = findViewById(R.id.editTextOtp1);
        otpentr2 = findViewById(R.id.editTextOtp2);
        otpentr3 = findViewById(R.id.editTextOtp3);
        otpentr4 = findViewById(R.id.editTextOtp4);
        otpentr5 = findViewById(R.id.editTextOtp5);
        otpentr6 = findViewById(R.id.editTextOtp6);
        mobile = findViewById(R.id.editTextMobile);
        loading_im = findViewById(R.id.img_loading);
        ok_card = findViewById(R.id.cardOk);
        new_btn = findViewById(R.id.button);
        resend_text = findViewById(R.id.textResend);
        // Half transparency marks the OK card as not ready, and the fourth-digit watcher restores
        // full opacity; the click listener sits on new_btn, so the alpha is only a visual cue.
        ok_card.setAlpha(0.5f);
        mobile.setText(prefs.getString(this,ActivityVanigam.serviceName +"user_reg_mobile"));
        mobile.setFocusable(false);
        mobile.setClickable(false);
        // 90000 ms in 1000 ms steps: the label shows s counting down from 90, and onFinish swaps
        // in the RESEND OTP link.
        countDownTimer = new CountDownTimer(90000, 1000) {
            @Override
            public void onTick(long spent) {

                resend_text.setText(Html.fromHtml("If OTP not received? <font color=red size=4> <u>"+s+"</u></font>"));
                s--;
            }

            @Override
            public void onFinish() {

                resend_text.setText(Html.fromHtml(resend));

            }
        }.start();
        resend_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(!ShareUtils.isNetworkAvailable(AcitivtyVanigamOtpVerification.this)) {
                    ShareUtils.showToast(AcitivtyVanigamOtpVerification.this, "இணையதள சேவையை சரிபார்க்கவும்");
                }else {
                    System.out.println("==== print "+ resend_text.getText().toString());
                    // Taps while the label shows the countdown number fail this comparison and do
                    // nothing; the request runs only when the plain text of the label equals
                    // "RESEND OTP".
                    if(resend_text.getText().toString().equals("RESEND OTP")) {

                        if (ShareUtils.isNetworkAvailable(AcitivtyVanigamOtpVerification.this)) {
                            new CheckUserTask().execute(prefs.getString(AcitivtyVanigamOtpVerification.this, ActivityVanigam.serviceName + "user_reg_mobile"));
                        } else {
                            ShareUtils.showToast(AcitivtyVanigamOtpVerification.this, "இணையதள சேவையை சரிபார்க்கவும்");
                        }
                        // The counter and a fresh 90-second timer restart right after the request
                        // is queued, whether or not the request later succeeds.
                        s = 90;
                        countDownTimer = new CountDownTimer(90000, 1000) {
                            @Override
                            public void onTick(long spent) {

                                resend_text.setText(Html.fromHtml("If OTP not received? <font color=red size=4> <u>"+ s +"</u></font>"));
                                s-- ;
                            }

                            @Override
                            public void onFinish() {

                                resend_text.setText(Html.fromHtml(resend));

                            }
                        }.start();
                    }
                }
            }
        });
        // LengthFilter(1) limits each box to one character, and the digit count in the button
        // handler relies on that limit.
        otpentr1.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
        otpentr2.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
        otpentr3.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
        otpentr4.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
        otpentr5.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
        otpentr6.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
        // Only four boxes are visible, matching the s3 == 4 check and the four-box password built
        // below.
        otpentr5.setVisibility(View.GONE);
        otpentr6.setVisibility(View.GONE);
        new_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // This is read on every press, so after a resend the code stored by CheckUserTask
                // is the one compared.
                otp = prefs.getString(AcitivtyVanigamOtpVerification.this, ActivityVanigam.serviceName + "user_reg_otp");
                ShareUtils.hideKeyboard(AcitivtyVanigamOtpVerification.this, ok_card);
                // Running totals of box lengths: since each box holds at most one character, s3 is
                // 4 only when all four boxes are filled. Example: "1", "2", "", "4" gives s3 = 3
                // and the "Enter Correct OTP" toast.
                int s0 = otpentr1.getText().toString().length();
                int s1 = otpentr2.getText().toString().length() + s0;
                int s2 = otpentr3.getText().toString().length() + s1;
                int s3 = otpentr4.getText().toString().length() + s2;
                StringBuilder strBuf = new StringBuilder("");
                strBuf.append(otpentr1.getText().toString());
                strBuf.append(otpentr2.getText().toString());
                strBuf.append(otpentr3.getText().toString());
                // The four boxes are joined in order, so "1", "2", "3", "4" gives "1234".
                String password = strBuf.append(otpentr4.getText().toString()).toString();
                System.out.println("==code " + s3);
                if (ShareUtils.isNetworkAvailable(AcitivtyVanigamOtpVerification.this)) {
                    if (s3 == 4) {
                        loading_im.setVisibility(View.VISIBLE);
                        AnimationDrawable pro = (AnimationDrawable) loading_im.getDrawable();
                        pro.start();
                        // A three-second timer keeps the loading animation showing before the
                        // comparison runs in onFinish.
                        new CountDownTimer(3000, 1000) {
                            @Override
                            public void onTick(long spent) {

                                processTime--;
                            }

                            @Override
                            public void onFinish() {

                                // The entered code must match the stored code exactly. On success
                                // the activity finishes before starting ActivityUserReg, so Back
                                // from there does not return here.
                                if (otp.equals(password)) {
                                    Toast.makeText(AcitivtyVanigamOtpVerification.this, "OTP Verified Successfully", Toast.LENGTH_SHORT).show();
                                    Intent intent;

                                    intent = new Intent(AcitivtyVanigamOtpVerification.this, ActivityUserReg.class);
                                    intent.putExtra("from", "reg");
                                    finish();
                                    startActivity(intent);

                                } else {
                                    // On a mismatch the animation is hidden and the entered digits
                                    // stay in place for correction.
                                    loading_im.setVisibility(View.GONE);
                                    ShareUtils.showToast(AcitivtyVanigamOtpVerification.this, "Enter Correct OTP");
                                }

                            }
                        }.start();

                    } else {
                        loading_im.setVisibility(View.GONE);
                        ShareUtils.showToast(AcitivtyVanigamOtpVerification.this, "Enter Correct OTP");
                    }
                } else {
                    ShareUtils.showToast(AcitivtyVanigamOtpVerification.this,"இணையதள சேவையை சரிபார்க்கவும்");

                }
            }
        });


        otpentr1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Filling a box moves focus forward; boxes 2 to 6 also move focus back when
                // emptied, so deleting walks backward through the boxes.
                if (editable.length() == 1) {
                    otpentr1.clearFocus();
                    otpentr2.requestFocus();
                }
            }
        });
        otpentr2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() == 1) {
                    otpentr2.clearFocus();
                    otpentr3.requestFocus();
                }
                if (editable.length() == 0) {
                    otpentr1.requestFocus();
                    otpentr2.clearFocus();
                }
            }
        });
        otpentr3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() == 1) {
                    otpentr3.clearFocus();
                    otpentr4.requestFocus();
                }
                if (editable.length() == 0) {
                    otpentr2.requestFocus();
                    otpentr3.clearFocus();
                }
            }
        });
        otpentr4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The fourth box is the last visible one, so a digit here closes the keyboard and
                // lights the OK card instead of moving focus to box 5.
                if (editable.length() == 1) {
                    otpentr4.clearFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(otpentr6.getWindowToken(), 0);
                    ok_card.setAlpha(1);
                }
                if (editable.length() == 0) {
                    otpentr3.requestFocus();
                    otpentr4.clearFocus();
                }
            }
        });
        otpentr5.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() == 1) {
                    otpentr5.clearFocus();
                    otpentr6.requestFocus();
                }
                if (editable.length() == 0) {
                    otpentr4.requestFocus();
                    otpentr5.clearFocus();
                }
            }
        });
        otpentr6.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() == 1) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(otpentr6.getWindowToken(), 0);
                    ok_card.setAlpha(1);
                }
                if (editable.length() == 0) {
                    otpentr5.requestFocus();
                    otpentr6.clearFocus();
                }
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {

        // The Up arrow acts as Back, and the call still reaches super.
        if (item.getItemId() == android.R.id.home)
        {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
    // Requests a new OTP for the registered mobile number and stores the returned user details
    public class CheckUserTask extends AsyncTask<String, String, String> {
        public AcitivtyVanigamOtpVerification activity = AcitivtyVanigamOtpVerification.this;
        @Override
        public void onPreExecute()
        {
            super.onPreExecute();
            ShareUtils.showProgressDialog(AcitivtyVanigamOtpVerification.this, "ஏற்றுகிறது. காத்திருக்கவும் ", false).show();
        }
        @Override
        public String doInBackground(String... param)
        {
            ApiClient apiClient = new ApiClient();

            ArrayList<HashMap<String, String>> params = new ArrayList<HashMap<String, String>>();
            HashMap<String, String> map = new HashMap<>();
            map.put("action", "check_user");

            // param[0] is the mobile number that the resend handler passes in.
            map.put("mobileno", param[0]);

            params.add(map);

            String jsonResponse = null;

            // This runs on the background thread; onPostExecute treats a null result as a failed
            // resend.
            jsonResponse = apiClient.post("https://app-backend.example/nam_veedu/vanigam/api/registration.php", params);

            String response = jsonResponse;
            return response;
        }
        @Override
        public void onPostExecute(String result)
        {
            super.onPostExecute(result);

            try
            {
                // Dismissal is wrapped in try, so a failure here is only logged and parsing of the
                // result still runs.
                ShareUtils.progressDialog.dismiss();

            } catch (final Exception e) {
                e.printStackTrace();

            }
            if(result != null) {

                try
                {
                    // Only the first object in the response array is read. A missing key or a body
                    // that is not an array throws JSONException, which shows a toast and returns.
                    // Any puts before the failing key have already overwritten their stored
                    // values.
                    JSONArray array = new JSONArray(result);
                    JSONObject jsonObject = array.getJSONObject(0);
                    // The new otp replaces the stored one, so the next verify press compares
                    // against it.
                    prefs.putString(AcitivtyVanigamOtpVerification.this, ActivityVanigam.serviceName + "user_reg_otp", jsonObject.getString("otp"));
                    prefs.putString(AcitivtyVanigamOtpVerification.this, ActivityVanigam.serviceName + "user_reg_status", jsonObject.getString("status"));
                    prefs.putString(AcitivtyVanigamOtpVerification.this, ActivityVanigam.serviceName + "user_reg_id", jsonObject.getString("userid"));
                    prefs.putString(AcitivtyVanigamOtpVerification.this, ActivityVanigam.serviceName + "user_reg_name", jsonObject.getString("name"));
                    prefs.putString(AcitivtyVanigamOtpVerification.this, ActivityVanigam.serviceName + "user_reg_mobile", jsonObject.getString("mobile"));
                    prefs.putString(AcitivtyVanigamOtpVerification.this, ActivityVanigam.serviceName + "user_reg_district_name", jsonObject.getString("district_name"));
                    prefs.putString(AcitivtyVanigamOtpVerification.this, ActivityVanigam.serviceName + "user_reg_city_name", jsonObject.getString("city_name"));
                    prefs.putString(AcitivtyVanigamOtpVerification.this, ActivityVanigam.serviceName + "user_reg_district", jsonObject.getString("district"));
                    prefs.putString(AcitivtyVanigamOtpVerification.this, ActivityVanigam.serviceName + "user_reg_city", jsonObject.getString("city"));
                    prefs.putString(AcitivtyVanigamOtpVerification.this, ActivityVanigam.serviceName + "user_reg_email", jsonObject.getString("email"));

                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                    System.out.println("Update=== JSONException " + e);
                    ShareUtils.showToast(AcitivtyVanigamOtpVerification.this, "Unable to resend OTP. Please try again");
                    return;
                }
            } else {
                ShareUtils.showToast(AcitivtyVanigamOtpVerification.this, "Unable to resend OTP. Please try again");
                return;
            }


            // Reached only when every field was stored; this task is handed to OtpResetTask and
            // run on the UI thread.
            AcitivtyVanigamOtpVerification.this.runOnUiThread(new OtpResetTask(this));
        }
    }
}
