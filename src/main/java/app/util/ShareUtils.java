/*
 * Groups static helpers for progress dialogs, connectivity, device and version details, toasts,
 * opening links and sharing text. The share flow runs through showShareDialog. It cleans the
 * passed text and places it between fixed lines. It then stores the apps that accept plain-text
 * ACTION_SEND in the static shareTargets list that ShareAppAdapter reads, and sends the message to
 * whichever row is tapped. showShareDialog must therefore run before a ShareAppAdapter is built,
 * and the static shareDialog field holds the dialog that the click listener dismisses.
 */
package app.util;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import brinoria.tamil.veedu.house.construction.activity.Main_Policy;

public class ShareUtils {

    /**
     * Filled by showShareDialog and read by every ShareAppAdapter method and by the row click
     * listener, so list positions, adapter rows and clicks line up.
     */
    public static List<ResolveInfo> shareTargets;
    /**
     * The last dialog built by showShareDialog; the click listener dismisses it through this field
     * after starting the chosen app.
     */
    public static Dialog shareDialog;
    public static ProgressDialog progressDialog;

    /**
     * Builds and stores the dialog but does not show it; the caller calls show(), and the static
     * field is replaced on each call.
     */
    public static ProgressDialog showProgress(Context context, String progressTitle, Boolean canCancel) {
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(progressTitle);
        progressDialog.setCancelable(canCancel);

        return progressDialog;
    }

    /**
     * Returns true only when an active network exists and the mobile or Wi-Fi network itself
     * reports connected or connecting; an active network of any other type yields false.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null) {
            if (activeNetwork.isConnectedOrConnecting()) {
                NetworkInfo mWifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

                NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                return (mobile != null && mobile.isConnectedOrConnecting()) || (mWifi != null && mWifi.isConnectedOrConnecting());
            }
        }
        return false;
    }

    /**
     * Joins four build fields with hyphens, in the order manufacturer, model, brand, product.
     */
    public static String getDeviceInfo() {
        String device = Build.MANUFACTURER
                + "-"
                + Build.MODEL + "-" + Build.BRAND + "-"
                + Build.PRODUCT;
        return device;
    }

    /**
     * Prefixes a zero only to one-character strings: "7" becomes "07", while "12" and "" come back
     * unchanged.
     */
    public static String padZero(String obj) {
        if (obj.length() == 1) {
            obj = '0' + obj;
        }
        return obj;
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static int getVersionCode(Context mContext) {
        PackageInfo pInfo = null;
        try {
            pInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return pInfo.versionCode;
    }

    public static String getVersionName(Context mContext) {
        PackageInfo pInfo = null;
        try {
            pInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return pInfo.versionName;
    }

    /**
     * Caches the three views of one share row so getView does not search the layout again when a
     * row is recycled.
     */
    public static class ShareViewHolder {
        public ImageView icon;
        public TextView appName;
        public android.widget.TextView packageName;
    }

    /**
     * Lists the entries of the static shareTargets, one row each, showing icon, label and package
     * name.
     */
    public static class ShareAppAdapter extends BaseAdapter {
        public Context context;
        public PackageManager packageManager;

        public ShareAppAdapter(Context context) {
            this.context = context;
            packageManager = context.getPackageManager();

        }

        @Override
        public int getCount() {
            return shareTargets.size();
        }

        @Override
        public Object getItem(int position) {
            return shareTargets.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ShareViewHolder holder;
            // A new row is inflated and its holder stored as the view's tag; a recycled row brings
            // its holder back through that tag.
            if (convertView == null) {
                holder = new ShareViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.layout_share_app, parent, false);
                holder.icon = convertView.findViewById(R.id.iv_logo);
                holder.appName = convertView.findViewById(R.id.tv_app_name);
                holder.packageName = convertView.findViewById(R.id.tv_app_package_name);
                convertView.setTag(holder);
            } else
                holder = (ShareViewHolder) convertView.getTag();

            ResolveInfo resolveInfo = shareTargets.get(position);

            holder.icon.setImageDrawable(resolveInfo.loadIcon(packageManager));
            holder.appName.setText(resolveInfo.loadLabel(packageManager));
            holder.packageName.setText(resolveInfo.activityInfo.packageName);
            return convertView;
        }
    }

    // Collects every substring enclosed by open and close; null if there is none.
    private static String[] stringsBetween(String str, String open, String close) {
        // Example: "a<tt>x</tt>b<tt>y</tt>" gives {"x", "y"}; an opening tag with no closing tag
        // after it ends the search.
        int strLen = str.length();
        // An empty input returns an empty array, not null, so the caller takes its tag branch with
        // nothing to replace.
        if (strLen == 0) {
            return new String[0];
        }
        int openLen = open.length();
        int closeLen = close.length();
        List<String> list = new ArrayList<>();
        int pos = 0;
        while (pos < strLen - closeLen) {
            int start = str.indexOf(open, pos);
            if (start < 0) {
                break;
            }
            // A piece runs from just after the opening tag to the next closing tag, so tags do not
            // nest and the first closing tag ends the piece.
            start += openLen;
            int end = str.indexOf(close, start);
            if (end < 0) {
                break;
            }
            list.add(str.substring(start, end));
            pos = end + closeLen;
        }
        if (list.isEmpty()) {
            return null;
        }
        return list.toArray(new String[list.size()]);
    }

    public static Dialog showShareDialog(Context context, String s) {
        // The two literal emptiness checks are always false, so stringsBetween runs whenever s is
        // non-null, and custom_tf is null only when no tagged piece was found.
        final String[]  custom_tf = (s!=null && !TextUtils.isEmpty("<tt>") && !TextUtils.isEmpty("</tt>")) ? stringsBetween(s, "<tt>", "</tt>") : null;
        if (custom_tf != null) {
            Log.e("strrr", "" + custom_tf.length);
            for (int i = 0; i < custom_tf.length; i++) {
                {
                    // Each tagged piece is swapped for a numbered marker, so "<tt>ab</tt>" becomes
                    // "<tt>((?))0((?))</tt>". This lets each piece be put back after the whole
                    // text goes through the conversion below. replace changes every copy of the
                    // piece, including copies outside tags.
                    s = s.replace(custom_tf[i], "((?))" + i + "((?))");

                }

                Log.e("strrrr1", s);
            }
            s = HtmlText.convert(0, Html.fromHtml(s).toString());
            for (int i = 0; i < custom_tf.length; i++) {
                {
                    // Each marker is replaced by the piece's own Html.fromHtml text, which does
                    // not go through HtmlText.convert.
                    s = s.replace("((?))" + i + "((?))", Html.fromHtml(custom_tf[i]).toString());
                }
                Log.e("strrrr2", s);
            }
            // Entity strings left after conversion are mapped to characters. Both &#8242; and
            // &#39; become ′.
            String[] html = new String[]{"&#36;", "&#8242;", "&#39;"};

            String[] text = new String[]{"$", "′", "′"};

            for (int i = 0; i < html.length; i++) {
                String s5 = html[i];
                String s6 = text[i];
                s = s.replace(s5, s6);
            }
        } else {
            System.out.println("===content " + s);
            // Without tagged pieces, the conversion runs only when the text contains face=bamini;
            // otherwise s is shared as passed, tags included.
            if (s.contains("face=bamini")) {
                s = HtmlText.convert(0, Html.fromHtml(s).toString());
                String[] html = new String[]{"&#36;", "&#8242;", "&#39;"};

                String[] text = new String[]{"$", "′", "′"};

                for (int i = 0; i < html.length; i++) {
                    String s5 = html[i];
                    String s6 = text[i];
                    s = s.replace(s5, s6);
                }
            }
        }
        // The share message is s placed between fixed header and footer lines, each carrying the
        // same download link.
        String shareText = "Acme-இன் நம்வீடு செயலி வாயிலாக இந்த தகவல் பகிரப்பட்டுள்ளது. செயலியை கீழ்க்கண்ட லிங்கை கிளிக் செய்து இலவசமாக தரவிறக்கம் செய்யுங்கள்!.\n" +
                "\n" +
                "https://app.example/get\n" +
                "\n" +
                s + "\n" +
                "\n" +
                "இதுபோன்ற மேலும் தகவல்களை பெற Acme-இன் நம்வீடு செயலியை கீழ்க்கண்ட லிங்கை கிளிக் செய்து இலவசமாக தரவிறக்கம் செய்யுங்கள்!\n\n" +
                "https://app.example/get\n" +
                "\n";

        shareDialog = new Dialog(context, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);
        shareDialog.setContentView(R.layout.share_dialog);
        ListView listView = shareDialog.findViewById(R.id.share_list);

        List<Intent> targetShareIntents = new ArrayList<>();
        Intent shareIntent = new Intent(Intent.ACTION_SEND, null);
        // This intent only serves the app query below; its text is never sent, since each click
        // builds its own intent.
        shareIntent.putExtra(Intent.EXTRA_TEXT, "This is my text to send.");
        shareIntent.setType("text/plain");

        // Every activity that accepts plain-text ACTION_SEND is listed, one row per activity, so
        // an app with several share targets appears more than once.
        shareTargets = context.getPackageManager().queryIntentActivities(shareIntent, 0);
        if (shareTargets != null) {
            listView.setAdapter(new ShareAppAdapter(context));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    ResolveInfo resolveInfo = shareTargets.get(position);

                    if (resolveInfo.activityInfo.packageName.equals("com.whatsapp")) {
                        // Percent is escaped first so the escapes added after it keep their own
                        // percent signs: "50% & #1" becomes "50%25 %26 %231". Spaces and other
                        // characters stay as they are.
                        String encodedText = shareText.replaceAll("%", "%25").replaceAll("&", "%26").replaceAll("\\+", "%2B").replaceAll("#", "%23");
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.setType("text/*");
                        sendIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
                        Uri uri = Uri.parse("whatsapp://send?text=" + encodedText);
                        sendIntent.setAction(Intent.ACTION_VIEW);
                        sendIntent.setData(uri);
                        sendIntent.setPackage("com.whatsapp");
                        context.startActivity(sendIntent);
                    } else {
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
                        sendIntent.putExtra(Intent.EXTRA_TEXT, "" + shareText);
                        // Other apps get the full message in EXTRA_TEXT, sent straight to the
                        // tapped activity by its package and class name.
                        sendIntent.setComponent(new ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name));
                        sendIntent.setType("text/*");
                        context.startActivity(sendIntent);
                    }
                    shareDialog.dismiss();

                }
            });
        }

        // Returned without being shown; the caller calls show().
        return shareDialog;
    }


    /**
     * Opens the link in a Custom Tab with a fixed toolbar color. If that throws
     * ActivityNotFoundException or NullPointerException, a plain browsable VIEW intent is tried,
     * and a second failure is only printed.
     */
    public static void openPreview(Context context, String newsLink) {

        try {
            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
            // set custom animations
            builder.setExitAnimations(context, android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            String colorStr = "#FAD666";
            builder.setToolbarColor(Color.parseColor(colorStr));

            CustomTabsIntent customISBuilder = builder.build();
            Uri urlCustom = Uri.parse(newsLink);
            customISBuilder.launchUrl(context, urlCustom);
        } catch (ActivityNotFoundException | NullPointerException e) {
            e.printStackTrace();
            System.out.println("Preview Error " + e.getMessage());

            try {
                Intent i = new Intent();
                i.setAction(Intent.ACTION_VIEW);
                i.addCategory(Intent.CATEGORY_BROWSABLE);
                i.setData(Uri.parse(newsLink));
                context.startActivity(i);// starting web intent

            } catch (ActivityNotFoundException e1) {// when browser act not found in device
                e1.printStackTrace();
                System.out.println("Preview Error " + e1.getMessage());

            }
        }
    }

    /**
     * Concatenating with "" turns a null text into the word null instead of passing null to
     * makeText.
     */
    public static void showToast(Context context, String text) {
	    Toast.makeText(context, text + "", Toast.LENGTH_SHORT).show();
    }

    public static Dialog ShowShareDialog(Context context, String s) {
        return showShareDialog(context, s);
    }

    public static void showMessage(Context context, String msg) {
        showCenteredToast(context, msg);
    }

    /**
     * Same short toast as showToast, moved to the centre of the screen with no offset.
     */
    public static void showCenteredToast(Context context,  String msg) {
        Toast toast = Toast.makeText(context, msg + "", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Opens Main_Policy only when isNetworkAvailable is true; without a mobile or Wi-Fi connection
     * it shows a short toast instead.
     */
    public static void showPolicy(Context context) {
        if (isNetworkAvailable(context)) {
            context.startActivity(new Intent(context, Main_Policy.class));
        } else {
            showToast(context, "இணையதள சேவையை சரிபார்க்கவும்");
        }
    }

}
