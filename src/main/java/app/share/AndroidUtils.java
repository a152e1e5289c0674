package app.share;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.ListView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import app.rental.post.ShareTargetClick;
import app.util.PrefsStore;
import brinoria.tamil.veedu.house.construction.R;

/**
 * The rental and main-app variant of the ShareUtils helpers; where a member is the same thing as
 * one in app.util.ShareUtils or app.share.ShareUtils it hands over to it.
 */
public class AndroidUtils {
    public static ProgressDialog progressDialog;
    public static Dialog shareDialog;
    public static List<ResolveInfo> shareActivities;

    public static boolean isNetworkConnected(Context context) {
        return app.util.ShareUtils.isNetworkAvailable(context);
    }

    public static void showToast(Context context, String text) {
        app.util.ShareUtils.showToast(context, text);
    }

    public static void hideKeyboard(Context context, View view) {
        ShareUtils.hideKeyboard(context, view);
    }

    public static void openUrl(Context context, String url) {
        ShareUtils.openUrl(context, url);
    }

    public static String padTwoDigits(String value) {
        return app.util.ShareUtils.padZero(value);
    }

    // Built, not shown; kept in progressDialog for the task that dismisses it.
    public static ProgressDialog createProgressDialog(Context context, String message, Boolean cancelable) {
        progressDialog = app.util.ShareUtils.showProgress(context, message, cancelable);
        return progressDialog;
    }

    // colorAccent (#FF6F00) of res/values/colors.xml.
    public static int getAccentColor() {
        return 0xFFFF6F00;
    }

    // Text read back with the pattern "hh : mm a", e.g. "07 : 30 PM".
    public static String formatTime(int hourOfDay, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);
        return new SimpleDateFormat("hh : mm a").format(calendar.getTime());
    }

    public static String getCurrentDate() {
        return new SimpleDateFormat("dd/MMM/yyyy").format(Calendar.getInstance().getTime());
    }

    public static String getYesterdayDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -1);
        return new SimpleDateFormat("dd/MMM/yyyy").format(calendar.getTime());
    }

    // Ads show only once a banner has loaded (AD_LOAD = 1), as MainActivity's banner does.
    public static boolean canShowAds(Context context) {
        return new PrefsStore().getIntPref(context, "AD_LOAD") == 1;
    }

    // Built, not shown: callers show shareDialog. A tap sends text to the chosen app.
    public static Dialog showShareDialog(Context context, String text) {
        shareDialog = new Dialog(context, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);
        shareDialog.setContentView(R.layout.share_dialog);
        ListView listView = shareDialog.findViewById(R.id.share_list);
        Intent shareIntent = new Intent(Intent.ACTION_SEND, null);
        shareIntent.setType("text/plain");
        // app.util.ShareUtils' adapter lists its shareTargets, so both hold the same list.
        shareActivities = app.util.ShareUtils.shareTargets = context.getPackageManager().queryIntentActivities(shareIntent, 0);
        listView.setAdapter(new app.util.ShareUtils.ShareAppAdapter(context));
        listView.setOnItemClickListener(new ShareTargetClick(text, context));
        return shareDialog;
    }
}
