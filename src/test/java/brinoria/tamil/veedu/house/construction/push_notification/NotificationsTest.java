/*
 * Drives the push path end to end under Robolectric: data messages go straight into
 * MyFirebaseMessagingService, and each test then reads what landed in the local noti_cal table, in
 * the shadowed notification manager and in PrefsStore. The later tests open the Noti_Fragment list
 * from the home screen built in setUp and work its select mode, delete menu and confirmation
 * dialog, checking the visible rows and the table after each step. Token refresh is checked
 * against the fake backend's devices table and a local broadcast.
 */
package brinoria.tamil.veedu.house.construction.push_notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.PrefsStore;
import brinoria.tamil.veedu.house.construction.R;
import brinoria.tamil.veedu.house.construction.TestRig;
import brinoria.tamil.veedu.house.construction.activity.MainActivity;

/** Pushes and the notification list. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    /**
     * The app's own context, so the helpers open the same database, notification manager and
     * preferences the app code uses.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Built once per test, so every push() in a test goes through the same service instance.
     */
    private MyFirebaseMessagingService service;
    /**
     * Kept as a controller, not an activity, so a test can pause and resume the home screen around
     * a push.
     */
    private ActivityController<MainActivity> home;

    /** A launch later in the day, privacy agreed: the home screen (it copies the guide's database), then the push service. */
    @Before
    public void setUp() {
        home = TestRig.home();
        // setupService runs onCreate, so onMessageReceived can be called directly with no FCM
        // connection.
        service = Robolectric.setupService(MyFirebaseMessagingService.class);
    }

    /** What the FCM host delivers: a data message with the nine keys the service reads. */
    private void push(String type, String ntype, String bm, String message, String pac) {
        // Every key is put, even the empty url; the title is sent percent-encoded, and the first
        // test checks that the notification shows it decoded.
        Map<String, String> data = new HashMap<>();
        data.put("message", message);
        data.put("title", "%E0%AE%B5%E0%AF%80%E0%AE%9F%E0%AF%81");
        data.put("date", "05/03/2021");
        data.put("time", "14:05");
        data.put("type", type);
        data.put("bm", bm);
        data.put("ntype", ntype);
        data.put("url", "");
        data.put("pac", pac);
        // Calling the handler directly runs it synchronously on the test thread, so rows() and
        // shown() see its effects as soon as push() returns.
        service.onMessageReceived(new RemoteMessage.Builder("x@fcm.googleapis.com").setData(data).build());
    }

    private List<String> rows() {
        // Opens the app's database by name and closes it afterwards, so no handle stays open
        // across later pushes.
        SQLiteDatabase db = context.openOrCreateDatabase("veedu_local_db", Context.MODE_PRIVATE, null);
        List<String> out = new ArrayList<>();
        Cursor c = db.rawQuery("select id, type, bm, isclose from noti_cal order by id", null);
        while (c.moveToNext()) {
            // Each row is flattened to id:type:bm:isclose, for example "1:s:Bank loan!:0" for a
            // stored push not yet opened.
            out.add(c.getInt(0) + ":" + c.getString(1) + ":" + c.getString(2) + ":" + c.getInt(3));
        }
        c.close();
        db.close();
        return out;
    }

    private List<Notification> shown() {
        // Every notification posted through the shadowed manager during this test.
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private static Intent tap(Notification notification) {
        // The intent the notification's PendingIntent would fire, which names the screen a tap
        // opens.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void pushIsStoredNotifiedAndOpensTheMessage() {
        home.pause(); // the user is elsewhere when the push arrives
        // For type "s" the bm field is form-decoded: "Bank+loan%21" is stored and shown as "Bank
        // loan!".
        push("s", "bt", "Bank+loan%21", "Rates fell.", "no");
        home.resume(); // back on the home screen, the bell counts it
        assertEquals(View.VISIBLE, home.get().notificationBadge.getVisibility());
        assertEquals("1", home.get().notificationBadge.getText().toString());

        // One stored row, id 1, isclose 0: the push stays unread until it is opened.
        assertEquals(List.of("1:s:Bank loan!:0"), rows());
        Notification notification = shown().get(0);
        assertEquals("வீடு", notification.extras.getString(Notification.EXTRA_TITLE));
        Intent intent = tap(notification);
        assertEquals(ST_Activity.class.getName(), intent.getComponent().getClassName());

        // Building ST_Activity from the tapped intent is what marks the row read; the last
        // assertion sees isclose go from 0 to 1.
        ST_Activity activity = Robolectric.buildActivity(ST_Activity.class, intent).setup().get();
        assertEquals("Bank loan!", ((TextView) activity.findViewById(R.id.st_title)).getText().toString());
        assertEquals("Rates fell.", ((TextView) activity.findViewById(R.id.st_message)).getText().toString());
        assertEquals(List.of("1:s:Bank loan!:1"), rows());
    }

    @Test
    public void eachTypeIsStoredOrShownAsTheCodeSays() {
        // "st" is stored under type "s", as the first expected row shows, so the stored type is
        // not always the pushed one.
        push("st", "bi", "a", "m1", "no");
        push("w", "bi", "b", "m2", "no");
        // Unlike "s", type "ns" keeps "c+d" as sent; the identical repeat adds no row, so the ids
        // stay 1, 2, 3.
        push("ns", "bt", "c+d", "m3", "no");
        push("ns", "bt", "c+d", "m3", "no"); // the same message again is dropped
        push("h", "bt", "e", "m4", "no");
        push("ins", "bi", "f", "m5", "no");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // "ins" and "ap" take the clock as their id
        push("ap", "n", "g", "m6", "com.example.absent");
        push("ap", "n", "g", "m7", context.getPackageName()); // installed: nothing
        // For "u" the message is a number that is saved as a preference rather than shown as text.
        push("u", "bt", "h", "42", "no");

        // Only three pushes reach the table; "h", "ins", "ap" and "u" leave no row.
        assertEquals(List.of("1:s:a:0", "2:w:b:0", "3:ns:c+d:0"), rows());
        List<String> targets = new ArrayList<>();
        for (Notification n : shown()) {
            targets.add(tap(n).getComponent().getClassName());
        }
        // Five notifications in all, and exactly one of them opens MainActivity.
        assertEquals(5, targets.size());
        assertEquals(1, java.util.Collections.frequency(targets, MainActivity.class.getName()));
        PrefsStore prefs = new PrefsStore();
        // Trace: the "u" push with message "42" leaves gcmvcode at 42 and isvupdate at 1.
        assertEquals(42, prefs.getIntPref(context, "gcmvcode"));
        assertEquals(1, prefs.getIntPref(context, "isvupdate"));
    }

    @Test
    public void newTokenIsRegisteredAndBroadcast() {
        // The fake backend records what the service posts, so the registration can be read back
        // from its devices table.
        example.backend.BackendServer server = TestRig.backend();
        // Firebase started as on a device: the home screen in front subscribes to "global" on the broadcast
        for (FirebaseApp app : FirebaseApp.getApps(context)) {
            // Deleting every existing app before initializeApp leaves one fresh default
            // FirebaseApp, as on a cold start.
            app.delete();
        }
        FirebaseApp.initializeApp(context);
        // The secure Android ID is the device key the service sends; it comes back in the "email"
        // column.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "device-7");
        String[] got = new String[1];
        // got is a one-element array so the anonymous receiver can write into it.
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                got[0] = intent.getStringExtra("token");
            }
        }, new IntentFilter("registrationComplete"));

        service.onNewToken("tok-1");
        // LocalBroadcastManager delivers through the main looper, so idling is what runs the
        // receiver.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("tok-1", got[0]);
        Map<String, String> device = server.table("devices").get(0);
        assertEquals("device-7", device.get("email"));
        assertEquals("tok-1", device.get("regId"));
        // After registration the isvalid preference reads 1.
        assertEquals(1, new PrefsStore().getIntPref(context, "isvalid"));
    }

    // ---------------------------------------------------------------- the list

    /** Opens the list from the home screen: the toolbar's bell, or the drawer's "அறிவிப்புகள்" (item 1). */
    private Noti_Fragment openList(boolean drawer) {
        MainActivity activity = home.get();
        // Position 1 of the drawer list is the notifications entry.
        if (drawer) {
            ((ListView) activity.findViewById(R.id.listView)).performItemClick(null, 1, 1);
        } else {
            // The bell is a custom action view, so it is clicked directly rather than through the
            // menu item.
            activity.optionsMenu.findItem(R.id.action_noti).getActionView().performClick();
        }
        // Either path must start Noti_Fragment; the list is then built as its own activity from
        // that intent.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Noti_Fragment.class.getName(), intent.getComponent().getClassName());
        Noti_Fragment list = Robolectric.buildActivity(Noti_Fragment.class, intent).setup().get();
        // Idling lets the rows load and lay out before titles() or row() reads the children.
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    private static List<String> titles(Noti_Fragment list) {
        ListView view = list.findViewById(R.id.listView1);
        List<String> out = new ArrayList<>();
        // Only laid-out children are read, so a row scrolled out of view would be missed; child
        // index equals list position only while the list is at its top.
        for (int i = 0; i < view.getChildCount(); i++) {
            out.add(((TextView) view.getChildAt(i).findViewById(R.id.textView1)).getText().toString());
        }
        return out;
    }

    private static View row(Noti_Fragment list, int i) {
        return ((ListView) list.findViewById(R.id.listView1)).getChildAt(i);
    }

    private static void menu(Noti_Fragment list, int id) {
        // clickMenuItem calls the options-menu handler; idling afterwards lets any reload or
        // dialog it posts finish.
        shadowOf(list).clickMenuItem(id);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Answers the delete confirmation: "ஆம்" (btnSet) or "இல்லை" (btnok). */
    private static void confirm(String expected, int button) {
        // The most recent dialog, so each call must follow the delete that opened it; the message
        // text tells the "selected" prompt from the "all" prompt.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(expected, ((TextView) dialog.findViewById(R.id.editText1)).getText().toString());
        dialog.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listOpensOneAndDeletesSelectedThenAll() {
        // These three get ids 1, 2 and 3.
        push("s", "bt", "one", "m1", "no");
        push("s", "bt", "two", "m2", "no");
        push("w", "bt", "three", "m3", "no");
        Noti_Fragment list = openList(false);
        // Newest first: position 0 is id 3, and position 1 is "two".
        assertEquals(List.of("three", "two", "one"), titles(list));
        // An unread card is tinted; once opened it turns white.
        assertEquals(0xFFB2DFDB, ((CardView) row(list, 1).findViewById(R.id.card)).getCardBackgroundColor().getDefaultColor());

        row(list, 1).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(ST_Activity.class.getName(), open.getComponent().getClassName());
        assertEquals("two", open.getStringExtra("title"));
        assertEquals("m2", open.getStringExtra("message"));
        // idd carries the row's database id, 2 for "two".
        assertEquals(2, open.getIntExtra("idd", 0));
        // The tap itself marks the row read, before any ST_Activity is built.
        assertTrue(rows().contains("2:s:two:1"));
        // Idling lets the list refresh so the card colour reflects the new isclose.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0xFFFFFFFF, ((CardView) row(list, 1).findViewById(R.id.card)).getCardBackgroundColor().getDefaultColor());

        // select mode, tick "three" and "one", delete them
        menu(list, R.id.action_refresh);
        // Positions 0 and 2 are "three" and "one".
        row(list, 0).performClick();
        row(list, 2).performClick();
        menu(list, R.id.action_delete);
        confirm("தேர்வு செய்த அறிவிப்புகளை நீக்க விரும்புகிறீர்களா?", R.id.btnSet);
        assertEquals(List.of("two"), titles(list));

        // select all, delete all: the empty screen
        push("s", "bt", "four", "m4", "no");
        // Reopened through the drawer, the new list shows "four" beside "two".
        list = openList(true);
        menu(list, R.id.action_refresh);
        menu(list, R.id.action_all);
        menu(list, R.id.action_delete);
        confirm("அனைத்து அறிவிப்புகளையும் நீக்க விரும்புகிறீர்களா?", R.id.btnSet);
        // Deleting all empties the table as well as the screen.
        assertEquals(List.of(), rows());
        assertEquals(View.VISIBLE, list.findViewById(R.id.txtNoNotification).getVisibility());
    }

    @Test
    public void selectionBranches() {
        push("s", "bt", "one", "m1", "no");
        push("s", "bt", "two", "m2", "no");
        push("s", "bt", "three", "m3", "no");
        Noti_Fragment list = openList(false);

        // after "all", a long press selects only its row: delete removes just that one
        row(list, 2).performLongClick();
        menu(list, R.id.action_all);
        row(list, 0).performLongClick();
        menu(list, R.id.action_delete);
        confirm("தேர்வு செய்த அறிவிப்புகளை நீக்க விரும்புகிறீர்களா?", R.id.btnSet);
        assertEquals(List.of("1:s:one:0", "2:s:two:0"), rows());

        // a long press starts select mode on that row; "none" clears it and delete then asks nothing
        row(list, 0).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.checkk).getVisibility());
        menu(list, R.id.action_no);
        // Clearing the shadow's record makes the null check see only dialogs opened by the next
        // delete.
        ShadowDialog.reset();
        menu(list, R.id.action_delete);
        assertNull(ShadowDialog.getLatestDialog());

        // tick a row, untick it by its checkbox, tick the other: "No" keeps both rows
        row(list, 0).performClick();
        row(list, 0).findViewById(R.id.checkk).performClick();
        row(list, 1).performClick();
        menu(list, R.id.action_delete);
        confirm("தேர்வு செய்த அறிவிப்புகளை நீக்க விரும்புகிறீர்களா?", R.id.btnok);
        assertEquals(2, rows().size());
        menu(list, R.id.action_delete);
        confirm("தேர்வு செய்த அறிவிப்புகளை நீக்க விரும்புகிறீர்களா?", R.id.btnSet);
        // After "ஆம்" only "one", id 1, is gone.
        assertEquals(List.of("2:s:two:0"), rows());

        // back leaves select mode first, then closes the list
        menu(list, R.id.action_refresh);
        // The first back arrives while select mode is on.
        list.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(list.selectMode);
        assertFalse(list.isFinishing());
        list.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(list.isFinishing());
    }
}
