/*
 * Runs the app's main screen: a two-tab pager, a navigation drawer, a server-fed image slider at
 * the top, banner and native ads, and a toolbar badge counting open rows of the local noti_cal
 * table. Most work starts in onCreate, which sets up the table, picks the splash or the privacy
 * and review path for this launch, wires tabs, drawer and slider, and starts background tasks for
 * the database copy, the install referrer, FCM token registration or validation, and slider
 * loading. One-time jobs are tracked through the shared static PrefsStore with keys such as
 * DB_MOVED plus version code, referrerCheck, privacy, fcm_update and a key per date. onResume and
 * onPrepareOptionsMenu both recount the badge. Back presses go through the drawer, a reset to the
 * first tab, a double-press guard and then the exit dialogs.
 */
package brinoria.tamil.veedu.house.construction.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.os.RemoteException;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.material.tabs.TabLayout;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.firebase.messaging.FirebaseMessaging;
import com.tomergoldst.tooltips.ToolTipsManager;

import app.image.ImageLoader;
import app.share.ApiClient;
import app.util.HashContext;
import app.util.PrefsStore;
import app.util.ShareUtils;
import app.share.AndroidUtils;
import app.main.adapters.IconNameArrayAdapter;
import app.main.listeners.BannerAdListener;
import app.main.listeners.CompletedDismissListener;
import app.main.listeners.DialogDismissClickListener;
import app.main.listeners.ExitConfirmClickListener;
import app.main.listeners.ExitDismissClickListener;
import app.main.listeners.ExitLikeClickListener;
import app.main.listeners.NativeAdLoadListener;
import app.main.listeners.OpenLinkAltClickListener;
import app.main.listeners.OpenLinkClickListener;
import app.main.listeners.PendingDismissAltListener;
import app.main.listeners.PendingDismissListener;
import app.main.listeners.RateAppClickListener;
import app.main.listeners.ReviewLauncherListener;
import app.main.listeners.SaveNoteClickListener;
import app.main.listeners.SaveNoteNoTrimClickListener;
import app.main.listeners.SplashCountDownTimer;
import app.menu.click.HomeFragment;
import app.menu.click.ServicesFragment;
import app.gallery.category.Reloadable;
import app.norrilin.model.CodedItem;
import app.push.ui.ServerApi;
import app.storage.database.DatabaseHelper;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import brinoria.home.services.lib.home_service.ActivityPayment;
import brinoria.home.services.lib.viewpagerindicator.CirclePageIndicator;
import brinoria.tamil.veedu.house.construction.LoopViewPager;
import brinoria.tamil.veedu.house.construction.R;
import brinoria.tamil.veedu.house.construction.push_notification.Noti_Fragment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own install referrer listener, because startConnection(this) in onCreate reports
 * back through onInstallReferrerSetupFinished. It is also a tooltip listener whose dismiss
 * callback does nothing.
 */
public class MainActivity extends AppCompatActivity implements InstallReferrerStateListener, ToolTipsManager.TipListener {
    public Toolbar toolbar;
    public AdvanceDrawerLayout drawerLayout;
    public RelativeLayout sliderLayout;
    public RelativeLayout adLayout;
    public ViewPager viewPager;
    public LoopViewPager sliderPager;
    public TextView notificationBadge;
    public Menu optionsMenu;
    public TextView versionText;
    public CirclePageIndicator pageIndicator;
    /**
     * Static, so every MainActivity instance and the static helpers below share one PrefsStore.
     * onCreate works through it under the local name refreshFcmTask.
     */
    public static PrefsStore preferences = new PrefsStore();
    public MainPagerAdapter tabAdapter;
    /**
     * Counts back presses on the first tab: 0 means the next press only shows the toast, and any
     * other value opens the exit flow. In the shown code only a drawer item click sets it back to
     * 0.
     */
    public int backPressCount = 0;
    public int counter = 0;
    public static final String TAG = MainActivity.class.getSimpleName();
    /**
     * Filled by SliderLoadTask by splitting the comma-joined strings below. Index i in this array
     * and in sliderImageUrls belongs to the same slide.
     */
    public String[] sliderImages;
    public String[] sliderImageUrls;
    public String sliderImageNames = "";
    public String sliderImageUrlList = "";
    public String fcmToken = "";
    /**
     * Local database that holds noti_cal. It is opened in onCreate, queried for the badge in
     * onResume and onPrepareOptionsMenu, and closed in onDestroy.
     */
    public SQLiteDatabase database;
    public InstallReferrerClient referrerClient;
    public BroadcastReceiver registrationReceiver;
    public Dialog exitDialog;
    public int exitTimeout = 5;
    public NativeBannerAd nativeBannerAd;
    public LinearLayout bannerContainer;
    /**
     * Static ad state lives beyond any single activity instance. loadBannerAd replaces adView, and
     * showAdView and showNativeAd move these views into whatever container they are given.
     */
    public static AdView adView;
    public static NativeAdLayout nativeAdLayout = null;
    /**
     * Set by showNativeAd to the last container and context it was called with.
     */
    public static LinearLayout adContainer = null;
    public static Context adContext = null;

    /**
     * Builds the feedback dialog with the soft keyboard forced open. Send goes to
     * SaveNoteNoTrimClickListener with both fields and the dialog, and dismissal goes to
     * CompletedDismissListener. The listener is attached after show() and still applies, because
     * it is consulted only when the dialog is dismissed.
     */
    public static void showFeedbackDialog(MainActivity ctx)
    {
        final Dialog dialog = new Dialog(ctx, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
        dialog.setContentView(R.layout.feedback);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        Button send = dialog.findViewById(R.id.send);
        EditText et_email=dialog.findViewById(R.id.et_email);
        EditText et_feedback = dialog.findViewById(R.id.et_feedback);
        TextView tv_privacy = dialog.findViewById(R.id.privacy_link);
        send.setOnClickListener(new SaveNoteNoTrimClickListener(ctx, et_feedback, et_email, dialog));
        tv_privacy.setOnClickListener(new OpenLinkAltClickListener(ctx));
        dialog.show();
        dialog.setOnDismissListener(new CompletedDismissListener(ctx));
    }

    /**
     * Requests update info first. When an immediate update is available, a flow starts with request
     * code 200. Otherwise, with network and after 30 days since review_time, an in-app review is
     * requested.
     */
    public void requestInAppReview(){

        // The update check comes first. The review branch below runs only when no immediate update
        // is offered.
        final AppUpdateManager manager = AppUpdateManagerFactory.create(this);
        Task<AppUpdateInfo> task = manager.getAppUpdateInfo();

        OnSuccessListener<AppUpdateInfo> updateInfoListener = new OnSuccessListener<AppUpdateInfo>() {

            @Override
            public void onSuccess(AppUpdateInfo result) {

                if (result.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && result.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                    try {
                        // Request code 200 is the value onActivityResult checks in order to report
                        // a failed or cancelled update.
                        manager.startUpdateFlowForResult(result, AppUpdateType.IMMEDIATE, MainActivity.this, 200);

                    } catch (IntentSender.SendIntentException e) {
                        e.printStackTrace();
                    }
                } else if (preferences.getStringPref(MainActivity.this,"review_complete").equals("")
                        && !preferences.getStringPref(MainActivity.this,"review_time").equals("")) {

                    // review_time must hold epoch milliseconds as decimal text for parseLong.
                    long first =Long.parseLong( preferences.getStringPref(MainActivity.this,"review_time"));
                    long sec =  Calendar.getInstance().getTimeInMillis();
                    // Both instants are formatted to dd/MM/yyyy and parsed back, which cuts them
                    // to local midnight, so diff counts calendar days rather than 24-hour spans.
                    // Example: review_time at 23:00 and now at 01:00 thirty days later gives 30,
                    // not 29, so the review goes ahead.
                    SimpleDateFormat myFormat = new SimpleDateFormat("dd/MM/yyyy");

                    String first1 = myFormat.format(sec);
                    String sec1 = myFormat.format(first);
                    // diff stays 0 when parsing fails, which keeps the review from being
                    // requested.
                    long diff = 0;
                    try {
                        diff =  TimeUnit.DAYS.convert(myFormat.parse(first1).getTime() - myFormat.parse(sec1).getTime(), TimeUnit.MILLISECONDS);
                        System.out.println("new Version "+diff);
                    } catch (ParseException e1) {
                        e1.printStackTrace();
                    }
                    // A review needs 30 or more days and a network connection.
                    // ReviewLauncherListener receives the review-info task together with the
                    // review manager on the main thread.
                    if(( int)diff >= 30) {
                        System.out.println("new Version 1 "+diff);

                        if (AndroidUtils.isNetworkConnected(MainActivity.this))
                        {
                            MainActivity activity = MainActivity.this;
                            final ReviewManager manager1 = ReviewManagerFactory.create(activity);
                            Task<ReviewInfo> request = manager1.requestReviewFlow();
                            ReviewLauncherListener launcherListener = new ReviewLauncherListener(activity, manager1);
                            request.addOnCompleteListener(TaskExecutors.MAIN_THREAD, launcherListener);
                        }
                    }
                }
            }
        };
        // The listener runs on the main thread because it may start an activity flow. A failed
        // update-info task has no listener attached, so nothing happens in that case.
        task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, updateInfoListener);
    }

    /**
     * Sends an FCM token to the server along with the Android ID, version name and version code,
     * then records the current version code as fcm_update in the VEEDU_APP preferences. onCreate
     * starts it only when isvalid is 0 and a token pref is already stored.
     */
    public class FcmTokenRegisterTask extends AsyncTask<String, String, String> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public String doInBackground(String... param) {
            // param[0] is the token passed to execute(), and registerDevice runs here, off the
            // main thread.
            String regId = param[0];
            ServerApi.registerDevice(regId, ShareUtils.getAndroidId(MainActivity.this), ShareUtils.getVersionName(MainActivity.this), ShareUtils.getVersionCode(MainActivity.this), MainActivity.this);
            return "";
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            // fcm_update is written whatever the server call did, because doInBackground always
            // returns an empty string.
            int versionCode = ShareUtils.getVersionCode(MainActivity.this);
            SharedPreferences sharedPref = MainActivity.this.getSharedPreferences("VEEDU_APP", Context.MODE_PRIVATE);
            SharedPreferences.Editor prefEditor = sharedPref.edit();
            prefEditor.putInt("fcm_update", versionCode);
            prefEditor.apply();
        }
    }

    /**
     * Posts the token and version details to the update endpoint, parses the reply as a JSON array
     * and records the version code as fcm_update. onCreate starts it when isvalid is non-zero and
     * the stored fcm_update is below the current version code, so once fcm_update is written it is
     * not started again until the version code rises.
     */
    public class FcmValidationTask extends AsyncTask<String, String, String> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public String doInBackground(String... param) {

            String versionName = ShareUtils.getVersionName(MainActivity.this);
            int versionCode =  ShareUtils.getVersionCode(MainActivity.this);
            String regId = param[0];
            String result;
            String url;

            url = "https://www.service.example/appgcm/gcmapp/update.php";
            ApiClient json = new ApiClient();
            ArrayList<HashMap<String, String>> nameValuePairs = new ArrayList<>();

            HashMap<String, String> map = new HashMap<>();
            map.put("vname", versionName);
            map.put("vcode", Integer.toString(versionCode));
            // The email field carries the Android ID, not an address.
            map.put("email", "" + android.provider.Settings.Secure.getString(MainActivity.this.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID));
            map.put("regid", regId);
            nameValuePairs.add(map);
            result = json.post(url, nameValuePairs);


            System.out.println("==result " + regId);
            System.out.println("==result " + result);

            try {

                System.out.println("ERROR----" + result);

                // A null reply skips parsing. A reply that is not a JSON array, or an object
                // without an int isvalid, throws JSONException, which ends the loop and is only
                // logged.
                if(result==null){
                    System.out.println("ERROR----" + result+"1");
                }else {
                    System.out.println("ERROR----" + result+"2");
                    // The parsed array is kept in the static ServerApi.validationResults.
                    ServerApi.validationResults = new JSONArray(result);
                    System.out.println("result---/"+result );

                    // Each object in the array writes the same fcm_update value, so the number of
                    // entries does not change the outcome.
                    for (int i = 0; i < ServerApi.validationResults.length(); i++)
                    {
                        JSONObject result1 = ServerApi.validationResults.getJSONObject(i);

                        int isValid = result1.getInt("isvalid");

                        int versionCode1 = ShareUtils.getVersionCode(MainActivity.this);
                        SharedPreferences sharedPref = MainActivity.this.getSharedPreferences("VEEDU_APP", Context.MODE_PRIVATE);
                        SharedPreferences.Editor prefEditor = sharedPref.edit();
                        prefEditor.putInt("fcm_update", versionCode1);
                        prefEditor.apply();

                    }

                }
            } catch (JSONException e) {
                System.out.println("ERROR----" + result+"3");
            }catch (android.net.ParseException e) {
                System.out.println("ERROR----" + result+"4");
            }

            return "";
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            // Runs after every doInBackground return, so fcm_update reaches the current version
            // code even when the reply was null or did not parse.
            int versionCode = ShareUtils.getVersionCode(MainActivity.this);
            SharedPreferences sharedPref = MainActivity.this.getSharedPreferences("VEEDU_APP", Context.MODE_PRIVATE);
            SharedPreferences.Editor prefEditor = sharedPref.edit();
            prefEditor.putInt("fcm_update", versionCode);
            prefEditor.apply();
        }
    }

    /**
     * Called when the referrer connection started in onCreate has finished setting up. The codes
     * match InstallReferrerClient.InstallReferrerResponse: 0 OK, 1 SERVICE_UNAVAILABLE, 2
     * FEATURE_NOT_SUPPORTED, -1 SERVICE_DISCONNECTED and 3 DEVELOPER_ERROR.
     */
    @Override
    public void onInstallReferrerSetupFinished(int responseCode) {
        System.out.println("onInstallReferrerSetupFinished");
        System.out.println("InstallReferrerClient responseCode " + responseCode);
        switch (responseCode) {
            case 0:
                // referrerCheck is set before the referrer is read, so a RemoteException or a null
                // URL still stops later launches from retrying. Every other code leaves it 0, and
                // the next onCreate with network connects again.
                preferences.setIntPref(this, "referrerCheck", 1);
                String referrerUrl;
                try {
                    referrerUrl = referrerClient.getInstallReferrer().getInstallReferrer();
                    if (referrerUrl != null) {
                        // Only a non-null referrer string is sent to the server.
                        ServerApi.sendReferrer(this, referrerUrl);
                    } else {
                        System.out.println("=== Referrer URL NULL");
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                    System.out.println("=== error " + e.getMessage());
                }
                break;
            case 1:
                System.out.println("SERVICE_UNAVAILABLE");
                break;
            case 2:
                System.out.println("FEATURE_NOT_SUPPORTED");
                break;
            case -1:
                System.out.println("SERVICE_DISCONNECTED");
                break;
            case 3:
                System.out.println("DEVELOPER_ERROR");
                break;
            default:
                System.out.println("RESPONSE CODE NOT FOUND");
                break;
        }
        // The connection is ended after every response code, including the failure codes, and any
        // error from ending it is only logged.
        try {
            referrerClient.endConnection();
        } catch (Exception e) {
            System.out.println("RESPONSE ERROR " + e.getMessage());
        }

    }

    /**
     * Disconnects are not retried here. The next onCreate with referrerCheck still 0 starts a new
     * connection.
     */
    @Override
    public void onInstallReferrerServiceDisconnected() {
    }

    /**
     * Creates and opens the bundled database on a background thread. A failed copy is rethrown as
     * an Error, and an SQLException is rethrown as is.
     */
    public class DatabaseCopyTask extends AsyncTask<String, String, String> {

        @Override
        public void onPreExecute() {
        }

        @Override
        public String doInBackground(String... param) {
            System.out.println("---copying starts");
            // If opening throws SQLException, the task stops before the final close and before
            // onPostExecute.
            DatabaseHelper myDbHelper = new DatabaseHelper(MainActivity.this);
            try {
                myDbHelper.createDatabase();
            } catch (Error ioe) {
                Log.e("DataAdapter", ioe.toString() + "  UnableToCreateDatabase");
                throw new Error("UnableToCreateDatabase");
            }
            try {
                myDbHelper.openDatabase();
                myDbHelper.close();
                myDbHelper.getReadableDatabase();
                myDbHelper.getWritableDatabase();
            } catch (SQLException sqle) {
                Log.e("DataAdapter", "open >>" + sqle.toString());
                throw sqle;
            }
            myDbHelper.close();
            return null;
        }

        @Override
        public void onPostExecute(String result) {
            // The flag key includes the version code, so each new version code runs the copy once.
            // If doInBackground throws, this method never runs and the next launch tries again.
            preferences.setIntPref(MainActivity.this, "DB_MOVED" + ShareUtils.getVersionCode(MainActivity.this), 1);
        }
    }

    /**
     * Fetches slider entries with action=get_slider_image while a progress dialog is shown, then
     * fills sliderPager and pageIndicator on the main thread. The end of onCreate starts it only
     * when the network is available.
     */
    public class SliderLoadTask extends AsyncTask<String, String, String> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            ShareUtils.showProgress(MainActivity.this, "ஏற்றுகிறது. காத்திருக்கவும் ", false).show();
        }

        @Override
        public String doInBackground(String... param) {
            String result, url;
            url = "https://service.example/app/api/registration.php";
            ApiClient json = new ApiClient();
            ArrayList<HashMap<String, String>> nameValuePairs = new ArrayList<>();
            HashMap<String, String> params = new HashMap<>();
            params.put("action", "get_slider_image");
            nameValuePairs.add(params);
            result = json.post(url, nameValuePairs);
            Log.i("EVENT", "response : " + result);
            // Prefixing with an empty string turns a null reply into the text null, which
            // JSONArray rejects in onPostExecute.
            return "" + result;
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            System.out.println(" date_load : Update===" + result);
            try {
                // A reply that is not a JSON array lands in the catch and leaves the slider as
                // onCreate set it, which is visible. An empty array also changes nothing.
                JSONArray data = new JSONArray(result);
                sliderImageNames = "";
                sliderImageUrlList = "";
                if (data.length() > 0) {
                    // The no data marker is matched anywhere in the reply once quotes are removed,
                    // so an array such as ["no data"] hides the slider.
                    if (result.replaceAll("\"", "").contains("no data")) {
                        System.out.println(" date_load : Update===" + " no data" + result);
                        sliderLayout.setVisibility(View.GONE);
                    } else {
                        sliderLayout.setVisibility(View.VISIBLE);
                        System.out.println(" date_load : Update===" + " yes data" + result);
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject jsonObject = data.getJSONObject(i);
                            HashMap<String, String> map = new HashMap<String, String>();
                            // A missing id, image or image_url key throws JSONException and stops
                            // the loop, so no adapter is set.
                            map.put("slider_id", jsonObject.getString("id"));
                            map.put("slider_image", jsonObject.getString("image"));
                            map.put("slider_image_url", jsonObject.getString("image_url"));
                            // Builds comma-joined lists: images a.jpg then b.jpg give a.jpg,b.jpg,
                            // which split back into two entries. Values must contain no comma for
                            // the split to give one entry per slide and keep image and link
                            // indexes aligned.
                            if (sliderImageNames.equals("")) {
                                sliderImageNames = jsonObject.getString("image");
                            } else {
                                sliderImageNames = sliderImageNames + "," + jsonObject.getString("image");
                            }
                            if (sliderImageUrlList.equals("")) {
                                sliderImageUrlList = jsonObject.getString("image_url");
                            } else {
                                sliderImageUrlList = sliderImageUrlList + "," + jsonObject.getString("image_url");
                            }
                        }
                        sliderImages = sliderImageNames.split(",");
                        sliderImageUrls = sliderImageUrlList.split(",");
                        System.out.println("=== images " + sliderImages);
                        System.out.println("=== images " + sliderImages.length);
                        System.out.println("=== images " + sliderImageUrls);
                        System.out.println("=== images " + sliderImageUrls.length);
                        // The adapter is attached before the indicator, which takes its pages from
                        // sliderPager.
                        sliderPager.setAdapter(new SliderPagerAdapter(MainActivity.this, sliderImages, sliderImageUrls));
                        pageIndicator.setViewPager(sliderPager);
                    }
                }
            } catch (JSONException e) {
                System.out.println("EXJSONException===" + e);
            }
            try {
                // Dismissal is attempted whether or not parsing succeeded, and any failure while
                // dismissing is caught.
                ShareUtils.progressDialog.dismiss();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * Pages over slider images with one view per position: imagePaths gives the picture and
     * imageLinks gives the click target at the same index. Each page view is returned as its own
     * key object, which is why isViewFromObject compares the view with that object.
     */
    public class SliderPagerAdapter extends PagerAdapter {
        public String[] imagePaths;
        public String[] imageLinks;
        public LayoutInflater inflater;
        public Context context;

        public SliderPagerAdapter(Context context, String[] imagePaths, String[] linkPaths) {
            this.context = context;
            this.imagePaths = imagePaths;
            this.imageLinks = linkPaths;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // imageLinks must be at least as long as imagePaths, because a click indexes it by the
            // same position.
            return imagePaths.length;
        }

        @Override
        public Object instantiateItem(ViewGroup view, final int position) {
            View imageLayout = inflater.inflate(R.layout.slidingimages_layout, view, false);
            ImageView imageView = imageLayout.findViewById(R.id.image);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clicks need network. A link containing http opens in a preview, and any
                    // other value is passed to ActivityPayment as the paymentUrl extra.
                    if (!ShareUtils.isNetworkAvailable(context)) {
                        AndroidUtils.showToast(context, "இணையதள சேவையை சரிபார்க்கவும்");
                    } else {
                        System.out.println("===url " + imageLinks[position]);
                        if (imageLinks[position].contains("http") || imageLinks[position].contains("https")) {
                            try {
                                ShareUtils.openPreview(MainActivity.this, imageLinks[position] + "");
                            } catch (Exception e) {
                                System.out.println("Preview Error " + e.getMessage());
                            }
                        } else {
                            Intent intent = new Intent(MainActivity.this, ActivityPayment.class);
                            intent.putExtra("paymentUrl", "" + imageLinks[position]);
                            startActivity(intent);
                        }
                    }
                }
            });
            // A throwaway ImageView is used only to create and start the loading animation. That
            // animation then serves as both the placeholder and the error image for the real view.
            ImageView imageView1 = new ImageView(context);
            imageView1.setImageResource(R.drawable.xml_loading);
            AnimationDrawable gifFromResource = (AnimationDrawable) imageView1.getDrawable();
            gifFromResource.start();
            ImageLoader.with(context).load(imagePaths[position]).placeholder(gifFromResource).error(gifFromResource).into(imageView);
            // Added at index 0 and returned, so destroyItem later removes this same view.
            view.addView(imageLayout, 0);
            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        /**
         * No pager state is saved, so restoreState has nothing to restore.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }
    }

    /**
     * Checks run in this order: an open drawer is closed first, then any tab other than the first
     * returns to tab 0, and only on tab 0 does the exit logic run. Example: with the drawer shut
     * on tab 0, the first press shows the toast and sets backPressCount to 1. The second press
     * opens the like dialog, or the exit screen when exit_like_dailogue_disable is non-zero.
     */
    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else {
            if (viewPager.getCurrentItem() == 0) {
                if (backPressCount != 0) {
                    if (preferences.getIntPref(this, "exit_like_dailogue_disable") == 0) {
                        final Dialog dialog = new Dialog(this, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
                        dialog.setContentView(R.layout.exit_like_dailogue);
                        TextView yes = dialog.findViewById(R.id.text_yes);
                        TextView no = dialog.findViewById(R.id.text_no);
                        dialog.show();
                        // The rating dialog is built here, but it is handed to
                        // ExitLikeClickListener together with the like dialog rather than shown
                        // now. Each dialog gets its own pending-dismiss listener.
                        final Dialog ratingDialog = new Dialog(this, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
                        ratingDialog.setContentView(R.layout.rating_dialogue);
                        TextView rate = ratingDialog.findViewById(R.id.rate_btn);
                        TextView feedback = ratingDialog.findViewById(R.id.feedback_btn);
                        yes.setOnClickListener(new ExitLikeClickListener(this, dialog, ratingDialog));
                        no.setOnClickListener(new ExitDismissClickListener(this, dialog));
                        rate.setOnClickListener(new RateAppClickListener(this, ratingDialog));
                        feedback.setOnClickListener(new ExitConfirmClickListener(this, ratingDialog));
                        dialog.setOnDismissListener(new PendingDismissListener(this));
                        ratingDialog.setOnDismissListener(new PendingDismissAltListener(this));
                    } else {
                        showExitDialog();
                    }
                } else {
                    backPressCount++;
                    ShareUtils.showToast(MainActivity.this, "செயலியை விட்டு வெளியேற மீண்டும் ஒரு முறை அழுத்தவும்...");
                }
            } else {
                viewPager.setCurrentItem(0);
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // refreshFcmTask is just another name for the static preferences store, so every pref read
        // and write below goes to that shared object.
        PrefsStore refreshFcmTask = preferences;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The thread policy permits everything, so StrictMode does not flag disk or network work
        // on the main thread. The VM policy is built with no checks.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

        // noti_cal is created only if absent. The badge counts rows whose isclose is 0, and isshow
        // defaults to 0 for inserted rows.
        database = openOrCreateDatabase("veedu_local_db", Context.MODE_PRIVATE, null);
        database.execSQL("CREATE TABLE IF NOT EXISTS " + "noti_cal" + " (" +
                "id integer NOT NULL PRIMARY KEY AUTOINCREMENT,title VARCHAR," +
                "message VARCHAR,date VARCHAR,time VARCHAR," +
                "isclose INT(4),isshow INT(4) default 0,type VARCHAR," +
                "bm VARCHAR,ntype VARCHAR,url VARCHAR);");

        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MMM/yyyy");

        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, 0);
        Calendar yesterdayCalendar = Calendar.getInstance();
        yesterdayCalendar.add(Calendar.DATE, -1);

        String currentDate = dateFormat.format(calendar.getTime());
        String yesterdayDate = dateFormat.format(yesterdayCalendar.getTime());

        System.out.println("date== current " + currentDate);
        System.out.println("date== yesterday " + yesterdayDate);

        // The ad area is hidden on both branches. With network, the banner and native banner ads
        // start loading, and their listeners receive this activity.
        adLayout = findViewById(R.id.ad_layout);
        bannerContainer = findViewById(R.id.ad);
        AudienceNetworkAds.initialize(this);
        if (!AndroidUtils.isNetworkConnected(this)) {
            adLayout.setVisibility(View.GONE);

        } else {
            adLayout.setVisibility(View.GONE);
            loadBannerAd();
            nativeBannerAd = new NativeBannerAd(this, "YOUR_NATIVE_BANNER_PLACEMENT_ID");
            NativeAdListener nativeAdListener = new NativeAdLoadListener(MainActivity.this);
            nativeBannerAd.loadAd(
                    nativeBannerAd.buildLoadAdConfig()
                            .withAdListener(nativeAdListener)
                            .build());
        }

        // A key named after today's date marks the first launch of the day. Example: on the first
        // launch today the key reads 0, so it is set to 1, yesterday's key is removed if set, and
        // the splash dialog runs; later launches today read 1 and go to the privacy dialog or the
        // review check instead. Only yesterday's key is removed, so keys from earlier days remain.
        if (refreshFcmTask.getIntPref(this, AndroidUtils.getCurrentDate()) == 0) {
            refreshFcmTask.setIntPref(this, AndroidUtils.getCurrentDate(), 1);
            if (refreshFcmTask.getIntPref(this, AndroidUtils.getYesterdayDate()) != 0) {
                String yesterdayKey = AndroidUtils.getYesterdayDate();
                // The removal writes straight through the store's sharedPreferences and editor
                // fields, pointed at the VEEDU_APP file.
                refreshFcmTask.sharedPreferences = getSharedPreferences("VEEDU_APP", Context.MODE_PRIVATE);
                refreshFcmTask.editor = refreshFcmTask.sharedPreferences.edit();
                refreshFcmTask.editor.remove(yesterdayKey);
                refreshFcmTask.editor.apply();
            }

            /*-----------------FLASH SCREEN------------------*/
            if (!isFinishing()) {
                final Dialog dialog = new Dialog(this, android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
                dialog.setContentView(R.layout.dialog_fullscreen);
                ImageView imageView = dialog.findViewById(R.id.image);
                imageView.setImageResource(R.drawable.nam_veedu_flash_screen);
                exitTimeout = 5;
                // SplashCountDownTimer gets 5000 ms in total, 1000 ms ticks and the dialog it
                // controls. It is started before show(), and show() is skipped if the activity is
                // already finishing.
                new SplashCountDownTimer(this, 5000, 1000, dialog).start();
                if (!isFinishing()) {
                    dialog.show();
                }
            }
        } else {
            // Until the privacy pref is 1, the privacy dialog comes first and its dismissal
            // requests the review. After that, the review check runs directly.
            if (refreshFcmTask.getIntPref(this, "privacy") == 0) {
                showPrivacyDialog();
            } else {
                requestInAppReview();
            }
        }
        DatabaseHelper databaseHelper = new DatabaseHelper(this);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawerLayout = findViewById(R.id.drawer_layout);
        sliderLayout = findViewById(R.id.slider);
        adLayout = findViewById(R.id.ad_layout);
        viewPager = findViewById(R.id.viewpager);
        TabLayout tabLayout = findViewById(R.id.tabs);

        // Two tabs are added with custom views, and the two listeners below keep tab selection and
        // pager position in step in both directions. The tab order must match
        // MainPagerAdapter.getItem.
        tabAdapter = new MainPagerAdapter(getSupportFragmentManager());
        tabLayout.addTab(tabLayout.newTab().setCustomView(MainActivity.createTabView(this, "தகவல்கள்", R.drawable.icon_thagaval)));
        tabLayout.addTab(tabLayout.newTab().setCustomView(MainActivity.createTabView(this, "சேவைகள்", R.drawable.icon_sevai)));

        tabLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#FAD666"));

// viewPager to tabLayout

        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

// tabLayout to viewPager

        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));

        viewPager.setAdapter(tabAdapter);


        // On each page change, instantiateItem returns the fragment already held for that position
        // or creates one. That fragment must implement Reloadable, and reload receives this
        // activity.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {

                Reloadable reloadableFragment = (Reloadable) tabAdapter.instantiateItem(viewPager, position);
                reloadableFragment.reload(MainActivity.this);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        // Collects one short hash per signing certificate through HashContext and logs the first.
        // Exceptions while reading package info are logged and leave fewer or no entries.
        ContextWrapper cw = new HashContext(this);
        ArrayList<String> hashKeys = new ArrayList<>();
        try {
            String packageName = cw.getPackageName();
            Signature[] signatures = cw.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
            for (Signature signature : signatures) {
                String hashKey = HashContext.shortHash(packageName, signature.toCharsString());
                if (hashKey != null) {
                    hashKeys.add(String.format("%s", hashKey));
                }
            }
        } catch (Exception e) {
            Log.e(HashContext.TAG, "Package not found", e);
        }
        System.out.println("HashKey: " + hashKeys.get(0));
        // The toggle is registered as a drawer listener so the toolbar icon follows drawer
        // movement. syncState sets the icon's starting state.
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);

        drawerLayout.addDrawerListener(drawerToggle);
        // sync the drawer indicator with the current drawer state
        drawerToggle.syncState();

        // drawerStates is keyed by the value toAbsoluteGravity returns. This block fetches the
        // START entry, or creates and stores a new DrawerState for it, then sets scale 0.9, no
        // scrim and no drawer elevation.
        AdvanceDrawerLayout drawerLayout = this.drawerLayout;
        int startGravity = drawerLayout.toAbsoluteGravity(Gravity.START);
        AdvanceDrawerLayout.DrawerState startSettings;
        if (!drawerLayout.drawerStates.containsKey(startGravity)) {
            startSettings = drawerLayout.new DrawerState();
            drawerLayout.drawerStates.put(startGravity, startSettings);
        } else {
            startSettings = drawerLayout.drawerStates.get(startGravity);
        }
        startSettings.scale = 0.9F;
        startSettings.scrimColor = 0;
        startSettings.drawerElevation = 0.0F;

        // This looks up the same START entry as the block above, so that one entry ends with scale
        // 0.9, scrim color 0, drawer elevation 0 and elevation 20.
        AdvanceDrawerLayout drawerLayout1 = this.drawerLayout;
        int startGravity1 = drawerLayout1.toAbsoluteGravity(Gravity.START);
        AdvanceDrawerLayout.DrawerState startSettings1;
        if (!drawerLayout1.drawerStates.containsKey(startGravity1)) {
            startSettings1 = drawerLayout1.new DrawerState();
            drawerLayout1.drawerStates.put(startGravity1, startSettings1);
        } else {
            startSettings1 = drawerLayout1.drawerStates.get(startGravity1);
        }
        startSettings1.scrimColor = 0;
        startSettings1.drawerElevation = 0.0F;
        startSettings1.elevation = 20.0F;

        // The END entry is only created with a default DrawerState; nothing on it is changed here.
        AdvanceDrawerLayout drawerLayout2 = this.drawerLayout;
        int endGravity = drawerLayout2.toAbsoluteGravity(Gravity.END);
        if (!drawerLayout2.drawerStates.containsKey(endGravity)) {
            AdvanceDrawerLayout.DrawerState endSettings = drawerLayout2.new DrawerState();
            drawerLayout2.drawerStates.put(endGravity, endSettings);
        }


        // The indicator radius is 5 dp converted to pixels, so density 2.0 gives 10 px.
        sliderPager = findViewById(R.id.pager);
        pageIndicator = findViewById(R.id.indicator);
        float density = getResources().getDisplayMetrics().density;
        pageIndicator.setRadius(5 * density);
        // Each label doubles as the key the click handler below matches, so a changed label needs
        // the same text in its branch. The first item matches no branch, so it only closes the
        // drawer.
        CodedItem items[] = new CodedItem[]{
                new CodedItem(R.drawable.nav_home, "முகப்பு"),
                new CodedItem(R.drawable.nav_noti, "அறிவிப்புகள்"),
                new CodedItem(R.drawable.nav_setting, "அமைப்புகள்"),
                new CodedItem(R.drawable.nav_rateus, "மதிப்பிடுக"),
                new CodedItem(R.drawable.nav_feedback, "கருத்துகள்"),
                new CodedItem(R.drawable.nav_share, "Share App"),
                new CodedItem(R.drawable.nav_moreapps, "More Our Apps"),
                new CodedItem(R.drawable.nav_disclimer, "பொறுப்பு துறப்பு"),
                new CodedItem(R.drawable.nav_privacy, "தனியுரிமை கொள்கை")
        };

        IconNameArrayAdapter adapter = new IconNameArrayAdapter(this, R.layout.list_view_item_row, items);
        ListView listView = findViewById(R.id.listView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Any drawer pick resets the back-press guard and closes the drawer before the
                // branch for the chosen label runs.
                backPressCount = 0;
                drawerLayout.closeDrawer(Gravity.START);
                CodedItem item = items[position];
                if (item.text.equals("அறிவிப்புகள்")) {
                    startActivity(new Intent(MainActivity.this, Noti_Fragment.class));
                }
                item.text.equals("விருப்பமானவைகள்");

                if (item.text.equals("அமைப்புகள்")) {
                    startActivity(new Intent(MainActivity.this, Settings.class));
                }
                // The rating item and More Our Apps need network and otherwise show a toast. The
                // store link is built from this app's package name.
                if (item.text.equals("மதிப்பிடுக")) {

                    if (!ShareUtils.isNetworkAvailable(MainActivity.this)) {
                        ShareUtils.showToast(MainActivity.this, "இணையதள சேவையை சரிபார்க்கவும்");
                    } else {
                        String packName = getPackageName();
                        System.out.println("PackageName :" + packName);
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packName));
                        startActivity(intent);
                    }
                }
                if (item.text.equals("கருத்துகள்")) {
                    // Uses the same feedback layout as showFeedbackDialog, but sending goes
                    // through SaveNoteClickListener and the privacy link through
                    // OpenLinkClickListener, and no dismiss listener is set.
                    final Dialog dialog = new Dialog(MainActivity.this, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
                    dialog.setContentView(R.layout.feedback);
                    dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                    Button send = dialog.findViewById(R.id.send);
                    EditText et_email = dialog.findViewById(R.id.et_email);
                    EditText et_feedback = dialog.findViewById(R.id.et_feedback);
                    TextView tv_privacy = dialog.findViewById(R.id.privacy_link);
                    send.setOnClickListener(new SaveNoteClickListener(MainActivity.this, et_feedback, et_email, dialog));
                    tv_privacy.setOnClickListener(new OpenLinkClickListener(MainActivity.this));
                    dialog.show();
                }
                if (item.text.equals("Share App")) {
                    // Shares a fixed text through the system chooser, with the app name as the
                    // subject.
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/*");
                    intent.putExtra(Intent.EXTRA_SUBJECT, MainActivity.this.getString(R.string.app_name));
                    intent.putExtra(Intent.EXTRA_TEXT, "புது வீடு கட்ட வேண்டும் என்று விரும்புபவர்கள் அவசியம் அறிந்து கொள்ள வேண்டிய தகவல்கள் அனைத்தும் எக்ஸாம்பிளின் நம்வீடு செயலியில் கொடுக்கப்பட்டுள்ளது.\n\nபுது வீடு கட்டுவதற்கு முன், கட்டும்போது, கட்டியபின் என்ன செய்ய வேண்டும்? என்பது உட்பட வீடு சார்ந்த அனைத்து தகவல்களையும் பெற கீழ்க்கண்ட லிங்கை கிளிக் செய்து நம்வீடு செயலியை இலவசமாக தரவிறக்கம் செய்யுங்கள்!\n\nhttps://link.example/app\n\n");
                    MainActivity.this.startActivity(Intent.createChooser(intent, "Share via"));
                }
                if (item.text.equals("More Our Apps")) {
                    if (!ShareUtils.isNetworkAvailable(MainActivity.this)) {
                        ShareUtils.showToast(MainActivity.this, "இணையதள சேவையை சரிபார்க்கவும்");
                    } else {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDeveloper"));
                        startActivity(intent);
                    }
                }
                if (item.text.equals("பொறுப்பு துறப்பு")) {
                    final Dialog dialog = new Dialog(MainActivity.this, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
                    dialog.setContentView(R.layout.disclaim);
                    ImageView close = dialog.findViewById(R.id.close);
                    dialog.show();
                    close.setOnClickListener(new DialogDismissClickListener(MainActivity.this, dialog));
                }
                if (item.text.equals("தனியுரிமை கொள்கை")) {
                    ShareUtils.showPolicy(MainActivity.this);
                }
            }
        });
        versionText = findViewById(R.id.v_code);
        versionText.setText("Version Name : " + ShareUtils.getVersionName(MainActivity.this));
        System.out.println("Android id : " + android.provider.Settings.Secure.getString(this.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID));
        // The copy runs while the flag for this version code is still 0, and DatabaseCopyTask sets
        // it to 1 on success.
        if (refreshFcmTask.getIntPref(this, "DB_MOVED" + ShareUtils.getVersionCode(MainActivity.this)) == 0) {
            new DatabaseCopyTask().execute();
        }
        // The referrer is read only with network and only until referrerCheck is set.
        // startConnection reports back to this activity through onInstallReferrerSetupFinished.
        if (ShareUtils.isNetworkAvailable(this)) {
            if (refreshFcmTask.getIntPref(this, "referrerCheck") == 0) {
                referrerClient = InstallReferrerClient.newBuilder(this).build();
                try {
                    referrerClient.startConnection(this);
                } catch (Exception e) {
                    e.printStackTrace();
                    System.out.println("RESPONSE ERROR " + e.getMessage());
                }
            } else {
                System.out.println("=== ReferrerDetails Referrer Already Detected");
            }
        }


        // Smallest width in dp is min(width, height) / density, so 1080 x 2340 px at density 2.625
        // gives about 411.4. All four values are stored as strings, and the density key holds
        // densityDpi, not the scale factor.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        float dpi = displayMetrics.density;
        float smallestWidth = Math.min(width / dpi, height / dpi);
        System.out.println("Width Pixels : " + width);
        System.out.println("Height Pixels : " + height);
        System.out.println("Dots per inch : " + displayMetrics.densityDpi);
        System.out.println("Scale Factor : " + dpi);
        System.out.println("Smallest Width : " + smallestWidth);
        refreshFcmTask.setStringPref(getApplicationContext(), "smallestWidth", smallestWidth + "");
        refreshFcmTask.setStringPref(getApplicationContext(), "widthPixels", width + "");
        refreshFcmTask.setStringPref(getApplicationContext(), "heightPixels", height + "");
        refreshFcmTask.setStringPref(getApplicationContext(), "density", displayMetrics.densityDpi + "");
        // Reacts only to intents with the registrationComplete action, matching the filter used in
        // onResume.
        registrationReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("registrationComplete")) {
                    // subscribe to the "global" topic
                    FirebaseMessaging.getInstance().subscribeToTopic("global");
                }
            }
        };

        // Token handling branches on the isvalid pref. While it is 0, a token is fetched and
        // registered only if a non-empty token pref already exists. Otherwise validation runs
        // while fcm_update is below the version code: fcm_update 12 with version code 13 triggers
        // it, and the task then writes 13.
        if (refreshFcmTask.getIntPref(this, "isvalid") == 0) {
            if (refreshFcmTask.getStringPref(this, "token").length() > 0) {

                Task<String> tokenTask = FirebaseMessaging.getInstance().getToken();
                OnCompleteListener<String> tokenListener = new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(Task<String> task) {
                        // A failed token fetch is only logged. Nothing is sent and the pref
                        // condition stays as it was, so the next launch tries again.
                        if (!task.isSuccessful()) {
                            Log.w(TAG, "Fetching FCM registration token failed", task.getException());
                            return;
                        }
                        fcmToken = task.getResult();
                        System.out.println("====dk getInstanceId : " + fcmToken);
                        // The token arrives here, after onCreate has returned, so it is sent from here.
                        if (fcmToken.trim().length() != 0) {
                            new FcmTokenRegisterTask().execute(fcmToken);
                        }
                    }
                };
                tokenTask.addOnCompleteListener(tokenListener);
            }
        } else {
            if (refreshFcmTask.getIntPref(this, "fcm_update") < ShareUtils.getVersionCode(this)) {

                Task<String> tokenTask = FirebaseMessaging.getInstance().getToken();
                OnCompleteListener<String> tokenListener = new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(Task<String> task) {
                        if (!task.isSuccessful()) {
                            Log.w(TAG, "Fetching FCM registration token failed", task.getException());
                            return;
                        }
                        fcmToken = task.getResult();
                        System.out.println("====dk getInstanceId : " + fcmToken);
                        // The token arrives here, after onCreate has returned, so it is sent from here.
                        if (fcmToken.trim().length() != 0) {
                            new FcmValidationTask().execute(fcmToken);
                        }
                    }
                };
                tokenTask.addOnCompleteListener(tokenListener);
            }
        }
        // Without network the slider stays hidden and no request is made.
        if (ShareUtils.isNetworkAvailable(this)) {
            sliderLayout.setVisibility(View.VISIBLE);
            new SliderLoadTask().execute();
        } else {
            sliderLayout.setVisibility(View.GONE);
        }
    }

    /**
     * With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the selected fragment is resumed, and the
     * other is kept at most started. FragmentPagerAdapter calls getItem only when the fragment
     * manager holds no fragment for that position, so each call builds a new instance.
     */
    public static class MainPagerAdapter extends FragmentPagerAdapter {
        public MainPagerAdapter(FragmentManager fm) {
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public int getCount() {
            // Must match the two tabs added in onCreate and the cases in getItem(). Any other position
            // gets null.
            return 2;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new HomeFragment();
                case 1:
                    return new ServicesFragment();
                default:
                    return null;
            }
        }
    }

    /**
     * Inflates the tab title layout with no parent, so the tab supplies the layout parameters when
     * it attaches the view. The given text and icon resource are set on it.
     */
    public static View createTabView(Context context, String text, int icon) {
        View view = LayoutInflater.from(context).inflate(R.layout.image_video_tab_title, null, false);
        TextView titleText = view.findViewById(R.id.tabTitleText);
        ImageView titleIcon = view.findViewById(R.id.tabTitleIcon);
        titleText.setText(text);
        titleIcon.setImageResource(icon);
        return view;
    }


    @Override
    public void onPause() {
        super.onPause();
        // unregister the receiver from the local broadcast manager
        LocalBroadcastManager.getInstance(this).unregisterReceiver(registrationReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // register the receiver with the local broadcast manager; onPause removes it again, so it
        // is registered only while the activity is in front.
        LocalBroadcastManager.getInstance(this).registerReceiver(registrationReceiver, new IntentFilter("registrationComplete"));
        // Example: 12 open rows show 9+, 4 rows show 4, and 0 rows hide the badge and switch to
        // the outline notification icon. notificationBadge and optionsMenu are null until
        // onCreateOptionsMenu has run, and the null checks cover that case.
        Cursor noCursor = database.rawQuery("select id from noti_cal where isclose = '0'", null);
        if (noCursor.getCount() != 0) {
            if (noCursor.getCount() > 9) {
                updateNotificationBadge(noCursor.getCount(), "9+");
            } else {
                updateNotificationBadge(noCursor.getCount(), "" + noCursor.getCount());
            }
        } else {
            updateNotificationBadge(noCursor.getCount(), "0");
            if (optionsMenu != null) {
                optionsMenu.findItem(R.id.action_noti).setIcon(R.drawable.ic_notifications_none_black_24dp);
            }
        }
        noCursor.close();
    }

    /**
     * A view can have only one parent, so adView is first removed from wherever it sits;
     * removeAllViews on that parent also removes any siblings. The banner is added to adLayout1
     * only when AD_LOAD is 1, and loadBannerAd resets it to 0. Exceptions are printed and ignored.
     */
    public static void showAdView(Context context, LinearLayout adLayout1) {
        try {

            if (adView != null) {
                ViewGroup parentViewGroup = (ViewGroup) adView.getParent();
                if (parentViewGroup != null) {
                    parentViewGroup.removeAllViews();
                }
            }
            if (MainActivity.preferences.getIntPref(context, "AD_LOAD") == 1) {
                adLayout1.setVisibility(View.VISIBLE);
                adLayout1.removeAllViews();
                adLayout1.addView(adView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records the container and context in static fields, detaches nativeAdLayout from its current
     * parent and places it in adLayout1. While nativeAdLayout is still null, addView throws after
     * the container was emptied, and the empty catch leaves the container empty with its
     * visibility unchanged.
     */
    public static void showNativeAd(Context context, LinearLayout adLayout1) {
        adContainer = adLayout1;
        adContext = context;
        try {
            if (nativeAdLayout != null) {
                ViewGroup parentViewGroup = (ViewGroup) nativeAdLayout.getParent();
                if (parentViewGroup != null) {
                    parentViewGroup.removeAllViews();
                }
            }
            adLayout1.removeAllViews();
            adLayout1.addView(nativeAdLayout);
            adLayout1.setVisibility(View.VISIBLE);
        } catch (Exception e) {

        }
    }

    /**
     * Shows the exit image full screen with cancel disabled. The activity finishes after the delay
     * only if the dialog is still showing and the activity is not already finishing. onDestroy
     * dismisses exitDialog so its window is not left attached.
     */
    public void showExitDialog() {
        exitDialog = new Dialog(this, android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
        exitDialog.setContentView(R.layout.dialog_fullscreen);
        exitDialog.setCancelable(false);
        ImageView imageView = exitDialog.findViewById(R.id.image);
        imageView.setImageResource(R.drawable.nam_veedu_exit_screen);
        if (!isFinishing()) {
            exitDialog.show();
        }
        // the exit screen is shown for 3000 ms = 3 seconds
        exitTimeout = 3;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    if (exitDialog.isShowing()) {
                        finish();
                    }
                }
            }
        }, 3000);
    }

    /**
     * Cancel is disabled, so back presses and outside taps do not close it. In the shown code only
     * the agree button dismisses it, storing privacy 1, and the dismiss listener then starts
     * requestInAppReview. The privacy link needs network and opens Main_Policy.
     */
    public void showPrivacyDialog() {
        final Dialog privacyDialog = new Dialog(this, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);
        privacyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        privacyDialog.setContentView(R.layout.activity_first_privacy);
        privacyDialog.setCancelable(false);
        TextView privacyText, appDescription;
        privacyText = privacyDialog.findViewById(R.id.privacy_txt);
        TextView agreeText = privacyDialog.findViewById(R.id.agree_txt);
        appDescription = privacyDialog.findViewById(R.id.content);
        appDescription.setText("Thanks for downloading or Updating " + getResources().getString(R.string.app_name) + ".\n\nBy clicking privacy tab you can read our privacy policy and agree to the terms of privacy policy to continue using " + getResources().getString(R.string.app_name) + ".");
        privacyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AndroidUtils.isNetworkConnected(MainActivity.this)) {
                    Intent intent = new Intent(MainActivity.this, Main_Policy.class);
                    startActivity(intent);
                } else {
                    ShareUtils.showCenteredToast(MainActivity.this, "இணையதள சேவையை சரிபார்க்கவும்");
                }
            }
        });
        agreeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.preferences.setIntPref(MainActivity.this, "privacy", 1);
                privacyDialog.dismiss();
            }
        });

        privacyDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                requestInAppReview();
            }
        });
        if (!isFinishing()) {
            privacyDialog.show();
        }
    }

    @Override
    public void onTipDismissed(View view, int anchorViewId, boolean byUser) {

    }

    /**
     * Resets AD_LOAD to 0 before creating a new 50 dp banner, so showAdView will not place it
     * until AD_LOAD becomes 1 again. The static adView is replaced on each call, and
     * BannerAdListener receives this activity.
     */
    public void loadBannerAd() {
        preferences.setIntPref(getApplicationContext(), "AD_LOAD", 0);
        adView = new AdView(this, "YOUR_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        AdListener adListener = new BannerAdListener(MainActivity.this);
        adView.loadAd(adView.buildLoadAdConfig().withAdListener(adListener).build());
        if (adView != null) {
            ViewGroup parentViewGroup = (ViewGroup) adView.getParent();
            if (parentViewGroup != null) {
                parentViewGroup.removeAllViews();
            }
        }
    }

    /**
     * Request code 200 comes from the immediate update flow in requestInAppReview. Any result
     * other than RESULT_OK shows a toast, and no retry is made here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 200) {
            if (resultCode != RESULT_OK) {

                Toast.makeText(MainActivity.this, "Update Faild.... Please try again", Toast.LENGTH_SHORT).show();

            }
        }

    }

    /**
     * Keeps the menu in optionsMenu for onResume and finds the badge inside the notification
     * item's action view. A custom action view takes taps itself, so its click listener forwards
     * them to onOptionsItemSelected with the notification item.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.toolmenu_dash, menu);
        optionsMenu = menu;
        MenuItem search = menu.findItem(R.id.action_list);
        MenuItem notiItem = menu.findItem(R.id.action_noti);
        search.setIcon(R.drawable.ic_search_black_24dp);
        search.setVisible(true);
        notiItem.setVisible(true);
        View menuView = notiItem.getActionView();
        notificationBadge = menuView.findViewById(R.id.cart_badge);
        menuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOptionsItemSelected(notiItem);
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * count decides visibility and number is only the text, so callers pass capped text such as 9+
     * separately. Visibility is written only when it differs, and nothing happens before the badge
     * view exists.
     */
    public final void updateNotificationBadge(int count, String number) {
        if (notificationBadge != null) {
            if (count == 0) {
                if (notificationBadge.getVisibility() != View.GONE) {
                    notificationBadge.setVisibility(View.GONE);
                }
            } else {
                notificationBadge.setText("" + number);
                if (notificationBadge.getVisibility() != View.VISIBLE) {
                    notificationBadge.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Dismisses a remaining exit dialog and closes the local database after the superclass call.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (exitDialog != null) {
            exitDialog.dismiss();
            exitDialog = null;
        }
        if (database != null) {
            database.close();
        }
    }

    /**
     * Search opens ActivitySearch with from=all_list in a new task, and the notification item
     * opens Noti_Fragment, which the drawer also reaches. The superclass result is returned in
     * every case, including handled items.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.action_list) {
            Intent intnt = new Intent(MainActivity.this, ActivitySearch.class);
            intnt.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intnt.putExtra("from", "all_list");
            startActivity(intnt);
        }
        if (item.getItemId() == R.id.action_noti) {
            startActivity(new Intent(MainActivity.this, Noti_Fragment.class));
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Repeats the onResume count each time the menu is prepared. Here the zero case resets the
     * icon through the menu passed in rather than through optionsMenu.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        Cursor noCursor = database.rawQuery("select id from noti_cal where isclose = '0'", null);

        if (noCursor.getCount() != 0) {
            if (noCursor.getCount() > 9) {
                updateNotificationBadge(noCursor.getCount(), "9+");
            } else {
                updateNotificationBadge(noCursor.getCount(), "" + noCursor.getCount());
            }
        } else {
            updateNotificationBadge(noCursor.getCount(), "0");
            menu.findItem(R.id.action_noti).setIcon(R.drawable.ic_notifications_none_black_24dp);
        }
        noCursor.close();
        return super.onPrepareOptionsMenu(menu);
    }


}
