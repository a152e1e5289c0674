/*
 * Runs the home-services screens end to end under Robolectric against the backend that TestRig
 * provides. Each test walks from the home screen through the service grid into a category tab, and
 * then browses, filters, registers by OTP, adds or edits a profile, or uses the owner's page. The
 * private helpers at the bottom stand for the user's steps: openCategory builds on tapCategory,
 * while verified writes the preferences a finished OTP step leaves so a test can skip that step.
 * Assertions read screen views, PrefsHelper preferences and backend tables through row and
 * lastRequest. Because started drains the started-activity queue as it scans, each screen must be
 * fetched in the order the app opens it.
 */
package brinoria.home.services.lib.home_service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.share.ApiClient;
import app.share.PrefsHelper;
import app.share.ShareUtils;
import app.home.ui.handlers.HomeServiceListFragment;

import brinoria.home.services.lib.crop_image.CropImageActivity;
import brinoria.tamil.veedu.house.construction.activity.MainActivity;
import brinoria.tamil.veedu.house.construction.R;
import brinoria.tamil.veedu.house.construction.TestRig;

import example.backend.BackendServer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Home services from the services tab: browse, filter, register by OTP, add/edit a profile, my page. */
@RunWith(RobolectricTestRunner.class)
public class HomeServicesTest {
    /**
     * Endpoint that post writes to directly, so addProvider can create rows the way a second phone
     * would, without going through the screens.
     */
    private static final String API = "https://service.example/nam_veedu/api/registration.php";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Reads and writes the same preference keys the app uses; verified seeds them, and the OTP
     * test asserts on them afterwards.
     */
    private final PrefsHelper prefs = new PrefsHelper();
    private BackendServer backend;

    @Before
    public void setUp() {
        // A fresh backend for each test, so rows that one test adds do not reach the next; row and
        // lastRequest read whatever this instance holds.
        backend = TestRig.backend();
    }

    // ---------------------------------------------------------------- the list and the filter

    @Test
    public void categoryListsItsProvidersFiveAPageAndOpensAPreview() {
        // Adds four providers to category 1 on top of the two already there (the next test counts
        // two without adding any), six in all.
        for (int i = 0; i < 4; i++) addProvider("1", "P" + i);
        ActivityController<ActivityHomeServiceTab> tab = openCategory(0);
        ListView list = listOf(tab);
        HomeServiceListFragment shown = (HomeServiceListFragment) tab.get().getSupportFragmentManager().findFragmentById(R.id.container);
        // Waits for the first load and then asserts exactly five, so a page holds five rows and
        // the sixth must wait for scrolling.
        TestRig.until(() -> shown.serviceList.size() >= 5);
        assertEquals(5, shown.serviceList.size()); // the first page of the 6 providers
        post(new String[][]{{"action", "get_service_list"}, {"cat_id", "2"}, {"limit", "0"}}); // meanwhile another phone lists category 2
        // Selecting the last row is what triggers the next page; the wait below then expects the
        // count to reach exactly six.
        list.setSelection(list.getAdapter().getCount() - 1); // scrolled to the end: the next page comes
        TestRig.until(() -> shown.serviceList.size() == 6);
        assertEquals(6, shown.serviceList.size());

        // The first row opens the preview of P3, the provider added last, which shows that the
        // list puts the newest provider first.
        list.getAdapter().getView(0, null, list).performClick();
        Activity preview = Robolectric.buildActivity(ActivityHomeServicePreview.class, started(ActivityHomeServicePreview.class)).setup().get();
        assertEquals("P3", text(preview, R.id.text_name));
    }

    @Test
    public void districtPickerAndFilterScreenNarrowTheList() {
        ActivityController<ActivityHomeServiceTab> tab = openCategory(0);
        ListView list = listOf(tab);
        // With no providers added, the category shows its two existing rows.
        TestRig.until(() -> list.getAdapter().getCount() == 2);

        tab.get().findViewById(R.id.district_spinner).performClick();
        // Picking district 1 narrows the list to one row, and that row is service 1.
        pick(row("districts", "id", "1").get("tamil"));
        TestRig.until(() -> list.getAdapter().getCount() == 1);
        assertEquals(row("services", "id", "1").get("name"), ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.text_name)).getText().toString());

        shadowOf(tab.get()).clickMenuItem(R.id.action_filter);
        ActivityHomeServiceFilter filter = Robolectric.buildActivity(ActivityHomeServiceFilter.class, started(ActivityHomeServiceFilter.class)).setup().get();
        ((RadioButton) filter.findViewById(R.id.radioExperince1)).setChecked(true); // the provider there has 5-10 years
        filter.findViewById(R.id.set_btn).performClick();
        // The set button must finish the filter screen; the tab only picks up the choice when it
        // resumes.
        assertTrue(filter.isFinishing());
        // Pausing and resuming the tab reloads it with the filter. No row matches, so the list is
        // hidden and the warning layout is shown.
        tab.pause().resume();
        TestRig.until(() -> list.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, tab.get().findViewById(R.id.warning_layout).getVisibility());
    }

    @Test
    public void leavingWhileTheListOrTheOwnerCheckLoadsCrashesNothing() {
        // The tab is destroyed before its first page returns, so the callback lands on a screen
        // that is gone.
        Robolectric.buildActivity(ActivityHomeServiceTab.class, tapCategory(0)).create().start().stop().destroy();
        // The assert passes only once the progress dialog has closed, which shows the late reply
        // was handled without a crash.
        assertTrue(TestRig.until(() -> !ShareUtils.progressDialog.isShowing())); // the first page came back to a gone screen

        // User 1 owns service 1, so the tab runs its owner check for this category.
        verified("1");
        ActivityController<ActivityHomeServiceTab> tab = Robolectric.buildActivity(ActivityHomeServiceTab.class, tapCategory(0)).create().start().resume();
        tab.pause().stop(); // the category check comes back while the screen is stopped
        // The static flag back at 0 shows that the check finished while the screen was stopped.
        assertTrue(TestRig.until(() -> ActivityHomeServiceTab.statusChecked == 0));
        // After restart the check runs again and fills in the owner's profile name.
        tab.restart().resume(); // and runs again on return
        TestRig.until(() -> tab.get().findViewById(R.id.text_name) != null && text(tab.get(), R.id.text_name).length() > 0);
        assertEquals(row("services", "id", "1").get("name"), text(tab.get(), R.id.text_name));
    }

    @Test
    public void aFailedDistrictLoadLetsTheUserTapAgain() {
        ActivityController<ActivityHomeServiceTab> tab = openCategory(0);
        TestRig.until(() -> listOf(tab).getAdapter().getCount() == 2);
        // With the server down, the district tap below must fail and show a toast instead of a
        // picker.
        backend.stop();
        tab.get().findViewById(R.id.district_spinner).performClick();
        TestRig.until(() -> !ShareUtils.progressDialog.isShowing());
        assertEquals("\u0b87\u0ba3\u0bc8\u0baf\u0ba4\u0bb3 \u0b9a\u0bc7\u0bb5\u0bc8\u0baf\u0bc8 \u0b9a\u0bb0\u0bbf\u0baa\u0bbe\u0bb0\u0bcd\u0b95\u0bcd\u0b95\u0bb5\u0bc1\u0bae\u0bcd", ShadowToast.getTextOfLatestToast());
        // TestRig.backend() is called again before the retry; the second tap must still open the
        // picker, so one failure does not lock the field.
        TestRig.backend();
        tab.get().findViewById(R.id.district_spinner).performClick();
        pick(row("districts", "id", "1").get("tamil"));
    }

    // ---------------------------------------------------------------- number and OTP

    @Test
    public void numberTermsAndTheOtpRepliedVerifyTheUser() {
        ActivityController<ActivityHomeServiceTab> tab = openCategory(0);
        // With no verified user in preferences, the add-new menu item opens number registration.
        shadowOf(tab.get()).clickMenuItem(R.id.action_add_new);
        ActivityNumberReg reg = Robolectric.buildActivity(ActivityNumberReg.class, started(ActivityNumberReg.class)).setup().get();
        ((EditText) reg.findViewById(R.id.editTextMobile)).setText("9876543210");
        reg.checkboxPrivacy.setChecked(true);
        // Tapping the terms checkbox opens the terms dialog; the checkbox ends up checked only
        // after that dialog's send button is pressed.
        reg.checkboxTerms.performClick();
        Dialog terms = dialogWith(R.id.tc_chcek);
        ((android.widget.CheckBox) terms.findViewById(R.id.tc_chcek)).setChecked(true);
        terms.findViewById(R.id.btnSend).performClick();
        TestRig.settle();
        assertTrue(reg.checkboxTerms.isChecked());
        reg.findViewById(R.id.button).performClick();
        dialogWith(R.id.text_content).findViewById(R.id.text_no).performClick(); // confirm the number

        AcitivtyOtpVerification otp = Robolectric.buildActivity(AcitivtyOtpVerification.class, started(AcitivtyOtpVerification.class)).setup().get();
        // The OTP the backend stored for this number, so the test can type both a wrong and the
        // right value.
        String sent = row("otps", "mobile", "9876543210").get("otp");
        StringBuilder wrong = new StringBuilder();
        // Shifts each digit up by one modulo 10, so the wrong code never equals the sent one:
        // "1239" becomes "2340".
        for (char c : sent.toCharArray()) wrong.append((char) ('0' + (c - '0' + 1) % 10));
        typeOtp(otp, wrong.toString());
        assertEquals("Enter Correct OTP", ShadowToast.getTextOfLatestToast());
        // A wrong OTP leaves the registration status as it was after the number step, not
        // verified.
        assertEquals("User Registered Successfully", prefs.getString(app, "home_user_reg_status"));

        typeOtp(otp, sent);
        // The right OTP opens the add form in new-profile mode.
        Intent add = started(ActivityHomeServiceAdd.class);
        assertEquals("not_from_edit", add.getStringExtra("data_status"));
        assertEquals("OTP Verified Successfully", prefs.getString(app, "home_user_reg_status"));
        // The stored registration id is the backend's home_users row for this number.
        assertEquals(row("home_users", "mobile", "9876543210").get("id"), prefs.getString(app, "home_user_reg_id"));
    }

    // ---------------------------------------------------------------- the service profile

    @Test
    public void addFormChecksFieldsUploadsAndOffersAPlan() throws Exception {
        // User 2 owns no profile in category 2, so the form opens empty.
        verified("2");
        // Tile position 1 is category 2, as the stored cat_id below confirms.
        ActivityController<ActivityHomeServiceTab> tab = openCategory(1);
        shadowOf(tab.get()).clickMenuItem(R.id.action_add_new);
        ActivityHomeServiceAdd add = Robolectric.buildActivity(ActivityHomeServiceAdd.class, started(ActivityHomeServiceAdd.class)).setup().get();
        TestRig.until(() -> add.eduSpinnerLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, add.instagramCard.getVisibility()); // the category allows all four links

        // Each submit checks one field and stops at the first gap; this expects the empty-name
        // toast.
        submitExpecting(add, "\u0baa\u0bc6\u0baf\u0bb0\u0bc8 \u0b89\u0bb3\u0bcd\u0bb3\u0bbf\u0b9f\u0bb5\u0bc1\u0bae\u0bcd");
        add.nameInput.setText("Selvam");
        submitExpecting(add, "\u0bae\u0bbe\u0bb5\u0b9f\u0bcd\u0b9f\u0ba4\u0bcd\u0ba4\u0bc8 \u0ba4\u0bc7\u0bb0\u0bcd\u0ba8\u0bcd\u0ba4\u0bc6\u0b9f\u0bc1\u0b95\u0bcd\u0b95\u0bb5\u0bc1\u0bae\u0bcd");
        add.districtSpinner.performClick();
        pick(row("districts", "id", "3").get("tamil"));
        add.talukSpinner.performClick();
        pick(row("cities", "district_id", "3").get("tamil"));
        add.addressInput.setText("12, Main road");
        add.pincodeInput.setText("625001");
        add.qualificationSpinner.performClick();
        pick(row("qualifications", "id", "1").get("qname"));
        add.experience3Radio.setChecked(true);
        add.instagramInput.setText("https://instagram.example/selvam");
        // Every field is filled now except the photo, so this expects the photo check's toast.
        submitExpecting(add, "\u0b89\u0b99\u0bcd\u0b95\u0bb3\u0bbf\u0ba9\u0bcd \u0baa\u0b9f\u0ba4\u0bcd\u0ba4\u0bc8\u0ba4\u0bcd \u0ba4\u0bc7\u0bb0\u0bcd\u0ba8\u0bcd\u0ba4\u0bc6\u0b9f\u0bc1\u0b95\u0bcd\u0b95\u0bb5\u0bc1\u0bae\u0bcd");
        // No add_service request reaches the backend while any check fails.
        assertNull(lastRequest("add_service"));

        // Only after a cropped photo is attached does the submit store the row and open the review
        // dialog.
        cropProfilePhoto(add);
        add.submitButton.performClick();
        Dialog review = dialogWith(R.id.layoutPlan);
        Map<String, String> stored = row("services", "name", "Selvam");
        assertEquals("2", stored.get("cat_id"));
        assertEquals("https://instagram.example/selvam", stored.get("insta_url"));
        // The profile image is stored as a URL, which shows the photo was uploaded and not kept as
        // a local path.
        assertTrue(stored.get("profile_image").startsWith("https://"));
        assertEquals("Selvam", ((TextView) review.findViewById(R.id.text_name)).getText().toString());

        review.findViewById(R.id.layoutPlan).performClick();
        // The plan URL carries user 2, st 2 and the new row's id; here both user and category are
        // 2.
        assertEquals("https://service.example/nam_veedu/api/viewplan.php?userid=2&st=2&sid=" + stored.get("id"),
                started(ActivityPayment.class).getStringExtra("paymentUrl"));
    }

    @Test
    public void editOfTheStoredProfileRoundTrips() {
        verified("1");
        ActivityController<ActivityHomeServiceTab> tab = openCategory(0);
        TestRig.until(() -> text(tab.get(), R.id.text_name).length() > 0);
        // The edit layout asks first; the dialog's text_no view is the button that confirms.
        tab.get().findViewById(R.id.layout_edit).performClick();
        dialogWith(R.id.text_content).findViewById(R.id.text_no).performClick(); // yes, edit
        Intent edit = started(ActivityHomeServiceAdd.class);
        assertEquals("from_edit", edit.getStringExtra("data_status"));
        ActivityHomeServiceAdd add = Robolectric.buildActivity(ActivityHomeServiceAdd.class, edit).setup().get();
        TestRig.until(() -> add.nameInput.getText().length() > 0);
        // The form is prefilled from service 1's stored row.
        assertEquals(row("services", "id", "1").get("pincode"), add.pincodeInput.getText().toString());
        // The stored experience of service 1 selects the fourth experience radio.
        assertTrue(add.experience4Radio.isChecked());

        add.nameInput.setText("Murugan M");
        add.submitButton.performClick();
        TestRig.until(add::isFinishing);
        assertEquals("Murugan M", row("services", "id", "1").get("name"));
        // Exactly one row belongs to user 1 after saving, so an edit updates the row and never
        // adds a second one.
        assertEquals(1, backend.table("services").stream().filter(s -> "1".equals(s.get("userid"))).count());
    }

    @Test
    public void editOfAProfileWithoutPhotoAsksForOne() {
        verified("2");
        // A profile for user 2 in category 2 with every field the form checks except a photo; the
        // extra pairs override or extend addProvider's defaults.
        addProvider("2", "Selvam", new String[]{"address", "12, Main road"}, new String[]{"pincode", "625001"},
                new String[]{"qualification_type", "1"}, new String[]{"qualification", row("qualifications", "id", "1").get("qname")});
        ActivityController<ActivityHomeServiceTab> tab = openCategory(1);
        TestRig.until(() -> text(tab.get(), R.id.text_name).length() > 0);
        tab.get().findViewById(R.id.layout_edit).performClick();
        dialogWith(R.id.text_content).findViewById(R.id.text_no).performClick();
        ActivityHomeServiceAdd add = Robolectric.buildActivity(ActivityHomeServiceAdd.class, started(ActivityHomeServiceAdd.class)).setup().get();
        TestRig.until(() -> add.nameInput.getText().length() > 0);
        // Editing still requires a photo, so submit stops at the same toast as the add form.
        submitExpecting(add, "\u0b89\u0b99\u0bcd\u0b95\u0bb3\u0bbf\u0ba9\u0bcd \u0baa\u0b9f\u0ba4\u0bcd\u0ba4\u0bc8\u0ba4\u0bcd \u0ba4\u0bc7\u0bb0\u0bcd\u0ba8\u0bcd\u0ba4\u0bc6\u0b9f\u0bc1\u0b95\u0bcd\u0b95\u0bb5\u0bc1\u0bae\u0bcd");
    }

    // ---------------------------------------------------------------- my page, DND and payment

    @Test
    public void myPageShowsTheProfileAndSendsDndAndPay() {
        verified("1");
        ActivityController<ActivityHomeServiceTab> tab = openCategory(0);
        Activity page = tab.get();
        TestRig.until(() -> text(page, R.id.text_name).length() > 0);
        assertEquals(row("services", "id", "1").get("name"), text(page, R.id.text_name));
        // The view count starts at zero for service 1.
        assertEquals("0", text(page, R.id.text_view_count));
        assertEquals("Choose Plan", text(page, R.id.text_pay_status)); // nothing is ever paid

        // The switch flips at once, but the backend changes only after the confirmation dialog's
        // yes card is pressed.
        page.findViewById(R.id.switch_dnd).performClick();
        assertTrue(((Switch) page.findViewById(R.id.switch_dnd)).isChecked());
        dialogWith(R.id.card_yes).findViewById(R.id.card_yes).performClick();
        TestRig.until(() -> "1".equals(row("services", "id", "1").get("is_dnd")));
        assertEquals("1", row("services", "id", "1").get("is_dnd"));

        page.findViewById(R.id.card_payment).performClick();
        // Service 1 of user 1 in category 1 gives userid=1, st=1 and sid=1.
        assertEquals("https://service.example/nam_veedu/api/viewplan.php?userid=1&st=1&sid=1",
                started(ActivityPayment.class).getStringExtra("paymentUrl"));
    }

    @Test
    public void inactiveUserIsStoppedWithTheSupportDialog() {
        // The last home_users row whose status is inactive; its id becomes the verified user.
        Map<String, String> inactive = row("home_users", "status", "inactive");
        verified(inactive.get("id"));
        ActivityController<ActivityHomeServiceTab> tab = openCategory(3);
        TestRig.settle();
        shadowOf(tab.get()).clickMenuItem(R.id.action_add_new);
        Dialog stop = dialogWith(R.id.text_content);
        // The dialog text must include the support number shown to inactive users.
        assertTrue(((TextView) stop.findViewById(R.id.text_content)).getText().toString().contains("9000000000"));
        // No screen is started for an inactive user: the dialog is the only result.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    // ---------------------------------------------------------------- the user's steps

    /** Home screen (a later launch of the day, privacy agreed) → சேவைகள் tab → the home-services card → the category tile at position. */
    private ActivityController<ActivityHomeServiceTab> openCategory(int position) {
        // setup() runs create, start and resume on the tab built from the intent tapCategory
        // returns.
        return Robolectric.buildActivity(ActivityHomeServiceTab.class, tapCategory(position)).setup();
    }

    /** The same steps up to the tap; the intent it starts. */
    private Intent tapCategory(int position) {
        MainActivity main = TestRig.home().get();
        // Card index 1 on the services tab is the home-services card.
        TestRig.card(main, 1);
        ActivityHomeService grid = Robolectric.buildActivity(ActivityHomeService.class, started(ActivityHomeService.class)).setup().get();
        RecyclerView tiles = grid.findViewById(R.id.recyclerView);
        // Waits for the tile at this position to be laid out before tapping it.
        TestRig.until(() -> tiles.getChildCount() > position);
        tiles.getChildAt(position).findViewById(R.id.layout).performClick();
        return started(ActivityHomeServiceTab.class);
    }

    private static ListView listOf(ActivityController<ActivityHomeServiceTab> tab) {
        return tab.get().findViewById(R.id.list);
    }

    /** What the OTP screen leaves behind for a verified user. */
    private void verified(String userId) {
        // These three keys are what the tab reads to treat a user as registered; the mobile is
        // copied from that user's home_users row.
        prefs.putString(app, "home_user_reg_id", userId);
        prefs.putString(app, "home_user_reg_mobile", row("home_users", "id", userId).get("mobile"));
        prefs.putString(app, "home_user_reg_status", "OTP Verified Successfully");
    }

    private void typeOtp(AcitivtyOtpVerification otp, String digits) {
        EditText[] boxes = {otp.otpDigit1, otp.otpDigit2, otp.otpDigit3, otp.otpDigit4};
        // Only the first four characters are typed, so digits must be at least four long.
        for (int i = 0; i < 4; i++) boxes[i].setText(digits.substring(i, i + 1));
        otp.buttonLayout.performClick();
        // Moves the main looper clock forward three seconds so work the OTP screen posts with a
        // delay can run before settling.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        TestRig.settle();
    }

    private static void submitExpecting(ActivityHomeServiceAdd add, String toast) {
        add.submitButton.performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /** Profile photo: the cropper picks an image, crops it, and hands the file back to the form. */
    private void cropProfilePhoto(ActivityHomeServiceAdd add) throws Exception {
        // Granted before the tap so the image view starts the cropper instead of asking for the
        // permission.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        add.image1View.performClick();
        // The intent the form started for a result; it is passed back below as the request the
        // result answers.
        Intent toCrop = shadowOf(add).getNextStartedActivityForResult().intent;
        ActivityController<CropImageActivity> crop = Robolectric.buildActivity(CropImageActivity.class, toCrop).setup();
        File photo = new File(app.getCacheDir(), "photo.png");
        // Writes a real 400 by 300 PNG to the cache directory so the cropper has a file to decode.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Answers the cropper's own image-pick request with the PNG's file URI, as a gallery
        // would.
        shadowOf(crop.get()).receiveResult(shadowOf(crop.get()).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo)));
        crop.get().findViewById(R.id.crop_button).performClick();
        // Hands the cropper's result code and intent back to the form as the answer to its crop
        // request.
        shadowOf(add).receiveResult(toCrop, shadowOf(crop.get()).getResultCode(), shadowOf(crop.get()).getResultIntent());
        // A non-empty profileImagePath shows the form took the file, and the remove button becomes
        // visible.
        TestRig.until(() -> add.profileImagePath.length() > 0);
        assertEquals(View.VISIBLE, add.removeImage1Button.getVisibility());
    }

    /** Chooses the row with this title in the open district/city/qualification picker. */
    private static void pick(String title) {
        // Waits for the open picker dialog, then for its rows to be laid out.
        Dialog picker = dialogWith(R.id.rv_items);
        RecyclerView rows = picker.findViewById(R.id.rv_items);
        TestRig.until(() -> rows.getChildCount() > 0);
        // Only rows already laid out are searched; a title further down the list is reported as
        // missing.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (((TextView) rows.getChildAt(i).findViewById(android.R.id.text1)).getText().toString().equals(title)) {
                rows.getChildAt(i).performClick();
                // Settles after the click so the picker's choice reaches the field before the
                // caller goes on.
                TestRig.settle();
                return;
            }
        }
        throw new AssertionError("no row " + title);
    }

    private static Dialog dialogWith(int id) {
        // A one-slot array, because the lambda cannot assign a local variable.
        Dialog[] hit = new Dialog[1];
        TestRig.until(() -> {
            List<Dialog> shown = ShadowDialog.getShownDialogs();
            // Scans from the newest dialog backwards and keeps the first one still showing that
            // holds the view; the assignment inside the return is always non-null, so a hit ends
            // the wait.
            for (int i = shown.size() - 1; i >= 0; i--) {
                if (shown.get(i).isShowing() && shown.get(i).findViewById(id) != null) return (hit[0] = shown.get(i)) != null;
            }
            return false;
        });
        assertNotNull("no dialog shows view " + id, hit[0]);
        return hit[0];
    }

    private Intent started(Class<?> screen) {
        Intent[] hit = new Intent[1];
        TestRig.until(() -> {
            // Drains every queued started intent, keeping the last one for this screen; intents
            // for other screens are thrown away.
            for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) hit[0] = i;
            }
            return hit[0] != null;
        });
        // Fails with the screen's name when no such intent appeared within the wait.
        assertNotNull(screen.getSimpleName() + " was not started", hit[0]);
        return hit[0];
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private Map<String, String> row(String table, String key, String value) {
        Map<String, String> last = null;
        // Returns the last matching row, or null when none matches; callers that read from it then
        // fail with a NullPointerException.
        for (Map<String, String> r : backend.table(table)) if (value.equals(r.get(key))) last = r;
        return last;
    }

    private Map<String, String> lastRequest(String action) {
        Map<String, String> last = null;
        // The last logged request with this action, or null when none was sent.
        for (Map<String, String> r : backend.table("requests")) if (action.equals(r.get("action"))) last = r;
        return last;
    }

    /** Another live provider of user 2 in category cat, with no photo, posted the way the add form posts one; more fields override. */
    private void addProvider(String cat, String name, String[]... more) {
        // Defaults shared by every added provider: user 2, district 1, city 101, exp 2,
        // qualification type 2.
        String[][] fields = {{"action", "add_service"}, {"userid", "2"}, {"cat_id", cat}, {"name", name}, {"phone_no", "9000000301"},
                {"district", "1"}, {"city", "101"}, {"exp", "2"}, {"qualification_type", "2"}};
        List<String[]> all = new ArrayList<>(List.of(fields));
        // Extra pairs come after the defaults, and post's map keeps the later value for a repeated
        // key, which is how they override.
        all.addAll(List.of(more));
        // The backend's reply must contain "Successfully"; otherwise the setup fails at once.
        assertTrue(post(all.toArray(new String[0][])).contains("Successfully"));
    }

    private String post(String[][] fields) {
        HashMap<String, String> p = new HashMap<>();
        // Flattens the pairs into one map; for a repeated key the later pair wins.
        for (String[] f : fields) p.put(f[0], f[1]);
        ArrayList<HashMap<String, String>> list = new ArrayList<>();
        list.add(p);
        // Sends the map as a one-element list to the registration endpoint and returns the raw
        // reply text.
        return new ApiClient().post(API, list);
    }
}
