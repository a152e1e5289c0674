/*
 * Shows the signed-in provider's own service profile and lets them change their do-not-disturb
 * flag, pay, or view payment history. On each resume, ServiceLoadTask posts a profile request. It
 * copies every field of the reply into preferences through sh, fills the views, picks which
 * sections are visible, and builds an image pager from imageUrls. The DND switch, payment card and
 * history card each set checkType before starting UserStatusTask. That task's reply first gates on
 * account and listing state, then branches on checkType, so checkType is the shared state that
 * links a click to its follow-up. UserStatusTask reads "service_id" and "service_is_delete" from
 * preferences, so it depends on a profile load having already stored them.
 */
package app.home.ui.handlers;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Parcelable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.HashMap;

import app.share.ApiClient;
import app.share.PrefsHelper;
import app.share.ShareUtils;
import app.image.ImageLoader;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import brinoria.home.services.lib.home_service.ActivityHomeService;
import brinoria.home.services.lib.home_service.ActivityHomeServiceAdd;
import brinoria.home.services.lib.home_service.ActivityPayment;
import brinoria.home.services.lib.home_service.ActivityPaymentHistory;
import brinoria.home.services.lib.image_slider.Activity_slider;
import brinoria.home.services.lib.viewpagerindicator.CirclePageIndicator;
import brinoria.tamil.veedu.house.construction.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Views are kept in public fields assigned in onCreateView and read by the inner tasks and
 * listeners. The fragment lifecycle runs onCreateView before onResume, so ServiceLoadTask, started
 * in onResume, finds these fields already set.
 */
public class ServiceProfileFragment extends Fragment {

    public ImageView img_loading, imgPofile, call_count_info, dnd_info;
    public TextView textTitle, textStatus, textName, textMobile1, textMobile2, textEmail, textDistrict, textCity, textPincode, textAddress, textView, textCall, textExp, textEdu, textOthers,
            plan_name, plan_start_date, plan_end_date,
            plan_amount, plan_validity, text_pay_status, text_insta, text_facebook, text_youtube, text_web, warning_text, textDnd;
    /**
     * Starts at 3, and each tick of the three-second timer in ServiceLoadTask lowers it by one.
     * The shown code only decrements it.
     */
    public int loading = 3;
    public CardView card_payment, card_payment_history, card_others, card_social, card_other_photos;
    /**
     * One helper serves every preference read and write here. Keys written by ServiceLoadTask,
     * such as "service_id" and "service_is_delete", are read back by UserStatusTask, DndUpdateTask
     * and the image pager.
     */
    public PrefsHelper sh = new PrefsHelper();
    /**
     * 0 means the last load returned profile data and 1 means the reply contained "No Data". If
     * parsing fails or the array is empty, the previous value stays, so the first failed load
     * shows the profile layout with whatever the views held.
     */
    public int isLoad = 0;

    public ServiceProfileFragment() {
        new ArrayList<>();
        new ArrayList<>();
    }

    @Override
    public void onResume() {
        // Reloading on every resume means that returning from the edit, payment or history screen
        // refreshes the profile. When offline, the warning layout replaces the profile and no
        // request is made.
        super.onResume();
        if (ShareUtils.isNetworkAvailable(getActivity())) {
            new ServiceLoadTask().execute();
        } else {
            warning_text.setText("இணையதள சேவையை சரிபார்க்கவும்");
            layout_warning.setVisibility(View.VISIBLE);
            layout_profile.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Every view lookup happens once here, and the results are stored in fields so the
        // AsyncTasks can update them after the network reply.
        View mview = inflater.inflate(R.layout.home_service_profile, container, false);
        img_loading = mview.findViewById(R.id.img_loading);
        img_loading = mview.findViewById(R.id.img_loading);
        layout_edu = mview.findViewById(R.id.layout_edu);
        layout_edit = mview.findViewById(R.id.layout_edit);
        CardView card_pay = mview.findViewById(R.id.card_pay);
        card_payment = mview.findViewById(R.id.card_payment);
        card_payment_history = mview.findViewById(R.id.card_payment_history);
        layout_email = mview.findViewById(R.id.layout_email);
        layout_mobile2 = mview.findViewById(R.id.layout_mobile2);
        layout_others = mview.findViewById(R.id.layout_others);
        layout_payment = mview.findViewById(R.id.layout_payment);
        textTitle = mview.findViewById(R.id.text_title);
        card_others = mview.findViewById(R.id.card_others);
        card_social = mview.findViewById(R.id.card_social);
        card_other_photos = mview.findViewById(R.id.card_other_photos);
        layout_insta = mview.findViewById(R.id.layout_insta);
        layout_facebook = mview.findViewById(R.id.layout_facebook);
        layout_web = mview.findViewById(R.id.layout_web);
        layout_youtube = mview.findViewById(R.id.layout_youtube);
        text_insta = mview.findViewById(R.id.text_insta);
        text_facebook = mview.findViewById(R.id.text_facebook);
        text_youtube = mview.findViewById(R.id.text_youtube);
        text_web = mview.findViewById(R.id.text_web);
        warning_text = mview.findViewById(R.id.warning_text);
        call_count_info = mview.findViewById(R.id.call_count_info);
        dnd_info = mview.findViewById(R.id.dnd_info);
        ImageView warning_image = mview.findViewById(R.id.warning_image);
        pager = mview.findViewById(R.id.pager);
        indicator = mview.findViewById(R.id.indicator);
        // Converts the indicator radius from dp to pixels; for example, a density of 2.0 gives 5 ×
        // 2.0 = 10 px circles.
        final float density = getResources().getDisplayMetrics().density;
        indicator.setRadius(5 * density);
        layout_profile = mview.findViewById(R.id.layout_profile);
        layout_warning = mview.findViewById(R.id.layout_warning);
        textStatus = mview.findViewById(R.id.text_status);
        textName = mview.findViewById(R.id.text_name);
        textMobile1 = mview.findViewById(R.id.text_mobile1);
        textMobile2 = mview.findViewById(R.id.text_mobile2);
        textEmail = mview.findViewById(R.id.text_email);
        textDistrict = mview.findViewById(R.id.text_district);
        textCity = mview.findViewById(R.id.text_city);
        textPincode = mview.findViewById(R.id.text_pincode);
        textAddress = mview.findViewById(R.id.text_address);
        textOthers = mview.findViewById(R.id.text_others);
        textView = mview.findViewById(R.id.text_view_count);
        textCall = mview.findViewById(R.id.text_call_count);
        textExp = mview.findViewById(R.id.text_exp);
        textEdu = mview.findViewById(R.id.text_edu);
        plan_name = mview.findViewById(R.id.plan_name);
        plan_start_date = mview.findViewById(R.id.plan_start_date);
        plan_end_date = mview.findViewById(R.id.plan_end_date);
        plan_amount = mview.findViewById(R.id.plan_amount);
        plan_validity = mview.findViewById(R.id.plan_validity);
        text_pay_status = mview.findViewById(R.id.text_pay_status);
        ImageView img1 = mview.findViewById(R.id.img1);
        ImageView img2 = mview.findViewById(R.id.img2);
        imgPofile = mview.findViewById(R.id.image_profile);
        // Both layouts start hidden, and later either ServiceLoadTask's isLoad check or the
        // offline branch of onResume decides which one appears.
        layout_profile.setVisibility(View.GONE);
        layout_warning.setVisibility(View.GONE);
        switch_dnd = mview.findViewById(R.id.switch_dnd);
        textDnd = mview.findViewById(R.id.textDnd);

        // An information-only dialog: card_yes is hidden, so text_no is the sole button and only
        // dismisses. The dialog cannot be cancelled by back or an outside touch, so that button is
        // the only way out.
        dnd_info.setOnClickListener(view -> {
            Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);
            dialog.setContentView(R.layout.home_dialog_warning);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            CardView card_yes = dialog.findViewById(R.id.card_yes);
            TextView text_no = dialog.findViewById(R.id.text_no);
            TextView text_yes = dialog.findViewById(R.id.text_yes);
            AppCompatTextView text_head = dialog.findViewById(R.id.text_head);
            AppCompatTextView text_content = dialog.findViewById(R.id.text_content);
            card_yes.setVisibility(View.GONE);
            text_no.setText("சரி");
            text_head.setText("சேவை மையம்");
            text_head.setVisibility(View.GONE);
            text_content.setText(Html.fromHtml("DO NOT DISTURB-\u0b90 \u0baa\u0baf\u0ba9\u0bcd\u0baa\u0b9f\u0bc1\u0ba4\u0bcd\u0ba4\u0bbf \u0b89\u0b99\u0bcd\u0b95\u0bb3\u0bc1\u0b9f\u0bc8\u0baf \u0ba4\u0b95\u0bb5\u0bb2\u0bcd\u0b95\u0bb3\u0bcd \u0b85\u0ba9\u0bc8\u0ba4\u0bcd\u0ba4\u0bc8\u0baf\u0bc1\u0bae\u0bcd \u0bae\u0bb1\u0bcd\u0bb1\u0bb5\u0bb0\u0bcd\u0b95\u0bb3\u0bbf\u0b9f\u0bae\u0bcd \u0b87\u0bb0\u0bc1\u0ba8\u0bcd\u0ba4\u0bc1 \u0bae\u0bb1\u0bc8\u0ba4\u0bcd\u0ba4\u0bc1 \u0bb5\u0bc8\u0ba4\u0bcd\u0ba4\u0bc1\u0b95\u0bcd \u0b95\u0bca\u0bb3\u0bcd\u0bb3\u0bb2\u0bbe\u0bae\u0bcd."));
            text_no.setOnClickListener(view1 -> dialog.dismiss());
            dialog.show();
        });

        // Reuses the same warning layout and single-button pattern as the DND info dialog, with
        // only the message text changed.
        call_count_info.setOnClickListener(view -> {
            Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);
            dialog.setContentView(R.layout.home_dialog_warning);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            CardView card_yes = dialog.findViewById(R.id.card_yes);
            TextView text_no = dialog.findViewById(R.id.text_no);
            TextView text_yes = dialog.findViewById(R.id.text_yes);
            AppCompatTextView text_head = dialog.findViewById(R.id.text_head);
            AppCompatTextView text_content = dialog.findViewById(R.id.text_content);
            card_yes.setVisibility(View.GONE);
            text_no.setText("சரி");
            text_head.setText("சேவை மையம்");
            text_head.setVisibility(View.GONE);
            text_content.setText(Html.fromHtml("உங்கள் அலைபேசி எண்ணை கிளிக் செய்தவர்களின் எண்ணிக்கை மட்டுமே. உங்களுக்கு வந்த அழைப்புகளின் எண்ணிக்கை மாறுபடலாம்."));
            text_no.setOnClickListener(view1 -> dialog.dismiss());
            dialog.show();
        });

        // A network check comes before the confirmation dialog. The wiring is crossed relative to
        // the view ids: text_no gets StartLoadingListener and text_yes gets CloseDialogListener.
        // This dialog stays cancellable because setCancelable is not called.
        layout_edit.setOnClickListener(v -> {

            if (ShareUtils.isNetworkAvailable(getActivity())) {

                Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);
                dialog.setContentView(R.layout.home_dialog_warning);
                TextView text_no = dialog.findViewById(R.id.text_no);
                TextView text_yes = dialog.findViewById(R.id.text_yes);
                AppCompatTextView text_head = dialog.findViewById(R.id.text_head);
                AppCompatTextView text_content = dialog.findViewById(R.id.text_content);
                text_no.setText("ஆம்");
                text_yes.setText("இல்லை");
                text_head.setVisibility(View.GONE);
                text_content.setText("உங்களின் விவரங்களை திருத்த விரும்புகிறீர்களா?");
                text_no.setOnClickListener(new StartLoadingListener(ServiceProfileFragment.this, dialog));
                text_yes.setOnClickListener(new CloseDialogListener(ServiceProfileFragment.this, dialog));
                dialog.show();

            } else {
                ShareUtils.showToast(getActivity(), "இணையதள சேவையை சரிபார்க்கவும் ");
            }


        });

        card_payment.setOnClickListener(v -> {
            if (!ShareUtils.isNetworkAvailable(getActivity())) {
                ShareUtils.showToast(getActivity(), "இணையதள சேவையை சரிபார்க்கவும்");
                return;
            }
            // checkType is set before the task starts, because UserStatusTask's onPostExecute
            // reads it on the main thread to choose the payment branch.
            checkType = 2;
            new UserStatusTask().execute();
        });

        card_payment_history.setOnClickListener(v -> {
            if (!ShareUtils.isNetworkAvailable(getActivity())) {
                ShareUtils.showToast(getActivity(), "இணையதள சேவையை சரிபார்க்கவும்");
                return;
            }
            // Same pattern as the payment card; value 3 makes the status check end by opening
            // ActivityPaymentHistory.
            checkType = 3;
            new UserStatusTask().execute();
        });

        // A Switch flips its checked state before its click listener runs, so isChecked() here
        // already reports the state the user is asking for. Every revert below sets it back to the
        // opposite value. setChecked does not fire this click listener, so reverting does not
        // reopen the dialog.
        switch_dnd.setOnClickListener(view -> {
            if (!ShareUtils.isNetworkAvailable(getActivity())) {
                ShareUtils.showMessage(getActivity(), "இணையதள சேவையை சரிபார்க்கவும்");
                // offline: undo the toggle the click just made
                if (switch_dnd.isChecked()) {
                    switch_dnd.setChecked(false);
                } else {
                    switch_dnd.setChecked(true);
                }
                textDnd.setText("Do Not Disturb");
            } else {
                Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);
                dialog.setContentView(R.layout.home_dialog_warning);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                CardView card_yes = dialog.findViewById(R.id.card_yes);
                CardView card_no = dialog.findViewById(R.id.card_no);
                AppCompatTextView text_no = dialog.findViewById(R.id.text_no);
                AppCompatTextView text_yes = dialog.findViewById(R.id.text_yes);
                AppCompatTextView text_head = dialog.findViewById(R.id.text_head);
                AppCompatTextView text_content = dialog.findViewById(R.id.text_content);
                text_yes.setText("ஆம்");
                text_no.setText("இல்லை");
                text_head.setVisibility(View.GONE);
                // The prompt depends on the requested state: unchecked (turning DND off) picks the
                // first message, checked picks the second.
                text_content.setText(!switch_dnd.isChecked()
                        ? "\u0b89\u0b99\u0bcd\u0b95\u0bb3\u0bbf\u0ba9\u0bcd \u0b85\u0ba9\u0bc8\u0ba4\u0bcd\u0ba4\u0bc1 \u0bb5\u0bbf\u0bb5\u0bb0\u0b99\u0bcd\u0b95\u0bb3\u0bc8\u0baf\u0bc1\u0bae\u0bcd \u0bae\u0bb1\u0bcd\u0bb1 \u0baa\u0baf\u0ba9\u0bbe\u0bb3\u0bb0\u0bcd\u0b95\u0bb3\u0bc1\u0b95\u0bcd\u0b95\u0bc1 \u0b95\u0bbe\u0ba3\u0bcd\u0baa\u0bbf\u0b95\u0bcd\u0b95 \u0bb5\u0bbf\u0bb0\u0bc1\u0bae\u0bcd\u0baa\u0bc1\u0b95\u0bbf\u0bb1\u0bc0\u0bb0\u0bcd\u0b95\u0bb3\u0bbe?"
                        : "\u0b89\u0b99\u0bcd\u0b95\u0bb3\u0bbf\u0ba9\u0bcd \u0b85\u0ba9\u0bc8\u0ba4\u0bcd\u0ba4\u0bc1 \u0bb5\u0bbf\u0bb5\u0bb0\u0b99\u0bcd\u0b95\u0bb3\u0bc8\u0baf\u0bc1\u0bae\u0bcd \u0bae\u0bb1\u0bcd\u0bb1 \u0baa\u0baf\u0ba9\u0bbe\u0bb3\u0bb0\u0bcd\u0b95\u0bb3\u0bbf\u0b9f\u0bae\u0bbf\u0bb0\u0bc1\u0ba8\u0bcd\u0ba4\u0bc1 \u0bae\u0bb1\u0bc8\u0b95\u0bcd\u0b95 \u0bb5\u0bbf\u0bb0\u0bc1\u0bae\u0bcd\u0baa\u0bc1\u0b95\u0bbf\u0bb1\u0bc0\u0bb0\u0bcd\u0b95\u0bb3\u0bbe?");
                // The network is checked again because the connection may have dropped while the
                // dialog was open. When offline, the switch is reverted just as in the outer
                // handler.
                card_yes.setOnClickListener(view1 -> {
                    if (!ShareUtils.isNetworkAvailable(getActivity())) {
                        dialog.dismiss();
                        Toast.makeText(getActivity(), "இணைய சேவையை சரிபார்க்கவும்...", Toast.LENGTH_SHORT).show();
                        if (switch_dnd.isChecked()) {
                            switch_dnd.setChecked(false);
                        } else {
                            switch_dnd.setChecked(true);
                        }
                        textDnd.setText("Do Not Disturb");
                    } else {
                        // dnd_val mirrors the requested state: "0" for unchecked and "1" for
                        // checked. The setChecked calls reapply the state the switch already has.
                        // Only one of the two ifs can match, since nothing between them changes
                        // the switch.
                        if (!switch_dnd.isChecked()) {
                            System.out.println("==== switch_dnd false");
                            switch_dnd.setChecked(false);
                            textDnd.setText("Do Not Disturb");
                            dnd_val = "0";
                        }
                        if (switch_dnd.isChecked()) {
                            System.out.println("==== switch_dnd true");
                            switch_dnd.setChecked(true);
                            textDnd.setText("Do Not Disturb");
                            dnd_val = "1";
                        }
                        // The DND value is not sent directly. UserStatusTask first checks the
                        // account and listing, and only then does its checkType 1 branch start
                        // DndUpdateTask with dnd_val.
                        checkType = 1;
                        new UserStatusTask().execute();
                        dialog.dismiss();
                    }
                });
                // Declining undoes the toggle the click made, so the switch again shows the
                // server-side state loaded by ServiceLoadTask.
                card_no.setOnClickListener(view1 -> {
                    if (switch_dnd.isChecked()) {
                        switch_dnd.setChecked(false);
                    } else {
                        switch_dnd.setChecked(true);
                    }
                    dialog.dismiss();
                });
                dialog.show();
            }
        });

        return mview;
    }

    public ViewPager pager;
    public CirclePageIndicator indicator;
    public RelativeLayout layout_profile;
    public RelativeLayout layout_warning;
    public LinearLayout layout_edit, layout_edu, layout_email, layout_mobile2, layout_others, layout_payment, layout_insta, layout_facebook, layout_web, layout_youtube;

    /**
     * Posts a "user_status" request with the registration id and service category. The first
     * element of the JSON array reply gates the action chosen by checkType. It is the single entry
     * point for the edit, DND, payment and history follow-ups.
     */
    public class UserStatusTask extends AsyncTask {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The dialog is not cancellable and is dismissed in onPostExecute through
            // ShareUtils.progressDialog. That means it stays up until the request finishes, even
            // if it fails.
            ShareUtils.showProgressDialog(getActivity(), "ஏற்றுகிறது. காத்திருக்கவும் ", false).show();
        }

        @Override
        public Object doInBackground(Object[] objects) {
            System.out.println("response sent : " + sh.getString(getActivity(), ActivityHomeService.keyPrefix + "home_user_reg_id"));
            ApiClient httpClient = new ApiClient();
            ArrayList<HashMap<String, String>> par = new ArrayList<>();
            HashMap<String, String> p = new HashMap<>();
            p.put("action", "user_status");
            // Concatenating with "" turns a null preference into the literal text "null" instead
            // of putting a null into the map.
            p.put("userid", "" + sh.getString(getActivity(), ActivityHomeService.keyPrefix + "home_user_reg_id"));
            p.put("cat_id", "" + sh.getString(getActivity(), "home_service_id"));
            par.add(p);
            String request = httpClient.postData("https://service.example/nam_veedu/api/registration.php", par);
            System.out.println("response : " + request);

            return request;
        }


        @Override
        public void onPostExecute(Object o) {
            String response = (String) o;
            super.onPostExecute(response);

            try {
                // The try/catch keeps an exception from the dismiss call from skipping the
                // response handling below.
                ShareUtils.progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (response != null) {
                try {

                    // The reply must be a JSON array with at least one object. A non-array body or
                    // an empty array throws JSONException, which is only logged, so the user sees
                    // no dialog and no screen change.
                    JSONArray ja1 = new JSONArray(response);
                    System.out.println("Update===" + response);
                    JSONObject jo1 = ja1.getJSONObject(0);
                    /////// check item status //////
                    System.out.println("===result " + jo1.getString("user_status"));
                    System.out.println("===result " + jo1.getString("cat_status"));


                    data_inserted = "" + jo1.getString("cat_status");
                    System.out.println("==== data_insert_check " + sh.getString(getActivity(), ActivityHomeService.keyPrefix + "home_user_reg_id"));
                    System.out.println("==== data_insert_check " + sh.getString(getActivity(), "home_service_id"));
                    // Stores cat_status under a key built from both ids; for example, registration
                    // id 42 and service id 7 give "data_insert_check_42_7".
                    sh.putString(getActivity(), "data_insert_check_" + sh.getString(getActivity(), ActivityHomeService.keyPrefix + "home_user_reg_id") + "_" + sh.getString(getActivity(), "home_service_id"), data_inserted);

                    // An "inactive user" reply blocks every checkType follow-up and shows the
                    // contact dialog in its account variant (type 1).
                    if (jo1.getString("user_status").equals("inactive user")) {
                        showContactDialog(1);
                    } else {

                        // The follow-ups run only when the stored "service_is_delete" flag from
                        // the last profile load is "0". Any other value shows the contact dialog
                        // in its listing variant (type 0).
                        if (sh.getString(getActivity(), "service_is_delete").equals("0")) {

                            // Type 0 opens the add screen in edit mode and passes the stored
                            // service type id and name so it can prefill.
                            if (checkType == 0) {
                                Intent i = new Intent(getActivity(), ActivityHomeServiceAdd.class);
                                i.putExtra("data_status", "from_edit");
                                i.putExtra("service_type_id", sh.getString(getActivity(), "home_service_id"));
                                i.putExtra("service_type_name", sh.getString(getActivity(), "home_service_name"));
                                startActivity(i);
                            }

                            if (checkType == 1) {
                                // DndUpdateTask runs only after this status check passes, so a
                                // blocked account or listing never has its DND value sent.
                                new DndUpdateTask().execute();


                            }


                            if (checkType == 2) {

                                // The plan page URL carries the registration id as userid, the
                                // service type as st and the stored profile row id as sid.
                                // ActivityPayment receives it as the "paymentUrl" extra.
                                String url_webview = "https://service.example/nam_veedu/api/viewplan.php?userid=" + sh.getString(getActivity(), ActivityHomeService.keyPrefix + "home_user_reg_id")
                                        + "&st=" + sh.getString(getActivity(), "home_service_id") + "&sid=" + sh.getString(getActivity(), "service_id");
                                System.out.println("====url " + url_webview);
                                Intent intnet_pay = new Intent(getActivity(), ActivityPayment.class);
                                intnet_pay.putExtra("paymentUrl", "" + url_webview);
                                startActivity(intnet_pay);
                            }

                            if (checkType == 3) {

                                // The history screen gets the profile row id and service type id
                                // as strings, and "" + turns a missing value into "null".
                                Intent i = new Intent(getActivity(), ActivityPaymentHistory.class);
                                i.putExtra("user_service_item_id", "" + sh.getString(getContext(), "service_id"));
                                i.putExtra("user_service_type_id", "" + sh.getString(getContext(), "home_service_id"));
                                startActivity(i);
                            }

                        } else {

                            showContactDialog(0);
                        }

                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    System.out.println("==result " + e);
                }
            }
        }
    }


    /**
     * User clicks and the dialogs change its state. ServiceLoadTask also sets it from the server's
     * is_dnd value on each load.
     */
    public Switch switch_dnd;
    /**
     * Holds the last cat_status returned by the status check, which is also written to the
     * composite preference key.
     */
    public String data_inserted = "";
    // 0 - edit data, 1 - DND, 2 - payment, 3 - payment history
    public int checkType = 0;
    /**
     * Empty until the user confirms a DND change, then "0" or "1". DndUpdateTask reads it when it
     * runs.
     */
    public String dnd_val = "";

    /**
     * Builds a non-cancellable dialog with a dial button and an exit button. contact_type 1
     * selects the account message, 0 the listing message, and any other value leaves the content
     * empty.
     */
    public void showContactDialog(int contact_type) {
        Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);
        dialog.setContentView(R.layout.home_dialog_warning);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        TextView text_no = dialog.findViewById(R.id.text_no);
        TextView text_yes = dialog.findViewById(R.id.text_yes);
        AppCompatTextView text_head = dialog.findViewById(R.id.text_head);
        AppCompatTextView text_content = dialog.findViewById(R.id.text_content);
        text_no.setText("அழைக்க");
        text_yes.setText("வெளியேற");
        text_head.setText("சேவை மையம்");
        text_content.setText(Html.fromHtml(contact_type == 1 ? "\u0ba4\u0b99\u0bcd\u0b95\u0bb3\u0bbf\u0ba9\u0bcd \u0b95\u0ba3\u0b95\u0bcd\u0b95\u0bc1 \u0ba4\u0bb1\u0bcd\u0b95\u0bbe\u0bb2\u0bbf\u0b95\u0bae\u0bbe\u0b95 \u0bae\u0bc1\u0b9f\u0b95\u0bcd\u0b95\u0baa\u0bcd\u0baa\u0b9f\u0bcd\u0b9f\u0bc1\u0bb3\u0bcd\u0bb3\u0ba4\u0bc1. " +
                "\u0b8f\u0ba4\u0bc7\u0ba9\u0bc1\u0bae\u0bcd \u0b9a\u0ba8\u0bcd\u0ba4\u0bc7\u0b95\u0bae\u0bcd \u0b87\u0bb0\u0bc1\u0baa\u0bcd\u0baa\u0bbf\u0ba9\u0bcd <font color=blue><u>9000012345</u></font> \u0b8e\u0ba9\u0bcd\u0bb1 \u0b8e\u0ba3\u0bcd\u0ba3\u0bbf\u0bb1\u0bcd\u0b95\u0bc1 \u0b8e\u0b99\u0bcd\u0b95\u0bb3\u0bc8 \u0ba4\u0bca\u0b9f\u0bb0\u0bcd\u0baa\u0bc1 \u0b95\u0bca\u0bb3\u0bcd\u0bb3\u0bb5\u0bc1\u0bae\u0bcd. (\u0ba4\u0bbf\u0b99\u0bcd\u0b95\u0bb3\u0bcd - \u0bb5\u0bc6\u0bb3\u0bcd\u0bb3\u0bbf  " +
                "10:00 AM - 05:00 PM)" : contact_type == 0 ? "\u0ba4\u0b99\u0bcd\u0b95\u0bb3\u0bbf\u0ba9\u0bcd \u0b87\u0ba8\u0bcd\u0ba4 \u0ba4\u0b95\u0bb5\u0bb2\u0bcd \u0ba4\u0bb1\u0bcd\u0b95\u0bbe\u0bb2\u0bbf\u0b95\u0bae\u0bbe\u0b95 \u0bae\u0bc1\u0b9f\u0b95\u0bcd\u0b95\u0baa\u0bcd\u0baa\u0b9f\u0bcd\u0b9f\u0bc1\u0bb3\u0bcd\u0bb3\u0ba4\u0bc1. " +
                "\u0b8f\u0ba4\u0bc7\u0ba9\u0bc1\u0bae\u0bcd \u0b9a\u0ba8\u0bcd\u0ba4\u0bc7\u0b95\u0bae\u0bcd \u0b87\u0bb0\u0bc1\u0baa\u0bcd\u0baa\u0bbf\u0ba9\u0bcd <font color=blue><u>9000012345</u></font> \u0b8e\u0ba9\u0bcd\u0bb1 \u0b8e\u0ba3\u0bcd\u0ba3\u0bbf\u0bb1\u0bcd\u0b95\u0bc1 \u0b8e\u0b99\u0bcd\u0b95\u0bb3\u0bc8 \u0ba4\u0bca\u0b9f\u0bb0\u0bcd\u0baa\u0bc1 \u0b95\u0bca\u0bb3\u0bcd\u0bb3\u0bb5\u0bc1\u0bae\u0bcd. (\u0ba4\u0bbf\u0b99\u0bcd\u0b95\u0bb3\u0bcd - \u0bb5\u0bc6\u0bb3\u0bcd\u0bb3\u0bbf  " +
                "10:00 AM - 05:00 PM)" : ""));
        // ACTION_DIAL opens the dialer with the number filled in rather than placing the call. The
        // dialog stays open behind it.
        text_no.setOnClickListener(view -> {
            Intent intentSend = new Intent(Intent.ACTION_DIAL);
            intentSend.setData(Uri.parse("tel:" + "9000012345"));
            startActivity(intentSend);
        });

        text_yes.setOnClickListener(v -> {

            // Only the DND flow has already toggled the switch before the status check, so only
            // checkType 1 needs the switch reverted when the request is abandoned here.
            if (checkType == 1) {
                if (switch_dnd.isChecked()) {
                    switch_dnd.setChecked(false);
                } else {
                    switch_dnd.setChecked(true);
                }
            }

            dialog.dismiss();
        });

        dialog.show();
    }

    /**
     * Posts a "get_dnd" request with dnd_val and the stored profile row id. The reply's status
     * field is only logged; the switch keeps the state the user chose whatever the server answers.
     */
    public class DndUpdateTask extends AsyncTask {


        @Override
        public Object doInBackground(Object[] objects) {
            System.out.println("=== dnd id " + sh.getString(getActivity(), "service_id"));
            ApiClient httpClient = new ApiClient();
            ArrayList<HashMap<String, String>> par = new ArrayList<>();
            HashMap<String, String> p = new HashMap<>();
            p.put("action", "get_dnd");
            p.put("dnd", "" + dnd_val);
            p.put("row_id", "" + sh.getString(getActivity(), "service_id"));
            par.add(p);
            String request = httpClient.postData("https://service.example/nam_veedu/api/registration.php", par);

            // "" + turns a null reply into the text "null", which then fails JSONObject parsing
            // and is caught below.
            return "" + request;
        }


        @Override
        public void onPostExecute(Object o) {
            String response = (String) o;
            super.onPostExecute(response);

            System.out.println("server response dnd status : " + response);

            try {
                JSONObject jo1 = new JSONObject(response);
                System.out.println("server response dnd status : " + jo1.getString("status"));

            } catch (JSONException e) {
                System.out.println("EXJSONException===" + e);
            }

        }

        /**
         * No progress dialog is shown here; the user sees only the one UserStatusTask showed and
         * dismissed before this task started.
         */
        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Comma-separated image URLs from the last successful load, with CR LF pairs removed. It
     * persists across loads and is also handed to the slider screen through preferences on a tap.
     */
    public String imageUrls = "";

    /**
     * Fetches the provider's profile with "get_service_admin", then fills preferences and views on
     * the main thread. The isLoad and imageUrls fields carry results from the parsing loop to the
     * layout and pager steps that follow it.
     */
    public class ServiceLoadTask extends AsyncTask {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            img_loading.setVisibility(View.VISIBLE);
            // The cast requires img_loading's drawable to be an AnimationDrawable; any other
            // drawable type throws ClassCastException here.
            AnimationDrawable AniDrawable = (AnimationDrawable) img_loading.getDrawable();
            AniDrawable.start();
            ShareUtils.showProgressDialog(getActivity(), "ஏற்றுகிறது. காத்திருக்கவும் ", false).show();

        }

        @Override
        public Object doInBackground(Object[] objects) {
            System.out.println("===userid" + sh.getString(getContext(), "home_service_id"));
            System.out.println("===userid" + sh.getString(getContext(), ActivityHomeService.keyPrefix + "home_user_reg_id"));
            ApiClient httpClient = new ApiClient();
            ArrayList<HashMap<String, String>> par = new ArrayList<>();
            HashMap<String, String> p = new HashMap<>();
            p.put("action", "get_service_admin");
            p.put("userid", "" + sh.getString(getContext(), ActivityHomeService.keyPrefix + "home_user_reg_id"));
            p.put("cat_id", "" + sh.getString(getContext(), "home_service_id"));
            par.add(p);
            final String response = httpClient.postData("https://service.example/nam_veedu/api/registration.php", par);
            System.out.println("response : " + response);

            return response;
        }

        /**
         * This String overload is not called by AsyncTask directly. The Object override at the end
         * of the class receives the result and forwards it here with a cast.
         */
        public void onPostExecute(String s) {
            super.onPostExecute(s);

            System.out.println(" date_load : Update===" + s);
            try {

                JSONArray ja1 = new JSONArray(s);
                // An empty array skips all parsing, leaving isLoad, imageUrls and the views as the
                // previous load left them.
                if (ja1.length() > 0) {

                    // Quotes are stripped and the entire raw reply is searched, so "No Data"
                    // anywhere in the body, quoted or not, marks the load as empty.
                    if (s.replaceAll("\"", "").contains("No Data")) {
                        System.out.println(" date_load : Update=== no data" + s);
                        isLoad = 1;
                    } else {
                        System.out.println(" date_load : Update=== yes data" + s);
                        isLoad = 0;
                        // Each object overwrites the same preferences and views, so when the array
                        // holds several objects the last one is what remains.
                        for (int i = 0; i < ja1.length(); i++) {
                            JSONObject jo1 = ja1.getJSONObject(i);

                            // These keys mirror the profile for later reads, such as "service_id"
                            // and "service_is_delete", which are read by UserStatusTask and
                            // DndUpdateTask.
                            sh.putString(getActivity(), "service_id", jo1.getString("id"));
                            sh.putString(getActivity(), "service_contact_name", jo1.getString("name"));
                            sh.putString(getActivity(), "service_phone_no", jo1.getString("phone_no"));
                            sh.putString(getActivity(), "service_alternative_mno", jo1.getString("alternative_mno"));
                            sh.putString(getActivity(), "service_email", jo1.getString("email"));
                            sh.putString(getActivity(), "service_district_name", jo1.getString("district_name"));
                            sh.putString(getActivity(), "service_district_id", jo1.getString("district"));
                            sh.putString(getActivity(), "service_city_name", jo1.getString("city_name"));
                            sh.putString(getActivity(), "service_city_id", jo1.getString("city"));
                            sh.putString(getActivity(), "service_pincode", jo1.getString("pincode"));
                            sh.putString(getActivity(), "service_address", jo1.getString("address"));
                            sh.putString(getActivity(), "service_exp", jo1.getString("post_exp"));
                            sh.putString(getActivity(), "service_exp_id", jo1.getString("exp"));
                            sh.putString(getActivity(), "service_qualification", jo1.getString("qualification"));
                            sh.putString(getActivity(), "service_qualification_type", jo1.getString("qualification_type"));
                            // CR LF pairs are removed from the stored copy of "others", but the
                            // view below receives the raw text.
                            sh.putString(getActivity(), "service_others", jo1.getString("others").replaceAll("\r\n", ""));
                            sh.putString(getActivity(), "service_profile_image", jo1.getString("profile_image"));
                            sh.putString(getActivity(), "service_images", jo1.getString("images"));
                            sh.putString(getActivity(), "service_is_active", jo1.getString("is_active"));
                            sh.putString(getActivity(), "service_is_delete", jo1.getString("is_delete"));
                            sh.putString(getActivity(), "service_insta", jo1.getString("insta_url"));
                            sh.putString(getActivity(), "service_youtube", jo1.getString("youtube_url"));
                            sh.putString(getActivity(), "service_facebook", jo1.getString("fb_url"));
                            sh.putString(getActivity(), "service_website", jo1.getString("website"));


                            // Skipping both memory and disk caches makes each load fetch the
                            // profile image again instead of showing an older cached copy.
                            ImageLoader.withContext(getActivity()).load(jo1.getString("profile_image")).centerCrop()
                                    .placeholder(R.drawable.home_bg_style_image_profile)
                                    .error(R.drawable.home_bg_style_image_profile)
                                    .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(imgPofile);
                            // A 3000 ms timer with 1000 ms ticks calls onTick about three times
                            // and then hides the spinner in onFinish. A new timer starts for each
                            // object in the array.
                            new CountDownTimer(3000, 1000) {
                                @Override
                                public void onTick(long arg0) {
                                    loading--;
                                }

                                @Override
                                public void onFinish() {
                                    img_loading.setVisibility(View.GONE);
                                }
                            }.start();

                            textName.setText(jo1.getString("name"));
                            textMobile1.setText(jo1.getString("phone_no"));
                            textMobile2.setText(jo1.getString("alternative_mno"));
                            textEmail.setText(jo1.getString("email"));
                            textDistrict.setText(jo1.getString("district_name"));
                            textCity.setText(jo1.getString("city_name"));
                            textPincode.setText(jo1.getString("pincode"));
                            textAddress.setText(jo1.getString("address"));
                            textView.setText(jo1.getString("viewcount"));
                            textCall.setText(jo1.getString("callcount"));
                            textExp.setText(jo1.getString("post_exp"));
                            textEdu.setText(jo1.getString("qualification"));
                            textOthers.setText(jo1.getString("others"));
                            text_insta.setText(jo1.getString("insta_url"));
                            text_youtube.setText(jo1.getString("youtube_url"));
                            text_facebook.setText(jo1.getString("fb_url"));
                            text_web.setText(jo1.getString("website"));
                            plan_name.setText(jo1.getString("plan_name"));
                            plan_start_date.setText(jo1.getString("start_date"));
                            plan_end_date.setText(jo1.getString("end_date"));
                            // Display formatting only; for example, amount "500" shows as "Rs.
                            // 500" and validity "30" as "30 day(s)".
                            plan_amount.setText("Rs. " + jo1.getString("amount"));
                            plan_validity.setText("" + jo1.getString("validity") + " day(s)");

                            // The Java literal "\\r\\n" is the regex \r\n, which matches the same
                            // CR LF pair the "others" field strips.
                            imageUrls = jo1.getString("images").replaceAll("\\r\\n", "");
                            // Any is_dnd value other than "0", such as "1", checks the switch.
                            // Setting it here does not trigger the click listener, so no dialog
                            // opens during a load.
                            if (!jo1.getString("is_dnd").toString().equals("0")){
                                switch_dnd.setChecked(true);
                            }else{
                                switch_dnd.setChecked(false);

                            }

                            // The label is reset to the same text whichever state the switch is
                            // in.
                            textDnd.setText("Do Not Disturb");

                            // visibility of layouts

                            layout_edu.setVisibility(jo1.getString("qualification_type").equals("2") ? View.GONE : View.VISIBLE);
                            layout_email.setVisibility(jo1.getString("email").equals("") ? View.GONE : View.VISIBLE);
                            layout_mobile2.setVisibility(jo1.getString("alternative_mno").equals("") ? View.GONE : View.VISIBLE);

                            // The social card is hidden only when all four links are empty; if any
                            // one is set, the card shows with just that row visible.
                            card_social.setVisibility(jo1.getString("insta_url").equals("") && jo1.getString("youtube_url").equals("") && jo1.getString("fb_url").equals("")
                                    && jo1.getString("website").equals("") ? View.GONE : View.VISIBLE);
                            layout_insta.setVisibility(jo1.getString("insta_url").equals("") ? View.GONE : View.VISIBLE);
                            layout_facebook.setVisibility(jo1.getString("fb_url").equals("") ? View.GONE : View.VISIBLE);
                            layout_youtube.setVisibility(jo1.getString("youtube_url").equals("") ? View.GONE : View.VISIBLE);
                            layout_web.setVisibility(jo1.getString("website").equals("") ? View.GONE : View.VISIBLE);

                            // Visibility uses the CR LF-stripped text, so a value made only of
                            // line breaks hides the "others" row and card.
                            layout_others.setVisibility(jo1.getString("others").replaceAll("\r\n", "").equals("") ? View.GONE : View.VISIBLE);
                            card_others.setVisibility(jo1.getString("others").replaceAll("\r\n", "").equals("") ? View.GONE : View.VISIBLE);

                            //status of seller//
                            if (jo1.getString("is_active").equals("0")) {
                                textStatus.setText("Inactive");
                            }
                            if (jo1.getString("paystatus").equals("Upgrade")) {
                                textStatus.setText("*Live");
                                text_pay_status.setText(jo1.getString("paystatus"));
                                card_payment.setVisibility(View.VISIBLE);
                                layout_payment.setVisibility(View.VISIBLE);
                                card_payment_history.setVisibility(View.VISIBLE);
                            }
                            if (jo1.getString("paystatus").equals("Paid")) {
                                textStatus.setText("*Live");
                                card_payment.setVisibility(View.GONE);
                                layout_payment.setVisibility(View.VISIBLE);
                                card_payment_history.setVisibility(View.VISIBLE);

                            }
                            // Not-paid and expired both offer the plan picker and hide the plan
                            // details and title. Only "Expired" keeps the history card, since an
                            // expired plan still has a past payment.
                            if (jo1.getString("paystatus").equals("notpaid")) {
                                textStatus.setText("Inactive");
                                text_pay_status.setText("Choose Plan");
                                card_payment.setVisibility(View.VISIBLE);
                                layout_payment.setVisibility(View.GONE);
                                textTitle.setVisibility(View.GONE);
                                card_payment_history.setVisibility(View.GONE);

                            }
                            if (jo1.getString("paystatus").equals("Expired")) {
                                textStatus.setText("Expired");
                                text_pay_status.setText("Choose Plan");
                                card_payment.setVisibility(View.VISIBLE);
                                layout_payment.setVisibility(View.GONE);
                                textTitle.setVisibility(View.GONE);
                                card_payment_history.setVisibility(View.VISIBLE);
                            }
                            if (jo1.getString("paystatus").equals("Renewal")) {
                                textStatus.setText("*Live");
                                text_pay_status.setText(jo1.getString("paystatus"));
                                card_payment.setVisibility(View.VISIBLE);
                                layout_payment.setVisibility(View.VISIBLE);
                                card_payment_history.setVisibility(View.VISIBLE);


                            }
                        }

                    }
                }
            } catch (JSONException e) {
                System.out.println("EXJSONExceptiofbgfhn===" + e);
            }
            // The dismiss runs outside the parsing try, so the progress dialog is closed even when
            // parsing failed.
            try {
                ShareUtils.progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Chooses the visible layout from isLoad. After a parse failure this uses the value
            // left by the previous load.
            if (isLoad == 0) {
                layout_warning.setVisibility(View.GONE);
                layout_profile.setVisibility(View.VISIBLE);
            }

            if (isLoad == 1) {
                layout_warning.setVisibility(View.VISIBLE);
                layout_profile.setVisibility(View.GONE);
            }

            // An empty imageUrls hides the photo card. Because the field persists across loads, a
            // load that fails before reaching images keeps the previous pager contents.
            if (imageUrls.equals("")) {
                card_other_photos.setVisibility(View.GONE);
            } else {
                card_other_photos.setVisibility(View.VISIBLE);
                // For example, "a.jpg,b.jpg" gives two pages. String.split drops trailing empty
                // strings, so a value made only of commas, such as ",", yields length 0.
                String[] img_split = imageUrls.split(",");
                if (img_split.length == 0) {
                    // The replacement single entry is four characters long, which fails the length
                    // > 5 test in the page click handler, so tapping shows a toast instead of
                    // opening the slider.
                    img_split = new String[]{"nooo"};
                }
                // A fresh adapter is attached on every successful load, and the indicator is
                // rebound to the pager so its dots match the new page count.
                ImageSliderAdapter imageSliderAdapter = new ImageSliderAdapter(getActivity(), img_split);
                pager.setAdapter(imageSliderAdapter);
                indicator.setViewPager(pager);
            }

        }

        @Override
        public void onPostExecute(Object o) {
            onPostExecute((String) o);
        }
    }

    /**
     * Supplies one page per URL in imgs. Pages are inflated only when the ViewPager asks for them
     * and removed when it drops them. A tap hands the whole URL list and the tapped index to the
     * full-screen slider through preferences.
     */
    public class ImageSliderAdapter extends PagerAdapter {

        public String[] imgs;
        public Context context;
        public LayoutInflater myInflater;

        public ImageSliderAdapter(Context context, String[] imgs) {
            this.context = context;
            this.imgs = imgs;
            myInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return imgs.length;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object given here is the page view returned by instantiateItem, so removing it
            // from the container releases that page.
            container.removeView((View) object);

        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so identity comparison is
            // enough to match view and object.
            return view.equals(object);
        }

        @Override
        public Object instantiateItem(ViewGroup view, final int position) {

            // Inflated with attachToRoot false so the layout params come from the pager, then
            // added explicitly below at index 0.
            View imageLayout = myInflater.inflate(R.layout.home_slidingimages_layout, view, false);

            final ImageView imageView = (ImageView) imageLayout
                    .findViewById(R.id.image);

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ShareUtils.isNetworkAvailable(context)) {

                        // Only the first entry's length is tested. A real URL passes, while the
                        // four-character entry used for a comma-only list does not.
                        if (imgs[0].length() > 5) {
                            // Stores the full comma string rather than the split array, together
                            // with the tapped page index, for Activity_slider to read back.
                            sh.putString(getActivity(), "imageurl", imageUrls);
                            sh.putInt(getActivity(), "image_poss_val", position);


                            Intent i = new Intent(getActivity(), Activity_slider.class);
                            startActivity(i);
                        } else {
                            ShareUtils.showToast(getActivity(), "படம் ஏதும் இல்லை");

                        }


                    } else {

                        ShareUtils.showToast(getActivity(), "இணையதள சேவையை சரிபார்க்கவும்");
                    }


                }
            });
            // Each page loads the URL at its own position, with the same drawable shown while
            // loading and on error.
            ImageLoader.with(context).load(imgs[position])
                    .placeholder(R.drawable.home_ic)
                    .error(R.drawable.home_ic)
                    .into(imageView);

            view.addView(imageLayout, 0);

            return imageLayout;
        }

        /**
         * restoreState ignores the saved state and saveState returns null, so the adapter keeps no
         * state across configuration changes. Pages are rebuilt when the next load sets a new
         * adapter.
         */
        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }
    }

}
