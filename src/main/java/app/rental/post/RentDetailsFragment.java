/*
 * Collects the location, price, terms, contact details and up to six photos for a rent or sale
 * listing. It then either uploads everything or stores the location and advances a pager.
 * onCreateView binds the widgets, fills them from the first entry of Post_Activity.posts in edit
 * mode and attaches listeners; onResume restores the location from Post_Activity's static fields
 * and reprocesses the current slot's photo file. A photo goes from slot tap to
 * requestStoragePermission and startImageCrop, then back through onResume to loadAndResizeImage,
 * which rewrites user_image_N.jpg and sets that slot's imageNData. Submit validates the form and
 * queues key and value pairs in Main_add_rent's two lists.
 */
package app.rental.post;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import app.model.SearchItem;
import app.share.AndroidUtils;
import app.share.crop.CropOptions;
import app.search.SearchDialog;
import app.search.base.ItemSelectListener;
import app.search.base.SearchDialogBase;
import brinoria.home.services.lib.crop_image.CropImageActivity1;
import brinoria.home.services.lib.crop_image.CropImageView;
import brinoria.tamil.veedu.house.construction.R;
import brinoria.tamil.veedu.house.construction.rental.Main_add_rent;
import brinoria.tamil.veedu.house.construction.rental.Post_Activity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RentDetailsFragment extends Fragment {

    /**
     * Created in onCreateView. Every preference read in onResume, the listeners and both tasks
     * goes through this instance, so onResume depends on onCreateView having run first, which the
     * fragment lifecycle ensures.
     */
    public PrefsStore prefs;
    public LinearLayout saleLayout, maintenanceLayout, maintenanceFeeLayout, otherFeeLayout;
    public RadioButton ownerRadio, dealerRadio, builderRadio;
    public RadioGroup sellerTypeGroup;
    public AppCompatRadioButton maintenanceYesRadio, maintenanceNoRadio;
    public AppCompatEditText districtEdit, talukEdit, placeEdit, addressEdit, landmarkEdit, pincodeEdit, descriptionEdit,
            totalAreaEdit, rentEdit, depositEdit, contactEdit, contactPhoneEdit, maintenanceFeeEdit;
    public AppCompatTextView mapText;
    public ImageView imageView1, imageView2, imageView3, imageView4, imageView5, imageView6;
    public ImageView removeImage1, removeImage2, removeImage3, removeImage4, removeImage5, removeImage6;
    public AppCompatRadioButton availableNowRadio, availableDateRadio, callAnytimeRadio, callAtTimeRadio;
    /**
     * One Base64 string per photo slot, empty while the slot has no photo. SubmitRentTask never
     * sends these strings. It only checks whether a length is over five to decide whether to
     * attach user_image_N.jpg for that slot. The delete dialog sets a slot back to empty, and
     * loadAndResizeImage and edit mode fill it.
     */
    public String image1Data = "", image2Data = "", image3Data = "", image4Data = "", image5Data = "", image6Data = "";
    /**
     * Filled by LoadDistrictsTask and reused on later district clicks, so the network call runs
     * only while this list is empty. The taluk click finds the chosen district by comparing each
     * item's code with the district field's tag, then parses that item's subtitle as a JSON array
     * of city_id and city_name objects.
     */
    public ArrayList<SearchItem> districts = new ArrayList<>();
    /**
     * Rebuilt from the chosen district's subtitle on each taluk click. It is cleared only when a
     * district matches, so a click with no match leaves the previous contents in place.
     */
    public ArrayList<SearchItem> taluks = new ArrayList<>();
    /**
     * Used only for calculateInSampleSize inside loadAndResizeImage, and built with the activity
     * in onCreateView.
     */
    public BitmapSampler imageSizer;
    /**
     * The photo slot, 1 to 6, that the current pick belongs to. It stays 0 until a slot is tapped,
     * so onResume loads nothing at first. A slot tap sets it before the permission and crop flow,
     * and onResume, getImageFilePath and the loader's onPostExecute all read it later, so they use
     * whatever value it holds when each of them runs.
     */
    public int imageSlot;

    public LinearLayout dateLayout;
    public CardView timeCard;
    /**
     * The date and time last chosen in a picker or parsed from saved data. selectedMonth is
     * 1-based, being the Calendar or picker month plus one, and it is turned back into 0-based
     * when passed to DatePickerDialog. In edit mode a selectedDay of 0 means no date was loaded.
     */
    public int selectedHour, selectedMinute, selectedDay, selectedMonth, selectedYear;
    public TextView fromDayText, fromTimeText, availableLabel, detailsLabel, rentLabel;
    public AppCompatCheckBox sameAddressCheck, electricityCheck, waterCheck;
    public AppCompatSpinner noticePeriodSpinner;
    public LinearLayout noticeTimeLayout;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // 153 is the request code that requestStoragePermission passes. The int "permission"
        // preference records the outcome: 1 granted, 2 denied with no rationale to show, 0 denied
        // but still askable. requestStoragePermission reads the value 2 to send the user to the
        // app settings page instead of asking again.
        if (requestCode == 153) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                prefs.putIntPref(getActivity(), "permission", 1);
                // The crop flow starts straight away on grant, so the user does not have to tap
                // the photo slot a second time.
                startImageCrop();
            } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                String permission = permissions[0];
                // no rationale to show means the user asked not to be asked again
                if (!shouldShowRequestPermissionRationale(permission)) {
                    prefs.putIntPref(getActivity(), "permission", 2);
                } else if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[0])) {
                    prefs.putIntPref(getActivity(), "permission", 0);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // At most one of these checks can pass, because imageSlot holds a single value. For
        // example, after tapping slot 3 and coming back from the crop screen, only the
        // user_image_3.jpg check runs, and loadAndResizeImage rescales that file and writes it
        // back in place. This happens on every resume while imageSlot stays 3 and the file exists.
        if (imageSlot == 1 && new File(Environment.getExternalStorageDirectory().getPath(), "Example/Home App/" + "user_image_" + "1.jpg").exists()) {
            loadAndResizeImage(getImageFilePath());
        }
        if (imageSlot == 2 && new File(Environment.getExternalStorageDirectory().getPath(), "Example/Home App/" + "user_image_" + "2.jpg").exists()) {
            loadAndResizeImage(getImageFilePath());
        }
        if (imageSlot == 3 && new File(Environment.getExternalStorageDirectory().getPath(), "Example/Home App/" + "user_image_" + "3.jpg").exists()) {
            loadAndResizeImage(getImageFilePath());
        }
        if (imageSlot == 4 && new File(Environment.getExternalStorageDirectory().getPath(), "Example/Home App/" + "user_image_" + "4.jpg").exists()) {
            loadAndResizeImage(getImageFilePath());
        }
        if (imageSlot == 5 && new File(Environment.getExternalStorageDirectory().getPath(), "Example/Home App/" + "user_image_" + "5.jpg").exists()) {
            loadAndResizeImage(getImageFilePath());
        }
        if (imageSlot == 6 && new File(Environment.getExternalStorageDirectory().getPath(), "Example/Home App/" + "user_image_" + "6.jpg").exists()) {
            loadAndResizeImage(getImageFilePath());
        }

        // For types other than "3", the location comes back from Post_Activity's static fields,
        // which the submit button writes before moving the pager. Each widget is overwritten only
        // when its stored string is non-empty, so an empty static value leaves the widget as it
        // is. In type "3" edit mode, onCreateView copies the loaded post into these statics
        // itself.
        if (!prefs.getStringPref(getActivity(), "rentt_types").equals("3")) {
            if (Post_Activity.districtName.length() != 0)
                districtEdit.setText("" + Post_Activity.districtName);

            if (Post_Activity.districtId.length() != 0)
                districtEdit.setTag("" + Post_Activity.districtId);

            if (Post_Activity.talukName.length() != 0)
                talukEdit.setText("" + Post_Activity.talukName);

            if (Post_Activity.talukId.length() != 0)
                talukEdit.setTag("" + Post_Activity.talukId);

            if (Post_Activity.address.length() != 0)
                addressEdit.setText("" + Post_Activity.address);

            if (Post_Activity.landmark.length() != 0)
                landmarkEdit.setText("" + Post_Activity.landmark);

            if (Post_Activity.pincode.length() != 0)
                pincodeEdit.setText("" + Post_Activity.pincode);

            if (Post_Activity.mapLink.length() != 0)
                mapText.setText("" + Post_Activity.mapLink);

            if (Post_Activity.place.length() != 0)
                placeEdit.setText("" + Post_Activity.place);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Every findViewById below depends on this layout. A view id missing from it would give
        // null, and the setVisibility and listener calls that follow would fail.
        View v = inflater.inflate(R.layout.post_details_area_dup, container, false);

        // Both helpers must exist before any listener, onResume or task uses them, so they are
        // built here rather than lazily.
        prefs = new PrefsStore();
        imageSizer = new BitmapSampler(getActivity());

        LinearLayout addiLayout = v.findViewById(R.id.additional_lay);
        CardView submitCard = v.findViewById(R.id.but_card);
        Button submitButton = v.findViewById(R.id.submit);
        submitCard.setCardBackgroundColor(AndroidUtils.getAccentColor());

        // Each widget is looked up once here and kept in a public field. The listeners,
        // showDeleteImageDialog, clearEditFocus, SubmitRentTask and loadAndResizeImage all reach
        // the form through these fields.
        sellerTypeGroup = v.findViewById(R.id.seller_type);
        districtEdit = v.findViewById(R.id.district_spinner);
        talukEdit = v.findViewById(R.id.taluk_spinner);
        placeEdit = v.findViewById(R.id.place_spinner);
        addressEdit = v.findViewById(R.id.address_edit);
        landmarkEdit = v.findViewById(R.id.landmark_edit);
        pincodeEdit = v.findViewById(R.id.pincode_edit);
        mapText = v.findViewById(R.id.map_edit);
        saleLayout = v.findViewById(R.id.is_sale);
        noticePeriodSpinner = v.findViewById(R.id.notice_time_spinner);
        maintenanceYesRadio = v.findViewById(R.id.maintanance1);
        maintenanceNoRadio = v.findViewById(R.id.maintanance2);
        maintenanceFeeLayout = v.findViewById(R.id.maintain_fee_lay);
        otherFeeLayout = v.findViewById(R.id.other_fee_lay);
        availableNowRadio = v.findViewById(R.id.available_from1);
        availableDateRadio = v.findViewById(R.id.available_from2);
        dateLayout = v.findViewById(R.id.date_card);
        timeCard = v.findViewById(R.id.time_card);
        fromDayText = v.findViewById(R.id.from_day);
        fromTimeText = v.findViewById(R.id.from_time);
        detailsLabel = v.findViewById(R.id.vivaram_txt);
        rentLabel = v.findViewById(R.id.rent_txt);
        availableLabel = v.findViewById(R.id.available_txt);
        callAnytimeRadio = v.findViewById(R.id.prefered_time_to_call1);
        callAtTimeRadio = v.findViewById(R.id.prefered_time_to_call2);
        descriptionEdit = v.findViewById(R.id.description_edit);
        electricityCheck = v.findViewById(R.id.other_charges1);
        waterCheck = v.findViewById(R.id.other_charges2);
        totalAreaEdit = v.findViewById(R.id.total_area_edit);
        rentEdit = v.findViewById(R.id.rent_edit);
        depositEdit = v.findViewById(R.id.deposit_edit);
        contactEdit = v.findViewById(R.id.contact_edit);
        contactPhoneEdit = v.findViewById(R.id.contactphone_edit);
        maintenanceFeeEdit = v.findViewById(R.id.maintain_fee_edit);
        descriptionEdit = v.findViewById(R.id.description_edit);
        sameAddressCheck = v.findViewById(R.id.addres_chk);
        maintenanceLayout = v.findViewById(R.id.maintainance_lay);
        noticeTimeLayout = v.findViewById(R.id.notice_time_lay);
        imageView1 = v.findViewById(R.id.img1);
        imageView2 = v.findViewById(R.id.img2);
        imageView3 = v.findViewById(R.id.img3);
        imageView4 = v.findViewById(R.id.img4);
        imageView5 = v.findViewById(R.id.img5);
        imageView6 = v.findViewById(R.id.img6);
        removeImage1 = v.findViewById(R.id.img1_r);
        removeImage2 = v.findViewById(R.id.img2_r);
        removeImage3 = v.findViewById(R.id.img3_r);
        removeImage4 = v.findViewById(R.id.img4_r);
        removeImage5 = v.findViewById(R.id.img5_r);
        removeImage6 = v.findViewById(R.id.img6_r);
        ownerRadio = v.findViewById(R.id.owner);
        dealerRadio = v.findViewById(R.id.dealer);
        builderRadio = v.findViewById(R.id.builder);

        // Each slot's remove icon stays hidden until that slot gets a photo. loadAndResizeImage or
        // the edit-mode image fill shows it again, and the delete dialog hides it.
        removeImage1.setVisibility(View.GONE);
        removeImage2.setVisibility(View.GONE);
        removeImage3.setVisibility(View.GONE);
        removeImage4.setVisibility(View.GONE);
        removeImage5.setVisibility(View.GONE);
        removeImage6.setVisibility(View.GONE);

        // Turns all three seller radios black and then paints the checked one white, so only the
        // current choice stands out. The isChecked guard skips repainting when the group reports a
        // button that is not checked.
        sellerTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // find which radio button is selected
                RadioButton sellerTypeRadio = group.findViewById(checkedId);
                if (sellerTypeRadio.isChecked()) {
                    ownerRadio.setTextColor(getResources().getColor(R.color.black));
                    dealerRadio.setTextColor(getResources().getColor(R.color.black));
                    builderRadio.setTextColor(getResources().getColor(R.color.black));
                    sellerTypeRadio.setTextColor(getResources().getColor(R.color.white));
                }
            }
        });

        // A post type of 1, meaning the user_type preference is "rental", labels the form for
        // renting and hides the sale block. Any other type shows the sale block and hides the
        // rent-only blocks for other fees, notice period and maintenance. Submit later relies on
        // the same type to decide whether a seller type is required.
        if (getPostType() == 1) {
            detailsLabel.setText("வாடகை விவரங்கள் 1");
            rentLabel.setText("வாடகை*");
            availableLabel.setText("வாடகைக்கு கிடைக்கும் நாள்");
            saleLayout.setVisibility(View.GONE);
        } else {
            detailsLabel.setText("விற்பனை விவரங்கள் 1");
            rentLabel.setText("விலை*");
            availableLabel.setText("விலைக்கு கிடைக்கும் நாள்");
            saleLayout.setVisibility(View.VISIBLE);
            otherFeeLayout.setVisibility(View.GONE);
            noticeTimeLayout.setVisibility(View.GONE);
            maintenanceLayout.setVisibility(View.GONE);
        }

        // The checkbox is restored before its listener is attached just below. Restoring it here
        // therefore does not rewrite the address field or the flag.
        if (Post_Activity.sameAddressFlag.length() != 0 && Post_Activity.sameAddressFlag.equals("1")) {
            sameAddressCheck.setChecked(true);
        } else {
            sameAddressCheck.setChecked(false);
        }

        // Checking the box copies the registered address from the rental_reg_address1 preference
        // and records "1" in Post_Activity.sameAddressFlag. Unchecking it empties the address and
        // records "0". The flag outlives this view, so the box comes back the same way next time.
        sameAddressCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    Post_Activity.sameAddressFlag = "1";
                    addressEdit.setText("" + prefs.getStringPref(getActivity(), "rental_reg_address1"));
                } else {
                    addressEdit.setText("");
                    Post_Activity.sameAddressFlag = "0";
                }
            }
        });

        // Only type "3" shows the extra layout with area, rent, deposit, maintenance, contact and
        // photos, and only type "3" uploads from this page. Other types get a next-style button
        // label, and submit just advances the pager.
        if (prefs.getStringPref(getActivity(), "rentt_types").equals("3")) {
            addiLayout.setVisibility(View.VISIBLE);
            submitButton.setText("சமர்ப்பிக்க");
        } else {
            addiLayout.setVisibility(View.GONE);
            submitButton.setText("அடுத்து");
        }

        // A spinner choice only hides the keyboard. The selected item is read again at submit time
        // as the notice_period value.
        noticePeriodSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                AndroidUtils.hideKeyboard(getActivity(), view);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // The two maintenance radios clear each other by hand. Calling setChecked(false) on the
        // partner fires the partner's listener with false, which only hides the keyboard, so the
        // two listeners do not loop. Choosing Yes reveals the fee field.
        maintenanceYesRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                AndroidUtils.hideKeyboard(getActivity(), compoundButton);
                if (b) {
                    maintenanceYesRadio.setChecked(true);
                    maintenanceNoRadio.setChecked(false);
                    maintenanceFeeLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        // Choosing No empties the fee before hiding its layout, so a fee typed earlier is not
        // queued as property[maintanance_fee] at submit.
        maintenanceNoRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                AndroidUtils.hideKeyboard(getActivity(), compoundButton);
                if (b) {
                    maintenanceFeeEdit.setText("");
                    maintenanceYesRadio.setChecked(false);
                    maintenanceNoRadio.setChecked(true);
                    maintenanceFeeLayout.setVisibility(View.GONE);
                }
            }
        });

        // The call-time pair follows the same manual exclusion as the maintenance pair. Anytime
        // hides the time card, and the at-time choice shows it so a time can be picked.
        callAnytimeRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                AndroidUtils.hideKeyboard(getActivity(), compoundButton);
                if (b) {
                    callAnytimeRadio.setChecked(true);
                    callAtTimeRadio.setChecked(false);
                    timeCard.setVisibility(View.GONE);
                }
            }
        });

        callAtTimeRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                AndroidUtils.hideKeyboard(getActivity(), compoundButton);
                if (b) {
                    callAnytimeRadio.setChecked(false);
                    callAtTimeRadio.setChecked(true);
                    timeCard.setVisibility(View.VISIBLE);
                }
            }
        });

        // The two charge checkboxes only hide the keyboard here. Their checked state and their own
        // text are read at submit to build other_charges.
        electricityCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                AndroidUtils.hideKeyboard(getActivity(), compoundButton);
            }
        });

        waterCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                AndroidUtils.hideKeyboard(getActivity(), compoundButton);
            }
        });

        // The contact name and phone default to the registration preferences. For type "3" in edit
        // mode they are overwritten below with the values saved in the post.
        contactEdit.setText("" + prefs.getStringPref(getActivity(), "rental_reg_name"));
        contactPhoneEdit.setText("" + prefs.getStringPref(getActivity(), "rental_reg_phone"));

        // Edit mode fills the form from the first entry of Post_Activity.posts, then copies
        // the location into Post_Activity's static fields so onResume keeps it.
        if (prefs.getStringPref(getActivity(), "rentt_modes").equals("editt")) {
            // The owner_radio preference must hold exactly Owner, Dealer or Builder to restore a
            // choice. Any other value leaves all three unchecked, which for a sale post blocks
            // submit until the user picks one.
            if (prefs.getStringPref(getActivity(), "owner_radio").equals("Owner")) {
                ownerRadio.setChecked(true);
            } else if (prefs.getStringPref(getActivity(), "owner_radio").equals("Dealer")) {
                dealerRadio.setChecked(true);
            } else if (prefs.getStringPref(getActivity(), "owner_radio").equals("Builder")) {
                builderRadio.setChecked(true);
            }

            // District and taluk are stored as id and name joined by '-', and the split yields
            // [id, name]. For example, "7-Name" makes the tag "7" and the text "Name". The id goes
            // into the field's tag because submit sends tags, not visible text.
            String[] str_district = Post_Activity.posts.get(0).get("district").toString().split("\\-");
            String[] str_taluk = Post_Activity.posts.get(0).get("taluk").toString().split("\\-");

            districtEdit.setText("" + str_district[1]);
            districtEdit.setTag("" + str_district[0]);

            talukEdit.setText("" + str_taluk[1]);
            talukEdit.setTag("" + str_taluk[0]);

            addressEdit.setText("" + Post_Activity.posts.get(0).get("address1").toString());
            landmarkEdit.setText("" + Post_Activity.posts.get(0).get("landmark").toString());
            pincodeEdit.setText("" + Post_Activity.posts.get(0).get("pincode").toString());
            mapText.setText("" + Post_Activity.posts.get(0).get("map").toString());
            placeEdit.setText("" + Post_Activity.posts.get(0).get("place").toString());

            // The checkbox listener is already attached at this point. Checking the box here
            // therefore rewrites the address with the same registered value and sets
            // sameAddressFlag to "1".
            if (prefs.getStringPref(getActivity(), "rental_reg_address1").equals(Post_Activity.posts.get(0).get("address1").toString())) {
                sameAddressCheck.setChecked(true);
            }

            // The loaded location is mirrored into the statics because onResume runs after
            // onCreateView and copies any non-empty static value over the widgets. Without this
            // step, values left from an earlier post could replace the ones just loaded.
            Post_Activity.districtName = "" + str_district[1];
            Post_Activity.districtId = "" + str_district[0];
            Post_Activity.talukName = "" + str_taluk[1];
            Post_Activity.talukId = "" + str_taluk[0];
            Post_Activity.place = "" + Post_Activity.posts.get(0).get("place").toString();
            Post_Activity.address = "" + Post_Activity.posts.get(0).get("address1").toString();
            Post_Activity.landmark = "" + Post_Activity.posts.get(0).get("landmark").toString();
            Post_Activity.pincode = "" + Post_Activity.posts.get(0).get("pincode").toString();
            Post_Activity.mapLink = "" + Post_Activity.posts.get(0).get("map").toString();

            // The price, contact and terms widgets are only visible for type "3", so only that
            // type fills them from the saved post.
            if (prefs.getStringPref(getActivity(), "rentt_types").equals("3")) {
                rentEdit.setText("" + Post_Activity.posts.get(0).get("rent").toString());
                depositEdit.setText("" + Post_Activity.posts.get(0).get("deposit").toString());
                contactEdit.setText("" + Post_Activity.posts.get(0).get("contact").toString());
                contactPhoneEdit.setText("" + Post_Activity.posts.get(0).get("contact_number").toString());

                // A description made only of whitespace is shown as empty rather than as the
                // stored spaces.
                if (Post_Activity.posts.get(0).get("description").toString().trim().length() == 0) {
                    descriptionEdit.setText("");
                } else {
                    descriptionEdit.setText("" + Post_Activity.posts.get(0).get("description").toString());
                }
                // A stored fee of exactly "0" becomes an empty field. Any other value, including
                // an empty one, is copied as it is. The area below follows the same rule.
                if (Post_Activity.posts.get(0).get("maintanance_fee").toString().length() != 0
                        && Post_Activity.posts.get(0).get("maintanance_fee").toString().equals("0")) {
                    maintenanceFeeEdit.setText("");
                } else {
                    maintenanceFeeEdit.setText("" + Post_Activity.posts.get(0).get("maintanance_fee").toString());
                }
                if (Post_Activity.posts.get(0).get("tarea").toString().length() != 0
                        && Post_Activity.posts.get(0).get("tarea").toString().equals("0")) {
                    totalAreaEdit.setText("");
                } else {
                    totalAreaEdit.setText("" + Post_Activity.posts.get(0).get("tarea").toString());
                }
                // The codes "1" for Yes and "2" for No are the ones submit writes, and any other
                // value leaves both radios unchecked. The listeners are already attached, so
                // checking No here also empties the fee field filled just above, and checking Yes
                // shows the fee layout.
                if (Post_Activity.posts.get(0).get("maintanance").toString().equals("1")) {
                    maintenanceYesRadio.setChecked(true);
                    maintenanceNoRadio.setChecked(false);
                } else if (Post_Activity.posts.get(0).get("maintanance").toString().equals("2")) {
                    maintenanceYesRadio.setChecked(false);
                    maintenanceNoRadio.setChecked(true);
                } else {
                    maintenanceYesRadio.setChecked(false);
                    maintenanceNoRadio.setChecked(false);
                }
                // other_charges is a comma-joined list. Each part is compared with two fixed Tamil
                // labels. Submit writes the checkboxes' own text joined by a comma, so the layout
                // text and these literals must match for an edited post to keep its charges.
                String[] str_charges = Post_Activity.posts.get(0).get("other_charges").toString().split("\\,");
                electricityCheck.setChecked(false);
                waterCheck.setChecked(false);

                for (int i = 0; i < str_charges.length; i++) {
                    if (str_charges[i].equals("மின்சாரம்")) {
                        electricityCheck.setChecked(true);
                    }
                    if (str_charges[i].equals("நீர் கட்டணம்")) {
                        waterCheck.setChecked(true);
                    }
                }

                // The saved notice period is found by exact text in the notice_period array, and
                // its index is selected. If nothing matches, the spinner keeps its default
                // selection.
                String[] shortNameArray = getResources().getStringArray(R.array.notice_period);
                for (int i = 0; i < shortNameArray.length; i++) {
                    if (shortNameArray[i].equals("" + Post_Activity.posts.get(0).get("notice_period").toString())) {
                        noticePeriodSpinner.setSelection(i);
                        break;
                    }
                }

                // An empty value leaves both availability radios as the layout set them. Their
                // listeners are attached further down, so this block sets dateLayout's visibility
                // itself instead of relying on them.
                if (Post_Activity.posts.get(0).get("available_from").toString().length() > 0) {
                    if (Post_Activity.posts.get(0).get("available_from").toString().equals("உடனடியாக")) {
                        fromDayText.setText("");
                        availableNowRadio.setChecked(true);
                        availableDateRadio.setChecked(false);
                        dateLayout.setVisibility(View.GONE);
                    } else {
                        availableDateRadio.setChecked(true);
                        availableNowRadio.setChecked(false);
                        dateLayout.setVisibility(View.VISIBLE);
                        if (Post_Activity.posts.get(0).get("available_from").toString().length() != 0) {
                            // Any other value is split on '-' and read as [year, month, day] by
                            // index, then shown as dd/MM/yyyy using padTwoDigits. Those parsed
                            // numbers also seed the date picker, which in edit mode keeps them
                            // because selectedDay is then non-zero.
                            String[] str_date = Post_Activity.posts.get(0).get("available_from").toString().split("-");
                            if (str_date.length != 0) {
                                for (int i = 0; i < str_date.length; i++) {
                                    if (i == 2) {
                                        selectedDay = Integer.parseInt(str_date[i]);
                                    }
                                    if (i == 1) {
                                        selectedMonth = Integer.parseInt(str_date[i]);
                                    }
                                    if (i == 0) {
                                        selectedYear = Integer.parseInt(str_date[i]);
                                    }
                                }
                                fromDayText.setText(AndroidUtils.padTwoDigits("" + selectedDay) + "/" + AndroidUtils.padTwoDigits("" + selectedMonth) + "/" + selectedYear);
                            } else {
                                fromDayText.setText(Post_Activity.posts.get(0).get("available_from").toString());
                            }
                        } else {
                            fromDayText.setText(Post_Activity.posts.get(0).get("available_from").toString());
                        }
                    }
                }

                // The call-time radios already have listeners, so checking one here also shows or
                // hides the time card. A specific time is copied verbatim into fromTimeText, which
                // the time card later parses with the "hh : mm a" pattern.
                if (Post_Activity.posts.get(0).get("prefered_time_to_call").toString().length() > 0) {
                    if (Post_Activity.posts.get(0).get("prefered_time_to_call").toString().equals("எப்போது வேண்டுமானாலும்")) {
                        fromTimeText.setText("");
                        callAnytimeRadio.setChecked(true);
                        callAtTimeRadio.setChecked(false);
                    } else {
                        callAtTimeRadio.setChecked(true);
                        callAnytimeRadio.setChecked(false);
                        fromTimeText.setText(Post_Activity.posts.get(0).get("prefered_time_to_call").toString());
                    }
                }

                String[] desStringArray = Post_Activity.posts.get(0).get("images").toString().split("\\,");
                // Index i of the comma-separated images list maps to slot i + 1, and only the
                // first six entries can match a branch. An entry of five characters or fewer
                // leaves its slot empty. The preview comes from the list entry through Glide,
                // while imageNData comes from the local file, with add_image shown while loading
                // or on error.
                if (desStringArray.length > 0) {
                    for (int i = 0; i < desStringArray.length; i++) {
                        // Filling image1Data from the local file for slot 1 marks the slot as
                        // filled. SubmitRentTask then uploads that same local file for this slot.
                        // A slot whose file was not downloaded stays empty.
                        if (i == 0 && desStringArray[0].length() > 5) {
                            String filePath = Environment.getExternalStorageDirectory().toString() + "//Example/Home App/user_image_1.jpg";
                            Bitmap bitmapImage = BitmapFactory.decodeFile(new File(filePath).getPath());
                            if (bitmapImage == null) {
                                continue;
                            }
                            image1Data = encodeBitmapToBase64(bitmapImage);
                            Glide.with(getActivity()).load(desStringArray[0]).placeholder(R.drawable.add_image)
                                    .error(R.drawable.add_image).into(imageView1);
                            removeImage1.setVisibility(View.VISIBLE);
                        }
                        if (i == 1 && desStringArray[1].length() > 5) {
                            String filePath = Environment.getExternalStorageDirectory().toString() + "//Example/Home App/user_image_2.jpg";
                            Bitmap bitmapImage = BitmapFactory.decodeFile(new File(filePath).getPath());
                            if (bitmapImage == null) {
                                continue;
                            }
                            image2Data = encodeBitmapToBase64(bitmapImage);
                            Glide.with(getActivity()).load(desStringArray[1]).placeholder(R.drawable.add_image)
                                    .error(R.drawable.add_image).into(imageView2);
                            removeImage2.setVisibility(View.VISIBLE);
                        }
                        if (i == 2 && desStringArray[2].length() > 5) {
                            String filePath = Environment.getExternalStorageDirectory().toString() + "//Example/Home App/user_image_3.jpg";
                            Bitmap bitmapImage = BitmapFactory.decodeFile(new File(filePath).getPath());
                            if (bitmapImage == null) {
                                continue;
                            }
                            image3Data = encodeBitmapToBase64(bitmapImage);
                            Glide.with(getActivity()).load(desStringArray[2]).placeholder(R.drawable.add_image)
                                    .error(R.drawable.add_image).into(imageView3);
                            removeImage3.setVisibility(View.VISIBLE);
                        }
                        if (i == 3 && desStringArray[3].length() > 5) {
                            String filePath = Environment.getExternalStorageDirectory().toString() + "//Example/Home App/user_image_4.jpg";
                            Bitmap bitmapImage = BitmapFactory.decodeFile(new File(filePath).getPath());
                            if (bitmapImage == null) {
                                continue;
                            }
                            image4Data = encodeBitmapToBase64(bitmapImage);
                            Glide.with(getActivity()).load(desStringArray[3]).placeholder(R.drawable.add_image)
                                    .error(R.drawable.add_image).into(imageView4);
                            removeImage4.setVisibility(View.VISIBLE);
                        }
                        if (i == 4 && desStringArray[4].length() > 5) {
                            String filePath = Environment.getExternalStorageDirectory().toString() + "//Example/Home App/user_image_5.jpg";
                            Bitmap bitmapImage = BitmapFactory.decodeFile(new File(filePath).getPath());
                            if (bitmapImage == null) {
                                continue;
                            }
                            image5Data = encodeBitmapToBase64(bitmapImage);
                            Glide.with(getActivity()).load(desStringArray[4]).placeholder(R.drawable.add_image)
                                    .error(R.drawable.add_image).into(imageView5);
                            removeImage5.setVisibility(View.VISIBLE);
                        }
                        if (i == 5 && desStringArray[5].length() > 5) {
                            String filePath = Environment.getExternalStorageDirectory().toString() + "//Example/Home App/user_image_6.jpg";
                            Bitmap bitmapImage = BitmapFactory.decodeFile(new File(filePath).getPath());
                            if (bitmapImage == null) {
                                continue;
                            }
                            image6Data = encodeBitmapToBase64(bitmapImage);
                            Glide.with(getActivity()).load(desStringArray[5]).placeholder(R.drawable.add_image)
                                    .error(R.drawable.add_image).into(imageView6);
                            removeImage6.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }

        // A district pick needs network access. Once districts holds items, later clicks reuse
        // them without another request.
        districtEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AndroidUtils.isNetworkConnected(getActivity())) {
                    if (districts.size() != 0) {
                        showDistrictPicker();
                    } else {
                        new LoadDistrictsTask().execute();
                    }
                } else {
                    AndroidUtils.showToast(getActivity(), "இணையதள சேவையை சரிபார்க்கவும் ");
                }
            }
        });

        // The taluk list is built from the district whose code equals the district field's tag. If
        // districts was never loaded, for example because the field was filled from saved data, no
        // item matches, taluks keeps its earlier contents and no dialog opens while it is empty. A
        // JSON error stops parsing and keeps the cities read so far.
        talukEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (districtEdit.getText().toString().trim().length() != 0) {
                    for (int j = 0; j < districts.size(); j++) {
                        if (districts.get(j).code.equals("" + districtEdit.getTag().toString())) {
                            try {
                                taluks.clear();
                                JSONArray jarray = new JSONArray(districts.get(j).subtitle);
                                for (int i = 0; i < jarray.length(); i++) {
                                    JSONObject obj = jarray.getJSONObject(i);
                                    SearchItem model = new SearchItem(obj.getString("city_id"),
                                            obj.getString("city_name"), obj.getString("city_name"));
                                    taluks.add(model);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    if (!taluks.isEmpty()) {
                        new SearchDialog<>(getActivity(), "நகரத்தை தேர்வு செய்க ", "நகரத்தை தேட", null, taluks,
                                new TagSelectListener(RentDetailsFragment.this)).show();
                    }
                } else {
                    AndroidUtils.showToast(getActivity(), "மாவட்டத்தை தேர்வு செய்க");
                }
            }
        });

        // Each remove icon asks for confirmation for its own slot number, which also picks the
        // file user_image_N.jpg to delete.
        removeImage1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDeleteImageDialog(1);
            }
        });

        removeImage2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDeleteImageDialog(2);
            }
        });

        removeImage3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDeleteImageDialog(3);
            }
        });

        removeImage4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDeleteImageDialog(4);
            }
        });

        removeImage5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDeleteImageDialog(5);
            }
        });

        removeImage6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDeleteImageDialog(6);
            }
        });

        // imageSlot and the user_image_name preference are set before the permission and crop flow
        // starts, because onResume and loadAndResizeImage read the slot when the crop screen
        // returns. The five handlers below differ only in the slot number.
        imageView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imageSlot = 1;
                prefs.putStringPref(getActivity(), "user_image_name", "user_image_1");
                clearEditFocus();
                requestStoragePermission();
            }
        });

        imageView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imageSlot = 2;
                prefs.putStringPref(getActivity(), "user_image_name", "user_image_2");
                clearEditFocus();
                requestStoragePermission();
            }
        });

        imageView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imageSlot = 3;
                prefs.putStringPref(getActivity(), "user_image_name", "user_image_3");
                clearEditFocus();
                requestStoragePermission();
            }
        });

        imageView4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imageSlot = 4;
                prefs.putStringPref(getActivity(), "user_image_name", "user_image_4");
                clearEditFocus();
                requestStoragePermission();
            }
        });

        imageView5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imageSlot = 5;
                prefs.putStringPref(getActivity(), "user_image_name", "user_image_5");
                clearEditFocus();
                requestStoragePermission();
            }
        });

        imageView6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imageSlot = 6;
                prefs.putStringPref(getActivity(), "user_image_name", "user_image_6");
                clearEditFocus();
                requestStoragePermission();
            }
        });

        // These listeners are attached after the edit-mode fill, so that fill sets the date
        // layout's visibility itself. From here on, picking "now" hides the date layout and
        // picking a date shows it.
        availableNowRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                AndroidUtils.hideKeyboard(getActivity(), compoundButton);
                if (b) {
                    availableNowRadio.setChecked(true);
                    availableDateRadio.setChecked(false);
                    dateLayout.setVisibility(View.GONE);
                }
            }
        });

        availableDateRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                AndroidUtils.hideKeyboard(getActivity(), compoundButton);
                if (b) {
                    availableNowRadio.setChecked(false);
                    availableDateRadio.setChecked(true);
                    dateLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        // In edit mode the picker opens on the loaded date, falling back to today when selectedDay
        // is 0. In new mode it starts from today on every open. Calendar's 0-based month is stored
        // plus one, so a January value of 0 is kept as 1 and passed back as 0 to the dialog.
        dateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance();
                if (prefs.getStringPref(getActivity(), "rentt_modes").equals("editt")) {
                    if (selectedDay == 0) {
                        selectedDay = calendar.get(Calendar.DAY_OF_MONTH);
                        selectedMonth = calendar.get(Calendar.MONTH) + 1;
                        selectedYear = calendar.get(Calendar.YEAR);
                    }
                } else {
                    selectedDay = calendar.get(Calendar.DAY_OF_MONTH);
                    selectedMonth = calendar.get(Calendar.MONTH) + 1;
                    selectedYear = calendar.get(Calendar.YEAR);
                }

                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        selectedYear = year;
                        selectedMonth = monthOfYear + 1;
                        selectedDay = dayOfMonth;
                        fromDayText.setText(AndroidUtils.padTwoDigits("" + selectedDay) + "/" + AndroidUtils.padTwoDigits("" + selectedMonth) + "/" + selectedYear);
                    }
                }, selectedYear, selectedMonth - 1, selectedDay);
                // Dates before now cannot be picked, so a date saved in the past and loaded in
                // edit mode is moved forward once the user opens the picker.
                datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis());
                datePickerDialog.show();
            }
        });

        // An empty field starts the picker at the current time. Otherwise text in the "hh : mm a"
        // pattern is turned into 24-hour form: "07 : 30 PM" becomes "19:30", giving hour 19 and
        // minute 30. A parse failure leaves str empty and falls back to the current time.
        timeCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (fromTimeText.getText().toString().length() == 0) {
                    Calendar calendar = Calendar.getInstance();
                    selectedHour = calendar.get(Calendar.HOUR_OF_DAY);
                    selectedMinute = calendar.get(Calendar.MINUTE);
                    System.out.println("time_txt TIME : " + selectedHour + ":" + selectedMinute);
                } else {
                    String time = fromTimeText.getText().toString();
                    String inputPattern = "hh : mm a";
                    String outputPattern = "HH:mm";
                    SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
                    SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);
                    String str = "";
                    try {
                        Date date = inputFormat.parse(time);
                        str = outputFormat.format(date);
                        System.out.println("time_txt TIME : " + str);
                    } catch (ParseException e) {
                        e.printStackTrace();
                        System.out.println("time_txt TIME : " + e);
                    }
                    if (str.length() != 0) {
                        String[] str_hm = str.split(":");
                        if (str_hm.length != 0) {
                            for (int i = 0; i < str_hm.length; i++) {
                                if (i == 1) {
                                    selectedMinute = Integer.parseInt(str_hm[i]);
                                }
                                if (i == 0) {
                                    selectedHour = Integer.parseInt(str_hm[i]);
                                }
                            }
                        } else {
                            Calendar calendar = Calendar.getInstance();
                            selectedHour = calendar.get(Calendar.HOUR_OF_DAY);
                            selectedMinute = calendar.get(Calendar.MINUTE);
                            System.out.println("time_txt TIME : " + selectedHour + ":" + selectedMinute);
                        }
                    } else {
                        Calendar calendar = Calendar.getInstance();
                        selectedHour = calendar.get(Calendar.HOUR_OF_DAY);
                        selectedMinute = calendar.get(Calendar.MINUTE);
                        System.out.println("time_txt TIME : " + selectedHour + ":" + selectedMinute);
                    }
                }

                // The false argument opens the dialog in 12-hour mode. The chosen time goes
                // through AndroidUtils.formatTime into fromTimeText, which is the text submit
                // sends and the next open parses.
                TimePickerDialog timePickerDialog = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        selectedHour = hourOfDay;
                        selectedMinute = minute;
                        System.out.println("time_txt TIME : " + selectedHour + ":" + selectedMinute);
                        fromTimeText.setText(AndroidUtils.formatTime(selectedHour, selectedMinute));
                    }
                }, selectedHour, selectedMinute, false);
                timePickerDialog.show();
            }
        });

        // Checks run in a fixed order, and the first failing one shows a toast and returns, so
        // only one problem is reported per tap. Network comes first. A seller type is required
        // only for sale posts, then the location fields follow.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!AndroidUtils.isNetworkConnected(getActivity())) {
                    AndroidUtils.showToast(getActivity(), "இணையதள சேவையை சரிபார்க்கவும் ");
                    return;
                }

                if (getPostType() == 2 && !ownerRadio.isChecked() && !dealerRadio.isChecked() && !builderRadio.isChecked()) {
                    AndroidUtils.showToast(getActivity(), "நீங்கள் யார் என்று தேர்வு செய்க");
                    return;
                }

                if (districtEdit.getText().toString().length() == 0) {
                    AndroidUtils.showToast(getActivity(), "மாவட்டத்தை தேர்வு செய்க");
                    return;
                }
                if (talukEdit.getText().toString().length() == 0) {
                    AndroidUtils.showToast(getActivity(), "நகரத்தை தேர்வு செய்க");
                    return;
                }
                if (placeEdit.getText().toString().length() == 0) {
                    AndroidUtils.showToast(getActivity(), "இடத்தை உள்ளிடவும்");
                    return;
                }
                if (addressEdit.getText().toString().length() == 0) {
                    AndroidUtils.showToast(getActivity(), "முகவரியை உள்ளிடவும்");
                    return;
                }
                if (pincodeEdit.getText().toString().length() == 0) {
                    AndroidUtils.showToast(getActivity(), "பின்கோடை உள்ளிடவும்");
                    return;
                }
                // Only the character count is checked: "12345" is refused and "123456" passes.
                if (pincodeEdit.getText().toString().length() != 6) {
                    AndroidUtils.showToast(getActivity(), "சரியான பின்கோடை உள்ளிடவும்");
                    return;
                }

                // Only type "3" validates the price and contact fields and uploads from this page.
                // Other types fall through to the else branch below and just store the location.
                if (prefs.getStringPref(getActivity(), "rentt_types").equals("3")) {
                    if (totalAreaEdit.getText().toString().length() == 0) {
                        AndroidUtils.showToast(getActivity(), "பரப்பளவை உள்ளிடவும்");
                        return;
                    }
                    // An area that is zero or does not parse is refused. Example: "0.0", "0" and
                    // "." are refused, while "12.5" and "1200" pass.
                    if (!PropertyDetailsFragment.isValidArea(totalAreaEdit.getText().toString())) {
                        AndroidUtils.showToast(getActivity(), "சரியான பரப்பளவை உள்ளிடவும்");
                        return;
                    }
                    if (rentEdit.getText().toString().length() == 0) {
                        if (getPostType() == 1) {
                            AndroidUtils.showToast(getActivity(), "வாடகையை உள்ளிடவும்");
                        } else {
                            AndroidUtils.showToast(getActivity(), "விலையை உள்ளிடவும்");
                        }
                        return;
                    }
                    // A rent that parses to zero, such as "0" or "000", is refused with the rent
                    // or sale wording chosen by getPostType. The deposit check below follows the
                    // same rule.
                    if (Integer.parseInt(rentEdit.getText().toString()) == 0) {
                        if (getPostType() == 1) {
                            AndroidUtils.showToast(getActivity(), "சரியான வாடகை தொகையை உள்ளிடவும்");
                        } else {
                            AndroidUtils.showToast(getActivity(), "சரியான விலை தொகையை உள்ளிடவும்");
                        }
                        return;
                    }
                    if (depositEdit.getText().toString().length() == 0) {
                        AndroidUtils.showToast(getActivity(), "முன் பணத்தை உள்ளிடவும்");
                        return;
                    }
                    if (Integer.parseInt(depositEdit.getText().toString()) == 0) {
                        AndroidUtils.showToast(getActivity(), "சரியான முன் பணத்தை உள்ளிடவும்");
                        return;
                    }
                    // The fee is required only when maintenance is Yes, because choosing No
                    // empties and hides the fee field.
                    if (maintenanceYesRadio.isChecked()) {
                        if (maintenanceFeeEdit.getText().toString().length() == 0) {
                            AndroidUtils.showToast(getActivity(), "பராமரிப்பு தொகையை உள்ளிடவும்");
                            return;
                        } else if (Integer.parseInt(maintenanceFeeEdit.getText().toString()) == 0) {
                            AndroidUtils.showToast(getActivity(), "சரியான பராமரிப்பு தொகையை உள்ளிடவும்");
                            return;
                        }
                    }
                    // A date is required only when the date radio is chosen. With "now" chosen,
                    // the fixed text is queued instead.
                    if (availableDateRadio.isChecked()) {
                        if (fromDayText.getText().toString().length() == 0) {
                            if (getPostType() == 1) {
                                AndroidUtils.showToast(getActivity(), "வாடகைக்கு கிடைக்கும் தேதியை உள்ளிடவும்");
                            } else {
                                AndroidUtils.showToast(getActivity(), "விலைக்கு கிடைக்கும் தேதியை உள்ளிடவும்");
                            }
                            return;
                        }
                    }
                    if (contactEdit.getText().toString().trim().length() == 0) {
                        AndroidUtils.showToast(getActivity(), "தொடர்பு கொள்ளும் நபரின் பெயரை உள்ளிடவும்");
                        return;
                    }

                    if (contactPhoneEdit.getText().toString().trim().length() == 0) {
                        AndroidUtils.showToast(getActivity(), "தொடர்பு கொள்ளும் நபரின் தொலைபேசி எண்ணை உள்ளிடவும்");
                        return;
                    }

                    // Likewise, a time is required only for the at-time choice. Anytime queues
                    // fixed text.
                    if (callAtTimeRadio.isChecked()) {
                        if (fromTimeText.getText().toString().length() == 0) {
                            AndroidUtils.showToast(getActivity(), "தொடர்பு கொள்ளும் நேரத்தை உள்ளிடவும்");
                            return;
                        }
                    }

                    // The two lists are parallel: each key added to itemListOne is followed by
                    // exactly one value added to itemListTwo, so index i in one belongs to index i
                    // in the other. SubmitRentTask walks them by index, so any new field must add
                    // to both lists, even with an empty value.
                    Main_add_rent.itemListOne.clear();
                    Main_add_rent.itemListTwo.clear();

                    // Location is copied into the statics before upload so that onResume shows the
                    // same values if the fragment is resumed.
                    Post_Activity.districtName = "" + districtEdit.getText().toString();
                    Post_Activity.districtId = "" + districtEdit.getTag().toString();
                    Post_Activity.talukName = "" + talukEdit.getText().toString();
                    Post_Activity.talukId = "" + talukEdit.getTag().toString();
                    Post_Activity.place = "" + placeEdit.getText().toString();
                    Post_Activity.address = "" + addressEdit.getText().toString();
                    Post_Activity.landmark = "" + landmarkEdit.getText().toString();
                    Post_Activity.pincode = "" + pincodeEdit.getText().toString();
                    Post_Activity.mapLink = "" + mapText.getText().toString();

                    // District and taluk send the ids kept in the fields' tags. The other fields
                    // send their visible text.
                    Main_add_rent.itemListOne.add("property[district]");
                    Main_add_rent.itemListTwo.add("" + districtEdit.getTag().toString());
                    Main_add_rent.itemListOne.add("property[taluk]");
                    Main_add_rent.itemListTwo.add("" + talukEdit.getTag().toString());
                    Main_add_rent.itemListOne.add("property[place]");
                    Main_add_rent.itemListTwo.add("" + placeEdit.getText().toString());
                    Main_add_rent.itemListOne.add("property[address1]");
                    Main_add_rent.itemListTwo.add("" + addressEdit.getText().toString());
                    Main_add_rent.itemListOne.add("property[landmark]");
                    Main_add_rent.itemListTwo.add("" + landmarkEdit.getText().toString());
                    Main_add_rent.itemListOne.add("property[pincode]");
                    Main_add_rent.itemListTwo.add("" + pincodeEdit.getText().toString());
                    Main_add_rent.itemListOne.add("property[map]");
                    Main_add_rent.itemListTwo.add("" + mapText.getText().toString());
                    Main_add_rent.itemListOne.add("property[rent]");
                    Main_add_rent.itemListTwo.add("" + rentEdit.getText().toString());
                    Main_add_rent.itemListOne.add("property[deposit]");
                    Main_add_rent.itemListTwo.add("" + depositEdit.getText().toString());
                    Main_add_rent.itemListOne.add("property[maintanance]");
                    // Maintenance is encoded as "1" for Yes, "2" for No and "" when neither is
                    // chosen, the same codes the edit-mode fill reads back.
                    if (maintenanceYesRadio.isChecked()) {
                        Main_add_rent.itemListTwo.add("1");
                    } else if (maintenanceNoRadio.isChecked()) {
                        Main_add_rent.itemListTwo.add("2");
                    } else {
                        Main_add_rent.itemListTwo.add("");
                    }
                    Main_add_rent.itemListOne.add("property[maintanance_fee]");
                    Main_add_rent.itemListTwo.add("" + maintenanceFeeEdit.getText().toString());
                    Main_add_rent.itemListOne.add("property[other_charges]");
                    // The charges are joined with a comma in electricity-then-water order. The
                    // edit-mode fill splits on that comma.
                    if (electricityCheck.isChecked() && waterCheck.isChecked()) {
                        Main_add_rent.itemListTwo.add("" + electricityCheck.getText().toString()
                                + "," + waterCheck.getText().toString());
                    } else if (electricityCheck.isChecked() && !waterCheck.isChecked()) {
                        Main_add_rent.itemListTwo.add("" + electricityCheck.getText().toString());
                    } else if (!electricityCheck.isChecked() && waterCheck.isChecked()) {
                        Main_add_rent.itemListTwo.add("" + waterCheck.getText().toString());
                    } else {
                        Main_add_rent.itemListTwo.add("");
                    }
                    Calendar calendar = Calendar.getInstance();
                    selectedHour = calendar.get(Calendar.HOUR_OF_DAY);
                    selectedMinute = calendar.get(Calendar.MINUTE);
                    selectedDay = calendar.get(Calendar.DAY_OF_MONTH);
                    selectedMonth = calendar.get(Calendar.MONTH) + 1;
                    selectedYear = calendar.get(Calendar.YEAR);
                    // availability sends either the fixed text used by the edit-mode fill for
                    // "now", or the dd/MM/yyyy text from fromDayText.
                    Main_add_rent.itemListOne.add("property[available_from]");
                    if (availableNowRadio.isChecked()) {
                        Main_add_rent.itemListTwo.add("உடனடியாக");
                    } else if (availableDateRadio.isChecked()) {
                        Main_add_rent.itemListTwo.add("" + fromDayText.getText().toString());
                    } else {
                        Main_add_rent.itemListTwo.add("");
                    }
                    Main_add_rent.itemListOne.add("property[tarea]");
                    Main_add_rent.itemListTwo.add("" + totalAreaEdit.getText().toString());
                    Main_add_rent.itemListOne.add("property[contact]");
                    Main_add_rent.itemListTwo.add("" + contactEdit.getText().toString());
                    Main_add_rent.itemListOne.add("property[contact_number]");
                    Main_add_rent.itemListTwo.add("" + contactPhoneEdit.getText().toString());
                    Main_add_rent.itemListOne.add("property[prefered_time_to_call]");
                    if (callAnytimeRadio.isChecked()) {
                        Main_add_rent.itemListTwo.add("எப்போது வேண்டுமானாலும்");
                    } else if (callAtTimeRadio.isChecked()) {
                        Main_add_rent.itemListTwo.add("" + fromTimeText.getText().toString());
                    } else {
                        Main_add_rent.itemListTwo.add("");
                    }
                    Main_add_rent.itemListOne.add("property[notice_period]");
                    // The spinner's selected item text is sent as it is, and the edit-mode fill
                    // matches that same text against the notice_period array.
                    Main_add_rent.itemListTwo.add("" + noticePeriodSpinner.getSelectedItem().toString());
                    Main_add_rent.itemListOne.add("property[description]");
                    Main_add_rent.itemListTwo.add("" + descriptionEdit.getText().toString());
                    // The task starts only after both lists are complete, because its
                    // doInBackground reads them in full.
                    new SubmitRentTask().execute();
                } else {
                    // For other types no upload happens here. Only the location pairs are queued
                    // and left in the shared lists, the seller choice goes into the post_by
                    // preference, and the pager moves one page on.
                    Main_add_rent.itemListOne.clear();
                    Main_add_rent.itemListTwo.clear();
                    Post_Activity.districtName = "" + districtEdit.getText().toString();
                    Post_Activity.districtId = "" + districtEdit.getTag().toString();
                    Post_Activity.talukName = "" + talukEdit.getText().toString();
                    Post_Activity.talukId = "" + talukEdit.getTag().toString();
                    Post_Activity.place = "" + placeEdit.getText().toString();
                    Post_Activity.address = "" + addressEdit.getText().toString();
                    Post_Activity.landmark = "" + landmarkEdit.getText().toString();
                    Post_Activity.pincode = "" + pincodeEdit.getText().toString();
                    Post_Activity.mapLink = "" + mapText.getText().toString();

                    Main_add_rent.itemListOne.add("property[district]");
                    Main_add_rent.itemListTwo.add("" + districtEdit.getTag().toString());
                    Main_add_rent.itemListOne.add("property[taluk]");
                    Main_add_rent.itemListTwo.add("" + talukEdit.getTag().toString());
                    Main_add_rent.itemListOne.add("property[place]");
                    Main_add_rent.itemListTwo.add("" + placeEdit.getText().toString());
                    Main_add_rent.itemListOne.add("property[address1]");
                    Main_add_rent.itemListTwo.add("" + addressEdit.getText().toString());
                    Main_add_rent.itemListOne.add("property[landmark]");
                    Main_add_rent.itemListTwo.add("" + landmarkEdit.getText().toString());
                    Main_add_rent.itemListOne.add("property[pincode]");
                    Main_add_rent.itemListTwo.add("" + pincodeEdit.getText().toString());
                    Main_add_rent.itemListOne.add("property[map]");
                    Main_add_rent.itemListTwo.add("" + mapText.getText().toString());

                    if (ownerRadio.isChecked()) {
                        prefs.putStringPref(getActivity(), "post_by", "Owner");
                    } else if (dealerRadio.isChecked()) {
                        prefs.putStringPref(getActivity(), "post_by", "Dealer");
                    } else if (builderRadio.isChecked()) {
                        prefs.putStringPref(getActivity(), "post_by", "Builder");
                    }

                    // The next page is reached through the shared static pager, taking its current
                    // index plus one.
                    Main_add_rent.viewPager.setCurrentItem(Main_add_rent.viewPager.getCurrentItem() + 1);
                }
            }
        });
        return v;
    }

    /**
     * Opens a full-screen yes or no dialog. Yes clears the slot's data, hides its remove icon,
     * puts the add_image drawable back and tries to delete user_image_N.jpg. No only closes the
     * dialog.
     */
    public void showDeleteImageDialog(final int photoNum) {
        final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.setContentView(R.layout.nodate_dia);
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        Button set = (Button) dialog.findViewById(R.id.btnSet);
        Button btnok = (Button) dialog.findViewById(R.id.btnok);
        final AppCompatTextView headTxt = dialog.findViewById(R.id.head_txt);
        final AppCompatTextView editText1 = dialog.findViewById(R.id.editText1);
        set.setText("ஆம்");
        btnok.setText("இல்லை");
        headTxt.setVisibility(View.GONE);
        editText1.setText("இந்த புகைப்படத்தை நீக்க வேண்டுமா?");
        set.setBackgroundColor(AndroidUtils.getAccentColor());
        btnok.setBackgroundColor(AndroidUtils.getAccentColor());

        set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (photoNum == 1) {
                    image1Data = "";
                    removeImage1.setVisibility(View.GONE);
                    imageView1.setImageResource(R.drawable.add_image);
                } else if (photoNum == 2) {
                    image2Data = "";
                    removeImage2.setVisibility(View.GONE);
                    imageView2.setImageResource(R.drawable.add_image);
                } else if (photoNum == 3) {
                    image3Data = "";
                    removeImage3.setVisibility(View.GONE);
                    imageView3.setImageResource(R.drawable.add_image);
                } else if (photoNum == 4) {
                    image4Data = "";
                    removeImage4.setVisibility(View.GONE);
                    imageView4.setImageResource(R.drawable.add_image);
                } else if (photoNum == 5) {
                    image5Data = "";
                    removeImage5.setVisibility(View.GONE);
                    imageView5.setImageResource(R.drawable.add_image);
                } else if (photoNum == 6) {
                    image6Data = "";
                    removeImage6.setVisibility(View.GONE);
                    imageView6.setImageResource(R.drawable.add_image);
                }
                try {
                    // Below Android M, storage permission is granted at install, so the file is
                    // deleted directly. From M onward it is deleted only if write permission is
                    // granted now. Without it the file stays, but the emptied imageNData still
                    // keeps SubmitRentTask from attaching it.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        File imageFile = new File(Environment.getExternalStorageDirectory().getPath(), "Example/Home App/" + "user_image_" + photoNum + ".jpg");
                        if (imageFile.exists()) {
                            imageFile.delete();
                        }
                    } else {
                        if (getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            File imageFile = new File(Environment.getExternalStorageDirectory().getPath(), "Example/Home App/" + "user_image_" + photoNum + ".jpg");
                            if (imageFile.exists()) {
                                imageFile.delete();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dialog.dismiss();
            }
        });

        btnok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Opens a searchable list of the loaded districts, and does nothing when there are none.
     * Choosing one puts its title in the field and its code in the tag, and empties the taluk text
     * and tag, since a taluk chosen earlier belongs to the previous district.
     */
    public void showDistrictPicker() {
        if (!districts.isEmpty()) {
            new SearchDialog<>(getActivity(), "மாவட்டத்தை தேர்வு செய்க ", "மாவட்டத்தை தேட", null, districts,
                    new ItemSelectListener() {
                        @Override
                        public void select(SearchDialogBase searchDialogBase, Object item, int pos) {
                            SearchItem selectedItem = (SearchItem) item;
                            districtEdit.setText("" + selectedItem.title);
                            districtEdit.setTag("" + selectedItem.code);
                            talukEdit.setText("");
                            talukEdit.setTag("");
                            searchDialogBase.dismiss();
                        }
                    }).show();
        }
    }

    /**
     * Fetches the district and city list once, then opens the picker. onPreExecute shows the
     * blocking progress dialog, doInBackground posts the GetDistricttaluk action, and
     * onPostExecute rebuilds districts from the reply.
     */
    public class LoadDistrictsTask extends AsyncTask {
        public LoadDistrictsTask() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            AndroidUtils.createProgressDialog(getActivity(), "ஏற்றுகிறது. காத்திருக்கவும் ", false).show();
        }

        @Override
        public Object doInBackground(Object[] objects) {
            DistrictService service = new DistrictService();
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("action", "GetDistricttaluk");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Concatenating with "" turns a null reply into the text "null". That text fails the
            // JSON array parse later and ends in the retry toast.
            return "" + service.post("https://www.rental.example/rental/api/data.php", jsonObject);
        }

        @Override
        public void onPostExecute(Object o) {
            String res = (String) o;
            super.onPostExecute(res);
            try {
                // districts is cleared before parsing, so a failed reply leaves it empty. A parse
                // error partway through keeps the districts read before the bad entry.
                districts.clear();
                JSONArray jsonArray = new JSONArray(res);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject obj = jsonArray.getJSONObject(i);
                    SearchItem model = new SearchItem(obj.getString("district_id"),
                            obj.getString("district_name"), obj.getString("city"));
                    districts.add(model);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                // The dialog is dismissed through the shared AndroidUtils.progressDialog field,
                // and any exception from that call is only printed.
                AndroidUtils.progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // An empty or unparseable reply shows a toast. The user can tap the field again to
            // retry.
            if (districts.size() != 0) {
                showDistrictPicker();
            } else {
                AndroidUtils.showToast(getActivity(), "Try again...");
            }
        }
    }

    /**
     * Called before the permission and crop flow. It clears focus from whichever type "3" text
     * field holds it. Other types clear nothing here. The fee field is cleared only while visible.
     */
    public void clearEditFocus() {
        if (prefs.getStringPref(getActivity(), "rentt_types").equals("3")) {
            if (placeEdit.isFocused()) {
                placeEdit.clearFocus();
            }
            if (addressEdit.isFocused()) {
                addressEdit.clearFocus();
            }
            if (landmarkEdit.isFocused()) {
                landmarkEdit.clearFocus();
            }
            if (pincodeEdit.isFocused()) {
                pincodeEdit.clearFocus();
            }
            if (totalAreaEdit.isFocused()) {
                totalAreaEdit.clearFocus();
            }
            if (contactEdit.isFocused()) {
                contactEdit.clearFocus();
            }
            if (contactPhoneEdit.isFocused()) {
                contactPhoneEdit.clearFocus();
            }
            if (rentEdit.isFocused()) {
                rentEdit.clearFocus();
            }
            if (depositEdit.isFocused()) {
                depositEdit.clearFocus();
            }
            if (maintenanceFeeEdit.getVisibility() == View.VISIBLE && maintenanceFeeEdit.isFocused()) {
                maintenanceFeeEdit.clearFocus();
            }
            if (descriptionEdit.isFocused()) {
                descriptionEdit.clearFocus();
            }
        }
    }

    /**
     * Uploads the listing as one multipart request. Fixed fields go first, then the image files of
     * the filled slots, then every queued key and value pair. onPostExecute then reports success
     * or failure and sets reloadPending.
     */
    public class SubmitRentTask extends AsyncTask {
        /**
         * Exposes the enclosing fragment, the same object this inner task reaches through its
         * implicit outer reference.
         */
        public RentDetailsFragment outer = RentDetailsFragment.this;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            AndroidUtils.createProgressDialog(getActivity(), "ஏற்றுகிறது. காத்திருக்கவும் ", false).show();
        }

        @Override
        public Object doInBackground(Object[] objects) {
            String r = null;

            // All six slot files are built up front, but a file is attached below only when its
            // slot's imageNData says the slot is filled.
            String path1 = Environment.getExternalStorageDirectory().getPath();
            File savedFile1 = new File(path1, "Example/Home App/" + "user_image_1.jpg");
            String path2 = Environment.getExternalStorageDirectory().getPath();
            File savedFile2 = new File(path2, "Example/Home App/" + "user_image_2.jpg");
            String path3 = Environment.getExternalStorageDirectory().getPath();
            File savedFile3 = new File(path3, "Example/Home App/" + "user_image_3.jpg");
            String path4 = Environment.getExternalStorageDirectory().getPath();
            File savedFile4 = new File(path4, "Example/Home App/" + "user_image_4.jpg");
            String path5 = Environment.getExternalStorageDirectory().getPath();
            File savedFile5 = new File(path5, "Example/Home App/" + "user_image_5.jpg");
            String path6 = Environment.getExternalStorageDirectory().getPath();
            File savedFile6 = new File(path6, "Example/Home App/" + "user_image_6.jpg");

            try {
                MultipartUploader multipartUpload = new MultipartUploader("https://www.rental.example/rental/api/data.php", "UTF-8");
                multipartUpload.addFormField("action", "rent_post");
                multipartUpload.addFormField("from_app", "veedu_app");
                String post_by = "";
                if (ownerRadio.isChecked()) {
                    post_by = "Owner";
                } else if (dealerRadio.isChecked()) {
                    post_by = "Dealer";
                } else if (builderRadio.isChecked()) {
                    post_by = "Builder";
                }
                // Rent posts send rent_sale "rent" and an empty posted_by. Sale posts send "sale"
                // and the chosen seller type, which submit validation requires for sale posts.
                if (getPostType() == 1) {
                    multipartUpload.addFormField("rent_sale", "rent");
                    multipartUpload.addFormField("posted_by", "");
                } else {
                    multipartUpload.addFormField("rent_sale", "sale");
                    multipartUpload.addFormField("posted_by", "" + post_by);
                }
                multipartUpload.addFormField("user_id", "" + prefs.getStringPref(getActivity(), "rental_reg_user_id"));
                // edit_id is added only in edit mode, taking the post id from the rentt_type_idd
                // preference.
                if (prefs.getStringPref(getActivity(), "rentt_modes").equals("editt")) {
                    multipartUpload.addFormField("edit_id", "" + prefs.getStringPref(getActivity(), "rentt_type_idd"));
                }
                multipartUpload.addFormField("property[type]", "" + prefs.getStringPref(getActivity(), "rentt_types"));

                // Every filled slot is added under the same rental_images[] name in slot order, so
                // empty slots leave no gap. For example, with slots 1 and 3 filled, two files are
                // sent and slot 3's file is the second one.
                if (image1Data.length() > 5) {
                    System.out.println("result : " + "str_img1" + image1Data.length());
                    multipartUpload.addFilePart("rental_images[]", savedFile1);
                }
                if (image2Data.length() > 5) {
                    System.out.println("result : " + "str_img2" + image2Data.length());
                    multipartUpload.addFilePart("rental_images[]", savedFile2);
                }
                if (image3Data.length() > 5) {
                    System.out.println("result : " + "str_img3" + image3Data.length());
                    multipartUpload.addFilePart("rental_images[]", savedFile3);
                }
                if (image4Data.length() > 5) {
                    System.out.println("result : " + "str_img4" + image4Data.length());
                    multipartUpload.addFilePart("rental_images[]", savedFile4);
                }
                if (image5Data.length() > 5) {
                    System.out.println("result : " + "str_img5" + image5Data.length());
                    multipartUpload.addFilePart("rental_images[]", savedFile5);
                }
                if (image6Data.length() > 5) {
                    System.out.println("result : " + "str_img6" + image6Data.length());
                    multipartUpload.addFilePart("rental_images[]", savedFile6);
                }

                // Relies on the two lists being the same length and in step, as the submit
                // listener builds them.
                for (int i = 0; i < Main_add_rent.itemListOne.size(); i++) {
                    multipartUpload.addFormField(Main_add_rent.itemListOne.get(i), Main_add_rent.itemListTwo.get(i));
                    System.out.println("basic details1=== " + Main_add_rent.itemListOne.get(i) + "   " + Main_add_rent.itemListTwo.get(i));
                }

                // Any IOException while building or sending the request leaves the result null,
                // which is returned as the text "null".
                r = String.valueOf(multipartUpload.readResponse());

            } catch (IOException e) {
                e.printStackTrace();
                System.out.println("result : " + e);
                r = null;
            }
            return "" + r;
        }

        @Override
        public void onPostExecute(Object o) {
            String result = (String) o;
            super.onPostExecute(result);
            System.out.println("result : " + result);
            // Any reply containing "success" counts as success, and every other reply, including
            // "null", counts as failure. On failure the progress dialog is dismissed and the
            // activity is finished. reloadPending is set to 1 in both cases.
            if (result.contains("success")) {
                getActivity().runOnUiThread(new InfoDialogTask(this));
            } else {
                getActivity().runOnUiThread(new ToastTask(this));
                try {
                    AndroidUtils.progressDialog.dismiss();
                    getActivity().finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            Post_Activity.reloadPending = 1;
        }
    }

    /**
     * Writes a thank-you note into the given text view. It picks the rent or sale wording by post
     * type and inserts the post argument into the message.
     */
    public void showSubmitHint(final AppCompatTextView text, String post) {
        if (getPostType() == 1) {
            text.setText("தங்கள் பதிவுக்கு நன்றி! \nதங்கள் சமர்ப்பித்த பதிவானது எங்களது நிறுவனத்தினரால் பரிசீலனை செய்யப்பட்ட பின்பு வாடகை - " + post + " பகுதியில் காண்பிக்கப்படும்.");
        } else {
            text.setText("தங்கள் பதிவுக்கு நன்றி! \nதங்கள் சமர்ப்பித்த பதிவானது எங்களது நிறுவனத்தினரால் பரிசீலனை செய்யப்பட்ட பின்பு விற்பனை - " + post + " பகுதியில் காண்பிக்கப்படும்.");
        }
    }

    public void requestStoragePermission() {
        // Below Android M, storage permission is granted at install, so cropping starts at once.
        // From M onward, a missing grant shows an explanation dialog first, and an existing grant
        // goes straight to cropping.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
                dialog.setContentView(R.layout.permission_dialog_layout);
                TextView set = (TextView) dialog.findViewById(R.id.permission_ok);
                TextView txt = dialog.findViewById(R.id.txt);
                TextView txtf = dialog.findViewById(R.id.txtfd);
                txtf.setBackgroundColor(AndroidUtils.getAccentColor());
                // After a permanent denial, stored as permission 2, the dialog text and the button
                // both switch to the settings path, because a new request would not show the
                // system prompt.
                if (prefs.getIntPref(getActivity(), "permission") == 2) {
                    txt.setText("புகைப்படத்தை தேர்வு செய்ய settings பகுதியில் உள்ள storage permission -யை allow செய்ய வேண்டும்");
                } else {
                    txt.setText("புகைப்படத்தை தேர்வு செய்ய பின்வரும் அனுமதிகளை (Permission) அனுமதிக்கவும்");
                }
                set.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The settings route opens this app's details page, where the user can
                        // grant storage access by hand. Otherwise the request uses code 153, which
                        // onRequestPermissionsResult handles.
                        if (prefs.getIntPref(getActivity(), "permission") == 2) {
                            Intent i = new Intent();
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            i.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
                            startActivity(i);
                        } else {
                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 153);
                        }
                        dialog.dismiss();
                    }
                });
                dialog.show();
            } else {
                startImageCrop();
            }
        } else {
            startImageCrop();
        }
    }

    /**
     * Starts the crop screen with guidelines turned on and a null source. It is started from the
     * activity with code 203, so the result goes to the activity and not to this fragment. This
     * fragment picks the photo up in onResume by looking for the slot's file.
     */
    public void startImageCrop() {
        try {
            CropOptions options = new CropOptions();
            options.guidelines = CropImageView.Guidelines.ON;

            FragmentActivity activity = getActivity();
            options.validate();
            options.validate();

            Intent intent = new Intent();
            intent.setClass(activity, CropImageActivity1.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("CROP_IMAGE_EXTRA_SOURCE", null);
            bundle.putParcelable("CROP_IMAGE_EXTRA_OPTIONS", options);
            intent.putExtra("CROP_IMAGE_EXTRA_BUNDLE", bundle);

            activity.startActivityForResult(intent, 203);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            // If no activity can handle the intent, the user only sees a retry toast and nothing
            // else changes.
            AndroidUtils.showToast(getActivity(), "Try again...");
        }
    }

    /**
     * Creates the photo folder if it is missing and returns the path for the current imageSlot.
     * For example, slot 4 gives ".../Example/Home App/user_image_4.jpg". The result depends on
     * imageSlot at the moment of the call.
     */
    public String getImageFilePath() {
        File folder = new File(Environment.getExternalStorageDirectory().getPath(), "Example/Home App/");
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return folder.getAbsolutePath() + "/user_image_" + imageSlot + ".jpg";
    }

    /**
     * Compresses the bitmap as WEBP at quality 100 and Base64-encodes the bytes with the DEFAULT
     * flags. Callers only test the length of the result, so it works as a filled-slot marker.
     */
    public String encodeBitmapToBase64(Bitmap image) {
        Bitmap immagex = image;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        immagex.compress(Bitmap.CompressFormat.WEBP, 100, baos);
        byte[] b = baos.toByteArray();
        String imageEncoded = Base64.encodeToString(b, Base64.DEFAULT);
        return imageEncoded;
    }

    /**
     * Rescales one image file in the background so it fits within 612x816, rotates it upright from
     * its EXIF tag, and writes it back as JPEG to the current slot's file. Then, on the UI thread,
     * it shows the file in the slot and sets that slot's imageNData.
     */
    public void loadAndResizeImage(final String imagePath) {
        new AsyncTask<String, Void, String>() {
            int ORIENTATION_ROTATE_90 = 90;
            int ORIENTATION_ROTATE_180 = 180;
            int ORIENTATION_ROTATE_270 = 270;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(String... strings) {
                // largest size the scaled image may have
                final float maxHeight = 816.0f;
                final float maxWidth = 612.0f;
                float imgRatio = 0.0f;
                String uri;

                // The path is first tried as a content Uri. A null cursor means it is a plain file
                // path, so the Uri's path is used directly.
                Uri selectedUri = Uri.parse(imagePath);
                Cursor cursor = getActivity().getContentResolver().query(selectedUri, null, null, null, null);
                if (cursor == null) {
                    uri = selectedUri.getPath();
                } else {
                    cursor.moveToFirst();
                    int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    uri = cursor.getString(idx);
                }
                BitmapFactory.Options options = new BitmapFactory.Options();
                // This first decode reads only the size, so outWidth and outHeight are known
                // without loading any pixels.
                options.inJustDecodeBounds = true;
                Bitmap bmp = BitmapFactory.decodeFile(uri, options);
                int actualHeight = options.outHeight;
                int actualWidth = options.outWidth;

                imgRatio = ((float) actualWidth / (float) actualHeight);
                // Only images bigger than the box are resized, always keeping the aspect ratio.
                // For example, 1000x3000 (ratio 0.33) becomes 272x816, 4000x3000 (ratio 1.33)
                // becomes 612x459, and 3000x4000, exactly 0.75, becomes 612x816. Smaller images
                // keep their size.
                if (actualHeight > maxHeight || actualWidth > maxWidth) {
                    if (imgRatio < 0.75f) {
                        actualWidth = (int) ((maxHeight / actualHeight) * actualWidth);
                        actualHeight = (int) maxHeight;
                    } else if (imgRatio > 0.75f) {
                        actualHeight = (int) ((maxWidth / actualWidth) * actualHeight);
                        actualWidth = (int) maxWidth;
                    } else {
                        actualHeight = (int) maxHeight;
                        actualWidth = (int) maxWidth;
                    }
                }

                // Sampling cuts memory for the real decode, and the exact size is reached later by
                // drawing through a scale matrix. The extra flags ask for an undithered decode
                // with a 16 KiB temporary buffer.
                options.inSampleSize = imageSizer.calculateInSampleSize(options, actualWidth, actualHeight);
                options.inJustDecodeBounds = false;
                options.inDither = false;
                options.inPurgeable = true;
                options.inInputShareable = true;
                options.inTempStorage = new byte[16 * 1024];
                Bitmap scaledBmp = null;
                try {
                    bmp = BitmapFactory.decodeFile(uri, options);
                } catch (OutOfMemoryError exception) {
                    exception.printStackTrace();
                }

                try {
                    scaledBmp = Bitmap.createBitmap(actualWidth, actualHeight, Bitmap.Config.ARGB_8888);
                } catch (OutOfMemoryError exception) {
                    exception.printStackTrace();
                }
                // If either decode or the target allocation ran out of memory, nothing is written.
                // onPostExecute still runs and shows whatever file already exists.
                if (bmp == null || scaledBmp == null) {
                    return null;
                }

                // After a real decode, outWidth and outHeight give the sampled bitmap's size, so
                // these ratios map it onto the target. For example, a 4000x3000 image sampled by 4
                // is 1000x750, and drawing it into 612x459 uses 0.612 on both axes.
                float ratioX = actualWidth / (float) options.outWidth;
                float ratioY = actualHeight / (float) options.outHeight;
                float middleX = actualWidth / 2.0f;
                float middleY = actualHeight / 2.0f;
                Matrix scaleMatrix = new Matrix();
                scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);
                Canvas canvas = new Canvas(scaledBmp);
                canvas.setMatrix(scaleMatrix);
                // The bitmap is drawn centred on the target's middle, and the matrix scales about
                // that same point, so the image fills the target exactly.
                canvas.drawBitmap(bmp, middleX - bmp.getWidth() / 2, middleY - bmp.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));

                // rotate the scaled image upright according to its EXIF orientation
                try {
                    ExifInterface exif = new ExifInterface(uri);
                    int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
                    Log.d("EXIF", "Exif: " + orientation);
                    Matrix matrix = new Matrix();
                    // EXIF values 6, 3 and 8 are rotated by 90, 180 and 270 degrees. Any other
                    // value keeps the identity matrix. A 90 or 270 turn swaps the output's width
                    // and height.
                    if (orientation == 6) {
                        matrix.postRotate(ORIENTATION_ROTATE_90);
                        Log.d("EXIF", "Exif: " + orientation);
                    } else if (orientation == 3) {
                        matrix.postRotate(ORIENTATION_ROTATE_180);
                        Log.d("EXIF", "Exif: " + orientation);
                    } else if (orientation == 8) {
                        matrix.postRotate(ORIENTATION_ROTATE_270);
                        Log.d("EXIF", "Exif: " + orientation);
                    }
                    scaledBmp = Bitmap.createBitmap(scaledBmp, 0, 0, scaledBmp.getWidth(), scaledBmp.getHeight(), matrix, true);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The output goes to the slot's own file, which onResume also passed in as the
                // input, so the file is rewritten in place.
                String path = getImageFilePath();
                try {
                    FileOutputStream out = new FileOutputStream(path);
                    scaledBmp.compress(Bitmap.CompressFormat.JPEG, 80, out);
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                String filePath = Environment.getExternalStorageDirectory().toString() + "//Example/Home App/" + "user_image_" + imageSlot + ".jpg";
                Bitmap bitmapImage = BitmapFactory.decodeFile(new File(filePath).getPath());
                if (imageSlot == 1) {
                    removeImage1.setVisibility(View.VISIBLE);
                    imageView1.setImageBitmap(bitmapImage);
                    image1Data = encodeBitmapToBase64(bitmapImage);
                } else if (imageSlot == 2) {
                    removeImage2.setVisibility(View.VISIBLE);
                    imageView2.setImageBitmap(bitmapImage);
                    image2Data = encodeBitmapToBase64(bitmapImage);
                } else if (imageSlot == 3) {
                    removeImage3.setVisibility(View.VISIBLE);
                    imageView3.setImageBitmap(bitmapImage);
                    image3Data = encodeBitmapToBase64(bitmapImage);
                } else if (imageSlot == 4) {
                    removeImage4.setVisibility(View.VISIBLE);
                    imageView4.setImageBitmap(bitmapImage);
                    image4Data = encodeBitmapToBase64(bitmapImage);
                } else if (imageSlot == 5) {
                    removeImage5.setVisibility(View.VISIBLE);
                    imageView5.setImageBitmap(bitmapImage);
                    image5Data = encodeBitmapToBase64(bitmapImage);
                } else if (imageSlot == 6) {
                    removeImage6.setVisibility(View.VISIBLE);
                    imageView6.setImageBitmap(bitmapImage);
                    image6Data = encodeBitmapToBase64(bitmapImage);
                }
            }
        }.execute();
    }

    /**
     * Returns 1 when the user_type preference is exactly "rental" and 2 for any other value.
     * Labels, visible blocks, validation messages, the seller requirement and the rent_sale field
     * all switch on this value.
     */
    public int getPostType() {
        int type;
        if (prefs.getStringPref(getActivity(), "user_type").equals("rental")) {
            type = 1;
        } else {
            type = 2;
        }
        return type;
    }
}
