/*
 * Collects a business listing for the current service: names, phones, email, address, district and
 * city, social links, notes and a fixed number of photo slots. It validates the form and uploads
 * it as a multipart form. onCreate wires the form and starts EditDataLoadTask, which shows the
 * social-link cards, builds empty photo slots and, when the intent's data_status is "from_edit",
 * fills everything from saved preferences. District and city come from LocationLoadTask through
 * showDistrictPicker and showCityPicker, which keep names as view text and ids as view tags.
 * UserStatusTask checks the account and then either calls showContactDialog or starts
 * ServiceSubmitTask, and a successful new submission opens showPreview, whose buttons lead to
 * payment, back to editing, or out.
 */
package brinoria.home.services.lib.vanigam;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.AsyncTask;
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
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import app.image.ImageLoader;

import app.share.ApiClient;
import app.share.BitmapSampler;
import app.rental.post.MultipartUploader;
import app.share.PrefsHelper;
import app.share.ShareUtils;
import app.share.crop.CropOptions;
import app.model.SearchItem;
import app.search.SearchDialog;
import app.search.base.ItemSelectListener;
import app.search.base.SearchDialogBase;
import app.upload.CloseDialogClickListener;
import app.upload.DismissAndFinishClickListener;
import app.upload.ImageClickConfirmListener;
import app.upload.ImageClickListener;
import app.upload.ImageResizeTask;
import app.upload.ChoiceOneClickListener;
import app.upload.ChoiceTwoClickListener;
import app.upload.ShowToastRunnable;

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
import brinoria.home.services.lib.home_service.ActivityPayment;
import brinoria.home.services.lib.image_slider.Activity_slider;
import brinoria.home.services.lib.viewpagerindicator.CirclePageIndicator;
import brinoria.tamil.veedu.house.construction.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityVanigamAdd extends AppCompatActivity {

    /**
     * district_view and taluk_view act as picker buttons. Their text holds the shown name and
     * their tag holds the id that is sent, and the pickers or the edit prefill always set the two
     * together. othersLimit and addressLimit show live character counts.
     */
    public TextView district_view, taluk_view, othersLimit, addressLimit;
    public PrefsHelper prefs = new PrefsHelper();
    /**
     * Snapshot of the form, copied from the inputs just before the confirmation dialog.
     * ServiceSubmitTask reads these on its background thread instead of touching views.
     * str_image_serve collects server image URLs during an edit submit and is cleared on every
     * submit tap. str_show is sent as is_show.
     */
    public String str_user_id = "", str_org_name = "", str_contact_name = "", str_phone_number_1 = "",
            str_phone_number_2 = "", str_address = "", str_pincode = "", str_landmark = "", str_district = "",
            str_taluk = "", str_show = "", str_email = "", str_others = "",
            str_instagram = "", str_facebook = "", str_youtube = "", str_website = "", str_image_serve = "",
            str_data_status = "", str_services_id = "", str_services_name = "",
            service_img_cnt = "";
    /**
     * One map per photo slot, with the keys image_name and image_path. A slot with both values
     * empty is unused. In edit mode, a path containing "http" is an image already on the server,
     * and one containing "file:" is a local picture waiting to be uploaded. ImageAdapter holds
     * this same list reference.
     */
    public ArrayList<HashMap<String, Object>> imagesurl;
    public ImageAdapter imageAdapter;
    public ExpandableHeightRecyclerView imageGrid;
    public FrameLayout button;
    public AppCompatEditText ed_org_name, ed_name, ed_phone_number_1, ed_phone_number_2, ed_email, ed_address, ed_pincode,
            ed_landmark, ed_others, ed_instagram, ed_facebook, ed_youtube, ed_website;
    public CardView ok, socialCardView, facebookCardView, instaCardView, youtubeCardView, websiteCardView;
    public ImageView img_loading;
    /**
     * Which location field started the last tap: 0 for district, 1 for city. LocationLoadTask
     * reads it after loading to decide which picker to open.
     */
    public int mode = 0;
    public CardView otherCardView;
    /**
     * Districts as returned by the server. Each item keeps that district's cities as JSON array
     * text in its subtitle, which showCityPicker parses.
     */
    public ArrayList<SearchItem> city_list = new ArrayList<>();
    /**
     * Cities of the district whose id is in district_view's tag. showCityPicker rebuilds it each
     * time it finds that district.
     */
    public ArrayList<SearchItem> taluk_list = new ArrayList<>();
    /**
     * photoPath is the folder, relative to external storage, where cropped photos are written as
     * user_image_<n>.jpg. profileImage is only cleared and logged in this class.
     */
    public String photoPath = "", profileImage = "";
    public Toolbar toolbar;
    public BitmapSampler vanigamHelper;
    /**
     * Slot number used in the file name user_image_<imageCounter>.jpg, which onActivityResult
     * writes and buildImagePath returns. A later crop with the same value overwrites that file.
     */
    public int imageCounter;
    /**
     * Set to 1 after the user chooses edit in the preview. The next ServiceSubmitTask then sends
     * the saved edit_id and resets this to 0, and the back dialog shows its shorter message.
     */
    public int editClicked = 0;
    /**
     * Id returned by the last successful submission, used in the preview page and payment URLs.
     * imagesUrl is the comma-separated image list from that same response, shown in the preview
     * pager.
     */
    public String submitId = "";
    public String imagesUrl = "";

    /**
     * Binds every view, reads the user id, service id and service name from preferences, and sets
     * up the listeners. The saved listing itself is loaded by EditDataLoadTask, which is started
     * near the end of this method.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.vanigam_add);


        othersLimit = findViewById(R.id.others_limit);
        addressLimit = findViewById(R.id.address_limit);

        otherCardView = findViewById(R.id.card_other_photos);
        socialCardView = findViewById(R.id.card_social);
        instaCardView = findViewById(R.id.card_instagram);
        facebookCardView = findViewById(R.id.card_facebook);
        youtubeCardView = findViewById(R.id.card_youtube);
        websiteCardView = findViewById(R.id.card_website);

        LinearLayout layoutSpinner = findViewById(R.id.edu_spinner);
        LinearLayout layoutRadio = findViewById(R.id.edu_radio);

        ed_org_name = findViewById(R.id.editTextOrgName);
        ed_name = findViewById(R.id.editTextName);
        ed_phone_number_1 = findViewById(R.id.editTextMobile1);
        ed_phone_number_2 = findViewById(R.id.editTextMobile2);
        ed_email = findViewById(R.id.editTextEmail);
        ed_address = findViewById(R.id.editTextAddress);
        ed_pincode = findViewById(R.id.editTextPincode);
        ed_landmark = findViewById(R.id.editTextLandmark);
        final AppCompatEditText ed_edu = findViewById(R.id.editTextEdu);
        ed_others = findViewById(R.id.editTextOthers);
        ed_instagram = findViewById(R.id.editTextInsta);
        ed_facebook = findViewById(R.id.editTextFb);
        ed_youtube = findViewById(R.id.editTextYoutube);
        ed_website = findViewById(R.id.editTextWeb);

        district_view = findViewById(R.id.district_spinner);
        taluk_view = findViewById(R.id.taluk_spinner);
        button = findViewById(R.id.button);
        ok = findViewById(R.id.cardOk);
        img_loading = findViewById(R.id.img_loading);

        LinearLayout llayout = findViewById(R.id.layoutEdu);
        LinearLayout llayoutLine = findViewById(R.id.layoutLineEdu);


        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        vanigamHelper = new BitmapSampler(ActivityVanigamAdd.this);
        // Preference keys are prefixed with ActivityVanigam.serviceName. The edit prefill in
        // EditDataLoadTask reads the same prefixed keys.
        str_user_id = prefs.getPreference(ActivityVanigamAdd.this, ActivityVanigam.serviceName + "user_reg_id");
        str_services_id = prefs.getPreference(ActivityVanigamAdd.this, ActivityVanigam.serviceName + "service_id");
        str_services_name = prefs.getPreference(ActivityVanigamAdd.this, ActivityVanigam.serviceName + "service_name");
        photoPath = prefs.getPreference(ActivityVanigamAdd.this, "home_service_folder_path");
        System.out.println("===home_service_folder_path " + photoPath);
        district_view.setHint("மாவட்டம்*");
        taluk_view.setHint("நகரம்*");


        getSupportActionBar().setTitle(str_services_name + " விவரங்கள் சேர்க்க");

        imageGrid = findViewById(R.id.imageGrid);
        imagesurl = new ArrayList<>();
        System.out.println("===service_image_count 0");
        System.out.println("===service_image_count " + service_img_cnt);

        imageGrid.setExpanded(true);
        imageGrid.setHasFixedSize(true);
        // Photo slots are laid out four per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        imageGrid.setLayoutManager(gridLayoutManager);

        // A data_status of "from_edit" switches the activity into edit mode in three places:
        // prefill in EditDataLoadTask, merged old and new images in ServiceSubmitTask, and
        // finishing instead of previewing after a successful save.
        Intent getData = getIntent();
        if (getData != null) {
            str_data_status = getData.getStringExtra("data_status");
        } else {
            str_data_status = "";
        }


        // While this multi-line field has focus, the parent is asked not to intercept touches, so
        // drags scroll the text instead of the surrounding page. Returning false still lets the
        // field handle the touch itself.
        ed_address.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                if (ed_address.hasFocus()) {
                    view.getParent().requestDisallowInterceptTouchEvent(true);

                    // A scroll action hands control back to the parent and consumes the event.
                    if ((motionEvent.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_SCROLL) {
                        view.getParent().requestDisallowInterceptTouchEvent(false);
                        return true;
                    }
                }

                return false;
            }
        });

        // Same touch handling as the address field, applied to the notes field.
        ed_others.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                if (ed_others.hasFocus()) {
                    view.getParent().requestDisallowInterceptTouchEvent(true);

                    if ((motionEvent.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_SCROLL) {
                        view.getParent().requestDisallowInterceptTouchEvent(false);
                        return true;
                    }
                }

                return false;
            }
        });

        ed_others.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only shows the count against 500; for example, 37 characters show "37/500". The
                // watcher does not trim or block text.
                othersLimit.setText(editable.length() + "/500");
            }
        });

        ed_address.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Same counter, for the address field.
                addressLimit.setText(editable.length() + "/500");
            }
        });


        new EditDataLoadTask().execute();

        district_view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Records that the district field started this, so a load that finishes later
                // opens the district picker.
                mode = 0;
                Boolean network = ShareUtils.isNetworkAvailable(ActivityVanigamAdd.this);
                if (!network) {
                    ShareUtils.showToastC(ActivityVanigamAdd.this, "இணையதள சேவையை சரிபார்க்கவும்");
                } else if (city_list.isEmpty() || city_list.size() == 0 || taluk_list.isEmpty() || taluk_list.size() == 0) {
                    // Reached when either list is empty. taluk_list is filled only by
                    // showCityPicker, so until a city has been picked once, every district tap
                    // fetches the districts again.
                    new LocationLoadTask().execute();
                } else {
                    showDistrictPicker();
                }
            }
        });

        taluk_view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Records that the city field started this. A city needs a district first, because
                // showCityPicker looks up the cities by district_view's tag.
                mode = 1;
                Boolean network = ShareUtils.isNetworkAvailable(ActivityVanigamAdd.this);
                if (!network) {
                    ShareUtils.showToastC(ActivityVanigamAdd.this, "இணையதள சேவையை சரிபார்க்கவும்");
                } else if (district_view.getText().toString().length() != 0) {
                    // Only city_list is checked here, because the cities come out of the district
                    // list itself.
                    if (city_list.isEmpty() || city_list.size() == 0) {
                        new LocationLoadTask().execute();
                    } else {
                        showCityPicker();
                    }
                } else {
                    ShareUtils.showToastC(ActivityVanigamAdd.this, "மாவட்டம் தேர்வு செய்க");
                }
            }
        });

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Cleared on every tap, so image URLs from an earlier attempt are not repeated in
                // edit_image.
                str_image_serve = "";
                profileImage = "";

                // Checks run in order and stop at the first failure, each with its own toast:
                // network, organisation name, contact name, both phone numbers, district, city,
                // then email, address, pincode and at least one photo.
                Boolean network = ShareUtils.isNetworkAvailable(ActivityVanigamAdd.this);
                if (!network) {
                    ShareUtils.showToastC(ActivityVanigamAdd.this, "இணையதள சேவையை சரிபார்க்கவும்");
                } else if (ed_org_name.getText().toString().trim().length() == 0) {
                    ShareUtils.showToastC(ActivityVanigamAdd.this, "நிறுவனம்/கடையின் பெயரை உள்ளிடவும்");
                } else if (ed_name.getText().toString().trim().length() == 0) {
                    ShareUtils.showToastC(ActivityVanigamAdd.this, "உரிமையாளர்/மேலாளர் பெயரை உள்ளிடவும்");
                } else if (ed_phone_number_1.getText().toString().trim().length() != 0 && ed_phone_number_1.getText().toString().trim().length() < 10) {
                    // Phone numbers are optional, but a filled one needs at least 10 characters
                    // after trimming. "" passes, "98765" (5 characters) fails here, and longer
                    // entries are not rejected.
                    ShareUtils.showToastC(ActivityVanigamAdd.this, "கடையின் அலைபேசி எண்ணை சரிபார்க்கவும்");
                } else if (ed_phone_number_2.getText().toString().trim().length() != 0 && ed_phone_number_2.getText().toString().trim().length() < 10) {
                    ShareUtils.showToastC(ActivityVanigamAdd.this, "உரிமையாளர்/மேலாளர் அலைபேசி எண்ணை சரிபார்க்கவும்");
                } else if (district_view.getText().toString().trim().length() == 0) {
                    ShareUtils.showToastC(ActivityVanigamAdd.this, "மாவட்டத்தை தேர்ந்தெடுக்கவும்");
                } else if (taluk_view.getText().toString().trim().length() == 0) {
                    ShareUtils.showToastC(ActivityVanigamAdd.this, "நகரத்தை தேர்ந்தெடுக்கவும்");
                } else {
                    // Email is optional. Only a non-empty value is matched, and a mismatch returns
                    // before the remaining checks run.
                    if (ed_email.getText().toString().trim().length() != 0) {
                        String email = ed_email.getText().toString().trim();
                        Pattern p = Pattern.compile("[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)*\\.[a-zA-Z]+");
                        Matcher m = p.matcher(email);
                        Log.e("email", "" + email + m.matches());
                        if (!m.matches()) {
                            ShareUtils.showToastC(ActivityVanigamAdd.this, "மின்னஞ்சல் முகவரியை சரிப்பார்க்கவும்");
                            return;
                        }
                    }
                    if (ed_address.getText().toString().trim().length() == 0) {
                        ShareUtils.showToastC(ActivityVanigamAdd.this, "முகவரியை உள்ளிடவும்");
                    } else if (ed_pincode.getText().toString().trim().length() == 0) {
                        ShareUtils.showToastC(ActivityVanigamAdd.this, "Pincode-யை உள்ளிடவும்");
                    } else if (ed_pincode.getText().toString().trim().length() < 6) {
                        // Reached when the trimmed pincode has one to five characters; for
                        // example, "6000" stops the submit, while six or more characters pass.
                        ShareUtils.showToastC(ActivityVanigamAdd.this, "Pincode-யை சரிப்பார்க்கவும்");
                    } else {

                        // Joins the paths of all slots. Empty placeholder slots add nothing, so an
                        // empty result means no slot has a picture; for example, three slots with
                        // "" each give "" and stop the submit.
                        String str_image_urls = "";
                        for (int i = 0; i < imagesurl.size(); i++) {
                            System.out.println("==add image name " + imagesurl.get(i).get("image_name"));
                            System.out.println("==add image path " + imagesurl.get(i).get("image_path"));

                            str_image_urls = str_image_urls + imagesurl.get(i).get("image_path");
                        }
                        if (str_image_urls.length() == 0) {
                            ShareUtils.showToastC(ActivityVanigamAdd.this, "குறைந்தது ஒரு படத்தை தேர்வு செய்யவும்");
                        } else {

                            try {
                                // Copies every input into the str_ fields, so ServiceSubmitTask
                                // sends exactly the values that passed validation.
                                str_org_name = "" + ed_org_name.getText().toString().trim();
                                str_contact_name = "" + ed_name.getText().toString().trim();
                                str_phone_number_1 = "" + ed_phone_number_1.getText().toString().trim();
                                str_phone_number_2 = "" + ed_phone_number_2.getText().toString().trim();
                                str_email = "" + ed_email.getText().toString().trim();
                                str_address = "" + ed_address.getText().toString().trim();
                                str_pincode = "" + ed_pincode.getText().toString().trim();
                                str_landmark = "" + ed_landmark.getText().toString().trim();
                                // The ids come from the view tags, not their text. The pickers and
                                // the edit prefill set each tag together with the text.
                                str_district = district_view.getTag().toString();
                                str_taluk = taluk_view.getTag().toString();
                                str_others = "" + ed_others.getText().toString().trim();
                                str_instagram = "" + ed_instagram.getText().toString().trim();
                                str_facebook = "" + ed_facebook.getText().toString().trim();
                                str_youtube = "" + ed_youtube.getText().toString().trim();
                                str_website = "" + ed_website.getText().toString().trim();
                                System.out.println("=== data add user id " + str_user_id);
                                System.out.println("=== data add org name " + str_org_name);
                                System.out.println("=== data add contact name " + str_contact_name);
                                System.out.println("=== data add ph number 1 " + str_phone_number_1);
                                System.out.println("=== data add ph number 2 " + str_phone_number_2);
                                System.out.println("=== data add email " + str_email);
                                System.out.println("=== data add district id " + str_district);
                                System.out.println("=== data add district name " + district_view.getText().toString());
                                System.out.println("=== data add city id " + str_taluk);
                                System.out.println("=== data add city name " + taluk_view.getText().toString());
                                System.out.println("=== data add address " + str_address);
                                System.out.println("=== data add pincode " + str_pincode);
                                System.out.println("=== data add landmark " + str_landmark);
                                System.out.println("=== data add others " + str_others);
                                System.out.println("=== data add str_instagram " + str_instagram);
                                System.out.println("=== data add str_facebook " + str_facebook);
                                System.out.println("=== data add str_youtube " + str_youtube);
                                System.out.println("=== data add str_website " + str_website);
                                System.out.println("=== data add str_show " + str_show);
                            } catch (Exception e) {
                                // Any exception here, for example a missing tag, is only logged.
                                // Fields assigned before it keep their new values, the rest keep
                                // their old ones, and the dialog below still opens.
                                System.out.println("=== data add " + e.getMessage());
                            }

                            // The dialog cannot be dismissed by the back key or an outside tap, so
                            // one of its two buttons must be used. Both are handled by listener
                            // classes that receive this activity and the dialog.
                            Dialog dialog = new Dialog(ActivityVanigamAdd.this, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);
                            dialog.setContentView(R.layout.home_dialog_warning);
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.setCancelable(false);
                            TextView text_no, text_yes;
                            AppCompatTextView text_head, text_content;
                            text_no = dialog.findViewById(R.id.text_no);
                            text_yes = dialog.findViewById(R.id.text_yes);
                            text_head = dialog.findViewById(R.id.text_head);
                            text_content = dialog.findViewById(R.id.text_content);
                            text_no.setText("ஆம்");
                            text_yes.setText("இல்லை");
                            text_head.setText("சேவை மையம்");
                            text_head.setVisibility(View.GONE);


                            text_content.setText(Html.fromHtml("உரிமையாளர்/மேலாளர்" + " <font color=blue>" + "பெயர்" + "</font> மற்றும் " + "<font color=blue>" + "அலைபேசி எண்ணை" + "</font> மற்றவர்களுக்கு காண்பிக்க விரும்புகீறிர்களா?"));
                            text_no.setOnClickListener(new ChoiceOneClickListener(ActivityVanigamAdd.this, dialog));
                            text_yes.setOnClickListener(new ChoiceTwoClickListener(ActivityVanigamAdd.this, dialog));
                            dialog.show();

                        }
                    }
                }
            }
        });
    }

    /**
     * Replaces the default back action with a confirmation dialog, and editClicked picks which of
     * two messages it shows. The first button gets DismissAndFinishClickListener and the second
     * gets CloseDialogClickListener.
     */
    @Override
    public void onBackPressed() {
        Dialog dialog = new Dialog(this, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);
        dialog.setContentView(R.layout.home_dialog_warning);
        TextView text_no, text_yes;
        AppCompatTextView text_head, text_content;
        text_no = dialog.findViewById(R.id.text_no);
        text_yes = dialog.findViewById(R.id.text_yes);
        text_head = dialog.findViewById(R.id.text_head);
        text_content = dialog.findViewById(R.id.text_content);
        text_no.setText("ஆம்");
        text_yes.setText("இல்லை");
        text_head.setVisibility(View.GONE);
        if (editClicked == 1) {
            text_content.setText("நீங்கள் இந்த பகுதியில் இருந்து வெளியேற வேண்டுமா?");
        } else {
            text_content.setText("நீங்கள் எந்த விவரங்களையும் சேமிக்கவில்லை. இந்த பகுதியில் இருந்து வெளியேற வேண்டுமா?");
        }
        text_no.setOnClickListener(new DismissAndFinishClickListener(this, dialog));
        text_yes.setOnClickListener(new CloseDialogClickListener(this, dialog));
        dialog.show();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow goes through the same confirmation as the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Full-screen, non-cancelable preview shown after a new submission. It holds a pager over
     * imagesUrl, a web page rendered by the server for submitId, and buttons for plan, edit and
     * exit.
     */
    public void showPreview(final String submitId) {

        final Dialog dialog = new Dialog(this, android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
        dialog.setContentView(R.layout.vanigam_layout_preview_dialog);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        WebView web = dialog.findViewById(R.id.web);
        TextView title = dialog.findViewById(R.id.title);
        LinearLayout layoutLayoutPlan = dialog.findViewById(R.id.layoutPlan);
        LinearLayout layoutLayoutEdit = dialog.findViewById(R.id.layoutEdit);
        LinearLayout layoutLayoutExit = dialog.findViewById(R.id.layoutExit);
        ViewPager pager = dialog.findViewById(R.id.pager);
        CirclePageIndicator indicator = dialog.findViewById(R.id.indicator);


        // Splits the response's image list on commas; each piece becomes one pager page.
        String[] imgurl = imagesUrl.split(",");
        if (imgurl.length == 0) {
            imgurl = new String[]{"nooo"};
        }
        pager.setAdapter(new ImagePagerAdapter(this, imgurl));
        indicator.setViewPager(pager);
        // The indicator dots get a 5 dp radius; on a screen of density 2.0 that is 10 pixels.
        final float density = getResources().getDisplayMetrics().density;
        indicator.setRadius(5 * density);


        // Initial scale 1 with overview mode and a wide viewport fits the whole page width into
        // the dialog. The cache is cleared and disabled, so the page is fetched again rather than
        // served from cache.
        web.getSettings().setJavaScriptEnabled(true);
        web.setInitialScale(1);
        web.getSettings().setLoadWithOverviewMode(true);
        web.getSettings().setUseWideViewPort(true);
        web.getSettings().setJavaScriptEnabled(true);
        web.clearHistory();
        web.clearFormData();
        web.clearCache(true);
        web.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        web.loadUrl("https://api.example/nam_veedu/vanigam/api/viewdetails.php?color=fad666&id=" + submitId + "&preview=preview_page");
        // Consuming long clicks keeps the text selection menu from appearing on the page.
        web.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return true;
            }
        });

        web.setWebViewClient(new WebViewClient() {
            // Shows a progress dialog when each page load starts, and onPageFinished dismisses it.
            // Errors in either step are swallowed.
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                try {
                    ShareUtils.showProgressDialog(ActivityVanigamAdd.this, "ஏற்றுகிறது. காத்திருக்கவும் ", false).show();
                } catch (Exception ignored) {
                }
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                try {
                    ShareUtils.progressDialog.dismiss();
                } catch (Exception ignored) {
                }
                super.onPageFinished(view, url);
            }

            // Returning true cancels every navigation from the preview, so links on the page do
            // nothing and the dialog stays on this page.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

            }
        });
        title.setText("நீங்கள் பதிவு செய்த தகவல்கள் அனைத்தும் சரி எனில் Choose Plan தேர்ந்தெடுக்கவும். தவறு எனில் திருத்து தேர்ந்தெடுக்கவும்..");
        // Choosing a plan opens the payment screen with a plan URL carrying the user id, service
        // id and submitId, in the form userid=U&st=S&sid=N. With no network it only shows a toast.
        layoutLayoutPlan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String sub_url = "https://api.example/nam_veedu/vanigam/api/viewplan.php";
                String urls = sub_url + "?userid=" + str_user_id + "&st=" + str_services_id + "&sid=" + submitId;

                Boolean network = ShareUtils.isNetworkAvailable(ActivityVanigamAdd.this);
                if (network) {
                    Intent intent = new Intent(ActivityVanigamAdd.this, ActivityPayment.class);
                    intent.putExtra("paymentUrl", "" + urls);
                    // This activity finishes before the payment activity starts, so leaving
                    // payment does not come back to this form.
                    finish();
                    startActivity(intent);
                    dialog.dismiss();
                } else {
                    ShareUtils.showToastC(ActivityVanigamAdd.this, "இணையதள சேவையை சரிபார்க்கவும்");
                }
            }
        });

        // Edit returns to the form. The loading animation is hidden, the submit controls are
        // re-enabled, and editClicked is set so the next submission sends the stored edit_id.
        layoutLayoutEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                img_loading.setVisibility(View.GONE);
                ok.setAlpha(1f);
                ok.setEnabled(true);
                button.setEnabled(true);
                editClicked = 1;

                int position = ed_org_name.getText().length();
                ed_org_name.setSelection(position);

                dialog.dismiss();
            }
        });

        layoutLayoutExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                dialog.dismiss();
            }
        });

        // Runs for every way the preview closes, so focus returns to the organisation name with
        // the cursor at its end.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                int position = ed_org_name.getText().length();
                ed_org_name.setSelection(position);
                ed_org_name.requestFocus();
            }
        });

        dialog.show();

    }

    /**
     * Opens the district search only when districts are loaded. Picking one stores the title as
     * text and the code as tag, and clears the city text and tag, because the old city may not
     * belong to the new district.
     */
    public void showDistrictPicker() {
        final ItemSelectListener listener = new ItemSelectListener() {
            @Override
            public void select(SearchDialogBase dialog, Object item, int position) {
                SearchItem searchItem = (SearchItem) item;
                district_view.setText("" + searchItem.title);
                district_view.setTag("" + searchItem.code);

                taluk_view.setText("");
                taluk_view.setTag("");
                dialog.dismiss();

            }
        };

        // With an empty list nothing opens; the click handlers load the list first.
        if (!city_list.isEmpty()) {
            new SearchDialog<>(ActivityVanigamAdd.this, "மாவட்டத்தை தேர்வு செய்க ", "மாவட்டத்தை தேட", null, city_list, listener).show();
        }
    }

    /**
     * Rebuilds taluk_list from the city JSON stored on the district whose code equals
     * district_view's tag, then opens the city search. If no district matches, the list is left as
     * it was.
     */
    public void showCityPicker() {

        for (int i = 0; i < city_list.size(); i++) {
            if (city_list.get(i).code.equals("" + district_view.getTag().toString())) {
                try {
                    // Cleared only on a match. A parse error partway through keeps the cities read
                    // before the error.
                    taluk_list.clear();

                    JSONArray jArray = new JSONArray(city_list.get(i).subtitle);

                    for (int h = 0; h < jArray.length(); h++) {
                        JSONObject Object = jArray.getJSONObject(h);
                        // Each city object needs id and tamil; tamil is used as both title and
                        // subtitle.
                        SearchItem item = new SearchItem(Object.getString("id"), Object.getString("tamil"), Object.getString("tamil"));
                        taluk_list.add(item);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        }

        final ItemSelectListener taluklistener = new ItemSelectListener() {
            @Override
            public void select(SearchDialogBase dialog, Object item, int position) {
                SearchItem searchItem = (SearchItem) item;
                taluk_view.setText("" + searchItem.title);
                taluk_view.setTag("" + searchItem.code);
                dialog.dismiss();
            }
        };

        // No picker opens when no cities were found.
        if (!taluk_list.isEmpty()) {
            new SearchDialog<>(ActivityVanigamAdd.this, "நகரத்தை தேர்வு செய்க ", "நகரத்தை தேட", null, taluk_list, taluklistener).show();
        }
    }

    /**
     * Opens CropImageActivity for request code 203 with guidelines turned on and a null source,
     * and the result returns through onActivityResult. If no activity can handle the intent, it
     * shows a retry toast.
     */
    public void cropImage() {
        try {

            CropOptions options = new CropOptions();
            options.guidelines = CropImageView.Guidelines.ON;
            options.validate();
            options.validate();


            Intent intent = new Intent();
            intent.setClass(this, CropImageActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("CROP_IMAGE_EXTRA_SOURCE", null);
            bundle.putParcelable("CROP_IMAGE_EXTRA_OPTIONS", options);
            intent.putExtra("CROP_IMAGE_EXTRA_BUNDLE", bundle);
            startActivityForResult(intent, 203);


        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            System.out.println("===Error " + e.getMessage());
            ShareUtils.showToastC(ActivityVanigamAdd.this, "Try again...");
        }
    }

    /**
     * Handles only request 203. On success, it copies the cropped file at the result URI's path
     * byte for byte into this slot's file under photoPath and hands it to ImageResizeTask. On
     * result code 204 it shows the crop error.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);

        if (requestCode == 203) {
            CropImageView.CropResult ret = null;
            if (result != null)
                ret = result.getParcelableExtra("CROP_IMAGE_EXTRA_RESULT");
            if (resultCode == Activity.RESULT_OK) {
                String uri = ret.uri.getPath();

                // The folder is created before writing; mkdirs does nothing when it already
                // exists.
                File cacheFile = new File(Environment.getExternalStorageDirectory().toString() + "/" + photoPath);
                cacheFile.mkdirs();


                // The file name depends only on imageCounter, so cropping again for the same
                // counter overwrites the earlier picture. The false flag truncates the file
                // instead of appending to it.
                String destinationPath = new File(cacheFile, "user_image_" + imageCounter + ".jpg").getAbsolutePath();
                BufferedInputStream in = null;
                BufferedOutputStream out = null;

                try {
                    in = new BufferedInputStream(new FileInputStream(uri));
                    out = new BufferedOutputStream(new FileOutputStream(destinationPath, false));

                    // Copies in 1 KB blocks until read returns -1; a 3000-byte crop is written as
                    // 1024, 1024 and 952 bytes.
                    byte[] buffer = new byte[1024];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // Both streams are closed here, even when copying failed.
                    try {
                        if (in != null)
                            in.close();
                        if (out != null)
                            out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                // buildImagePath resolves to the file just written, so the resize works on the
                // copy, not on the crop output.
                String sels_image = buildImagePath();
                new ImageResizeTask(ActivityVanigamAdd.this, sels_image).execute();
            } else if (resultCode == 204) {
                ShareUtils.showToastC(ActivityVanigamAdd.this, "Cropping failed: " + ret.error);
            }
        }
    }

    /**
     * Returns external storage / photoPath / user_image_<imageCounter>.jpg, creating the folder
     * first if needed; for imageCounter 2 the name ends in user_image_2.jpg.
     */
    public String buildImagePath() {
        File dir = new File(Environment.getExternalStorageDirectory().getPath(), photoPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + "/user_image_" + imageCounter + ".jpg";
    }

    /**
     * For request 153, stores the permission state in the "permission" preference. Granted sets 1
     * and starts the crop flow. Denied (-1, PERMISSION_DENIED) with no rationale to show sets 2;
     * Android reports this after the user has blocked further prompts. Denied write storage with a
     * rationale still showable sets 0.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

        if (requestCode == 153) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                prefs.setPreferenceInt(ActivityVanigamAdd.this, "permission", 1);
                cropImage();
            } else if (grantResults.length > 0 && grantResults[0] == -1) {
                if (!shouldShowRequestPermissionRationale(permissions[0])) {
                    prefs.setPreferenceInt(ActivityVanigamAdd.this, "permission", 2);
                } else if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[0])) {
                    prefs.setPreferenceInt(ActivityVanigamAdd.this, "permission", 0);
                }
            }
        }
    }

    /**
     * Fetches districts with action getdistrict while a progress dialog shows, replaces city_list,
     * then opens the picker chosen by mode. An unparsable reply leaves city_list empty, because
     * the list is cleared before parsing.
     */
    public class LocationLoadTask extends AsyncTask<String, Integer, String> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            ShareUtils.showProgressDialog(ActivityVanigamAdd.this, "ஏற்றுகிறது. காத்திருக்கவும் ", false).show();
        }

        @Override
        public String doInBackground(String... arg0) {

            ApiClient apiClient = new ApiClient();
            ArrayList<HashMap<String, String>> mapList = new ArrayList<>();

            String result = null;

            HashMap<String, String> map1 = new HashMap<String, String>();
            map1.put("action", "getdistrict");
            mapList.add(map1);

            result = apiClient.post("https://api.example/nam_veedu/api/registration.php", mapList);
            System.out.println("==result " + result);
            // "" + result turns a null reply into the text "null", which fails JSON parsing in
            // onPostExecute.
            return "" + result;
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                city_list.clear();
                JSONArray jArray = new JSONArray(result);

                for (int h = 0; h < jArray.length(); h++) {
                    JSONObject Object = jArray.getJSONObject(h);
                    // Each district needs id, tamil and city. The city value is the JSON text that
                    // showCityPicker parses later.
                    SearchItem item = new SearchItem(Object.getString("id"), Object.getString("tamil"), Object.getString("city"));
                    city_list.add(item);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                ShareUtils.progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // An empty or unparsable response shows a toast and opens no picker; the next tap on
            // the field loads again. Otherwise the picker for the field that started the load
            // opens.
            if (mode == 0) {

                if (city_list.isEmpty() || city_list.size() == 0) {
                    ShareUtils.showToastC(ActivityVanigamAdd.this, "Try again...");
                } else {
                    showDistrictPicker();
                }

            } else {

                if (city_list.isEmpty() || city_list.size() == 0) {
                    ShareUtils.showToastC(ActivityVanigamAdd.this, "Try again...");
                } else {
                    showCityPicker();
                }
            }

        }
    }

    /**
     * Asks the server for this user's status with action user_status. If the first object's
     * user_status is "inactive user", it opens the contact dialog; any other value starts
     * ServiceSubmitTask. A null reply or a JSON error leads to nothing further.
     */
    public class UserStatusTask extends AsyncTask<String, Integer, String> {
        @Override
        public String doInBackground(String... arg0) {

            ApiClient apiClient = new ApiClient();
            ArrayList<HashMap<String, String>> mapList = new ArrayList<>();

            String result = null;

            HashMap<String, String> map1 = new HashMap<String, String>();
            map1.put("action", "user_status");
            // Reads the user id from the same preference key that onCreate used for str_user_id.
            map1.put("userid", "" + prefs.getPreference(ActivityVanigamAdd.this, ActivityVanigam.serviceName + "user_reg_id"));
            mapList.add(map1);

            System.out.println("response sent : " + prefs.getPreference(ActivityVanigamAdd.this, ActivityVanigam.serviceName + "user_reg_id"));
            result = apiClient.post("https://api.example/nam_veedu/vanigam/api/registration.php", mapList);
            System.out.println("response : " + result);
            return result;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                if (result != null) {
                    JSONArray jArray = new JSONArray(result);
                    System.out.println("Update===" + result);
                    JSONObject Object = jArray.getJSONObject(0);
                    System.out.println("===result " + Object.getString("user_status"));

                    if (Object.getString("user_status").equals("inactive user")) {
                        showContactDialog();
                    } else {
                        new ServiceSubmitTask().execute();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                System.out.println("==result " + e.getMessage());
            }
        }
    }

    /**
     * Builds and sends the multipart add_service request from the str_ snapshot and the photo
     * files, with an animated loader and a progress dialog showing meanwhile. A reply containing
     * "Successfully" is parsed for the record id and image list. A new listing then opens
     * showPreview; an edit shows a toast and finishes.
     */
    public class ServiceSubmitTask extends AsyncTask<String, Void, String> {
        public ActivityVanigamAdd activity = ActivityVanigamAdd.this;
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The loader image's drawable must be an AnimationDrawable; the cast on the next line
            // starts its frames.
            img_loading.setVisibility(View.VISIBLE);
            ((AnimationDrawable) img_loading.getDrawable()).start();
            ShareUtils.showProgressDialog(ActivityVanigamAdd.this, "ஏற்றுகிறது. காத்திருக்கவும் ", false).show();
        }

        @Override
        public String doInBackground(String... params) {
            String charset = "UTF-8";
            String result = null;
            try {
                MultipartUploader multipart = new MultipartUploader("https://api.example/nam_veedu/vanigam/api/registration.php", charset);
                multipart.addFormField("action", "add_service");

                multipart.addFormField("userid", "" + str_user_id);
                multipart.addFormField("cat_id", "" + str_services_id);
                multipart.addFormField("org_name", "" + str_org_name);
                multipart.addFormField("name", "" + str_contact_name);
                multipart.addFormField("phone_no", "" + str_phone_number_1);
                multipart.addFormField("alternative_mno", "" + str_phone_number_2);
                multipart.addFormField("district", "" + str_district);
                multipart.addFormField("city", "" + str_taluk);
                multipart.addFormField("address", "" + str_address);
                multipart.addFormField("pincode", "" + str_pincode);
                multipart.addFormField("landmark", "" + str_landmark);
                multipart.addFormField("email", "" + str_email);
                multipart.addFormField("insta_url", "" + str_instagram);
                multipart.addFormField("youtube_url", "" + str_youtube);
                multipart.addFormField("fb_url", "" + str_facebook);
                multipart.addFormField("website", "" + str_website);
                multipart.addFormField("is_show", "" + str_show);

                // editClicked is consumed here, on the background thread, so only the first
                // submission after pressing edit carries the stored edit_id.
                if (editClicked == 1) {
                    editClicked = 0;
                    System.out.println("=== edit iddddddd " + prefs.getPreference(ActivityVanigamAdd.this, "edit_id"));
                    multipart.addFormField("edit_id", "" + prefs.getPreference(ActivityVanigamAdd.this, "edit_id"));
                }


                // In edit mode the slots are split by source. For example, if slot 0 holds a
                // server URL A, slot 1 a "file:" path and slot 2 is empty, edit_image becomes "A,"
                // and one image[] part, user_image_1.jpg, is added.
                if (str_data_status.equals("from_edit")) {
                    boolean onLocal = false;
                    for (int i = 0; i < imagesurl.size(); i++) {
                        System.out.println("==add image name " + imagesurl.get(i).get("image_name"));
                        System.out.println("==add image path " + imagesurl.get(i).get("image_path"));
                        // Paths of five characters or fewer, including empty placeholders, are
                        // skipped.
                        if (imagesurl.get(i).get("image_path").toString().length() > 5) {
                            if (imagesurl.get(i).get("image_path").toString().contains("http")) {
                                if (str_image_serve.equals("")) {
                                    str_image_serve = str_image_serve + imagesurl.get(i).get("image_path").toString();
                                } else {
                                    str_image_serve = str_image_serve + "," + imagesurl.get(i).get("image_path").toString();
                                }
                            }
                            // The uploaded file is chosen by the slot index i, as
                            // user_image_<i>.jpg under photoPath.
                            if (imagesurl.get(i).get("image_path").toString().contains("file:")) {
                                multipart.addFilePart("image[]", new File(Environment.getExternalStorageDirectory().getPath(), photoPath + "user_image_" + i + ".jpg"));
                                onLocal = true;
                            }
                        }
                    }
                    // The trailing comma is added only when there are both kept server images and
                    // new uploads. With only server images, no comma is added.
                    if (str_image_serve.length() > 0 && onLocal)
                        str_image_serve = str_image_serve + ",";

                    multipart.addFormField("edit_image", "" + str_image_serve);
                    multipart.addFormField("edit_id", "" + prefs.getPreference(ActivityVanigamAdd.this, ActivityVanigam.serviceName + "id"));
                    System.out.println("=== data add image url " + str_image_serve);
                    System.out.println("=== data add profile image url " + profileImage);
                    System.out.println("=== data add edit_id " + prefs.getPreference(ActivityVanigamAdd.this, ActivityVanigam.serviceName + "id"));
                } else {
                    // A new listing uploads user_image_<i>.jpg for every slot whose path is longer
                    // than five characters.
                    for (int i = 0; i < imagesurl.size(); i++) {
                        System.out.println("==add image name " + imagesurl.get(i).get("image_name"));
                        System.out.println("==add image path " + imagesurl.get(i).get("image_path"));
                        if (imagesurl.get(i).get("image_path").toString().length() > 5) {
                            int id = i;
                            multipart.addFilePart("image[]", new File(Environment.getExternalStorageDirectory().getPath(), photoPath + "user_image_" + id + ".jpg"));
                        }
                    }
                }
                multipart.addFormField("others", "" + str_others.trim());


                // finish sends the request and returns the reply. An IOException leaves result
                // null, which the "" + result below turns into "null", so the success check fails.
                result = String.valueOf(multipart.finish());
                System.out.println("result from server : " + result);
            } catch (IOException ex) {
                ex.printStackTrace();
                System.out.println("result error : " + ex.getMessage());
            }
            return "" + result;
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);

            System.out.println("result : " + result);

            // Success is detected by the word "Successfully" anywhere in the reply. The reply is
            // then parsed as a JSON array whose first object holds id and images.
            if (result.contains("Successfully")) {

                JSONArray jArray = null;
                try {
                    jArray = new JSONArray(result);
                    JSONObject Object = jArray.getJSONObject(0);

                    // Saving the id under edit_id lets a later edit from the preview send this
                    // same id.
                    prefs.setPreference(ActivityVanigamAdd.this, "edit_id", Object.getString("id"));
                    submitId = Object.getString("id");
                    // "\r\n" sequences are removed from the image list before the preview splits
                    // it on commas.
                    imagesUrl = Object.getString("images").replaceAll("\\r\\n", "");

                    // An edit ends here. With no network it only shows a toast and dismisses the
                    // progress. Otherwise it resets ActivityVanigamTab.registeredShown, shows the
                    // updated toast and finishes.
                    if (str_data_status.equals("from_edit")) {
                        if (!ShareUtils.isNetworkAvailable(ActivityVanigamAdd.this)) {
                            ShareUtils.showToastC(ActivityVanigamAdd.this, "இணையதள சேவையை சரிபார்க்கவும்");
                            ShareUtils.progressDialog.dismiss();
                            return;
                        }

                        ActivityVanigamTab.registeredShown = 0;
                        ShareUtils.showToastC(ActivityVanigamAdd.this, "தங்களின் விவரங்கள் புதுப்பிக்கப்பட்டது");

                        finish();
                    } else {
                        ActivityVanigamTab.registeredShown = 0;
                        showPreview(submitId);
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
                // Any reply without "Successfully" goes to ShowToastRunnable, built with this
                // task.
                runOnUiThread(new ShowToastRunnable(this));
            }
        }
    }

    /**
     * Pages for the preview pager, one per image URL, each loaded with a placeholder and a
     * fallback drawable. A tap, with network and a first URL in imagesUrl longer than five
     * characters, stores the whole list and the tapped position in preferences and opens
     * Activity_slider.
     */
    public class ImagePagerAdapter extends PagerAdapter {

        public String[] imgurl;
        public Context context;
        public LayoutInflater inflater;

        public ImagePagerAdapter(Context context, String[] imgurl) {
            this.context = context;
            this.imgurl = imgurl;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes a page from the container when the pager discards it, undoing the addView in
            // instantiateItem.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return imgurl.length;
        }

        @Override
        public Object instantiateItem(ViewGroup view, final int position) {
            View imageLayout = inflater.inflate(R.layout.home_slidingimages_layout, view, false);
            ImageView mImageView = imageLayout.findViewById(R.id.image);
            mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ShareUtils.isNetworkAvailable(context)) {
                        String[] img = imagesUrl.split(",");
                        if (img[0].length() > 5) {
                            prefs.setPreference(ActivityVanigamAdd.this, "imageurl", imagesUrl);
                            prefs.setPreferenceInt(ActivityVanigamAdd.this, "image_poss_val", position);
                            Intent i2 = new Intent(ActivityVanigamAdd.this, Activity_slider.class);
                            startActivity(i2);
                        } else {
                            ShareUtils.showToastC(ActivityVanigamAdd.this, "படம் ஏதும் இல்லை");
                        }
                    } else {
                        ShareUtils.showToastC(ActivityVanigamAdd.this, "இணையதள சேவையை சரிபார்க்கவும்");
                    }
                }
            });
            ImageLoader.with(context).load(imgurl[position]).placeholder(R.drawable.home_ic).error(R.drawable.home_ic).into(mImageView);
            view.addView(imageLayout, 0);
            return imageLayout;
        }


        @Override
        public boolean isViewFromObject(View view, Object object) {
            // A page matches its object only when it is the very view that instantiateItem returned.
            return view.equals(object);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {

        }

        @Override
        public Parcelable saveState() {
            return null;
        }
    }

    /**
     * Uses AsyncTask only to show a progress dialog; all the work happens in onPostExecute on the
     * UI thread. It reads the service settings and, in edit mode, the saved listing from
     * preferences.
     */
    public class EditDataLoadTask extends AsyncTask<String, Integer, String> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            ShareUtils.showProgressDialog(ActivityVanigamAdd.this, "ஏற்றுகிறது. காத்திருக்கவும் ", false).show();
        }

        @Override
        public String doInBackground(String... arg0) {
            // No background work is done, and onPostExecute ignores the returned text.
            return "" + arg0;
        }


        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);

            // A comma list of the social networks this service allows. The exact names "Facebook",
            // "Youtube", "Instagram" and "Website" reveal their cards. Matching is case-sensitive
            // and other names are ignored.
            String str_srvcs_data = prefs.getPreference(ActivityVanigamAdd.this, ActivityVanigam.serviceName + "service_social_media");

            if (str_srvcs_data.length() > 0) {
                socialCardView.setVisibility(View.VISIBLE);

                // Spliting the string by ,
                String plan[] = str_srvcs_data.split(",");

                for (int i = 0; i < plan.length; i++) {
                    System.out.println("===service_image_count " + plan[i]);

                    if (plan[i].equals("Facebook")) {
                        facebookCardView.setVisibility(View.VISIBLE);
                    }
                    if (plan[i].equals("Youtube")) {
                        youtubeCardView.setVisibility(View.VISIBLE);
                    }
                    if (plan[i].equals("Instagram")) {
                        instaCardView.setVisibility(View.VISIBLE);
                    }
                    if (plan[i].equals("Website")) {
                        websiteCardView.setVisibility(View.VISIBLE);
                    }
                }
            }

            // The slot count is stored as text; for "3", three empty slots are created and the
            // adapter is attached. With no count or a count of 0, no adapter is created.
            if (!prefs.getPreference(ActivityVanigamAdd.this, ActivityVanigam.serviceName + "service_image_count").equals("")) {
                int imgCount = Integer.parseInt(prefs.getPreference(ActivityVanigamAdd.this, ActivityVanigam.serviceName + "service_image_count"));
                if (imgCount > 0) {
                    otherCardView.setVisibility(View.VISIBLE);
                    for (int i = 0; i < imgCount; i++) {
                        HashMap<String, Object> hm = new HashMap<String, Object>();
                        hm.put("image_name", "");
                        hm.put("image_path", "");
                        imagesurl.add(hm);
                    }

                    imageAdapter = new ImageAdapter(imagesurl);
                    imageGrid.setAdapter(imageAdapter);
                }
            }

            // Edit mode copies every saved field into the form, including district and city names
            // as text and their ids as tags, so the submit checks and the city picker treat them
            // as already chosen.
            if (str_data_status.equals("from_edit")) {
                ed_org_name.setText(prefs.getPreference(ActivityVanigamAdd.this, ActivityVanigam.serviceName + "org_name"));
                ed_name.setText(prefs.getPreference(ActivityVanigamAdd.this, ActivityVanigam.serviceName + "incharger_name"));
                ed_phone_number_1.setText(prefs.getPreference(ActivityVanigamAdd.this, ActivityVanigam.serviceName + "phone_no"));
                ed_phone_number_2.setText(prefs.getPreference(ActivityVanigamAdd.this, ActivityVanigam.serviceName + "alternative_mno"));
                ed_email.setText(prefs.getPreference(ActivityVanigamAdd.this, ActivityVanigam.serviceName + "email"));
                ed_address.setText(prefs.getPreference(ActivityVanigamAdd.this, ActivityVanigam.serviceName + "address"));
                ed_pincode.setText(prefs.getPreference(ActivityVanigamAdd.this, ActivityVanigam.serviceName + "pincode"));
                ed_landmark.setText(prefs.getPreference(ActivityVanigamAdd.this, ActivityVanigam.serviceName + "landmark"));
                ed_others.setText(prefs.getPreference(ActivityVanigamAdd.this, ActivityVanigam.serviceName + "others"));
                district_view.setText(prefs.getPreference(ActivityVanigamAdd.this, ActivityVanigam.serviceName + "district_name"));
                taluk_view.setText(prefs.getPreference(ActivityVanigamAdd.this, ActivityVanigam.serviceName + "city_name"));

                district_view.setTag(prefs.getPreference(ActivityVanigamAdd.this, ActivityVanigam.serviceName + "district_id"));
                taluk_view.setTag(prefs.getPreference(ActivityVanigamAdd.this, ActivityVanigam.serviceName + "city_id"));

                ed_instagram.setText(prefs.getPreference(ActivityVanigamAdd.this, ActivityVanigam.serviceName + "insta_url"));
                ed_facebook.setText(prefs.getPreference(ActivityVanigamAdd.this, ActivityVanigam.serviceName + "fb_url"));
                ed_youtube.setText(prefs.getPreference(ActivityVanigamAdd.this, ActivityVanigam.serviceName + "youtube_url"));
                ed_website.setText(prefs.getPreference(ActivityVanigamAdd.this, ActivityVanigam.serviceName + "website"));

                if (!prefs.getPreference(ActivityVanigamAdd.this, ActivityVanigam.serviceName + "service_image_count").equals("")) {
                    System.out.println("===edit image " + prefs.getPreference(ActivityVanigamAdd.this, ActivityVanigam.serviceName + "images"));

                    String imagesEdit = prefs.getPreference(ActivityVanigamAdd.this, ActivityVanigam.serviceName + "images");
                    if (!imagesEdit.equals("")) {
                        // Saved images are split on commas and written over the empty slots in
                        // order, so the stored list must not hold more images than there are
                        // slots. For example, with 4 slots and "A, B", slots 0 and 1 get A and B,
                        // and slots 2 and 3 stay empty.
                        String[] imagesArray = imagesEdit.split(",");
                        for (int i = 0; i < imagesArray.length; i++) {
                            System.out.println("imagesArray[" + i + "] = " + imagesArray[i].trim());
                            HashMap<String, Object> hm = new HashMap<String, Object>();
                            // A non-empty name makes ImageAdapter show the delete icon for this
                            // slot, since it hides the icon only when the name is empty.
                            hm.put("image_name", "user_image_" + i);
                            hm.put("image_path", imagesArray[i].trim());
                            imagesurl.set(i, hm);
                            imageAdapter.notifyDataSetChanged();
                        }
                    }
                }

            }

            try {
                ShareUtils.progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Grid of photo slots over the shared imagesurl list. Each slot shows its image or the
     * add-image drawable, and shows the delete icon only when the slot has a name. Image taps go
     * to ImageClickListener and delete taps to ImageClickConfirmListener, each with the slot
     * position.
     */
    public class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public ArrayList<HashMap<String, Object>> mArrayList;
        public ActivityVanigamAdd activity = ActivityVanigamAdd.this;

        public ImageAdapter(ArrayList<HashMap<String, Object>> arrayList) {
            mArrayList = arrayList;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_image, parent, false);
            return new ImageViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
            ImageViewHolder holder = (ImageViewHolder) viewHolder;
            String paths = mArrayList.get(position).get("image_path") + "";
            System.out.println("==result image name " + mArrayList.get(position).get("image_name"));
            System.out.println("==result image path " + mArrayList.get(position).get("image_path"));

            if (mArrayList.get(position).get("image_name").equals("")) {
                holder.imageDelete.setVisibility(View.GONE);
            } else {
                holder.imageDelete.setVisibility(View.VISIBLE);
            }
            // Memory and disk caching are both off, so a file overwritten under the same name is
            // loaded afresh instead of the earlier picture.
            ImageLoader.with(ActivityVanigamAdd.this).load(paths).centerCrop().placeholder(R.drawable.home_add_image).error(R.drawable.home_add_image).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.imageView);

            holder.imageView.setOnClickListener(new ImageClickListener(ImageAdapter.this, position));
            holder.imageDelete.setOnClickListener(new ImageClickConfirmListener(ImageAdapter.this, position));
        }

        @Override
        public int getItemCount() {
            return mArrayList.size();
        }

        /**
         * Holds the slot's picture and its delete icon.
         */
        public class ImageViewHolder extends RecyclerView.ViewHolder {
            public ImageView imageView;
            public ImageView imageDelete;

            public ImageViewHolder(View view) {
                super(view);

                imageView = view.findViewById(R.id.img1);
                imageDelete = view.findViewById(R.id.img1_r);
            }
        }
    }

    /**
     * Non-cancelable notice for an inactive account. The first button opens the dialer with a
     * fixed number filled in, and the second closes the notice and leaves the form open.
     */
    public void showContactDialog() {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);
        dialog.setContentView(R.layout.home_dialog_warning);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        TextView text_no, text_yes;
        AppCompatTextView text_head, text_content;
        text_no = dialog.findViewById(R.id.text_no);
        text_yes = dialog.findViewById(R.id.text_yes);
        text_head = dialog.findViewById(R.id.text_head);
        text_content = dialog.findViewById(R.id.text_content);
        text_no.setText("அழைக்க");
        text_yes.setText("வெளியேற");
        text_head.setText("சேவை மையம்");
        text_content.setText(Html.fromHtml("தங்களின் கணக்கு தற்காலிகமாக முடக்கப்பட்டுள்ளது. ஏதேனும் சந்தேகம் இருப்பின் <font color=blue><u>9000012345</u></font> என்ற எண்ணிற்கு எங்களை தொடர்பு கொள்ளவும். (திங்கள் - வெள்ளி  10:00 AM - 05:00 PM)"));
        text_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String num = "9000012345";
                // ACTION_DIAL only fills in the dialer without placing the call, so no call
                // permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + num));
                startActivity(intent);//call button clicked
            }
        });
        text_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }


}
