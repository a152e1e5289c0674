/*
 * A fragment that lists the providers of one home-service category, fetched page by page from a
 * remote endpoint and filtered by district and taluk. onCreateView wires the views and starts
 * ServiceLoadTask for page 0. That task replaces the rows, and when more than four arrive it
 * attaches EndlessScrollListener, which starts MoreServicesLoadTask to append later pages. Picking
 * a district or taluk in a SearchDialog calls applyLocationFilter, which stores the choice in the
 * static ActivityHomeServiceTab.filterItems and reloads from page 0; onResume reapplies that
 * stored filter when tabIndex is non-zero. All tasks share the fragment's page, counter and
 * selection fields. Background work reads them, and onPostExecute updates them on the main thread.
 */
package app.home.ui.handlers;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;

import app.model.SearchItem;
import app.search.SearchDialog;
import app.search.base.ItemSelectListener;
import app.search.base.SearchDialogBase;
import app.share.ApiClient;
import app.share.PrefsHelper;
import app.share.ShareUtils;
import app.image.ImageLoader;

import brinoria.home.services.lib.home_service.ActivityHomeService;
import brinoria.home.services.lib.home_service.ActivityHomeServicePreview;
import brinoria.home.services.lib.home_service.ActivityHomeServiceTab;
import brinoria.tamil.veedu.house.construction.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeServiceListFragment extends Fragment {

    /* ---------------- VIEWS ---------------- */
    public SwipeRefreshLayout swipeRefresh;
    /**
     * Footers are swapped below this list to signal paging. progressFooter means more pages are
     * expected, and loadMoreFooter means a page request added no rows.
     */
    public ListView serviceListView;

    /**
     * On districtView and talukView, the text holds the chosen name and the tag holds its id.
     * applyLocationFilter and showTalukPicker read both.
     */
    public TextView districtView, talukView, warningText;
    public LinearLayout distCheckLayout;
    public RelativeLayout warningLayout;
    public ImageView warningImage;

    /**
     * Both footers are inflated once in onCreateView and reused. Every add is preceded by a remove
     * of the other footer or of the same one, so the list shows at most one copy of each.
     */
    public View progressFooter, loadMoreFooter;
    /**
     * Set lazily by ServiceListAdapter.getView the first time a row is built.
     */
    public LayoutInflater layoutInflater;

    /* ---------------- ADAPTER ---------------- */
    public ServiceListAdapter serviceAdapter;
    /**
     * The same list object the adapter wraps. Clearing or appending here and then calling
     * notifyDataSetChanged is how every load changes what the ListView shows.
     */
    public ArrayList<HashMap<String, Object>> serviceList;

    /* ---------------- COUNTERS ---------------- */
    public int pageNumber = 0;
    /**
     * previousListSize is taken when a scroll-triggered load starts, and currentListSize when it
     * ends. If they are equal, the request added no rows.
     */
    public int previousListSize = 0;
    public int currentListSize = 0;
    /**
     * 0 lets EndlessScrollListener start MoreServicesLoadTask. 1 is set once a page adds nothing
     * and blocks further page requests until a reload resets it to 0.
     */
    public int canLoadMore = 0;
    /**
     * Running total of rows received across pages. It is only increased after a successful reply,
     * by the size of that reply's array.
     */
    public int totalLoadedCount;
    /**
     * The value of totalLoadedCount when the last scroll-triggered request was made. The listener
     * only fires again after totalLoadedCount grows past it.
     */
    public int lastRequestedCount;
    /**
     * Set to 1 when a reply is the no-data marker. A success path only advances pageNumber while
     * this is 0.
     */
    public int noDataFlag = 0;
    public int pickerType = 0; // 0 - district, 1 - taluk

    /* ---------------- KEYS ---------------- */
    public String selectedDistrictId = "";
    /**
     * These ids and the experience value are posted as district, city and exp with every list
     * request. They are refilled from ActivityHomeServiceTab.filterItems in onResume and
     * applyLocationFilter.
     */
    public String selectedTalukId = "";
    public String selectedExperience = "";

    /**
     * Both are read from preferences in onCreateView. serviceId goes into the terms URL, and
     * serviceName is part of the preference key that records whether the info dialog was shown.
     */
    public String serviceId = "";
    public String serviceName = "";

    /* ---------------- LOCATION ---------------- */
    public ArrayList<SearchItem> districtItems = new ArrayList<>();
    /**
     * districtItems is filled by DistrictLoadTask. talukItems is rebuilt by showTalukPicker from
     * the subtitle of the district whose code matches districtView's tag.
     */
    public ArrayList<SearchItem> talukItems = new ArrayList<>();

    public PrefsHelper prefsStore = new PrefsHelper();

    /**
     * Builds the view tree, attaches the refresh and picker listeners, and starts the first page
     * load before returning. The fields set here must exist before any task's onPostExecute
     * touches them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.home_service_listview_all, container, false);

        distCheckLayout = rootView.findViewById(R.id.dist_check_lay);
        distCheckLayout.setVisibility(View.VISIBLE);

        RelativeLayout warningLay = rootView.findViewById(R.id.layout_warning);
        districtView = rootView.findViewById(R.id.district_spinner);
        talukView = rootView.findViewById(R.id.taluk_spinner);

        districtView.setVisibility(View.VISIBLE);
        talukView.setVisibility(View.VISIBLE);

        warningLayout = rootView.findViewById(R.id.warning_layout);
        warningImage = rootView.findViewById(R.id.warning_image);
        warningText = rootView.findViewById(R.id.warning_text);

        serviceListView = rootView.findViewById(R.id.list);
        serviceList = new ArrayList<>();
        // The adapter receives serviceList itself rather than a copy, which is why later code only
        // mutates serviceList and then notifies.
        serviceAdapter = new ServiceListAdapter(getActivity(), serviceList);

        swipeRefresh = rootView.findViewById(R.id.swipe_refresh_layout);
        serviceName = prefsStore.getStringPref(getActivity(), "home_service_name");
        serviceId = prefsStore.getStringPref(getActivity(), "home_service_id");

        swipeRefresh.setColorSchemeResources(android.R.color.holo_green_light,
                android.R.color.holo_blue_dark,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        // Footers are inflated with no parent so they can later be attached with addFooterView.
        LayoutInflater inflaterF = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        progressFooter = inflaterF.inflate(R.layout.home_progress_bar_footer, null, false);

        inflaterF = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        loadMoreFooter = inflaterF.inflate(R.layout.home_footer_layout, null, false);

        serviceListView.setAdapter(serviceAdapter);

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh resets paging to page 0 and empties the rows before reloading,
                // so the next reply is treated as a fresh first page.
                pageNumber = 0;
                totalLoadedCount = lastRequestedCount = 0;
                serviceList.clear();
                serviceListView.removeFooterView(progressFooter);
                serviceListView.removeFooterView(loadMoreFooter);
                serviceAdapter.notifyDataSetChanged();

                // Refreshing also drops the stored filter and blanks both pickers' text and tags,
                // so the reload runs unfiltered.
                ActivityHomeServiceTab.filterItems.clear();
                selectedDistrictId = selectedTalukId = selectedExperience = "";
                districtView.setText("");
                districtView.setTag("");
                talukView.setText("");
                talukView.setTag("");

                swipeRefresh.setRefreshing(true);
                warningLayout.setVisibility(View.GONE);
                // Clears any earlier end-of-list state so scrolling can request pages again.
                canLoadMore = 0;

                new ServiceLoadTask().execute();
            }
        });

        // pickerType records that the district view started this, so DistrictLoadTask opens the
        // district picker when it finishes.
        districtView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickerType = 0;
                if (!ShareUtils.isNetworkAvailable(getActivity())) {
                    ShareUtils.showCenteredToast(getActivity(), "இணையதள சேவையை சரிபார்க்கவும்");
                    return;
                }
                // The picker opens straight away only when both caches are filled. talukItems is
                // filled only after a taluk picker has been built, so otherwise the district list
                // is fetched again first.
                if (districtItems.size() != 0 && talukItems.size() != 0) {
                    showDistrictPicker();
                } else {
                    new DistrictLoadTask().execute();
                }
            }
        });

        // pickerType 1 makes DistrictLoadTask open the taluk picker if it has to fetch districts
        // first.
        talukView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickerType = 1;
                if (!ShareUtils.isNetworkAvailable(getActivity())) {
                    ShareUtils.showCenteredToast(getActivity(), "இணையதள சேவையை சரிபார்க்கவும்");
                    return;
                }
                // A taluk can only be chosen after a district, because showTalukPicker finds the
                // taluks through districtView's tag.
                if (districtView.getText().toString().length() != 0) {
                    if (districtItems.size() != 0) {
                        showTalukPicker();
                    } else {
                        new DistrictLoadTask().execute();
                    }
                } else {
                    ShareUtils.showCenteredToast(getActivity(), "மாவட்டம் தேர்வு செய்க");
                }
            }
        });

        // Initial load: counters at zero, no stored filter, empty rows, and the refresh spinner
        // showing until ServiceLoadTask finishes.
        pageNumber = totalLoadedCount = lastRequestedCount = 0;
        ActivityHomeServiceTab.filterItems.clear();
        selectedDistrictId = selectedTalukId = "";
        serviceList.clear();
        serviceListView.removeFooterView(progressFooter);
        serviceListView.removeFooterView(loadMoreFooter);
        serviceAdapter.notifyDataSetChanged();
        swipeRefresh.setRefreshing(true);
        warningLayout.setVisibility(View.GONE);

        new ServiceLoadTask().execute();

        return rootView;
    }

    /**
     * Fetches the district list, where each entry carries its taluks. It shows a blocking progress
     * dialog while it runs, then opens whichever picker pickerType names.
     */
    public class DistrictLoadTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            ShareUtils.getProgressDailog(getActivity(),
                    "ஏற்றுகிறது. காத்திருக்கவும் "
                    , false).show();
        }

        @Override
        protected String doInBackground(String... strings) {
            ApiClient cp = new ApiClient();
            ArrayList<HashMap<String, String>> pairs = new ArrayList<>();
            pairs.add(new HashMap<String, String>());
            // The request carries a single parameter map with only the action name.
            pairs.get(0).put("action", "getdistrict");
            String result = cp.post("https://homeservice.example/nam_veedu/api/registration.php", pairs);
            System.out.println("==result " + result);
            // Concatenating with "" turns a null reply into the text "null". That text then fails
            // to parse as a JSONArray in onPostExecute and ends up as an empty districtItems.
            return "" + result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                // The cache is cleared before parsing, so a failed parse leaves it empty instead
                // of stale. The empty-list branches below then show a message.
                districtItems.clear();
                JSONArray jsonArray = new JSONArray(result);
                for (int pos = 0; pos < jsonArray.length(); pos++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(pos);
                    // Each district object must have id, tamil and city. showTalukPicker later
                    // parses a district's subtitle as a JSON array of taluks.
                    SearchItem districts = new SearchItem(jsonObject.getString("id"),
                            jsonObject.getString("tamil"),
                            jsonObject.getString("city"));

                    districtItems.add(districts);
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                // Any exception from dismissing the shared progress dialog is logged and ignored,
                // so the picker logic below still runs.
                ShareUtils.progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }


            // pickerType records which view started the fetch, so the matching picker opens
            // afterwards. An empty or unparsable reply shows a message instead, and the user can
            // tap again to fetch once more.
            if (pickerType == 0) {
                if (districtItems.size() != 0) {
                    showDistrictPicker();

                } else {
                    ShareUtils.showCenteredToast(getActivity(), "இணையதள சேவையை சரிபார்க்கவும்");

                }
            } else {
                if (districtItems.size() != 0) {
                    showTalukPicker();
                } else {
                    ShareUtils.showCenteredToast(getActivity(), "இணையதள சேவையை சரிபார்க்கவும்");

                }
            }
        }
    }

    /**
     * Scroll listener that requests the next page when the user reaches the bottom. Each
     * successful page from ServiceLoadTask or MoreServicesLoadTask sets it again.
     */
    public class EndlessScrollListener implements AbsListView.OnScrollListener {
        @Override
        public void onScrollStateChanged(AbsListView absListView, int i) {
        }

        @Override
        public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // It only fires after at least one page has arrived and when more rows exist than were
            // counted at the last request. Repeated scroll events at the bottom therefore start
            // only one request per page.
            if (totalLoadedCount != 0 && totalLoadedCount > lastRequestedCount) {
                // True when the visible window ends at the last item. For example, with 10 items
                // and 4 visible, this holds when the first visible position is 6.
                if (firstVisibleItem == (totalItemCount - visibleItemCount)) {
                    // Recorded before the task starts, so that further onScroll calls fail the
                    // check above until the reply raises totalLoadedCount.
                    lastRequestedCount = totalLoadedCount;
                    if (canLoadMore == 0) {
                        new MoreServicesLoadTask().execute();
                    }
                    // The row count before the new page. MoreServicesLoadTask compares it with the
                    // count afterwards to detect a page that added nothing.
                    previousListSize = serviceList.size();
                }
            }
        }
    }

    /**
     * Turns each row map into a list item. Every row map comes from one of the two load tasks, and
     * both always put all eight list_ keys as strings.
     */
    public class ServiceListAdapter extends BaseAdapter {
        public ArrayList<HashMap<String, Object>> items;
        public Context context;

        public ServiceListAdapter(Context context, ArrayList<HashMap<String, Object>> items) {
            this.items = items;
            this.context = context;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int pos) {
            return items.get(pos);
        }

        @Override
        public long getItemId(int pos) {
            return pos;
        }


        @Override
        public View getView(final int position, View view, final ViewGroup parent) {
            // The inflater is cached in the fragment field the first time a row is built.
            if (layoutInflater == null) {
                layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            }
            // Recycled row views are reused. Every field and the click listener are set again
            // below, so a recycled view never keeps the previous row's data.
            if (view == null) {
                view = layoutInflater.inflate(R.layout.home_service_list_item, null);
            }
            TextView nameView = (TextView) view.findViewById(R.id.text_name);
            TextView phoneView = (TextView) view.findViewById(R.id.text_mobile);
            TextView districtView = (TextView) view.findViewById(R.id.text_district);
            TextView talukView = (TextView) view.findViewById(R.id.text_city);
            ImageView profilePicture = (ImageView) view.findViewById(R.id.image_profile);

            nameView.setText("" + items.get(position).get("list_name").toString());
            districtView.setText("" + items.get(position).get("list_district").toString());
            talukView.setText("" +items.get(position).get("list_taulk").toString());

            // The primary number is shown alone unless an alternate is present. For example, "A"
            // and "B" become "A, B", and "A" with an empty alternate stays "A".
            String phoneNumbers = "" +items.get(position).get("list_phone_no").toString();
            if (!items.get(position).get("list_alternative_mno").toString().isEmpty()) {
                phoneNumbers = phoneNumbers + ", " + items.get(position).get("list_alternative_mno").toString();
            }
            phoneView.setText("" + phoneNumbers);
            String imageUrl = items.get(position).get("list_pro_image").toString();

            // An off-screen ImageView is used only to create the loading drawable. Its
            // AnimationDrawable is started and serves as both the placeholder and the error image.
            final ImageView imageView1 = new ImageView(context);
            imageView1.setImageResource(R.drawable.home_xml_loading);

            final AnimationDrawable frameAnimation = (AnimationDrawable) imageView1.getDrawable();
            frameAnimation.start();
            // URLs of 5 characters or fewer are not requested; any earlier load is cleared and the
            // profile image view gets back the layout's person icon.
            if (imageUrl.length() > 5) {
                ImageLoader.with(context).asDrawable().load(imageUrl).centerCrop()
                        .placeholder(frameAnimation)
                        .error(frameAnimation)
                        .into(profilePicture);
            } else {
                ImageLoader.with(context).clear(profilePicture);
                profilePicture.setImageResource(R.drawable.home_icon_person);
            }

            // The listener is set on each bind using this call's final position, so a tap opens
            // the row currently shown.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ShareUtils.isNetworkAvailable(context)) {
                        // The profile image and the other images are joined with a comma into one
                        // string that is passed to the preview.
                        String allImages = "" +items.get(position).get("list_pro_image").toString();
                        if (!items.get(position).get("list_other_images").toString().isEmpty()) {
                            allImages = allImages + "," + items.get(position).get("list_other_images").toString();
                        }
                        // Name, mobile, taluk and district are stored under share_ keys before the
                        // preview starts.
                        prefsStore.setStringPref(context, "share_name", "" +items.get(position).get("list_name").toString());
                        prefsStore.setStringPref(context, "share_mobile", "" +items.get(position).get("list_phone_no").toString());
                        prefsStore.setStringPref(context, "share_city", "" +items.get(position).get("list_taulk").toString());
                        prefsStore.setStringPref(context, "share_district", "" +items.get(position).get("list_district").toString());
                        // The preview receives the row's id and the combined image list as extras.
                        Intent in = new Intent(context, ActivityHomeServicePreview.class);
                        in.putExtra("list_id", "" +items.get(position).get("list_id").toString());
                        in.putExtra("list_images", "" + allImages);
                        startActivity(in);
                    } else {
                        ShareUtils.showCenteredToast(context,"இணையதள சேவையை சரிபார்க்கவும்");
                    }
                }
            });

            return view;
        }
    }


    /**
     * Reloads from page 0 when ActivityHomeServiceTab.tabIndex is non-zero, and sets tabIndex back
     * to 0 so the reload happens only once per change.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (ActivityHomeServiceTab.tabIndex != 0) {
            ActivityHomeServiceTab.tabIndex = 0;
            pageNumber = 0;
            totalLoadedCount = 0;
            lastRequestedCount = 0;
            serviceList.clear();
            serviceListView.removeFooterView(progressFooter);
            serviceListView.removeFooterView(loadMoreFooter);
            serviceAdapter.notifyDataSetChanged();
            swipeRefresh.setRefreshing(true);
            warningLayout.setVisibility(View.GONE);
            canLoadMore = 0;

            // The first stored filter map restores both the request ids and the picker labels. Its
            // tags keep the ids, so a later taluk pick still finds its district.
            if(ActivityHomeServiceTab.filterItems.size()!=0){
                selectedDistrictId = "" +ActivityHomeServiceTab.filterItems.get(0).get("district").toString();
                selectedTalukId = "" +ActivityHomeServiceTab.filterItems.get(0).get("city").toString();
                districtView.setText("" +ActivityHomeServiceTab.filterItems.get(0).get("district_txt").toString());
                districtView.setTag("" +ActivityHomeServiceTab.filterItems.get(0).get("district").toString());
                talukView.setText("" +ActivityHomeServiceTab.filterItems.get(0).get("city_txt").toString());
                talukView.setTag("" +ActivityHomeServiceTab.filterItems.get(0).get("city").toString());
                selectedExperience = "" +ActivityHomeServiceTab.filterItems.get(0).get("experince").toString();
            }else{
                selectedDistrictId = "";
                selectedTalukId = "";
                selectedExperience = "";
                districtView.setText("");
                districtView.setTag("");
                talukView.setText("");
                talukView.setTag("");
            }
            new ServiceLoadTask().execute();
        }
    }

    /**
     * Loads page 0 for the current category and filter, replacing all rows. It then either enables
     * paging, shows the list, or shows an empty-state message, and may open the info dialog.
     */
    public class ServiceLoadTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            ShareUtils.getProgressDailog(getActivity(),
                    "ஏற்றுகிறது. காத்திருக்கவும் "
                    , false).show();
        }

        @Override
        protected String doInBackground(String... strings) {
            System.out.println("=== data load for all " + pageNumber);
            System.out.println("=== data load for all " + selectedDistrictId);
            System.out.println("=== data load for all " + selectedTalukId);
            ApiClient cp = new ApiClient();
            ArrayList<HashMap<String, String>> pairs = new ArrayList<>();
            pairs.add(new HashMap<String, String>());
            pairs.get(0).put("action", "get_service_list");
            // The page index is sent under the name limit. pageNumber is still 0 here on every
            // call made after the resets in this file.
            pairs.get(0).put("limit", pageNumber + "");
            // The category id is read from preferences at request time, not from the serviceId
            // field.
            pairs.get(0).put("cat_id", "" +prefsStore.getStringPref(getContext(), "home_service_id"));
            pairs.get(0).put("district", "" + selectedDistrictId);
            pairs.get(0).put("city", "" + selectedTalukId);
            pairs.get(0).put("exp", "" + selectedExperience);
            String result = cp.post("https://homeservice.example/nam_veedu/api/registration.php", pairs);
            Log.i("EVENT", "response : " + result);
            return "" + result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            System.out.println(" date_load : Update===" + result);
            JSONArray jsonArray = null;
            boolean loadFailed = false;
            try {
                // The rows are cleared only after the reply parses as an array. On a parse failure
                // the rows stay as they were; callers clear them before starting this task.
                jsonArray = new JSONArray(result);
                serviceList.clear();
                if (jsonArray.length() > 0) {
                    // The reply is checked as text with quotes removed. For example,
                    // [{"status":"No Data"}] becomes [{status:No Data}], which contains the
                    // marker, so no rows are added. An empty array skips this check and leaves
                    // noDataFlag as it was.
                    if (result.replaceAll("\"", "").contains("status:No Data") ) {
                        System.out.println(" date_load : Update=== no data" + result);
                        noDataFlag = 1;
                    } else {
                        System.out.println(" date_load : Update=== yes data" + result);
                        noDataFlag = 0;
                        JSONObject jsonObject;

                        // Each object must have all eight fields read below. A missing one throws
                        // JSONException, which keeps the rows added so far and marks the load as
                        // failed.
                        for (int pos = 0; pos < jsonArray.length(); pos++) {
                            jsonObject = jsonArray.getJSONObject(pos);
                            final HashMap<String, Object> map = new HashMap<>();


                            map.put("list_id",""+jsonObject.getString("id"));
                            map.put("list_name",""+jsonObject.getString("name"));
                            map.put("list_phone_no",""+jsonObject.getString("phone_no"));
                            map.put("list_alternative_mno",""+jsonObject.getString("alternative_mno"));
                            map.put("list_district",""+jsonObject.getString("district_name"));
                            map.put("list_taulk",""+jsonObject.getString("city_name"));
                            map.put("list_pro_image",""+jsonObject.getString("profile_image"));
                            map.put("list_other_images",""+jsonObject.getString("images"));

                            serviceList.add(map);
                        }
                    }
                }

            } catch (JSONException e) {
                System.out.println("EXJSONException===" + e);
                // A failed parse counts as a failure, so the empty-state branch below shows the
                // connectivity message even when the network is up.
                loadFailed = true;
            }
            try {
                ShareUtils.progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The dialog is dismissed first, then the task stops before touching views if the
            // fragment is no longer attached.
            if (getActivity() == null) {
                return;
            }
            serviceListView.removeFooterView(progressFooter);
            swipeRefresh.setRefreshing(false);
            // The page index only advances when the reply parses and is not the no-data marker.
            if (noDataFlag == 0 && !loadFailed) {
                pageNumber++;
                // More than four rows counts as a full page. Five rows, for example, leave
                // pageNumber at 1 and totalLoadedCount at 5, show the progress footer, and attach
                // the scroll listener. Four or fewer rows are shown without paging.
                if (serviceList.size() > 4) {
                    if (jsonArray != null) {
                        totalLoadedCount = totalLoadedCount + jsonArray.length();
                    }

                    serviceAdapter.notifyDataSetChanged();
                    serviceListView.removeFooterView(loadMoreFooter);
                    serviceListView.addFooterView(progressFooter);
                    serviceListView.setOnScrollListener(new EndlessScrollListener());

                } else {
                    serviceAdapter.notifyDataSetChanged();
                }

            }
            // With no rows, the list is hidden and the warning explains why. The branch depends on
            // whether a location filter is stored, whether the load failed or the network is down,
            // and whether the user has already registered for this category.
            if (serviceList.size() == 0) {
                warningLayout.setVisibility(View.VISIBLE);
                if (ActivityHomeServiceTab.filterItems.size() == 0) {
                    if (!ShareUtils.isNetworkAvailable(getActivity()) || loadFailed) {
                        warningImage.setImageResource(R.drawable.home_no_data_icon);
                        warningText.setText("இணையதள சேவையை சரிபார்க்கவும்");
                    } else {
                        warningImage.setImageResource(R.drawable.home_search_empty_state);
                        // The preference key is built from the user's registration id and the
                        // category id. A value of "1" selects the shorter message, and any other
                        // value selects the longer one with the (+) button instruction.
                        if (prefsStore.getStringPref(getActivity(), "data_insert_check_" + prefsStore.getStringPref(getActivity(), ActivityHomeService.keyPrefix + "home_user_reg_id") + "_" + prefsStore.getStringPref(getActivity(), "home_service_id")).equals("1")) {
                            warningText.setText("" + prefsStore.getStringPref(getContext(), "home_service_name") + " விவரங்கள் ஏதும் பதிவு செய்யப்படவில்லை.");
                        } else {
                            warningText.setText("" +prefsStore.getStringPref(getContext(), "home_service_name") + " விவரங்கள் ஏதும் பதிவு செய்யப்படவில்லை. உங்கள் " + prefsStore.getStringPref(getContext(), "home_service_name") + " தகவல்களை பதிவு செய்ய மேல் உள்ள (+) பட்டனை கிளிக் செய்யவும்.");
                        }


                    }
                } else {
                    // When a filter is stored, the connectivity case still wins. Otherwise a
                    // filter-specific empty message naming the service is shown.
                    if (!ShareUtils.isNetworkAvailable(getActivity()) || loadFailed) {
                        warningText.setText("இணையதள சேவையை சரிபார்க்கவும்");
                        warningImage.setImageResource(R.drawable.home_no_data_icon);
                    } else {
                        warningImage.setImageResource(R.drawable.home_search_empty_state);
                        warningText.setText("தேர்வு செய்யப்பட்ட பகுதியில் " + prefsStore.getStringPref(getContext(), "home_service_name") + " விவரங்கள் ஏதும் இல்லை");
                    }
                }
                serviceListView.setVisibility(View.GONE);
            } else {
                warningLayout.setVisibility(View.GONE);
                serviceListView.setVisibility(View.VISIBLE);
            }
            // For users whose registration status is not the verified value, the info dialog opens
            // after a load until its per-service flag is set.
            if(!prefsStore.getStringPref(getActivity(), ActivityHomeService.keyPrefix +"home_user_reg_status").equals("OTP Verified Successfully")){
                if(prefsStore.getIntPref(getActivity(), "home_info_dialog"+serviceName) == 0){
                    showServiceInfoDialog();
                }
            }
        }
    }

    // Shows the terms page of the service once per service name
    public void showServiceInfoDialog() {
        String termsUrl = "https://homeservice.example/nam_veedu/terms_conditions.php" + "?cat_id=" + serviceId;
        // The flag is set before the dialog is built. The check in ServiceLoadTask therefore skips
        // the dialog on later loads even if it is never shown here.
        prefsStore.setIntPref(getActivity(), "home_info_dialog" + serviceName, 1);
        Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);
        dialog.setContentView(R.layout.home_info_dia_terms);
        // The dialog cannot be dismissed by back or by an outside touch. Only its two buttons,
        // whose listeners receive this fragment and the dialog, handle closing.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        Button registerButton = (AppCompatButton) dialog.findViewById(R.id.btnReg);
        Button cancelButton = (AppCompatButton) dialog.findViewById(R.id.btnCancel);
        WebView termsWebView = (WebView) dialog.findViewById(R.id.webb);
        LinearLayout bottomLayout = (LinearLayout) dialog.findViewById(R.id.bottom_lay);
        CheckBox termsCheckBox = (AppCompatCheckBox) dialog.findViewById(R.id.tc_chcek);
        ((AppCompatTextView) dialog.findViewById(R.id.textView1)).setVisibility(View.GONE);
        // The bottom controls and the checkbox start hidden. ServiceWebViewClient is given the
        // bottom layout.
        bottomLayout.setVisibility(View.GONE);
        termsCheckBox.setVisibility(View.GONE);
        termsWebView.setOnLongClickListener(new ConsumeLongClickListenerTwo(this));
        termsWebView.setWebViewClient(new ServiceWebViewClient(this, bottomLayout));
        termsWebView.loadUrl(termsUrl);
        registerButton.setOnClickListener(new OpenRegistrationListener(this, dialog));
        cancelButton.setOnClickListener(new CancelDialogListener(this, dialog));
        // The dialog is shown only while the host activity is not finishing.
        if (!getActivity().isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Builds talukItems from the selected district and opens a searchable taluk picker. It relies
     * on districtItems being loaded and districtView's tag holding a district code.
     */
    public void showTalukPicker() {

        for (int po = 0; po < districtItems.size(); po++) {
            // The tag is compared with each district's code. If none matches, talukItems is left
            // unchanged, and the picker below opens with whatever it last held.
            if (districtItems.get(po).code.equals("" + districtView.getTag().toString())) {
                try {
                    // The cache is cleared only when a match is found, then refilled from that
                    // district's subtitle JSON. Both code and title come from each taluk's id and
                    // tamil fields.
                    talukItems.clear();
                    JSONArray jsonArray = new JSONArray(districtItems.get(po).subtitle);
                    for (int pos = 0; pos < jsonArray.length(); pos++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(pos);
                        SearchItem districts = new SearchItem(jsonObject.getString("id"),
                                jsonObject.getString("tamil"),
                                jsonObject.getString("tamil"));
                        talukItems.add(districts);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }


        // Nothing opens if the district has no parsable taluks.
        if (!talukItems.isEmpty()) {

            ItemSelectListener<SearchItem> talukSelectListener = new ItemSelectListener<SearchItem>() {
                @Override
                public void select(SearchDialogBase dialog, SearchItem item, int pos) {
                    talukView.setText("" + item.title);
                    talukView.setTag("" + item.code);
                    dialog.dismiss();
                    // The label and tag are set before applyLocationFilter runs, because it reads
                    // them back from the view.
                    applyLocationFilter();
                }

            };

            SearchDialog<SearchItem> talukDialog = new SearchDialog<>(getActivity(), "நகரத்தை தேர்வு செய்க ", "நகரத்தை தேட", null, talukItems, talukSelectListener);
            talukDialog.show();
        }
    }

    /**
     * Turns the current picker labels and tags into the single stored filter map, resets paging,
     * and reloads page 0 with the new ids. Both pickers end their selection here.
     */
    public void applyLocationFilter() {
        String districtName;
        String districtId;
        String talukName;
        String talukId;
        HashMap map;

        // Both branches read the name from the view text and the id from its tag. A blank label
        // stores "" for both name and id. The first branch always stores an empty experience, and
        // the second keeps the current selectedExperience.
        if (ActivityHomeServiceTab.filterItems.size() == 0) {
            //When first filter is applied
            map = new HashMap<>();

            //Store name and id for district
            if (districtView.getText().toString().trim().length() != 0) {
                districtName = "" + districtView.getText().toString();
                districtId = "" + districtView.getTag().toString();
                map.put("district_txt", districtName);
                map.put("district", districtId);
            } else {
                map.put("district", "");
                map.put("district_txt", "");
            }

            //Store name and id for city
            if (talukView.getText().toString().trim().length() != 0) {
                talukName = "" + talukView.getText().toString();
                talukId = "" + talukView.getTag().toString();
                map.put("city_txt", talukName);
                map.put("city", talukId);
            } else {
                map.put("city", "");
                map.put("city_txt", "");
            }

            map.put("experince", "");


        } else {
            //Clear prev filters and add new
            ActivityHomeServiceTab.filterItems.clear();
            map = new HashMap<>();

            //Store name and id for district
            if (districtView.getText().toString().trim().length() != 0) {
                districtName = "" + districtView.getText().toString();
                districtId = "" + districtView.getTag().toString();
                map.put("district_txt", districtName);
                map.put("district", districtId);
                // Only this branch updates the selected ids directly. Both branches still get them
                // from the stored map further down.
                selectedDistrictId = districtId;
            } else {
                map.put("district", "");
                map.put("district_txt", "");
                selectedDistrictId = "";
            }

            //Store name and id for city
            if (talukView.getText().toString().trim().length() != 0) {
                talukName = "" + talukView.getText().toString();
                talukId = "" + talukView.getTag().toString();
                map.put("city_txt", talukName);
                map.put("city", talukId);
                selectedTalukId = talukId;
            } else {
                map.put("city", "");
                map.put("city_txt", "");
                selectedTalukId = "";
            }

            map.put("experince", "" + selectedExperience);
        }
        // After this add, the stored list holds exactly one map.
        ActivityHomeServiceTab.filterItems.add(map);


        // The same reset as a pull-to-refresh, without clearing the filter just stored.
        pageNumber = 0;
        totalLoadedCount = 0;
        lastRequestedCount = 0;
        serviceList.clear();
        serviceListView.removeFooterView(progressFooter);
        serviceListView.removeFooterView(loadMoreFooter);
        serviceAdapter.notifyDataSetChanged();
        swipeRefresh.setRefreshing(true);
        warningLayout.setVisibility(View.GONE);
        canLoadMore = 0;

        // The request ids are copied from the map just stored. For example, district tag "7" with
        // no taluk gives district=7 and an empty city.
        if(ActivityHomeServiceTab.filterItems.size()!=0){
            selectedDistrictId = "" +ActivityHomeServiceTab.filterItems.get(0).get("district").toString();
            selectedTalukId = "" +ActivityHomeServiceTab.filterItems.get(0).get("city").toString();
            selectedExperience = "" +ActivityHomeServiceTab.filterItems.get(0).get("experince").toString();
        }else{
            selectedDistrictId = "";
            selectedTalukId = "";
            selectedExperience = "";

        }
        new ServiceLoadTask().execute();
    }



    /**
     * Appends the next page to the existing rows when EndlessScrollListener fires. It shows no
     * dialog and uses the same request as ServiceLoadTask with the current pageNumber.
     */
    public class MoreServicesLoadTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            ApiClient cp = new ApiClient();
            ArrayList<HashMap<String, String>> pairs = new ArrayList<>();
            pairs.add(new HashMap<String, String>());
            pairs.get(0).put("action", "get_service_list");
            // pageNumber has been advanced by every earlier successful page. After one first page,
            // for example, this sends limit=1.
            pairs.get(0).put("limit", pageNumber + "");
            pairs.get(0).put("cat_id", "" +prefsStore.getStringPref(getContext(), "home_service_id"));
            pairs.get(0).put("district", "" + selectedDistrictId);
            pairs.get(0).put("city", "" + selectedTalukId);
            pairs.get(0).put("exp", "" +selectedExperience);
            String result = cp.post("https://homeservice.example/nam_veedu/api/registration.php", pairs);
            Log.i("EVENT", "response : " + result);
            return "" + result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            System.out.println("load_filtter_below : Update===" + result);
            JSONArray jsonArray = null;
            try {
                // Rows are appended, never cleared. A no-data marker or an empty array adds
                // nothing.
                jsonArray = new JSONArray(result);
                if (jsonArray.length() > 0) {
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    if (result.replaceAll("\"", "").contains("status:No Data") ) {
                        noDataFlag = 1;
                    } else {
                        noDataFlag = 0;

                        for (int pos = 0; pos < jsonArray.length(); pos++) {
                            jsonObject = jsonArray.getJSONObject(pos);
                            final HashMap<String, Object> map = new HashMap<>();

                            map.put("list_id",""+jsonObject.getString("id"));
                            map.put("list_name",""+jsonObject.getString("name"));
                            map.put("list_phone_no",""+jsonObject.getString("phone_no"));
                            map.put("list_alternative_mno",""+jsonObject.getString("alternative_mno"));
                            map.put("list_district",""+jsonObject.getString("district_name"));
                            map.put("list_taulk",""+jsonObject.getString("city_name"));
                            map.put("list_pro_image",""+jsonObject.getString("profile_image"));
                            map.put("list_other_images",""+jsonObject.getString("images"));
                            serviceList.add(map);
                        }
                    }
                }
            } catch (JSONException e) {
                System.out.println("EXJSONException===" + e);
            }

            // Compared with previousListSize, which was taken when the scroll listener started
            // this task.
            currentListSize = serviceList.size();

            serviceListView.removeFooterView(progressFooter);
            swipeRefresh.setRefreshing(false);
            // If no rows were added to a list of more than four, further scroll requests stop and
            // loadMoreFooter is shown. For example, with 10 rows before and 10 after, canLoadMore
            // becomes 1.
            if (serviceList.size() > 4) {
                if (previousListSize == currentListSize) {
                    canLoadMore = 1;
                    serviceListView.addFooterView(loadMoreFooter);
                }
            }

            // On a successful page, the index advances and the total grows by the reply's size.
            // That growth is what lets the scroll listener fire again.
            if (noDataFlag == 0 && jsonArray != null) {
                pageNumber++;
                serviceAdapter.notifyDataSetChanged();
                if (jsonArray != null) {
                    totalLoadedCount = totalLoadedCount + jsonArray.length();
                    // Exactly five rows count as a full page, so the scroll listener is attached
                    // again and the progress footer replaces loadMoreFooter. A shorter page leaves
                    // the progress footer removed.
                    if(jsonArray.length()==5) {
                        serviceListView.setOnScrollListener(new EndlessScrollListener());
                        serviceListView.removeFooterView(loadMoreFooter);
                        serviceListView.addFooterView(progressFooter);
                    }
                }

            }
        }
    }

    /**
     * Opens a searchable district picker when districts are cached. Choosing one sets
     * districtView's label and tag and then reloads through applyLocationFilter.
     */
    public void showDistrictPicker() {
        if (!districtItems.isEmpty()) {

            ItemSelectListener<SearchItem> districtSelectListener = new ItemSelectListener<SearchItem>() {
                @Override
                public void select(SearchDialogBase dialog, SearchItem item, int pos) {
                    districtView.setText("" + item.title);
                    districtView.setTag("" + item.code);
                    //Reset city when district is changed
                    talukView.setText("");
                    talukView.setTag("");
                    dialog.dismiss();
                    // Runs after the taluk is cleared, so the stored filter holds the new district
                    // with an empty city.
                    applyLocationFilter();
                }

            };

            SearchDialog<SearchItem> talukDialog = new SearchDialog<>(getActivity(), "மாவட்டத்தை தேர்வு செய்க ", "மாவட்டத்தை தேட", null, districtItems, districtSelectListener);
            talukDialog.show();
        }


    }

}
