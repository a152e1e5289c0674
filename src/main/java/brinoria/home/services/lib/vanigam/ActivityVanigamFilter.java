/*
 * Filter screen where the user picks a district, a city within it and an experience band, and
 * saves them as one shared filter in ActivityVanigamTab.items. Districts come from a server
 * request run by LoadDistrictsTask, and each district carries its cities as JSON text, so the city
 * list is built locally from the chosen district. The districts and cities lists and the
 * targetField flag are shared between the click listeners, the task and the two picker methods.
 * targetField tells the finished task which picker to open. The city picker needs the district
 * list loaded and a district tag set. Saving or clearing the filter also sets
 * ActivityVanigamTab.tabState to 1.
 */
package brinoria.home.services.lib.vanigam;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.google.android.material.appbar.AppBarLayout;

import app.share.ApiClient;
import app.share.ShareUtils;
import app.model.SearchItem;
import app.search.SearchDialog;
import app.search.base.ItemSelectListener;
import app.search.base.SearchDialogBase;

import java.util.ArrayList;
import java.util.HashMap;

import brinoria.tamil.veedu.house.construction.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityVanigamFilter extends AppCompatActivity {
    /**
     * One SearchItem per district, filled only by LoadDistrictsTask; each item's subtitle holds
     * that district's cities as JSON array text.
     */
    public ArrayList<SearchItem> districts = new ArrayList<>();
    /**
     * Rebuilt on every showCityPicker call from the district currently chosen.
     */
    public ArrayList<SearchItem> cities = new ArrayList<>();
    public RadioButton experience1Radio, experience2Radio, experience3Radio, experience4Radio, experience5Radio, selectedExperience;
    public AppCompatEditText districtEdit, cityEdit;
    /**
     * Empty means no experience chosen; otherwise "1" to "5", one per radio button in order.
     */
    public String experienceValue = "";
    public Toolbar toolbar;
    public Button setButton;
    public Menu optionsMenu;

    public RadioGroup experienceGroup;

    /**
     * Finds the district whose code equals districtEdit's tag, turns its subtitle JSON into
     * cities, then opens a searchable picker. The tag must be set, since getTag().toString() is
     * called on it directly.
     */
    public void showCityPicker() {
        for (int i = 0; i < districts.size(); i++) {
            if (districts.get(i).code.equals("" + districtEdit.getTag().toString())) {
                try {
                    // Clearing happens only on a code match, so with duplicate codes the last
                    // match wins. A JSON error part way through keeps the cities already added.
                    cities.clear();
                    JSONArray jsonArray = new JSONArray(districts.get(i).subtitle);
                    for (int j = 0; j < jsonArray.length(); j++) {
                        JSONObject offj = jsonArray.getJSONObject(j);
                        // Code comes from "id", and both title and subtitle come from the "tamil"
                        // field.
                        SearchItem model = new SearchItem(offj.getString("id"), offj.getString("tamil"), offj.getString("tamil"));
                        cities.add(model);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // A district without cities opens no dialog and shows no message.
        if (!cities.isEmpty()) {
            new SearchDialog<SearchItem>(ActivityVanigamFilter.this, "நகரத்தை தேர்வு செய்க ", "நகரத்தை தேட", null, cities, new ItemSelectListener() {
                @Override
                public void select(SearchDialogBase dialog, Object selectedItem, int position) {
                    SearchItem item = (SearchItem) selectedItem;
                    // The visible text keeps the name and the tag keeps the code; setButton reads
                    // the tag when saving.
                    cityEdit.setText("" + item.title);
                    cityEdit.setTag("" + item.code);
                    dialog.dismiss();
                    ShareUtils.hideKeyboard(ActivityVanigamFilter.this, cityEdit);
                }
            }).show();
        }
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen without writing anything to the shared filter.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // The filter-removal item clears the saved filter and every form field but keeps the
        // screen open. The item is then hidden, because no saved filter remains.
        if (item.getItemId() == R.id.action_list) {
            MenuItem activityVanigamFilterItem = optionsMenu.findItem(R.id.action_list);
            activityVanigamFilterItem.setIcon(R.drawable.home_filter_add);
            activityVanigamFilterItem.setVisible(false);
            // The shared list is emptied right away, so leaving afterwards with back still leaves
            // no filter.
            ActivityVanigamTab.items.clear();
            districtEdit.setText("");
            districtEdit.setTag("");

            cityEdit.setText("");
            cityEdit.setTag("");

            experienceValue = "";
            experience1Radio.setChecked(false);
            experience2Radio.setChecked(false);
            experience3Radio.setChecked(false);
            experience4Radio.setChecked(false);
            experience5Radio.setChecked(false);
            ActivityVanigamTab.tabState = 1;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Picking a district blanks the city, because the previously chosen city may belong to another
     * district.
     */
    public void showDistrictPicker() {
        if (!districts.isEmpty()) {
            new SearchDialog<SearchItem>(ActivityVanigamFilter.this, "மாவட்டத்தை தேர்வு செய்க ", "மாவட்டத்தை தேட", null, districts, new ItemSelectListener() {
                @Override
                public void select(SearchDialogBase dialog, Object selectedItem, int position) {
                    SearchItem item = (SearchItem) selectedItem;
                    districtEdit.setText("" + item.title);
                    districtEdit.setTag("" + item.code);
                    cityEdit.setText("");
                    cityEdit.setTag("");
                    dialog.dismiss();
                    ShareUtils.hideKeyboard(ActivityVanigamFilter.this, districtEdit);
                }
            }).show();
        }
    }

    /**
     * 0 means the district field asked, 1 the city field. Each click listener sets it before
     * starting LoadDistrictsTask, and onPostExecute reads it to choose a picker.
     */
    public int targetField = 0;

    // Loads the districts (each carrying its cities as JSON) and opens the picker for the field that asked
    public class LoadDistrictsTask extends AsyncTask<String, String, String> {

        public LoadDistrictsTask() {

        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The dialog is not cancellable; onPostExecute closes it through
            // ShareUtils.progressDialog.
            ShareUtils.showProgressDialog(ActivityVanigamFilter.this, "ஏற்றுகிறது. காத்திருக்கவும் ", false).show();
        }

        @Override
        public String doInBackground(String... params) {
            // Posts a single parameter, action=getdistrict, and expects a JSON array of districts
            // in reply.
            String url = "https://app-server.example/nam_veedu/api/registration.php";
            ApiClient shareApiClient = new ApiClient();
            ArrayList<HashMap<String, String>> p = new ArrayList<>();
            HashMap<String, String> param = new HashMap<>();
            param.put("action", "getdistrict");
            p.add(param);
            // The "" + prefix turns a null reply into the text "null", which does not parse as an
            // array and so ends in the empty-list message branch.
            String strJson = "" + shareApiClient.post(url, p);
            return strJson;
        }

        @Override
        public void onPostExecute(String strJson) {
            super.onPostExecute(strJson);

            try {
                // The old list is dropped before parsing, so a failed reply leaves it empty or
                // holding only the entries parsed before the error.
                districts.clear();
                JSONArray jsonArray = new JSONArray(strJson);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject offj = jsonArray.getJSONObject(i);
                    // The "city" field is stored unparsed as subtitle; showCityPicker parses it
                    // only when needed.
                    SearchItem model = new SearchItem(offj.getString("id"), offj.getString("tamil"), offj.getString("city"));
                    districts.add(model);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                // Any exception from dismissing is caught so the picker step below still runs.
                ShareUtils.progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A user who left while the list loaded gets no picker over the closed screen.
            if (isFinishing()) {
                return;
            }

            // When the parsed list is empty, whether from an empty reply or a parse failure, a
            // message shows, and a later tap requests the list again.
            if (targetField == 0) {  //District field entry
                if (districts.size() != 0) {
                    showDistrictPicker();
                } else {
                    ShareUtils.showCenteredToast(ActivityVanigamFilter.this, "இணையதள சேவையை சரிபார்க்கவும்");
                }
            } else  //City field entry
            {
                // Only the district list is checked here; if the chosen district has no cities,
                // showCityPicker itself opens nothing.
                if (districts.size() != 0) {
                    showCityPicker();
                } else {
                    ShareUtils.showCenteredToast(ActivityVanigamFilter.this, "இணையதள சேவையை சரிபார்க்கவும்");
                }

            }

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vanigam_layout_filter);

        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle("Filter");
        getSupportActionBar().setTitle("Filter");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        View serviceHome = findViewById(R.id.card_view);
        CardView experienceLayout = findViewById(R.id.card_exp);
        // Both cards are hidden, but the experience radio group is still found and wired below.
        serviceHome.setVisibility(View.GONE);
        experienceLayout.setVisibility(View.GONE);

        districtEdit = findViewById(R.id.district_spinner);
        cityEdit = findViewById(R.id.taluk_spinner);
        setButton = findViewById(R.id.set_btn);

        experienceGroup = findViewById(R.id.radioExperince);

        experience1Radio = findViewById(R.id.radioExperince1);
        experience2Radio = findViewById(R.id.radioExperince2);
        experience3Radio = findViewById(R.id.radioExperince3);
        experience4Radio = findViewById(R.id.radioExperince4);
        experience5Radio = findViewById(R.id.radioExperince5);

        // Maps the checked radio's label text to experienceValue by matching five fixed labels in
        // order, giving "1" to "5". A label matching none leaves the previous value.
        experienceGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup rasioGroup, int m) {

                ShareUtils.hideKeyboard(ActivityVanigamFilter.this, rasioGroup);

                selectedExperience = rasioGroup.findViewById(m);
                if (selectedExperience.isChecked()) {

                    if (selectedExperience.getText().equals("0 - 1 வருடம்")) {
                        experienceValue = "1";

                    } else if (selectedExperience.getText().equals("1 - 3 வருடங்கள்")) {
                        experienceValue = "2";

                    } else if (selectedExperience.getText().equals("3 - 5 வருடங்கள்")) {
                        experienceValue = "3";

                    } else if (selectedExperience.getText().equals("5 - 10 வருடங்கள்")) {
                        experienceValue = "4";

                    } else if (selectedExperience.getText().equals("10 வருடங்களுக்கு மேல்")) {
                        experienceValue = "5";

                    }

                }
            }
        });
        // Refills the form from a saved filter. The map written by setButton always has all five
        // keys, so each get returns a string.
        if (ActivityVanigamTab.items.size() != 0) {
            if (ActivityVanigamTab.items.get(0).get("district_txt").length() != 0) {
                districtEdit.setText("" + ActivityVanigamTab.items.get(0).get("district_txt").toString());
                districtEdit.setTag("" + ActivityVanigamTab.items.get(0).get("district").toString());
            }
            if (ActivityVanigamTab.items.get(0).get("city_txt").length() != 0) {
                cityEdit.setText("" + ActivityVanigamTab.items.get(0).get("city_txt").toString());
                cityEdit.setTag("" + ActivityVanigamTab.items.get(0).get("city").toString());
            }
            if (ActivityVanigamTab.items.get(0).get("experince").length() != 0) {
                experienceValue = ActivityVanigamTab.items.get(0).get("experince").toString();
                // For example, a saved "3" checks the third radio. Values outside "1" to "5" check
                // none, but they stay in experienceValue.
                if (experienceValue.equals("1")) {
                    experience1Radio.setChecked(true);
                }
                if (experienceValue.equals("2")) {
                    experience2Radio.setChecked(true);
                }
                if (experienceValue.equals("3")) {
                    experience3Radio.setChecked(true);
                }
                if (experienceValue.equals("4")) {
                    experience4Radio.setChecked(true);
                }
                if (experienceValue.equals("5")) {
                    experience5Radio.setChecked(true);
                }


            }
        }

        cityEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set before any task starts so that a load begun from this field ends in the city
                // picker.
                targetField = 1; //City field
                if (ShareUtils.isNetworkAvailable(ActivityVanigamFilter.this)) {
                    // A district must be chosen first. When the screen reopens with a saved
                    // district, the list is still empty, so it is loaded and the picker opens when
                    // the task finishes.
                    if (districtEdit.length() != 0) {
                        if (districts.size() != 0) {
                            showCityPicker();
                        } else {
                            new LoadDistrictsTask().execute();
                        }

                    } else {
                        ShareUtils.showCenteredToast(ActivityVanigamFilter.this, "மாவட்டத்தை தேர்வு செய்க");

                    }

                } else {
                    ShareUtils.showCenteredToast(ActivityVanigamFilter.this, "இணையதள சேவையை சரிபார்க்கவும்");


                }

            }
        });
        districtEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                targetField = 0; //District field
                if (ShareUtils.isNetworkAvailable(ActivityVanigamFilter.this)) {
                    // Both lists must be non-empty. cities is only filled by an earlier city
                    // picker, so district taps before that reload the list each time.
                    if (districts.size() != 0 && cities.size() != 0) {
                        showDistrictPicker();
                    } else {
                        new LoadDistrictsTask().execute();
                    }

                } else {
                    ShareUtils.showCenteredToast(ActivityVanigamFilter.this, "இணையதள சேவையை சரிபார்க்கவும்");


                }
            }
        });

        setButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A network connection is required even to save, though saving sends no request.
                if (ShareUtils.isNetworkAvailable(ActivityVanigamFilter.this)) {
                    // The list always holds at most one map, so index 0 in onCreate is the current
                    // filter.
                    ActivityVanigamTab.items.clear();
                    HashMap<String, String> hm = new HashMap<>();
                    // An empty field stores "" for both its text and code keys. A non-empty field
                    // must have a tag, since getTag().toString() is called on it directly.
                    if (districtEdit.length() != 0) {
                        hm.put("district_txt", "" + districtEdit.getText().toString());
                        hm.put("district", "" + districtEdit.getTag().toString());
                        System.out.println("====== filter values " + districtEdit.getText().toString());
                        System.out.println("====== filter values " + districtEdit.getTag().toString());

                    } else {
                        hm.put("district", "");
                        hm.put("district_txt", "");

                    }

                    if (cityEdit.length() != 0) {
                        hm.put("city_txt", "" + cityEdit.getText().toString());
                        hm.put("city", "" + cityEdit.getTag().toString());
                        System.out.println("====== filter values " + cityEdit.getText().toString());
                        System.out.println("====== filter values " + cityEdit.getTag().toString());

                    } else {
                        hm.put("city", "");
                        hm.put("city_txt", "");

                    }


                    // Stored even when empty, so the "experince" key is always present for the
                    // restore in onCreate.
                    hm.put("experince", "" + experienceValue);
                    System.out.println("====== filter values experince " + experienceValue);
                    ActivityVanigamTab.items.add(hm);
                    // Set just before closing, as the clear action also does.
                    ActivityVanigamTab.tabState = 1;
                    finish();
                } else {
                    ShareUtils.showCenteredToast(ActivityVanigamFilter.this, "இணையதள சேவையை சரிபார்க்கவும்");


                }
            }
        });


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.toolmenu_dash, menu);
        // Kept so that onOptionsItemSelected can find and hide the filter-removal item later.
        this.optionsMenu = menu;
        MenuItem item = menu.findItem(R.id.action_list);

        // The item shows only when a saved filter exists, using the removal icon. Otherwise it is
        // hidden with the add icon.
        item.setIcon(R.drawable.home_filter_removed);
        if (ActivityVanigamTab.items.size() != 0) {
            item.setVisible(true);
            item.setIcon(R.drawable.home_filter_removed);
        } else {
            item.setVisible(false);
            item.setIcon(R.drawable.home_filter_add);

        }

        return super.onCreateOptionsMenu(this.optionsMenu);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
