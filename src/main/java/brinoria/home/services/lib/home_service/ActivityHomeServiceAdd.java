package brinoria.home.services.lib.home_service;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import app.image.ImageLoader;

import app.share.AppRequestManager;
import app.share.ApiClient;
import app.share.BitmapSampler;
import app.rental.post.MultipartUploader;
import app.share.PrefsHelper;
import app.share.ShareUtils;
import app.share.crop.CropOptions;
import app.share.crop.CropResult;

import app.model.SearchItem;

import app.search.SearchDialog;
import app.search.base.ItemSelectListener;
import app.search.base.SearchDialogBase;

import app.home.ui.handlers.DialogDismissFinishListener;
import app.home.ui.handlers.DialogDismissListener;
import app.home.ui.handlers.ImageClickListener;
import app.home.ui.handlers.ImageCompressTask;
import app.home.ui.handlers.ImageSelectListener;
import app.home.ui.handlers.ToastRunnable;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import brinoria.home.services.lib.ExpandableHeightRecyclerView;
import brinoria.home.services.lib.crop_image.CropImageActivity;
import brinoria.home.services.lib.crop_image.CropImageView;
import brinoria.home.services.lib.image_slider.Activity_slider;
import brinoria.home.services.lib.viewpagerindicator.CirclePageIndicator;
import brinoria.tamil.veedu.house.construction.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the image views and their remove buttons, but its onClick reacts
 * only to the profile image id and that image's remove-button id.
 */
public class ActivityHomeServiceAdd extends AppCompatActivity implements View.OnClickListener {

    public Toolbar toolbar;
    public LinearLayout eduSpinnerLayout, eduRadioLayout, eduLayout, eduLineLayout;
    public CardView otherPhotosCard, socialCard, instagramCard, facebookCard, youtubeCard, websiteCard;
    public TextView othersLimitText;
    public FrameLayout submitButton;
    public CardView okCard;
    public ImageView loadingImage;
    public AppCompatEditText nameInput, mobileInput, altMobileInput, emailInput, addressInput;
    public AppCompatEditText pincodeInput, eduInput, othersInput;
    public AppCompatEditText instagramInput, facebookInput, youtubeInput, websiteInput;
    public TextView districtSpinner, talukSpinner, qualificationSpinner;
    public RadioGroup eduRadioGroup, experienceRadioGroup;
    public RadioButton experience1Radio, experience2Radio, experience3Radio;
    public RadioButton experience4Radio, experience5Radio, eduYesRadio, eduNoRadio;
    /**
     * spinnerTarget is 0 when the district field was tapped last and 1 for the city field. eduMode
     * is 0 when qualifications come from a list (spinner layout) and 1 when they are asked with
     * yes/no radios. pendingQualificationPick is 1 only between a user tap on the qualification
     * field and the next qualification load.
     */
    public int spinnerTarget = 0, eduMode = 0, pendingQualificationPick = 0;
    public ArrayList<SearchItem> districtList = new ArrayList<>();
    public ArrayList<SearchItem> talukList = new ArrayList<>();
    public ArrayList<SearchItem> qualificationList = new ArrayList<>();
    /**
     * folderPath is read from preferences and is resolved against the external storage root when
     * image files are written, deleted and uploaded. userAction is only printed.
     */
    public String folderPath = "", userAction = "", userId = "";
    public String contactName = "", phone1 = "", phone2 = "", address = "", pincode = "";
    public String districtId = "", cityId = "", eduType = "", qualificationText = "";
    public String experienceId = "", email = "", others = "";
    public String instagramUrl = "", facebookUrl = "", youtubeUrl = "", websiteUrl = "";
    /**
     * imageSource 1 means the profile image and 0 means a grid slot at imageIndex. It must be set
     * before the crop starts, because onActivityResult, getImageFilePath and deleteImageFile read
     * it to choose the file name.
     */
    public int imageSource = 0, imageIndex;
    public ImageView image1View, image2View, image3View;
    /**
     * The length of this path decides whether a local profile image counts as present on submit
     * and whether user_pro_image.jpg is attached to the upload (length above 5).
     */
    public String profileImagePath = "";
    /**
     * One map per image slot, each holding "image_name" and "image_path". The path is an http URL
     * for an image already on the server, a file: path for a local pick, or empty for a free slot.
     * A slot's index is also the N in user_image_N.jpg.
     */
    public ArrayList<HashMap<String, Object>> imageList;
    /**
     * dataStatus comes from the "data_status" intent extra. The value "from_edit" selects the edit
     * rules in submit validation, in the upload and in the success handling.
     */
    public String dataStatus = "", serviceId = "", serviceName = "", serviceImageCount = "";
    public RadioButton selectedEduRadio, selectedExperienceRadio;
    public PrefsHelper preferences = new PrefsHelper();
    public BitmapSampler helper;
    public ExpandableHeightRecyclerView imageGrid;
    public ImageAdapter imageAdapter;
    public ImageView removeImage1Button, removeImage2Button, removeImage3Button;
    /**
     * existingImageUrls is the comma-joined list of server image URLs kept during an edit.
     * profileImageUrl is the kept server profile image URL. Both are reset at the start of every
     * submit, so a second submit does not append to the first one's values.
     */
    public String existingImageUrls = "";
    public String profileImageUrl = "";
    /**
     * editMode is set to 1 by the review dialog's Edit button. The next upload adds an edit_id
     * field and sets it back to 0. It also selects the back-press warning text.
     */
    public int editMode = 0;
    /**
     * Ensures the edit prefill in QualificationLoadTask runs at most once, even when a later tap
     * on the qualification field reloads the list.
     */
    private boolean editPrefilled = false;
    /**
     * The id returned by the server after a successful save. It is passed as the sid parameter of
     * the plan page URL.
     */
    public String createdServiceId = "";
    /**
     * These saved* fields hold the values echoed back by the server after a save.
     * showProfileDialog displays them, so they reflect what the server stored rather than what was
     * typed.
     */
    public String savedName = "", savedPhone = "", savedAltPhone = "", savedEmail = "";
    public String savedDistrict = "", savedCity = "", savedPincode = "", savedAddress = "";
    public String savedExperience = "", savedQualification = "", savedQualificationType = "";
    public String savedOthers = "", savedProfileImage = "", savedImages = "";
    public String savedInstagram = "", savedFacebook = "", savedYoutube = "", savedWebsite = "";


    /**
     * Starts the crop screen with guidelines turned on. The options go inside a Bundle under the
     * CROP_IMAGE_EXTRA_* keys, and the result comes back to onActivityResult under request code
     * 203.
     */
    public void startCrop() {
        try {
            CropOptions cropOptions = new CropOptions();
            cropOptions.guidelines = CropImageView.Guidelines.ON;

            cropOptions.validate();
            cropOptions.validate();
            Intent intent = new Intent();
            intent.setClass(this, CropImageActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("CROP_IMAGE_EXTRA_SOURCE", null);
            bundle.putParcelable("CROP_IMAGE_EXTRA_OPTIONS", cropOptions);
            intent.putExtra("CROP_IMAGE_EXTRA_BUNDLE", bundle);
            // 203 must match the requestCode check in onActivityResult, otherwise the cropped
            // image is ignored.
            startActivityForResult(intent, 203);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            System.out.println("===Error " + e.getMessage());
            ShareUtils.showCenteredToast(ActivityHomeServiceAdd.this, "Try again...");
        }
    }

    /**
     * Builds the city list for the currently selected district and opens a search picker on it.
     * The district entry's subtitle holds that district's cities as JSON text (the "city" field of
     * the getdistrict reply). For example, a subtitle of [{"id":"7","tamil":"N"}] yields one
     * SearchItem with code 7 and name N. The city name is used for both the title and the
     * subtitle.
     */
    public void showTalukPicker() {

        for (int districtIndex = 0; districtIndex < districtList.size(); districtIndex++) {
            // The district tag is set by the district picker or by the edit prefill. The "" prefix
            // makes both sides Strings for the comparison. A null tag would throw here.
            if (districtList.get(districtIndex).code.equals("" + districtSpinner.getTag().toString())) {
                try {
                    // The list is cleared only when a district matches. If no district code equals
                    // the tag, talukList keeps whatever cities it held before.
                    talukList.clear();
                    JSONArray talukArray = new JSONArray(districtList.get(districtIndex).subtitle);
                    for (int talukIndex = 0; talukIndex < talukArray.length(); talukIndex++) {
                        JSONObject talukObj = talukArray.getJSONObject(talukIndex);
                        SearchItem taluk = new SearchItem(
                                talukObj.getString("id"),
                                talukObj.getString("tamil"),
                                talukObj.getString("tamil")
                        );
                        talukList.add(taluk);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // An empty city list opens nothing and shows no message.
        if (!talukList.isEmpty()) {
            ItemSelectListener<SearchItem> listener = new ItemSelectListener<SearchItem>() {
                @Override
                public void select(SearchDialogBase dialog, SearchItem item, int position) {
                    talukSpinner.setText("" + item.title);
                    // The tag keeps the city id. Submit sends it as cityId, while the text is only
                    // shown.
                    talukSpinner.setTag("" + item.code);
                    dialog.dismiss();
                    // Hides the keyboard after the pick. The qualification field is passed only as
                    // the view the call needs.
                    ShareUtils.hideKeyboard(ActivityHomeServiceAdd.this, qualificationSpinner);
                }
            };
            new SearchDialog<>(
                    ActivityHomeServiceAdd.this,
                    "\u0ba8\u0b95\u0bb0\u0ba4\u0bcd\u0ba4\u0bc8 \u0ba4\u0bc7\u0bb0\u0bcd\u0bb5\u0bc1 \u0b9a\u0bc6\u0baf\u0bcd\u0b95 ",
                    "\u0ba8\u0b95\u0bb0\u0ba4\u0bcd\u0ba4\u0bc8 \u0ba4\u0bc7\u0b9f",
                    null,
                    talukList,
                    listener
            ).show();
        }
    }

    /**
     * Shows a full-screen, non-cancelable review of the values the server stored for a newly saved
     * entry, with Plan, Edit and Exit actions. The back key and outside taps cannot close it, so
     * one of those three actions has to be taken.
     */
    public void showProfileDialog() {
        Dialog dialog = new Dialog(this, android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
        dialog.setContentView(R.layout.home_service_profile_dialog);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        TextView title = dialog.findViewById(R.id.title);
        LinearLayout layoutPlan = dialog.findViewById(R.id.layoutPlan);
        LinearLayout layoutEdit = dialog.findViewById(R.id.layoutEdit);
        LinearLayout layoutExit = dialog.findViewById(R.id.layoutExit);

        CardView cardOthers = dialog.findViewById(R.id.card_others);
        CardView cardSocial = dialog.findViewById(R.id.card_social);
        CardView cardOtherPhotos = dialog.findViewById(R.id.card_other_photos);

        LinearLayout layoutEdu = dialog.findViewById(R.id.layout_edu);
        LinearLayout layoutEmail = dialog.findViewById(R.id.layout_email);
        LinearLayout layoutMobile2 = dialog.findViewById(R.id.layout_mobile2);
        LinearLayout layoutInsta = dialog.findViewById(R.id.layout_insta);
        LinearLayout layoutFacebook = dialog.findViewById(R.id.layout_facebook);
        LinearLayout layoutWeb = dialog.findViewById(R.id.layout_web);
        LinearLayout layoutYoutube = dialog.findViewById(R.id.layout_youtube);

        TextView textName = dialog.findViewById(R.id.text_name);
        TextView textMobile1 = dialog.findViewById(R.id.text_mobile1);
        TextView textMobile2 = dialog.findViewById(R.id.text_mobile2);
        TextView textEmail = dialog.findViewById(R.id.text_email);

        TextView textDistrict = dialog.findViewById(R.id.text_district);
        TextView textCity = dialog.findViewById(R.id.text_city);
        TextView textPincode = dialog.findViewById(R.id.text_pincode);
        TextView textAddress = dialog.findViewById(R.id.text_address);

        TextView textOthers = dialog.findViewById(R.id.text_others);
        TextView textExp = dialog.findViewById(R.id.text_exp);
        TextView textEdu = dialog.findViewById(R.id.text_edu);

        TextView textInsta = dialog.findViewById(R.id.text_insta);
        TextView textFacebook = dialog.findViewById(R.id.text_facebook);
        TextView textYoutube = dialog.findViewById(R.id.text_youtube);
        TextView textWeb = dialog.findViewById(R.id.text_web);

        ImageView imageProfile = dialog.findViewById(R.id.image_profile);

        ViewPager pager = dialog.findViewById(R.id.pager);
        CirclePageIndicator indicator = dialog.findViewById(R.id.indicator);

        // Converts a 5 dp indicator radius to pixels. For example, at density 3.0 the radius is 15
        // px.
        indicator.setRadius(5 * getResources().getDisplayMetrics().density);

        textName.setText(savedName);
        textMobile1.setText(savedPhone);
        textMobile2.setText(savedAltPhone);
        textEmail.setText(savedEmail);

        textDistrict.setText(savedDistrict);
        textCity.setText(savedCity);
        textPincode.setText(savedPincode);
        textAddress.setText(savedAddress);

        textOthers.setText(savedOthers);
        textExp.setText(savedExperience);
        textEdu.setText(savedQualification);

        textInsta.setText(savedInstagram);
        textFacebook.setText(savedFacebook);
        textYoutube.setText(savedYoutube);
        textWeb.setText(savedWebsite);

        // === PROFILE IMAGE ===
        Glide.with(ActivityHomeServiceAdd.this)
                .load(savedProfileImage)
                .centerCrop()
                .placeholder(R.drawable.home_ic)
                .error(R.drawable.home_ic)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(imageProfile);

        // === TITLE ===
        title.setText("\u0ba8\u0bc0\u0b99\u0bcd\u0b95\u0bb3\u0bcd \u0baa\u0ba4\u0bbf\u0bb5\u0bc1 \u0b9a\u0bc6\u0baf\u0bcd\u0ba4 \u0ba4\u0b95\u0bb5\u0bb2\u0bcd\u0b95\u0bb3\u0bcd \u0b85\u0ba9\u0bc8\u0ba4\u0bcd\u0ba4\u0bc1\u0bae\u0bcd \u0b9a\u0bb0\u0bbf \u0b8e\u0ba9\u0bbf\u0bb2\u0bcd Choose Plan \u0ba4\u0bc7\u0bb0\u0bcd\u0ba8\u0bcd\u0ba4\u0bc6\u0b9f\u0bc1\u0b95\u0bcd\u0b95\u0bb5\u0bc1\u0bae\u0bcd. \u0ba4\u0bb5\u0bb1\u0bc1 \u0b8e\u0ba9\u0bbf\u0bb2\u0bcd \u0ba4\u0bbf\u0bb0\u0bc1\u0ba4\u0bcd\u0ba4\u0bc1 \u0ba4\u0bc7\u0bb0\u0bcd\u0ba8\u0bcd\u0ba4\u0bc6\u0b9f\u0bc1\u0b95\u0bcd\u0b95\u0bb5\u0bc1\u0bae\u0bcd..");

        // === HIDE EMPTY FIELDS ===
        if (savedQualificationType.equals("2")) layoutEdu.setVisibility(View.GONE); else layoutEdu.setVisibility(View.VISIBLE);
        // Optional rows collapse when their saved value is empty, so the review lists only filled
        // values. The qualification row just above is hidden when the saved qualification type is
        // "2".
        if (savedEmail.equals("")) layoutEmail.setVisibility(View.GONE); else layoutEmail.setVisibility(View.VISIBLE);
        if (savedAltPhone.equals("")) layoutMobile2.setVisibility(View.GONE); else layoutMobile2.setVisibility(View.VISIBLE);

        // The whole social card is hidden only when all four links are empty. Otherwise each link
        // row is shown or hidden on its own.
        if (savedInstagram.equals("") && savedYoutube.equals("") && savedWebsite.equals("") && savedFacebook.equals(""))
            cardSocial.setVisibility(View.GONE); else cardSocial.setVisibility(View.VISIBLE);
        if (savedInstagram.equals("")) layoutInsta.setVisibility(View.GONE); else layoutInsta.setVisibility(View.VISIBLE);
        if (savedFacebook.equals("")) layoutFacebook.setVisibility(View.GONE); else layoutFacebook.setVisibility(View.VISIBLE);
        if (savedYoutube.equals("")) layoutYoutube.setVisibility(View.GONE); else layoutYoutube.setVisibility(View.VISIBLE);
        if (savedWebsite.equals("")) layoutWeb.setVisibility(View.GONE); else layoutWeb.setVisibility(View.VISIBLE);

        // savedImages is a comma-separated list of server image URLs, with CR-LF pairs already
        // removed in UserRegisterTask.
        if (savedImages.equals("")) cardOtherPhotos.setVisibility(View.GONE);
        else {
            cardOtherPhotos.setVisibility(View.VISIBLE);
            String[] split = savedImages.split(",");
            // A string made only of commas splits to an empty array. A single placeholder entry
            // then keeps the pager at one page, which loads with the error drawable set on the
            // loader.
            if (split.length == 0) split = new String[]{"nooo"};
            pager.setAdapter(new ImagePagerAdapter(this, split));
            indicator.setViewPager(pager);
        }

        // Only CR-LF pairs are removed before the test, so "others" text made of such line breaks
        // alone counts as empty and hides the card.
        if (savedOthers.replaceAll("\\r\\n", "").equals("")) cardOthers.setVisibility(View.GONE);
        else cardOthers.setVisibility(View.VISIBLE);

        // === BUTTON CLICKS ===
        layoutPlan.setOnClickListener(v -> {
            // The plan page URL is built from the registered user id, the service category id
            // stored as home_service_id, and createdServiceId from the last successful save.
            String userregid = preferences.getString(ActivityHomeServiceAdd.this, ActivityHomeService.keyPrefix + "home_user_reg_id");
            String st = preferences.getString(ActivityHomeServiceAdd.this, "home_service_id");

            String urlRegister = "https://service.example/nam_veedu/api/viewplan.php?userid=" + userregid +
                    "&st=" + st + "&sid=" + createdServiceId;

            if (ShareUtils.isNetworkAvailable(ActivityHomeServiceAdd.this)) {
                Intent myIntent = new Intent(ActivityHomeServiceAdd.this, ActivityPayment.class);
                myIntent.putExtra("paymentUrl", "" + urlRegister);
                // This screen is finished before the payment activity starts, so going back from
                // payment does not return to the submitted form. Offline, the dialog stays open
                // and only a toast is shown.
                finish();
                startActivity(myIntent);
                dialog.dismiss();
            } else {
                ShareUtils.showCenteredToast(ActivityHomeServiceAdd.this, "\u0b87\u0ba3\u0bc8\u0baf \u0b9a\u0bc7\u0bb5\u0bc8\u0baf\u0bc8 \u0b9a\u0bb0\u0bbf\u0baa\u0bbe\u0bb0\u0bcd\u0b95\u0bcd\u0b95\u0bb5\u0bc1\u0bae\u0bcd...");
            }
        });

        // Edit undoes the disabling done at submit: it hides the loading animation, restores the
        // OK card and the submit button, and sets editMode so the next upload carries edit_id. The
        // typed values remain in the form.
        layoutEdit.setOnClickListener(v -> {
            loadingImage.setVisibility(View.GONE);
            okCard.setAlpha(1.0f);
            okCard.setEnabled(true);
            submitButton.setEnabled(true);
            editMode = 1;
            int length = nameInput.getText().length();
            nameInput.setSelection(length);
            dialog.dismiss();
        });

        // Exit closes the activity with no prompt. onBackPressed's confirmation is bypassed
        // because finish() is called directly.
        layoutExit.setOnClickListener(v -> {
            finish();
            dialog.dismiss();
        });

        // Runs after every dismissal, including Plan and Exit. It puts the cursor at the end of
        // the name field and focuses it.
        dialog.setOnDismissListener(dialog1 -> {
            int length = nameInput.getText().length();
            nameInput.setSelection(length);
            nameInput.requestFocus();
        });
        dialog.show();
    }

    // Pages through the uploaded service images in the profile dialog
    public class ImagePagerAdapter extends PagerAdapter {
        public Context context;
        /**
         * One page per entry. Each entry is an image URL or path handed straight to the image
         * loader.
         */
        public String[] imagePaths;
        public LayoutInflater inflater;

        public ImagePagerAdapter(Context context, String[] imagePaths) {
            this.context = context;
            this.imagePaths = imagePaths;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return imagePaths.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its own view, as returned by instantiateItem, so identity
            // equality is enough.
            return view.equals(object);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // The page is inflated without attaching it to the container; it is added explicitly
            // below.
            View view = inflater.inflate(R.layout.home_slide_images_layout, container, false);
            ImageView imageView = view.findViewById(R.id.image);

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String message = "";

                    if (ShareUtils.isNetworkAvailable(context)) {
                        // A page opens the full-screen slider only when the first saved URL is
                        // longer than 5 characters. The whole list and the tapped index go through
                        // the preferences keys "imageurl" and "image_poss_val", since the slider
                        // is started with no intent extras.
                        if (savedImages.split(",")[0].length() > 5) {
                            preferences.putString(ActivityHomeServiceAdd.this, "imageurl", savedImages);
                            preferences.putInt(ActivityHomeServiceAdd.this, "image_poss_val", position);

                            Intent myIntent = new Intent(ActivityHomeServiceAdd.this, Activity_slider.class);
                            startActivity(myIntent);
                        } else {
                            message = "\u0baa\u0b9f\u0bae\u0bcd \u0b8f\u0ba4\u0bc1\u0bae\u0bcd \u0b87\u0bb2\u0bcd\u0bb2\u0bc8";
                            ShareUtils.showCenteredToast(ActivityHomeServiceAdd.this, message);
                        }
                    } else {
                        message = "\u0b87\u0ba3\u0bc8\u0baf\u0ba4\u0bb3 \u0b9a\u0bc7\u0bb5\u0bc8\u0baf\u0bc8 \u0b9a\u0bb0\u0bbf\u0baa\u0bbe\u0bb0\u0bcd\u0b95\u0bcd\u0b95\u0bb5\u0bc1\u0bae\u0bcd";
                        ShareUtils.showCenteredToast(ActivityHomeServiceAdd.this, message);
                    }

                }
            });

            ImageLoader.with(context)
                    .load(imagePaths[position])
                    .placeholder(R.drawable.home_ic)
                    .error(R.drawable.home_ic)
                    .into(imageView);

            // Adds the page the adapter just inflated, then returns the same view as the page's
            // key for isViewFromObject.
            container.addView(view, 0);
            return view;
        }

        @Override
        public Parcelable saveState() {
            // No pager state is saved, and restoreState ignores whatever it is given.
            return null;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }
    }

    /**
     * First step of the submit chain. It asks the server for the user's status before anything is
     * uploaded.
     */
    public class UserStatusTask extends AsyncTask<String, Void, String> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public String doInBackground(String... strings) {

            String path = "https://service.example/nam_veedu/api/registration.php";
            System.out.println("response sent : " + preferences.getString(ActivityHomeServiceAdd.this, ActivityHomeService.keyPrefix + "home_user_reg_id"));
            ApiClient rest = new ApiClient();
            ArrayList<HashMap<String, String>> data = new ArrayList<>();
            HashMap<String, String> dic = new HashMap<>();
            dic.put("action", "user_status");
            // The user id is the registration id kept in preferences under
            // ActivityHomeService.keyPrefix.
            dic.put("userid", "" + preferences.getString(ActivityHomeServiceAdd.this, ActivityHomeService.keyPrefix + "home_user_reg_id"));

            data.add(dic);
            // A null reply is handled in onPostExecute by re-enabling the form.
            String response = rest.post(path, data);
            System.out.println("response : " + response);
            return response;

        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result != null) {

                try {
                    JSONArray array = new JSONArray(result);
                    System.out.println("Update===" + result);

                    // Only the first element's "user_status" is read. "inactive user" shows the
                    // contact dialog and leaves the form disabled. Any other value starts the
                    // upload.
                    JSONObject obj = array.getJSONObject(0);
                    System.out.println("===result " + obj.getString("user_status"));

                    if (obj.getString("user_status").equals("inactive user")) {

                        showContactDialog();
                    } else {
                        new UserRegisterTask().execute();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();

                    System.out.println("==result " + e.getMessage());
                    enableSubmitForm();
                }
            } else {
                enableSubmitForm();
            }
        }
    }

    /**
     * Reverses the disabling done when submit started and asks the user to try again. It is used
     * when the status check gives no usable reply.
     */
    private void enableSubmitForm() {
        okCard.setAlpha(1.0f);
        okCard.setEnabled(true);
        submitButton.setEnabled(true);
        ShareUtils.showCenteredToast(ActivityHomeServiceAdd.this, "Try again...");
    }

    /**
     * Shows a non-cancelable notice whose message is parsed as HTML, so the coloured, underlined
     * phone number renders. The text_no button opens the dialer and text_yes only closes the
     * dialog.
     */
    public void showContactDialog() {
        final Dialog helpDialog = new Dialog(this, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);
        helpDialog.setContentView(R.layout.home_dialog_warning);
        helpDialog.setCanceledOnTouchOutside(false);
        helpDialog.setCancelable(false);

        TextView noButton = (TextView) helpDialog.findViewById(R.id.text_no);
        TextView yesButton = (TextView) helpDialog.findViewById(R.id.text_yes);
        TextView dialogTitle = (AppCompatTextView) helpDialog.findViewById(R.id.text_head);
        TextView dialogMessage = (AppCompatTextView) helpDialog.findViewById(R.id.text_content);
        noButton.setText("\u0b85\u0bb4\u0bc8\u0b95\u0bcd\u0b95");
        yesButton.setText("\u0bb5\u0bc6\u0bb3\u0bbf\u0baf\u0bc7\u0bb1");
        dialogTitle.setText("\u0b9a\u0bc7\u0bb5\u0bc8 \u0bae\u0bc8\u0baf\u0bae\u0bcd");

        String messageText = "\u0ba4\u0b99\u0bcd\u0b95\u0bb3\u0bbf\u0ba9\u0bcd \u0b95\u0ba3\u0b95\u0bcd\u0b95\u0bc1 \u0ba4\u0bb1\u0bcd\u0b95\u0bbe\u0bb2\u0bbf\u0b95\u0bae\u0bbe\u0b95 \u0bae\u0bc1\u0b9f\u0b95\u0bcd\u0b95\u0baa\u0bcd\u0baa\u0b9f\u0bcd\u0b9f\u0bc1\u0bb3\u0bcd\u0bb3\u0ba4\u0bc1. \u0b8f\u0ba4\u0bc7\u0ba9\u0bc1\u0bae\u0bcd \u0b9a\u0ba8\u0bcd\u0ba4\u0bc7\u0b95\u0bae\u0bcd \u0b87\u0bb0\u0bc1\u0baa\u0bcd\u0baa\u0bbf\u0ba9\u0bcd <font color=blue><u>9000000001</u></font> \u0b8e\u0ba9\u0bcd\u0bb1 \u0b8e\u0ba3\u0bcd\u0ba3\u0bbf\u0bb1\u0bcd\u0b95\u0bc1 \u0b8e\u0b99\u0bcd\u0b95\u0bb3\u0bc8 \u0ba4\u0bca\u0b9f\u0bb0\u0bcd\u0baa\u0bc1 \u0b95\u0bca\u0bb3\u0bcd\u0bb3\u0bb5\u0bc1\u0bae\u0bcd. (\u0ba4\u0bbf\u0b99\u0bcd\u0b95\u0bb3\u0bcd - \u0bb5\u0bc6\u0bb3\u0bcd\u0bb3\u0bbf  10:00 AM - 05:00 PM)";
        // Html.fromHtml turns the font and underline tags in the message into styled text.
        dialogMessage.setText(Html.fromHtml(messageText));

        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                // ACTION_DIAL only opens the dialer with the number filled in. It places no call,
                // so no call permission is involved.
                callIntent.setData(Uri.parse("tel:9000000001"));
                startActivity(callIntent);
            }
        });
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                helpDialog.dismiss();
            }
        });
        helpDialog.show();
    }

    /**
     * Opens the searchable qualification list if one has loaded, and shows nothing for an empty
     * list.
     */
    public void showQualificationPicker() {

        if (!qualificationList.isEmpty()) {
            ItemSelectListener<SearchItem> listener = new ItemSelectListener<SearchItem>() {
                @Override
                public void select(SearchDialogBase dialog, SearchItem item, int position) {
                    // A list pick always counts as qualification type "1". The free-text field is
                    // shown only for titles containing "other" or "Other". For example, "Other
                    // degree" shows it, while "OTHER" or "B.E" hides and clears it.
                    eduType = "1";
                    qualificationSpinner.setText("" + item.title);
                    // The tag keeps the item code, but submit sends the spinner's text as the
                    // qualification (or the free text when that field is visible).
                    qualificationSpinner.setTag("" + item.code);
                    if (!item.title.contains("other") && !item.title.contains("Other")) {
                        eduLayout.setVisibility(View.GONE);
                        eduLineLayout.setVisibility(View.GONE);
                        eduInput.setText("");
                    } else {
                        eduLayout.setVisibility(View.VISIBLE);
                        eduLineLayout.setVisibility(View.VISIBLE);
                    }
                    dialog.dismiss();
                    ShareUtils.hideKeyboard(ActivityHomeServiceAdd.this, qualificationSpinner);
                }
            };
            new SearchDialog<>(
                    ActivityHomeServiceAdd.this,
                    "\u0b95\u0bb2\u0bcd\u0bb5\u0bbf \u0ba4\u0b95\u0bc1\u0ba4\u0bbf\u0baf\u0bc8 \u0ba4\u0bc7\u0bb0\u0bcd\u0ba8\u0bcd\u0ba4\u0bc6\u0b9f\u0bc1\u0b95\u0bcd\u0b95\u0bb5\u0bc1\u0bae\u0bcd",
                    "\u0b95\u0bb2\u0bcd\u0bb5\u0bbf \u0ba4\u0b95\u0bc1\u0ba4\u0bbf\u0baf\u0bc8 \u0ba4\u0bc7\u0b9f",
                    null,
                    qualificationList,
                    listener
            ).show();
        }
    }

    /**
     * Opens the searchable district list. A pick stores the district id in the tag.
     */
    public void showDistrictPicker() {

        if (!districtList.isEmpty()) {
            ItemSelectListener<SearchItem> listener = new ItemSelectListener<SearchItem>() {
                @Override
                public void select(SearchDialogBase dialog, SearchItem item, int position) {
                    districtSpinner.setText("" + item.title);
                    districtSpinner.setTag("" + item.code);
                    // The city text and tag are cleared because the cities belong to the district
                    // just replaced. This forces a fresh city pick before submit passes
                    // validation.
                    talukSpinner.setText("");
                    talukSpinner.setTag("");
                    dialog.dismiss();
                }
            };
            new SearchDialog<>(
                    ActivityHomeServiceAdd.this,
                    "\u0bae\u0bbe\u0bb5\u0b9f\u0bcd\u0b9f\u0ba4\u0bcd\u0ba4\u0bc8 \u0ba4\u0bc7\u0bb0\u0bcd\u0bb5\u0bc1 \u0b9a\u0bc6\u0baf\u0bcd\u0b95 ",
                    "\u0bae\u0bbe\u0bb5\u0b9f\u0bcd\u0b9f\u0ba4\u0bcd\u0ba4\u0bc8 \u0ba4\u0bc7\u0b9f",
                    null,
                    districtList,
                    listener
            ).show();
        }
    }

    /**
     * Returns the absolute path of the image file for the current pick, creating the folder if
     * needed. For example, with folderPath "svc", imageSource 0 and imageIndex 2, the result is
     * <external root>/svc/user_image_2.jpg. Any imageSource other than 0 or 1 gives "".
     */
    public String getImageFilePath() {
        File folder = new File(Environment.getExternalStorageDirectory().getPath(), folderPath);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        String imagePath = "";
        if (imageSource == 1) imagePath = folder.getAbsolutePath() + "/user_pro_image.jpg";
        if (imageSource == 0)
            imagePath = folder.getAbsolutePath() + "/user_image_" + imageIndex + ".jpg";
        return imagePath;
    }

    /**
     * Deletes the local file for the profile image (imageSource 1) or for grid slot position
     * (imageSource 0). A missing file is skipped.
     */
    public void deleteImageFile(int position) {
        String folderName = folderPath;
        // From API 23 on, it returns silently without deleting when storage write permission is
        // not granted. Older versions delete with no check.
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            try {
                if (imageSource == 1) {
                    File imageFile = new File(Environment.getExternalStorageDirectory().getPath(), folderName + "user_pro_image.jpg");
                    if (imageFile.exists()) {
                        imageFile.delete();
                    }
                }
                if (imageSource == 0) {
                    File imageFile = new File(Environment.getExternalStorageDirectory().getPath(), folderName + "user_image_" + position + ".jpg");
                    if (imageFile.exists()) {
                        imageFile.delete();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                if (imageSource == 1) {
                    File imageFile = new File(Environment.getExternalStorageDirectory().getPath(), folderName + "user_pro_image.jpg");
                    if (imageFile.exists()) {
                        imageFile.delete();
                    }
                }
                if (imageSource == 0) {
                    File imageFile = new File(Environment.getExternalStorageDirectory().getPath(), folderName + "user_image_" + position + ".jpg");
                    if (imageFile.exists()) {
                        imageFile.delete();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Starts the crop only when storage write permission is held (always so below API 23).
     * Otherwise it shows an explanation dialog whose text and OK action depend on the stored
     * "permission" value. 2 means the last request was denied with no further prompt allowed, so
     * OK opens the app settings page. Any other value makes OK request the permission again.
     */
    public void checkPermissionAndCrop() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                final Dialog permisiondialog = new Dialog(this, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
                permisiondialog.setContentView(R.layout.home_permission_dialog_layout);
                TextView okText = permisiondialog.findViewById(R.id.permission_ok);

                TextView txt = permisiondialog.findViewById(R.id.txt);
                TextView txtfd = permisiondialog.findViewById(R.id.txtfd);
                if (preferences.getInt(ActivityHomeServiceAdd.this, "permission") == 2) {
                    txt.setText("\u0baa\u0b9f\u0ba4\u0bcd\u0ba4\u0bc8 \u0ba4\u0bc7\u0bb0\u0bcd\u0bb5\u0bc1 \u0b9a\u0bc6\u0baf\u0bcd\u0baf settings \u0baa\u0b95\u0bc1\u0ba4\u0bbf\u0baf\u0bbf\u0bb2\u0bcd \u0b89\u0bb3\u0bcd\u0bb3 storage, camera permission -\u0baf\u0bc8 allow \u0b9a\u0bc6\u0baf\u0bcd\u0baf \u0bb5\u0bc7\u0ba3\u0bcd\u0b9f\u0bc1\u0bae\u0bcd");
                } else {
                    txt.setText("\u0baa\u0b9f\u0ba4\u0bcd\u0ba4\u0bc8 \u0ba4\u0bc7\u0bb0\u0bcd\u0bb5\u0bc1 \u0b9a\u0bc6\u0baf\u0bcd\u0baf \u0baa\u0bbf\u0ba9\u0bcd\u0bb5\u0bb0\u0bc1\u0bae\u0bcd \u0b85\u0ba9\u0bc1\u0bae\u0ba4\u0bbf\u0b95\u0bb3\u0bc8 (Permission) \u0b85\u0ba9\u0bc1\u0bae\u0ba4\u0bbf\u0b95\u0bcd\u0b95\u0bb5\u0bc1\u0bae\u0bcd");
                }
                okText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (preferences.getInt(ActivityHomeServiceAdd.this, "permission") == 2) {
                            Intent intent = new Intent();
                            // The settings screen is started as a new task, and the explanation
                            // dialog closes whichever branch runs.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", getPackageName(), null);
                            intent.setData(uri);
                            startActivity(intent);
                        } else {
                            // Request code 153 is the one onRequestPermissionsResult handles. A
                            // grant there starts the crop straight away.
                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 153);
                        }
                        permisiondialog.dismiss();
                    }
                });
                permisiondialog.show();
            } else {
                startCrop();
            }
        } else {
            startCrop();
        }
    }

    @Override
    public void onClick(View view) {

        // Only the profile image and its remove button are handled. Both set imageSource to 1
        // first, so the crop result and the deletion target user_pro_image.jpg.
        final int id = view.getId();
        if (id == R.id.img1) {
            imageSource = 1;
            checkPermissionAndCrop();
        }
        if (id == R.id.img1_r) {
            imageSource = 1;
            int position = 0;
            confirmRemoveImage(position);
        }
    }

    /**
     * Asks before removing an image, and does the removal only from the text_no button. For the
     * profile image, it clears the local path, hides the remove button and puts back the add-image
     * drawable. For a grid slot, it empties the slot and refreshes the grid. The local file is
     * deleted in both cases.
     */
    public void confirmRemoveImage(final int position) {

        final Dialog deleteDialog = new Dialog(this, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);
        deleteDialog.setContentView(R.layout.home_dialog_warning);

        TextView noButton = (TextView) deleteDialog.findViewById(R.id.text_no);
        TextView yesButton = (TextView) deleteDialog.findViewById(R.id.text_yes);
        TextView dialogTitle = (AppCompatTextView) deleteDialog.findViewById(R.id.text_head);
        TextView dialogMessage = (AppCompatTextView) deleteDialog.findViewById(R.id.text_content);
        noButton.setText("\u0b86\u0bae\u0bcd");
        yesButton.setText("\u0b87\u0bb2\u0bcd\u0bb2\u0bc8");
        dialogTitle.setVisibility(View.GONE);
        dialogMessage.setText("\u0b87\u0ba8\u0bcd\u0ba4 \u0baa\u0b9f\u0ba4\u0bcd\u0ba4\u0bc8 \u0ba8\u0bc0\u0b95\u0bcd\u0b95 \u0bb5\u0bc7\u0ba3\u0bcd\u0b9f\u0bc1\u0bae\u0bbe?");
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (imageSource == 1) {
                    profileImagePath = "";
                    removeImage1Button.setVisibility(View.GONE);
                    // The "null" string is the marker submit tests with String.valueOf. After
                    // removal, no server profile URL is treated as kept.
                    removeImage1Button.setTag("null");
                    image1View.setImageResource(R.drawable.home_add_image);
                    deleteImageFile(position);
                }
                if (imageSource == 0) {
                    deleteImageFile(position);
                    HashMap<String, Object> imageData = new HashMap<>();
                    imageData.put("image_name", "");
                    imageData.put("image_path", "");
                    // The slot is replaced, not removed, so slot count and indices stay fixed and
                    // user_image_N.jpg names keep matching their positions.
                    imageList.set(position, imageData);
                    imageAdapter.notifyDataSetChanged();
                }
                deleteDialog.dismiss();
            }
        });
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteDialog.dismiss();
            }
        });
        deleteDialog.show();
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        // Only request 153 is handled. A grant stores 1 and starts the crop. A denial where no
        // rationale may be shown (the user chose not to be asked again) stores 2, so the next
        // attempt opens settings. A denial with rationale allowed stores 0. An empty result, such
        // as a cancelled request, changes nothing.
        switch (requestCode) {
            case 153: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    preferences.putInt(ActivityHomeServiceAdd.this, "permission", 1);
                    startCrop();
                } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    if (!shouldShowRequestPermissionRationale(permissions[0])) {
                        preferences.putInt(ActivityHomeServiceAdd.this, "permission", 2);
                    } else {
                        if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[0])) {
                            preferences.putInt(ActivityHomeServiceAdd.this, "permission", 0);
                        }
                    }
                }
            }
        }
    }


    /**
     * Binds the form views, registers every listener, reads the ids this screen needs from
     * preferences and starts the first qualification load. The submit chain, picker loads and
     * image picks are all driven from the listeners set here.
     */
    @Override
    public void onCreate(Bundle saved) {
        super.onCreate(saved);
        setContentView(R.layout.home_service_add_edit);
        othersLimitText = findViewById(R.id.others_limit);
        otherPhotosCard = findViewById(R.id.card_other_photos);
        socialCard = findViewById(R.id.card_social);
        instagramCard = findViewById(R.id.card_instagram);
        facebookCard = findViewById(R.id.card_facebook);
        youtubeCard = findViewById(R.id.card_youtube);
        websiteCard = findViewById(R.id.card_website);
        eduSpinnerLayout = findViewById(R.id.edu_spinner);
        eduRadioLayout = findViewById(R.id.edu_radio);

        nameInput = findViewById(R.id.editTextName);
        mobileInput = findViewById(R.id.editTextMobile1);
        altMobileInput = findViewById(R.id.editTextMobile2);
        emailInput = findViewById(R.id.editTextEmail);
        addressInput = findViewById(R.id.editTextAddress);
        pincodeInput = findViewById(R.id.editTextPincode);
        eduInput = findViewById(R.id.editTextEdu);
        othersInput = findViewById(R.id.editTextOthers);
        instagramInput = findViewById(R.id.editTextInsta);
        facebookInput = findViewById(R.id.editTextFb);
        youtubeInput = findViewById(R.id.editTextYoutube);
        websiteInput = findViewById(R.id.editTextWeb);

        districtSpinner = findViewById(R.id.district_spinner);
        talukSpinner = findViewById(R.id.taluk_spinner);
        qualificationSpinner = findViewById(R.id.qualification_spinner);
        eduRadioGroup = findViewById(R.id.radioEdu);
        experienceRadioGroup = findViewById(R.id.radioExperince);
        experience1Radio = findViewById(R.id.radioExperince1);
        experience2Radio = findViewById(R.id.radioExperince2);
        experience3Radio = findViewById(R.id.radioExperince3);
        experience4Radio = findViewById(R.id.radioExperince4);
        experience5Radio = findViewById(R.id.radioExperince5);
        eduYesRadio = findViewById(R.id.radioEduYes);
        eduNoRadio = findViewById(R.id.radioEduNo);
        submitButton = findViewById(R.id.button);
        okCard = findViewById(R.id.cardOk);
        loadingImage = findViewById(R.id.img_loading);

        eduLayout = findViewById(R.id.layoutEdu);
        eduLineLayout = findViewById(R.id.layoutLineEdu);

        image1View = findViewById(R.id.img1);
        image2View = findViewById(R.id.img2);
        image3View = findViewById(R.id.img3);
        removeImage1Button = findViewById(R.id.img1_r);
        removeImage2Button = findViewById(R.id.img2_r);
        removeImage3Button = findViewById(R.id.img3_r);

        // Remove buttons stay hidden until an image is present. The edit prefill shows the profile
        // one when a server image exists.
        removeImage1Button.setVisibility(View.GONE);
        removeImage2Button.setVisibility(View.GONE);
        removeImage3Button.setVisibility(View.GONE);

        image1View.setOnClickListener(this);
        image2View.setOnClickListener(this);
        image3View.setOnClickListener(this);
        removeImage1Button.setOnClickListener(this);
        removeImage2Button.setOnClickListener(this);
        removeImage3Button.setOnClickListener(this);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        imageList = new ArrayList<>();
        helper = new BitmapSampler(ActivityHomeServiceAdd.this);
        // userId, serviceId (sent as cat_id), serviceName (toolbar title) and folderPath (image
        // storage folder) are all read from preferences written elsewhere.
        userId = preferences.getString(ActivityHomeServiceAdd.this, ActivityHomeService.keyPrefix + "home_user_reg_id");
        serviceId = preferences.getString(ActivityHomeServiceAdd.this, "home_service_id");
        serviceName = preferences.getString(ActivityHomeServiceAdd.this, "home_service_name");
        folderPath = preferences.getString(ActivityHomeServiceAdd.this, "home_service_folder_path");

        System.out.println("===home_service_folder_path " + folderPath);

        // The main mobile number comes from the stored registration mobile and cannot be edited or
        // tapped. The edit prefill may still replace its text.
        mobileInput.setText(preferences.getString(ActivityHomeServiceAdd.this, ActivityHomeService.keyPrefix + "home_user_reg_mobile"));
        mobileInput.setFocusable(false);
        mobileInput.setClickable(false);

        districtSpinner.setHint("\u0bae\u0bbe\u0bb5\u0b9f\u0bcd\u0b9f\u0bae\u0bcd*");
        talukSpinner.setHint("\u0ba8\u0b95\u0bb0\u0bae\u0bcd*");
        getSupportActionBar().setTitle(serviceName + " \u0bb5\u0bbf\u0bb5\u0bb0\u0b99\u0bcd\u0b95\u0bb3\u0bcd \u0b9a\u0bc7\u0bb0\u0bcd\u0b95\u0bcd\u0b95");
        imageGrid = findViewById(R.id.imageGrid);
        imageList = new ArrayList<>();

        System.out.println("===service_image_count 0");
        System.out.println("===service_image_count " + serviceImageCount);

        imageGrid.setExpanded(true);
        imageGrid.setHasFixedSize(true);
        // Image slots are laid out four per row. Expanded mode and fixed size let the grid sit
        // inside the scrolling form.
        imageGrid.setLayoutManager(new GridLayoutManager(this, 4));

        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra leaves dataStatus null, and the later equals() calls on it need a
            // value.
            dataStatus = intent.getStringExtra("data_status");
        }

        // Started with pendingQualificationPick at 0, so this load prepares the form
        // (qualification mode, social cards, image slots, edit prefill) without opening the
        // picker.
        new QualificationLoadTask().execute();

        // While the multi-line address field has focus, the parent is told not to intercept
        // touches, so the field scrolls its own text inside the scrolling form. Returning false
        // leaves normal handling to the field itself.
        addressInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (addressInput.hasFocus()) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_SCROLL:
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                            return true;
                    }
                }
                return false;
            }
        });
        othersInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (othersInput.hasFocus()) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_SCROLL:
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                            return true;
                    }
                }
                return false;
            }
        });
        // Shows the current length against 500. For example, 120 characters reads "120/500". The
        // limit is not enforced by this watcher.
        othersInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                othersLimitText.setText(editable.length() + "/500");
            }
        });
        // Maps the checked button's label to an experience id from "1" to "5" by exact text match.
        // A label matching none of the five leaves experienceId unchanged. selectedExperienceRadio
        // set here is what submit validation checks.
        experienceRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                ShareUtils.hideKeyboard(ActivityHomeServiceAdd.this, group);
                selectedExperienceRadio = group.findViewById(checkedId);
                if (selectedExperienceRadio.isChecked()) {
                    if (selectedExperienceRadio.getText().equals("0 - 1 \u0bb5\u0bb0\u0bc1\u0b9f\u0bae\u0bcd")) {
                        experienceId = "1";
                    } else if (selectedExperienceRadio.getText().equals("1 - 3 \u0bb5\u0bb0\u0bc1\u0b9f\u0b99\u0bcd\u0b95\u0bb3\u0bcd")) {
                        experienceId = "2";
                    } else if (selectedExperienceRadio.getText().equals("3 - 5 \u0bb5\u0bb0\u0bc1\u0b9f\u0b99\u0bcd\u0b95\u0bb3\u0bcd")) {
                        experienceId = "3";
                    } else if (selectedExperienceRadio.getText().equals("5 - 10 \u0bb5\u0bb0\u0bc1\u0b9f\u0b99\u0bcd\u0b95\u0bb3\u0bcd")) {
                        experienceId = "4";
                    } else if (selectedExperienceRadio.getText().equals("10 \u0bb5\u0bb0\u0bc1\u0b9f\u0b99\u0bcd\u0b95\u0bb3\u0bc1\u0b95\u0bcd\u0b95\u0bc1 \u0bae\u0bc7\u0bb2\u0bcd")) {
                        experienceId = "5";
                    }
                }
            }
        });
        // In radio mode, the yes label shows the free-text qualification field with type "1". Any
        // other checked button hides it, clears it and sets type "2".
        eduRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                ShareUtils.hideKeyboard(ActivityHomeServiceAdd.this, group);
                selectedEduRadio = group.findViewById(checkedId);
                if (selectedEduRadio.isChecked()) {
                    if (selectedEduRadio.getText().equals("\u0b89\u0ba3\u0bcd\u0b9f\u0bc1")) {
                        eduLayout.setVisibility(View.VISIBLE);
                        eduLineLayout.setVisibility(View.VISIBLE);
                        eduType = "1";
                    } else {
                        eduLayout.setVisibility(View.GONE);
                        eduLineLayout.setVisibility(View.GONE);
                        eduType = "2";
                        eduInput.setText("");
                    }
                }
            }
        });
        // Because talukList fills only when a city picker is built, every district tap before that
        // reloads districts from the server. DistrictLoadTask then opens the district picker,
        // since spinnerTarget is 0.
        districtSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                spinnerTarget = 0;
                if (!ShareUtils.isNetworkAvailable(ActivityHomeServiceAdd.this)) {
                    ShareUtils.showCenteredToast(ActivityHomeServiceAdd.this, "\u0b87\u0ba3\u0bc8\u0baf\u0ba4\u0bb3 \u0b9a\u0bc7\u0bb5\u0bc8\u0baf\u0bc8 \u0b9a\u0bb0\u0bbf\u0baa\u0bbe\u0bb0\u0bcd\u0b95\u0bcd\u0b95\u0bb5\u0bc1\u0bae\u0bcd");
                } else {
                    if (districtList.size() == 0 || talukList.size() == 0) {

                        new DistrictLoadTask().execute();
                    } else {
                        showDistrictPicker();
                    }
                }
            }
        });
        // A city pick needs a district chosen first. If districts were never loaded, as after an
        // edit prefill that sets only text and tag, it loads them, and spinnerTarget 1 makes
        // DistrictLoadTask open the city picker afterwards.
        talukSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                spinnerTarget = 1;
                if (!ShareUtils.isNetworkAvailable(ActivityHomeServiceAdd.this)) {
                    ShareUtils.showCenteredToast(ActivityHomeServiceAdd.this, "\u0b87\u0ba3\u0bc8\u0baf\u0ba4\u0bb3 \u0b9a\u0bc7\u0bb5\u0bc8\u0baf\u0bc8 \u0b9a\u0bb0\u0bbf\u0baa\u0bbe\u0bb0\u0bcd\u0b95\u0bcd\u0b95\u0bb5\u0bc1\u0bae\u0bcd");
                } else {
                    if (districtSpinner.getText().toString().length() != 0) {
                        if (districtList.size() == 0) {
                            new DistrictLoadTask().execute();
                        } else {
                            showTalukPicker();
                        }
                    } else {
                        ShareUtils.showCenteredToast(ActivityHomeServiceAdd.this, "\u0bae\u0bbe\u0bb5\u0b9f\u0bcd\u0b9f\u0bae\u0bcd \u0ba4\u0bc7\u0bb0\u0bcd\u0bb5\u0bc1 \u0b9a\u0bc6\u0baf\u0bcd\u0b95");
                    }
                }
            }
        });
        // The pending flag is set before the network check, so after an offline tap it stays 1 and
        // the next qualification load opens the picker.
        qualificationSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pendingQualificationPick = 1;
                if (!ShareUtils.isNetworkAvailable(ActivityHomeServiceAdd.this)) {
                    ShareUtils.showCenteredToast(ActivityHomeServiceAdd.this, "\u0b87\u0ba3\u0bc8\u0baf\u0ba4\u0bb3 \u0b9a\u0bc7\u0bb5\u0bc8\u0baf\u0bc8 \u0b9a\u0bb0\u0bbf\u0baa\u0bbe\u0bb0\u0bcd\u0b95\u0bcd\u0b95\u0bb5\u0bc1\u0bae\u0bcd");
                } else {
                    if (qualificationList.size() != 0) {
                        showQualificationPicker();
                    } else {
                        new QualificationLoadTask().execute();
                    }
                }
            }
        });
        // Validates the fields in order, and the first failure shows a toast and returns. Once all
        // pass, it copies the inputs into fields, disables the form and starts UserStatusTask.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                existingImageUrls = "";
                profileImageUrl = "";
                if (!ShareUtils.isNetworkAvailable(ActivityHomeServiceAdd.this)) {
                    ShareUtils.showCenteredToast(ActivityHomeServiceAdd.this, "\u0b87\u0ba3\u0bc8\u0baf\u0ba4\u0bb3 \u0b9a\u0bc7\u0bb5\u0bc8\u0baf\u0bc8 \u0b9a\u0bb0\u0bbf\u0baa\u0bbe\u0bb0\u0bcd\u0b95\u0bcd\u0b95\u0bb5\u0bc1\u0bae\u0bcd");
                    return;
                }
                if (nameInput.getText().toString().trim().length() == 0) {
                    ShareUtils.showCenteredToast(ActivityHomeServiceAdd.this, "\u0baa\u0bc6\u0baf\u0bb0\u0bc8 \u0b89\u0bb3\u0bcd\u0bb3\u0bbf\u0b9f\u0bb5\u0bc1\u0bae\u0bcd");
                    return;
                }
                if (mobileInput.getText().toString().trim().length() == 0) {
                    ShareUtils.showCenteredToast(ActivityHomeServiceAdd.this, "\u0b85\u0bb2\u0bc8\u0baa\u0bc7\u0b9a\u0bbf \u0b8e\u0ba3\u0bcd\u0ba3\u0bc8 \u0b89\u0bb3\u0bcd\u0bb3\u0bbf\u0b9f\u0bb5\u0bc1\u0bae\u0bcd");
                    return;
                }
                // Only a length of at least 10 after trimming is required. Digits and a maximum
                // length are not checked here.
                if (mobileInput.getText().toString().trim().length() < 10) {
                    ShareUtils.showCenteredToast(ActivityHomeServiceAdd.this, "\u0b85\u0bb2\u0bc8\u0baa\u0bc7\u0b9a\u0bbf \u0b8e\u0ba3\u0bcd\u0ba3\u0bc8 \u0b9a\u0bb0\u0bbf\u0baa\u0bbe\u0bb0\u0bcd\u0b95\u0bcd\u0b95\u0bb5\u0bc1\u0bae\u0bcd");
                    return;
                }
                // The alternate number is optional, but when entered it must also have at least 10
                // characters.
                if (altMobileInput.getText().toString().trim().length() != 0 && altMobileInput.getText().toString().trim().length() < 10) {
                    ShareUtils.showCenteredToast(ActivityHomeServiceAdd.this, "\u0bae\u0bbe\u0bb1\u0bcd\u0bb1\u0bc1 \u0b85\u0bb2\u0bc8\u0baa\u0bc7\u0b9a\u0bbf \u0b8e\u0ba3\u0bcd\u0ba3\u0bc8 \u0b9a\u0bb0\u0bbf\u0baa\u0bbe\u0bb0\u0bcd\u0b95\u0bcd\u0b95\u0bb5\u0bc1\u0bae\u0bcd");
                    return;
                }
                if (districtSpinner.getText().toString().trim().length() == 0) {
                    ShareUtils.showCenteredToast(ActivityHomeServiceAdd.this, "\u0bae\u0bbe\u0bb5\u0b9f\u0bcd\u0b9f\u0ba4\u0bcd\u0ba4\u0bc8 \u0ba4\u0bc7\u0bb0\u0bcd\u0ba8\u0bcd\u0ba4\u0bc6\u0b9f\u0bc1\u0b95\u0bcd\u0b95\u0bb5\u0bc1\u0bae\u0bcd");
                    return;
                }
                if (talukSpinner.getText().toString().trim().length() == 0) {
                    ShareUtils.showCenteredToast(ActivityHomeServiceAdd.this, "\u0ba8\u0b95\u0bb0\u0ba4\u0bcd\u0ba4\u0bc8 \u0ba4\u0bc7\u0bb0\u0bcd\u0ba8\u0bcd\u0ba4\u0bc6\u0b9f\u0bc1\u0b95\u0bcd\u0b95\u0bb5\u0bc1\u0bae\u0bcd");
                    return;
                }
                if (emailInput.getText().toString().trim().length() != 0) {
                    String emailText = emailInput.getText().toString().trim();
                    Matcher matcher = Pattern.compile("[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)*\\.[a-zA-Z]+").matcher(emailText);
                    Log.e("email", "" + emailText + matcher.matches());
                    if (!matcher.matches()) {
                        ShareUtils.showCenteredToast(ActivityHomeServiceAdd.this, "\u0bae\u0bbf\u0ba9\u0bcd\u0ba9\u0b9e\u0bcd\u0b9a\u0bb2\u0bcd \u0bae\u0bc1\u0b95\u0bb5\u0bb0\u0bbf\u0baf\u0bc8 \u0b9a\u0bb0\u0bbf\u0baa\u0bcd\u0baa\u0bbe\u0bb0\u0bcd\u0b95\u0bcd\u0b95\u0bb5\u0bc1\u0bae\u0bcd");
                        return;
                    }
                }
                if (addressInput.getText().toString().trim().length() == 0) {
                    ShareUtils.showCenteredToast(ActivityHomeServiceAdd.this, "\u0bae\u0bc1\u0b95\u0bb5\u0bb0\u0bbf\u0baf\u0bc8 \u0b89\u0bb3\u0bcd\u0bb3\u0bbf\u0b9f\u0bb5\u0bc1\u0bae\u0bcd");
                    return;
                }
                if (pincodeInput.getText().toString().trim().length() == 0) {
                    ShareUtils.showCenteredToast(ActivityHomeServiceAdd.this, "Pincode-\u0baf\u0bc8 \u0b89\u0bb3\u0bcd\u0bb3\u0bbf\u0b9f\u0bb5\u0bc1\u0bae\u0bcd");
                    return;
                }
                // A pincode shorter than 6 characters is rejected. Longer ones are not checked
                // here.
                if (pincodeInput.getText().toString().trim().length() < 6) {
                    ShareUtils.showCenteredToast(ActivityHomeServiceAdd.this, "Pincode-\u0baf\u0bc8 \u0b9a\u0bb0\u0bbf\u0baa\u0bcd\u0baa\u0bbe\u0bb0\u0bcd\u0b95\u0bcd\u0b95\u0bb5\u0bc1\u0bae\u0bcd");
                    return;
                }
                // Which qualification checks apply depends on the layouts QualificationLoadTask
                // made visible. Radio mode needs a choice, list mode needs a picked item, and the
                // free-text field needs text whenever it is shown.
                if (eduRadioLayout.getVisibility() == View.VISIBLE && selectedEduRadio == null) {
                    ShareUtils.showCenteredToast(ActivityHomeServiceAdd.this, "\u0b95\u0bb2\u0bcd\u0bb5\u0bbf \u0ba4\u0b95\u0bc1\u0ba4\u0bbf\u0baf\u0bc8 \u0ba4\u0bc7\u0bb0\u0bcd\u0ba8\u0bcd\u0ba4\u0bc6\u0b9f\u0bc1\u0b95\u0bcd\u0b95\u0bb5\u0bc1\u0bae\u0bcd");
                    return;
                }
                if (eduSpinnerLayout.getVisibility() == View.VISIBLE && qualificationSpinner.getText().toString().trim().length() == 0) {
                    ShareUtils.showCenteredToast(ActivityHomeServiceAdd.this, "\u0b95\u0bb2\u0bcd\u0bb5\u0bbf \u0ba4\u0b95\u0bc1\u0ba4\u0bbf\u0baf\u0bc8 \u0ba4\u0bc7\u0bb0\u0bcd\u0ba8\u0bcd\u0ba4\u0bc6\u0b9f\u0bc1\u0b95\u0bcd\u0b95\u0bb5\u0bc1\u0bae\u0bcd");
                    return;
                }
                if (eduLayout.getVisibility() == View.VISIBLE && eduInput.getText().toString().trim().length() == 0) {
                    ShareUtils.showCenteredToast(ActivityHomeServiceAdd.this, "\u0b95\u0bb2\u0bcd\u0bb5\u0bbf \u0ba4\u0b95\u0bc1\u0ba4\u0bbf\u0baf\u0bc8 \u0b89\u0bb3\u0bcd\u0bb3\u0bbf\u0b9f\u0bb5\u0bc1\u0bae\u0bcd");
                    return;
                }
                if (selectedExperienceRadio == null) {
                    ShareUtils.showCenteredToast(ActivityHomeServiceAdd.this, "\u0b85\u0ba9\u0bc1\u0baa\u0bb5\u0ba4\u0bcd\u0ba4\u0bc8 \u0ba4\u0bc7\u0bb0\u0bcd\u0ba8\u0bcd\u0ba4\u0bc6\u0b9f\u0bc1\u0b95\u0bcd\u0b95\u0bb5\u0bc1\u0bae\u0bcd");
                    return;
                }

                // A new entry needs a local profile image. An edit also accepts a kept server
                // image, taken from the remove button's tag. A tag that was never set gives null,
                // and String.valueOf turns it into "null", so it counts as no image just as after
                // a removal.
                int imageLength = profileImagePath.length();
                if (dataStatus.equals("from_edit")) {
                    if (!String.valueOf(removeImage1Button.getTag()).equals("null")) {
                        profileImageUrl = profileImageUrl + removeImage1Button.getTag().toString();
                    }

                    System.out.println("===image_tag_url " + existingImageUrls);

                    if (profileImageUrl.length() == 0 && imageLength == 0) {
                        ShareUtils.showCenteredToast(ActivityHomeServiceAdd.this, "\u0b89\u0b99\u0bcd\u0b95\u0bb3\u0bbf\u0ba9\u0bcd \u0baa\u0b9f\u0ba4\u0bcd\u0ba4\u0bc8\u0ba4\u0bcd \u0ba4\u0bc7\u0bb0\u0bcd\u0ba8\u0bcd\u0ba4\u0bc6\u0b9f\u0bc1\u0b95\u0bcd\u0b95\u0bb5\u0bc1\u0bae\u0bcd");
                        return;
                    }
                } else if (imageLength == 0) {
                    ShareUtils.showCenteredToast(ActivityHomeServiceAdd.this, "\u0b89\u0b99\u0bcd\u0b95\u0bb3\u0bbf\u0ba9\u0bcd \u0baa\u0b9f\u0ba4\u0bcd\u0ba4\u0bc8\u0ba4\u0bcd \u0ba4\u0bc7\u0bb0\u0bcd\u0ba8\u0bcd\u0ba4\u0bc6\u0b9f\u0bc1\u0b95\u0bcd\u0b95\u0bb5\u0bc1\u0bae\u0bcd");
                    return;
                }
                // Copies the form into fields read later by UserRegisterTask on its background
                // thread. If a step throws, such as toString on a null tag, the error is only
                // printed, the remaining fields keep their old values and the submit still
                // proceeds.
                try {
                    contactName = "" + nameInput.getText().toString().trim();
                    phone1 = "" + mobileInput.getText().toString().trim();
                    phone2 = "" + altMobileInput.getText().toString().trim();
                    email = "" + emailInput.getText().toString().trim();
                    address = "" + addressInput.getText().toString().trim();
                    pincode = "" + pincodeInput.getText().toString().trim();
                    districtId = districtSpinner.getTag().toString();
                    cityId = talukSpinner.getTag().toString();
                    others = "" + othersInput.getText().toString().trim();
                    instagramUrl = "" + instagramInput.getText().toString().trim();
                    facebookUrl = "" + facebookInput.getText().toString().trim();
                    youtubeUrl = "" + youtubeInput.getText().toString().trim();
                    websiteUrl = "" + websiteInput.getText().toString().trim();
                    // The qualification sent is the free text when that field is visible,
                    // otherwise the spinner's text.
                    if (eduLayout.getVisibility() == View.VISIBLE) {
                        System.out.println("===qualification " + qualificationText);
                        qualificationText = eduInput.getText().toString().trim();
                    } else {
                        System.out.println("===qualification " + qualificationSpinner.getText().toString());
                        qualificationText = qualificationSpinner.getText().toString();
                    }
                    System.out.println("=== data add user action " + userAction);
                    System.out.println("=== data add user id " + userId);
                    System.out.println("=== data add contact name " + contactName);
                    System.out.println("=== data add ph number 1 " + phone1);
                    System.out.println("=== data add ph number 2 " + phone2);
                    System.out.println("=== data add email " + email);
                    System.out.println("=== data add district id " + districtId);
                    System.out.println("=== data add district name " + districtSpinner.getText().toString());
                    System.out.println("=== data add city id " + cityId);
                    System.out.println("=== data add city name " + talukSpinner.getText().toString());
                    System.out.println("=== data add address " + address);
                    System.out.println("=== data add pincode " + pincode);
                    System.out.println("=== data add exp " + experienceId);
                    System.out.println("=== data add edu type " + eduType);
                    System.out.println("=== data add edu text " + qualificationText);
                    System.out.println("=== data add others " + others);
                    System.out.println("=== data add str_instagram " + instagramUrl);
                    System.out.println("=== data add str_facebook " + facebookUrl);
                    System.out.println("=== data add str_youtube " + youtubeUrl);
                    System.out.println("=== data add str_website " + websiteUrl);
                } catch (Exception exception) {
                    System.out.println("=== data add " + exception.getMessage());
                }

                // The form is disabled before the network chain starts. The review dialog's Edit
                // button, or a failed status check, re-enables it.
                okCard.setAlpha(0.5f);
                okCard.setEnabled(false);
                submitButton.setEnabled(false);
                // The status check runs before the upload. The form stays disabled until the
                // review dialog's Edit or a failed status check re-enables it.
                new UserStatusTask().execute();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only the crop result (203). It copies the cropped file into the service folder
        // under the name chosen by imageSource and imageIndex, then compresses it in place.
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 203) {
            CropResult result = null;
            if (data != null) {
                // The crop result arrives as a parcelable under CROP_IMAGE_EXTRA_RESULT and
                // carries the output uri or an error.
                result = data.getParcelableExtra("CROP_IMAGE_EXTRA_RESULT");
            }

            if (resultCode == Activity.RESULT_OK) {

                Uri resultUri = result.uri;
                String path = resultUri.getPath();

                // Built as external root + "/" + folderPath, which is the same folder
                // getImageFilePath resolves. The compression below therefore targets the file
                // written here.
                File folder = new File(Environment.getExternalStorageDirectory().toString() + "/" + folderPath);
                folder.mkdirs();

                File destination = null;
                String imagePath = "";
                if (imageSource == 1) {
                    imagePath = "user_pro_image.jpg";
                }
                if (imageSource == 0) {
                    imagePath = "user_image_" + imageIndex + ".jpg";
                }

                destination = new File(folder, imagePath);
                String destinationPath = destination.getAbsolutePath();
                BufferedInputStream bis = null;
                BufferedOutputStream bos = null;

                // Copy the cropped image into the service folder
                try {
                    bis = new BufferedInputStream(new FileInputStream(path));
                    // Opened with append false, so a new crop for the same slot overwrites the
                    // earlier file. The copy runs in 1 KB chunks.
                    bos = new BufferedOutputStream(new FileOutputStream(destinationPath, false));
                    byte[] buf = new byte[1024];
                    int count;
                    while ((count = bis.read(buf)) != -1) {
                        bos.write(buf, 0, count);
                    }
                } catch (IOException io) {
                    io.printStackTrace();
                } finally {
                    try {
                        if (bis != null) {
                            bis.close();
                        }
                        if (bos != null) {
                            bos.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                String outputFilePath = getImageFilePath();
                new ImageCompressTask(ActivityHomeServiceAdd.this, outputFilePath).execute();

            } else if (resultCode == 204) {
                Exception error = result.error;
                ShareUtils.showCenteredToast(ActivityHomeServiceAdd.this,
                        "Cropping failed: " + error);
            }
        }
    }

    /**
     * Uploads the form as a multipart request, then handles the reply. A reply containing
     * "Successfully" stores the echoed values and either finishes the edit or opens the review
     * dialog.
     */
    public class UserRegisterTask extends AsyncTask<String, String, String> {
        public ActivityHomeServiceAdd activity = ActivityHomeServiceAdd.this;
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The loading view's drawable is cast to AnimationDrawable, so the layout must give it
            // an animation-list drawable.
            loadingImage.setVisibility(View.VISIBLE);
            AnimationDrawable animationDrawable = (AnimationDrawable) loadingImage.getDrawable();
            animationDrawable.start();
            ShareUtils.showProgressDialog(ActivityHomeServiceAdd.this, "\u0b8f\u0bb1\u0bcd\u0bb1\u0bc1\u0b95\u0bbf\u0bb1\u0ba4\u0bc1. \u0b95\u0bbe\u0ba4\u0bcd\u0ba4\u0bbf\u0bb0\u0bc1\u0b95\u0bcd\u0b95\u0bb5\u0bc1\u0bae\u0bcd ", false).show();
        }

        @Override
        public String doInBackground(String... strings) {

            String path = "https://service.example/nam_veedu/api/registration.php";
            String result = null;

            try {
                MultipartUploader multipartRequest = new MultipartUploader(path, "UTF-8");
                multipartRequest.addField("action", "add_service");
                multipartRequest.addField("userid", "" + userId);
                multipartRequest.addField("cat_id", "" + serviceId);
                multipartRequest.addField("name", "" + contactName);
                multipartRequest.addField("phone_no", "" + phone1);
                multipartRequest.addField("alternative_mno", "" + phone2);
                multipartRequest.addField("district", "" + districtId);
                multipartRequest.addField("city", "" + cityId);
                multipartRequest.addField("address", "" + address);
                multipartRequest.addField("pincode", "" + pincode);
                multipartRequest.addField("qualification_type", "" + eduType);
                multipartRequest.addField("qualification", "" + qualificationText);
                multipartRequest.addField("exp", "" + experienceId);
                multipartRequest.addField("email", "" + email);
                multipartRequest.addField("insta_url", "" + instagramUrl);
                multipartRequest.addField("youtube_url", "" + youtubeUrl);
                multipartRequest.addField("fb_url", "" + facebookUrl);
                multipartRequest.addField("website", "" + websiteUrl);
                // editMode is consumed here, so only the first upload after the review dialog's
                // Edit carries the preference-stored edit_id.
                if (editMode == 1) {
                    editMode = 0;
                    System.out.println("=== edit iddddddd " + preferences.getString(ActivityHomeServiceAdd.this, "edit_id"));
                    multipartRequest.addField("edit_id", "" + preferences.getString(ActivityHomeServiceAdd.this, "edit_id"));
                }
                // In edit mode, a slot with an http URL is kept by listing it in edit_image, and a
                // file: slot is uploaded as image[] from user_image_N.jpg. For example, slots
                // [server URL A, file: path, ""] give edit_image "A," and one image[] part. The
                // trailing comma is added only when both kinds are present.
                if (dataStatus.equals("from_edit")) {
                    if (profileImagePath.length() > 5) {
                        System.out.println("result : str_img1 " + profileImagePath.length());
                        multipartRequest.addFile("profile_image[]", new File(Environment.getExternalStorageDirectory().getPath(), folderPath + "user_pro_image.jpg"));
                    }
                    boolean checkMixImages = false;
                    for (int index = 0; index < imageList.size(); index++) {
                        System.out.println("==add image name " + imageList.get(index).get("image_name"));
                        System.out.println("==add image path " + imageList.get(index).get("image_path"));

                        if (imageList.get(index).get("image_path").toString().length() > 5) {

                            if (imageList.get(index).get("image_path").toString().contains("http")) {

                                if (existingImageUrls.equals("")) {
                                    existingImageUrls = existingImageUrls + imageList.get(index).get("image_path").toString();
                                } else {
                                    existingImageUrls = existingImageUrls + "," + imageList.get(index).get("image_path").toString();
                                }
                            }
                            if (imageList.get(index).get("image_path").toString().contains("file:")) {
                                multipartRequest.addFile("image[]", new File(Environment.getExternalStorageDirectory().getPath(), folderPath + "user_image_" + index + ".jpg"));
                                checkMixImages = true;
                            }
                        }
                    }
                    if (existingImageUrls.length() > 0 && checkMixImages == true) {
                        existingImageUrls = existingImageUrls + ",";
                    }
                    multipartRequest.addField("edit_image", "" + existingImageUrls);
                    multipartRequest.addField("edit_profile_image", "" + profileImageUrl);
                    // If editMode was 1, edit_id was already added above, so this request then
                    // carries two edit_id fields.
                    multipartRequest.addField("edit_id", "" + preferences.getString(ActivityHomeServiceAdd.this, "service_id"));
                    System.out.println("=== data add image url " + existingImageUrls);
                    System.out.println("=== data add profile image url " + profileImageUrl);
                    System.out.println("=== data add edit_id " + preferences.getString(ActivityHomeServiceAdd.this, "service_id"));
                } else {
                    // For a new entry, every slot whose path is longer than 5 characters is
                    // uploaded from its user_image_N.jpg file.
                    if (profileImagePath.length() > 5) {
                        multipartRequest.addFile("profile_image[]", new File(Environment.getExternalStorageDirectory().getPath(), folderPath + "user_pro_image.jpg"));
                    }
                    for (int index = 0; index < imageList.size(); index++) {
                        System.out.println("==add image name " + imageList.get(index).get("image_name"));
                        System.out.println("==add image path " + imageList.get(index).get("image_path"));
                        if (imageList.get(index).get("image_path").toString().length() > 5) {
                            multipartRequest.addFile("image[]", new File(Environment.getExternalStorageDirectory().getPath(), folderPath + "user_image_" + index + ".jpg"));
                        }
                    }
                }
                multipartRequest.addField("others", "" + others.trim());
                // An IOException leaves result null, and "" + null gives the string "null".
                // onPostExecute therefore always receives a non-null string, which then fails the
                // success test.
                result = String.valueOf(multipartRequest.send());
                System.out.println("result from server : " + result);
            } catch (IOException exception) {
                exception.printStackTrace();
                System.out.println("result error : " + exception.getMessage());
            }
            return "" + result;
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            System.out.println("result : " + result);
            // Success is detected by the substring "Successfully", and the reply must also parse
            // as a JSON array whose first object holds the stored fields. The preference key here
            // is the user id joined directly with the category id, set to "yes".
            if (result.contains("Successfully")) {
                preferences.putString(ActivityHomeServiceAdd.this, preferences.getString(ActivityHomeServiceAdd.this, ActivityHomeService.keyPrefix + "home_user_reg_id") + preferences.getString(ActivityHomeServiceAdd.this, "home_service_id"), "yes");
                try {
                    JSONObject jsonObject = new JSONArray(result).getJSONObject(0);
                    // The returned id is kept as "edit_id", which the next upload after Edit
                    // sends.
                    preferences.putString(ActivityHomeServiceAdd.this, "edit_id", jsonObject.getString("id"));

                    createdServiceId = jsonObject.getString("id");
                    savedName = jsonObject.getString("name");
                    savedPhone = jsonObject.getString("phone_no");
                    savedAltPhone = jsonObject.getString("alternative_mno");
                    savedEmail = jsonObject.getString("email");
                    savedDistrict = jsonObject.getString("district_name");
                    savedCity = jsonObject.getString("city_name");
                    savedPincode = jsonObject.getString("pincode");
                    savedAddress = jsonObject.getString("address");
                    savedExperience = jsonObject.getString("post_exp");
                    savedQualification = jsonObject.getString("qualification");
                    savedQualificationType = jsonObject.getString("qualification_type");
                    savedOthers = jsonObject.getString("others");

                    savedProfileImage = jsonObject.getString("profile_image");

                    savedInstagram = jsonObject.getString("insta_url");
                    savedYoutube = jsonObject.getString("youtube_url");
                    savedFacebook = jsonObject.getString("fb_url");
                    savedWebsite = jsonObject.getString("website");
                    // CR-LF pairs are removed from the image list so the comma split in
                    // showProfileDialog gives clean URLs.
                    savedImages = jsonObject.getString("images").replaceAll("\\r\\n", "");

                    String userId = preferences.getString(ActivityHomeServiceAdd.this, ActivityHomeService.keyPrefix + "home_user_reg_id");
                    String servId = preferences.getString(ActivityHomeServiceAdd.this, "home_service_id");

                    System.out.println("==== data_insert_check " + userId);
                    System.out.println("==== data_insert_check " + servId);

                    // Marks that this user has saved data for this category, under the key
                    // data_insert_check_<user>_<category>.
                    preferences.putString(ActivityHomeServiceAdd.this, "data_insert_check_" + userId + "_" + servId, "1");
                    // An edit finishes straight away after resetting
                    // ActivityHomeServiceTab.statusChecked. Offline, it only dismisses the
                    // progress dialog and returns, leaving the form disabled. A new entry opens
                    // the review dialog instead.
                    if (dataStatus.equals("from_edit")) {
                        if (ShareUtils.isNetworkAvailable(ActivityHomeServiceAdd.this)) {

                            ActivityHomeServiceTab.statusChecked = 0;
                            ShareUtils.showCenteredToast(ActivityHomeServiceAdd.this, "\u0ba4\u0b99\u0bcd\u0b95\u0bb3\u0bbf\u0ba9\u0bcd \u0bb5\u0bbf\u0bb5\u0bb0\u0b99\u0bcd\u0b95\u0bb3\u0bcd \u0baa\u0bc1\u0ba4\u0bc1\u0baa\u0bcd\u0baa\u0bbf\u0b95\u0bcd\u0b95\u0baa\u0bcd\u0baa\u0b9f\u0bcd\u0b9f\u0ba4\u0bc1");
                            finish();
                        } else {
                            ShareUtils.showCenteredToast(ActivityHomeServiceAdd.this, "\u0b87\u0ba3\u0bc8\u0baf\u0ba4\u0bb3 \u0b9a\u0bc7\u0bb5\u0bc8\u0baf\u0bc8 \u0b9a\u0bb0\u0bbf\u0baa\u0bbe\u0bb0\u0bcd\u0b95\u0bcd\u0b95\u0bb5\u0bc1\u0bae\u0bcd");
                            try {
                                ShareUtils.progressDialog.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return;
                        }


                    } else {

                        ActivityHomeServiceTab.statusChecked = 0;
                        showProfileDialog();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();

                    System.out.println("result error : " + e.getMessage());

                }

                try {
                    ShareUtils.progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                // A reply without "Successfully", including the "null" string from a failed
                // request, is passed to ToastRunnable with this task.
                runOnUiThread(new ToastRunnable(UserRegisterTask.this));
            }
        }
    }

    /**
     * Loads all districts. Each district carries its cities as JSON text in the subtitle, which
     * showTalukPicker parses later, so one request serves both pickers.
     */
    public class DistrictLoadTask extends AsyncTask<String, String, String> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            ShareUtils.showProgressDialog(ActivityHomeServiceAdd.this, "\u0b8f\u0bb1\u0bcd\u0bb1\u0bc1\u0b95\u0bbf\u0bb1\u0ba4\u0bc1. \u0b95\u0bbe\u0ba4\u0bcd\u0ba4\u0bbf\u0bb0\u0bc1\u0b95\u0bcd\u0b95\u0bb5\u0bc1\u0bae\u0bcd ", false).show();
        }

        @Override
        public String doInBackground(String... strings) {
            String path = "https://service.example/nam_veedu/api/registration.php";
            ApiClient rest = new ApiClient();
            ArrayList<HashMap<String, String>> data = new ArrayList<>();

            HashMap<String, String> dic = new HashMap<>();
            dic.put("action", "getdistrict");
            data.add(dic);
            String result = rest.post(path, data);
            System.out.println("==result " + result);
            // A null reply becomes the string "null", which fails to parse. The list then stays
            // empty and the tapped field shows a retry toast.
            return "" + result;
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                // Cleared before parsing, so a failed reload leaves no stale districts. Entries
                // before a malformed one are kept.
                districtList.clear();
                JSONArray array = new JSONArray(result);
                for (int index = 0; index < array.length(); index++) {
                    JSONObject obj = array.getJSONObject(index);
                    SearchItem district = new SearchItem(obj.getString("id"), obj.getString("tamil"), obj.getString("city"));
                    districtList.add(district);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                ShareUtils.progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // spinnerTarget records which field was tapped, 0 for district and 1 for city, so the
            // right picker opens once the load returns. An empty list shows a message instead
            // of opening an empty picker, and the next tap loads again.
            if (spinnerTarget == 0) {
                if (districtList.size() == 0) {
                    ShareUtils.showCenteredToast(ActivityHomeServiceAdd.this, "Try again...");
                } else {
                    showDistrictPicker();
                }
            } else {
                if (districtList.size() == 0) {
                    ShareUtils.showCenteredToast(ActivityHomeServiceAdd.this, "Try again...");
                } else {
                    showTalukPicker();
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The toolbar's up arrow goes through onBackPressed, so it shows the same
        // leave-confirmation dialog.
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so back never closes the screen directly. The dialog
        // text depends on editMode, and each button receives a listener built with this activity
        // and the dialog.
        final Dialog helpDialog = new Dialog(this, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);
        helpDialog.setContentView(R.layout.home_dialog_warning);

        TextView noButton = (TextView) helpDialog.findViewById(R.id.text_no);
        TextView yesButton = (TextView) helpDialog.findViewById(R.id.text_yes);
        TextView dialogTitle = (AppCompatTextView) helpDialog.findViewById(R.id.text_head);
        TextView dialogMessage = (AppCompatTextView) helpDialog.findViewById(R.id.text_content);
        noButton.setText("\u0b86\u0bae\u0bcd");
        yesButton.setText("\u0b87\u0bb2\u0bcd\u0bb2\u0bc8");
        dialogTitle.setVisibility(View.GONE);
        String messageText = "";
        if (editMode == 1) {
            messageText = "\u0ba8\u0bc0\u0b99\u0bcd\u0b95\u0bb3\u0bcd \u0b87\u0ba8\u0bcd\u0ba4 \u0baa\u0b95\u0bc1\u0ba4\u0bbf\u0baf\u0bbf\u0bb2\u0bcd \u0b87\u0bb0\u0bc1\u0ba8\u0bcd\u0ba4\u0bc1 \u0bb5\u0bc6\u0bb3\u0bbf\u0baf\u0bc7\u0bb1 \u0bb5\u0bc7\u0ba3\u0bcd\u0b9f\u0bc1\u0bae\u0bbe?";
        } else {
            messageText = "\u0ba8\u0bc0\u0b99\u0bcd\u0b95\u0bb3\u0bcd \u0b8e\u0ba8\u0bcd\u0ba4 \u0bb5\u0bbf\u0bb5\u0bb0\u0b99\u0bcd\u0b95\u0bb3\u0bc8\u0baf\u0bc1\u0bae\u0bcd \u0b9a\u0bc7\u0bae\u0bbf\u0b95\u0bcd\u0b95\u0bb5\u0bbf\u0bb2\u0bcd\u0bb2\u0bc8. \u0b87\u0ba8\u0bcd\u0ba4 \u0baa\u0b95\u0bc1\u0ba4\u0bbf\u0baf\u0bbf\u0bb2\u0bcd \u0b87\u0bb0\u0bc1\u0ba8\u0bcd\u0ba4\u0bc1 \u0bb5\u0bc6\u0bb3\u0bbf\u0baf\u0bc7\u0bb1 \u0bb5\u0bc7\u0ba3\u0bcd\u0b9f\u0bc1\u0bae\u0bbe?";
        }
        dialogMessage.setText(messageText);
        noButton.setOnClickListener(new DialogDismissFinishListener(this, helpDialog));
        yesButton.setOnClickListener(new DialogDismissListener(this, helpDialog));
        helpDialog.show();
    }

    /**
     * Loads the category's qualification list and settings. The result drives the qualification
     * input mode, the social cards, the number of image slots and, once only, the edit prefill.
     */
    public class QualificationLoadTask extends AsyncTask<String, String, String> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            ShareUtils.showProgressDialog(ActivityHomeServiceAdd.this, "\u0b8f\u0bb1\u0bcd\u0bb1\u0bc1\u0b95\u0bbf\u0bb1\u0ba4\u0bc1. \u0b95\u0bbe\u0ba4\u0bcd\u0ba4\u0bbf\u0bb0\u0bc1\u0b95\u0bcd\u0b95\u0bb5\u0bc1\u0bae\u0bcd ", false).show();
        }

        @Override
        public String doInBackground(String... strings) {
            String response = null;
            ApiClient rest = new ApiClient();
            ArrayList<HashMap<String, String>> data = new ArrayList<>();
            HashMap<String, String> dic = new HashMap<>();
            dic.put("action", "get_qualification");
            // cat_id is the category id stored as home_service_id.
            dic.put("cat_id", "" + preferences.getString(ActivityHomeServiceAdd.this, "home_service_id"));
            data.add(dic);
            response = rest.post("https://service.example/nam_veedu/api/registration.php", data);
            return "" + response;
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            String date_load = "";
            try {
                qualificationList.clear();
                JSONArray array = new JSONArray(result);
                if (array.length() > 0) {
                    // Quotes are stripped before the "no data" check, so a reply such as ["no
                    // data"] is caught however the marker is quoted, and the list stays empty.
                    if (result.replaceAll("\"", "").contains("no data")) {
                        date_load = "no data";
                        System.out.println(" date_load : Update===" + date_load + result);
                    } else {
                        date_load = "yes data";
                        System.out.println(" date_load : Update===" + date_load + result);
                        for (int index = 0; index < array.length(); index++) {
                            JSONObject obj = array.getJSONObject(index);
                            System.out.println("=== get qualification " + obj.getString("id"));
                            System.out.println("=== get qualification " + obj.getString("category_name"));
                            System.out.println("=== get qualification " + obj.getString("icon"));
                            System.out.println("=== get qualification " + obj.getString("social_media"));
                            System.out.println("=== get qualification " + obj.getString("image_count"));
                            System.out.println("=== get qualification " + obj.getString("qualification"));

                            // social_media and image_count are written to preferences for every
                            // object, so with several objects the last one's values win. The code
                            // below reads them back from preferences, which means a failed load
                            // falls back to values stored earlier.
                            preferences.putString(ActivityHomeServiceAdd.this, "home_service_social_media", obj.getString("social_media"));
                            preferences.putString(ActivityHomeServiceAdd.this, "home_service_image_count", obj.getString("image_count"));
                            JSONArray eduArray = new JSONArray(obj.getString("qualification"));

                            for (int eduIndex = 0; eduIndex < eduArray.length(); eduIndex++) {
                                JSONObject eduObj = eduArray.getJSONObject(eduIndex);
                                System.out.println("=== get qualification " + eduObj.getString("id"));
                                System.out.println("=== get qualification " + eduObj.getString("qname"));

                                // eduMode is set for each qualification entry, so the last entry
                                // decides the mode. For example, [{id:"", qname:""}] gives 1
                                // (radio mode), while a valid entry after it would switch back to
                                // 0. An empty array leaves eduMode at its previous value, 0 at
                                // start.
                                if ((eduObj.getString("id").equals("")) || (eduObj.getString("qname").equals(""))) {
                                    eduMode = 1;
                                } else {
                                    eduMode = 0;
                                    SearchItem qualification = new SearchItem(eduObj.getString("id"), eduObj.getString("qname"));
                                    qualificationList.add(qualification);
                                }
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Exactly one qualification layout is shown. Submit validation checks whichever is
            // visible.
            if (eduMode == 0) {
                eduSpinnerLayout.setVisibility(View.VISIBLE);
                eduRadioLayout.setVisibility(View.GONE);
            }
            if (eduMode == 1) {
                eduRadioLayout.setVisibility(View.VISIBLE);
                eduSpinnerLayout.setVisibility(View.GONE);
            }

            // Only a user tap sets pendingQualificationPick. The load started from onCreate
            // therefore prepares the form without opening the picker. After a tap, an empty list
            // shows a message instead.
            if (pendingQualificationPick == 1) {
                pendingQualificationPick = 0;
                if (qualificationList.size() != 0) {
                    showQualificationPicker();
                } else {
                    ShareUtils.showCenteredToast(ActivityHomeServiceAdd.this, "Try again...");
                }
            }

            String socialMedia = preferences.getString(ActivityHomeServiceAdd.this, "home_service_social_media");

            // Names must match exactly, with case and no spaces. For example, "Facebook, Youtube"
            // shows only the Facebook card, because the second piece is " Youtube". Cards are only
            // ever made visible here, never hidden.
            if (socialMedia.length() > 0) {
                socialCard.setVisibility(View.VISIBLE);
                String[] regStatusArray = socialMedia.split(",");
                for (int index = 0; index < regStatusArray.length; index++) {
                    System.out.println("===service_image_count " + regStatusArray[index]);
                    if (regStatusArray[index].equals("Facebook")) {
                        facebookCard.setVisibility(View.VISIBLE);
                    }
                    if (regStatusArray[index].equals("Youtube")) {
                        youtubeCard.setVisibility(View.VISIBLE);
                    }
                    if (regStatusArray[index].equals("Instagram")) {
                        instagramCard.setVisibility(View.VISIBLE);
                    }
                    if (regStatusArray[index].equals("Website")) {
                        websiteCard.setVisibility(View.VISIBLE);
                    }
                }
            }

            if (!preferences.getString(ActivityHomeServiceAdd.this, "home_service_image_count").equals("")) {
                int imageCount = Integer.parseInt(preferences.getString(ActivityHomeServiceAdd.this, "home_service_image_count"));
                // Slots are created only while imageList is empty, so a reload does not add more.
                // For example, a count of 3 creates three empty slots and attaches the adapter.
                // With a count of 0, no adapter is created.
                if (imageCount > 0 && imageList.isEmpty()) {
                    otherPhotosCard.setVisibility(View.VISIBLE);
                    for (int index = 0; index < imageCount; index++) {
                        HashMap<String, Object> imageData = new HashMap<>();
                        imageData.put("image_name", "");
                        imageData.put("image_path", "");
                        imageList.add(imageData);
                    }
                    imageAdapter = new ImageAdapter(imageList);
                    imageGrid.setAdapter(imageAdapter);
                }
            }

            // Fills the form once from values stored in preferences under the service_* keys.
            // Checking a radio fires the group listeners above, which also set
            // selectedExperienceRadio and the qualification field's visibility that validation
            // relies on.
            if (dataStatus.equals("from_edit") && !editPrefilled) {
                editPrefilled = true;
                nameInput.setText(preferences.getString(ActivityHomeServiceAdd.this, "service_contact_name"));
                mobileInput.setText(preferences.getString(ActivityHomeServiceAdd.this, "service_phone_no"));
                altMobileInput.setText(preferences.getString(ActivityHomeServiceAdd.this, "service_alternative_mno"));
                emailInput.setText(preferences.getString(ActivityHomeServiceAdd.this, "service_email"));
                addressInput.setText(preferences.getString(ActivityHomeServiceAdd.this, "service_address"));
                pincodeInput.setText(preferences.getString(ActivityHomeServiceAdd.this, "service_pincode"));
                eduInput.setText(preferences.getString(ActivityHomeServiceAdd.this, "service_qualification"));
                othersInput.setText(preferences.getString(ActivityHomeServiceAdd.this, "service_others"));
                districtSpinner.setText(preferences.getString(ActivityHomeServiceAdd.this, "service_district_name"));
                talukSpinner.setText(preferences.getString(ActivityHomeServiceAdd.this, "service_city_name"));
                districtSpinner.setTag(preferences.getString(ActivityHomeServiceAdd.this, "service_district_id"));
                talukSpinner.setTag(preferences.getString(ActivityHomeServiceAdd.this, "service_city_id"));
                instagramInput.setText(preferences.getString(ActivityHomeServiceAdd.this, "service_insta"));
                facebookInput.setText(preferences.getString(ActivityHomeServiceAdd.this, "service_facebook"));
                youtubeInput.setText(preferences.getString(ActivityHomeServiceAdd.this, "service_youtube"));
                websiteInput.setText(preferences.getString(ActivityHomeServiceAdd.this, "service_website"));
                experienceId = "" + preferences.getString(ActivityHomeServiceAdd.this, "service_exp_id");
                if (experienceId.equals("1")) {
                    experience1Radio.setChecked(true);
                }
                if (experienceId.equals("2")) {
                    experience2Radio.setChecked(true);
                }
                if (experienceId.equals("3")) {
                    experience3Radio.setChecked(true);
                }
                if (experienceId.equals("4")) {
                    experience4Radio.setChecked(true);
                }
                if (experienceId.equals("5")) {
                    experience5Radio.setChecked(true);
                }
                eduType = "" + preferences.getString(ActivityHomeServiceAdd.this, "service_qualification_type");
                // Type "1" in radio mode checks the yes radio, which shows the free-text field
                // filled just above. In list mode the stored qualification goes on the spinner
                // instead and the free text is cleared.
                if (eduType.equals("1")) {
                    if (eduMode == 1) {
                        eduYesRadio.setChecked(true);
                    }
                    if (eduMode == 0) {
                        eduInput.setText("");
                        qualificationSpinner.setText(preferences.getString(ActivityHomeServiceAdd.this, "service_qualification"));
                        qualificationSpinner.setTag(preferences.getString(ActivityHomeServiceAdd.this, "service_qualification_type"));
                    }
                }
                if (eduType.equals("2")) {
                    eduNoRadio.setChecked(true);
                }
                // A stored profile URL longer than 5 characters is shown in the image slot. Its
                // remove button appears, with the URL as its tag, which submit reads as the kept
                // profile image.
                if (preferences.getString(ActivityHomeServiceAdd.this, "service_profile_image").length() > 5) {
                    AppRequestManager requestManager = ImageLoader.withActivity(ActivityHomeServiceAdd.this);
                    requestManager.load(preferences.getString(ActivityHomeServiceAdd.this, "service_profile_image"))
                            .placeholder(R.drawable.home_add_image)
                            .centerCrop()
                            .error(R.drawable.home_add_image)
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .into(image1View);
                    removeImage1Button.setVisibility(View.VISIBLE);
                    removeImage1Button.setTag(preferences.getString(ActivityHomeServiceAdd.this, "service_profile_image"));
                }
                // Stored server URLs go into the slots by position, with image_name set so the
                // remove buttons appear. Each index must be below the slot count created above,
                // and the adapter must exist, which needs an image count above zero.
                if (!preferences.getString(ActivityHomeServiceAdd.this, "home_service_image_count").equals("")) {
                    System.out.println("===edit image " + preferences.getString(ActivityHomeServiceAdd.this, "service_images"));
                    String imagesString = preferences.getString(ActivityHomeServiceAdd.this, "service_images");
                    if (!imagesString.equals("")) {
                        String[] imagesArray = imagesString.split(",");
                        for (int index = 0; index < imagesArray.length; index++) {
                            System.out.println("imagesArray[" + index + "] = " + imagesArray[index].trim());
                            HashMap<String, Object> imageData = new HashMap<>();
                            imageData.put("image_name", "user_image_" + index);
                            imageData.put("image_path", imagesArray[index].trim());
                            imageList.set(index, imageData);
                            imageAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
            // Dismissed last, so the progress dialog covers the whole form setup. A failure to
            // dismiss is only printed.
            try {
                ShareUtils.progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows one cell per image slot. A cell's remove button appears only when its slot has an
     * image name, and both clicks are passed to listeners given this adapter and the cell
     * position.
     */
    public class ImageAdapter extends RecyclerView.Adapter {

        public ArrayList<HashMap<String, Object>> items;
        public ActivityHomeServiceAdd activity = ActivityHomeServiceAdd.this;

        public ImageAdapter(ArrayList<HashMap<String, Object>> itemList) {
            this.items = itemList;
        }


        public class ImageViewHolder extends RecyclerView.ViewHolder {
            public ImageView imageView, removeButton;

            public ImageViewHolder(final View viewItem) {
                super(viewItem);
                imageView = (ImageView) viewItem.findViewById(R.id.img1);
                removeButton = (ImageView) viewItem.findViewById(R.id.img1_r);
            }
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup adapter, final int viewType) {
            final View viewItem = LayoutInflater.from(adapter.getContext()).inflate(R.layout.home_image, adapter, false);
            ImageViewHolder viewHolder = new ImageViewHolder(viewItem);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
            final ImageAdapter.ImageViewHolder imageViewHolder = (ImageAdapter.ImageViewHolder) viewHolder;
            // A missing path entry becomes the string "null", which the loader is then asked to
            // load.
            final String imagePath = "" + items.get(position).get("image_path");
            System.out.println("==result image name " + items.get(position).get("image_name"));
            System.out.println("==result image path " + items.get(position).get("image_path"));
            if (items.get(position).get("image_name").equals("")) {

                imageViewHolder.removeButton.setVisibility(View.GONE);
            } else {

                imageViewHolder.removeButton.setVisibility(View.VISIBLE);
            }

            // Caching is turned off for the request, so a slot file rewritten under the same
            // user_image_N.jpg name shows its new content.
            ImageLoader.withActivity(ActivityHomeServiceAdd.this)
                    .load(imagePath)
                    .centerCrop()
                    .placeholder(R.drawable.home_add_image)
                    .error(R.drawable.home_add_image)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(imageViewHolder.imageView);

            imageViewHolder.imageView.setOnClickListener(new ImageClickListener(this, position));
            imageViewHolder.removeButton.setOnClickListener(new ImageSelectListener(this, position));
        }

        @Override
        public int getItemCount() {
            // The slot count is fixed when the slots are created, since removal replaces entries
            // instead of deleting them.
            return items.size();
        }
    }
}
