package brinoria.tamil.veedu.house.construction.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.FirebaseApp;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.Map;

import app.share.AndroidUtils;
import app.util.PrefsStore;
import brinoria.home.services.lib.home_service.ActivityPayment;
import brinoria.tamil.veedu.house.construction.R;
import brinoria.tamil.veedu.house.construction.TestRig;
import example.backend.BackendServer;

/** The home screen (jobs.md §1.1): tabs, drawer, slider, badge, the day's first dialogs and the exit flow. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The same application the activity runs in, so prefs written through it here are the ones
     * MainActivity reads.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final PrefsStore prefs = new PrefsStore();
    private BackendServer server;

    @Before
    public void setUp() {
        server = TestRig.backend();
        TestRig.signed();
    }

    /** A launch later in the day, privacy already agreed: the plain home screen. */
    private ActivityController<MainActivity> later() {
        // Marking today's date and privacy with 1 skips the splash and privacy dialogs, which the
        // splash test shows come up when these are unset. The wait for the slider adapter covers
        // its server call, up to 10 s.
        prefs.setIntPref(context, AndroidUtils.getCurrentDate(), 1);
        prefs.setIntPref(context, "privacy", 1);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        TestRig.until(() -> controller.get().sliderPager.getAdapter() != null);
        return controller;
    }

    private static Dialog showing(int viewId) {
        // The shown-dialogs list can still hold dialogs that have since closed, so isShowing
        // filters them. The first open dialog holding viewId wins, and null means none is open.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(viewId) != null) {
                return dialog;
            }
        }
        return null;
    }

    /** The tile texts, scrolling down to the last tile as the user would. */
    private static List<String> texts(RecyclerView list) {
        // A RecyclerView has children only for rows on screen. Texts are therefore read, the list
        // scrolled to its last item and the looper stepped, then texts read again. The
        // LinkedHashSet keeps first-seen order and drops rows met in both passes.
        Set<String> out = new LinkedHashSet<>();
        for (int pass = 0; pass < 2; pass++) {
            for (int i = 0; i < list.getChildCount(); i++) {
                out.add(((TextView) list.getChildAt(i).findViewById(R.id.text)).getText().toString());
            }
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return new ArrayList<>(out);
    }

    /** A second of drawn frames: the drawer slides as it is drawn. */
    private static void frames(MainActivity activity) {
        View decor = activity.getWindow().getDecorView();
        // The bitmap takes the decor's laid-out size, and createBitmap rejects a zero width or
        // height. The loop advances 20 × 50 ms, a second of clock time, drawing once per step.
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            decor.draw(canvas);
        }
    }

    private static void clickDrawer(MainActivity activity, int position) {
        ListView list = activity.findViewById(R.id.listView);
        // getView builds a fresh row view to pass as the clicked view, with the position doubling
        // as the id. The idle lets what the click posts, such as a dialog, run before the caller
        // checks.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void homeScreenShowsToolbarTabsTilesAndDrawer() {
        MainActivity activity = later().get();
        assertEquals("வீடு கட்டுதல்", activity.getSupportActionBar().getTitle());
        TabLayout tabs = activity.findViewById(R.id.tabs);
        // The tabs use custom views, so their titles are read from tabTitleText inside each one.
        assertEquals("தகவல்கள்", ((TextView) tabs.getTabAt(0).getCustomView().findViewById(R.id.tabTitleText)).getText());
        assertEquals("சேவைகள்", ((TextView) tabs.getTabAt(1).getCustomView().findViewById(R.id.tabTitleText)).getText());
        List<RecyclerView> grids = new ArrayList<>();
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            grids.add(f.getView().findViewById(R.id.recyclerView));
        }
        // All eight tiles of the first tab, in order, including those reached only by scrolling.
        assertEquals(List.of("வீடு கட்ட தேவையான தகவல்கள்", "வாஸ்து தகவல்கள்", "மனையடி சாஸ்திரம்", "படங்கள்/வீடியோகள்",
                "கட்டுரைகள்", "புதிய வரவுகள்", "விளம்பரங்கள்", "Estimation Calculator"), texts(grids.get(0)));
        assertEquals(List.of("வாடகை/விற்பனை", "வீட்டு சேவைகள்", "வணிகங்கள்"), texts(grids.get(1)));
        // The first services tile must have its image set by the time the slider has loaded.
        assertNotNull(((ImageView) grids.get(1).getChildAt(0).findViewById(R.id.image)).getDrawable());

        ListView drawer = activity.findViewById(R.id.listView);
        // Nine drawer rows, the last (index 8) being the one the policy checks below use.
        assertEquals(9, drawer.getAdapter().getCount());
        assertEquals("தனியுரிமை கொள்கை", ((TextView) drawer.getAdapter().getView(8, null, drawer).findViewById(R.id.textViewName)).getText());
        // the toolbar's drawer button opens it; back closes it
        ViewGroup toolbar = activity.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // Every ImageButton in the toolbar is clicked, which is how the drawer toggle is
            // reached without an id.
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        frames(activity);
        // The drawer counts as open only after the drawn frames above. A check right after the
        // click would run before the slide has happened.
        assertTrue(activity.drawerLayout.isDrawerOpen(Gravity.START));
        activity.onBackPressed();
        frames(activity);
        assertFalse(activity.drawerLayout.isDrawerOpen(Gravity.START));
        // without the Play Store the referrer client fails: nothing is reported, it is asked again next time
        assertEquals(0, prefs.getIntPref(context, "referrerCheck"));
        assertTrue(server.table("referrers").isEmpty());
    }

    @Test
    public void sliderShowsTheServersImagesAndOpensTheirLinks() {
        MainActivity activity = later().get();
        // The seed supplies two slides, so the ViewPager creates both as children. A slide opens
        // either a plain link, recorded as its data string, or ActivityPayment, recorded as "pay:"
        // plus its paymentUrl extra. A null component marks an implicit intent.
        assertEquals(2, activity.sliderPager.getAdapter().getCount());
        List<String> opened = new ArrayList<>();
        for (int i = 0; i < activity.sliderPager.getChildCount(); i++) {
            activity.sliderPager.getChildAt(i).findViewById(R.id.image).performClick();
            Intent started = shadowOf(activity).getNextStartedActivity();
            opened.add(ActivityPayment.class.getName().equals(started.getComponent() == null ? null : started.getComponent().getClassName())
                    ? "pay:" + started.getStringExtra("paymentUrl") : started.getDataString());
        }
        assertTrue(opened.toString(), opened.contains("https://app.example/offer"));
        assertTrue(opened.toString(), opened.contains("pay:home_plan"));
    }

    @Test
    public void splashOnTheDaysFirstLaunchThenPrivacyUntilAgreed() {
        // No prefs set: the first launch of the day shows the splash, which contains R.id.image,
        // and holds the privacy dialog back until 6 s of clock time have closed the splash.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog splash = showing(R.id.image);
        assertNotNull(splash);
        assertNull(showing(R.id.agree_txt));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertFalse(splash.isShowing());
        assertNotNull(showing(R.id.agree_txt));
        activity.finish();

        // a later launch the same day: the privacy dialog again, as long as it is not agreed
        ShadowDialog.reset();
        Robolectric.buildActivity(MainActivity.class).setup();
        // The first launch has recorded the day, so this launch shows no splash. Privacy is still
        // unagreed, so its dialog comes up.
        assertNull(showing(R.id.image));
        Dialog privacy = showing(R.id.agree_txt);
        privacy.findViewById(R.id.privacy_txt).performClick();
        assertEquals(Main_Policy.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        privacy.findViewById(R.id.agree_txt).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(privacy.isShowing());
        // Agreeing stores privacy 1 and closes the dialog, so the third launch shows no privacy
        // dialog.
        assertEquals(1, prefs.getIntPref(context, "privacy"));

        ShadowDialog.reset();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(showing(R.id.agree_txt));
    }

    @Test
    public void badgeCountsUnreadNotificationsAndShowsNinePlusAboveNine() {
        ActivityController<MainActivity> controller = later();
        MainActivity activity = controller.get();
        assertEquals(View.GONE, activity.notificationBadge.getVisibility());
        // Twelve notifications, of which those with i < 4 have isclose 0, make four unread. The
        // badge is recounted on resume, hence pause().resume().
        for (int i = 0; i < 12; i++) {
            activity.database.execSQL("INSERT INTO noti_cal(title,message,date,time,isclose,type,bm,ntype,url) values (?,?,?,?,?,'s',?,'',?)",
                    new Object[]{"t" + i, "m", "01/01/2024", "10:00", i < 4 ? 0 : 1, "t" + i, ""});
        }
        controller.pause().resume();
        assertEquals("4", activity.notificationBadge.getText().toString());
        assertEquals(View.VISIBLE, activity.notificationBadge.getVisibility());
        // With all twelve unread the count passes nine and the badge shows "9+" instead of the
        // number.
        activity.database.execSQL("UPDATE noti_cal SET isclose = 0");
        controller.pause().resume();
        assertEquals("9+", activity.notificationBadge.getText().toString());
    }

    @Test
    public void feedbackFromTheDrawerReachesTheServerAndAnEmptyOneIsRefused() {
        MainActivity activity = later().get();
        // Drawer row 4 opens the feedback dialog. Text of spaces only is refused with a toast and
        // the dialog stays open, so the text is trimmed before the empty check.
        clickDrawer(activity, 4);
        Dialog dialog = showing(R.id.et_feedback);
        ((EditText) dialog.findViewById(R.id.et_feedback)).setText("   ");
        dialog.findViewById(R.id.send).performClick();
        assertEquals("கருத்துக்களை பதிவிடவும்", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        ((EditText) dialog.findViewById(R.id.et_feedback)).setText("நல்ல செயலி & பயனுள்ளது");
        ((EditText) dialog.findViewById(R.id.et_email)).setText("user@mail.example");
        // This send closes the dialog at once but shows the thanks toast only after the server
        // call returns. until therefore waits first for the row, then for the toast. The & must
        // arrive unchanged, and the type column carries a fixed value.
        dialog.findViewById(R.id.send).performClick();
        // thanked only once the send has gone through
        String thanks = "தங்களின் கருத்துக்கள் ஏற்கப்பட்டது... நன்றி.";
        assertFalse(thanks.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(dialog.isShowing());
        assertTrue(TestRig.until(() -> server.table("feedback").size() == 1));
        assertTrue(TestRig.until(() -> thanks.equals(ShadowToast.getTextOfLatestToast())));
        Map<String, String> row = server.table("feedback").get(0);
        assertEquals("நல்ல செயலி & பயனுள்ளது", row.get("feedback"));
        assertEquals("user@mail.example", row.get("email"));
        assertEquals("Veedu_App", row.get("type"));
    }

    @Test
    public void drawerItemsRateShareMoreAppsDisclaimerAndPolicy() {
        MainActivity activity = later().get();
        String pkg = activity.getPackageName();
        clickDrawer(activity, 3);
        // Drawer rows 3, 5 and 6 each start an intent: the Play Store page of this package, a
        // chooser wrapping a SEND with the app link, and the developer page.
        assertEquals("https://play.google.com/store/apps/details?id=" + pkg, shadowOf(activity).getNextStartedActivity().getDataString());
        clickDrawer(activity, 5);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://link.example/app"));
        clickDrawer(activity, 6);
        assertEquals("https://play.google.com/store/apps/developer?id=ExampleDeveloper", shadowOf(activity).getNextStartedActivity().getDataString());

        clickDrawer(activity, 7);
        Dialog disclaimer = showing(R.id.close);
        disclaimer.findViewById(R.id.close).performClick();
        assertFalse(disclaimer.isShowing());

        clickDrawer(activity, 8);
        Intent policy = shadowOf(activity).getNextStartedActivity();
        assertEquals(Main_Policy.class.getName(), policy.getComponent().getClassName());
        // Main_Policy must build from the captured intent and show its toolbar. The feedback
        // dialog's privacy link below reaches the same screen.
        assertNotNull(Robolectric.buildActivity(Main_Policy.class, policy).setup().get().findViewById(R.id.toolbar));
        clickDrawer(activity, 4);
        showing(R.id.privacy_link).findViewById(R.id.privacy_link).performClick();
        assertEquals(Main_Policy.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backTwiceAsksForALikeThenRatingAndDontAskAgainIsKept() {
        MainActivity activity = later().get();
        // The first back only shows the press-again toast. The second press follows with no clock
        // time in between and opens the like dialog.
        activity.onBackPressed();
        assertEquals("செயலியை விட்டு வெளியேற மீண்டும் ஒரு முறை அழுத்தவும்...", ShadowToast.getTextOfLatestToast());
        assertNull(showing(R.id.text_yes));
        activity.onBackPressed();
        showing(R.id.text_yes).findViewById(R.id.text_yes).performClick();
        showing(R.id.rate_btn).findViewById(R.id.rate_btn).performClick();
        // Yes leads to the rating dialog, whose button opens the market URI, closes the dialog and
        // stores exit_like_dailogue_disable as 1.
        assertEquals("market://details?id=" + activity.getPackageName(), shadowOf(activity).getNextStartedActivity().getDataString());
        assertNull(showing(R.id.rate_btn));
        assertEquals(1, prefs.getIntPref(context, "exit_like_dailogue_disable"));

        // asked once: the next exit goes straight to the exit screen, which closes the app after 3 s
        activity.onBackPressed();
        // With that flag stored, back goes straight to the exit screen, which contains R.id.image.
        // After 3 s of clock time the activity is finishing.
        assertNull(showing(R.id.text_yes));
        assertNotNull(showing(R.id.image));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void exitFlowNoLeadsToFeedbackThenTheExitScreenAndDismissingLeadsThereToo() {
        MainActivity activity = later().get();
        activity.onBackPressed();
        activity.onBackPressed();
        // No leads to the feedback dialog. Once the send reaches the server the exit screen is
        // showing.
        showing(R.id.text_no).findViewById(R.id.text_no).performClick();
        Dialog feedback = showing(R.id.et_feedback);
        ((EditText) feedback.findViewById(R.id.et_feedback)).setText("exit note");
        feedback.findViewById(R.id.send).performClick();
        assertTrue(TestRig.until(() -> server.table("feedback").size() == 1));
        assertEquals("exit note", server.table("feedback").get(0).get("feedback"));
        assertNotNull(showing(R.id.image));

        // the like dialog closed without an answer also ends on the exit screen
        prefs.setIntPref(context, "exit_like_dailogue_disable", 0);
        ShadowDialog.reset();
        MainActivity second = later().get();
        second.onBackPressed();
        second.onBackPressed();
        // cancel closes the dialog without an answer, and the idle lets its cancel handling run
        // before the check.
        showing(R.id.text_yes).cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(showing(R.id.image));
    }

    @Test
    public void startRegistersTheSavedFcmTokenUntilTheServerTakesIt() throws Exception {
        // a device that received a token before whose registration did not go through (isvalid 0):
        // the app saved it, and Firebase holds it in its own store (so getToken needs no network)
        prefs.setStringPref(context, "token", "device-token");
        // Any existing Firebase app is deleted so the one initialised here is new to this test.
        // The token entry then carries this package's version code and the current time.
        for (FirebaseApp app : FirebaseApp.getApps(context)) {
            app.delete();
        }
        FirebaseApp.initializeApp(context);
        String versionCode = String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
        new File(context.getNoBackupFilesDir(), "com.google.android.gms.appid-no-backup").createNewFile();
        context.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE).edit()
                .putString("|T|" + context.getString(R.string.gcm_defaultSenderId) + "|*", new JSONObject().put("token", "device-token")
                        .put("appVersion", versionCode).put("timestamp", System.currentTimeMillis()).toString()).commit();
        later();
        // isvalid turns 1 once the server has taken the token. The devices row is then checked
        // against the token, the screen bucket, the width the app saved in widthPixels and the
        // version code.
        assertTrue(TestRig.until(() -> prefs.getIntPref(context, "isvalid") == 1));
        Map<String, String> device = server.table("devices").get(0);
        assertEquals("device-token", device.get("regId"));
        assertEquals("HDPI-sw320dp", device.get("sw"));
        assertEquals(prefs.getStringPref(context, "widthPixels"), device.get("w"));
        assertEquals(versionCode, device.get("vcode"));
    }
}
