/*
 * Lets the user pick a district, a city and an experience band, and keeps them as the single
 * filter map in ActivityHomeServiceTab.filterItems, a static list this screen reads on start and
 * rewrites on save. onCreate rebuilds the form from the first map in that list, and the set button
 * replaces the list with one map built from the form before finishing. District and city choices
 * come from one network call, DistrictLoadTask, whose result fills districts; each district
 * carries its own cities, which loadCities unpacks into cities. pendingTarget, set just before the
 * task starts, tells onPostExecute which picker to open once the data has arrived.
 */
package brinoria.home.services.lib.home_service;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;

import androidx.appcompat.app.AppCompatActivity;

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

public class ActivityHomeServiceFilter extends AppCompatActivity {

    /**
     * Each picker field shows the chosen name as its text and keeps the matching code as its tag;
     * this code sets and clears the two together, so a tag is present whenever it wrote a
     * non-empty text.
     */
    public AppCompatEditText district_spinner,taluk_spinner;
    public Button set_btn;
    public ArrayList<SearchItem> items=new ArrayList<>();
    /**
     * Filled by DistrictLoadTask and reused by later taps, so districts are downloaded again only
     * while the lists checked by the tapped field are still empty.
     */
    public ArrayList<SearchItem> districts=new ArrayList<>();
    /**
     * Rebuilt by loadCities from the selected district's entry; the district picker also checks
     * this list, so districts are re-downloaded on each district tap until a city list has been
     * loaded once.
     */
    public ArrayList<SearchItem> cities=new ArrayList<>();
    public ArrayList<SearchItem> subcaste=new ArrayList<>();
    public Menu menu;

    public Toolbar toolbar;
    public RadioGroup radioExper;
    public RadioButton radioExperience1, radioExperience2, radioExperience3, radioExperience4, radioExperience5, selectedExperienceRadio;
    /**
     * Experience code "1" to "5" from the radio group, or empty when none is chosen; saved as-is
     * under the "experince" key.
     */
    public String experience="";


    // 0: district picker requested, 1: city picker requested
    public int pendingTarget=0;

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // toolbar back arrow
        if (item.getItemId() == android.R.id.home) {
            // finish() does not return here, so control still falls through to super below.
            finish();
        }
        // The clear action wipes the stored filter and the whole form at once, and hides itself
        // because there is no longer a filter to remove; the screen stays open so a new filter can
        // be set.
        if (item.getItemId() == R.id.action_list) {
            MenuItem item4 = menu.findItem(R.id.action_list);
            item4.setIcon(R.drawable.home_filter_add);
            item4.setVisible(false);
            ActivityHomeServiceTab.filterItems.clear();
            district_spinner.setText("");
            district_spinner.setTag("");
            taluk_spinner.setText("");
            taluk_spinner.setTag("");
            experience="";
            radioExperience1.setChecked(false);
            radioExperience2.setChecked(false);
            radioExperience3.setChecked(false);
            radioExperience4.setChecked(false);
            radioExperience5.setChecked(false);
            // tabIndex gets the same value here as in the save handler, so the tab screen sees it
            // whether the filter was cleared or changed.
            ActivityHomeServiceTab.tabIndex = 1;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_layout_filter);
        AppBarLayout appbar=findViewById(R.id.appbar) ;

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle("Filter");
        getSupportActionBar().setTitle("Filter");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Views are bound before the listeners and the restore below, which all use them.
        district_spinner=findViewById(R.id.district_spinner);
        taluk_spinner=findViewById(R.id.taluk_spinner);
        set_btn=findViewById(R.id.set_btn);
        radioExper = findViewById(R.id.radioExperince);
        radioExperience1 = findViewById(R.id.radioExperince1);
        radioExperience2 = findViewById(R.id.radioExperince2);
        radioExperience3 = findViewById(R.id.radioExperince3);
        radioExperience4 = findViewById(R.id.radioExperince4);
        radioExperience5 = findViewById(R.id.radioExperince5);


        // Maps the checked button to a code by comparing its label with five fixed strings, the
        // first giving "1" and the last "5"; a label that matches none leaves experience
        // unchanged.
        radioExper.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                ShareUtils.hideKeyboard(ActivityHomeServiceFilter.this, group);
                selectedExperienceRadio = group.findViewById(checkedId);
                if (selectedExperienceRadio.isChecked()) {

                    if (selectedExperienceRadio.getText().equals("0 - 1 \u0bb5\u0bb0\u0bc1\u0b9f\u0bae\u0bcd")) {
                        experience = "1";
                    } else if (selectedExperienceRadio.getText().equals("1 - 3 \u0bb5\u0bb0\u0bc1\u0b9f\u0b99\u0bcd\u0b95\u0bb3\u0bcd")) {
                        experience = "2";
                    } else if (selectedExperienceRadio.getText().equals("3 - 5 \u0bb5\u0bb0\u0bc1\u0b9f\u0b99\u0bcd\u0b95\u0bb3\u0bcd")) {
                        experience = "3";
                    } else if (selectedExperienceRadio.getText().equals("5 - 10 \u0bb5\u0bb0\u0bc1\u0b9f\u0b99\u0bcd\u0b95\u0bb3\u0bcd")) {
                        experience = "4";
                    } else if (selectedExperienceRadio.getText().equals("10 \u0bb5\u0bb0\u0bc1\u0b9f\u0b99\u0bcd\u0b95\u0bb3\u0bc1\u0b95\u0bcd\u0b95\u0bc1 \u0bae\u0bc7\u0bb2\u0bcd")) {
                        experience = "5";
                    }


                }
            }
        });
        // Restores the form from the first saved filter map; it expects the keys district_txt,
        // district, city_txt, city and experince that the set button writes, with empty strings
        // for unset parts.
        if (ActivityHomeServiceTab.filterItems.size() != 0)
        {
            if (ActivityHomeServiceTab.filterItems.get(0).get("district_txt").toString().length() != 0) {

                district_spinner.setText("" + ActivityHomeServiceTab.filterItems.get(0).get("district_txt").toString());
                district_spinner.setTag("" + ActivityHomeServiceTab.filterItems.get(0).get("district").toString());

            }
            if (ActivityHomeServiceTab.filterItems.get(0).get("city_txt").toString().length() != 0) {

                taluk_spinner.setText("" + ActivityHomeServiceTab.filterItems.get(0).get("city_txt").toString());
                taluk_spinner.setTag("" + ActivityHomeServiceTab.filterItems.get(0).get("city").toString());

            }
            if (ActivityHomeServiceTab.filterItems.get(0).get("experince").toString().length() != 0) {
                experience="" + ActivityHomeServiceTab.filterItems.get(0).get("experince").toString();

                // Code n checks radioExperience n; because the group listener is already attached,
                // checking a button runs the label mapping again, which sets experience from that
                // button's label.
                if (experience.equals("1")) {
                    radioExperience1.setChecked(true);
                }
                if (experience.equals("2")) {
                    radioExperience2.setChecked(true);
                }
                if (experience.equals("3")) {
                    radioExperience3.setChecked(true);
                }
                if (experience.equals("4")) {
                    radioExperience4.setChecked(true);
                }
                if (experience.equals("5")) {
                    radioExperience5.setChecked(true);
                }
            }
        }
        // A city can only be picked after a district, since the city list comes from the chosen
        // district's entry; if districts are not loaded yet, the task loads them and, with
        // pendingTarget 1, opens the city picker afterwards.
        taluk_spinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                pendingTarget=1;
                if(ShareUtils.isNetworkAvailable(ActivityHomeServiceFilter.this))
                {
                if (district_spinner.getText().toString().length() != 0)
                {
                    if (districts.size() != 0)
                    {
                        loadCities();
                    } else
                        {
                        new DistrictLoadTask().execute();
                    }
                }
                else
                    {
                    ShareUtils.showCenteredToast(ActivityHomeServiceFilter.this,"\u0bae\u0bbe\u0bb5\u0b9f\u0bcd\u0b9f\u0ba4\u0bcd\u0ba4\u0bc8 \u0ba4\u0bc7\u0bb0\u0bcd\u0bb5\u0bc1 \u0b9a\u0bc6\u0baf\u0bcd\u0b95");
                }
            }else {
                    ShareUtils.showCenteredToast(ActivityHomeServiceFilter.this,"\u0b87\u0ba3\u0bc8\u0baf\u0ba4\u0bb3 \u0b9a\u0bc7\u0bb5\u0bc8\u0baf\u0bc8 \u0b9a\u0bb0\u0bbf\u0baa\u0bbe\u0bb0\u0bcd\u0b95\u0bcd\u0b95\u0bb5\u0bc1\u0bae\u0bcd");

                }
        }});

        district_spinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pendingTarget=0;
                if(ShareUtils.isNetworkAvailable(ActivityHomeServiceFilter.this)) {

                    // Both lists, not just districts, must be filled to skip the download; cities
                    // stays empty until loadCities has run once.
                    if (districts.size() != 0 && cities.size() != 0) {
                        showDistrictDialog();
                    } else {
                        new DistrictLoadTask().execute();
                    }
                }else {
                    ShareUtils.showCenteredToast(ActivityHomeServiceFilter.this,"\u0b87\u0ba3\u0bc8\u0baf\u0ba4\u0bb3 \u0b9a\u0bc7\u0bb5\u0bc8\u0baf\u0bc8 \u0b9a\u0bb0\u0bbf\u0baa\u0bbe\u0bb0\u0bcd\u0b95\u0bcd\u0b95\u0bb5\u0bc1\u0bae\u0bcd");

                }
            }
        });

        // Replaces the stored filter with exactly one map holding six keys, using empty strings
        // for a blank district or city, then sets tabIndex and closes. The network check applies
        // here too, so nothing is saved while offline.
        set_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(ShareUtils.isNetworkAvailable(ActivityHomeServiceFilter.this))
                {

                ActivityHomeServiceTab.filterItems.clear();
                HashMap<String,Object> item=new HashMap<String,Object>();
                if(district_spinner.getText().toString().length()!=0){
                    item.put("district_txt",""+district_spinner.getText().toString());
                    // The "" + prefix turns the tag Object into a String; the tag was set
                    // alongside the non-empty text checked above.
                    item.put("district",""+district_spinner.getTag().toString());
                    System.out.println("====== filter values "+district_spinner.getText().toString());
                    System.out.println("====== filter values "+district_spinner.getTag().toString());

                }else
                {

                    item.put("district","");
                    item.put("district_txt","");
                }

                if(taluk_spinner.getText().toString().length()!=0){
                    item.put("city_txt",""+taluk_spinner.getText().toString());
                    item.put("city", ""+taluk_spinner.getTag().toString());
                    System.out.println("====== filter values "+taluk_spinner.getText().toString());
                    System.out.println("====== filter values "+taluk_spinner.getTag().toString());

                }else {
                    item.put("city","");
                    item.put("city_txt","");
                }
                // An unset experience is saved as an empty string, which onCreate treats as no
                // choice and leaves every radio button unchecked.
                item.put("experince",""+experience);
                System.out.println("====== filter values experince "+experience);
                ActivityHomeServiceTab.filterItems.add(item);
                ActivityHomeServiceTab.tabIndex = 1;
                finish();
            }else {
                    ShareUtils.showCenteredToast(ActivityHomeServiceFilter.this,"\u0b87\u0ba3\u0bc8\u0baf\u0ba4\u0bb3 \u0b9a\u0bc7\u0bb5\u0bc8\u0baf\u0bc8 \u0b9a\u0bb0\u0bbf\u0baa\u0bbe\u0bb0\u0bcd\u0b95\u0bcd\u0b95\u0bb5\u0bc1\u0bae\u0bcd");

                }

        }
        });
    }
    /**
     * Downloads every district together with its cities in one request, then opens whichever
     * picker pendingTarget names.
     */
    public class DistrictLoadTask extends AsyncTask<String,String, String> {



        @Override
        public String doInBackground(String... strings) {
            String link = "https://app.example/nam_veedu/api/registration.php";
            ApiClient jsonParser = new ApiClient();
            ArrayList<HashMap<String, String>> params = new ArrayList<>();

            HashMap<String, String> param = new HashMap<>();
            param.put("action","getdistrict");
            params.add(param);
            // The "" + prefix makes the result non-null, so a null reply reaches onPostExecute as
            // the text "null", which fails JSON parsing and leaves districts empty.
            String response = "" + jsonParser.makeRequest(link, params);

            return response;
        }
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            ShareUtils.showProgressDialog(ActivityHomeServiceFilter.this, "\u0b8f\u0bb1\u0bcd\u0bb1\u0bc1\u0b95\u0bbf\u0bb1\u0ba4\u0bc1. \u0b95\u0bbe\u0ba4\u0bcd\u0ba4\u0bbf\u0bb0\u0bc1\u0b95\u0bcd\u0b95\u0bb5\u0bc1\u0bae\u0bcd ", Boolean.FALSE).show();

        }

        @Override
        public void onPostExecute(String response) {
            super.onPostExecute(response);
            try {
                // Cleared first so a repeat download does not duplicate entries; on a JSON error
                // the list keeps only the objects parsed before the failure, and an empty list
                // leads to the toast below instead of a picker.
                districts.clear();
                JSONArray array=new JSONArray(response);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject json = array.getJSONObject(i);
                    // Each object needs id, tamil and city; loadCities later parses the stored
                    // item's subtitle as a JSON array of city objects.
                    SearchItem item=new SearchItem(json.getString("id"),json.getString("tamil"),json.getString("city"));
                    districts.add(item);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Wrapped in try so a missing or already-closed dialog cannot stop the picker from
            // opening.
            try{ShareUtils.progressDialog.dismiss();}catch (Exception e){e.printStackTrace();}
            // pendingTarget is read only now, after the download, so it reflects the field whose
            // tap started this task.
            if(pendingTarget==0){
                if(districts.size()!=0){
                    showDistrictDialog();
                }else{
                    ShareUtils.showCenteredToast(ActivityHomeServiceFilter.this,"\u0b87\u0ba3\u0bc8\u0baf\u0ba4\u0bb3 \u0b9a\u0bc7\u0bb5\u0bc8\u0baf\u0bc8 \u0b9a\u0bb0\u0bbf\u0baa\u0bbe\u0bb0\u0bcd\u0b95\u0bcd\u0b95\u0bb5\u0bc1\u0bae\u0bcd");
                }
            }else{
                if(districts.size()!=0){
                    loadCities();
                }else{
                    ShareUtils.showCenteredToast(ActivityHomeServiceFilter.this,"\u0b87\u0ba3\u0bc8\u0baf\u0ba4\u0bb3 \u0b9a\u0bc7\u0bb5\u0bc8\u0baf\u0bc8 \u0b9a\u0bb0\u0bbf\u0baa\u0bbe\u0bb0\u0bcd\u0b95\u0bcd\u0b95\u0bb5\u0bc1\u0bae\u0bcd");
                }
            }
        }
    }

    /**
     * Opens a searchable picker over districts and does nothing when the list is empty; choosing
     * one stores its title as text and its code as tag on the district field.
     */
    public void showDistrictDialog()
    {
        if (!districts.isEmpty()) {
            ItemSelectListener itemSelectListener=new ItemSelectListener(){

                @Override
                public void select(SearchDialogBase dialog, Object Object, int position)
                {
                    SearchItem item = (SearchItem) Object;
                    district_spinner.setText("" + item.title);
                    district_spinner.setTag("" + item.code);

                    // The old city belongs to the previous district, so its text and tag are
                    // cleared to force a fresh city choice.
                    taluk_spinner.setText("");
                    taluk_spinner.setTag("");
                    dialog.dismiss();
                    ShareUtils.hideKeyboard(ActivityHomeServiceFilter.this, district_spinner);
                }
            };
            SearchDialog<SearchItem> searchDialog = new SearchDialog<>(ActivityHomeServiceFilter.this, "\u0bae\u0bbe\u0bb5\u0b9f\u0bcd\u0b9f\u0ba4\u0bcd\u0ba4\u0bc8 \u0ba4\u0bc7\u0bb0\u0bcd\u0bb5\u0bc1 \u0b9a\u0bc6\u0baf\u0bcd\u0b95 ",
                    "\u0bae\u0bbe\u0bb5\u0b9f\u0bcd\u0b9f\u0ba4\u0bcd\u0ba4\u0bc8 \u0ba4\u0bc7\u0b9f",
                    null,
                    districts, itemSelectListener);

            searchDialog.show();
        }
    }

    /**
     * Finds the district whose code equals the district field's tag, parses its subtitle into
     * cities and opens the city picker if any were found. For example, with tag "7" and a district
     * of code "7" whose subtitle holds two city objects, cities ends up with two items and the
     * picker lists both.
     */
    public void loadCities()
    {
        for (int i = 0; i < districts.size(); i++) {
            if (districts.get(i).code.equals("" + district_spinner.getTag().toString())) {
                try {
                    // Cleared only when a matching district is found, so with no match the earlier
                    // city list is shown again.
                    cities.clear();
                    JSONArray citiesJson = new JSONArray(districts.get(i).subtitle);
                    for (int s = 0; s < citiesJson.length(); s++) {
                        JSONObject jOBJECT = citiesJson.getJSONObject(s);
                        // City objects carry no separate subtitle, so the tamil name fills both
                        // title and subtitle.
                        SearchItem item = new SearchItem(jOBJECT.getString("id"), jOBJECT.getString("tamil"), jOBJECT.getString("tamil"));
                        cities.add(item);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        if (!cities.isEmpty()) {
            ItemSelectListener listener =new ItemSelectListener(){

                @Override
                public void select(SearchDialogBase dialog, Object Object, int position)
                {
                    SearchItem item = (SearchItem) Object;
                    taluk_spinner.setText("" + item.title);
                    // The city code goes in the tag, which the set button saves under the city
                    // key.
                    taluk_spinner.setTag("" + item.code);
                    dialog.dismiss();
                    ShareUtils.hideKeyboard(ActivityHomeServiceFilter.this, taluk_spinner);
                }
            };
            SearchDialog<SearchItem> searchDialog = new SearchDialog<SearchItem>(ActivityHomeServiceFilter.this, "\u0ba8\u0b95\u0bb0\u0ba4\u0bcd\u0ba4\u0bc8 \u0ba4\u0bc7\u0bb0\u0bcd\u0bb5\u0bc1 \u0b9a\u0bc6\u0baf\u0bcd\u0b95 ",
                    "\u0ba8\u0b95\u0bb0\u0ba4\u0bcd\u0ba4\u0bc8 \u0ba4\u0bc7\u0b9f",
                    null,
                    cities, listener);
            searchDialog.show();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.toolmenu_dash, menu);
        // Kept so onOptionsItemSelected can hide the clear action later; that action is visible
        // only while a saved filter exists.
        this.menu=menu;

        MenuItem item4 = menu.findItem(R.id.action_list);
        item4.setIcon(R.drawable.home_filter_removed);
        if (ActivityHomeServiceTab.filterItems.size() != 0) {
            item4.setVisible(true);
            item4.setIcon(R.drawable.home_filter_removed);
        } else {
            item4.setVisible(false);
            item4.setIcon(R.drawable.home_filter_add);
        }
        return super.onCreateOptionsMenu(this.menu);
    }
    @Override
    public void onResume() {
        super.onResume();

    }
}
