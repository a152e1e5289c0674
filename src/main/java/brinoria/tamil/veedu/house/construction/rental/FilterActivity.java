/*
 * Builds a filter form for listings, restores the last applied filter from
 * Rental_list.filtter_arraylist entry 0, and on apply writes one new map back there, sets
 * Rental_list.filter_reset_flag to 1 and finishes. onCreate binds the views, hides every content
 * panel, starts PropertyFetchTask and wires tab headers that show one panel each. Its result
 * becomes availability checkboxes through loadAvailabilityFromJson and addAvailableChecks.
 * District and taluk fields open SearchDialog pickers; DistrictListTask fetches that data on
 * demand and reads pickerMode to know which picker to open. The prefs keys "rentt_types" and
 * "user_type" decide which tabs are visible and whether labels say rent or price.
 */
package brinoria.tamil.veedu.house.construction.rental;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.google.android.material.appbar.AppBarLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.share.AndroidUtils;
import app.search.SearchDialog;
import app.search.base.ItemSelectListener;
import app.search.base.SearchDialogBase;
import app.rental.post.DistrictService;
import app.rental.post.PrefsStore;
import app.rental.post.ValueHolder;
import app.model.SearchItem;

import brinoria.tamil.veedu.house.construction.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FilterActivity extends AppCompatActivity {
    /**
     * One ValueHolder per availability checkbox, in the same order as the boxes; a box's tag is
     * its index here. count holds the server id and enabled mirrors the checked state, so the
     * apply handler can build "whoes" without touching the views.
     */
    public ArrayList<ValueHolder> availabilityItems = new ArrayList<>();
    /**
     * Filled only by DistrictListTask.onPostExecute from district_id, district_name and city.
     * showTalukPicker matches code against the district field's tag and parses subtitle as the
     * JSON city list.
     */
    public ArrayList<SearchItem> districtItems = new ArrayList<>();
    /**
     * Rebuilt by showTalukPicker for the selected district; the district click handler also reads
     * its size to decide whether cached data can be reused.
     */
    public ArrayList<SearchItem> talukItems = new ArrayList<>();
    public Toolbar toolbar;
    /**
     * Content panels under the tab headers. Each tab listener sets exactly one of distCheckLayout
     * through rentCheckLayout visible; buildingTypeLayout is driven only by the user type.
     */
    public LinearLayout distCheckLayout, availCheckLayout, roomsCheckLayout, toiletCheckLayout, directionCheckLayout, cateeCheckLayout, rentCheckLayout, buildingTypeLayout;
    /**
     * Tab headers. The clicked one gets the rounded_sqr background and the rest are painted white,
     * so exactly one looks selected.
     */
    public LinearLayout distMode, whoesMode, roomsMode, toiletMode, directionMode, cateeMode, rentMode;
    public TextView roomCountText, experienceText, rentLowText, rentHighText;
    public Menu optionsMenu;
    /**
     * Read for "rentt_types" (which tabs exist and the fetch type) and "user_type" (through
     * userTypeCode).
     */
    public PrefsStore prefs;
    /**
     * Raw response of the last PropertyFetchTask and empty until then. The reset menu action
     * reuses it when it is longer than 5 characters instead of fetching again.
     */
    public String propertyJson = "";

    /**
     * Range 0..10 (set in onCreate); its progress is saved as the "room" value.
     */
    public SeekBar roomSeekBar;

    /**
     * Saved in "toilet" as codes 1 and 2, comma-joined when both are checked.
     */
    public AppCompatCheckBox toiletType1Box, toiletType2Box;
    /**
     * Mutually exclusive through their change listeners and saved as one "catee" code: hut 1, card
     * 2, kankirit 3, apartment 4, other 5.
     */
    public AppCompatCheckBox cateeHutBox, cateeCardBox, cateeKankiritBox, cateeApartmentBox, cateeOtherBox;


    /**
     * Facing codes used when saving and restoring: north 1, east 2, south 3, west 4.
     */
    public AppCompatCheckBox facingNorthBox, facingEastBox, facingSouthBox, facingWestBox;
    /**
     * Further facing codes: north-south 5, south-east 6, south-west 7, north-west 8.
     */
    public AppCompatCheckBox facingNorthSouthBox, facingSouthEastBox, facingSouthWestBox, facingNorthWestBox;

    /**
     * Saved as "property_type" 0 (old) or 1 (new). They exclude each other, but both may be
     * unchecked, which saves an empty value.
     */
    public AppCompatCheckBox oldHomeBox, newHomeBox;

    /**
     * Tapping a field opens a picker instead of typing. The text holds the chosen name and the tag
     * holds its id, and both are saved (district_txt/district, taluk_txt/taluk).
     */
    public AppCompatEditText districtEditText, talukEditText;
    /**
     * Free text parsed as int only for validation; the raw text itself is what gets saved.
     */
    public AppCompatEditText minRentEditText, maxRentEditText;
    public ImageView rentModeImage;

    // 0 = district picker requested, 1 = taluk picker requested
    public int pickerMode = 0;

    /**
     * The order in onCreate matters. Views are bound first, then panels are hidden and the fetch
     * starts, then visibility comes from prefs, then the previous filter is restored, and only
     * then are the tab listeners set and the first tab clicked.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rental_filtter_layout);


        // Created before any userTypeCode or getStringPref call below, and before
        // PropertyFetchTask's background thread reads it.
        prefs = new PrefsStore();
        AppBarLayout appBarLayout = findViewById(R.id.appbar);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle("விருப்பத்தேர்வு");
        getSupportActionBar().setTitle("விருப்பத்தேர்வு");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        districtEditText = findViewById(R.id.district_spinner);
        talukEditText = findViewById(R.id.taluk_spinner);

        distMode = findViewById(R.id.dist_mode);
        whoesMode = findViewById(R.id.whoes_mode);
        roomsMode = findViewById(R.id.rooms_mode);
        toiletMode = findViewById(R.id.toilet_mode);
        directionMode = findViewById(R.id.direction_mode);
        cateeMode = findViewById(R.id.catee_mode);
        rentMode = findViewById(R.id.rent_mode);

        distCheckLayout = findViewById(R.id.dist_check_lay);
        availCheckLayout = findViewById(R.id.avail_check_lay);
        roomsCheckLayout = findViewById(R.id.rooms_check_lay);
        toiletCheckLayout = findViewById(R.id.toilet_check_lay);
        directionCheckLayout = findViewById(R.id.direction_check_lay);
        cateeCheckLayout = findViewById(R.id.catee_check_lay);
        rentCheckLayout = findViewById(R.id.rent_check_lay);
        buildingTypeLayout = findViewById(R.id.building_type_lay);


        toiletType1Box = findViewById(R.id.toilet_type1);
        toiletType2Box = findViewById(R.id.toilet_type2);


        minRentEditText = findViewById(R.id.min_txt);
        maxRentEditText = findViewById(R.id.max_txt);

        experienceText = findViewById(R.id.experience_text);
        rentLowText = findViewById(R.id.rent_check_lowtxt);
        rentHighText = findViewById(R.id.rent_check_hightxt);

        roomSeekBar = findViewById(R.id.rseekbar1);
        roomCountText = findViewById(R.id.max1);

        facingNorthBox = findViewById(R.id.chk_n);
        facingNorthSouthBox = findViewById(R.id.chk_ns);
        facingEastBox = findViewById(R.id.chk_e);
        facingSouthEastBox = findViewById(R.id.chk_se);
        facingSouthBox = findViewById(R.id.chk_s);
        facingSouthWestBox = findViewById(R.id.chk_sw);
        facingWestBox = findViewById(R.id.chk_w);
        facingNorthWestBox = findViewById(R.id.chk_nw);


        cateeHutBox = findViewById(R.id.chk_hut);
        cateeCardBox = findViewById(R.id.chk_card);
        cateeKankiritBox = findViewById(R.id.chk_kankirit);
        cateeApartmentBox = findViewById(R.id.chk_apartment);
        cateeOtherBox = findViewById(R.id.chk_other);
        rentModeImage = findViewById(R.id.rent_mode_img);
        oldHomeBox = findViewById(R.id.chk_old_hm);
        newHomeBox = findViewById(R.id.chk_new_hm);

        CardView setCard = findViewById(R.id.but_card);


        // Every content panel starts hidden; distMode.performClick further down shows the district
        // panel as the initial state.
        distCheckLayout.setVisibility(View.GONE);
        availCheckLayout.setVisibility(View.GONE);
        roomsCheckLayout.setVisibility(View.GONE);
        toiletCheckLayout.setVisibility(View.GONE);
        directionCheckLayout.setVisibility(View.GONE);
        cateeCheckLayout.setVisibility(View.GONE);
        rentCheckLayout.setVisibility(View.GONE);

        // execute() runs onPreExecute (the progress dialog) right away. onPostExecute is posted to
        // the main thread, so it runs only after onCreate returns and the restore below has
        // finished.
        new PropertyFetchTask().execute();

        // The building category boxes behave like a radio group
        cateeHutBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Only a check does anything, so unchecking the current box leaves no category
                // selected. Clearing the others fires their listeners with false, which return at
                // once, and setChecked(true) on this already-checked box fires nothing, so there
                // is no recursion.
                if (b) {
                    cateeHutBox.setChecked(true);
                    cateeCardBox.setChecked(false);
                    cateeKankiritBox.setChecked(false);
                    cateeApartmentBox.setChecked(false);
                    cateeOtherBox.setChecked(false);
                }
            }
        });

        cateeCardBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    cateeHutBox.setChecked(false);
                    cateeCardBox.setChecked(true);
                    cateeKankiritBox.setChecked(false);
                    cateeApartmentBox.setChecked(false);
                    cateeOtherBox.setChecked(false);
                }
            }
        });

        cateeKankiritBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    cateeHutBox.setChecked(false);
                    cateeCardBox.setChecked(false);
                    cateeKankiritBox.setChecked(true);
                    cateeApartmentBox.setChecked(false);
                    cateeOtherBox.setChecked(false);
                }
            }
        });

        cateeApartmentBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    cateeHutBox.setChecked(false);
                    cateeCardBox.setChecked(false);
                    cateeKankiritBox.setChecked(false);
                    cateeApartmentBox.setChecked(true);
                    cateeOtherBox.setChecked(false);
                }
            }
        });

        cateeOtherBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    cateeHutBox.setChecked(false);
                    cateeCardBox.setChecked(false);
                    cateeKankiritBox.setChecked(false);
                    cateeApartmentBox.setChecked(false);
                    cateeOtherBox.setChecked(true);
                }
            }
        });

        // Unchecking old does not check new, so "neither" stays a reachable state meaning no
        // property_type filter.
        oldHomeBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                if (b) {
                    newHomeBox.setChecked(false);
                }
            }
        });

        newHomeBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                if (b) {
                    oldHomeBox.setChecked(false);
                }
            }
        });

        // userTypeCode 1 is the "rental" user: the availability tab shows, the building-type panel
        // hides, and labels and icon switch to rent. Any other user gets price wording and the
        // building-type panel. The rentt_types block below can still hide whoesMode.
        if (userTypeCode() == 1) {
            whoesMode.setVisibility(View.VISIBLE);
            buildingTypeLayout.setVisibility(View.GONE);
            experienceText.setText("Rent");
            rentLowText.setText("குறைந்தபட்ச வாடகை");
            rentHighText.setText("அதிகபட்ச வாடகை");
            rentModeImage.setImageResource(R.drawable.f_rent_iconss);
        } else {
            whoesMode.setVisibility(View.GONE);
            buildingTypeLayout.setVisibility(View.VISIBLE);
            experienceText.setText("Price");
            rentLowText.setText("குறைந்தபட்ச விலை");
            rentHighText.setText("அதிகபட்ச விலை");
            rentModeImage.setImageResource(R.drawable.sale);
        }

        // rentt_types "3" keeps only the district and rent tabs. "2" adds direction and category,
        // and the availability tab only for rental users. Any other value leaves the visibility
        // from the layout and the user-type block above.
        if (prefs.getStringPref(FilterActivity.this, "rentt_types").equals("3")) {


            distMode.setVisibility(View.VISIBLE);
            whoesMode.setVisibility(View.GONE);
            roomsMode.setVisibility(View.GONE);
            toiletMode.setVisibility(View.GONE);
            directionMode.setVisibility(View.GONE);
            cateeMode.setVisibility(View.GONE);
            rentMode.setVisibility(View.VISIBLE);
        } else if (prefs.getStringPref(FilterActivity.this, "rentt_types").equals("2")) {
            distMode.setVisibility(View.VISIBLE);
            if (userTypeCode() == 1) {
                whoesMode.setVisibility(View.VISIBLE);
            } else {
                whoesMode.setVisibility(View.GONE);
            }
            roomsMode.setVisibility(View.GONE);
            toiletMode.setVisibility(View.GONE);
            directionMode.setVisibility(View.VISIBLE);
            cateeMode.setVisibility(View.VISIBLE);
            rentMode.setVisibility(View.VISIBLE);
        }

        // With max 10 the saved "room" value is always an integer from 0 to 10, which lets the
        // restore below parse it with Integer.parseInt.
        roomSeekBar.setMax(10);
        roomCountText.setText("படுக்கை அறை : 0");
        // Restore the previously applied filter
        if (Rental_list.filtter_arraylist.size() != 0) {
            // Name and id are restored together: text for display, tag for the id that
            // showTalukPicker and apply read. Empty names are skipped so the fields stay blank.
            if (Rental_list.filtter_arraylist.get(0).get("district_txt").toString().length() != 0) {
                districtEditText.setText("" + Rental_list.filtter_arraylist.get(0).get("district_txt").toString());
                districtEditText.setTag("" + Rental_list.filtter_arraylist.get(0).get("district").toString());
            }

            if (Rental_list.filtter_arraylist.get(0).get("taluk_txt").toString().length() != 0) {
                talukEditText.setText("" + Rental_list.filtter_arraylist.get(0).get("taluk_txt").toString());
                talukEditText.setTag("" + Rental_list.filtter_arraylist.get(0).get("taluk").toString());
            }

            // The label is set by hand here because the seek bar listener is only attached further
            // down, so this setProgress would not update it.
            roomCountText.setText("படுக்கை அறை : " + Rental_list.filtter_arraylist.get(0).get("room").toString());
            roomSeekBar.setProgress(Integer.parseInt(Rental_list.filtter_arraylist.get(0).get("room").toString()));
            if (Rental_list.filtter_arraylist.get(0).get("toilet").toString().length() != 0) {
                // Boxes are cleared, then each comma-split code checks its box. For example, "1,2"
                // checks both and "2" checks only the second; unknown codes are ignored.
                String[] toiletArray = Rental_list.filtter_arraylist.get(0).get("toilet").toString().split("\\,");

                toiletType1Box.setChecked(false);
                toiletType2Box.setChecked(false);
                for (int a = 0; a < toiletArray.length; a++) {
                    if (toiletArray[a].equals("1")) {
                        toiletType1Box.setChecked(true);
                    } else if (toiletArray[a].equals("2")) {
                        toiletType2Box.setChecked(true);
                    }
                }
            }

            if (Rental_list.filtter_arraylist.get(0).get("facing").toString().length() != 0) {
                // For example, "5,3" checks north-south and south and leaves the other six
                // unchecked; the order of codes does not matter.
                String[] facingTidalArray = Rental_list.filtter_arraylist.get(0).get("facing").toString().split("\\,");
                facingNorthBox.setChecked(false);
                facingNorthSouthBox.setChecked(false);
                facingEastBox.setChecked(false);
                facingSouthEastBox.setChecked(false);
                facingSouthBox.setChecked(false);
                facingSouthWestBox.setChecked(false);
                facingWestBox.setChecked(false);
                facingNorthWestBox.setChecked(false);
                for (int a = 0; a < facingTidalArray.length; a++) {
                    if (facingTidalArray[a].equals("1")) {
                        facingNorthBox.setChecked(true);
                    } else if (facingTidalArray[a].equals("2")) {
                        facingEastBox.setChecked(true);
                    } else if (facingTidalArray[a].equals("3")) {
                        facingSouthBox.setChecked(true);
                    } else if (facingTidalArray[a].equals("4")) {
                        facingWestBox.setChecked(true);
                    } else if (facingTidalArray[a].equals("5")) {
                        facingNorthSouthBox.setChecked(true);
                    } else if (facingTidalArray[a].equals("6")) {
                        facingSouthEastBox.setChecked(true);
                    } else if (facingTidalArray[a].equals("7")) {
                        facingSouthWestBox.setChecked(true);
                    } else if (facingTidalArray[a].equals("8")) {
                        facingNorthWestBox.setChecked(true);
                    }
                }
            }

            // All category boxes are cleared first, then at most one is set. Its radio listener
            // then unchecks the others, which are already false, so an empty "catee" leaves none
            // checked.
            cateeHutBox.setChecked(false);
            cateeCardBox.setChecked(false);
            cateeKankiritBox.setChecked(false);
            cateeApartmentBox.setChecked(false);
            cateeOtherBox.setChecked(false);

            if (Rental_list.filtter_arraylist.get(0).get("catee").toString().equals("1")) {
                cateeHutBox.setChecked(true);
            } else if (Rental_list.filtter_arraylist.get(0).get("catee").toString().equals("2")) {
                cateeCardBox.setChecked(true);
            } else if (Rental_list.filtter_arraylist.get(0).get("catee").toString().equals("3")) {
                cateeKankiritBox.setChecked(true);
            } else if (Rental_list.filtter_arraylist.get(0).get("catee").toString().equals("4")) {
                cateeApartmentBox.setChecked(true);
            } else if (Rental_list.filtter_arraylist.get(0).get("catee").toString().equals("5")) {
                cateeOtherBox.setChecked(true);
            }

            // "0" restores old, "1" restores new, and anything else (the empty string saved for
            // "neither") clears both.
            if (Rental_list.filtter_arraylist.get(0).get("property_type").toString().equals("0")) {
                oldHomeBox.setChecked(true);
            } else if (Rental_list.filtter_arraylist.get(0).get("property_type").toString().equals("1")) {
                newHomeBox.setChecked(true);
            } else {
                oldHomeBox.setChecked(false);
                newHomeBox.setChecked(false);
            }

            // Stored raw text is put back unchanged, so an empty saved value gives an empty field.
            minRentEditText.setText("" + Rental_list.filtter_arraylist.get(0).get("rentt_min").toString());
            maxRentEditText.setText("" + Rental_list.filtter_arraylist.get(0).get("rentt_max").toString());
        }

        distMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The district tab is the first one shown and is also re-shown after a reset
                // through performClick.
                distMode.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_sqr));
                whoesMode.setBackgroundColor(Color.parseColor("#FFFFFF"));
                roomsMode.setBackgroundColor(Color.parseColor("#FFFFFF"));
                toiletMode.setBackgroundColor(Color.parseColor("#FFFFFF"));
                directionMode.setBackgroundColor(Color.parseColor("#FFFFFF"));
                cateeMode.setBackgroundColor(Color.parseColor("#FFFFFF"));
                rentMode.setBackgroundColor(Color.parseColor("#FFFFFF"));

                // In type "3" the other panels' tabs are hidden, so only the district panel is
                // toggled. Otherwise every other panel is hidden explicitly; the rent panel is
                // hidden in both cases.
                if (prefs.getStringPref(FilterActivity.this, "rentt_types").equals("3")) {
                    distCheckLayout.setVisibility(View.VISIBLE);
                } else {
                    distCheckLayout.setVisibility(View.VISIBLE);
                    availCheckLayout.setVisibility(View.GONE);
                    roomsCheckLayout.setVisibility(View.GONE);
                    toiletCheckLayout.setVisibility(View.GONE);
                    directionCheckLayout.setVisibility(View.GONE);
                    cateeCheckLayout.setVisibility(View.GONE);
                }
                rentCheckLayout.setVisibility(View.GONE);
            }
        });

        whoesMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows only the availability panel, whose checkboxes are added later by
                // addAvailableChecks and may still be empty while PropertyFetchTask runs.
                whoesMode.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_sqr));
                roomsMode.setBackgroundColor(Color.parseColor("#FFFFFF"));
                distMode.setBackgroundColor(Color.parseColor("#FFFFFF"));
                toiletMode.setBackgroundColor(Color.parseColor("#FFFFFF"));
                directionMode.setBackgroundColor(Color.parseColor("#FFFFFF"));
                cateeMode.setBackgroundColor(Color.parseColor("#FFFFFF"));
                rentMode.setBackgroundColor(Color.parseColor("#FFFFFF"));

                distCheckLayout.setVisibility(View.GONE);
                availCheckLayout.setVisibility(View.VISIBLE);
                roomsCheckLayout.setVisibility(View.GONE);
                toiletCheckLayout.setVisibility(View.GONE);
                directionCheckLayout.setVisibility(View.GONE);
                cateeCheckLayout.setVisibility(View.GONE);
                rentCheckLayout.setVisibility(View.GONE);
            }
        });

        roomsMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                roomsMode.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_sqr));
                whoesMode.setBackgroundColor(Color.parseColor("#FFFFFF"));
                distMode.setBackgroundColor(Color.parseColor("#FFFFFF"));
                toiletMode.setBackgroundColor(Color.parseColor("#FFFFFF"));
                directionMode.setBackgroundColor(Color.parseColor("#FFFFFF"));
                cateeMode.setBackgroundColor(Color.parseColor("#FFFFFF"));
                rentMode.setBackgroundColor(Color.parseColor("#FFFFFF"));

                distCheckLayout.setVisibility(View.GONE);
                availCheckLayout.setVisibility(View.GONE);
                roomsCheckLayout.setVisibility(View.VISIBLE);
                toiletCheckLayout.setVisibility(View.GONE);
                directionCheckLayout.setVisibility(View.GONE);
                cateeCheckLayout.setVisibility(View.GONE);
                rentCheckLayout.setVisibility(View.GONE);

            }
        });


        toiletMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toiletMode.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_sqr));
                whoesMode.setBackgroundColor(Color.parseColor("#FFFFFF"));
                roomsMode.setBackgroundColor(Color.parseColor("#FFFFFF"));
                distMode.setBackgroundColor(Color.parseColor("#FFFFFF"));
                directionMode.setBackgroundColor(Color.parseColor("#FFFFFF"));
                cateeMode.setBackgroundColor(Color.parseColor("#FFFFFF"));
                rentMode.setBackgroundColor(Color.parseColor("#FFFFFF"));

                distCheckLayout.setVisibility(View.GONE);
                availCheckLayout.setVisibility(View.GONE);
                roomsCheckLayout.setVisibility(View.GONE);
                toiletCheckLayout.setVisibility(View.VISIBLE);
                directionCheckLayout.setVisibility(View.GONE);
                cateeCheckLayout.setVisibility(View.GONE);
                rentCheckLayout.setVisibility(View.GONE);

            }
        });


        directionMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                directionMode.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_sqr));
                toiletMode.setBackgroundColor(Color.parseColor("#FFFFFF"));
                roomsMode.setBackgroundColor(Color.parseColor("#FFFFFF"));
                whoesMode.setBackgroundColor(Color.parseColor("#FFFFFF"));
                distMode.setBackgroundColor(Color.parseColor("#FFFFFF"));
                cateeMode.setBackgroundColor(Color.parseColor("#FFFFFF"));
                rentMode.setBackgroundColor(Color.parseColor("#FFFFFF"));
                distCheckLayout.setVisibility(View.GONE);
                availCheckLayout.setVisibility(View.GONE);
                roomsCheckLayout.setVisibility(View.GONE);
                toiletCheckLayout.setVisibility(View.GONE);
                directionCheckLayout.setVisibility(View.VISIBLE);
                cateeCheckLayout.setVisibility(View.GONE);
                rentCheckLayout.setVisibility(View.GONE);

            }
        });

        cateeMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View fromFragment) {
                cateeMode.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_sqr));
                toiletMode.setBackgroundColor(Color.parseColor("#FFFFFF"));
                roomsMode.setBackgroundColor(Color.parseColor("#FFFFFF"));
                whoesMode.setBackgroundColor(Color.parseColor("#FFFFFF"));
                distMode.setBackgroundColor(Color.parseColor("#FFFFFF"));
                directionMode.setBackgroundColor(Color.parseColor("#FFFFFF"));
                rentMode.setBackgroundColor(Color.parseColor("#FFFFFF"));
                distCheckLayout.setVisibility(View.GONE);
                availCheckLayout.setVisibility(View.GONE);
                roomsCheckLayout.setVisibility(View.GONE);
                toiletCheckLayout.setVisibility(View.GONE);
                directionCheckLayout.setVisibility(View.GONE);
                cateeCheckLayout.setVisibility(View.VISIBLE);
                rentCheckLayout.setVisibility(View.GONE);

            }
        });


        rentMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the district tab: in type "3" only the district panel needs hiding. In
                // both branches the rent panel is made visible.
                rentMode.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_sqr));
                toiletMode.setBackgroundColor(Color.parseColor("#FFFFFF"));
                roomsMode.setBackgroundColor(Color.parseColor("#FFFFFF"));
                whoesMode.setBackgroundColor(Color.parseColor("#FFFFFF"));
                distMode.setBackgroundColor(Color.parseColor("#FFFFFF"));
                directionMode.setBackgroundColor(Color.parseColor("#FFFFFF"));
                cateeMode.setBackgroundColor(Color.parseColor("#FFFFFF"));
                if (prefs.getStringPref(FilterActivity.this, "rentt_types").equals("3")) {
                    distCheckLayout.setVisibility(View.GONE);
                } else {
                    distCheckLayout.setVisibility(View.GONE);
                    availCheckLayout.setVisibility(View.GONE);
                    roomsCheckLayout.setVisibility(View.GONE);
                    toiletCheckLayout.setVisibility(View.GONE);
                    directionCheckLayout.setVisibility(View.GONE);
                    cateeCheckLayout.setVisibility(View.GONE);
                }
                rentCheckLayout.setVisibility(View.VISIBLE);

            }
        });

        // Must run after the listeners are registered, because performClick does nothing without
        // one; it selects the district tab and shows its panel.
        distMode.performClick();

        roomSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Runs for user drags and for setProgress calls made after registration, such as the
            // reset to 0, so the label always tracks the bar.
            public void onProgressChanged(SeekBar seekBar1, int progresValue, boolean fromUser) {
                roomCountText.setText("படுக்கை அறை : " + progresValue);
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        districtEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // pickerMode is set before any fetch so DistrictListTask.onPostExecute opens the
                // district picker and not the taluk one.
                pickerMode = 0;
                if (AndroidUtils.isNetworkConnected(FilterActivity.this)) {
                    // The cache is reused only when both lists are non-empty. talukItems is filled
                    // only by showTalukPicker, so until a taluk list has been built every district
                    // tap fetches again.
                    if (districtItems.size() != 0 && talukItems.size() != 0) {

                        showDistrictPicker();
                    } else {
                        new DistrictListTask().execute();
                    }
                } else {
                    AndroidUtils.showToast(FilterActivity.this, "இணையதள சேவையை சரிபார்க்கவும் ");
                }
            }
        });

        talukEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Requires a district name, since showTalukPicker looks up the district by this
                // field's tag. With no cached districts the fetch runs and, with pickerMode 1,
                // opens the taluk picker when it completes.
                pickerMode = 1;
                if (districtEditText.getText().toString().length() != 0) {
                    if (districtItems.size() != 0) {
                        showTalukPicker();
                    } else {
                        new DistrictListTask().execute();
                    }
                } else {
                    AndroidUtils.showToast(FilterActivity.this, "மாவட்டத்தை தேர்வு செய்க");
                }
            }
        });

        Button btnSet = findViewById(R.id.set_btn);
        btnSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Apply needs a network connection; without one a toast is shown and nothing is
                // saved or closed.
                if (AndroidUtils.isNetworkConnected(FilterActivity.this)) {

                    int minInt = 0;
                    int maxInt = 0;

                    // Only digit text is expected. Integer.parseInt throws NumberFormatException
                    // for anything else and for values above 2147483647. That input is rejected
                    // with the amount toast.
                    try {
                        if (minRentEditText.getText().toString().length() != 0) {
                            minInt = Integer.parseInt(minRentEditText.getText().toString());
                        }

                        if (maxRentEditText.getText().toString().length() != 0) {
                            maxInt = Integer.parseInt(maxRentEditText.getText().toString());
                        }
                    } catch (NumberFormatException e) {
                        AndroidUtils.showToast(FilterActivity.this, userTypeCode() == 1 ? "வாடகை தொகையை சரியாக உள்ளிடவும்" : "விற்பனை தொகையை சரியாக உள்ளிடவும்");
                        return;
                    }

                    // Either field may be empty and is then treated as 0. Max alone is rejected by
                    // the first test. Min alone, for example "5000" with "", gives 5000 > 0 and is
                    // rejected by the second. Both empty (0, 0) or "1000" with "5000" pass.
                    if (maxRentEditText.getText().toString().length() != 0 && minRentEditText.getText().toString().length() == 0) {
                        if (userTypeCode() == 1) {
                            AndroidUtils.showToast(FilterActivity.this, "வாடகை தொகையை சரியாக உள்ளிடவும்");
                        } else {
                            AndroidUtils.showToast(FilterActivity.this, "விற்பனை தொகையை சரியாக உள்ளிடவும்");
                        }
                    } else if (minInt > maxInt) {
                        if (userTypeCode() == 1) {
                            AndroidUtils.showToast(FilterActivity.this, "வாடகை தொகையை சரியாக உள்ளிடவும்");
                        } else {
                            AndroidUtils.showToast(FilterActivity.this, "விற்பனை தொகையை சரியாக உள்ளிடவும்");
                        }
                    } else {
                        // filtter_arraylist holds at most one entry. It is cleared before the single
                        // new map is added, and every reader uses index 0 only.
                        Rental_list.filtter_arraylist.clear();
                        // Raw HashMap whose values are all strings. The restore block in onCreate
                        // and isWhoesSelected read these keys back with get(...).toString(), so a
                        // missing key there would throw.
                        HashMap hashMap = new HashMap<>();


                        // A non-empty name always has a tag, set by the picker or by the restore
                        // block, which set both together. An empty name saves empty strings for
                        // both keys.
                        if (districtEditText.getText().toString().length() != 0) {
                            hashMap.put("district_txt", "" + districtEditText.getText().toString());
                            hashMap.put("district", "" + districtEditText.getTag().toString());
                            System.out.println("filter_val : district_txt - " + districtEditText.getText().toString());
                            System.out.println("filter_val : district - " + districtEditText.getTag().toString());
                        } else {
                            hashMap.put("district", "");
                            hashMap.put("district_txt", "");
                            System.out.println("filter_val : district_txt - ");
                            System.out.println("filter_val : district - ");
                        }

                        if (talukEditText.getText().toString().length() != 0) {
                            hashMap.put("taluk_txt", "" + talukEditText.getText().toString());
                            hashMap.put("taluk", "" + talukEditText.getTag().toString());
                            System.out.println("filter_val : taluk_txt - " + talukEditText.getText().toString());
                            System.out.println("filter_val : taluk - " + talukEditText.getTag().toString());
                        } else {
                            hashMap.put("taluk", "");
                            hashMap.put("taluk_txt", "");
                            System.out.println("filter_val : taluk_txt - ");
                            System.out.println("filter_val : taluk - ");
                        }


                        String who = "";
                        // Enabled ids are comma-joined in checkbox order, for example ids 3 and 17
                        // give "3,17". If PropertyFetchTask has not finished, the list is empty
                        // and "whoes" is "".
                        for (int a = 0; a < availabilityItems.size(); a++) {
                            if (availabilityItems.get(a).enabled) {
                                if (who.length() > 0) {
                                    who = who + "," + availabilityItems.get(a).count;
                                } else {
                                    who = "" + availabilityItems.get(a).count;
                                }
                            }
                        }
                        hashMap.put("whoes", "" + who);
                        hashMap.put("room", "" + roomSeekBar.getProgress());
                        System.out.println("filter_val : whoes - " + who);
                        System.out.println("filter_val : room - " + roomSeekBar.getProgress());
                        // Gives "", "1", "2" or "1,2", the same comma form the restore block
                        // splits.
                        String toilet = "";
                        if (toiletType1Box.isChecked()) {
                            toilet = "1";
                        }

                        if (toiletType2Box.isChecked()) {
                            if (toilet.length() == 0) {
                                toilet = "2";
                            } else {
                                toilet = toilet + ",2";
                            }
                        }

                        hashMap.put("toilet", "" + toilet);
                        System.out.println("filter_val : toilet - " + toilet);
                        // Codes are appended in box order N, NS, E, SE, S, SW, W, NW, not numeric
                        // order. For example, north, east and north-south give "1,5,2"; the
                        // restore block does not depend on order.
                        String faceDerction = "";
                        if (facingNorthBox.isChecked()) {
                            faceDerction = "1";
                        }

                        if (facingNorthSouthBox.isChecked()) {
                            if (faceDerction.length() == 0) {
                                faceDerction = "5";
                            } else {
                                faceDerction = faceDerction + ",5";
                            }
                        }

                        if (facingEastBox.isChecked()) {
                            if (faceDerction.length() == 0) {
                                faceDerction = "2";
                            } else {
                                faceDerction = faceDerction + ",2";
                            }
                        }

                        if (facingSouthEastBox.isChecked()) {
                            if (faceDerction.length() == 0) {
                                faceDerction = "6";
                            } else {
                                faceDerction = faceDerction + ",6";
                            }
                        }

                        if (facingSouthBox.isChecked()) {
                            if (faceDerction.length() == 0) {
                                faceDerction = "3";
                            } else {
                                faceDerction = faceDerction + ",3";
                            }
                        }

                        if (facingSouthWestBox.isChecked()) {
                            if (faceDerction.length() == 0) {
                                faceDerction = "7";
                            } else {
                                faceDerction = faceDerction + ",7";
                            }
                        }

                        if (facingWestBox.isChecked()) {
                            if (faceDerction.length() == 0) {
                                faceDerction = "4";
                            } else {
                                faceDerction = faceDerction + ",4";
                            }
                        }

                        if (facingNorthWestBox.isChecked()) {
                            if (faceDerction.length() == 0) {
                                faceDerction = "8";
                            } else {
                                faceDerction = faceDerction + ",8";
                            }
                        }

                        if (faceDerction.length() == 0) {
                            faceDerction = "";
                        }
                        hashMap.put("facing", "" + faceDerction);
                        System.out.println("filter_val : facing - " + faceDerction);
                        // The radio listeners allow at most one checked box; should more than one
                        // be checked, the first in this order would win. None checked saves "".
                        if (cateeHutBox.isChecked()) {

                            hashMap.put("catee", "1");
                            System.out.println("filter_val : catee - 1");

                        } else if (cateeCardBox.isChecked()) {

                            hashMap.put("catee", "2");
                            System.out.println("filter_val : catee - 2");
                        } else if (cateeKankiritBox.isChecked()) {

                            hashMap.put("catee", "3");
                            System.out.println("filter_val : catee - 3");
                        } else if (cateeApartmentBox.isChecked()) {

                            hashMap.put("catee", "4");
                            System.out.println("filter_val : catee - 4");
                        } else if (cateeOtherBox.isChecked()) {

                            hashMap.put("catee", "5");
                            System.out.println("filter_val : catee - 5");
                        } else {
                            hashMap.put("catee", "");
                            System.out.println("filter_val : catee - ");
                        }

                        // New is tested before old; with the mutual-exclusion listeners at most
                        // one is checked anyway.
                        if (newHomeBox.isChecked()) {
                            hashMap.put("property_type", "1");
                            System.out.println("filter_val : property_type - new home");
                        } else if (oldHomeBox.isChecked()) {
                            hashMap.put("property_type", "0");
                            System.out.println("filter_val : property_type - old home");
                        } else {
                            hashMap.put("property_type", "");
                            System.out.println("filter_val : property_type - all home");
                        }

                        // The raw text is saved, not the parsed ints, so an empty min stays ""
                        // rather than "0".
                        hashMap.put("rentt_min", "" + minRentEditText.getText().toString());
                        hashMap.put("rentt_max", "" + maxRentEditText.getText().toString());
                        System.out.println("filter_val : rentt_min - " + minRentEditText.getText().toString());
                        System.out.println("filter_val : rentt_max - " + maxRentEditText.getText().toString());


                        Rental_list.filtter_arraylist.add(hashMap);
                        // filter_reset_flag is set to 1 on every apply, and also on reset in
                        // onOptionsItemSelected.
                        Rental_list.filter_reset_flag = 1;
                        // Returns to the previous screen.
                        finish();
                    }
                } else {
                    AndroidUtils.showToast(FilterActivity.this, "இணையதள சேவையை சரிபார்க்கவும் ");
                }
            }
        });
    }

    /**
     * Parses a JSON array of objects with "id" and "name" and rebuilds both the availability panel
     * and availabilityItems from scratch, so a second call replaces the first. A JSONException
     * midway leaves the entries added before it. When a filter is stored, boxes whose id appears
     * in its "whoes" list start checked; otherwise every entry starts disabled.
     */
    public void addAvailableChecks(String Listjson) {
        try {
            JSONArray json = new JSONArray(Listjson);
            availCheckLayout.removeAllViews();

            availabilityItems.clear();
            for (int strType = 0; strType < json.length(); strType++) {
                JSONObject targetObject = json.getJSONObject(strType);
                final AppCompatCheckBox newCategory = new AppCompatCheckBox(this, null);

                // The parsed id is also the view id and ValueHolder.count, so the value saved
                // under "whoes" is this server id and not the list position.
                newCategory.setId(Integer.parseInt(targetObject.getString("id")));
                // The tag holds the index into availabilityItems
                newCategory.setTag("" + strType);
                newCategory.setText("" + targetObject.getString("name"));

                ValueHolder valueHolder = new ValueHolder();
                String strType1 = targetObject.getString("name");
                String jsonDataString = targetObject.getString("postkey");
                valueHolder.count = Integer.parseInt(targetObject.getString("id"));
                if (Rental_list.filtter_arraylist.size() != 0) {

                    valueHolder.enabled = isWhoesSelected(targetObject.getString("id"));
                    // Checked before the listener is attached, so restoring fires nothing; the
                    // ValueHolder's enabled flag is set directly on the line above.
                    newCategory.setChecked(isWhoesSelected(targetObject.getString("id")));
                } else {
                    valueHolder.enabled = false;
                }
                availabilityItems.add(valueHolder);

                newCategory.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // The tag is parsed back to find this box's ValueHolder, keeping enabled
                        // in step with every later user toggle.
                        availabilityItems.get(Integer.parseInt(newCategory.getTag().toString())).enabled = isChecked;
                    }
                });
                availCheckLayout.addView(newCategory);
            }

        } catch (
                JSONException e)

        {
            e.printStackTrace();
        }

    }

    /**
     * Fills talukItems from the "subtitle" of the district whose id equals the district field's tag.
     * That data is a JSON array of objects with "city_id" and "city_name". If no district matches,
     * talukItems is not cleared. If the list ends up empty, no dialog is shown.
     */
    public void showTalukPicker() {
        // Build the taluk list from the cities of the selected district
        for (int a = 0; a < districtItems.size(); a++) {
            // The tag is compared as a string; it must be non-null, which the taluk click handler
            // gets by requiring a district name, set together with the tag.
            if (districtItems.get(a).code.equals("" + districtEditText.getTag().toString())) {
                try {
                    // Cleared only once a district matches, then refilled. A malformed city string
                    // leaves the entries parsed before the error.
                    talukItems.clear();
                    JSONArray json = new JSONArray(districtItems.get(a).subtitle);

                    for (int strType = 0; strType < json.length(); strType++) {

                        JSONObject targetObject = json.getJSONObject(strType);
                        // city_id becomes the taluk id written to the tag, and city_name is passed
                        // as both the second and third arguments.
                        SearchItem regionItem = new SearchItem(targetObject.getString("city_id"), targetObject.getString("city_name"), targetObject.getString("city_name"));
                        talukItems.add(regionItem);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        if (!talukItems.isEmpty()) {
            new SearchDialog(FilterActivity.this, "நகரத்தை தேர்வு செய்க ", "நகரத்தை தேட", null, talukItems, new ItemSelectListener() {
                @Override
                public void select(SearchDialogBase searchDialogBase, Object item, int pos) {
                    // Name goes to the text and id to the tag, matching the "taluk_txt" and
                    // "taluk" keys saved on apply.
                    SearchItem regionItem = (SearchItem) item;
                    talukEditText.setText("" + regionItem.title);
                    talukEditText.setTag("" + regionItem.code);
                    searchDialogBase.dismiss();
                }
            }).show();
        }
    }

    /**
     * Shows nothing while districtItems is empty; the click handler and DistrictListTask only call
     * it once the list is non-empty.
     */
    public void showDistrictPicker() {
        if (!districtItems.isEmpty()) {
            new SearchDialog(FilterActivity.this, "மாவட்டத்தை தேர்வு செய்க ", "மாவட்டத்தை தேட", null, districtItems, new ItemSelectListener() {
                @Override
                public void select(SearchDialogBase searchDialogBase, Object item, int pos) {
                    SearchItem regionItem = (SearchItem) item;

                    districtEditText.setText("" + regionItem.title);
                    districtEditText.setTag("" + regionItem.code);
                    // The taluk is cleared on every district pick, so no taluk from another
                    // district stays selected.
                    talukEditText.setText("");
                    talukEditText.setTag("");

                    searchDialogBase.dismiss();
                }
            }).show();
        }

    }

    /**
     * Raw AsyncTask that fetches all districts with their cities in one post ("action":
     * "GetDistricttaluk"). The result feeds districtItems and then whichever picker pickerMode
     * names.
     */
    public class DistrictListTask extends AsyncTask {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The dialog is later dismissed through the static AndroidUtils.progressDialog in
            // onPostExecute, not through this returned reference.
            AndroidUtils.createProgressDialog(FilterActivity.this, "ஏற்றுகிறது. காத்திருக்கவும் ", false).show();
        }

        @Override
        public Object doInBackground(Object[] objects) {
            DistrictService districtService = new DistrictService();
            JSONObject param = new JSONObject();
            try {
                param.put("action", "GetDistricttaluk");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Concatenating with "" turns a null response into the text "null", which fails JSON
            // parsing in onPostExecute and ends in the empty-list toast.
            return "" + districtService.postJson("https://api.example/rental/api/data.php", param);
        }

        @Override
        public void onPostExecute(Object o) {
            super.onPostExecute("" + o);


            try {
                // Cleared before parsing, so a failed or non-array response leaves the list empty
                // instead of stale, and the code below then shows a toast rather than a picker.
                districtItems.clear();
                JSONArray jsonArray = new JSONArray("" + o);
                for (int a = 0; a < jsonArray.length(); a++) {
                    JSONObject object = jsonArray.getJSONObject(a);
                    SearchItem item = new SearchItem(object.getString("district_id"), object.getString("district_name"), object.getString("city"));
                    districtItems.add(item);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                // Any exception from the dismiss is caught and printed, so a missing dialog does
                // not stop the picker from opening.
                AndroidUtils.progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Open the requested picker, or show a toast while the list is empty
            int mode = pickerMode;
            // pickerMode is read now, at completion, so the field tapped most recently decides
            // which picker opens.
            int Data = districtItems.size();
            if (mode == 0) {
                if (Data != 0) {
                    showDistrictPicker();
                } else {
                    AndroidUtils.showToast(FilterActivity.this, "இணையதள சேவையை சரிபார்க்கவும் ");
                }

            } else {
                if (Data != 0) {
                    showTalukPicker();
                } else {
                    AndroidUtils.showToast(FilterActivity.this, "இணையதள சேவையை சரிபார்க்கவும் ");
                }
            }
        }
    }

    /**
     * Exact match against the comma-split "whoes" list in filtter_arraylist entry 0, so the history
     * must not be empty. For example, "3,17" matches "17" but not "1" or "7".
     */
    public boolean isWhoesSelected(String occuId) {

        // Without the "whoes" key this get returns null and toString throws; entries written by
        // the apply handler always have it. An empty "whoes" splits to one empty string, which
        // matches no id.
        String[] rem = Rental_list.filtter_arraylist.get(0).get("whoes").toString().split("\\,");

        for (int a = 0; a < rem.length; a++) {

            if (rem[a].equals("" + occuId)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Parses propertyJson as a JSON array and, for each object whose "availablefor" string is
     * longer than 4 characters, rebuilds the availability checkboxes from it. Each call replaces
     * the previous boxes, so the last qualifying object wins, and short values such as "[]" are
     * skipped. A parse error, including the text "null", leaves the panel as it was.
     */
    public void loadAvailabilityFromJson() {
        try {
            JSONArray mainArray = new JSONArray(propertyJson);

            for (int a = 0; a < mainArray.length(); a++) {
                JSONObject targetObject = mainArray.getJSONObject(a);
                if (targetObject.getString("availablefor").length() > 4) {
                    addAvailableChecks(targetObject.getString("availablefor"));

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home only finishes; the action then still falls through to super at the end.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        // Reset all filter values
        if (item.getItemId() == R.id.action_dash) {
            // optionsMenu is set in onCreateOptionsMenu; the reset item is only visible, and so
            // can only be tapped, when a filter existed at that time. Hiding it stops a second
            // reset.
            MenuItem menuItem = optionsMenu.findItem(R.id.action_dash);
            menuItem.setIcon(R.drawable.filter_removed);
            menuItem.setVisible(false);

            // The stored filter is cleared now, not on apply, so leaving afterwards with back or
            // home keeps no filter.
            Rental_list.filtter_arraylist.clear();

            districtEditText.setText("");
            districtEditText.setTag("");
            talukEditText.setText("");
            talukEditText.setTag("");

            // Unchecking the radio-style boxes fires listeners that do nothing for false, so all
            // category and home-type boxes end up unchecked.
            facingNorthBox.setChecked(false);
            facingNorthSouthBox.setChecked(false);
            facingEastBox.setChecked(false);
            facingSouthEastBox.setChecked(false);
            facingSouthBox.setChecked(false);
            facingSouthWestBox.setChecked(false);
            facingWestBox.setChecked(false);
            facingNorthWestBox.setChecked(false);

            cateeHutBox.setChecked(false);
            cateeCardBox.setChecked(false);
            cateeKankiritBox.setChecked(false);
            cateeApartmentBox.setChecked(false);
            cateeOtherBox.setChecked(false);
            oldHomeBox.setChecked(false);
            newHomeBox.setChecked(false);
            toiletType1Box.setChecked(false);
            toiletType2Box.setChecked(false);

            roomCountText.setText("படுக்கை அறை : " + 0);
            roomSeekBar.setProgress(0);
            minRentEditText.setText("");
            maxRentEditText.setText("");

            // With the history now empty, addAvailableChecks rebuilds every availability box
            // unchecked with enabled false. A cached response longer than 5 characters is reused;
            // otherwise PropertyFetchTask fetches again.
            if (propertyJson.length() > 5) {
                loadAvailabilityFromJson();
            } else {
                new PropertyFetchTask().execute();
            }
            // Set just as on apply, marking the filter as changed for Rental_list.
            Rental_list.filter_reset_flag = 1;
            // Returns to the district tab, which sets the header backgrounds and panel visibility
            // again.
            distMode.performClick();

        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.dash_menu, menu);
        // Kept for the reset handler in onOptionsItemSelected, which finds the reset item through
        // it.
        optionsMenu = menu;
        MenuItem menuItem = menu.findItem(R.id.action_dash);
        menuItem.setIcon(R.drawable.filter_removed);
        // The reset action is offered only when a filter is stored; after a reset the handler
        // hides it.
        menuItem.setVisible(Rental_list.filtter_arraylist.size() == 0 ? false : true);
        return super.onCreateOptionsMenu(optionsMenu);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Raw AsyncTask that posts the current "rentt_types" with "action": "get_property", keeps the
     * raw response in propertyJson and builds the availability checkboxes from it on the main
     * thread.
     */
    public class PropertyFetchTask extends AsyncTask {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            AndroidUtils.createProgressDialog(FilterActivity.this, "ஏற்றுகிறது. காத்திருக்கவும் ", false).show();
        }

        @Override
        public Object doInBackground(Object[] objects) {
            DistrictService districtService = new DistrictService();
            JSONObject param = new JSONObject();
            try {
                // The type comes from the same "rentt_types" pref that drives tab visibility, so
                // the options match the mode the screen shows.
                param.put("type", "" + prefs.getStringPref(FilterActivity.this, "rentt_types"));
                param.put("action", "get_property");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            String response = districtService.postJson("https://api.example/rental/api/data.php", param);
            System.out.println(prefs.getStringPref(FilterActivity.this, "rentt_types") + "response : " + response);
            Log.i("EVENT", prefs.getStringPref(FilterActivity.this, "rentt_types") + "response : " + response);
            // A null response becomes the text "null", which loadAvailabilityFromJson fails to
            // parse, leaving no availability boxes.
            return "" + response;
        }

        @Override
        public void onPostExecute(Object o) {
            super.onPostExecute((String) o);
            System.out.println("Update===" + o);
            // Cached before parsing, so a later reset can rebuild the boxes from it without
            // another request.
            propertyJson = (String) o;
            loadAvailabilityFromJson();


            try {
                // Dismissed through the static AndroidUtils.progressDialog; any exception from it
                // is caught and printed.
                AndroidUtils.progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns 1 only when "user_type" equals "rental" and 2 for any other value; every call site
     * tests == 1 to choose between rent and price wording.
     */
    public int userTypeCode() {
        if (prefs.getStringPref(FilterActivity.this, "user_type").equals("rental")) {
            return 1;
        }
        return 2;
    }

}
