/*
 * Static UI helpers for the screens. The share dialog lists installed apps that accept plain text
 * and sends a fixed message with the caller's link to the app picked; openUrl opens a Custom Tab
 * and falls back to a browser intent. Other helpers hide the keyboard, check the network, and make
 * progress dialogs and toasts. The share dialog, its app list and the last progress dialog live in
 * static fields, so the adapter and click listener read whatever the latest showShareDialog call
 * stored.
 */
package app.share;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.browser.customtabs.CustomTabsIntent;

import java.util.ArrayList;
import java.util.List;

import brinoria.tamil.veedu.house.construction.R;

public class ShareUtils {
    public static Dialog dialog;
    // The name some screens read the share dialog under; showShareDialog sets both.
    public static Dialog shareDialog;
    public static ProgressDialog progressDialog;
    /**
     * showShareDialog fills this list, and both ShareAppAdapter and the item click listener read
     * it by position, so it must not change while the dialog is open.
     */
    public static List<ResolveInfo> share_aps;
    public static PrefsHelper prefs = new PrefsHelper();

    public static class ShareAppAdapter extends BaseAdapter {
        public Context context;
        public PackageManager packageManager;

        public long getItemId(int position) {
            return 0;
        }

        public ShareAppAdapter(Context context) {
            this.context = context;
            this.packageManager = context.getPackageManager();
        }

        /**
         * Reads the static list rather than a copy, so the adapter shows whatever showShareDialog
         * last queried.
         */
        public int getCount() {
            return share_aps.size();
        }

        public Object getItem(int positoin) {
            return ShareUtils.share_aps.get(positoin);
        }

        public View getView(int positoin, View view, ViewGroup parent) {
            ShareViewHolder shareViewHolder;
            // A row is inflated and its three views looked up only when the list offers no
            // recycled view; recycled rows reuse the holder stored in their tag.
            if (view == null) {
                shareViewHolder = new ShareViewHolder();
                view = LayoutInflater.from(this.context).inflate(R.layout.home_layout_share_app, parent, false);
                shareViewHolder.logo = (ImageView) view.findViewById(R.id.iv_logo);
                shareViewHolder.app_name = (TextView) view.findViewById(R.id.tv_app_name);
                shareViewHolder.p_name = (TextView) view.findViewById(R.id.tv_app_package_name);
                view.setTag(shareViewHolder);
            } else {
                shareViewHolder = (ShareViewHolder) view.getTag();
            }
            ResolveInfo resolve_Info = (ResolveInfo) ShareUtils.share_aps.get(positoin);
            shareViewHolder.logo.setImageDrawable(resolve_Info.loadIcon(this.packageManager));
            shareViewHolder.app_name.setText(resolve_Info.loadLabel(this.packageManager));
            shareViewHolder.p_name.setText(resolve_Info.activityInfo.packageName);
            return view;
        }
    }

    public static class ShareViewHolder {
        public TextView app_name;
        public ImageView logo;
        public TextView p_name;
    }

    public static void openUrl(Context context, String url) {
        try {
            // Opens the URL in a Custom Tab. If no activity handles it or a null is hit, it falls
            // back to a plain browsable VIEW intent, and a failure there is only logged.
            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
            builder.setExitAnimations(context, android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            // Adding -16777216, the int value of 0xFF000000, to the 24-bit hex colour sets its
            // alpha byte to 0xFF, which gives an opaque ARGB toolbar colour.
            builder.setToolbarColor(Integer.parseInt("FAD666", 16) + -16777216);
            CustomTabsIntent intent = builder.build();
            intent.launchUrl(context, Uri.parse(url));
        } catch (ActivityNotFoundException | NullPointerException e) {
            e.printStackTrace();
            System.out.println("Preview Error " + e.getMessage());
            try {
                Intent intent3 = new Intent();
                intent3.setAction("android.intent.action.VIEW");
                intent3.addCategory("android.intent.category.BROWSABLE");
                intent3.setData(Uri.parse(url));
                context.startActivity(intent3);
            } catch (ActivityNotFoundException e2) {
                e2.printStackTrace();
                System.out.println("Preview Error " + e2.getMessage());
            }
        }
    }

    public static Dialog showShareDialog(Context context, String link) {
        // Both static fields point to the same new Dialog. The dialog is returned unshown, so the
        // caller must call show.
        shareDialog = dialog = new Dialog(context, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);
        dialog.setContentView(R.layout.home_share_dialog);
        ListView listView = (ListView) dialog.findViewById(R.id.share_list);
        share_aps = new ArrayList();
        // This SEND intent only serves to query which activities accept text/plain. Its EXTRA_TEXT
        // is never sent, because the click handler builds new intents.
        Intent intent = new Intent("android.intent.action.SEND", null);
        intent.putExtra("android.intent.extra.TEXT", "This is my text to send.");
        intent.setType("text/plain");
        share_aps = context.getPackageManager().queryIntentActivities(intent, 0);
        if (share_aps != null) {
            listView.setAdapter(new ShareAppAdapter(context));
            // The shared message is the fixed intro text and app link, then the caller's link,
            // then a closing line with the same app link; a null link is appended as the text
            // "null".
            final String share_data1 = "அக்மேவின் நம்வீடு செயலி வாயிலாக இந்த தகவல் பகிரப்பட்டுள்ளது. செயலியை கீழ்க்கண்ட லிங்கை கிளிக் செய்து இலவசமாக தரவிறக்கம் செய்யுங்கள்!.\n\nhttps://link.example/app\n\n" + "\n\n" + link;
            final String share_data = share_data1 + "\n\n" + "இதுபோன்ற மேலும் தகவல்களை பெற அக்மேவின் நம்வீடு செயலியை கீழ்க்கண்ட லிங்கை கிளிக் செய்து இலவசமாக தரவிறக்கம் செய்யுங்கள்!\n\nhttps://link.example/app\n\n";
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    ResolveInfo app_obj = (ResolveInfo) ShareUtils.share_aps.get(position);
                    String share_me = share_data;
                    Context c = context;
                    // One package is matched by name and receives the text inside a URI instead of
                    // an extra; every other app gets an explicit SEND intent.
                    if (app_obj.activityInfo.packageName.equals("com.whatsapp")) {
                        // escape characters that would break the whatsapp:// query string
                        String share_text = "" + share_me;
                        // % is escaped first so the escapes added after it are not escaped again.
                        // For example, "50% & more" becomes "50%25 %26 more".
                        share_text = share_text.replaceAll("%", "%25");
                        share_text = share_text.replaceAll("&", "%26");
                        // replaceAll takes a regex, so + needs the backslash escape; %, & and #
                        // are literal in a regex.
                        share_text = share_text.replaceAll("\\+", "%2B");
                        share_text = share_text.replaceAll("#", "%23");
                        Intent whatsappIntent = new Intent();
                        whatsappIntent.setAction("android.intent.action.SEND");
                        whatsappIntent.setType("text/*");
                        whatsappIntent.putExtra("android.intent.extra.SUBJECT", c.getString(R.string.app_name));
                        Uri uri = Uri.parse("whatsapp://send?text=" + share_text);
                        whatsappIntent.setAction("android.intent.action.VIEW");
                        whatsappIntent.setData(uri);
                        whatsappIntent.setPackage("com.whatsapp");
                        c.startActivity(whatsappIntent);
                    } else {
                        Intent shareNormal = new Intent();
                        shareNormal.setAction("android.intent.action.SEND");
                        shareNormal.putExtra("android.intent.extra.SUBJECT", c.getString(R.string.app_name));
                        shareNormal.putExtra("android.intent.extra.TEXT", "" + share_me);
                        // Setting the component to the chosen activity skips the system chooser
                        // and launches that app directly.
                        shareNormal.setComponent(new ComponentName(app_obj.activityInfo.packageName, app_obj.activityInfo.name));
                        shareNormal.setType("text/*");
                        c.startActivity(shareNormal);
                    }
                    // Dismisses the dialog held in the static field, which is this dialog unless
                    // showShareDialog has been called again since.
                    ShareUtils.dialog.dismiss();
                }
            });
        }
        return dialog;
    }

    public static void hideKeyboard(Context context, View view) {
        // A null view is ignored, since it has no window token to pass; flag 0 asks for no special
        // hide behaviour.
        if (view != null) {
            ((InputMethodManager) context.getSystemService("input_method")).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void saveServiceInfo(Context context, String folderPath, String serviceName) {
        PrefsHelper prefs_obj = prefs;
        System.out.println("=====alex path " + folderPath);
        System.out.println("=====alex service_name " + serviceName);
        // Each putString applies on its own, so the two values are stored by two separate apply
        // calls rather than one edit.
        prefs_obj.putString(context, "home_service_folder_path", folderPath);
        prefs_obj.putString(context, "service_name", serviceName);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService("connectivity");
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // Returns true only when the active network is connected or connecting and the mobile
        // (type 0) or Wi-Fi (type 1) network is too. An active network of any other type, such as
        // Ethernet, yields false.
        if (activeNetwork == null || !activeNetwork.isConnectedOrConnecting()) {
            return false;
        }
        NetworkInfo wifiInfo = cm.getNetworkInfo(1);
        NetworkInfo mobileInfo = cm.getNetworkInfo(0);
        if ((mobileInfo == null || !mobileInfo.isConnectedOrConnecting()) && (wifiInfo == null || !wifiInfo.isConnectedOrConnecting())) {
            return false;
        }
        return true;
    }

    /**
     * Creates and stores the dialog without showing it. setCancelable unboxes the Boolean, so
     * passing null throws NullPointerException.
     */
    public static ProgressDialog showProgressDialog(Context context, String message, Boolean set_cancel) {
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(set_cancel);
        return progressDialog;
    }

    // Aliases the screens use for the members above.
    public static ProgressDialog getProgressDailog(Context context, String message, Boolean set_cancel) {
        return showProgressDialog(context, message, set_cancel);
    }

    public static ProgressDialog loadingDialog(Context context, String message, Boolean set_cancel) {
        return showProgressDialog(context, message, set_cancel);
    }

    public static void showToastC(Context context, String msg) {
        showCenteredToast(context, msg);
    }

    public static void showMessage(Context context, String msg) {
        showCenteredToast(context, msg);
    }

    public static void showCenteredToast(Context context, String msg) {
        // Prefixing an empty string turns a null msg into the text "null" instead of throwing.
        Toast toast = Toast.makeText(context, "" + msg, 0);
        // 1|16|1 is 17, which is Gravity.CENTER and centres the toast on both axes; the duration 0
        // is LENGTH_SHORT.
        toast.setGravity((1 | 16) | 1, 0, 0);
        toast.show();
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, "" + msg, Toast.LENGTH_SHORT).show();
    }
}
