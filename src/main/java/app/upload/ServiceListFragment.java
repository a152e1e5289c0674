/*
 * Shows a paged list of service providers for the category whose id and name are read from
 * preferences, filtered by an optional district and taluk. A first-page request (loadDataTask)
 * replaces the rows. Further requests (moreloading) are started by ScrollListener and append rows,
 * with page, currentTotal, fast, lastItem and end_screen tracking progress. District and taluk
 * choices come from LoadDistrictTask and two search dialogs. applydatattt stores those choices in
 * the static ActivityVanigamTab.items list and reloads from page 0, and onResume reloads from that
 * same list when ActivityVanigamTab.tabState is set.
 */
package app.upload;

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

import app.share.ApiClient;
import app.share.PrefsHelper;
import app.share.ShareUtils;
import app.model.SearchItem;
import app.search.SearchDialog;
import app.search.base.ItemSelectListener;
import app.search.base.SearchDialogBase;
import app.image.ImageLoader;
import brinoria.home.services.lib.vanigam.ActivityVanigam;
import brinoria.home.services.lib.vanigam.ActivityVanigamPreview;
import brinoria.home.services.lib.vanigam.ActivityVanigamTab;
import brinoria.tamil.veedu.house.construction.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists registered service providers with district / taluk filters and paged loading.
 */
public class ServiceListFragment extends Fragment {
    /**
     * View fields are bound once in onCreateView, and the tasks, listeners and adapter reach them
     * from there, so none of them may run before onCreateView has returned.
     */
    public SwipeRefreshLayout swipeRefreshLayout;
    public LinearLayout dis_chk_lay;
    /**
     * dis and ci act as the district and taluk pickers: their text holds the chosen Tamil name and
     * their tag holds the chosen id, and an empty text means no choice.
     */
    public TextView dis, ci;
    public TextView warningText;
    public ListView listView;
    public RelativeLayout layoutWarning;
    public ImageView warningImage;
    public LayoutInflater inflater;
    /**
     * Both footers are inflated without a parent and kept, so the same instances can be removed
     * and re-added as paging state changes; removing one that is not attached is harmless.
     */
    public View progressBarFooterView, footerLayout;
    /**
     * Rows shared by reference with the adapter, so clearing or appending here changes what the
     * list shows once notifyDataSetChanged is called.
     */
    public ArrayList<HashMap<String, Object>> items;
    public ServiceListFragment.ServiceAdapter adapter;
    /**
     * currentTotal counts rows received across pages once paging is active; fast holds the
     * currentTotal at which the last more-load was started, so each growth of currentTotal allows
     * one further request.
     */
    public int currentTotal, fast;

    /**
     * Records which picker asked for the district list (0 for district, 1 for taluk), so
     * LoadDistrictTask knows which dialog to open when its reply arrives.
     */
    public int mdis = 0;
    /**
     * dist is filled from the district reply; taluk is rebuilt from the chosen district's entry
     * each time show_talukDialog runs.
     */
    public ArrayList<SearchItem> dist = new ArrayList<>();
    public ArrayList<SearchItem> taluk = new ArrayList<>();
    /**
     * page is sent to the server as the "limit" value and goes up by one after each reply that is
     * not a no-data reply; lastItem is the row count when a more-load started, and itemCount is
     * the count after it finished.
     */
    public int page = 0, lastItem = 0, itemCount = 0;
    /**
     * Filter ids sent with every list request; an empty string sends an empty district or city
     * value.
     */
    public String district_uniq_id = "";
    public String City_taluk_Id = "", experience_value = "";

    /**
     * Read once in onCreateView from preference keys built as ActivityVanigam.serviceName followed
     * by "service_id" or "service_name".
     */
    public String servName = "", service_id = "";
    public PrefsHelper prefs = new PrefsHelper();

    /**
     * Builds the views, wires the refresh and picker handlers, then resets paging and filter state
     * and starts the first load, so the list begins unfiltered.
     */
    @Override
    public View onCreateView(LayoutInflater inflaater, final ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflaater.inflate(R.layout.home_service_listview_all, container, false);
        dis_chk_lay = rootView.findViewById(R.id.dist_check_lay);
        dis_chk_lay.setVisibility(View.VISIBLE);
        RelativeLayout warningRoot = rootView.findViewById(R.id.layout_warning);

        dis = rootView.findViewById(R.id.district_spinner);
        ci = rootView.findViewById(R.id.taluk_spinner);

        dis.setVisibility(View.VISIBLE);
        ci.setVisibility(View.VISIBLE);

        layoutWarning = rootView.findViewById(R.id.warning_layout);
        warningImage = rootView.findViewById(R.id.warning_image);
        warningText = rootView.findViewById(R.id.warning_text);
        listView = rootView.findViewById(R.id.list);

        items = new ArrayList<HashMap<String, Object>>();
        // The adapter receives the same list object as items, not a copy, which is why later code
        // only clears or appends to items and never reassigns it.
        adapter = new ServiceAdapter(getActivity(), items);
        swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_layout);
        service_id = prefs.getString(getActivity(), ActivityVanigam.serviceName + "" + "service_id");
        servName = prefs.getString(getActivity(), ActivityVanigam.serviceName + "" + "service_name");
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_green_light, android.R.color.holo_blue_dark, android.R.color.holo_orange_light, android.R.color.holo_red_light);

        // A local inflater used only for the footers; it shadows the field of the same name, which
        // getView sets separately.
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        progressBarFooterView = inflater.inflate(R.layout.home_progress_bar_footer, null, false);
        footerLayout = inflater.inflate(R.layout.home_footer_layout, null, false);
        listView.setAdapter(adapter);
        // Pull-to-refresh drops every filter, including the shared ActivityVanigamTab.items list
        // and the picker texts and tags, then reloads page 0 with end_screen reset so scrolling
        // can page again.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 0;
                currentTotal = 0;
                fast = 0;
                items.clear();
                listView.removeFooterView(progressBarFooterView);
                listView.removeFooterView(footerLayout);
                adapter.notifyDataSetChanged();
                // Clearing the shared filter list makes loadDataTask show the message for an
                // unfiltered empty list rather than the one for a chosen area.
                ActivityVanigamTab.items.clear();
                district_uniq_id = "";
                City_taluk_Id = "";
                dis.setText("");
                dis.setTag("");
                ci.setText("");
                ci.setTag("");
                swipeRefreshLayout.setRefreshing(true);
                layoutWarning.setVisibility(View.GONE);
                end_screen = 0;
                new loadDataTask().execute();
            }
        });

        // District tap: it needs a network connection. The taluk list stays empty until a taluk
        // dialog has been built, so until then each tap fetches the district list again before the
        // dialog opens.
        dis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mdis = 0;
                if (ShareUtils.isNetworkAvailable(getActivity())) {
                    if (dist.size() == 0 || taluk.size() == 0) {
                        new LoadDistrictTask().execute();
                    } else {
                        Dis_Dialog();
                    }
                } else {
                    ShareUtils.showCenteredToast(getActivity(), "இணையதள சேவையை சரிபார்க்கவும்");
                }
            }
        });

        // Taluk tap: it is refused until a district has been chosen, because the taluk list is
        // read from the chosen district's entry; it loads the districts first if none are held
        // yet.
        ci.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mdis = 1;
                if (ShareUtils.isNetworkAvailable(getActivity())) {
                    if (dis.getText().toString().length() != 0) {
                        if (dist.size() == 0) {
                            new LoadDistrictTask().execute();
                        } else {
                            show_talukDialog();
                        }
                    } else {
                        ShareUtils.showCenteredToast(getActivity(), "மாவட்டம் தேர்வு செய்க");
                    }
                } else {
                    ShareUtils.showCenteredToast(getActivity(), "இணையதள சேவையை சரிபார்க்கவும்");
                }
            }
        });

        // initial load
        page = 0;
        // Same reset as a refresh, except that end_screen is left as it is and the pickers are
        // already empty in a new view.
        currentTotal = 0;
        fast = 0;
        ActivityVanigamTab.items.clear();
        district_uniq_id = "";
        City_taluk_Id = "";
        items.clear();
        listView.removeFooterView(progressBarFooterView);
        listView.removeFooterView(footerLayout);
        adapter.notifyDataSetChanged();
        swipeRefreshLayout.setRefreshing(true);
        layoutWarning.setVisibility(View.GONE);
        new loadDataTask().execute();

        return rootView;
    }

    /**
     * Loads the first page for the current filters and replaces the rows with it, then decides
     * whether scrolling may load more and which empty-state message to show.
     */
    public class loadDataTask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog is kept by ShareUtils and dismissed in onPostExecute through
            // ShareUtils.progressDialog.
            ShareUtils.showProgressDialog(getActivity(), "ஏற்றுகிறது. காத்திருக்கவும் ", false).show();
        }

        @Override
        protected String doInBackground(String... arg0) {
            System.out.println("=== data load for all " + page);
            System.out.println("=== data load for all " + district_uniq_id);
            System.out.println("=== data load for all " + City_taluk_Id);
            ApiClient api = new ApiClient();
            ArrayList<HashMap<String, String>> parameters = new ArrayList<HashMap<String, String>>();
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("action", "get_service_list");
            // The page number travels under the key "limit"; cat_id is read from preferences again
            // here rather than taken from service_id.
            param.put("limit", page + "");
            param.put("cat_id", prefs.getString(getActivity(), ActivityVanigam.serviceName + "" + "service_id") + "");
            param.put("district", district_uniq_id + "");
            param.put("city", City_taluk_Id + "");
            parameters.add(param);

            String result = api.post("https://service.example/nam_veedu/vanigam/api/registration.php", parameters);
            Log.i("EVENT", "response : " + result);
            // Appending "" turns a null reply into the text "null", which makes the JSONArray
            // parse throw and land in the catch block.
            return result + "";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            System.out.println(" date_load : Update===" + result);
            JSONArray newsArray = null;
            try {

                // The reply must be a JSON array; anything else throws before items is cleared,
                // leaving the rows as they were.
                newsArray = new JSONArray(result);

                items.clear();
                if (newsArray.length() > 0) {

                    // Quotes are stripped before the check, so a reply such as [{"status":"No
                    // Data"}] reads as [{status:No Data}] and matches the marker text.
                    String bf = result.replaceAll("\"", "");

                    if (bf.contains("status:No Data")) {
                        System.out.println(" date_load : Update=== no data" + result);
                        no_data = 1;
                    } else {
                        System.out.println(" date_load : Update=== yes data" + result);
                        no_data = 0;
                        // Each object must carry all nine fields read below; a missing one throws
                        // JSONException, leaving only the rows built before it.
                        for (int i1 = 0; i1 < newsArray.length(); i1++) {
                            JSONObject c = newsArray.getJSONObject(i1);

                            HashMap<String, Object> news = new HashMap<String, Object>();
                            news.put("list_id", c.getString("id"));
                            news.put("list_org_name", c.getString("org_name"));
                            news.put("list_name", c.getString("name"));
                            news.put("list_phone_no", c.getString("phone_no"));
                            news.put("list_alternative_mno", c.getString("alternative_mno"));
                            news.put("list_district", c.getString("district_name"));
                            news.put("list_taulk", c.getString("city_name"));
                            news.put("list_images", c.getString("images"));
                            news.put("list_is_show", c.getString("is_show"));

                            items.add(news);

                        }

                    }
                }
            } catch (JSONException e) {
                // After a parse failure no_data keeps whatever the previous reply set, and that
                // value drives the paging branch below.
                System.out.println("EXJSONException===" + e);
            }
            // The dismiss call sits in its own try because the shared dialog reference may be null
            // or no longer attached.
            try {
                ShareUtils.progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            listView.removeFooterView(progressBarFooterView);
            swipeRefreshLayout.setRefreshing(false);
            // Returning here, once the footer and refresh spinner are cleared, keeps the code
            // below from touching preferences, resources or dialogs after the fragment has left
            // its activity.
            if (getActivity() == null) {
                return;
            }
            // Paging is switched on only when the first page brings more than four rows: for
            // example 5 rows give currentTotal 5 against fast 0, so reaching the bottom triggers
            // moreloading, while 3 rows show the list without a footer or scroll listener.
            if (no_data == 0) {
                page = page + 1;
                if (items.size() > 4) {
                    if (newsArray != null) {
                        currentTotal = newsArray.length() + currentTotal;
                    }
                    adapter.notifyDataSetChanged();
                    listView.removeFooterView(footerLayout);
                    listView.addFooterView(progressBarFooterView);
                    listView.setOnScrollListener(new ServiceListFragment.ScrollListener());
                } else {
                    adapter.notifyDataSetChanged();
                }
            }
            // With no rows, the message depends on whether a filter map exists: none means nothing
            // is registered for this service, one means nothing matches the chosen area; either
            // case shows the network message instead when offline.
            if (items.size() == 0) {
                layoutWarning.setVisibility(View.VISIBLE);
                if (ActivityVanigamTab.items.size() == 0) {
                    if (!ShareUtils.isNetworkAvailable(getActivity())) {
                        warningImage.setImageResource(R.drawable.home_no_data_icon);
                        warningText.setText("இணையதள சேவையை சரிபார்க்கவும்");
                    } else {
                        warningImage.setImageResource(R.drawable.home_search_empty_state);
                        warningText.setText(prefs.getString(getContext(), ActivityVanigam.serviceName + "" + "service_name") + " விவரங்கள் ஏதும் பதிவு செய்யப்படவில்லை. உங்கள் " + prefs.getString(getContext(), ActivityVanigam.serviceName + "" + "service_name") + " தகவல்களை பதிவு செய்ய மேல் உள்ள (+) பட்டனை கிளிக் செய்யவும்.");
                    }
                } else {
                    if (!ShareUtils.isNetworkAvailable(getActivity())) {
                        warningImage.setImageResource(R.drawable.home_no_data_icon);
                        warningText.setText("இணையதள சேவையை சரிபார்க்கவும்");
                    } else {
                        warningImage.setImageResource(R.drawable.home_search_empty_state);
                        warningText.setText("தேர்வு செய்யப்பட்ட பகுதியில் " + prefs.getString(getContext(), ActivityVanigam.serviceName + "" + "service_name") + " விவரங்கள் ஏதும் இல்லை");
                    }
                }
                listView.setVisibility(View.GONE);
            } else {
                layoutWarning.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            }
            // terms dialog is shown once per service to users who are not registered yet
            if (!prefs.getString(getActivity(), ActivityVanigam.serviceName + "" + "user_reg_status").equals("User Registered Successfully")) {
                // The flag is keyed by serviceName, "info_dialog" and servName, and it is written
                // before the dialog is built, so the terms dialog appears at most once per key
                // even if it is never dismissed.
                if (prefs.getInt(getActivity(), ActivityVanigam.serviceName + "" + "info_dialog" + servName) == 0) {
                    prefs.putInt(getActivity(), ActivityVanigam.serviceName + "" + "info_dialog" + servName, 1);
                    // The dialog cannot be closed by back or an outside touch, so only the two
                    // buttons end it.
                    final Dialog dialog1 = new Dialog(getActivity(), android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);
                    dialog1.setContentView(R.layout.home_info_dia_terms);
                    dialog1.setCancelable(false);
                    dialog1.setCanceledOnTouchOutside(false);

                    AppCompatButton btnReg = dialog1.findViewById(R.id.btnReg);
                    AppCompatButton btnCancel = dialog1.findViewById(R.id.btnCancel);
                    WebView webb = dialog1.findViewById(R.id.webb);
                    LinearLayout bottom_lay = dialog1.findViewById(R.id.bottom_lay);
                    AppCompatCheckBox tc_chcek = dialog1.findViewById(R.id.tc_chcek);
                    AppCompatTextView textView1 = dialog1.findViewById(R.id.textView1);
                    // The title text, bottom bar and checkbox start hidden; the bottom bar is
                    // handed to ProgressWebViewClient below.
                    textView1.setVisibility(View.GONE);
                    bottom_lay.setVisibility(View.GONE);
                    tc_chcek.setVisibility(View.GONE);

                    // Long presses on the terms page go to ConsumeLongClickListenerV instead of
                    // the WebView's own handling.
                    webb.setOnLongClickListener(new ConsumeLongClickListenerV(ServiceListFragment.this));

                    // The terms page is requested with the category id read in onCreateView as its
                    // cat_id query value.
                    String url = "https://service.example/nam_veedu/vanigam/terms_conditions.php" + "?cat_id=" + service_id;
                    webb.setWebViewClient(new ProgressWebViewClient(ServiceListFragment.this, bottom_lay));
                    webb.loadUrl(url);
                    btnReg.setOnClickListener(new RegisterClickListener(ServiceListFragment.this, dialog1));
                    btnCancel.setOnClickListener(new CloseRegisterDialogListener(ServiceListFragment.this, dialog1));
                    // Showing a dialog for a finishing activity would fail, so the dialog is shown
                    // only while the activity is still running.
                    if (!getActivity().isFinishing())
                        dialog1.show();
                }
            }
        }
    }

    /**
     * Starts moreloading when the list is scrolled to its end, at most once for each growth of
     * currentTotal.
     */
    public class ScrollListener implements AbsListView.OnScrollListener {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            // Load more data when scrolling to the end
            if (currentTotal != 0 && currentTotal > fast) {
                // totalItemCount counts the footer too, so with 5 rows plus the progress footer, 4
                // rows visible and the first visible at 2, this holds and a load starts.
                if (firstVisibleItem == totalItemCount - visibleItemCount) {
                    // fast is raised before the request goes out, and currentTotal grows only when
                    // the reply arrives, so further scroll events during the request do not start
                    // duplicates.
                    fast = currentTotal;
                    if (end_screen == 0) {
                        new moreloading().execute();
                    }
                    // Row count when the request began; moreloading compares it with the count
                    // afterwards to detect a page that added nothing.
                    lastItem = items.size();
                }
            }
        }
    }

    /**
     * Loads the next page for the current filters and appends it to the rows, then either keeps
     * paging, stops with the end footer, or does nothing more.
     */
    public class moreloading extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Sends the same parameters as loadDataTask, so the filters and the page counter must not
         * change while a more-load is pending.
         */
        @Override
        protected String doInBackground(String... arg0) {

            ApiClient api = new ApiClient();
            ArrayList<HashMap<String, String>> parameters = new ArrayList<HashMap<String, String>>();
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("action", "get_service_list");
            param.put("limit", page + "");
            param.put("cat_id", prefs.getString(getActivity(), ActivityVanigam.serviceName + "" + "service_id") + "");
            param.put("district", district_uniq_id + "");
            param.put("city", City_taluk_Id + "");

            parameters.add(param);

            String result = api.post("https://service.example/nam_veedu/vanigam/api/registration.php", parameters);
            Log.i("EVENT", "response : " + result);
            return result + "";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            System.out.println("load_filtter_below : Update===" + result);
            JSONArray newsArray = null;
            try {

                // Unlike the first-page task, the rows are not cleared, so each reply extends the
                // list.
                newsArray = new JSONArray(result);
                int ki = 0;
                if (newsArray.length() > 0) {


                    JSONObject l = newsArray.getJSONObject(ki);

                    String bf = result.replaceAll("\"", "");

                    // A no-data reply adds nothing and leaves page and currentTotal unchanged.
                    if (bf.contains("status:No Data")) {
                        no_data = 1;
                    } else {
                        no_data = 0;
                        // A missing field in any object throws and ends the whole update in the
                        // catch block below.
                        for (int i1 = 0; i1 < newsArray.length(); i1++) {
                            JSONObject c = newsArray.getJSONObject(i1);

                            HashMap<String, Object> news = new HashMap<String, Object>();
                            news.put("list_id", c.getString("id"));
                            news.put("list_org_name", c.getString("org_name"));
                            news.put("list_name", c.getString("name"));
                            news.put("list_phone_no", c.getString("phone_no"));
                            news.put("list_alternative_mno", c.getString("alternative_mno"));
                            news.put("list_district", c.getString("district_name"));
                            news.put("list_taulk", c.getString("city_name"));
                            news.put("list_images", c.getString("images"));
                            news.put("list_is_show", c.getString("is_show"));
                            items.add(news);
                        }
                    }
                }
            } catch (JSONException e) {
                // On a parse failure only the progress footer is removed; since fast already
                // equals currentTotal, the scroll listener starts no more requests until a refresh
                // or filter change resets them.
                System.out.println("EXJSONException===" + e);
                listView.removeFooterView(progressBarFooterView);
                return;
            }
            // With at least five rows and no new row since the request began, the list is treated
            // as finished: end_screen blocks further loads and the end footer is shown.
            itemCount = items.size();
            listView.removeFooterView(progressBarFooterView);
            swipeRefreshLayout.setRefreshing(false);
            if (items.size() > 4) {
                // Example: 8 rows when the request began, and a no-data reply keeps itemCount at
                // 8, so the end footer appears.
                if (lastItem == itemCount) {
                    end_screen = 1;
                    listView.addFooterView(footerLayout);
                }
            }
            // A reply with rows advances page and currentTotal; only a full page of five re-arms
            // the progress footer, while a shorter page lets the next scroll to the bottom request
            // again and end on an empty reply.
            if (no_data == 0) {
                page = page + 1;
                adapter.notifyDataSetChanged();
                if (newsArray != null) {
                    currentTotal = newsArray.length() + currentTotal;
                    // a full page of five keeps paging on scroll
                    if (newsArray.length() == 5) {
                        // The new listener replaces the one already set on the list; both read the
                        // same fragment fields.
                        listView.setOnScrollListener(new ServiceListFragment.ScrollListener());
                        listView.removeFooterView(footerLayout);
                        listView.addFooterView(progressBarFooterView);
                    }

                }
            }
        }
    }

    /**
     * end_screen is set back to 0 by refresh, applydatattt and the onResume reload, and
     * ScrollListener checks it before each more-load.
     */
    public int no_data = 0; // 1 when the server reported no data
    public int end_screen = 0; // 1 once no further rows arrive

    /**
     * Fetches the district list, each entry with its taluks, then opens the picker that asked for
     * it as recorded in mdis.
     */
    public class LoadDistrictTask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ShareUtils.showProgressDialog(getActivity(), "ஏற்றுகிறது. காத்திருக்கவும் ", false).show();
        }

        @Override
        protected String doInBackground(String... arg0) {
            ApiClient api = new ApiClient();
            ArrayList<HashMap<String, String>> parameters = new ArrayList<HashMap<String, String>>();
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("action", "getdistrict");
            parameters.add(param);

            // The district list comes from a different endpoint than the service list and takes
            // only the action parameter.
            String result = api.post("https://service.example/nam_veedu/api/registration.php", parameters);

            System.out.println("==result " + result);
            return result + "";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            try {
                // Cleared before parsing, so a failed or partial parse leaves only the entries
                // read before the failure.
                dist.clear();
                JSONArray arr = new JSONArray(result);
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject obj = arr.getJSONObject(i);

                    // Each entry keeps the district id as code, the Tamil name as title, and the
                    // raw "city" value as subtitle for show_talukDialog to parse later.
                    SearchItem ob = new SearchItem(obj.getString("id"), obj.getString("tamil"), obj.getString("city"));
                    dist.add(ob);

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                ShareUtils.progressDialog.dismiss();

            } catch (Exception e) {
                e.printStackTrace();
            }

            // mdis 1 means the taluk picker asked for the list; it opens the taluk dialog
            // directly, since a district is already chosen.
            if (mdis == 0) {
                if (dist.size() != 0) {
                    Dis_Dialog();
                } else {
                    // An empty district list, including one from a failed or unparsable reply,
                    // shows a message, and a later tap requests the list again.
                    ShareUtils.showCenteredToast(getActivity(), "இணையதள சேவையை சரிபார்க்கவும்");
                }
            } else {
                if (dist.size() != 0) {
                    show_talukDialog();
                } else {
                    ShareUtils.showCenteredToast(getActivity(), "இணையதள சேவையை சரிபார்க்கவும்");
                }
            }
        }
    }

    /**
     * Opens the district search over dist and, when a district is picked, stores it in the picker
     * and reloads with it; an empty dist opens nothing.
     */
    public void Dis_Dialog() {
        if (!dist.isEmpty()) {
            ItemSelectListener listener = new ItemSelectListener() {
                @Override
                public void select(SearchDialogBase sbase, Object item, int position) {
                    SearchItem o = (SearchItem) item;
                    dis.setText(o.title + "");
                    dis.setTag(o.code + "");
                    // A new district clears the taluk choice, because the old taluk belongs to the
                    // previous district.
                    ci.setText("");
                    ci.setTag("");
                    sbase.dismiss();
                    applydatattt();
                }
            };

            // The listener carries the picked item back, so the dialog itself keeps no selection.
            SearchDialog<SearchItem> searchDialog = new SearchDialog<SearchItem>(getActivity(), "மாவட்டத்தை தேர்வு செய்க ", "மாவட்டத்தை தேட", null, dist, listener);
            searchDialog.show();
        }
    }

    /**
     * Builds the taluk list from the district whose code matches the district picker's tag, then
     * opens a search over it and reloads with the chosen taluk.
     */
    public void show_talukDialog() {
        for (int i = 0; i < dist.size(); i++) {
            // Only a matching district clears and rebuilds taluk; if the tag matches no district,
            // taluk keeps its earlier contents and those are offered.
            if (dist.get(i).code.equals(dis.getTag().toString() + "")) {
                try {
                    taluk.clear();
                    // Each district carries its taluks as a JSON array string in subtitle, taken from
                    // the "city" field of the district reply. Each taluk item uses its Tamil name
                    // for both title and subtitle.
                    JSONArray arr = new JSONArray(dist.get(i).subtitle);

                    for (int j = 0; j < arr.length(); j++) {
                        JSONObject obj = arr.getJSONObject(j);
                        SearchItem ob = new SearchItem(obj.getString("id"), obj.getString("tamil"), obj.getString("tamil"));
                        taluk.add(ob);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // A district with no taluks, or one whose taluk data does not parse, opens no dialog.
        if (!taluk.isEmpty()) {
            ItemSelectListener listener = new ItemSelectListener() {
                @Override
                public void select(SearchDialogBase sbase, Object item, int position) {
                    SearchItem o = (SearchItem) item;
                    ci.setText(o.title + "");
                    ci.setTag(o.code + "");
                    sbase.dismiss();
                    applydatattt();
                }
            };

            SearchDialog<SearchItem> searchDialog = new SearchDialog<SearchItem>(getActivity(), "நகரத்தை தேர்வு செய்க ", "நகரத்தை தேட", null, taluk, listener);
            searchDialog.show();
        }
    }

    /**
     * Turns the picker states into one filter map in the shared ActivityVanigamTab.items list,
     * copies it into the request fields, resets paging and loads page 0.
     */
    public void applydatattt() {
        HashMap<String, String> temp;
        // Either branch leaves the shared list holding exactly this one map: an empty list gets it
        // added, a non-empty one is cleared first.
        if (ActivityVanigamTab.items.size() == 0) {
            temp = new HashMap<String, String>();

            // A blank text stores empty values even if a tag remains, so a cleared taluk sends an
            // empty city.
            if (dis.getText().toString().trim().length() != 0) {
                temp.put("district_txt", dis.getText().toString() + "");
                temp.put("district", dis.getTag().toString() + "");

            } else {
                temp.put("district", "");
                temp.put("district_txt", "");
            }

            if (ci.getText().toString().trim().length() != 0) {
                temp.put("city_txt", ci.getText().toString() + "");
                temp.put("city", ci.getTag().toString() + "");
            } else {
                temp.put("city", "");
                temp.put("city_txt", "");
            }

            // A new filter map starts with an empty experience value, while the other branch
            // carries over experience_value from the previous filter.
            temp.put("experince", "");
        } else {

            ActivityVanigamTab.items.clear();

            temp = new HashMap<String, String>();

            if (dis.getText().toString().trim().length() != 0) {
                temp.put("district_txt", dis.getText().toString() + "");
                temp.put("district", dis.getTag().toString() + "");
                district_uniq_id = dis.getTag().toString() + "";
            } else {
                temp.put("district", "");
                temp.put("district_txt", "");
                district_uniq_id = "";
            }

            if (ci.getText().toString().trim().length() != 0) {
                temp.put("city_txt", ci.getText().toString() + "");
                temp.put("city", ci.getTag().toString() + "");
                City_taluk_Id = ci.getTag().toString() + "";
            } else {
                temp.put("city", "");
                temp.put("city_txt", "");
                City_taluk_Id = "";
            }

            temp.put("experince", experience_value + "");
        }

        // Example: district text X with tag 12 and an empty taluk give district "12", city "" and
        // experince "", so the request sends district=12 and an empty city.
        ActivityVanigamTab.items.add(temp);

        // The same reset as a refresh, but it keeps the pickers' choices.
        page = 0;
        currentTotal = 0;
        fast = 0;
        items.clear();
        listView.removeFooterView(progressBarFooterView);
        listView.removeFooterView(footerLayout);
        adapter.notifyDataSetChanged();
        swipeRefreshLayout.setRefreshing(true);
        layoutWarning.setVisibility(View.GONE);
        end_screen = 0;
        // The map was just added, so this branch always runs here and sets the request fields from
        // the map for both branches above.
        if (ActivityVanigamTab.items.size() != 0) {
            district_uniq_id = ActivityVanigamTab.items.get(0).get("district") + "";
            City_taluk_Id = ActivityVanigamTab.items.get(0).get("city") + "";
            experience_value = ActivityVanigamTab.items.get(0).get("experince") + "";
        } else {
            district_uniq_id = "";
            City_taluk_Id = "";
            experience_value = "";
        }
        new loadDataTask().execute();
    }

    /**
     * Each resume checks whether the filter was changed elsewhere and, if so, reloads page 0 with
     * the pickers restored from the shared filter map.
     */
    @Override
    public void onResume() {
        super.onResume();
        // reload when the filter was changed elsewhere
        if (ActivityVanigamTab.tabState != 0) {
            // The flag is cleared first, so later resumes do not reload again until something sets
            // it once more.
            ActivityVanigamTab.tabState = 0;
            page = 0;
            currentTotal = 0;
            fast = 0;
            items.clear();
            listView.removeFooterView(progressBarFooterView);
            listView.removeFooterView(footerLayout);
            adapter.notifyDataSetChanged();
            swipeRefreshLayout.setRefreshing(true);
            layoutWarning.setVisibility(View.GONE);
            end_screen = 0;
            // The pickers are rebuilt from the shared map so their text and tags match the filter
            // the request will use.
            if (ActivityVanigamTab.items.size() != 0) {
                district_uniq_id = ActivityVanigamTab.items.get(0).get("district") + "";
                City_taluk_Id = ActivityVanigamTab.items.get(0).get("city") + "";
                dis.setText(ActivityVanigamTab.items.get(0).get("district_txt").toString() + "");
                dis.setTag(ActivityVanigamTab.items.get(0).get("district").toString() + "");
                ci.setText(ActivityVanigamTab.items.get(0).get("city_txt").toString() + "");
                ci.setTag(ActivityVanigamTab.items.get(0).get("city").toString() + "");
                // Only this path and applydatattt's else branch set experience_value; it is stored
                // in the map but not sent with list requests.
                experience_value = ActivityVanigamTab.items.get(0).get("experince") + "";
            } else {
                district_uniq_id = "";
                City_taluk_Id = "";
                experience_value = "";
                dis.setText("");
                dis.setTag("");
                ci.setText("");
                ci.setTag("");
            }
            new loadDataTask().execute();
        }
    }

    /**
     * Binds each row map to a list item view and opens the preview screen for the tapped row.
     */
    public class ServiceAdapter extends BaseAdapter {
        public Context context;
        /**
         * The same list object as the fragment's items, so getCount reflects changes as soon as
         * the fragment notifies.
         */
        public ArrayList<HashMap<String, Object>> items;

        public ServiceAdapter(Context context, ArrayList<HashMap<String, Object>> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            // Counts rows only; the footers are added to the ListView separately and are not in
            // this list.
            return this.items.size();
        }

        @Override
        public Object getItem(int position) {
            return this.items.get(position);
        }

        /**
         * Rows have no stable ids, so the position itself serves as the id.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Uses the fragment's inflater field, which stays null until the first row because
            // onCreateView used a local variable.
            if (inflater == null)
                inflater = (LayoutInflater) this.context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A recycled view is reused as is, so every field below must be set on each call to
            // avoid showing an earlier row's data.
            if (convertView == null)
                convertView = inflater.inflate(R.layout.vanigam_all_list_item,
                        null);

            String[] imgSplit;

            TextView Organization = convertView.findViewById(R.id.text_org_name);

            TextView Organization_name = convertView.findViewById(R.id.text_name);

            TextView Mobile_No = convertView.findViewById(R.id.text_mobile);

            TextView Taluka = convertView.findViewById(R.id.text_place);

            ImageView imageV = convertView.findViewById(R.id.image_profile);
            LinearLayout name = convertView.findViewById(R.id.layout_name);
            LinearLayout mblie_no = convertView.findViewById(R.id.layout_mobile);

            // Only "1" shows the name and mobile sections; any other value, including a missing
            // one that reads as "null", hides both.
            String is_show = this.items.get(position).get("list_is_show") + "";
            if (is_show.equals("1")) {
                name.setVisibility(View.VISIBLE);
                mblie_no.setVisibility(View.VISIBLE);
            } else {
                name.setVisibility(View.GONE);
                mblie_no.setVisibility(View.GONE);
            }

            Organization.setText(this.items.get(position).get("list_org_name") + "");
            Organization_name.setText(this.items.get(position).get("list_name").toString() + "");
            Taluka.setText(this.items.get(position).get("list_taulk").toString() + ", " + this.items.get(position).get("list_district").toString() + " மாவட்டம்");
            // The alternative number is appended when it is not empty: "111" and "222" show as
            // "111, 222".
            String number = this.items.get(position).get("list_phone_no") + "";
            if (!this.items.get(position).get("list_alternative_mno").equals("")) {
                number += ", " + this.items.get(position).get("list_alternative_mno");
            }
            Mobile_No.setText(number + "");
            // A value with no commas yields a single entry, so imgSplit[0] always exists.
            imgSplit = this.items.get(position).get("list_images").toString().split(",");
            // The loading animation comes from a throwaway ImageView and serves as both
            // placeholder and error image.
            ImageView im = new ImageView(context);
            im.setImageResource(R.drawable.home_xml_loading);
            AnimationDrawable frameAnimation = (AnimationDrawable) im.getDrawable();
            frameAnimation.start();
            // Only the first of the comma-separated image URLs is shown. An entry of five
            // characters or fewer, such as an empty string, is not loaded and clears the row's
            // recycled image.
            if (imgSplit[0].length() > 5) {
                ImageLoader.with(context).load(imgSplit[0]).centerCrop().placeholder(frameAnimation).error(frameAnimation).into(imageV);
            } else {
                ImageLoader.with(context).clear(imageV);
                imageV.setImageDrawable(null);
            }

            // A new listener is set on every bind, so a recycled view always opens the row it
            // currently shows.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ShareUtils.isNetworkAvailable(context)) {
                        // The share fields are saved to preferences before launch, and the id and
                        // image list are sent as extras.
                        prefs.putString(context, "vanigam_share_org_name", items.get(position).get("list_org_name").toString());
                        prefs.putString(context, "vanigam_share_mobile", items.get(position).get("list_phone_no").toString());
                        prefs.putString(context, "vanigam_share_city", items.get(position).get("list_taulk").toString());
                        prefs.putString(context, "vanigam_share_district", items.get(position).get("list_district").toString());
                        // startActivity here is the fragment's own method, reached through the
                        // inner-class link to ServiceListFragment.
                        Intent in = new Intent(context, ActivityVanigamPreview.class);
                        in.putExtra("click_from", "dataAll");
                        in.putExtra("list_id", items.get(position).get("list_id").toString() + "");
                        in.putExtra("list_images", items.get(position).get("list_images").toString() + "");
                        startActivity(in);
                    } else {
                        ShareUtils.showCenteredToast(context, "இணையதள சேவையை சரிபார்க்கவும்");
                    }
                }
            });

            return convertView;
        }

    }
}
