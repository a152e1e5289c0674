package brinoria.home.services.lib.vanigam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.share.PrefsHelper;
import app.share.ShareUtils;
import app.upload.VanigamAdminFragment;

import brinoria.home.services.lib.home_service.ActivityPayment;
import brinoria.tamil.veedu.house.construction.R;
import brinoria.tamil.veedu.house.construction.TestRig;

import example.backend.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Jobs J30 and J32 for a registered business user (the seeded user 1, as check_user stored him). */
@RunWith(RobolectricTestRunner.class)
public class VanigamOwnerTest {
    static final String LABEL = "வணிகங்கள்";
    final Application app = RuntimeEnvironment.getApplication();
    BackendServer server;

    @Before
    public void registeredUser() {
        server = TestRig.backend();
        ShareUtils.saveServiceInfo(app, "Example/Home App/", LABEL);
        PrefsHelper prefs = new PrefsHelper();
        String[][] stored = {{"service_id", "1"}, {"service_name", "கட்டுமானப் பொருட்கள்"}, {"service_image_count", "5"},
                {"service_social_media", "Facebook,Youtube,Instagram,Website"},
                {"user_reg_status", "User Registered Successfully"}, {"user_reg_id", "1"}, {"user_reg_name", "ராஜா"},
                {"user_reg_mobile", "9000000400"}, {"user_reg_email", "raja@mail.example"}, {"user_reg_district", "3"},
                {"user_reg_city", "301"}, {"user_reg_district_name", "மதுரை"}, {"user_reg_city_name", "திருப்பரங்குன்றம்"}};
        for (String[] kv : stored) prefs.putString2(app, LABEL + kv[0], kv[1]);
    }

    @Test
    public void theDashboardShowsTheStoredUserAndItsButtonChecksTheStatus() {
        Intent intent = new Intent(app, ActivityVanigam.class).putExtra("toolbar_name", LABEL).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityVanigam grid = Robolectric.buildActivity(ActivityVanigam.class, intent).setup().get();
        TestRig.settle();
        assertTrue(grid.menu.findItem(R.id.action_add_new).isVisible());
        shadowOf(grid).clickMenuItem(R.id.action_add_new);
        ActivityUserDashboard dashboard = Robolectric.buildActivity(ActivityUserDashboard.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals("ராஜா", dashboard.nameText.getText().toString());
        assertEquals("9000000400", dashboard.mobileText.getText().toString());
        assertEquals("திருப்பரங்குன்றம், மதுரை", dashboard.placeText.getText().toString());

        dashboard.registerButton.performClick();
        assertTrue(TestRig.until(() -> shadowOf(app).peekNextStartedActivity() != null));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals("not_reg", next.getStringExtra("from"));
        ActivityUserReg profile = Robolectric.buildActivity(ActivityUserReg.class, next).setup().get();
        assertEquals("ராஜா", profile.nameEdit.getText().toString());
        assertEquals("மதுரை", profile.districtView.getText().toString());
    }

    @Test
    public void myListingsSetDndPayAndEdit() {
        ActivityVanigamTab tab = Robolectric.buildActivity(ActivityVanigamTab.class).setup().get();
        assertEquals(View.VISIBLE, tab.tabLayout.getVisibility());
        TestRig.settle();
        VanigamAdminFragment mine = (VanigamAdminFragment) tab.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(TestRig.until(() -> mine.items.size() == 1 && mine.lv.getChildCount() > 0));
        View row = mine.lv.getChildAt(0);
        assertEquals("ராஜா கட்டுமானப் பொருட்கள்", ((TextView) row.findViewById(R.id.text_org_name)).getText().toString());
        // Never paid: the listing is inactive, "Choose Plan" is offered and there is no history yet.
        assertEquals("Inactive", ((TextView) row.findViewById(R.id.text_status)).getText().toString());
        assertEquals("Choose Plan", ((TextView) row.findViewById(R.id.text_pay_status)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.card_payment_history).getVisibility());

        row.findViewById(R.id.switch_dnd).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.card_yes).performClick();
        assertTrue(TestRig.until(() -> "1".equals(server.table("businesses").get(0).get("is_dnd"))));

        row.findViewById(R.id.card_payment).performClick();
        assertTrue(TestRig.until(() -> shadowOf(app).peekNextStartedActivity() != null));
        Intent pay = shadowOf(app).getNextStartedActivity();
        assertEquals(ActivityPayment.class.getName(), pay.getComponent().getClassName());
        assertEquals("https://api.example/nam_veedu/vanigam/api/viewplan.php?userid=1&st=1&sid=1", pay.getStringExtra("paymentUrl"));

        row.findViewById(R.id.edit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.text_no).performClick(); // "ஆம்"
        assertTrue(TestRig.until(() -> shadowOf(app).peekNextStartedActivity() != null));
        Intent edit = shadowOf(app).getNextStartedActivity();
        assertEquals("from_edit", edit.getStringExtra("data_status"));
        ActivityVanigamAdd form = Robolectric.buildActivity(ActivityVanigamAdd.class, edit).setup().get();
        TestRig.settle();
        assertEquals("ராஜா கட்டுமானப் பொருட்கள்", form.ed_org_name.getText().toString());
        assertEquals("625005", form.ed_pincode.getText().toString());
        assertEquals("https://services.example/images/shop1.png", form.imagesurl.get(0).get("image_path"));
    }
}
