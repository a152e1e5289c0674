/*
 * Handles push messages and token refreshes. For each message with a data payload,
 * onMessageReceived opens "veedu_local_db", makes sure the noti_cal table exists, builds a
 * JSONObject from the data map and passes it to handlePayload. handlePayload relies on the db,
 * pref and notificationHelper fields set just before it runs. It drops a repeat of the previous
 * title and message, then branches on "type": some types store a row and show a notification keyed
 * by its id, others only show, one only stores and one records an update version. onNewToken saves
 * the new token, registers the device with the server and announces it in a local broadcast.
 */
package brinoria.tamil.veedu.house.construction.push_notification;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.Settings;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;

import com.google.firebase.messaging.RemoteMessage;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.util.PrefsStore;
import app.util.ShareUtils;
import app.push.ui.NotificationHelper;
import app.push.ui.ServerApi;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;

import brinoria.tamil.veedu.house.construction.activity.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
  /**
   * Filled in by onNewToken just before registering the device; message handling does not use
   * them.
   */
  public String androidId, deviceModel;
  public int appVersionCode;
  public static final String TAG = MyFirebaseMessagingService.class.getSimpleName();
  public NotificationHelper notificationHelper;
  /**
   * Set in onMessageReceived before handlePayload runs, so handlePayload must not be called on its
   * own.
   */
  public SQLiteDatabase db;
  /**
   * Id read back after the latest insert and passed as the notification id for stored messages.
   */
  public int lastInsertedId;
  public PrefsStore pref;

  @Override
  public void onMessageReceived(RemoteMessage remoteMessage) {

    Log.e(TAG, "From: " + remoteMessage.getFrom());
    // The database is opened anew for every message. handlePayload closes it on the branches that
    // write, and it is closed below on every other path.
    db = openOrCreateDatabase("veedu_local_db", MODE_PRIVATE, null);
    notificationHelper = new NotificationHelper(this);
    // IF NOT EXISTS lets this run on every message without touching an existing table. The inserts
    // in this file never set isshow, so it keeps its default of 0, while isclose is written as '0'
    // on each insert.
    db.execSQL("CREATE TABLE IF NOT EXISTS " + "noti_cal" + " (id integer NOT NULL PRIMARY KEY AUTOINCREMENT,title VARCHAR,message VARCHAR,date VARCHAR,time VARCHAR,isclose INT(4),isshow INT(4) default 0,type VARCHAR,bm VARCHAR,ntype VARCHAR,url VARCHAR);");

    pref = new PrefsStore();
    // Check if message contains a data payload.
    if (remoteMessage.getData().size() > 0) {
      try {
        Log.e("Data Payload: ", remoteMessage.getData().toString());
        Map<String, String> objectMap = remoteMessage.getData();
        // Every data value is a string, so each getString in handlePayload returns it as sent; a
        // missing key throws JSONException there.
        JSONObject json = new JSONObject(objectMap);

        Log.e("JSON_OBJECT", json.toString());
        handlePayload(json);

      } catch (Exception e) {
        e.printStackTrace();
        Log.e("Exception: ", e.getMessage());
      }
    }
    if (db.isOpen()) {
      db.close();
    }
  }

  @Override
  public void onNewToken(String s) {
    String refreshedToken = s;
    Log.d(TAG, "Refreshed token received");

    SharedPreferences sp = getApplicationContext().getSharedPreferences("ah_firebase",MODE_PRIVATE);

    // commit writes synchronously, unlike the apply used for the second copy below. Both files end
    // up with the same token under different keys.
    SharedPreferences.Editor token = sp.edit();
    token.putString("regId", refreshedToken);
    token.commit();

    Log.e(TAG, "sendRegistrationToServer");
    System.out.println("sendRegistrationToServer");

    SharedPreferences prefs = getSharedPreferences("VEEDU_APP", MODE_PRIVATE);
    SharedPreferences.Editor edit = prefs.edit();
    edit.putString("token", refreshedToken);
    edit.apply();

    androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
    deviceModel = ShareUtils.getVersionName(this);
    appVersionCode = ShareUtils.getVersionCode(this);
    ServerApi.registerDevice(refreshedToken, androidId, deviceModel, appVersionCode, this);

    // Only components registered for the "registrationComplete" action through
    // LocalBroadcastManager receive this, with the token in the "token" extra; it stays inside the
    // app process.
    Intent registrationComplete = new Intent("registrationComplete");
    registrationComplete.putExtra("token", refreshedToken);

    LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
  }

  public final void handlePayload(JSONObject jsonObject) {
    try {
      // getString throws JSONException if any of these nine keys is missing. The catch at the end
      // then drops the whole payload before the duplicate check changes anything.
      String message = jsonObject.getString("message");
      String title = jsonObject.getString("title");
      String date = jsonObject.getString("date");
      String time = jsonObject.getString("time");
      String datatype = jsonObject.getString("type");
      String notisectext = jsonObject.getString("bm");
      String notitype = jsonObject.getString("ntype");
      String notiurl = jsonObject.getString("url");

      String app_pac_name = jsonObject.getString("pac");
      // The cast keeps only the low 32 bits of the millisecond clock, so the value can be
      // negative. It is the id for ins and ap notifications, which have no database row.
      int notification_id = (int) System.currentTimeMillis();

      // Ignore a notification identical to the previous one
      String noti_text = pref.getStringPref(getApplicationContext(), "old_msg");
      String noti_title = pref.getStringPref(getApplicationContext(), "old_tit");


          // A repeat needs both message and title to match the stored pair. For example, stored
          // ("A","T") with incoming ("A","U") is not a repeat, so the pair is replaced. The pair
          // is saved before the type branches run, so a payload that fails later still blocks an
          // identical resend.
          if (noti_text.equals(message)) {
            if (noti_title.equals(title)) {
              return;
            } else {
              pref.setStringPref(getApplicationContext(), "old_msg", message);
              pref.setStringPref(getApplicationContext(), "old_tit", title);
            }
          } else {
            pref.setStringPref(getApplicationContext(), "old_msg", message);
            pref.setStringPref(getApplicationContext(), "old_tit", title);
          }


      try {
        if (datatype.equals("s")) {
        }
      } catch (Exception e) {
        datatype = "s";
      }
      try {
        if (app_pac_name.equals("s")) {
        }
      } catch (Exception e) {
        app_pac_name = "no";
      }
      try {
        if (notisectext.equals("s")) {
        }
      } catch (Exception e) {
        notisectext = "no";
      }
      try {
        if (notitype.equals("s")) {
        }
      } catch (Exception e) {
        notitype = "no";
      }

      String title1 = title;
      try {
        // URLDecoder turns "+" into a space and each %xx escape into UTF-8 bytes, so
        // "Big%20News+Today" becomes "Big News Today". A malformed escape throws
        // IllegalArgumentException, which this catch does not handle.
        title1 = URLDecoder.decode(title, "UTF-8");
      } catch (UnsupportedEncodingException e) {
        e.printStackTrace();
      }


      // Type s stores the row, then shows a big notification for ntype bt or bi and a simple
      // bt-style one for any other ntype, all opening ST_Activity.
      if (datatype.equals("s")) {

        String secndtitle = notisectext;
        try {
          secndtitle = URLDecoder.decode(notisectext, "UTF-8");
        } catch (UnsupportedEncodingException e) {
          e.printStackTrace();
        }
        // Values are bound as arguments, so quotes in the text do not alter the statement; isclose
        // is fixed to '0' and type to 's'.
        db.execSQL("INSERT INTO noti_cal(title,message,date,time,isclose,type,bm,ntype,url) values (?,?,?,?,'0','s',?,?,?);",
                new Object[]{title1, message, date, time, secndtitle, notitype, notiurl});
        pref.setIntPref(this, "typee", 0);

        // Takes the id from the last row this unordered select returns as the new row's id.
        Cursor cursor = db.rawQuery("select id from noti_cal", null);
        cursor.moveToLast();
        lastInsertedId = cursor.getInt(0);
        cursor.close();
        // Closed before the notification is built; the isOpen test in onMessageReceived then skips
        // a second close.
        db.close();
        if (notitype.equals("bt")) {
          notificationHelper.showBigNotification(lastInsertedId, title1, message, notiurl, "bt", secndtitle, ST_Activity.class);
        } else if (notitype.equals("bi")) {
          notificationHelper.showBigNotification(lastInsertedId, title1, message, notiurl, "bi", secndtitle, ST_Activity.class);
        } else {
          notificationHelper.showSimpleNotification(lastInsertedId, title1, message, notiurl, "bt", secndtitle, ST_Activity.class);
        }
      } else if (datatype.equals("h")) {
        // Type h stores nothing and uses id 0 for both styles. Any ntype other than bt or bi shows
        // nothing, and the database stays open until onMessageReceived closes it.
        String url_title = notisectext;
        try {
          url_title = URLDecoder.decode(notisectext, "UTF-8");
        } catch (UnsupportedEncodingException e) {
          e.printStackTrace();
        }
        if (notitype.equals("bt")) {
          notificationHelper.showBigNotification(0, title1, message, notiurl, "bt", url_title, MainActivity.class);
        } else if (notitype.equals("bi")) {
          notificationHelper.showBigNotification(0, title1, message, notiurl, "bi", url_title, MainActivity.class);
        }
      } else if (datatype.equals("st")) {
        // Type st writes 's' into the type column, so its rows look like type s rows. It always
        // shows a simple notification, styled bi only for ntype bi.
        String stitle = notisectext;
        try {
          stitle = URLDecoder.decode(notisectext, "UTF-8");
        } catch (UnsupportedEncodingException e) {
          e.printStackTrace();
        }
        db.execSQL("INSERT INTO noti_cal(title,message,date,time,isclose,type,bm,ntype,url) values (?,?,?,?,'0','s',?,?,?);",
                new Object[]{title1, message, date, time, stitle, notitype, notiurl});
        pref.setIntPref(this, "typee", 0);

        Cursor cursor = db.rawQuery("select id from noti_cal", null);
        cursor.moveToLast();
        lastInsertedId = cursor.getInt(0);
        cursor.close();
        Cursor openCursor = db.rawQuery("select id from noti_cal where isclose = '0'", null);
        openCursor.getCount();
        openCursor.close();
        db.close();
        if (notitype.equals("bt")) {
          notificationHelper.showSimpleNotification(lastInsertedId, title1, message, notiurl, "bt", stitle, ST_Activity.class);
        } else if (notitype.equals("bi")) {
          notificationHelper.showSimpleNotification(lastInsertedId, title1, message, notiurl, "bi", stitle, ST_Activity.class);
        } else {
          notificationHelper.showSimpleNotification(lastInsertedId, title1, message, notiurl, "bt", stitle, ST_Activity.class);
        }
      } else if (datatype.equals("w")) {
        // Type w works like type s, except the stored type is 'w'.
        String secndtitle1 = notisectext;
        try {
          secndtitle1 = URLDecoder.decode(notisectext, "UTF-8");
        } catch (UnsupportedEncodingException e) {
          e.printStackTrace();
        }
        db.execSQL("INSERT INTO noti_cal(title,message,date,time,isclose,type,bm,ntype,url) values (?,?,?,?,'0','w',?,?,?);",
                new Object[]{title1, message, date, time, secndtitle1, notitype, notiurl});
        pref.setIntPref(this, "typee", 0);

        Cursor cursor = db.rawQuery("select id from noti_cal", null);
        cursor.moveToLast();
        lastInsertedId = cursor.getInt(0);
        cursor.close();
        Cursor openCursor = db.rawQuery("select id from noti_cal where isclose = '0'", null);
        openCursor.getCount();
        openCursor.close();
        db.close();
        if (notitype.equals("bt")) {
          notificationHelper.showBigNotification(lastInsertedId, title1, message, notiurl, "bt", secndtitle1, ST_Activity.class);
        } else if (notitype.equals("bi")) {
          notificationHelper.showBigNotification(lastInsertedId, title1, message, notiurl, "bi", secndtitle1, ST_Activity.class);
        } else {
          notificationHelper.showSimpleNotification(lastInsertedId, title1, message, notiurl, "bt", secndtitle1, ST_Activity.class);
        }
      } else if (datatype.equals("ns")) {
        // Type ns stores bm without URL-decoding it, leaves "typee" untouched and shows no
        // notification.
        db.execSQL("INSERT INTO noti_cal(title,message,date,time,isclose,type,bm,ntype,url) values (?,?,?,?,'0','ns',?,?,?);",
                new Object[]{title1, message, date, time, notisectext, notitype, notiurl});

        Cursor cursor = db.rawQuery("select id from noti_cal", null);
        cursor.moveToLast();
        lastInsertedId = cursor.getInt(0);
        cursor.close();

        String noti_txt = "";
        try {
          noti_txt = URLDecoder.decode(notisectext, "UTF-8");
        } catch (UnsupportedEncodingException e) {
          e.printStackTrace();
        }

        String cnt_qry = "select id from noti_cal where isclose = '0'";
        Cursor cnt = db.rawQuery(cnt_qry, null);
        int cnt1 = cnt.getCount();
        cnt.close();
        db.close();

      } else if (datatype.equals("ins")) {
        // Type ins stores nothing and always shows a bi-style app notification with the
        // clock-based id.
        String stitle = notisectext;
        try {
          stitle = URLDecoder.decode(notisectext, "UTF-8");
        } catch (UnsupportedEncodingException e) {
          e.printStackTrace();
        }

        notificationHelper.showAppNotification(notification_id, title1, message, notiurl, "bi", stitle, ST_Activity.class);
      } else if (datatype.equals("ap")) {
        // Type ap shows a notification only when the package named in pac is not installed. ntype
        // bi gets style bi; n, bt and w get style bt; any other ntype shows nothing.
        PackageManager packageManager = getPackageManager();

        boolean isAppInstalled;
        try {
          packageManager.getPackageInfo(app_pac_name, PackageManager.GET_ACTIVITIES);
          isAppInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
          isAppInstalled = false;
        }

        String stitle = notisectext;
        String sstitle = notisectext;
        if (isAppInstalled) {

        } else {

          if (notitype.equals("n")) {
            try {
              sstitle = URLDecoder.decode(notisectext, "UTF-8");
            } catch (UnsupportedEncodingException e) {
              e.printStackTrace();
            }
            notificationHelper.showAppNotification(notification_id, title1, message, notiurl, "bt", sstitle, ST_Activity.class);
          } else if (notitype.equals("bt")) {
            try {
              stitle = URLDecoder.decode(notisectext, "UTF-8");
            } catch (UnsupportedEncodingException e) {
              e.printStackTrace();
            }
            notificationHelper.showAppNotification(notification_id, title1, message, notiurl, "bt", stitle, ST_Activity.class);
          } else if (notitype.equals("bi")) {
            try {
              stitle = URLDecoder.decode(notisectext, "UTF-8");
            } catch (UnsupportedEncodingException e) {
              e.printStackTrace();
            }

            notificationHelper.showAppNotification(notification_id, title1, message, notiurl, "bi", stitle, ST_Activity.class);
          } else if (notitype.equals("w")) {
            try {
              stitle = URLDecoder.decode(notisectext, "UTF-8");
            } catch (UnsupportedEncodingException e) {
              e.printStackTrace();
            }
            notificationHelper.showAppNotification(notification_id, title1, message, notiurl, "bt", stitle, ST_Activity.class);

          }
        }


      } else if (datatype.equals("u")) {
        // Integer.parseInt throws NumberFormatException on a non-numeric message. It is not a
        // JSONException, so it escapes this method and is caught in onMessageReceived().
        pref.setIntPref(this, "gcmvcode", Integer.parseInt(message));
        // Set only after parseInt succeeds, so a non-numeric message leaves both values unchanged.
        pref.setIntPref(this, "isvupdate", 1);
      }

    } catch (JSONException e) {
      // A missing key ends up here, so nothing is stored or shown, though onMessageReceived still
      // closes the database.
      e.printStackTrace();
    }

  }
}
