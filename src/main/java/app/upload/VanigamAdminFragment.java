/*
 * Shows the listings registered under the stored user id for one service as a paged list with
 * optional district and city filters, where each row can toggle do-not-disturb, pay, view payment
 * history, edit or open a preview. LoadDataTask fetches the first page and replaces the rows;
 * LoadFilterTask appends later pages, and both share the paging fields offest, count, last_count,
 * prevCount and endOfList. Row actions that need an active account store their inputs in
 * actionType, item_id, payurl or dndValue, then start UserStatusTask, which checks the account and
 * dispatches on actionType.
 */
package app.upload;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import brinoria.home.services.lib.home_service.ActivityPayment;
import brinoria.home.services.lib.home_service.ActivityPaymentHistory;
import brinoria.home.services.lib.vanigam.ActivityVanigam;
import brinoria.home.services.lib.vanigam.ActivityVanigamAdd;
import brinoria.home.services.lib.vanigam.ActivityVanigamPreview;
import brinoria.tamil.veedu.house.construction.R;

import app.share.ApiClient;
import app.share.PrefsHelper;
import app.share.ShareUtils;
import app.model.SearchItem;
import app.search.SearchDialog;
import app.search.base.ItemSelectListener;
import app.search.base.SearchDialogBase;

public class VanigamAdminFragment extends Fragment {
    /**
     * Inputs for the step UserStatusTask runs after its check; row handlers write them just before
     * starting that task.
     */
    public String dndValue = "", payurl = "";
    /**
     * Chooses UserStatusTask's follow-up for an active account: 0 sends the DND change, 1 opens
     * payment with payurl, 3 opens payment history for item_id, 4 loads item_id's record for
     * editing.
     */
    public int actionType = 0;
    public PrefsHelper prefs = new PrefsHelper();
    public ListView lv;
    public SwipeRefreshLayout swipeRefresh;
    public ImageView warning_img;
    public View footer, footerProgressBar;
    public TextView warning_text;
    public RelativeLayout warning_lay;
    /**
     * The same list object is handed to the adapter, so clearing or adding here changes what the
     * list shows after notifyDataSetChanged.
     */
    public ArrayList<HashMap<String, Object>> items;
    public AdapterVanigam adapter;
    /**
     * Set lazily in getView; onCreateView uses its own local inflaters, so this stays null until
     * the first row is bound.
     */
    public LayoutInflater li = null;
    // endOfList is set to 1 once a page load adds no new rows
    public int last_count = 0, offest = 0, count = 0, prevCount = 0, currentCount = 0, endOfList = 0, noData = 0;
    /**
     * Dist_list holds districts with their cities kept as JSON text; Taluk_list holds the cities
     * last built by showTalukPicker.
     */
    public ArrayList<SearchItem> Taluk_list = new ArrayList<>(), Dist_list = new ArrayList<>();
    /**
     * district_id and taluk_id are sent as the "district" and "city" filters on every page
     * request. The pickers set them; reloadPage and swipe refresh reset both to empty.
     */
    public String taluk_id = "", district_id = "", item_id = "";
    /**
     * Label views used as pickers; their tags hold the chosen codes, and showTalukPicker finds the
     * district by the tag on district_sp.
     */
    public TextView district_sp, taluk_sp;
    public LinearLayout dist_check_lay;
    /**
     * Records which label was tapped, 0 for district and 1 for city, so LoadDistrictTask opens the
     * matching picker once districts arrive.
     */
    public int load_type = 0;

    /**
     * Runs after onCreateView, so items, lv and adapter exist. Reloading on each resume makes the
     * list current again after the payment, edit or preview screens close.
     */
    @Override
    public void onResume(){
        super.onResume();
        reloadPage();
    }
    /**
     * Static, so it takes the fragment explicitly. Builds a non-cancelable info dialog with a
     * single button; type 1 and type 2 choose between the two fixed messages used by the DND and
     * call-count info icons, and any other type leaves the content empty.
     */
    public static void showWarningDialog(final VanigamAdminFragment fragment, int type) {

        final android.app.Dialog alertDialog = new android.app.Dialog(fragment.getActivity(), android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);
        alertDialog.setContentView(R.layout.home_dialog_warning);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);

        CardView card_yes = alertDialog.findViewById(R.id.card_yes);
        TextView card_no = alertDialog.findViewById(R.id.text_no);
        TextView text_yes = alertDialog.findViewById(R.id.text_yes);
        AppCompatTextView text_head = alertDialog.findViewById(R.id.text_head);
        AppCompatTextView text_content = alertDialog.findViewById(R.id.text_content);

        // With the yes card hidden, text_no is the only button; its listener gets the fragment and
        // the dialog.
        card_yes.setVisibility(View.GONE);
        card_no.setText("சரி");
        text_head.setText("சேவை மையம்");
        text_head.setVisibility(View.GONE);
        // Html.fromHtml is applied so any markup in the chosen text is rendered.
        text_content.setText(Html.fromHtml(type == 2 ? "\u0b89\u0b99\u0bcd\u0b95\u0bb3\u0bcd \u0b85\u0bb2\u0bc8\u0baa\u0bc7\u0b9a\u0bbf \u0b8e\u0ba3\u0bcd\u0ba3\u0bc8 \u0b95\u0bbf\u0bb3\u0bbf\u0b95\u0bcd \u0b9a\u0bc6\u0baf\u0bcd\u0ba4\u0bb5\u0bb0\u0bcd\u0b95\u0bb3\u0bbf\u0ba9\u0bcd \u0b8e\u0ba3\u0bcd\u0ba3\u0bbf\u0b95\u0bcd\u0b95\u0bc8 \u0bae\u0b9f\u0bcd\u0b9f\u0bc1\u0bae\u0bc7. \u0b89\u0b99\u0bcd\u0b95\u0bb3\u0bc1\u0b95\u0bcd\u0b95\u0bc1 \u0bb5\u0ba8\u0bcd\u0ba4 \u0b85\u0bb4\u0bc8\u0baa\u0bcd\u0baa\u0bc1\u0b95\u0bb3\u0bbf\u0ba9\u0bcd \u0b8e\u0ba3\u0bcd\u0ba3\u0bbf\u0b95\u0bcd\u0b95\u0bc8 \u0bae\u0bbe\u0bb1\u0bc1\u0baa\u0b9f\u0bb2\u0bbe\u0bae\u0bcd." : type == 1 ? "DO NOT DISTURB-\u0b90 \u0baa\u0baf\u0ba9\u0bcd\u0baa\u0b9f\u0bc1\u0ba4\u0bcd\u0ba4\u0bbf \u0b89\u0b99\u0bcd\u0b95\u0bb3\u0bc1\u0b9f\u0bc8\u0baf \u0ba4\u0b95\u0bb5\u0bb2\u0bcd\u0b95\u0bb3\u0bcd \u0b85\u0ba9\u0bc8\u0ba4\u0bcd\u0ba4\u0bc8\u0baf\u0bc1\u0bae\u0bcd \u0bae\u0bb1\u0bcd\u0bb1\u0bb5\u0bb0\u0bcd\u0b95\u0bb3\u0bbf\u0b9f\u0bae\u0bcd \u0b87\u0bb0\u0bc1\u0ba8\u0bcd\u0ba4\u0bc1 \u0bae\u0bb1\u0bc8\u0ba4\u0bcd\u0ba4\u0bc1 \u0bb5\u0bc8\u0ba4\u0bcd\u0ba4\u0bc1\u0b95\u0bcd \u0b95\u0bca\u0bb3\u0bcd\u0bb3\u0bb2\u0bbe\u0bae\u0bcd." : ""));

        card_no.setOnClickListener(new CloseActionDialogListener(fragment,alertDialog));
        alertDialog.show();

    }



//Do not disturb api//
    public class DndUpdateTask extends AsyncTask<String, String, String> {
        /**
         * strings[0] is the DND value and strings[1] the row id, so callers must pass them in that
         * order, as UserStatusTask does.
         */
        @Override
        public String doInBackground(String... strings) {
            ApiClient api = new ApiClient();
            ArrayList<HashMap<String, String>> map = new ArrayList<>();
            HashMap<String, String> param = new HashMap<>();
            param.put("action", "get_dnd");
            param.put("dnd", "" + strings[0]);
            param.put("row_id", "" + strings[1]);
            map.add(param);
            String res = api.request("https://homeservice.example/app/vanigam/api/registration.php", map);
            // Concatenating with "" turns a null reply into the text "null", which then fails JSON
            // parsing in onPostExecute and is only logged.
            return "" + res;
        }

        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);
            System.out.println("server response dnd status : " + s);
            try {
                // A reply that is not a JSON object, or has no status key, lands in the catch
                // below.
                JSONObject json = new JSONObject(s);
                System.out.println("server response dnd status : " + json.getString("status"));
            } catch (JSONException ex) {
                System.out.println("EXJSONException===" + ex.getMessage());
            }
        }
        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }


    }


    //User API//
    public class UserStatusTask extends AsyncTask<String, String, String> {
        /**
         * Asks the server for the account status of the stored user_reg_id. The reply is returned
         * as is, without the "" + used elsewhere, so a null reply stays null and onPostExecute
         * skips parsing.
         */
        @Override
        public String doInBackground(String... strings) {
            System.out.println("response sent : " + prefs.getString(getActivity(), ActivityVanigam.serviceName + "user_reg_id"));
            ApiClient api = new ApiClient();
            ArrayList<HashMap<String, String>> map = new ArrayList<>();
            HashMap<String, String> param = new HashMap<>();
            param.put("action", "user_status");
            param.put("userid", "" + prefs.getString(getActivity(), ActivityVanigam.serviceName + "user_reg_id"));
            map.add(param);
            String res = api.request("https://homeservice.example/app/vanigam/api/registration.php", map);
            System.out.println("response : " + res);
            return res;
        }
        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                if (s != null) {
                    JSONArray array = new JSONArray(s);
                    System.out.println("Update===" + s);
                    // Only the first element of the reply array is read.
                    JSONObject jsonObject = array.getJSONObject(0);
                    System.out.println("===result " + jsonObject.getString("user_status"));
                    // An exact "inactive user" status blocks every action and shows the contact
                    // dialog instead; any other status runs the step chosen by actionType.
                    if (jsonObject.getString("user_status").equals("inactive user")) {
                        showContactDialog();
                    } else {
                        // actionType and its inputs are fields, read now rather than when the task
                        // started, so a later tap that sets them before this reply arrives decides
                        // what runs.
                        if (actionType == 0) {
                            new DndUpdateTask().execute("" + dndValue, "" + item_id);
                        }
                        if (actionType == 1) {
                            Intent intent = new Intent(getActivity(), ActivityPayment.class);
                            intent.putExtra("paymentUrl", "" + payurl);
                            startActivity(intent);
                        }
                        if (actionType == 3) {
                            Intent intent = new Intent(getActivity(), ActivityPaymentHistory.class);
                            intent.putExtra("user_service_item_id", "" + item_id);
                            intent.putExtra("user_service_type_id", "" + prefs.getString(getContext(), ActivityVanigam.serviceName + "service_id"));
                            startActivity(intent);
                        }
                        if (actionType == 4) {
                            // EditDataTask reads item_id, which the edit handler set together with
                            // actionType 4.
                            new EditDataTask().execute("https://homeservice.example/app/vanigam/api/registration.php");
                        }
                    }
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
                System.out.println("==result " + ex.getMessage());
            }

            // The progress dialog from onPreExecute is closed whatever the outcome; the try keeps
            // a failing dismiss from breaking onPostExecute.
            try{ShareUtils.progressDialog.dismiss();}catch (Exception e){e.printStackTrace();}
        }
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Shown before the request starts and kept up until onPostExecute.
            ShareUtils.showProgressDialog(getActivity(),"ஏற்றுகிறது. காத்திருக்கவும் ",false).show();
        }


    }

    /**
     * Starts over from the first page with no district or city filter. Unlike the swipe refresh
     * handler, it leaves the picker text and tags as they are.
     */
    public void reloadPage(){
        // With count at 0, a scroll listener left on lv does nothing until LoadDataTask sets count
        // again.
        last_count = 0;
        offest = 0;
        count = 0;
        taluk_id = "";
        district_id = "";
        endOfList = 0;
        items.clear();
        // Both footers are taken off so LoadDataTask can add the one it needs; removeFooterView
        // returns false and changes nothing for a footer that is not attached.
        lv.removeFooterView(footerProgressBar);
        lv.removeFooterView(footer);
        adapter.notifyDataSetChanged();
        // The spinner stays on until LoadDataTask's onPostExecute turns it off.
        swipeRefresh.setRefreshing(true);
        warning_lay.setVisibility(View.GONE);
        new LoadDataTask().execute();
    }

    /**
     * Starts over from the first page with the district_id and taluk_id that the pickers set.
     * LoadDataTask replaces the rows when the page arrives.
     */
    public void loadFilteredPage() {
        // Items and footers are left alone here, so the old rows stay on screen while the request
        // runs.
        offest = 0;
        count = 0;
        last_count = 0;
        endOfList = 0;
        new LoadDataTask().execute();
    }

    /**
     * Loads the full record for the row in item_id and copies its fields into preferences under
     * keys prefixed with serviceName, then opens the edit screen in edit mode.
     */
    public class EditDataTask extends AsyncTask<String, String, String> {
        @Override
        public String doInBackground(String... strings) {
            System.out.println("====edit data user_id " + prefs.getString(getContext(), ActivityVanigam.serviceName + "user_reg_id"));
            System.out.println("====edit data item_id " + item_id);
            ApiClient api = new ApiClient();
            ArrayList<HashMap<String, String>> map = new ArrayList<>();
            HashMap<String, String> param = new HashMap<>();
            param.put("action", "get_service_admin");
            param.put("userid", "" + prefs.getString(getContext(), ActivityVanigam.serviceName + "user_reg_id"));
            param.put("cat_id", "" + prefs.getString(getContext(), ActivityVanigam.serviceName + "service_id"));
            param.put("row_id", "" + item_id);
            map.add(param);
            // strings[0] is the endpoint passed by the caller.
            String res = api.request(strings[0], map);
            System.out.println("response : " + res);
            Log.i("Edit Data Response", "" + res);
            return "" + res;
        }
        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);
            System.out.println(" date_load : Update===" + s);
            boolean loaded = false;
            try {
                JSONArray array = new JSONArray(s);
                if (array.length() > 0) {
                    // Quotes are stripped so a reply such as [{"status":"No Data"}] can be matched
                    // as the plain text status:No Data.
                    String data = s.replaceAll("\"", "");
                    if (data.contains("status:No Data")) {
                        System.out.println(" date_load : Update=== no ");
                    } else {
                        System.out.println(" date_load : Update=== yes");
                        // Each row writes the same keys, so if several rows come back the last
                        // one's values are the ones kept.
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject fj = array.getJSONObject(i);
                            {
                                prefs.putString(getContext(), ActivityVanigam.serviceName + "id", fj.getString("id"));
                                prefs.putString(getContext(), ActivityVanigam.serviceName + "org_name", fj.getString("org_name"));
                                prefs.putString(getContext(), ActivityVanigam.serviceName + "incharger_name", fj.getString("name"));
                                prefs.putString(getContext(), ActivityVanigam.serviceName + "phone_no", fj.getString("phone_no"));
                                prefs.putString(getContext(), ActivityVanigam.serviceName + "alternative_mno", fj.getString("alternative_mno"));
                                prefs.putString(getContext(), ActivityVanigam.serviceName + "address", fj.getString("address"));
                                prefs.putString(getContext(), ActivityVanigam.serviceName + "district_id", fj.getString("district"));
                                prefs.putString(getContext(), ActivityVanigam.serviceName + "city_id", fj.getString("city"));
                                prefs.putString(getContext(), ActivityVanigam.serviceName + "district_name",fj.getString("district_name"));
                                prefs.putString(getContext(), ActivityVanigam.serviceName + "city_name", fj.getString("city_name"));
                                prefs.putString(getContext(), ActivityVanigam.serviceName + "email", fj.getString("email"));
                                prefs.putString(getContext(), ActivityVanigam.serviceName + "pincode", fj.getString("pincode"));
                                prefs.putString(getContext(), ActivityVanigam.serviceName + "landmark", fj.getString("landmark"));
                                prefs.putString(getContext(), ActivityVanigam.serviceName + "images", fj.getString("images"));
                                prefs.putString(getContext(), ActivityVanigam.serviceName + "insta_url", fj.getString("insta_url"));
                                prefs.putString(getContext(), ActivityVanigam.serviceName + "fb_url", fj.getString("fb_url"));
                                prefs.putString(getContext(), ActivityVanigam.serviceName + "youtube_url", fj.getString("youtube_url"));
                                prefs.putString(getContext(), ActivityVanigam.serviceName + "website", fj.getString("website"));
                                // Any \r\n pairs are removed from others before it is stored.
                                prefs.putString(getContext(), ActivityVanigam.serviceName + "others", fj.getString("others").replace("\r\n", ""));
                                prefs.putString(getContext(), ActivityVanigam.serviceName + "is_delete", fj.getString("is_delete"));
                            }
                        }
                        // Set only after all rows were stored; a JSONException part way through
                        // leaves the earlier keys written but loaded false, so the edit screen
                        // does not open.
                        loaded = true;
                    }
                }
            } catch (JSONException ex) {
                System.out.println("EXJSONException===" + ex.getMessage());
            }

            try{ShareUtils.progressDialog.dismiss();}catch (Exception e){e.printStackTrace();}

            // Read after parsing. The edit screen opens only when a row was loaded and its
            // is_delete is "0".
            if (loaded && prefs.getString(getContext(), ActivityVanigam.serviceName + "is_delete").equals("0")) {
                Intent intent = new Intent(getContext(), ActivityVanigamAdd.class);
                intent.putExtra("data_status", "from_edit");
                startActivity(intent);
            }
        }
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Paired with the dismiss in onPostExecute.
            ShareUtils.showProgressDialog(getContext(),"ஏற்றுகிறது. காத்திருக்கவும் ",false).show();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v=inflater.inflate(R.layout.home_service_listview_all, container, false);
        dist_check_lay = v.findViewById(R.id.dist_check_lay);
        // The district check layout stays hidden while both picker labels are shown.
        dist_check_lay.setVisibility(View.GONE);

        RelativeLayout rwW=v.findViewById(R.id.layout_warning);

        district_sp = v.findViewById(R.id.district_spinner);
        taluk_sp = v.findViewById(R.id.taluk_spinner);

        district_sp.setVisibility(View.VISIBLE);
        taluk_sp.setVisibility(View.VISIBLE);

        warning_lay = v.findViewById(R.id.warning_layout);
        warning_img = v.findViewById(R.id.warning_image);
        warning_text = v.findViewById(R.id.warning_text);

        lv = v.findViewById(R.id.list);
        items = new ArrayList<>();
        adapter = new AdapterVanigam(getActivity(), items);
        swipeRefresh = v.findViewById(R.id.swipe_refresh_layout);
        // Configure the refreshing colors
        swipeRefresh.setColorSchemeResources(android.R.color.holo_green_light,
                android.R.color.holo_blue_dark,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        LayoutInflater li = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Both footers are inflated once and then added to or removed from lv as the paging state
        // changes.
        footerProgressBar = li.inflate(R.layout.home_progress_bar_footer, null, false);

        LayoutInflater li2 = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        footer = li2.inflate(R.layout.home_footer_layout, null, false);

        // No scroll listener is set here; LoadDataTask installs one only after a first page with
        // more than four rows.
        lv.setAdapter(adapter);
        //listener
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Same reset as reloadPage, but the picker labels and tags are cleared too, so a
                // district has to be picked again before the city picker opens.
                offest = 0;
                count = 0;
                last_count = 0;
                items.clear();
                lv.removeFooterView(footerProgressBar);
                lv.removeFooterView(footer);
                adapter.notifyDataSetChanged();
                district_id = "";
                taluk_id  = "";
                district_sp.setText("");
                district_sp.setTag("");
                taluk_sp.setText("");
                taluk_sp.setTag("");
                swipeRefresh.setRefreshing(true);
                warning_lay.setVisibility(View.GONE);
                endOfList = 0;

                new LoadDataTask().execute();
            }
        });

        district_sp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tells LoadDistrictTask to open the district picker when it finishes.
                load_type  = 0;
                if (ShareUtils.isNetworkAvailable(getActivity())) {
                    // Taluk_list is only filled by showTalukPicker, so until a city list has been
                    // built each district tap fetches the districts again.
                    if (Dist_list.size() == 0 || Taluk_list.size() == 0) {
                        new LoadDistrictTask().execute();
                    } else {
                        showDistrictPicker();
                    }
                } else {
                    ShareUtils.showCenteredToast(getActivity(),"இணையதள சேவையை சரிபார்க்கவும்");
                }
            }
        });

        taluk_sp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tells LoadDistrictTask to open the city picker when it finishes.
                load_type  = 1;
                if (ShareUtils.isNetworkAvailable(getActivity())) {
                    // An empty district label means no district was picked; the picked code itself
                    // is read later from the label's tag.
                    if (district_sp.getText().toString().length() == 0) {
                        ShareUtils.showCenteredToast(getActivity(),"மாவட்டம் தேர்வு செய்க");
                    } else if (Dist_list.size() == 0) {
                        new LoadDistrictTask().execute();
                    } else {
                        showTalukPicker();
                    }
                } else {
                    ShareUtils.showCenteredToast(getActivity(),"இணையதள சேவையை சரிபார்க்கவும்");
                }
            }
        });
        return v;
    }

    /**
     * Requests the next page when the list is scrolled to its end, using count and last_count so
     * each received page can trigger at most one request.
     */
    public class ListScrollListener implements AbsListView.OnScrollListener {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            // count is 0 after a reset and until a first page of more than four rows arrives, so
            // nothing loads then.
            if (count != 0) {
                if (count > last_count) {
                    // The last row is on screen when the first visible index equals total minus
                    // visible; for example 11 entries (10 rows plus a footer) with 4 visible fire
                    // at first index 7.
                    if (firstVisibleItem == totalItemCount - visibleItemCount) {
                        // Raised before the request, so further callbacks with the same count do
                        // nothing. With count 5 and last_count 0, the first bottom hit sets
                        // last_count to 5, and later hits wait until LoadFilterTask raises count.
                        last_count = count;
                        if (endOfList == 0) {
                            new LoadFilterTask().execute();
                        }
                        // LoadFilterTask compares this size with the size after its page to tell
                        // whether any row was added.
                        prevCount = items.size();
                    }
                }
            }
        }
    }

    /**
     * Binds each listing map in data to a row and wires the row's controls, which all act through
     * the enclosing fragment's fields, dialogs and tasks.
     */
    public class AdapterVanigam extends BaseAdapter {
        public Context context;
        public ArrayList<HashMap<String, Object>> data;
        public AdapterVanigam(Context context, ArrayList<HashMap<String, Object>> data) {
            this.context = context;
            this.data = data;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // The fragment's shared li field is filled from this adapter's context on first use.
            if (li == null) {
                li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            }
            // A recycled convertView still shows the previous row's values, so the code below sets
            // each view again.
            if (convertView == null) {
                convertView = li.inflate(R.layout.vanigam_admin_list_item, null);
            }

            TextView org_name, name,mobile,dist,sub_district,views,call_count, status, pay_status;
            ImageView image_profile, dnd_info,call_count_info;
            Switch switch_dnd;
            LinearLayout edit;
            CardView payment, payment_history;

            org_name = convertView.findViewById(R.id.text_org_name);
            name = convertView.findViewById(R.id.text_name);
            mobile = convertView.findViewById(R.id.text_mobile);
            dist = convertView.findViewById(R.id.text_district);
            sub_district = convertView.findViewById(R.id.text_city);
            views = convertView.findViewById(R.id.text_view_count);
            call_count = convertView.findViewById(R.id.text_call_count);
            status = convertView.findViewById(R.id.text_status);
            pay_status = convertView.findViewById(R.id.text_pay_status);
            image_profile = convertView.findViewById(R.id.image_profile);
            switch_dnd = convertView.findViewById(R.id.switch_dnd);
            edit = convertView.findViewById(R.id.edit);
            payment = convertView.findViewById(R.id.card_payment);
            payment_history = convertView.findViewById(R.id.card_payment_history);
            dnd_info = convertView.findViewById(R.id.dnd_info);
            call_count_info = convertView.findViewById(R.id.call_count_info);

            //Initialization
            org_name.setText("" + data.get(position).get("list_org_name").toString());
            name.setText("" + data.get(position).get("list_name").toString());
            dist.setText("" + data.get(position).get("list_district").toString());
            sub_district.setText("" + data.get(position).get("list_taulk").toString());
            views.setText("View Count : " + data.get(position).get("list_viewcount").toString());
            call_count.setText("Call Count : " + data.get(position).get("list_callcount").toString());
            // The alternate number is appended after a comma only when it is not empty; phone A
            // with alternate B shows as "A, B".
            String phone = "" + data.get(position).get("list_phone_no").toString();
            if (!data.get(position).get("list_alternative_mno").toString().equals("")) {
                phone = phone + ", " + data.get(position).get("list_alternative_mno").toString();
            }
            mobile.setText("" + phone);

            // Only the first comma-separated image is shown, and an entry of five characters or
            // fewer counts as no photo.
            final String[] photos = data.get(position).get("list_images").toString().split(",");
            // An ImageView that is never attached supplies the animated loading drawable, started
            // here and used as both the placeholder and the error image.
            ImageView fakeL = new ImageView(context);
            fakeL.setImageResource(R.drawable.home_xml_loading);
            AnimationDrawable fakeLoad = (AnimationDrawable) fakeL.getDrawable();
            fakeLoad.start();
            if (photos[0].length() > 5) {
                app.image.ImageLoader.with(context).load(photos[0]).centerCrop().placeholder(fakeLoad).error(fakeLoad).into(image_profile);
            } else {
                // Clearing the image and setting a null drawable keep a recycled row from showing
                // another listing's photo.
                app.image.ImageLoader.with(context).clear(image_profile);
                image_profile.setImageDrawable(null);
            }
            // The switch is on for any list_is_dnd other than "0".
            switch_dnd.setChecked(!data.get(position).get("list_is_dnd").toString().equals("0"));
            // Each of the five pay statuses sets the status label and which of the payment and
            // history cards show; for example "Paid" gives *Live with only the history card,
            // "notpaid" gives Inactive with only the payment card.
            if (data.get(position).get("list_paystatus").toString().equals("Upgrade")) {
                status.setText("*Live");
                pay_status.setText("" + data.get(position).get("list_paystatus").toString());
                payment.setVisibility(View.VISIBLE);
                payment_history.setVisibility(View.VISIBLE);
            }
            if (data.get(position).get("list_paystatus").toString().equals("Paid")) {
                status.setText("*Live");
                payment.setVisibility(View.GONE);
                payment_history.setVisibility(View.VISIBLE);
            }
            if (data.get(position).get("list_paystatus").toString().equals("notpaid")) {
                status.setText("Inactive");
                pay_status.setText("Choose Plan");
                payment.setVisibility(View.VISIBLE);
                payment_history.setVisibility(View.GONE);
            }
            if (data.get(position).get("list_paystatus").toString().equals("Expired")) {
                status.setText("Expired");
                pay_status.setText("Choose Plan");
                payment.setVisibility(View.VISIBLE);
                payment_history.setVisibility(View.VISIBLE);
            }
            if (data.get(position).get("list_paystatus").toString().equals("Renewal")) {
                status.setText("*Live");
                pay_status.setText("" + data.get(position).get("list_paystatus").toString());
                payment.setVisibility(View.VISIBLE);
                payment_history.setVisibility(View.VISIBLE);
            }

            // Checked after the pay status, so a deleted listing or an inactive user shows
            // Inactive even when paid.
            if ((data.get(position).get("list_is_delete").toString().equals("1"))|| (data.get(position).get("list_user_active").toString().equals("0")) ){
                status.setText("Inactive");
            }
            // Stores the row's pay URL and actionType 1 before starting UserStatusTask, which
            // opens the payment screen only for an active account.
            payment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(ShareUtils.isNetworkAvailable(context)){
                        actionType = 1;
                        System.out.println("pay url " + data.get(position).get("list_payurl").toString());
                        payurl = data.get(position).get("list_payurl").toString();
                        new UserStatusTask().execute();
                    }else {
                        ShareUtils.showCenteredToast(context,"இணையதள சேவையை சரிபார்க்கவும்");
                    }
                }
            });

            // Stores actionType 3 and the row id; UserStatusTask then opens payment history with
            // that id and the stored service_id.
            payment_history.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(ShareUtils.isNetworkAvailable(context)){
                        actionType = 3;
                        item_id = data.get(position).get("list_id").toString();
                        new UserStatusTask().execute();
                    }else {
                        ShareUtils.showCenteredToast(context,"இணையதள சேவையை சரிபார்க்கவும்");
                    }
                }
            });

            // Asks for confirmation first; only the text_no button goes on, setting actionType 4
            // and this row's id so that, after the account check, EditDataTask loads the record.
            edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view)
                {
                    if(ShareUtils.isNetworkAvailable(context)) {
                        final Dialog alertDialog = new Dialog(getActivity(), android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);
                        alertDialog.setContentView(R.layout.home_dialog_warning);

                        TextView card_no = alertDialog.findViewById(R.id.text_no);
                        TextView card_yes = alertDialog.findViewById(R.id.text_yes);
                        TextView text_head = alertDialog.findViewById(R.id.text_head);
                        TextView text_content = alertDialog.findViewById(R.id.text_content);

                        card_no.setText("ஆம்");
                        card_yes.setText("இல்லை");

                        text_head.setVisibility(View.GONE);
                        text_content.setText("உங்களின் விவரங்களை திருத்த விரும்புகிறீர்களா?");
                        card_no.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Without network the toast is shown and the dialog stays open, so
                                // the user can try again.
                                if (ShareUtils.isNetworkAvailable(getActivity())) {
                                    actionType = 4;
                                    item_id = data.get(position).get("list_id").toString();
                                    new UserStatusTask().execute();
                                    alertDialog.dismiss();
                                } else {
                                    ShareUtils.showToast(getActivity(), "இணையதள சேவையை சரிபார்க்கவும்");
                                }
                            }
                        });

                        card_yes.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                alertDialog.dismiss();
                            }
                        });

                        alertDialog.show();

                    }else {
                        ShareUtils.showCenteredToast(context,"இணையதள சேவையை சரிபார்க்கவும்");
                    }
                }
            });

            // A new listener on each bind carries this row's switch and position, replacing the
            // one left from a recycled view's previous row.
            switch_dnd.setOnClickListener(new DndSwitchListener(this,switch_dnd,position));
            // The DND info icon shows message type 1 and the call-count icon type 2.
            dnd_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showWarningDialog(VanigamAdminFragment.this, 1);
                }
            });
            call_count_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showWarningDialog(VanigamAdminFragment.this, 2);
                }
            });

            // Opens the preview with the row's id and image list; any exception while building or
            // starting the intent is caught and logged.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(ShareUtils.isNetworkAvailable(context)) {
                        try{
                            Intent intent = new Intent(context, ActivityVanigamPreview.class);
                            intent.putExtra("click_from", "dataId");
                            intent.putExtra("list_id",""+data.get(position).get("list_id").toString());
                            intent.putExtra("list_images",""+data.get(position).get("list_images").toString());
                            startActivity(intent);
                        }
                        catch(Exception ex){
                            System.out.println("Preview Error " + ex.getMessage());
                        }
                    } else {
                        ShareUtils.showCenteredToast(context,"இணையதள சேவையை சரிபார்க்கவும்");
                    }
                }
            });
            return convertView;

        }

        /**
         * Gives DndSwitchListener and DndConfirmListener access to the fragment's fields and lets
         * them create its inner tasks, as in fragment().new UserStatusTask().
         */
        final VanigamAdminFragment fragment() {
            return VanigamAdminFragment.this;
        }

    }


    /**
     * Fetches the first page for the current district and city filters, replaces all rows with it
     * and decides whether scroll paging is switched on.
     */
    public class LoadDataTask extends AsyncTask<String, String, String> {
        @Override
        public String doInBackground(String... strings) {
            System.out.println("=== data load for all " + offest);
            System.out.println("=== data load for all " + district_id);
            System.out.println("=== data load for all " + taluk_id);
            ApiClient api = new ApiClient();
            ArrayList<HashMap<String, String>> map = new ArrayList<>();
            HashMap<String, String> param = new HashMap<>();
            param.put("action", "get_service_admin");
            // offest is sent as "limit"; after reloadPage, swipe refresh or loadFilteredPage it is
            // 0.
            param.put("limit", "" + offest);
            param.put("userid", "" + prefs.getString(getActivity(), ActivityVanigam.serviceName + "user_reg_id"));
            param.put("cat_id", "" + prefs.getString(getActivity(), ActivityVanigam.serviceName + "service_id"));
            param.put("district", "" + district_id);
            param.put("city", "" + taluk_id);
            map.add(param);
            String res = api.request("https://homeservice.example/app/vanigam/api/registration.php", map);
            System.out.println("response : " + res);
            Log.i("EVENT", "" + res);
            return "" + res;
        }
        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);
            System.out.println(" date_load : Update===" + s);
            JSONArray array = null;
            try {
                array = new JSONArray(s);
                // Rows are cleared only once the reply parses as a JSON array; a reply that does
                // not parse keeps the old rows.
                items.clear();
                // An empty array leaves noData at whatever value it had before.
                if (array.length() > 0) {
                    String data = s.replaceAll("\"", "");
                    // The same quote-stripped check as in EditDataTask: a "No Data" status sets
                    // noData and adds no rows.
                    if (data.contains("status:No Data")) {
                        System.out.println(" date_load : Update=== no data" + s);
                        noData = 1;
                    } else {
                        System.out.println(" date_load : Update=== yes data" + s);
                        noData = 0;
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject fj = array.getJSONObject(i);
                            HashMap<String, Object> map = new HashMap<>();
                            map.put("list_id", fj.getString("id"));
                            map.put("list_org_name", fj.getString("org_name"));
                            map.put("list_name", fj.getString("name"));
                            map.put("list_phone_no", fj.getString("phone_no"));
                            map.put("list_alternative_mno", fj.getString("alternative_mno"));
                            map.put("list_district", fj.getString("district_name"));
                            map.put("list_taulk", fj.getString("city_name"));
                            map.put("list_images", fj.getString("images"));
                            map.put("list_is_active", fj.getString("is_active"));
                            map.put("list_is_delete", fj.getString("is_delete"));
                            map.put("list_user_active", fj.getString("user_active"));
                            map.put("list_paystatus", fj.getString("paystatus"));
                            map.put("list_payurl", fj.getString("payurl"));
                            map.put("list_is_dnd", fj.getString("is_dnd"));
                            map.put("list_viewcount", fj.getString("viewcount"));
                            map.put("list_callcount", fj.getString("callcount"));
                            items.add(map);
                        }
                    }
                }
            } catch (JSONException ex) {
                System.out.println("EXJSONException===" + ex.getMessage());
            }
            try{ShareUtils.progressDialog.dismiss();}catch (Exception e){e.printStackTrace();}
            lv.removeFooterView(footerProgressBar);
            swipeRefresh.setRefreshing(false);
            // Once the fragment has left its activity, the list and empty-state updates below are
            // skipped.
            if (getActivity() == null) {
                return;
            }

            // offest goes from 0 to 1 for any page with data, but paging starts only above four
            // rows: a 5-row page sets count to 5, adds the progress footer and installs
            // ListScrollListener, while a 3-row page leaves count at 0, so no further page is
            // requested.
            if (noData == 0) {
                offest++;
                if (items.size() > 4) {
                    if (array != null) {
                        count = count + array.length();
                    }
                    adapter.notifyDataSetChanged();
                    lv.removeFooterView(footer);
                    lv.addFooterView(footerProgressBar);

                    lv.setOnScrollListener(new ListScrollListener());
                } else {
                    adapter.notifyDataSetChanged();
                }
            }
            // With no rows, the list is hidden and the empty state shows one image and message
            // when the network is up and another when it is down.
            if (items.size() == 0) {
                warning_lay.setVisibility(View.VISIBLE);
                if (ShareUtils.isNetworkAvailable(getActivity())) {
                    warning_img.setImageResource(R.drawable.home_search_empty_state);
                    warning_text.setText(prefs.getString(getContext(), ActivityVanigam.serviceName + "service_name") +
                            " \u0bb5\u0bbf\u0bb5\u0bb0\u0b99\u0bcd\u0b95\u0bb3\u0bcd \u0b8f\u0ba4\u0bc1\u0bae\u0bcd \u0baa\u0ba4\u0bbf\u0bb5\u0bc1 \u0b9a\u0bc6\u0baf\u0bcd\u0baf\u0baa\u0bcd\u0baa\u0b9f\u0bb5\u0bbf\u0bb2\u0bcd\u0bb2\u0bc8. \u0b89\u0b99\u0bcd\u0b95\u0bb3\u0bcd " +prefs.getString(getContext(), ActivityVanigam.serviceName + "service_name") +
                            " \u0ba4\u0b95\u0bb5\u0bb2\u0bcd\u0b95\u0bb3\u0bc8 \u0baa\u0ba4\u0bbf\u0bb5\u0bc1 \u0b9a\u0bc6\u0baf\u0bcd\u0baf \u0bae\u0bc7\u0bb2\u0bcd \u0b89\u0bb3\u0bcd\u0bb3 (+) \u0baa\u0b9f\u0bcd\u0b9f\u0ba9\u0bc8 \u0b95\u0bbf\u0bb3\u0bbf\u0b95\u0bcd \u0b9a\u0bc6\u0baf\u0bcd\u0baf\u0bb5\u0bc1\u0bae\u0bcd.");

                } else {
                    warning_img.setImageResource(R.drawable.home_no_data_icon);
                    warning_text.setText("இணையதள சேவையை சரிபார்க்கவும்");
                }
                lv.setVisibility(View.GONE);
            } else {
                warning_lay.setVisibility(View.GONE);
                lv.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            ShareUtils.showProgressDialog(getActivity(),"ஏற்றுகிறது. காத்திருக்கவும் ",false).show();
        }
    }

    /**
     * Fetches the next page with the same parameters as LoadDataTask, appends it to items and
     * decides whether more pages may follow.
     */
    public class LoadFilterTask extends AsyncTask<String, String, String> {
        @Override
        public String doInBackground(String... strings) {
            ApiClient api = new ApiClient();
            ArrayList<HashMap<String, String>> map = new ArrayList<>();
            HashMap<String, String> param = new HashMap<>();
            param.put("action", "get_service_admin");
            param.put("limit", "" + offest);
            param.put("userid", "" + prefs.getString(getActivity(), ActivityVanigam.serviceName + "user_reg_id"));
            param.put("cat_id", "" + prefs.getString(getActivity(), ActivityVanigam.serviceName + "service_id"));
            param.put("district", "" + district_id);
            param.put("city", "" + taluk_id);
            map.add(param);
            String res = api.request("https://homeservice.example/app/vanigam/api/registration.php", map);
            System.out.println("response : " + res);
            Log.i("EVENT", "" + res);
            return "" + res;
        }
        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);
            System.out.println("load_filtter_below : Update===" + s);
            JSONArray array = null;
            try {
                array = new JSONArray(s);
                if (array.length() > 0) {
                    // getJSONObject(0) throws when the first entry is not an object, which takes
                    // the catch path below.
                    array.getJSONObject(0);
                    String data = s.replaceAll("\"", "");
                    if (data.contains("status:No Data")) {
                        noData = 1;
                    } else {
                        noData = 0;
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject fj = array.getJSONObject(i);
                            HashMap<String, Object> map = new HashMap<>();
                            map.put("list_id", fj.getString("id"));
                            map.put("list_org_name", fj.getString("org_name"));
                            map.put("list_name", fj.getString("name"));
                            map.put("list_phone_no", fj.getString("phone_no"));
                            map.put("list_alternative_mno", fj.getString("alternative_mno"));
                            map.put("list_district", fj.getString("district_name"));
                            map.put("list_taulk", fj.getString("city_name"));
                            map.put("list_images", fj.getString("images"));
                            map.put("list_is_active", fj.getString("is_active"));
                            map.put("list_is_delete", fj.getString("is_delete"));
                            map.put("list_user_active", fj.getString("user_active"));
                            map.put("list_paystatus", fj.getString("paystatus"));
                            map.put("list_payurl", fj.getString("payurl"));
                            map.put("list_is_dnd", fj.getString("is_dnd"));
                            map.put("list_viewcount", fj.getString("viewcount"));
                            map.put("list_callcount", fj.getString("callcount"));
                            items.add(map);
                        }
                    }
                }
            } catch (JSONException ex) {
                System.out.println("EXJSONException===" + ex.getMessage());
                // Only the progress footer is removed; offest and count stay, and since last_count
                // already equals count, scrolling does not request this page again.
                lv.removeFooterView(footerProgressBar);
                return;
            }
            currentCount = items.size();
            {
                lv.removeFooterView(footerProgressBar);
                swipeRefresh.setRefreshing(false);

                if (items.size() > 4) {
                    // Equal sizes mean the page added nothing, for example a "No Data" reply with
                    // 10 rows shown; endOfList then blocks further requests and the end footer is
                    // added.
                    if (prevCount == currentCount) {
                        endOfList = 1;
                        lv.addFooterView(footer);
                    }
                }

                // A "No Data" reply leaves noData at 1, so offest and count do not advance.
                if (noData == 0) {
                    offest++;
                    adapter.notifyDataSetChanged();

                    if (array != null) {
                        count += array.length();
                        // A full page of five keeps paging on with a fresh listener and the
                        // progress footer. A shorter page adds no footer, but the earlier listener
                        // stays: with 10 rows and 3 more arriving, count becomes 13 against
                        // last_count 10, so the next bottom hit requests another page.
                        if (array.length() == 5) {
                            lv.setOnScrollListener(new ListScrollListener());
                            lv.removeFooterView(footer);
                            lv.addFooterView(footerProgressBar);
                        }
                    }
                }
            }

        }
        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Fetches districts, each with its cities as a nested "city" array. When done it opens the
     * picker chosen by load_type. If the list is still empty, a connection message is shown
     * instead.
     */
    public class LoadDistrictTask extends AsyncTask<String, String, String> {
        @Override
        public String doInBackground(String... strings) {
            ApiClient api = new ApiClient();
            ArrayList<HashMap<String, String>> map = new ArrayList<>();
            HashMap<String, String> param = new HashMap<>();
            param.put("action", "getdistrict");
            map.add(param);
            String res = api.request("https://homeservice.example/app/api/registration.php", map);
            System.out.println("==result "+res);
            return  ""+res;
        }
        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                // Cleared before parsing, so a failed reply leaves it empty or holding only the
                // districts parsed before the error.
                Dist_list.clear();
                JSONArray array = new JSONArray(s);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    // On Android, getString returns the nested city array as its JSON text, stored
                    // as the subtitle for showTalukPicker to parse.
                    SearchItem si = new SearchItem(obj.getString("id"),obj.getString("tamil"),obj.getString("city"));
                    Dist_list.add(si);
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }

            try{ShareUtils.progressDialog.dismiss();}catch (Exception e){e.printStackTrace();}
            // Pickers and toasts need the activity, so nothing more is done once the fragment is
            // detached.
            if (getActivity() == null) {
                return;
            }
            // load_type, set by the tapped label, chooses which picker opens.
            if (load_type == 0){
                if (Dist_list.size() == 0 || Dist_list.size() == 0) {
                    ShareUtils.showCenteredToast(getActivity(),"இணையதள சேவையை சரிபார்க்கவும்");
                } else {
                    showDistrictPicker();
                }
            } else {
                if (Dist_list.size() == 0 || Dist_list.size() == 0) {
                    ShareUtils.showCenteredToast(getActivity(),"இணையதள சேவையை சரிபார்க்கவும்");
                } else {
                    showTalukPicker();
                }
            }
        }
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            ShareUtils.showProgressDialog(getActivity(),"ஏற்றுகிறது. காத்திருக்கவும் ",false).show();
        }
    }

    /**
     * Picking a district stores its code in the label's tag and clears the city, because cities
     * depend on the district. The list then loads again from the first page for that district.
     */
    public void showDistrictPicker() {
        // Nothing opens when the district list is empty.
        if (!Dist_list.isEmpty()) {
            new SearchDialog<>(getActivity(), "மாவட்டத்தை தேர்வு செய்க ", "மாவட்டத்தை தேட", null, Dist_list, new ItemSelectListener() {
                @Override
                public void select(SearchDialogBase dg, Object sItem, int position) {
                    SearchItem si = (SearchItem)sItem;
                    district_sp.setText(""+si.title);
                    district_sp.setTag(""+si.code);
                    taluk_sp.setText("");
                    taluk_sp.setTag("");
                    dg.dismiss();
                    // Set before loadFilteredPage, whose request reads district_id and the
                    // now-empty taluk_id.
                    district_id = "" + si.code;
                    taluk_id = "";
                    loadFilteredPage();
                }
            }).show();
        }
    }
    /**
     * Builds the city list from the chosen district's stored JSON, matched by the code in
     * district_sp's tag. Each city uses its Tamil name as both title and subtitle. The picker
     * opens only if at least one city was read. Picking a city loads the list again from the
     * first page for that city.
     */
    public void showTalukPicker() {
        for (int i = 0; i < Dist_list.size(); i++) {
            // The tag must be set; the city tap handler checks that a district label is filled,
            // and the label and its tag are always set together.
            if (Dist_list.get(i).code.equals("" + district_sp.getTag().toString())) {
                try {
                    // Cleared only when a district matches, so if no code matches, the previous
                    // city list is shown again.
                    Taluk_list.clear();
                    JSONArray array = new JSONArray(Dist_list.get(i).subtitle);
                    for (int j = 0; j < array.length(); j++) {
                        JSONObject obj = array.getJSONObject(j);
                        SearchItem si = new SearchItem(obj.getString("id"),obj.getString("tamil"),obj.getString("tamil"));
                        Taluk_list.add(si);
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }
        }
        if (!Taluk_list.isEmpty()) {
            new SearchDialog<>(getActivity(), "நகரத்தை தேர்வு செய்க ", "நகரத்தை தேட", null, Taluk_list, new ItemSelectListener() {
                @Override
                public void select(SearchDialogBase dg, Object sItem, int position) {
                    SearchItem si = (SearchItem)sItem;
                    taluk_sp.setText(""+si.title);
                    taluk_sp.setTag(""+si.code);
                    dg.dismiss();
                    // Read back from the tag because reloadPage clears district_id while the label
                    // and tag keep the earlier pick.
                    district_id = "" + district_sp.getTag();
                    taluk_id = "" + si.code;
                    loadFilteredPage();
                }
            }).show();
        }
    }

    /**
     * Shown when the account check reports an inactive user. It cannot be closed by back or
     * outside touch; one button opens the phone dialer with a fixed support number, and the other
     * closes the dialog and reloads the list.
     */
    public void showContactDialog() {

        final android.app.Dialog alertDialog = new android.app.Dialog(getContext(), android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);
        alertDialog.setContentView(R.layout.home_dialog_warning);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);

        TextView card_no = alertDialog.findViewById(R.id.text_no);
        TextView text_yes = alertDialog.findViewById(R.id.text_yes);
        TextView text_head = alertDialog.findViewById(R.id.text_head);
        TextView text_content = alertDialog.findViewById(R.id.text_content);

        card_no.setText("அழைக்க");
        text_yes.setText("வெளியேற");
        text_head.setText("சேவை மையம்");
        text_content.setText(Html.fromHtml("\u0ba4\u0b99\u0bcd\u0b95\u0bb3\u0bbf\u0ba9\u0bcd \u0b95\u0ba3\u0b95\u0bcd\u0b95\u0bc1 \u0ba4\u0bb1\u0bcd\u0b95\u0bbe\u0bb2\u0bbf\u0b95\u0bae\u0bbe\u0b95 \u0bae\u0bc1\u0b9f\u0b95\u0bcd\u0b95\u0baa\u0bcd\u0baa\u0b9f\u0bcd\u0b9f\u0bc1\u0bb3\u0bcd\u0bb3\u0ba4\u0bc1. \u0b8f\u0ba4\u0bc7\u0ba9\u0bc1\u0bae\u0bcd \u0b9a\u0ba8\u0bcd\u0ba4\u0bc7\u0b95\u0bae\u0bcd \u0b87\u0bb0\u0bc1\u0baa\u0bcd\u0baa\u0bbf\u0ba9\u0bcd <font color=blue><u>9000000000</u></font> \u0b8e\u0ba9\u0bcd\u0bb1 \u0b8e\u0ba3\u0bcd\u0ba3\u0bbf\u0bb1\u0bcd\u0b95\u0bc1 \u0b8e\u0b99\u0bcd\u0b95\u0bb3\u0bc8 \u0ba4\u0bca\u0b9f\u0bb0\u0bcd\u0baa\u0bc1 \u0b95\u0bca\u0bb3\u0bcd\u0bb3\u0bb5\u0bc1\u0bae\u0bcd. (\u0ba4\u0bbf\u0b99\u0bcd\u0b95\u0bb3\u0bcd - \u0bb5\u0bc6\u0bb3\u0bcd\u0bb3\u0bbf  10:00 AM - 05:00 PM)"));

        card_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only puts the number into the dialer without calling, and the dialog
                // stays open behind it.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + "9000000000"));
                startActivity(intent);
            }
        });

        text_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                // Reloading after closing resets paging and filters the same way as on resume.
                reloadPage();             }
        });

        alertDialog.show();

    }

}
