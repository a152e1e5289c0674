/*
 * Runs one step of a property post form. It builds amenity checkboxes from a stored JSON list,
 * wires radio pairs, date and time pickers and spinners, and lets the user fill six photo slots
 * through a crop screen; on submit it validates the inputs and uploads them as one multipart
 * request. Entered values move into static draft fields on Post_Activity through collectFormData,
 * and restoreFormState reads them back when the view is rebuilt. A slot tap, the permission check,
 * the crop launch, onResume and processPickedImage all share currentImageIndex, which ties them to
 * one file named user_image_N.jpg in the storage folder. In edit mode, chosen by the rentt_modes
 * preference, fields are first filled from Post_Activity.posts entry 0, and any non-empty drafts
 * then override them.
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
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;

import app.share.AndroidUtils;
import app.share.crop.CropOptions;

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

import brinoria.home.services.lib.crop_image.CropImageActivity1;
import brinoria.home.services.lib.crop_image.CropImageView;
import brinoria.tamil.veedu.house.construction.R;
import brinoria.tamil.veedu.house.construction.rental.Main_add_rent;
import brinoria.tamil.veedu.house.construction.rental.Post_Activity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * RentalDetailsFragment - additional details step of the rental / sale property post
 *
 * Handles:
 * - Amenities selection (checkboxes populated from get_property)
 * - Rent or price, deposit, maintenance fees
 * - Property type, age, water availability, notice period
 * - Availability date and preferred time to call
 * - 6 property photos (picked through the crop activity)
 * - Contact information
 * - Other charges
 *
 * Data flow:
 * - Keeps the entered values in the Post_Activity draft fields (collectFormData)
 * - Photos are kept as base64 strings (photo1Data - photo6Data) and uploaded as files
 *
 * Edit mode (rentt_modes = "editt"):
 * - Pre-fills all fields from the post being edited
 */
public class RentalDetailsFragment extends Fragment {

    // --- Photo upload ---
    public ImageView photo1View, photo2View, photo3View,
            photo4View, photo5View, photo6View;
    /**
     * Remove buttons, one per photo slot. Each stays GONE until its slot holds a picture, and a
     * click opens the delete dialog for that slot's number.
     */
    public ImageView photoRemove1, photoRemove2, photoRemove3,
            photoRemove4, photoRemove5, photoRemove6;
    /**
     * The slot, 1 to 6, chosen by the last photo tap; the delete dialog sets it back to 0.
     * getPhotoFilePath, onResume and processPickedImage all read it, so it must be set before the
     * crop screen opens and must not change until the picked photo has been written and shown.
     */
    public int currentImageIndex;
    /**
     * Gives the inSampleSize for the second decode in processPickedImage. It is created in
     * onCreateView, so photos can only be processed after the view exists.
     */
    public BitmapSampler imageSizer;

    // --- Photo data (base64 encoded) ---
    public String photo1Data = "";
    /**
     * Each slot string holds the base64 text of the picture in that slot, or is empty. Other code
     * only checks its length: onResume counts more than 4 characters as filled, and PostRentalTask
     * attaches the slot's file only when the length is over 5.
     */
    public String photo2Data = "";
    public String photo3Data = "";
    public String photo4Data = "";
    public String photo5Data = "";
    public String photo6Data = "";

    // --- Preferences ---
    public PrefsStore prefs;

    // --- Permission handler ---
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {

        // Request code 153 matches the request made in checkStoragePermission; results for any
        // other code are ignored here.
        if (requestCode == 153) {

            // An empty result array, which the platform gives when the request is interrupted,
            // matches neither branch, so the stored permission value stays as it was.
            if (grantResults.length > 0
                    && grantResults[0] ==
                    PackageManager.PERMISSION_GRANTED) {
                // Stored value 1 records the grant. The crop screen then opens at once, so the tap
                // that asked for access still leads to a photo pick without a second tap.
                prefs.putIntPref(getActivity(), "permission", 1);
                launchCropActivity();

            } else if (grantResults.length > 0
                    && grantResults[0] ==
                    PackageManager.PERMISSION_DENIED) {

                // The no-rationale case stores 2, which makes checkStoragePermission open the app
                // settings screen instead of asking again.
                if (!shouldShowRequestPermissionRationale(permissions[0])) {
                    prefs.putIntPref(getActivity(), "permission", 2);
                } else if (Manifest.permission
                        .WRITE_EXTERNAL_STORAGE.equals(
                                permissions[0])) {
                    // A denial where the rationale can still be shown resets the stored value to
                    // 0. The next tap then asks the system again instead of pointing the user to
                    // the settings screen.
                    prefs.putIntPref(getActivity(), "permission", 0);
                }
            }
        }
    }

    // --- Show cropped photos on return ---
    @Override
    public void onResume() {
        // On each return to this screen, first reprocesses the slot whose crop just finished, then
        // redraws every slot that already holds data, so the previews survive a rebuilt view.
        super.onResume();

        // A slot that was tapped and now has a file on disk is handed to processPickedImage, which
        // scales, rotates and re-saves the file and encodes it on a background thread.
        if (currentImageIndex == 1) {
            File f = new File(Environment.getExternalStorageDirectory().getPath(), "Example/Home App/" + "user_image_1.jpg");
            if (f.exists()) {
                String urlImg = getPhotoFilePath();
                processPickedImage(urlImg);
            }
        }

        // Because processPickedImage finishes later, this check still sees the slot data from
        // before that run; its onPostExecute shows the new picture itself. A slot whose file is
        // missing keeps its current image and remove-button state.
        if (photo1Data.length() > 4) {
            File f = new File(Environment.getExternalStorageDirectory().getPath(), "Example/Home App/" + "user_image_1.jpg");
            if (f.exists()) {
                // Decodes the stored file at full size on the main thread, with no sampling.
                Bitmap myBitmap = BitmapFactory.decodeFile(f.getPath());
                photoRemove1.setVisibility(View.VISIBLE);
                photo1View.setImageBitmap(myBitmap);
            }
        }

        // Slots 2 to 6 below repeat the same two checks, each with its own file name, image view,
        // remove button and data field.
        if (currentImageIndex == 2) {
            File f = new File(Environment.getExternalStorageDirectory().getPath(), "Example/Home App/" + "user_image_2.jpg");
            if (f.exists()) {
                String urlImg = getPhotoFilePath();
                processPickedImage(urlImg);
            }
        }

        if (photo2Data.length() > 4) {
            File f = new File(Environment.getExternalStorageDirectory().getPath(), "Example/Home App/" + "user_image_2.jpg");
            if (f.exists()) {
                Bitmap myBitmap = BitmapFactory.decodeFile(f.getPath());
                photoRemove2.setVisibility(View.VISIBLE);
                photo2View.setImageBitmap(myBitmap);
            }
        }

        if (currentImageIndex == 3) {
            File f = new File(Environment.getExternalStorageDirectory().getPath(), "Example/Home App/" + "user_image_3.jpg");
            if (f.exists()) {
                String urlImg = getPhotoFilePath();
                processPickedImage(urlImg);
            }
        }

        if (photo3Data.length() > 4) {
            File f = new File(Environment.getExternalStorageDirectory().getPath(), "Example/Home App/" + "user_image_3.jpg");
            if (f.exists()) {
                Bitmap myBitmap = BitmapFactory.decodeFile(f.getPath());
                photoRemove3.setVisibility(View.VISIBLE);
                photo3View.setImageBitmap(myBitmap);
            }
        }

        if (currentImageIndex == 4) {
            File f = new File(Environment.getExternalStorageDirectory().getPath(), "Example/Home App/" + "user_image_4.jpg");
            if (f.exists()) {
                String urlImg = getPhotoFilePath();
                processPickedImage(urlImg);
            }
        }

        if (photo4Data.length() > 4) {
            File f = new File(Environment.getExternalStorageDirectory().getPath(), "Example/Home App/" + "user_image_4.jpg");

            if (f.exists()) {
                Bitmap myBitmap = BitmapFactory.decodeFile(f.getPath());

                photoRemove4.setVisibility(View.VISIBLE);
                photo4View.setImageBitmap(myBitmap);
            }
        }

        if (currentImageIndex == 5) {
            File f = new File(Environment.getExternalStorageDirectory().getPath(), "Example/Home App/" + "user_image_5.jpg");
            if (f.exists()) {
                String urlImg = getPhotoFilePath();
                processPickedImage(urlImg);
            }
        }

        if (photo5Data.length() > 4) {
            File f = new File(Environment.getExternalStorageDirectory().getPath(), "Example/Home App/" + "user_image_5.jpg");

            if (f.exists()) {
                Bitmap myBitmap = BitmapFactory.decodeFile(f.getPath());

                photoRemove5.setVisibility(View.VISIBLE);
                photo5View.setImageBitmap(myBitmap);
            }
        }

        if (currentImageIndex == 6) {
            File f = new File(Environment.getExternalStorageDirectory().getPath(), "Example/Home App/" + "user_image_6.jpg");
            if (f.exists()) {
                String urlImg = getPhotoFilePath();
                processPickedImage(urlImg);
            }
        }

        if (photo6Data.length() > 4) {
            File f = new File(Environment.getExternalStorageDirectory().getPath(), "Example/Home App/" + "user_image_6.jpg");

            if (f.exists()) {
                Bitmap myBitmap = BitmapFactory.decodeFile(f.getPath());

                photoRemove6.setVisibility(View.VISIBLE);
                photo6View.setImageBitmap(myBitmap);
            }
        }
    }

    // --- Amenities checkboxes ---
    public LinearLayout amenitiesLayout;
    /**
     * One ValueHolder per amenity checkbox, in the order the boxes were added. count holds the
     * amenity id and enabled mirrors the box's checked state; each box's tag holds its index in
     * this list.
     */
    public ArrayList<ValueHolder> amenityItems = new ArrayList<>();
    /**
     * Rent or price, deposit, contact and maintenance inputs. The submit handler passes rent,
     * deposit and, when maintenance is yes, the fee to Integer.parseInt, so those inputs must
     * contain digits only.
     */
    public AppCompatEditText rentEdit, depositEdit,
            contactNameEdit, contactPhoneEdit, maintenanceFeeEdit;
    /**
     * Spinners whose selected item text is sent as it stands. buildAgeSpinner's list is swapped
     * between the age array and the finish array, depending on the build type chosen.
     */
    public AppCompatSpinner buildAgeSpinner, waterTimeSpinner, noticePeriodSpinner, buildTypeSpinner;
    /**
     * Radio buttons used in pairs: owner place, maintenance yes or no, available now or later,
     * call anytime or at a time. The listeners in onCreateView keep each pair exclusive by
     * unchecking the partner in code.
     */
    public AppCompatRadioButton ownerPlace1Radio, ownerPlace2Radio, maintenanceYesRadio, maintenanceNoRadio,
            availableNowRadio, availableLaterRadio, callAnytimeRadio, callAtTimeRadio;
    /**
     * Other-charge checkboxes. Their label text is what gets stored and sent, and the restore code
     * matches stored text against two fixed literals, so the labels and those literals must stay
     * equal.
     */
    public AppCompatCheckBox electricityCheck, waterChargeCheck;
    /**
     * Cards that open the date and time pickers. Each is shown only while its later or at-time
     * radio is chosen.
     */
    public CardView dateCard, timeCard;
    public TextView rentLabel, availableDateText, callTimeText, availableLabel, buildAgeLabel;
    /**
     * Date and time last chosen or restored. selectedMonth is kept 1-based, and it is reduced by
     * one whenever it is passed to DatePickerDialog; selectedDay 0 means no date has been set yet.
     */
    public int selectedDay, selectedMonth, selectedYear, selectedHour, selectedMinute;
    public AppCompatEditText descriptionEdit;
    /**
     * Sections that onCreateView shows or hides according to rent or sale and the property type;
     * the maintenance radios also toggle maintenanceFeeLayout.
     */
    public LinearLayout ownerPlaceLayout, maintenanceFeeLayout, maintenanceLayout, otherFeeLayout,
            noticeTimeLayout, buildTypeLayout;

    // --- Amenities parsing from get_property ---
    public void populateAmenities(String amenitiesJson) {
        // Rebuilds the amenity checkboxes from a JSON array whose entries carry the string fields
        // id, name and postkey. The layout and amenityItems are cleared first so the views and
        // holders stay in step across calls. A malformed entry stops the loop, and the boxes built
        // before it stay.
        try {
            JSONArray jsonArray = new JSONArray(amenitiesJson);
            amenitiesLayout.removeAllViews();
            amenityItems.clear();

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                final AppCompatCheckBox checkBox = new AppCompatCheckBox(getActivity(), null);
                // The amenity id becomes the view id, so a non-numeric id makes Integer.parseInt
                // throw NumberFormatException, which the JSONException handler below does not
                // catch.
                checkBox.setId(Integer.parseInt(jsonObject.getString("id")));
                // The tag stores the position i as text. The change listener parses it back to
                // index amenityItems, so holders must be added in the same order as the boxes.
                checkBox.setTag(i + "");
                checkBox.setText(jsonObject.getString("name") + "");

                ValueHolder itemlist = new ValueHolder();
                jsonObject.getString("name");
                jsonObject.getString("postkey");
                itemlist.count = Integer.parseInt(jsonObject.getString("id"));

                // In edit mode, the initial checks come from the amenities of the post being
                // edited, not from the draft list.
                if (prefs.getStringPref(getActivity(), "rentt_modes").equals("editt")) {
                    itemlist.enabled = isAmenityInDraft(jsonObject.getString("id"));

                    boolean selection = isAmenityInDraft(jsonObject.getString("id"));
                    // The box is checked before its listener is attached, so this initial state
                    // does not fire the listener.
                    checkBox.setChecked(selection);

                } else {
                    // With no draft amenities, every holder starts disabled and every box
                    // unchecked. Otherwise a box is checked when its id is among the
                    // comma-separated draft ids: a draft of 3,7 checks the boxes whose ids are 3
                    // and 7.
                    if (Post_Activity.draftAmenities.length() == 0) {
                        itemlist.enabled = false;
                    } else {
                        itemlist.enabled = isAmenityInSelection(jsonObject.getString("id"));

                        boolean selection = isAmenityInSelection(jsonObject.getString("id"));
                        checkBox.setChecked(selection);
                    }
                }

                // The holder is added before the listener can fire, so the index stored in the tag
                // is valid on the first tap.
                amenityItems.add(itemlist);

                // A tap updates only the holder; collectFormData or the submit handler later turns
                // the holders into the comma list of ids.
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        AndroidUtils.hideKeyboard(getActivity(), compoundButton);
                        amenityItems.get(Integer.parseInt(checkBox.getTag().toString())).enabled = isChecked;
                    }
                });
                amenitiesLayout.addView(checkBox);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the crop screen with guidelines on and a null source extra. The intent is started
     * through the host activity with request code 203, so this fragment gets no result callback;
     * onResume looks for the slot's file instead.
     */
    public void launchCropActivity() {
        try {
            Bundle myExtrasBundle;
            Intent intent;
            myExtrasBundle = new Bundle();

            CropOptions cropOptions = new CropOptions();
            cropOptions.guidelines = CropImageView.Guidelines.ON;

            FragmentActivity act = getActivity();
            cropOptions.validate();
            cropOptions.validate();
            intent = new Intent();
            intent.setClass(act, CropImageActivity1.class);
            myExtrasBundle.putParcelable("CROP_IMAGE_EXTRA_SOURCE", null);
            myExtrasBundle.putParcelable("CROP_IMAGE_EXTRA_OPTIONS", cropOptions);
            intent.putExtra("CROP_IMAGE_EXTRA_BUNDLE", myExtrasBundle);
            // Starting from the activity ties the result to the activity rather than to this
            // fragment.
            act.startActivityForResult(intent, 203);

        } catch (ActivityNotFoundException e) {

            // If no activity handles the intent, a retry toast is the only visible effect and no
            // slot state changes.
            e.printStackTrace();
            AndroidUtils.showToast(getActivity(), "Try again...");

        }
    }

    // --- Collect the entered values into the draft fields ---

    public void collectFormData() {
        // Copies the current widget state into the static Post_Activity draft fields, which
        // restoreFormState and the edit-mode setup read back. It runs before each photo pick and
        // page change, so choices survive when this view is rebuilt.
        String amenties = "";

        // Amenties Collect
        for (int i = 0; i < amenityItems.size(); i++) {
            // Builds a comma-separated id list with no leading comma: enabled ids 3 and 7 give
            // 3,7, and no enabled holder gives an empty string.
            if (amenityItems.get(i).enabled) {
                amenties = amenties.length() > 0 ? amenties + "," + amenityItems.get(i).count : amenityItems
                        .get(i).count + "";
            }
        }
        // This is the list isAmenityInSelection splits when the boxes are next built outside edit
        // mode.
        Post_Activity.draftAmenities = "" + amenties;


        // Other Charges Collect
        if (electricityCheck.isChecked() && waterChargeCheck.isChecked()) {
            // The stored text is the checkbox labels joined by a comma. restoreFormState splits it
            // and compares each part with the two fixed literals.
            Post_Activity.draftOtherCharges = electricityCheck.getText().toString() + "," + waterChargeCheck.getText().toString();

        } else if (electricityCheck.isChecked() && !waterChargeCheck.isChecked()) {
            Post_Activity.draftOtherCharges = electricityCheck.getText().toString();

        } else if (!electricityCheck.isChecked() && waterChargeCheck.isChecked()) {
            Post_Activity.draftOtherCharges = waterChargeCheck.getText().toString();

        } else if (electricityCheck.isChecked() && !waterChargeCheck.isChecked()) {
            Post_Activity.draftOtherCharges = "";

        } else {
            Post_Activity.draftOtherCharges = "";

        }
        // Date Collect
        Post_Activity.draftAvailableDate = availableDateText.getText().toString();
        // The date keeps the day/month/year text shown in availableDateText, and the time keeps
        // whatever text callTimeText shows; both are read back in that same form.
        Post_Activity.draftCallTime = callTimeText.getText().toString();


        // Owner place and maintenance are stored as code 1 or 2, or empty when neither radio is
        // checked. These are the same codes the submit handler sends.
        if (ownerPlace1Radio.isChecked()) {
            Post_Activity.draftOwnerPlace = "1";

        } else if (ownerPlace2Radio.isChecked()) {
            Post_Activity.draftOwnerPlace = "2";

        } else {
            Post_Activity.draftOwnerPlace = "";

        }


        if (maintenanceYesRadio.isChecked()) {
            Post_Activity.draftMaintenance = "1";
        } else if (maintenanceNoRadio.isChecked()) {
            Post_Activity.draftMaintenance = "2";

        } else {
            Post_Activity.draftMaintenance = "";

        }


        // Availability and call-time choices store the radio's label text. The restore code
        // compares that text with fixed literals, so the labels must equal those literals for now
        // and anytime to be recognised.
        if (availableNowRadio.isChecked()) {
            Post_Activity.draftAvailableFrom = availableNowRadio.getText().toString();

        } else if (availableLaterRadio.isChecked()) {
            Post_Activity.draftAvailableFrom = availableLaterRadio.getText().toString();

        } else {
            Post_Activity.draftAvailableFrom = "";

        }
        System.out.println("click_get : t " + Post_Activity.draftAvailableFrom);
        System.out.println("click_get : t " + Post_Activity.draftAvailableDate);


        if (callAnytimeRadio.isChecked()) {
            Post_Activity.draftCallTimeOption = callAnytimeRadio.getText().toString();
        } else if (callAtTimeRadio.isChecked()) {
            Post_Activity.draftCallTimeOption = callAtTimeRadio.getText().toString();
        } else {
            Post_Activity.draftCallTimeOption = "";

        }
        System.out.println("click_get : v " + Post_Activity.draftCallTimeOption);
        System.out.println("click_get : v " + Post_Activity.draftCallTime);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {

        // Builds the whole form in a set order: bind views, set labels by rent or sale, attach
        // listeners, fill edit-mode values, restore drafts, wire the two buttons, and build the
        // amenity boxes last.
        View inflateView = layoutInflater.inflate(R.layout.additional_details,
                viewGroup, false);

        // The preferences helper is created here and read by every later handler, so none of them
        // can run before this view exists.
        prefs = new PrefsStore();

        // Two buttons: edit saves the draft and moves the pager back to page 1, while edit1
        // validates the form and submits it.
        CardView butCard, butCard1;
        Button edit, edit1;
        butCard = inflateView.findViewById(R.id.but_card);
        butCard1 = inflateView.findViewById(R.id.but_card1);
        edit = inflateView.findViewById(R.id.submit);
        edit1 = inflateView.findViewById(R.id.submit1);


        // Initialize image sizer for photo compression
        imageSizer = new BitmapSampler(getActivity());

        // Bind amenities container and layouts
        amenitiesLayout = inflateView.findViewById(R.id.amenities_check_lay);

        rentLabel = inflateView.findViewById(R.id.rent_txt);
        rentEdit = inflateView.findViewById(R.id.rent_edit);
        depositEdit = inflateView.findViewById(R.id.deposit_edit);
        contactNameEdit = inflateView.findViewById(R.id.contact_edit);
        contactPhoneEdit = inflateView.findViewById(R.id.contactphone_edit);
        maintenanceFeeEdit = inflateView.findViewById(R.id.maintain_fee_edit);
        buildAgeSpinner = inflateView.findViewById(R.id.bulid_age_spinner);
        waterTimeSpinner = inflateView.findViewById(R.id.water_time_spinner);
        noticePeriodSpinner = inflateView.findViewById(R.id.notice_time_spinner);
        buildTypeSpinner = inflateView.findViewById(R.id.bulid_type_spinner);


        // Property ownership toggle
        ownerPlace1Radio = inflateView.findViewById(R.id.owner_place1);
        ownerPlace2Radio = inflateView.findViewById(R.id.owner_place2);


        // Maintenance fee toggle
        maintenanceYesRadio = inflateView.findViewById(R.id.maintanance1);
        maintenanceNoRadio = inflateView.findViewById(R.id.maintanance2);

        electricityCheck = inflateView.findViewById(R.id.other_charges1);
        waterChargeCheck = inflateView.findViewById(R.id.other_charges2);

        // Availability toggle
        availableNowRadio = inflateView.findViewById(R.id.available_from1);
        availableLaterRadio = inflateView.findViewById(R.id.available_from2);
        dateCard = inflateView.findViewById(R.id.date_card);
        timeCard = inflateView.findViewById(R.id.time_card);
        availableDateText = inflateView.findViewById(R.id.from_day);
        callTimeText = inflateView.findViewById(R.id.from_time);

        availableLabel = inflateView.findViewById(R.id.avil_time_txt);
        buildAgeLabel = inflateView.findViewById(R.id.bulid_age_txt);
        callAnytimeRadio = inflateView.findViewById(R.id.prefered_time_to_call1);

        callAtTimeRadio = inflateView.findViewById(R.id.prefered_time_to_call2);
        descriptionEdit = inflateView.findViewById(R.id.description_edit);


        ownerPlaceLayout = inflateView.findViewById(R.id.owner_place_lay);
        maintenanceFeeLayout = inflateView.findViewById(R.id.maintain_fee_lay);
        maintenanceLayout = inflateView.findViewById(R.id.maintanance_lay);
        otherFeeLayout = inflateView.findViewById(R.id.other_fee_lay);
        noticeTimeLayout = inflateView.findViewById(R.id.notice_time_lay);
        buildTypeLayout = inflateView.findViewById(R.id.bulid_type_lay);


        // Labels and visible sections depend on rent or sale and on the property type
        if (getUserType() == 1) {
            // User type 1 is rent: the rent label text is set, the other-fee and notice sections
            // show, and the build type section hides. Any other type is sale, which hides other
            // fees and notice period.
            rentLabel.setText("வாடகை*");
            maintenanceLayout.setVisibility(View.VISIBLE);
            otherFeeLayout.setVisibility(View.VISIBLE);
            availableLabel.setText("வாடகைக்கு கிடைக்கும் நாள்");
            noticeTimeLayout.setVisibility(View.VISIBLE);
            buildTypeLayout.setVisibility(View.GONE);

        } else {
            rentLabel.setText("விலை*");
            maintenanceLayout.setVisibility(View.VISIBLE);
            otherFeeLayout.setVisibility(View.GONE);
            availableLabel.setText("விலைக்கு கிடைக்கும் நாள்");
            noticeTimeLayout.setVisibility(View.GONE);
            // For a sale, property type 3 hides the build type section; every other type shows it.
            if (prefs.getStringPref(getActivity(), "rentt_types").equals("3")) {
                buildTypeLayout.setVisibility(View.GONE);
            } else {
                buildTypeLayout.setVisibility(View.VISIBLE);
            }
        }
        // Only property type 1 shows the owner place section; type 4 and all other types hide it.
        if (prefs.getStringPref(getActivity(), "rentt_types").equals("1")) {
            ownerPlaceLayout.setVisibility(View.VISIBLE);
        } else if (prefs.getStringPref(getActivity(), "rentt_types").equals("4")) {
            ownerPlaceLayout.setVisibility(View.GONE);
        } else {
            ownerPlaceLayout.setVisibility(View.GONE);
        }

        // Initialize photo ImageView references
        edit.setText("\u0bae\u0bc1\u0ba9\u0bcd \u0baa\u0b95\u0bc1\u0ba4\u0bbf");
        photo1View = inflateView.findViewById(R.id.img1);
        photo2View = inflateView.findViewById(R.id.img2);
        photo3View = inflateView.findViewById(R.id.img3);
        photo4View = inflateView.findViewById(R.id.img4);
        photo5View = inflateView.findViewById(R.id.img5);

        photo6View = inflateView.findViewById(R.id.img6);
        photoRemove1 = inflateView.findViewById(R.id.img1_r);
        photoRemove2 = inflateView.findViewById(R.id.img2_r);
        photoRemove3 = inflateView.findViewById(R.id.img3_r);
        photoRemove4 = inflateView.findViewById(R.id.img4_r);
        photoRemove5 = inflateView.findViewById(R.id.img5_r);
        photoRemove6 = inflateView.findViewById(R.id.img6_r);

        // Remove buttons start hidden. onResume, processPickedImage and the edit-mode image
        // loading reveal them only for slots that hold a picture.
        photoRemove1.setVisibility(View.GONE);
        photoRemove2.setVisibility(View.GONE);
        photoRemove3.setVisibility(View.GONE);
        photoRemove4.setVisibility(View.GONE);
        photoRemove5.setVisibility(View.GONE);
        photoRemove6.setVisibility(View.GONE);


        // Each remove button opens the confirmation dialog with its own fixed slot number.
        photoRemove1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeletePhotoDialog(1);
            }
        });
        photoRemove2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeletePhotoDialog(2);
            }
        });
        photoRemove3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeletePhotoDialog(3);
            }
        });
        photoRemove4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeletePhotoDialog(4);
            }
        });
        photoRemove5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeletePhotoDialog(5);
            }
        });
        photoRemove6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeletePhotoDialog(6);
            }
        });


        // A slot tap records the slot number and file name, saves the draft, and drops field focus
        // before the permission check, so the values typed so far survive if this view is rebuilt
        // while the crop screen is open.
        photo1View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentImageIndex = 1;

                // This preference is written here but never read back by this class.
                prefs.putStringPref(getActivity(), "user_image_name", "user_image_1");

                // Saving before leaving matters because restoreFormState rebuilds the radios,
                // dates and charges from these drafts.
                collectFormData();

                clearFieldFocus();

                checkStoragePermission();
            }
        });
        // Slots 2 to 6 repeat the slot 1 handler, each with its own number and file name.
        photo2View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentImageIndex = 2;

                prefs.putStringPref(getActivity(), "user_image_name", "user_image_2");

                collectFormData();

                clearFieldFocus();

                checkStoragePermission();
            }
        });
        photo3View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentImageIndex = 3;


                prefs.putStringPref(getActivity(), "user_image_name", "user_image_3");
                collectFormData();
                clearFieldFocus();
                checkStoragePermission();
            }
        });
        photo4View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentImageIndex = 4;

                prefs.putStringPref(getActivity(), "user_image_name", "user_image_4");
                collectFormData();
                clearFieldFocus();
                checkStoragePermission();
            }
        });

        photo5View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentImageIndex = 5;

                prefs.putStringPref(getActivity(), "user_image_name", "user_image_5");
                collectFormData();
                clearFieldFocus();
                checkStoragePermission();
            }
        });
        photo6View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentImageIndex = 6;

                prefs.putStringPref(getActivity(), "user_image_name", "user_image_6");

                collectFormData();

                clearFieldFocus();
                checkStoragePermission();
            }
        });

        // Each radio pair is kept exclusive by its listeners. Checking one unchecks the other; the
        // partner's listener then sees false and does nothing, and setChecked(true) on the already
        // checked radio fires no change, so there is no loop.
        ownerPlace1Radio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AndroidUtils.hideKeyboard(getActivity(), buttonView);
                if (isChecked) {
                    ownerPlace1Radio.setChecked(true);
                    ownerPlace2Radio.setChecked(false);
                }
            }
        });
        ownerPlace2Radio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AndroidUtils.hideKeyboard(getActivity(), buttonView);
                if (isChecked) {
                    ownerPlace1Radio.setChecked(false);
                    ownerPlace2Radio.setChecked(true);
                }
            }
        });

        // Choosing yes also reveals the fee input.
        maintenanceYesRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AndroidUtils.hideKeyboard(getActivity(), buttonView);
                if (isChecked) {
                    maintenanceYesRadio.setChecked(true);
                    maintenanceNoRadio.setChecked(false);
                    maintenanceFeeLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        // Choosing no hides the fee input.
        maintenanceNoRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AndroidUtils.hideKeyboard(getActivity(), buttonView);
                if (isChecked) {
                    // The fee text is cleared because the submit handler always sends
                    // maintenance_fee, whether or not the fee input is visible.
                    maintenanceFeeEdit.setText("");
                    maintenanceYesRadio.setChecked(false);
                    maintenanceNoRadio.setChecked(true);
                    maintenanceFeeLayout.setVisibility(View.GONE);
                }
            }
        });

        // Now clears any chosen date and hides the date card, so no stale date stays in the draft.
        availableNowRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AndroidUtils.hideKeyboard(getActivity(), buttonView);
                if (isChecked) {
                    availableDateText.setText("");
                    availableNowRadio.setChecked(true);
                    availableLaterRadio.setChecked(false);
                    dateCard.setVisibility(View.GONE);
                }
            }
        });
        // Later only shows the date card; a date still has to be picked, and the submit check
        // enforces that.
        availableLaterRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AndroidUtils.hideKeyboard(getActivity(), buttonView);
                if (isChecked) {
                    availableNowRadio.setChecked(false);
                    availableLaterRadio.setChecked(true);
                    dateCard.setVisibility(View.VISIBLE);
                }
            }
        });

        // Anytime clears the call time and hides the time card.
        callAnytimeRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AndroidUtils.hideKeyboard(getActivity(), buttonView);
                if (isChecked) {
                    callTimeText.setText("");
                    callAnytimeRadio.setChecked(true);
                    callAtTimeRadio.setChecked(false);
                    timeCard.setVisibility(View.GONE);
                }
            }
        });
        // At-time shows the time card; the submit check requires a time once this radio is chosen.
        callAtTimeRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AndroidUtils.hideKeyboard(getActivity(), buttonView);
                if (isChecked) {
                    callAnytimeRadio.setChecked(false);
                    callAtTimeRadio.setChecked(true);
                    timeCard.setVisibility(View.VISIBLE);
                }
            }
        });

        // Opens a date picker that starts from the last chosen date in edit mode, or from today
        // otherwise, and writes the result as day/month/year into availableDateText.
        dateCard.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Calendar c = Calendar.getInstance();

                if (prefs.getStringPref(getActivity(), "rentt_modes").equals("editt")) {
                    // selectedDay stays 0 until a date is chosen or restored, so 0 means the
                    // picker starts on today.
                    if (selectedDay == 0) {
                        selectedDay = c.get(Calendar.DAY_OF_MONTH);
                        // Calendar months run 0 to 11; adding 1 keeps selectedMonth in the 1 to 12
                        // form used everywhere else in this class.
                        selectedMonth = c.get(Calendar.MONTH) + 1;
                        selectedYear = c.get(Calendar.YEAR);
                    }
                } else {
                    selectedDay = c.get(Calendar.DAY_OF_MONTH);
                    selectedMonth = c.get(Calendar.MONTH) + 1;
                    selectedYear = c.get(Calendar.YEAR);
                }

                final DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int i, int i2, int i3) {

                        selectedYear = i;
                        selectedMonth = i2 + 1;
                        selectedDay = i3;
                        // The picker reports a 0-based month, hence i2 + 1: day 5 with picker
                        // month 2 becomes selectedDay 5 and selectedMonth 3. Both are padded, then
                        // joined with slashes and the year.
                        String finalDate = AndroidUtils.padTwoDigits(selectedDay + "") + "/"
                                + AndroidUtils.padTwoDigits(selectedMonth + "") + "/" + selectedYear;
                        availableDateText.setText(finalDate);

                    }
                };

                // selectedMonth - 1 converts back to the picker's 0-based month.
                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), onDateSetListener, selectedYear,
                        selectedMonth - 1, selectedDay);

                // to disable past date in date picker
                DatePicker datePicker = datePickerDialog.getDatePicker();
                // The minimum date is now, so past days cannot be picked.
                datePicker.setMinDate(System.currentTimeMillis());

                datePickerDialog.show();

            }
        });

        // Opens a time picker seeded from callTimeText when that text parses, and from the current
        // time otherwise. The pick is written back through AndroidUtils.formatTime.
        timeCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (callTimeText.getText().toString().length() == 0) {
                    Calendar calNow = Calendar.getInstance();
                    selectedHour = calNow.get(Calendar.HOUR_OF_DAY);
                    selectedMinute = calNow.get(Calendar.MINUTE);
                    System.out.println("time_txt TIME : " + selectedHour + ":" + selectedMinute);

                } else {

                    String time = callTimeText.getText().toString();

                    // The shown text is parsed with the pattern hh : mm a in the default locale
                    // and reformatted as 24-hour HH:mm. For example, 02 : 30 PM becomes 14:30,
                    // which splits into hour 14 and minute 30.
                    SimpleDateFormat sdfs = new SimpleDateFormat("HH:mm");
                    SimpleDateFormat sdfs1 = new SimpleDateFormat("hh : mm a");

                    String hr = "";
                    try {
                        Date date = sdfs1.parse(time);

                        hr = sdfs.format(date);
                        System.out.println("time_txt TIME : " + hr);

                    } catch (ParseException e) {
                        e.printStackTrace();
                        System.out.println("time_txt TIME : " + e);
                    }

                    // An empty hr means the parse failed, so the picker falls back to the current
                    // time.
                    if (hr.length() != 0) {

                        String[] hrSplit = hr.split(":");

                        if (hrSplit.length != 0) {

                            for (int i = 0; i < hrSplit.length; i++) {

                                if (i == 1) {
                                    selectedMinute = Integer.parseInt(hrSplit[i]);
                                }
                                if (i == 0) {
                                    selectedHour = Integer.parseInt(hrSplit[i]);
                                }
                            }

                        } else {
                            Calendar calNow = Calendar.getInstance();
                            selectedHour = calNow.get(Calendar.HOUR_OF_DAY);
                            selectedMinute = calNow.get(Calendar.MINUTE);
                            System.out.println("time_txt TIME : " + selectedHour + ":" + selectedMinute);
                        }

                    } else {

                        Calendar calNow = Calendar.getInstance();
                        selectedHour = calNow.get(Calendar.HOUR_OF_DAY);
                        selectedMinute = calNow.get(Calendar.MINUTE);
                        System.out.println("time_txt TIME : " + selectedHour + ":" + selectedMinute);
                    }
                }
                // The last argument, false, selects 12-hour display. selectedHour and
                // selectedMinute hold the seed and are replaced by the pick.
                TimePickerDialog mTimePicker = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int pickedHour, int pickedMinute) {

                        selectedHour = pickedHour;
                        selectedMinute = pickedMinute;
                        System.out.println("time_txt TIME : " + selectedHour + ":" + selectedMinute);
                        callTimeText.setText(AndroidUtils.formatTime(selectedHour, selectedMinute));
                    }
                }, selectedHour, selectedMinute, false);
                mTimePicker.show();
            }
        });

        // The notice, age and water spinner listeners only hide the keyboard.
        noticePeriodSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                AndroidUtils.hideKeyboard(getActivity(), view);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }

        });
        // spinner_touch is reset to 0 so that selection events fired while the form is set up,
        // including the edit-mode setSelection below, do not swap the age list. Only a real touch
        // sets it to 1.
        prefs.putIntPref(getActivity(), "spinner_touch", 0);

        buildTypeSpinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                prefs.putIntPref(getActivity(), "spinner_touch", 1);
                // Returning false lets the spinner still handle the touch and open its list.
                return false;
            }
        });

        buildTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int ps, long id) {
                AndroidUtils.hideKeyboard(getActivity(), view);

                // After a touch, position 1 loads the age array and position 2 the finish array
                // into buildAgeSpinner and relabels it. Any other position keeps the current list.
                if (prefs.getIntPref(getActivity(), "spinner_touch") == 1) {
                    if (ps == 1) {
                        String[] x2 = getResources().getStringArray(
                                R.array.age_bulid);
                        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
                                getActivity(), android.R.layout.simple_spinner_item, x2);
                        arrayAdapter
                                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        buildAgeSpinner.setAdapter(arrayAdapter);
                        buildAgeLabel.setText("கட்டிட வயது");
                    } else if (ps == 2) {
                        String[] x2 = getResources().getStringArray(
                                R.array.type_finish);
                        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
                                getActivity(), android.R.layout.simple_spinner_item, x2);
                        arrayAdapter
                                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        buildAgeSpinner.setAdapter(arrayAdapter);

                        buildAgeLabel.setText("கட்டிட விவரம்");
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        buildAgeSpinner.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        AndroidUtils.hideKeyboard(getActivity(), view);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {
                    }
                }
        );

        waterTimeSpinner.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        AndroidUtils.hideKeyboard(getActivity(), view);

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {
                    }
                }
        );


        electricityCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                AndroidUtils.hideKeyboard(getActivity(), buttonView);
            }
        });

        waterChargeCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                AndroidUtils.hideKeyboard(getActivity(), buttonView);
            }
        });

        // The contact fields default to the registered name and phone. Edit mode then overwrites
        // them with the post's contact values.
        contactNameEdit.setText(prefs.getStringPref(getActivity(),
                "rental_reg_name") + "");
        contactPhoneEdit.setText(prefs.getStringPref(getActivity(),
                "rental_reg_phone") + "");

        // Edit mode: pre-populate all form fields from the post being edited
        // Values come from Post_Activity.posts and the Post_Activity draft fields
        if (prefs.getStringPref(getActivity(), "rentt_modes").equals("editt")) {

            System.out.println("click_get : oncall edit");

            // --- Basic fields ---

            if (Post_Activity.posts.get(0).get("property_type").toString().equals("0")) {
                // Stored property type 0 selects position 1 with the age list, and type 1 selects
                // position 2 with the finish list. On submit, the selected item's text is matched
                // back to 0 or 1.
                buildTypeSpinner.setSelection(1);

                String[] x2 = getResources().getStringArray(
                        R.array.age_bulid);
                ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
                        getActivity(), android.R.layout.simple_spinner_item, x2);
                arrayAdapter
                        .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                buildAgeSpinner.setAdapter(arrayAdapter);
                buildAgeLabel.setText("கட்டிட வயது");

            } else if (Post_Activity.posts.get(0).get("property_type").toString().equals("1")) {
                buildTypeSpinner.setSelection(2);

                String[] x2 = getResources().getStringArray(
                        R.array.type_finish);
                ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
                        getActivity(), android.R.layout.simple_spinner_item, x2);
                arrayAdapter
                        .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                buildAgeSpinner.setAdapter(arrayAdapter);
                buildAgeLabel.setText("கட்டிட விவரம்");

            }

            // The stored age is searched in both arrays, and each match sets that index on
            // whatever adapter buildAgeSpinner holds at that moment. The age-list search runs
            // last, so its match wins; a value in neither array leaves the selection unchanged.
            String[] bulidAge = getResources().getStringArray(
                    R.array.type_finish);

            for (int i = 0; i < bulidAge.length; i++) {
                if (bulidAge[i].equals(Post_Activity.posts.get(0).get(
                        "property_age").toString() + "")) {
                    buildAgeSpinner.setSelection(i);
                    break;
                }
            }

            bulidAge = getResources().getStringArray(
                    R.array.age_bulid);

            for (int i = 0; i < bulidAge.length; i++) {
                if (bulidAge[i].equals(Post_Activity.posts.get(0).get(
                        "property_age").toString() + "")) {
                    buildAgeSpinner.setSelection(i);
                    break;
                }
            }


            // The position is found by exact text match against the resource array; a stored value
            // not in the array leaves the spinner's default selection.
            String[] waterTime = getResources().getStringArray(
                    R.array.water_serv);

            for (int i = 0; i < waterTime.length; i++) {
                if (waterTime[i].equals(Post_Activity.posts.get(0).get(
                        "water_availability").toString() + "")) {
                    waterTimeSpinner.setSelection(i);
                    break;
                }
            }


            // A non-empty draft overrides the post's saved value, so choices made earlier in this
            // session survive a rebuild. Maintenance, availability and call time below follow the
            // same rule.
            if (Post_Activity.draftOwnerPlace.length() == 0) {
                if (Post_Activity.posts.get(0).get("owner_place").toString().equals("1")) {

                    ownerPlace1Radio.setChecked(true);
                    ownerPlace2Radio.setChecked(false);

                } else if (Post_Activity.posts.get(0).get("owner_place").toString().equals("2")) {

                    ownerPlace1Radio.setChecked(false);
                    ownerPlace2Radio.setChecked(true);
                } else {

                    ownerPlace1Radio.setChecked(false);
                    ownerPlace2Radio.setChecked(false);
                }

            } else if (Post_Activity.draftOwnerPlace.equals("1")) {

                ownerPlace1Radio.setChecked(true);
                ownerPlace2Radio.setChecked(false);

            } else if (Post_Activity.draftOwnerPlace.equals("2")) {

                ownerPlace1Radio.setChecked(false);
                ownerPlace2Radio.setChecked(true);
            } else {

                ownerPlace1Radio.setChecked(false);
                ownerPlace2Radio.setChecked(false);
            }

            // --- Financial fields ---

            rentEdit.setText("" + Post_Activity.posts.get(0)
                    .get("rent").toString());
            // Unlike the radio groups, the text fields always take the post's values, with no
            // draft override.
            depositEdit
                    .setText("" + Post_Activity.posts.get(0)
                            .get("deposit").toString());
            contactNameEdit.setText("" + Post_Activity.posts
                    .get(0).get("contact").toString());
            contactPhoneEdit.setText("" + Post_Activity.posts
                    .get(0).get("contact_number").toString());

            // A description made only of whitespace is shown as empty.
            if (Post_Activity.posts.get(0).get("description").toString()
                    .trim().length() == 0) {
                descriptionEdit.setText("");
            } else {
                descriptionEdit.setText("" +
                        Post_Activity.posts.get(0).get("description").toString());
            }

            // A stored fee that is empty or 0 leaves the fee input blank.
            if (Post_Activity.posts.get(0).get(
                    "maintanance_fee").toString().length() != 0) {

                if (Post_Activity.posts.get(0).get(
                        "maintanance_fee").toString().equals("0")) {
                    maintenanceFeeEdit.setText("");
                } else {
                    maintenanceFeeEdit.setText("" + Post_Activity.posts.get(0).get("maintanance_fee").toString());

                }
            } else {
                maintenanceFeeEdit.setText("");
            }

            // When setChecked(true) changes a radio's state, its listener fires, and for yes that
            // also shows the fee section.
            if (Post_Activity.draftMaintenance.length() == 0) {
                if (Post_Activity.posts.get(0).get(
                        "maintanance").toString().equals("1")) {

                    maintenanceYesRadio.setChecked(true);
                    maintenanceNoRadio.setChecked(false);

                } else if (Post_Activity.posts.get(0).get(
                        "maintanance").toString().equals("2")) {

                    maintenanceYesRadio.setChecked(false);
                    maintenanceNoRadio.setChecked(true);

                } else {

                    maintenanceYesRadio.setChecked(false);
                    maintenanceNoRadio.setChecked(false);

                }

            } else if (Post_Activity.draftMaintenance.equals("1")) {

                maintenanceYesRadio.setChecked(true);
                maintenanceNoRadio.setChecked(false);
                // On the draft path, the fee section is shown here directly as well.
                maintenanceFeeLayout.setVisibility(View.VISIBLE);

            } else if (Post_Activity.draftMaintenance.equals("2")) {

                maintenanceYesRadio.setChecked(false);
                maintenanceNoRadio.setChecked(true);
            } else {

                maintenanceYesRadio.setChecked(false);
                maintenanceNoRadio.setChecked(false);
            }

            // other_charges is a comma list of label texts. Each known label checks its box, and
            // unknown parts are ignored.
            String[] otherCharges = Post_Activity.posts.get(0).get("other_charges").toString().split("\\,");

            electricityCheck.setChecked(false);
            waterChargeCheck.setChecked(false);

            for (int i = 0; i < otherCharges.length; i++) {
                if (otherCharges[i].equals("மின்சாரம்")) {
                    electricityCheck.setChecked(true);
                }

                if (otherCharges[i].equals("நீர் கட்டணம்")) {
                    waterChargeCheck.setChecked(true);
                }
            }

            // The stored notice period is matched by exact text against the notice array to find
            // the spinner position.
            String[] noticePeriod = getResources().getStringArray(
                    R.array.notice_period);

            for (int i = 0; i < noticePeriod.length; i++) {
                if (noticePeriod[i].equals(Post_Activity.posts.get(0).get(
                        "notice_period").toString() + "")) {
                    noticePeriodSpinner.setSelection(i);
                    break;
                }
            }


            // With no draft choice, the post's available_from decides. The fixed immediate literal
            // selects now, and any other non-empty value selects later and is read as a date; an
            // empty value leaves the radios untouched.
            if (Post_Activity.draftAvailableFrom.length() == 0) {
                if (Post_Activity.posts.get(0).get(
                        "available_from").toString().length() > 0) {
                    if (Post_Activity.posts.get(0).get(
                            "available_from").toString().equals("உடனடியாக")) {
                        availableDateText.setText("");
                        availableNowRadio.setChecked(true);
                        availableLaterRadio.setChecked(false);
                        dateCard.setVisibility(View.GONE);
                        // The draft is written here as well, so the immediate choice holds even
                        // before collectFormData runs.
                        Post_Activity.draftAvailableFrom = availableNowRadio.getText().toString() + "";

                    } else {
                        availableLaterRadio.setChecked(true);
                        availableNowRadio.setChecked(false);
                        dateCard.setVisibility(View.VISIBLE);

                        if (Post_Activity.posts.get(0).get(
                                "available_from").toString().length() == 0) {
                            availableDateText.setText(Post_Activity.posts.get(0)
                                    .get("available_from").toString());
                        } else {
                            // The post's date is split on dashes as year, month and day: index 0
                            // is the year, 1 the month and 2 the day. Each part goes through
                            // Integer.parseInt and is shown again as day/month/year.
                            String[] dateSplit = Post_Activity.posts
                                    .get(0).get("available_from").toString()
                                    .split("-");
                            if (dateSplit.length == 0) {
                                availableDateText.setText(Post_Activity.posts.get(0)
                                        .get("available_from").toString());

                            } else {

                                for (int i = 0; i < dateSplit.length; i++) {
                                    if (i == 2) {
                                        selectedDay = Integer
                                                .parseInt(dateSplit[i]);

                                    }
                                    if (i == 1) {
                                        selectedMonth = Integer
                                                .parseInt(dateSplit[i]);

                                    }
                                    if (i == 0) {
                                        selectedYear = Integer
                                                .parseInt(dateSplit[i]);

                                    }
                                }

                                availableDateText.setText(AndroidUtils.padTwoDigits(selectedDay
                                        + "")
                                        + "/"
                                        + AndroidUtils.padTwoDigits(selectedMonth + "") + "/" + selectedYear);
                            }
                        }
                    }
                }
            } else {

                if (Post_Activity.draftAvailableFrom
                        .equals("உடனடியாக")) {
                    availableDateText.setText("");
                    availableNowRadio.setChecked(true);
                    availableLaterRadio.setChecked(false);
                    dateCard.setVisibility(View.GONE);

                } else {
                    availableLaterRadio.setChecked(true);
                    availableNowRadio.setChecked(false);
                    dateCard.setVisibility(View.VISIBLE);
                }

                // The draft date uses the picker's day/month/year form, so index 0 is the day
                // here, the reverse of the post's order.
                if (Post_Activity.draftAvailableDate.length() != 0) {
                    String[] dateSplit = Post_Activity.draftAvailableDate
                            .split("/");
                    if (dateSplit.length == 0) {
                        availableDateText.setText(Post_Activity.posts.get(0)
                                .get("available_from").toString());

                    } else {
                        for (int i = 0; i < dateSplit.length; i++) {
                            if (i == 0) {
                                selectedDay = Integer.parseInt(dateSplit[i]);

                            }
                            if (i == 1) {
                                selectedMonth = Integer.parseInt(dateSplit[i]);

                            }
                            if (i == 2) {
                                selectedYear = Integer.parseInt(dateSplit[i]);

                            }
                        }

                        availableDateText.setText(AndroidUtils.padTwoDigits(selectedDay + "")
                                + "/" + AndroidUtils.padTwoDigits(selectedMonth + "") + "/"
                                + selectedYear);
                    }
                }
            }


            // The post's prefered_time_to_call holds either the fixed anytime literal or the time
            // text itself, and a time text is shown as it is.
            if (Post_Activity.draftCallTimeOption.length() == 0) {
                if (Post_Activity.posts.get(0).get(
                        "prefered_time_to_call").toString().length() > 0) {
                    if (Post_Activity.posts.get(0).get(
                            "prefered_time_to_call").toString().equals(
                            "எப்போது வேண்டுமானாலும்")) {
                        callTimeText.setText("");
                        callAnytimeRadio.setChecked(true);
                        callAtTimeRadio.setChecked(false);
                    } else {
                        callAtTimeRadio.setChecked(true);
                        callAnytimeRadio.setChecked(false);
                        callTimeText.setText(Post_Activity.posts.get(0).get(
                                "prefered_time_to_call").toString());
                    }
                }

            } else {
                // A stored draft time below forces the at-time radio, whatever the option draft
                // says.
                if (Post_Activity.draftCallTimeOption
                        .equals("எப்போது வேண்டுமானாலும்")) {
                    callAnytimeRadio.setChecked(true);
                    callAtTimeRadio.setChecked(false);
                } else {
                    timeCard.setVisibility(View.VISIBLE);
                    callAtTimeRadio.setChecked(true);
                    callAnytimeRadio.setChecked(false);
                }
                if (Post_Activity.draftCallTime.length() != 0) {
                    callAtTimeRadio.setChecked(true);
                    callAnytimeRadio.setChecked(false);
                    callTimeText.setText(Post_Activity.draftCallTime);

                }
            }

            // images is a comma list of URLs, one per slot in order. A slot loads its URL through
            // Glide only when its local user_image_N.jpg exists and the URL is longer than 5
            // characters; without the local file, the slot returns to the add-image placeholder.
            String[] imageSplit = Post_Activity.posts.get(0).get("images").toString().split("\\,");

            if (imageSplit.length > 0) {
                for (int i = 0; i < imageSplit.length; i++) {
                    if (i == 0) {
                        File f = new File(Environment
                                .getExternalStorageDirectory().getPath(), "Example/Home App/"
                                + "user_image_1.jpg");
                        if (f.exists()) {

                            if (imageSplit[0].length() > 5) {

                                Glide.with(getActivity())
                                        .load(imageSplit[0])
                                        .placeholder(R.drawable.add_image)
                                        .error(R.drawable.add_image)
                                        .into(photo1View);
                                photoRemove1.setVisibility(View.VISIBLE);
                            }

                        } else {
                            photoRemove1.setVisibility(View.GONE);
                            photo1View.setImageResource(R.drawable.add_image);
                        }
                    }
                    // Positions 1 to 5 repeat the same test for slots 2 to 6.
                    if (i == 1) {

                        File f1 = new File(Environment
                                .getExternalStorageDirectory().getPath(), "Example/Home App/"
                                + "user_image_2.jpg");
                        if (f1.exists()) {
                            if (imageSplit[1].length() > 5) {

                                Glide.with(getActivity())
                                        .load(imageSplit[1])
                                        .placeholder(R.drawable.add_image)
                                        .error(R.drawable.add_image)
                                        .into(photo2View);
                                photoRemove2.setVisibility(View.VISIBLE);
                            }
                        } else {
                            photoRemove2.setVisibility(View.GONE);
                            photo2View.setImageResource(R.drawable.add_image);
                        }
                    }
                    if (i == 2) {

                        File f2 = new File(Environment
                                .getExternalStorageDirectory().getPath(), "Example/Home App/"
                                + "user_image_3.jpg");
                        if (f2.exists()) {
                            if (imageSplit[2].length() > 5) {
                                Glide.with(getActivity())
                                        .load(imageSplit[2])
                                        .placeholder(R.drawable.add_image)
                                        .error(R.drawable.add_image)
                                        .into(photo3View);
                                photoRemove3.setVisibility(View.VISIBLE);
                            }

                        } else {
                            photoRemove3.setVisibility(View.GONE);
                            photo3View.setImageResource(R.drawable.add_image);
                        }
                    }
                    if (i == 3) {

                        File f3 = new File(Environment
                                .getExternalStorageDirectory().getPath(), "Example/Home App/"
                                + "user_image_4.jpg");
                        if (f3.exists()) {
                            if (imageSplit[3].length() > 5) {
                                Glide.with(getActivity())
                                        .load(imageSplit[3])
                                        .placeholder(R.drawable.add_image)
                                        .error(R.drawable.add_image)
                                        .into(photo4View);
                                photoRemove4.setVisibility(View.VISIBLE);
                            }

                        } else {
                            photoRemove4.setVisibility(View.GONE);
                            photo4View.setImageResource(R.drawable.add_image);
                        }
                    }
                    if (i == 4) {

                        File f4 = new File(Environment
                                .getExternalStorageDirectory().getPath(), "Example/Home App/"
                                + "user_image_5.jpg");
                        if (f4.exists()) {
                            if (imageSplit[4].length() > 5) {
                                Glide.with(getActivity())
                                        .load(imageSplit[4])
                                        .placeholder(R.drawable.add_image)
                                        .error(R.drawable.add_image)
                                        .into(photo5View);
                                photoRemove5.setVisibility(View.VISIBLE);
                            }

                        } else {
                            photoRemove5.setVisibility(View.GONE);
                            photo5View.setImageResource(R.drawable.add_image);
                        }
                    }
                    if (i == 5) {

                        File f5 = new File(Environment
                                .getExternalStorageDirectory().getPath(), "Example/Home App/"
                                + "user_image_6.jpg");
                        if (f5.exists()) {
                            if (imageSplit[5].length() > 5) {
                                Glide.with(getActivity())
                                        .load(imageSplit[5])
                                        .placeholder(R.drawable.add_image)
                                        .error(R.drawable.add_image)
                                        .into(photo6View);
                                photoRemove6.setVisibility(View.VISIBLE);
                            }

                        } else {
                            photoRemove6.setVisibility(View.GONE);
                            photo6View.setImageResource(R.drawable.add_image);
                        }
                    }
                }
            }
            // Reads the local slot files into the photoNData strings on a background thread, so
            // the upload step sees which slots are filled.
            new LoadImagesTask().execute();
            // Saves the values just applied into the drafts, so later rebuilds restore them.
            // amenityItems is still empty at this point, so the amenity draft is saved as empty.
            collectFormData();
        }

        // Runs in every mode and applies any non-empty draft on top of the values set above.
        restoreFormState();

        // Saves the draft before leaving, so returning to this page restores the choices.
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collectFormData();
                Main_add_rent.viewPager.setCurrentItem(1);

            }
        });
        edit1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Amenity ids are rebuilt from the holders, in the same comma form that
                // collectFormData uses.
                String amenties = "";
                for (int i = 0; i < amenityItems.size(); i++) {
                    if (amenityItems.get(i).enabled) {
                        amenties = amenties.length() > 0 ? amenties + "," + amenityItems.get(i).count : amenityItems.get(i).count + "";
                    }
                }

                // The checks run in order and stop at the first failure, each showing one toast;
                // the fields are gathered and sent only when every check passes. Rent and deposit,
                // and the fee when maintenance is yes, must be non-empty and must not parse to 0.
                if (!AndroidUtils.isNetworkConnected(getActivity())) {
                    AndroidUtils.showToast(getActivity(), "இணையதள சேவையை சரிபார்க்கவும் ");

                } else if (rentEdit.getText().toString().length() == 0) {
                    if (getUserType() == 1) {
                        AndroidUtils.showToast(getActivity(), "வாடகையை உள்ளிடவும்");
                    } else {
                        AndroidUtils.showToast(getActivity(), "விலையை உள்ளிடவும்");
                    }

                } else if (Integer.parseInt(rentEdit.getText()
                        .toString()) == 0) {

                    if (getUserType() == 1) {

                        AndroidUtils.showToast(getActivity(),
                                "சரியான வாடகை தொகையை உள்ளிடவும்");
                    } else {
                        AndroidUtils.showToast(getActivity(),
                                "சரியான விலை தொகையை உள்ளிடவும்");

                    }

                } else if (depositEdit.getText().toString().length() == 0) {
                    AndroidUtils.showToast(getActivity(), "முன் பணத்தை உள்ளிடவும்");

                } else if (Integer.parseInt(depositEdit.getText()
                        .toString()) == 0) {
                    AndroidUtils.showToast(getActivity(), "சரியான முன் பணத்தை உள்ளிடவும்");

                } else if (maintenanceYesRadio.isChecked()
                        && (maintenanceFeeEdit.getText().toString().length() == 0)) {
                    AndroidUtils.showToast(getActivity(), "பராமரிப்பு தொகையை உள்ளிடவும்");


                } else if (maintenanceYesRadio.isChecked()
                        && (Integer.parseInt(maintenanceFeeEdit.getText()
                        .toString()) == 0)) {
                    AndroidUtils.showToast(getActivity(), "சரியான பராமரிப்பு தொகையை உள்ளிடவும்");

                } else if (availableLaterRadio.isChecked() && (availableDateText.getText().toString()
                        .length() == 0)) {
                    if (getUserType() == 1) {
                        AndroidUtils.showToast(getActivity(), "வாடகைக்கு கிடைக்கும் தேதியை உள்ளிடவும்");
                    } else {
                        AndroidUtils.showToast(getActivity(), "விலைக்கு கிடைக்கும் தேதியை உள்ளிடவும்");
                    }

                } else if (contactNameEdit.getText().toString().trim().length() == 0) {
                    AndroidUtils.showToast(getActivity(), "தொடர்பு கொள்ளும் நபரின் பெயரை உள்ளிடவும்");

                } else if (contactPhoneEdit.getText().toString().trim().length() == 0) {
                    AndroidUtils.showToast(getActivity(),
                            "தொடர்பு கொள்ளும் நபரின் தொலைபேசி எண்ணை உள்ளிடவும்");

                } else if (callAtTimeRadio.isChecked()
                        && (callTimeText.getText().toString().length() == 0)) {
                    AndroidUtils.showToast(getActivity(), "தொடர்பு கொள்ளும் நேரத்தை உள்ளிடவும்");

                } else {

                    // detailKeys and detailValues are parallel lists: every key add below is
                    // matched by exactly one value add on each branch, so index i pairs a field
                    // name with its value. Keep that pairing when adding fields.
                    Main_add_rent.detailKeys.clear();
                    Main_add_rent.detailValues.clear();

                    Main_add_rent.detailKeys.add("amenities");
                    Main_add_rent.detailValues.add("" + amenties);

                    Main_add_rent.detailKeys.add("property[property_type]");
                    // The build type is sent as 0 or 1 by matching the selected item's text
                    // against two literals; any other item sends empty.
                    if (buildTypeSpinner.getSelectedItem().toString()
                            .equals("பழைய கட்டிடம்")) {
                        Main_add_rent.detailValues.add("0");
                    } else if (buildTypeSpinner.getSelectedItem().toString()
                            .equals("புதிய கட்டிடம்")) {
                        Main_add_rent.detailValues.add("1");
                    } else {
                        Main_add_rent.detailValues.add("");
                    }
                    Main_add_rent.detailKeys.add("property[property_age]");
                    Main_add_rent.detailValues
                            .add(buildAgeSpinner.getSelectedItem().toString()
                                    + "");

                    Main_add_rent.detailKeys.add("property[water_availability]");
                    Main_add_rent.detailValues.add(
                            waterTimeSpinner.getSelectedItem().toString() + "");

                    // Owner place and maintenance send the same 1, 2 or empty codes that
                    // collectFormData stores.
                    Main_add_rent.detailKeys.add("property[owner_place]");
                    if (ownerPlace1Radio.isChecked()) {
                        Main_add_rent.detailValues.add("1");
                    } else if (ownerPlace2Radio.isChecked()) {
                        Main_add_rent.detailValues.add("2");
                    } else {
                        Main_add_rent.detailValues.add("");
                    }

                    Main_add_rent.detailKeys.add("property[rent]");
                    Main_add_rent.detailValues.add("" + rentEdit.getText().toString());

                    Main_add_rent.detailKeys.add("property[deposit]");
                    Main_add_rent.detailValues.add("" + depositEdit.getText().toString());

                    Main_add_rent.detailKeys.add("property[maintanance]");
                    if (maintenanceYesRadio.isChecked()) {
                        Main_add_rent.detailValues.add("1");
                    } else if (maintenanceNoRadio.isChecked()) {
                        Main_add_rent.detailValues.add("2");
                    } else {
                        Main_add_rent.detailValues.add("");
                    }

                    Main_add_rent.detailKeys.add("property[maintanance_fee]");
                    Main_add_rent.detailValues.add("" + maintenanceFeeEdit.getText().toString());

                    // Other charges are sent as the checked labels joined by a comma, the same
                    // text the edit path splits back.
                    Main_add_rent.detailKeys.add("property[other_charges]");
                    if (electricityCheck.isChecked() && waterChargeCheck.isChecked()) {
                        Main_add_rent.detailValues.add(electricityCheck.getText().toString() + ","
                                + waterChargeCheck.getText().toString());

                    } else if (electricityCheck.isChecked() && !waterChargeCheck.isChecked()) {
                        Main_add_rent.detailValues.add(electricityCheck.getText().toString());

                    } else if (!electricityCheck.isChecked() && waterChargeCheck.isChecked()) {
                        Main_add_rent.detailValues.add(waterChargeCheck.getText().toString());

                    } else if (electricityCheck.isChecked() && !waterChargeCheck.isChecked()) {
                        Main_add_rent.detailValues.add("");

                    } else {
                        Main_add_rent.detailValues.add("");

                    }

                    Calendar c = Calendar.getInstance();
                    selectedHour = c.get(Calendar.HOUR_OF_DAY);
                    selectedMinute = c.get(Calendar.MINUTE);
                    selectedDay = c.get(Calendar.DAY_OF_MONTH);
                    selectedMonth = c.get(Calendar.MONTH) + 1;
                    selectedYear = c.get(Calendar.YEAR);

                    Main_add_rent.detailKeys.add("property[available_from]");
                    // Availability sends the fixed immediate literal or the picked day/month/year
                    // text.
                    if (availableNowRadio.isChecked()) {
                        Main_add_rent.detailValues.add("உடனடியாக");

                    } else if (availableLaterRadio.isChecked()) {
                        Main_add_rent.detailValues.add(availableDateText.getText()
                                .toString() + "");

                    } else {
                        Main_add_rent.detailValues.add("");
                    }

                    Main_add_rent.detailKeys.add("property[contact]");
                    Main_add_rent.detailValues.add("" + contactNameEdit.getText().toString());

                    Main_add_rent.detailKeys
                            .add("property[contact_number]");
                    Main_add_rent.detailValues.add("" + contactPhoneEdit.getText().toString());

                    Main_add_rent.detailKeys
                            .add("property[prefered_time_to_call]");
                    // The call time sends the fixed anytime literal or the shown time text.
                    if (callAnytimeRadio.isChecked()) {
                        Main_add_rent.detailValues.add("எப்போது வேண்டுமானாலும்");

                    } else if (callAtTimeRadio.isChecked()) {
                        Main_add_rent.detailValues.add(callTimeText.getText().toString() + "");

                    } else {
                        Main_add_rent.detailValues.add("");

                    }

                    Main_add_rent.detailKeys.add("property[notice_period]");
                    Main_add_rent.detailValues.add(noticePeriodSpinner.getSelectedItem().toString() + "");

                    Main_add_rent.detailKeys.add("property[description]");
                    Main_add_rent.detailValues.add(descriptionEdit.getText()
                            .toString() + "");

                    // Starts the upload; the lists built above must not change until
                    // PostRentalTask has read them.
                    new PostRentalTask().execute();
                }
            }
        });

        // Load and parse available amenities from get_property
        // Builds checkboxes for each amenity option
        try {
            // The get_property preference holds a JSON array. Each entry whose amenities text is
            // longer than 4 characters rebuilds the boxes, and populateAmenities clears first, so
            // when several entries qualify the last one wins.
            JSONArray jsonArray = new JSONArray(prefs.getStringPref(getActivity(), "get_property"));
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                if (object.getString("amenities").length() > 4) {
                    populateAmenities(object.getString("amenities"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


        return inflateView;
    }

    // --- Helper: check if amenity is in the post being edited ---
    public boolean isAmenityInDraft(String target) {
        // Matches the id by exact text against the comma-separated amenities of post 0, with no
        // trimming, so a list written as 3, 7 does not match 7 because of the space.
        String[] imageSplit = Post_Activity.posts.get(0).get("amenities").toString().split("\\,");
        for (int i = 0; i < imageSplit.length; i++) {
            if (imageSplit[i].equals("" + target)) {
                return true;
            }
        }
        return false;
    }

    // Helper to check if amenity is selected (draftAmenities)
    public boolean isAmenityInSelection(String target) {
        // The same match against the draft list. An empty draft splits into one empty string,
        // which matches no non-empty id.
        String[] amenties = Post_Activity.draftAmenities.split("\\,");
        for (int i = 0; i < amenties.length; i++) {
            if (amenties[i].equals("" + target)) {
                return true;
            }
        }
        return false;
    }

    // --- Delete photo ---
    public void showDeletePhotoDialog(final int imageIndex) {
        // Asks before clearing a slot. Yes empties the slot's data, hides its remove button, shows
        // the placeholder and deletes the slot file; no only closes the dialog.
        final Dialog dialog = new Dialog(getActivity(),
                android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.setContentView(R.layout.nodate_dia);

        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        Button btnSet = dialog.findViewById(R.id.btnSet);
        Button btnok = dialog.findViewById(R.id.btnok);
        AppCompatTextView head = dialog.findViewById(R.id.head_txt);
        AppCompatTextView textView2 = dialog.findViewById(R.id.editText1);

        btnSet.setText("ஆம்");
        btnok.setText("இல்லை");

        head.setVisibility(View.GONE);
        textView2.setText("இந்த புகைப்படத்தை நீக்க வேண்டுமா?");

        btnSet.setBackgroundColor(AndroidUtils.getAccentColor());
        btnok.setBackgroundColor(AndroidUtils.getAccentColor());

        btnSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset to 0 so onResume does not reprocess any slot file after the dialog closes.
                currentImageIndex = 0;


                if (imageIndex == 1) {
                    photo1Data = "";
                    photoRemove1.setVisibility(View.GONE);
                    photo1View.setImageResource(R.drawable.add_image);
                } else if (imageIndex == 2) {
                    photo2Data = "";
                    photoRemove2.setVisibility(View.GONE);
                    photo2View.setImageResource(R.drawable.add_image);
                } else if (imageIndex == 3) {
                    photo3Data = "";
                    photoRemove3.setVisibility(View.GONE);
                    photo3View.setImageResource(R.drawable.add_image);
                } else if (imageIndex == 4) {
                    photo4Data = "";
                    photoRemove4.setVisibility(View.GONE);
                    photo4View.setImageResource(R.drawable.add_image);
                } else if (imageIndex == 5) {
                    photo5Data = "";
                    photoRemove5.setVisibility(View.GONE);
                    photo5View.setImageResource(R.drawable.add_image);
                } else if (imageIndex == 6) {
                    photo6Data = "";
                    photoRemove6.setVisibility(View.GONE);
                    photo6View.setImageResource(R.drawable.add_image);
                }
                // delete the stored photo file
                int c = imageIndex;


                try {
                    // On API 23 and above, the file is deleted only while storage permission is
                    // granted; earlier versions skip the check. Either way the slot's data is
                    // already cleared above.
                    if (Build.VERSION.SDK_INT >= 23) {
                        if (getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            File f = new File(Environment.getExternalStorageDirectory().getPath(), "Example/Home App/" + "user_image_" + c + ".jpg");
                            if (f.exists()) {
                                f.delete();
                            }
                        }
                    } else {
                        File f = new File(Environment.getExternalStorageDirectory().getPath(), "Example/Home App/" + "user_image_" + c + ".jpg");
                        if (f.exists()) {
                            f.delete();
                        }
                    }
                } catch (Exception e) {
                    // Any failure while deleting is only logged, and the dialog still closes.
                    e.printStackTrace();
                }


                dialog.dismiss();
            }
        });
        btnok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    // Helper to clear focus from all EditText fields
    public void clearFieldFocus() {
        // Clears focus from each input that holds it before the permission dialog or crop screen
        // opens.
        if (contactNameEdit.isFocused()) {
            contactNameEdit.clearFocus();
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
        if (maintenanceFeeEdit.getVisibility() == View.VISIBLE
                && maintenanceFeeEdit.isFocused()) {
            maintenanceFeeEdit.clearFocus();
        }
        if (descriptionEdit.isFocused()) {
            descriptionEdit.clearFocus();
        }
    }

    public String getPhotoFilePath() {
        // Creates the storage folder on first use and returns the absolute path of the current
        // slot's file. Slot 3 gives a path ending in user_image_3.jpg, and index 0 would give
        // user_image_0.jpg.
        File folder = new File(Environment.getExternalStorageDirectory().getPath(), "Example/Home App/");
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return folder.getAbsolutePath() + "/"
                + "user_image_" + currentImageIndex + ".jpg";
    }

    public String encodeBitmapToBase64(Bitmap bitmap) {
        // Compresses at quality 100 as WEBP and returns Base64 with default flags, which insert
        // line breaks. Callers in this class only test the string's length.
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.WEBP, 100, byteArrayOutputStream);
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        return Base64.encodeToString(byteArray, Base64.DEFAULT);
    }

    // Scales the picked photo to at most 612x816, applies the EXIF rotation,
    // saves it as JPEG to the photo file and shows it in the current slot
    public void processPickedImage(final String imageUri) {
        // Decodes, scales, rotates and saves on a background thread. On the main thread it then
        // reads the saved file back, shows it, and encodes it into the current slot's data string.
        new AsyncTask<String, String, String>() {
            @Override
            public String doInBackground(String... params) {
                Uri uri = Uri.parse(imageUri);
                // A content Uri is resolved to a file path through the _data column; when the
                // query returns null, the Uri's own path is used.
                Cursor cursor = getActivity().getContentResolver().query(uri, null, null, null, null);
                String filePath;
                if (cursor == null) {
                    filePath = uri.getPath();
                } else {
                    cursor.moveToFirst();
                    filePath = cursor.getString(cursor.getColumnIndex("_data"));
                }

                BitmapFactory.Options options = new BitmapFactory.Options();
                // The first pass reads only the size, so bmp stays null and options.outWidth and
                // outHeight hold the source dimensions.
                options.inJustDecodeBounds = true;
                Bitmap bmp = BitmapFactory.decodeFile(filePath, options);

                int actualHeight = options.outHeight;
                int actualWidth = options.outWidth;

                float maxHeight = 816.0f;
                float maxWidth = 612.0f;
                // The target keeps the source aspect ratio within a 612 x 816 box. For example, a
                // 4000 x 3000 source has imgRatio about 1.33 and maxRatio 0.75. That takes the else path:
                // height becomes 612 / 4000 * 3000 = 459 and width becomes 612. Sources already
                // inside the box keep their own size.
                float imgRatio = (float) actualWidth / actualHeight;
                float maxRatio = maxWidth / maxHeight;

                // A tall source whose ratio is below 0.75 fixes the height at 816 instead: 1500 x
                // 4000 gives width 816 / 4000 * 1500 = 306. An exact 0.75 ratio, such as 3000 x
                // 4000, takes the middle branch and becomes 612 x 816.
                if (actualHeight > maxHeight || actualWidth > maxWidth) {
                    if (imgRatio < maxRatio) {
                        actualWidth = (int) (maxHeight / actualHeight * actualWidth);
                        actualHeight = (int) maxHeight;
                    } else {
                        if (imgRatio > maxRatio) {
                            actualHeight = (int) (maxWidth / actualWidth * actualHeight);
                        } else {
                            actualHeight = (int) maxHeight;
                        }
                        actualWidth = (int) maxWidth;
                    }
                }

                // The sampler's result shrinks the second decode toward the target size, so less
                // memory is used before the exact scaling below.
                options.inSampleSize = imageSizer.calculateInSampleSize(options, actualWidth, actualHeight);
                options.inJustDecodeBounds = false;
                options.inDither = false;
                options.inPurgeable = true;
                options.inInputShareable = true;
                // Gives the decoder a 16 KB scratch buffer.
                options.inTempStorage = new byte[16 * 1024];

                try {
                    // An OutOfMemoryError leaves bmp null, which ends the task below without
                    // writing a file.
                    bmp = BitmapFactory.decodeFile(filePath, options);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }

                Bitmap scaledBitmap;
                try {
                    scaledBitmap = Bitmap.createBitmap(actualWidth, actualHeight, Bitmap.Config.ARGB_8888);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                    scaledBitmap = null;
                }
                // Returning early leaves the slot file as it was, and onPostExecute still shows
                // whatever that file holds.
                if (bmp == null || scaledBitmap == null) {
                    return null;
                }

                // The ratios map the sampled size onto the target: a sampled width of 1000 scaled
                // into 612 gives ratioX 0.612. Scaling about the centre, then drawing the bitmap
                // centred, fills the target exactly.
                float ratioX = actualWidth / (float) options.outWidth;
                float ratioY = actualHeight / (float) options.outHeight;
                float middleX = actualWidth / 2.0f;
                float middleY = actualHeight / 2.0f;

                Matrix scaleMatrix = new Matrix();
                scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);

                Canvas canvas = new Canvas(scaledBitmap);
                canvas.setMatrix(scaleMatrix);
                // The offsets place the sampled bitmap's centre on the target's centre before the
                // matrix applies.
                canvas.drawBitmap(bmp, middleX - bmp.getWidth() / 2, middleY - bmp.getHeight() / 2,
                        new Paint(Paint.FILTER_BITMAP_FLAG));

                try {
                    // The rotation comes from the source file's EXIF orientation. Values other
                    // than 90, 180 and 270 degrees leave the bitmap unrotated, and a read failure
                    // keeps the unrotated bitmap.
                    ExifInterface exif = new ExifInterface(filePath);
                    int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
                    Log.d("EXIF", "Exif: " + orientation);
                    Matrix matrix = new Matrix();
                    if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                        matrix.postRotate(90.0f);
                        Log.d("EXIF", "Exif: " + orientation);
                    } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                        matrix.postRotate(180.0f);
                        Log.d("EXIF", "Exif: " + orientation);
                    } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                        matrix.postRotate(270.0f);
                        Log.d("EXIF", "Exif: " + orientation);
                    }
                    scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0,
                            scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // The result overwrites the slot file at JPEG quality 80; this is the same file
                // the upload attaches. A write failure is only logged.
                String filename = getPhotoFilePath();
                try {
                    FileOutputStream out = new FileOutputStream(filename);
                    scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void onPostExecute(String result) {
                super.onPostExecute(result);
                // Reads back the file just written. The double slash in the path still names the
                // same file that getPhotoFilePath returns.
                Bitmap bitmap = BitmapFactory.decodeFile(new File(Environment.getExternalStorageDirectory().toString()
                        + "//Example/Home App/user_image_" + currentImageIndex + ".jpg").getPath());

                // currentImageIndex is read when the task ends, not when it started, so the slot
                // must not change while the task runs.
                int index = currentImageIndex;
                if (index == 1) {
                    photoRemove1.setVisibility(View.VISIBLE);
                    photo1View.setImageBitmap(bitmap);
                    // Storing the base64 text marks the slot as filled for onResume and for the
                    // upload.
                    photo1Data = encodeBitmapToBase64(bitmap);
                } else if (index == 2) {
                    photoRemove2.setVisibility(View.VISIBLE);
                    photo2View.setImageBitmap(bitmap);
                    photo2Data = encodeBitmapToBase64(bitmap);
                } else if (index == 3) {
                    photoRemove3.setVisibility(View.VISIBLE);
                    photo3View.setImageBitmap(bitmap);
                    photo3Data = encodeBitmapToBase64(bitmap);
                } else if (index == 4) {
                    photoRemove4.setVisibility(View.VISIBLE);
                    photo4View.setImageBitmap(bitmap);
                    photo4Data = encodeBitmapToBase64(bitmap);
                } else if (index == 5) {
                    photoRemove5.setVisibility(View.VISIBLE);
                    photo5View.setImageBitmap(bitmap);
                    photo5Data = encodeBitmapToBase64(bitmap);
                } else if (index == 6) {
                    photoRemove6.setVisibility(View.VISIBLE);
                    photo6View.setImageBitmap(bitmap);
                    photo6Data = encodeBitmapToBase64(bitmap);
                }
            }

            @Override
            public void onPreExecute() {
                super.onPreExecute();
            }
        }.execute();
    }

    // Load stored photo files and convert them to base64
    public class LoadImagesTask extends
            AsyncTask<String, String, String> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public String doInBackground(String... f_url) {

            // For each position of post 0's images list whose URL is longer than 5 characters, the
            // matching local file, if present, is encoded into that slot's data string. Slots
            // beyond the list, or without a file, keep their value.
            String[] imageSplit = Post_Activity.posts.get(0)
                    .get("images").toString().split("\\,");

            if (imageSplit.length > 0) {
                for (int i = 0; i < imageSplit.length; i++) {
                    if (i == 0) {
                        if (imageSplit[0].length() > 5) {

                            File f = new File(Environment
                                    .getExternalStorageDirectory().toString()
                                    + "//Example/Home App/user_image_1.jpg");

                            if (f.exists()) {
                                Bitmap biD = BitmapFactory.decodeFile(f
                                        .getPath());
                                photo1Data = encodeBitmapToBase64(biD);
                            }
                        }
                    }

                    if (i == 1) {
                        if (imageSplit[1].length() > 5) {

                            File f1 = new File(Environment
                                    .getExternalStorageDirectory().toString()
                                    + "//Example/Home App/user_image_2.jpg");

                            if (f1.exists()) {
                                Bitmap biD = BitmapFactory.decodeFile(f1
                                        .getPath());
                                photo2Data = encodeBitmapToBase64(biD);
                            }
                        }
                    }

                    if (i == 2) {
                        if (imageSplit[2].length() > 5) {

                            File f = new File(Environment
                                    .getExternalStorageDirectory().toString()
                                    + "//Example/Home App/user_image_3.jpg");

                            if (f.exists()) {
                                Bitmap biD = BitmapFactory.decodeFile(f
                                        .getPath());
                                photo3Data = encodeBitmapToBase64(biD);
                            }
                        }
                    }

                    if (i == 3) {
                        if (imageSplit[3].length() > 5) {

                            File f = new File(Environment
                                    .getExternalStorageDirectory().toString()
                                    + "//Example/Home App/user_image_4.jpg");

                            if (f.exists()) {
                                Bitmap biD = BitmapFactory.decodeFile(f
                                        .getPath());
                                photo4Data = encodeBitmapToBase64(biD);
                            }
                        }
                    }
                    if (i == 4) {
                        if (imageSplit[4].length() > 5) {

                            File f = new File(Environment
                                    .getExternalStorageDirectory().toString()
                                    + "//Example/Home App/user_image_5.jpg");

                            if (f.exists()) {
                                Bitmap biD = BitmapFactory.decodeFile(f
                                        .getPath());
                                photo5Data = encodeBitmapToBase64(biD);
                            }
                        }
                    }
                    if (i == 5) {
                        if (imageSplit[5].length() > 5) {

                            File f = new File(Environment
                                    .getExternalStorageDirectory().toString()
                                    + "//Example/Home App/user_image_6.jpg");

                            if (f.exists()) {
                                Bitmap biD = BitmapFactory.decodeFile(f
                                        .getPath());
                                photo6Data = encodeBitmapToBase64(biD);

                            }
                        }
                    }

                }
            }
            return "";
        }

        @Override
        public void onPostExecute(String unused) {
            super.onPostExecute(unused);
        }

    }

    /**
     * Sends the post as one multipart request, in this order: fixed action fields, rent or sale,
     * the edit id when editing, user and property type, one file part per filled slot, then three
     * pairs of key and value lists from Main_add_rent. A reply containing success shows a dialog;
     * any other reply shows a toast and closes the activity.
     */
    public class PostRentalTask extends AsyncTask<String, String, String> {
        public RentalDetailsFragment outer = RentalDetailsFragment.this;

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            AndroidUtils.createProgressDialog(getActivity(),
                    "\u0b8f\u0bb1\u0bcd\u0bb1\u0bc1\u0b95\u0bbf\u0bb1\u0ba4\u0bc1. \u0b95\u0bbe\u0ba4\u0bcd\u0ba4\u0bbf\u0bb0\u0bc1\u0b95\u0bcd\u0b95\u0bb5\u0bc1\u0bae\u0bcd ",
                    Boolean.FALSE).show();
        }

        @Override
        public String doInBackground(String... params) {
            String result;

            // File objects for all six slots are built up front; each is attached only when its
            // data string shows the slot is filled.
            File f = new File(Environment.getExternalStorageDirectory()
                    .getPath(), "Example/Home App/" + "user_image_1.jpg");

            File f1 = new File(Environment.getExternalStorageDirectory()
                    .getPath(), "Example/Home App/" + "user_image_2.jpg");

            File f2 = new File(Environment.getExternalStorageDirectory()
                    .getPath(), "Example/Home App/" + "user_image_3.jpg");

            File f3 = new File(Environment.getExternalStorageDirectory()
                    .getPath(), "Example/Home App/" + "user_image_4.jpg");

            File f4 = new File(Environment.getExternalStorageDirectory()
                    .getPath(), "Example/Home App/" + "user_image_5.jpg");

            File f5 = new File(Environment.getExternalStorageDirectory()
                    .getPath(), "Example/Home App/" + "user_image_6.jpg");

            try {
                String requestURL = "https://api.example/rental/api/data.php";

                MultipartUploader multipart = new MultipartUploader(
                        requestURL, "UTF-8");
                multipart.addFormField("action", "rent_post");
                multipart.addFormField("from_app", "veedu_app");

                // Rent posts send an empty posted_by, while sale posts send the stored post_by
                // value.
                String posted_by = prefs.getStringPref(getActivity(),
                        "post_by");
                if (getUserType() == 1) {
                    multipart.addFormField("rent_sale", "rent");
                    multipart.addFormField("posted_by", "");
                } else {
                    multipart.addFormField("rent_sale", "sale");
                    multipart.addFormField("posted_by", posted_by + "");
                }

                // edit_id is added only in edit mode, pointing the request at the existing post.
                if (prefs.getStringPref(getActivity(), "rentt_modes")
                        .equals("editt")) {
                    multipart.addFormField("edit_id", prefs.getStringPref(getActivity(),
                            "rentt_type_idd")
                            + "");
                }
                multipart.addFormField("user_id", prefs.getStringPref(getActivity(),
                        "rental_reg_user_id")
                        + "");

                multipart.addFormField("property[type]",
                        prefs.getStringPref(getActivity(), "rentt_types")
                                + "");

                // The length of the data string decides whether a file is attached, but the bytes
                // sent are the file's. All parts share the field name rental_images[] and are
                // added in slot order, skipping empty slots.
                if (photo1Data.length() > 5) {
                    System.out.println("result : str_img1"
                            + photo1Data.length());

                    multipart.addFilePart("rental_images[]", f);
                }

                if (photo2Data.length() > 5) {
                    System.out.println("result : str_img2"
                            + photo2Data.length());

                    multipart.addFilePart("rental_images[]", f1);

                }

                if (photo3Data.length() > 5) {
                    System.out.println("result : str_img3"
                            + photo3Data.length());

                    multipart.addFilePart("rental_images[]", f2);

                }

                if (photo4Data.length() > 5) {
                    System.out.println("result : str_img4"
                            + photo4Data.length());

                    multipart.addFilePart("rental_images[]", f3);

                }

                if (photo5Data.length() > 5) {
                    System.out.println("result : str_img5"
                            + photo5Data.length());

                    multipart.addFilePart("rental_images[]", f4);
                }

                if (photo6Data.length() > 5) {
                    System.out.println("result : str_img6"
                            + photo6Data.length());

                    multipart.addFilePart("rental_images[]", f5);

                }


                System.out.println("basic details1=== action:rent_post");
                System.out.println("basic details1=== user_id:"
                        + prefs.getStringPref(getActivity(), "rental_reg_user_id"));
                System.out.println("basic details1=== property[type]:"
                        + prefs.getStringPref(getActivity(), "rentt_types"));

                // itemListOne with itemListTwo, and itemListThree with itemListFour, are parallel
                // key and value lists filled outside this class. They are sent before the details
                // gathered on this page.
                for (int i = 0; i < Main_add_rent.itemListOne.size(); i++) {
                    multipart.addFormField(Main_add_rent.itemListOne.get(i),
                            Main_add_rent.itemListTwo.get(i));

                    System.out.println("basic details1=== "
                            + Main_add_rent.itemListOne.get(i) + ":"
                            + Main_add_rent.itemListTwo.get(i));
                }

                for (int i = 0; i < Main_add_rent.itemListThree.size(); i++) {
                    multipart.addFormField(Main_add_rent.itemListThree.get(i),
                            Main_add_rent.itemListFour.get(i));

                    System.out.println("basic details1=== "
                            + Main_add_rent.itemListThree.get(i) + ":"
                            + Main_add_rent.itemListFour.get(i));
                }

                // The details from the submit handler go last, pair by pair at the same index.
                for (int i = 0; i < Main_add_rent.detailKeys.size(); i++) {
                    multipart.addFormField(Main_add_rent.detailKeys.get(i),
                            Main_add_rent.detailValues.get(i));

                    System.out.println("basic details1=== "
                            + Main_add_rent.detailKeys.get(i) + ":"
                            + Main_add_rent.detailValues.get(i));
                }


                // The response is turned into text. An IOException sets result to null, which the
                // return turns into the text null, so onPostExecute never receives a null string.
                result = String.valueOf(multipart.readResponse());

            } catch (IOException e) {
                e.printStackTrace();
                System.out.println("result : " + e);
                result = null;
            }

            return "" + result;
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            System.out.println("result : " + result);
            System.out.println("result : " + result);
            System.out.println("result : " + result);
            // Success is detected by substring, so any reply that contains the word counts as
            // success.
            if (result.contains("success")) {
                getActivity().runOnUiThread(new ModeInfoDialogTask(this));
            } else {

                // On failure, the toast runnable is posted, the progress dialog is dismissed, and
                // the activity finishes; errors from either step are only logged.
                getActivity().runOnUiThread(new ModeToastTask(this));
                try {
                    AndroidUtils.progressDialog.dismiss();
                    getActivity().finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Set after either outcome.
            Post_Activity.reloadPending = 1;
        }
    }

    // --- Permission check ---
    public void checkStoragePermission() {

        // Below API 23, or once access is granted, the crop screen opens directly; otherwise a
        // dialog explains the need first. Stored value 2 switches both the dialog text and the
        // button action to the app settings screen, because the system no longer shows its own
        // prompt after a permanent denial.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && getActivity().checkSelfPermission(
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            final Dialog dialog1 = new Dialog(getActivity(),
                    android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
            dialog1.setContentView(R.layout.permission_dialog_layout);
            TextView sett_per = dialog1.findViewById(R.id.permission_ok);
            TextView txt = dialog1.findViewById(R.id.txt);
            TextView txtfd = dialog1.findViewById(R.id.txtfd);
            txtfd.setBackgroundColor(AndroidUtils.getAccentColor());

            String text = "";
            // The dialog text depends on the same stored value that onRequestPermissionsResult
            // writes.
            if (prefs.getIntPref(getActivity(), "permission") == 2) {
                text = "\u0baa\u0bc1\u0b95\u0bc8\u0baa\u0bcd\u0baa\u0b9f\u0ba4\u0bcd\u0ba4\u0bc8 \u0ba4\u0bc7\u0bb0\u0bcd\u0bb5\u0bc1 \u0b9a\u0bc6\u0baf\u0bcd\u0baf settings "
                        + "\u0baa\u0b95\u0bc1\u0ba4\u0bbf\u0baf\u0bbf\u0bb2\u0bcd \u0b89\u0bb3\u0bcd\u0bb3 storage permission -\u0baf\u0bc8 allow "
                        + "\u0b9a\u0bc6\u0baf\u0bcd\u0baf \u0bb5\u0bc7\u0ba3\u0bcd\u0b9f\u0bc1\u0bae\u0bcd";
            } else {
                text = "\u0baa\u0bc1\u0b95\u0bc8\u0baa\u0bcd\u0baa\u0b9f\u0ba4\u0bcd\u0ba4\u0bc8 \u0ba4\u0bc7\u0bb0\u0bcd\u0bb5\u0bc1 \u0b9a\u0bc6\u0baf\u0bcd\u0baf \u0baa\u0bbf\u0ba9\u0bcd\u0bb5\u0bb0\u0bc1\u0bae\u0bcd \u0b85\u0ba9\u0bc1\u0bae\u0ba4\u0bbf\u0b95\u0bb3\u0bc8 (Permission) \u0b85\u0ba9\u0bc1\u0bae\u0ba4\u0bbf\u0b95\u0bcd\u0b95\u0bb5\u0bc1\u0bae\u0bcd";
            }
            txt.setText(text);

            sett_per.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The value is read again at click time, so the button follows the latest
                    // stored state.
                    if (prefs.getIntPref(getActivity(), "permission") == 2) {

                        Intent intent = new Intent();
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);

                    } else {
                        // Request code 153 routes the answer to onRequestPermissionsResult, which
                        // opens the crop screen on a grant.
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 153);
                    }
                    dialog1.dismiss();
                }
            });

            dialog1.show();
        } else {
            launchCropActivity();
        }
    }

    // Helper to restore all form field states from draft values
    public void restoreFormState() {
        // Applies each non-empty draft to its widgets. An empty draft leaves its widgets as
        // onCreateView set them, except availability, whose radios are always cleared first.
        if (Post_Activity.draftOtherCharges.length() != 0) {
            String[] otherCharges = Post_Activity.draftOtherCharges.split("\\,");

            System.out.println("onresum_set : " + Post_Activity.draftOtherCharges);

            electricityCheck.setChecked(false);
            waterChargeCheck.setChecked(false);

            for (int i = 0; i < otherCharges.length; i++) {
                if (otherCharges[i].equals("மின்சாரம்")) {
                    electricityCheck.setChecked(true);
                }

                if (otherCharges[i].equals("நீர் கட்டணம்")) {
                    waterChargeCheck.setChecked(true);
                }
            }
        }

        // Owner place codes map 1 and 2 to the two radios; any other non-empty code unchecks both.
        if (Post_Activity.draftOwnerPlace.length() != 0) {
            if (Post_Activity.draftOwnerPlace.equals("1")) {

                ownerPlace1Radio.setChecked(true);
                ownerPlace2Radio.setChecked(false);

            } else if (Post_Activity.draftOwnerPlace.equals("2")) {

                ownerPlace1Radio.setChecked(false);
                ownerPlace2Radio.setChecked(true);
            } else {

                ownerPlace1Radio.setChecked(false);
                ownerPlace2Radio.setChecked(false);
            }
        }

        if (Post_Activity.draftMaintenance.length() != 0) {
            if (Post_Activity.draftMaintenance.equals("1")) {

                maintenanceYesRadio.setChecked(true);
                maintenanceNoRadio.setChecked(false);
                maintenanceFeeLayout.setVisibility(View.VISIBLE);

            } else if (Post_Activity.draftMaintenance.equals("2")) {

                maintenanceYesRadio.setChecked(false);
                maintenanceNoRadio.setChecked(true);
            } else {

                maintenanceYesRadio.setChecked(false);
                maintenanceNoRadio.setChecked(false);
            }
        }

        // Both availability radios are cleared before the draft is applied, so with an empty draft
        // neither one is chosen.
        availableNowRadio.setChecked(false);
        availableLaterRadio.setChecked(false);

        if (Post_Activity.draftAvailableFrom.length() != 0) {

            if (Post_Activity.draftAvailableFrom
                    .equals("உடனடியாக")) {
                availableDateText.setText("");
                availableNowRadio.setChecked(true);
                availableLaterRadio.setChecked(false);
                dateCard.setVisibility(View.GONE);

            } else {
                availableLaterRadio.setChecked(true);
                availableNowRadio.setChecked(false);
                dateCard.setVisibility(View.VISIBLE);
            }
        }

        // The draft date is in the picker's day/month/year form: index 0 is the day, 1 the month
        // and 2 the year, each parsed and shown padded again.
        if (Post_Activity.draftAvailableDate.length() != 0) {
            String[] dateSplit = Post_Activity.draftAvailableDate
                    .split("/");
            if (dateSplit.length == 0) {
                availableDateText.setText(Post_Activity.posts.get(0).get(
                        "available_from").toString());

            } else {
                for (int i = 0; i < dateSplit.length; i++) {
                    if (i == 0) {
                        selectedDay = Integer.parseInt(dateSplit[i]);

                    }
                    if (i == 1) {
                        selectedMonth = Integer.parseInt(dateSplit[i]);

                    }
                    if (i == 2) {
                        selectedYear = Integer.parseInt(dateSplit[i]);

                    }
                }

                availableDateText.setText(AndroidUtils.padTwoDigits(selectedDay + "") + "/"
                        + AndroidUtils.padTwoDigits(selectedMonth + "") + "/" + selectedYear);
            }
        }

        // An option other than the fixed anytime literal shows the time card and checks at-time.
        if (Post_Activity.draftCallTimeOption.length() > 0) {
            if (Post_Activity.draftCallTimeOption
                    .equals("எப்போது வேண்டுமானாலும்")) {
                callAnytimeRadio.setChecked(true);
                callAtTimeRadio.setChecked(false);
            } else {
                timeCard.setVisibility(View.VISIBLE);
                callAtTimeRadio.setChecked(true);
                callAnytimeRadio.setChecked(false);
            }
        }

        // A stored call time forces the at-time radio, even when the option draft says anytime.
        if (Post_Activity.draftCallTime.length() != 0) {
            callAtTimeRadio.setChecked(true);
            callAnytimeRadio.setChecked(false);
            callTimeText.setText(Post_Activity.draftCallTime);
        }
    }

    // --- Confirmation message ---
    public void setConfirmMessage(AppCompatTextView textView, String pinCode) {

        // Builds the confirmation text from one of two fixed prefixes chosen by user type,
        // followed by the given pin code and a fixed suffix.
        String userType = "";
        if (getUserType() == 1) {
            userType = "\u0ba4\u0b99\u0bcd\u0b95\u0bb3\u0bcd \u0baa\u0ba4\u0bbf\u0bb5\u0bc1\u0b95\u0bcd\u0b95\u0bc1 \u0ba8\u0ba9\u0bcd\u0bb1\u0bbf! \n\u0ba4\u0b99\u0bcd\u0b95\u0bb3\u0bcd \u0b9a\u0bae\u0bb0\u0bcd\u0baa\u0bcd\u0baa\u0bbf\u0ba4\u0bcd\u0ba4 \u0baa\u0ba4\u0bbf\u0bb5\u0bbe\u0ba9\u0ba4\u0bc1 \u0b8e\u0b99\u0bcd\u0b95\u0bb3\u0ba4\u0bc1 \u0ba8\u0bbf\u0bb1\u0bc1\u0bb5\u0ba9\u0ba4\u0bcd\u0ba4\u0bbf\u0ba9\u0bb0\u0bbe\u0bb2\u0bcd \u0baa\u0bb0\u0bbf\u0b9a\u0bc0\u0bb2\u0ba9\u0bc8 \u0b9a\u0bc6\u0baf\u0bcd\u0baf\u0baa\u0bcd\u0baa\u0b9f\u0bcd\u0b9f \u0baa\u0bbf\u0ba9\u0bcd\u0baa\u0bc1 \u0bb5\u0bbe\u0b9f\u0b95\u0bc8 - ";
        } else {
            userType = "\u0ba4\u0b99\u0bcd\u0b95\u0bb3\u0bcd \u0baa\u0ba4\u0bbf\u0bb5\u0bc1\u0b95\u0bcd\u0b95\u0bc1 \u0ba8\u0ba9\u0bcd\u0bb1\u0bbf! \n\u0ba4\u0b99\u0bcd\u0b95\u0bb3\u0bcd \u0b9a\u0bae\u0bb0\u0bcd\u0baa\u0bcd\u0baa\u0bbf\u0ba4\u0bcd\u0ba4 \u0baa\u0ba4\u0bbf\u0bb5\u0bbe\u0ba9\u0ba4\u0bc1 \u0b8e\u0b99\u0bcd\u0b95\u0bb3\u0ba4\u0bc1 \u0ba8\u0bbf\u0bb1\u0bc1\u0bb5\u0ba9\u0ba4\u0bcd\u0ba4\u0bbf\u0ba9\u0bb0\u0bbe\u0bb2\u0bcd \u0baa\u0bb0\u0bbf\u0b9a\u0bc0\u0bb2\u0ba9\u0bc8 \u0b9a\u0bc6\u0baf\u0bcd\u0baf\u0baa\u0bcd\u0baa\u0b9f\u0bcd\u0b9f \u0baa\u0bbf\u0ba9\u0bcd\u0baa\u0bc1 \u0bb5\u0bbf\u0bb1\u0bcd\u0baa\u0ba9\u0bc8 - ";
        }

        // The pin code is inserted as given, with no check on its format.
        String messageText = userType + pinCode + " பகுதியில் காண்பிக்கப்படும்.";
        textView.setText(messageText);

    }

    // --- User type helpers ---
    public int getUserType() {
        // Returns 1 when the user_type preference equals rental and 2 for any other value; callers
        // treat 1 as rent and 2 as sale.
        int type = 0;
        if (prefs.getStringPref(getActivity(),
                "user_type").equals("rental")) {
            type = 1;
        } else {
            type = 2;
        }
        return type;
    }

}
