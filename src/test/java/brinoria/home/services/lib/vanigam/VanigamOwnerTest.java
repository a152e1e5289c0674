/*
 * Robolectric tests for a user whose business registration is already stored in preferences. The
 * @Before step writes that registration and starts a fresh fake backend. Each test then drives the
 * business screens through VanigamBrowseTest and TestRig helpers, and checks both the views and
 * the rows the backend keeps. Server replies arrive asynchronously, so most checks poll with
 * TestRig.until instead of asserting at once. Started activities are never launched by Robolectric
 * itself. Each test reads the captured intent and builds that activity by hand.
 */
package brinoria.home.services.lib.vanigam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.share.PrefsHelper;
import app.share.ShareUtils;
import app.upload.VanigamAdminFragment;

import brinoria.home.services.lib.home_service.ActivityPayment;
import brinoria.tamil.veedu.house.construction.R;
import brinoria.tamil.veedu.house.construction.TestRig;

import brinoria.home.services.lib.crop_image.CropImageActivity;

import example.backend.BackendServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A registered business user (the seeded user 1, as check_user stored him); the inactive user 2 is stopped. */
@RunWith(RobolectricTestRunner.class)
public class VanigamOwnerTest {
    /**
     * Every preference key in these tests is this prefix plus a field name, e.g. LABEL +
     * "user_reg_id". The screens look up the stored user under those combined keys.
     */
    static final String LABEL = "வணிகங்கள்";
    final Application app = RuntimeEnvironment.getApplication();
    BackendServer server;

    @Before
    public void registeredUser() {
        // The server is kept so tests can read its tables afterwards, such as "businesses".
        server = TestRig.backend();
        PrefsHelper prefs = new PrefsHelper();
        // User id 1 is the seeded user who owns the first business row. The *_name entries are
        // what the dashboard shows as place text, city first and then district, joined by a comma.
        String[][] stored = {{"user_reg_status", "User Registered Successfully"}, {"user_reg_id", "1"}, {"user_reg_name", "ராஜா"},
                {"user_reg_mobile", "9000000400"}, {"user_reg_email", "raja@mail.example"}, {"user_reg_district", "3"},
                {"user_reg_city", "301"}, {"user_reg_district_name", "மதுரை"}, {"user_reg_city_name", "திருப்பரங்குன்றம்"}};
        // Each pair becomes one string preference whose key is LABEL followed by the field name.
        for (String[] kv : stored) prefs.putString(app, LABEL + kv[0], kv[1]);
    }

    @Test
    public void theDashboardShowsTheStoredUserAndItsButtonChecksTheStatus() {
        ActivityVanigam grid = VanigamBrowseTest.openBusinesses();
        TestRig.settle();
        // For a registered user the add item is visible on the grid. The test then taps it.
        assertTrue(grid.menu.findItem(R.id.action_add_new).isVisible());
        shadowOf(grid).clickMenuItem(R.id.action_add_new);
        // With a registered status stored, the add item leads to the dashboard rather than to the
        // number or business form.
        ActivityUserDashboard dashboard = Robolectric.buildActivity(ActivityUserDashboard.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals("ராஜா", dashboard.nameText.getText().toString());
        assertEquals("9000000400", dashboard.mobileText.getText().toString());
        assertEquals("திருப்பரங்குன்றம், மதுரை", dashboard.placeText.getText().toString());

        dashboard.registerButton.performClick();
        // The register button's result arrives after a server round trip, so the test waits for a
        // started activity before reading it.
        assertTrue(TestRig.until(() -> shadowOf(app).peekNextStartedActivity() != null));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals("not_reg", next.getStringExtra("from"));
        // The profile screen opens filled from the stored preferences: the stored name and the
        // district name, not the district id.
        ActivityUserReg profile = Robolectric.buildActivity(ActivityUserReg.class, next).setup().get();
        assertEquals("ராஜா", profile.nameEdit.getText().toString());
        assertEquals("மதுரை", profile.districtView.getText().toString());
    }

    @Test
    public void myListingsSetDndPayAndEdit() throws Exception {
        // The controller is kept so the test can later pause and resume the tab, which makes it
        // reload the listings.
        ActivityController<ActivityVanigamTab> tabController = VanigamBrowseTest.openFirstCategory();
        ActivityVanigamTab tab = tabController.get();
        // A visible tab layout marks a registered user. The registration test sees it GONE before
        // registering.
        assertEquals(View.VISIBLE, tab.tabLayout.getVisibility());
        TestRig.settle();
        VanigamAdminFragment mine = (VanigamAdminFragment) tab.getSupportFragmentManager().findFragmentById(R.id.container);
        // Both conditions are needed. Items can be filled before the ListView has laid out a row,
        // and getChildAt(0) would then return null.
        assertTrue(TestRig.until(() -> mine.items.size() == 1 && mine.lv.getChildCount() > 0));
        View row = mine.lv.getChildAt(0);
        assertEquals("ராஜா கட்டுமானப் பொருட்கள்", ((TextView) row.findViewById(R.id.text_org_name)).getText().toString());
        // Never paid: the listing is inactive, "Choose Plan" is offered and there is no history yet.
        assertEquals("Inactive", ((TextView) row.findViewById(R.id.text_status)).getText().toString());
        assertEquals("Choose Plan", ((TextView) row.findViewById(R.id.text_pay_status)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.card_payment_history).getVisibility());

        row.findViewById(R.id.switch_dnd).performClick();
        // The DND switch asks first. Only the yes card leads to the server row's is_dnd becoming
        // the string "1".
        ShadowDialog.getLatestDialog().findViewById(R.id.card_yes).performClick();
        assertTrue(TestRig.until(() -> "1".equals(server.table("businesses").get(0).get("is_dnd"))));

        row.findViewById(R.id.card_payment).performClick();
        assertTrue(TestRig.until(() -> shadowOf(app).peekNextStartedActivity() != null));
        Intent pay = shadowOf(app).getNextStartedActivity();
        assertEquals(ActivityPayment.class.getName(), pay.getComponent().getClassName());
        // sid is the listing's business id, 1 for the seeded row. The new business later gets
        // sid=2.
        assertEquals("https://api.example/nam_veedu/vanigam/api/viewplan.php?userid=1&st=1&sid=1", pay.getStringExtra("paymentUrl"));

        row.findViewById(R.id.edit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.text_no).performClick(); // "ஆம்"
        assertTrue(TestRig.until(() -> shadowOf(app).peekNextStartedActivity() != null));
        Intent edit = shadowOf(app).getNextStartedActivity();
        assertEquals("from_edit", edit.getStringExtra("data_status"));
        // The edit form is filled from the server. That includes the pincode and the first image's
        // URL under "image_path".
        ActivityVanigamAdd form = Robolectric.buildActivity(ActivityVanigamAdd.class, edit).setup().get();
        TestRig.settle();
        assertEquals("ராஜா கட்டுமானப் பொருட்கள்", form.ed_org_name.getText().toString());
        assertEquals("625005", form.ed_pincode.getText().toString());
        assertEquals("https://services.example/images/shop1.png", form.imagesurl.get(0).get("image_path"));

        // Back on the tab with a second listing (newest first): its edit loads it, not the row whose DND was set.
        VanigamBrowseTest.addBusiness("கடை 2", "1", "101");
        // Pausing and resuming refetches the list. The newly added listing is expected at position
        // 0, ahead of the seeded one.
        tabController.pause().resume();
        assertTrue(TestRig.until(() -> mine.items.size() == 2 && mine.lv.getChildCount() > 0
                && "கடை 2".equals(((TextView) mine.lv.getChildAt(0).findViewById(R.id.text_org_name)).getText().toString())));
        // Row 0 is now the new listing. Its edit must open "கடை 2", which shows the edit uses the
        // tapped row's data.
        mine.lv.getChildAt(0).findViewById(R.id.edit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.text_no).performClick();
        assertTrue(TestRig.until(() -> shadowOf(app).peekNextStartedActivity() != null));
        ActivityVanigamAdd second = Robolectric.buildActivity(ActivityVanigamAdd.class, shadowOf(app).getNextStartedActivity()).setup().get();
        TestRig.settle();
        assertEquals("கடை 2", second.ed_org_name.getText().toString());

        // The district, then the city picker narrow my listings.
        VanigamBrowseTest.pick(mine.district_sp, "சென்னை");
        // Filtering by the picked district leaves only the listing added through addBusiness.
        assertTrue(TestRig.until(() -> mine.items.size() == 1 && "கடை 2".equals(mine.items.get(0).get("list_org_name"))));
        VanigamBrowseTest.pick(mine.taluk_sp, "வேளச்சேரி");
        // The city filter matches nothing. The list empties and the warning layout is shown
        // instead of stale rows.
        assertTrue(TestRig.until(() -> mine.items.isEmpty() && mine.warning_lay.getVisibility() == View.VISIBLE));

        // Leaving while the districts load crashes nothing.
        ActivityController<ActivityVanigamTab> left = VanigamBrowseTest.openFirstCategory();
        TestRig.settle();
        VanigamAdminFragment fresh = (VanigamAdminFragment) left.get().getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(TestRig.until(() -> fresh.items.size() == 2));
        fresh.district_sp.performClick();
        left.pause().stop().destroy();
        // The progress dialog is a static field of ShareUtils, so it can be checked after its
        // activity is gone. The test passes when it ends up hidden with no exception thrown.
        assertTrue(TestRig.until(() -> !ShareUtils.progressDialog.isShowing()));
    }

    /** A photo for slot 0 through the cropper: pick a picture, crop, and hand the result back to the form. */
    static void addPhoto(ActivityVanigamAdd form, Application app) throws Exception {
        // The storage permission is granted first, so tapping the image slot goes straight to the
        // cropper.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The form's image grid has five slots. The test waits until all are laid out before
        // tapping slot 0.
        assertTrue(TestRig.until(() -> form.imageGrid.getChildCount() == 5));
        form.imageGrid.getChildAt(0).findViewById(R.id.img1).performClick();
        // The form starts the cropper for a result. The captured intent both builds the cropper
        // and is later used to send the result back.
        ShadowActivity.IntentForResult crop = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(203, crop.requestCode);
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        // A real 300x200 PNG is written to the cache directory so the cropper has a decodable
        // image file.
        File picture = new File(app.getCacheDir(), "shop.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The cropper starts its own picker for a result. The test answers it with a file URI
        // pointing at the PNG.
        shadowOf(cropper).receiveResult(shadowOf(cropper).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture)));
        cropper.findViewById(R.id.crop_button).performClick();
        // The cropper's result code and intent are handed back to the form by hand, completing the
        // round trip.
        shadowOf(form).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        // Slot 0 is named "user_image_0" only after the form has handled the cropped image, so the
        // test waits for it.
        assertTrue(TestRig.until(() -> "user_image_0".equals(form.imagesurl.get(0).get("image_name"))));
    }

    @Test
    public void aNewBusinessWithAPhotoIsStoredPreviewedEditedAndOffersThePlans() throws Exception {
        ActivityVanigamAdd form = newBusinessForm();
        assertTrue(TestRig.until(() -> form.socialCardView.getVisibility() == View.VISIBLE));
        form.ed_org_name.setText("முருகன் ஹார்டுவேர்ஸ்");
        form.ed_name.setText("முருகன்");
        form.ed_phone_number_1.setText("9000000777");
        form.ed_email.setText("murugan@mail.example");
        form.ed_address.setText("5, கடை வீதி");
        form.ed_pincode.setText("600042");
        form.ed_website.setText("https://murugan.example");
        // The district is picked before the taluk, the same order every form in these tests uses.
        VanigamBrowseTest.pick(form.district_view, "சென்னை");
        VanigamBrowseTest.pick(form.taluk_view, "வேளச்சேரி");
        addPhoto(form, app);

        form.button.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.text_no).performClick(); // "ஆம்": show the owner's name and phone
        // Two rows means the seeded business plus the new one. The test also waits for the preview
        // dialog that offers the plan layout.
        assertTrue(TestRig.until(() -> server.table("businesses").size() == 2 && ShadowDialog.getLatestDialog().findViewById(R.id.layoutPlan) != null));
        Map<String, String> stored = server.table("businesses").get(1);
        assertEquals("முருகன் ஹார்டுவேர்ஸ்", stored.get("org_name"));
        assertEquals("1", stored.get("userid"));
        // The picked taluk is stored by its id, "103", and the userid comes from the stored
        // preferences.
        assertEquals("103", stored.get("city"));
        // "1" follows the choice to show the owner's details. The later "இல்லை" choice stores "2".
        assertEquals("1", stored.get("is_show"));
        // The stored image path shows the photo was uploaded. The first argument prints the actual
        // value if the check fails.
        assertTrue(stored.get("images"), stored.get("images").contains("/uploads/"));
        Dialog preview = ShadowDialog.getLatestDialog();
        // The preview loads the detail page for id=2, the row just inserted.
        assertEquals("https://api.example/nam_veedu/vanigam/api/viewdetails.php?color=fad666&id=2&preview=preview_page",
                shadowOf((WebView) preview.findViewById(R.id.web)).getLastLoadedUrl());

        // Edit returns to the same form. Resubmitting updates row 1 in place: the table stays at
        // two rows.
        preview.findViewById(R.id.layoutEdit).performClick();
        form.ed_org_name.setText("முருகன் ஹார்டுவேர்ஸ் & பெயிண்ட்ஸ்");
        form.button.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.text_yes).performClick(); // "இல்லை": hide them
        assertTrue(TestRig.until(() -> "2".equals(server.table("businesses").get(1).get("is_show"))));
        assertEquals(2, server.table("businesses").size());
        assertEquals("முருகன் ஹார்டுவேர்ஸ் & பெயிண்ட்ஸ்", server.table("businesses").get(1).get("org_name"));

        // After the update a new dialog with the plan layout must appear, distinct from the first
        // preview.
        assertTrue(TestRig.until(() -> ShadowDialog.getLatestDialog() != preview && ShadowDialog.getLatestDialog().findViewById(R.id.layoutPlan) != null));
        ShadowDialog.getLatestDialog().findViewById(R.id.layoutPlan).performClick();
        Intent plans = shadowOf(app).getNextStartedActivity();
        assertEquals(ActivityPayment.class.getName(), plans.getComponent().getClassName());
        assertEquals("https://api.example/nam_veedu/vanigam/api/viewplan.php?userid=1&st=1&sid=2", plans.getStringExtra("paymentUrl"));
        // Choosing a plan starts the payment screen and finishes the form.
        assertTrue(form.isFinishing());
    }

    /** + on the category's tab: the user's status is checked, then the new-business form opens. */
    ActivityVanigamAdd newBusinessForm() {
        // With a registered status stored, + on the category tab checks the status with the server
        // before opening the form. Hence the wait for a started activity.
        shadowOf(VanigamBrowseTest.openFirstCategory().get()).clickMenuItem(R.id.action_add_new);
        assertTrue(TestRig.until(() -> shadowOf(app).peekNextStartedActivity() != null));
        Intent add = shadowOf(app).getNextStartedActivity();
        // "not_from_edit" opens an empty form; the edit path sends "from_edit".
        assertEquals("not_from_edit", add.getStringExtra("data_status"));
        return Robolectric.buildActivity(ActivityVanigamAdd.class, add).setup().get();
    }

    @Test
    public void anInactiveUserIsStoppedWithTheSupportDialog() {
        PrefsHelper prefs = new PrefsHelper();
        // Only the id and mobile are overridden. The other preferences from @Before stay in place.
        prefs.putString(app, LABEL + "user_reg_id", "2"); // the seed's inactive business user
        prefs.putString(app, LABEL + "user_reg_mobile", "9000000401");
        shadowOf(VanigamBrowseTest.openFirstCategory().get()).clickMenuItem(R.id.action_add_new);
        // The status check replies asynchronously. The test waits until the latest dialog has a
        // text_content view.
        assertTrue(TestRig.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.text_content) != null));
        Dialog stop = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) stop.findViewById(R.id.text_content)).getText().toString().contains("5550123456"));
        // No activity is started for the inactive user: only the dialog appears.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /**
     * Only the latest toast is read. Each caller must set fields so exactly the next check in
     * order fails.
     */
    static void submitExpecting(ActivityVanigamAdd form, String toast) {
        form.button.performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theBusinessFormChecksItsFieldsBeforeAsking() {
        ActivityVanigamAdd form = newBusinessForm();
        submitExpecting(form, "நிறுவனம்/கடையின் பெயரை உள்ளிடவும்");
        form.ed_org_name.setText("கடை");
        form.ed_name.setText("முருகன்");
        // Five digits fail the phone length check.
        form.ed_phone_number_1.setText("90000");
        submitExpecting(form, "கடையின் அலைபேசி எண்ணை சரிபார்க்கவும்");
        form.ed_phone_number_1.setText("9000000777");
        submitExpecting(form, "மாவட்டத்தை தேர்ந்தெடுக்கவும்");
        VanigamBrowseTest.pick(form.district_view, "சென்னை");
        VanigamBrowseTest.pick(form.taluk_view, "அடையாறு");
        form.ed_email.setText("murugan@");
        submitExpecting(form, "மின்னஞ்சல் முகவரியை சரிப்பார்க்கவும்");
        form.ed_email.setText("Murugan@mail.shop2.example"); // a valid address passes on to the next check
        submitExpecting(form, "முகவரியை உள்ளிடவும்");
        // Clearing the email lets the form go on past the email check, so an empty email is
        // accepted.
        form.ed_email.setText("");
        form.ed_address.setText("5, கடை வீதி");
        // Four digits fail the pincode check.
        form.ed_pincode.setText("6000");
        submitExpecting(form, "Pincode-யை சரிப்பார்க்கவும்");
        form.ed_pincode.setText("600042");
        submitExpecting(form, "குறைந்தது ஒரு படத்தை தேர்வு செய்யவும்");
        // No validation failure reached the server. Only the seeded row exists.
        assertEquals(1, server.table("businesses").size());
    }
}
