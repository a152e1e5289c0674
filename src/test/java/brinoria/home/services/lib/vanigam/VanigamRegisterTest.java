/*
 * Robolectric tests for a user with nothing stored. Here + on a category tab leads through
 * phone-number entry, terms acceptance, OTP entry and user details before the add form. The OTP is
 * read from the fake backend's "otps" table instead of being received. After registration the
 * status is read back from preferences, and a resumed tab shows the admin listing fragment. A
 * second test checks the order of the number screen's checks and that none of them sends an OTP.
 */
package brinoria.home.services.lib.vanigam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import app.share.PrefsHelper;
import app.upload.VanigamAdminFragment;

import brinoria.tamil.veedu.house.construction.R;
import brinoria.tamil.veedu.house.construction.TestRig;

import example.backend.BackendServer;

import java.time.Duration;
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

/** Register a phone number by OTP and the user's details from the businesses tab, and the number screen's checks. */
@RunWith(RobolectricTestRunner.class)
public class VanigamRegisterTest {
    static final String LABEL = "வணிகங்கள்";
    final Application app = RuntimeEnvironment.getApplication();
    BackendServer server;

    @Before
    public void backend() {
        // No preferences are seeded, unlike the owner tests. The user starts unregistered.
        server = TestRig.backend();
    }

    ActivityVanigamNumberReg numberScreen(ActivityVanigamTab tab) {
        shadowOf(tab).clickMenuItem(R.id.action_add_new);
        // With no registration stored, + starts the number screen. It is built from the captured
        // intent.
        return Robolectric.buildActivity(ActivityVanigamNumberReg.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    /** Ticks the terms box the way the user does: through the terms page's own check box. */
    static void acceptTerms(ActivityVanigamNumberReg screen) {
        // Tapping the terms box opens the terms dialog instead of ticking the box directly.
        screen.checkboxTerms.performClick();
        Dialog terms = ShadowDialog.getLatestDialog();
        WebView page = terms.findViewById(R.id.webb);
        assertEquals("https://app.example/nam_veedu/common_terms.php?cat_id=2", shadowOf(page).getLastLoadedUrl());
        // The shadow WebView loads nothing. The page-finished callback is fired by hand so
        // whatever the client does on finish has run before the dialog's box is ticked.
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        terms.findViewById(R.id.tc_chcek).performClick();
        terms.findViewById(R.id.btnSend).performClick();
    }

    static void typeOtp(AcitivtyVanigamOtpVerification screen, String otp) {
        EditText[] boxes = {screen.otpentr1, screen.otpentr2, screen.otpentr3, screen.otpentr4};
        // Each of the four boxes gets one character, so the OTP string must be at least four
        // characters long.
        for (int i = 0; i < 4; i++) boxes[i].setText(otp.substring(i, i + 1));
        screen.new_btn.performClick();
        // Four seconds of main-looper time let delayed work scheduled by the verify button run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
    }

    @Test
    public void plusOnTheTabRegistersTheNumberByOtpAndDetailsThenOpensTheAddForm() {
        ActivityController<ActivityVanigamTab> tabController = VanigamBrowseTest.openFirstCategory();
        ActivityVanigamTab tab = tabController.get();
        // GONE marks an unregistered user. It turns VISIBLE only after the details are saved.
        assertEquals(View.GONE, tab.tabLayout.getVisibility());

        ActivityVanigamNumberReg numberScreen = numberScreen(tab);
        numberScreen.mobileInput.setText("9000000555");
        // The privacy box is set directly. The terms box goes through acceptTerms, which the user
        // must use.
        numberScreen.checkboxPrivacy.setChecked(true);
        acceptTerms(numberScreen);
        // The tick is applied after the dialog's send button, so the test waits for it.
        assertTrue(TestRig.until(numberScreen.checkboxTerms::isChecked));
        numberScreen.submitButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.text_no).performClick(); // "தொடர": the number is right
        // Confirming the number finishes this screen and starts the OTP screen. That intent is
        // kept and built later.
        assertTrue(TestRig.until(numberScreen::isFinishing));
        Intent toOtp = shadowOf(app).getNextStartedActivity();

        // Left before the OTP: the number alone registers nothing, so "+" still asks for the number.
        tabController.pause().resume();
        assertEquals(View.GONE, tab.tabLayout.getVisibility());
        shadowOf(tab).clickMenuItem(R.id.action_add_new);
        // Leaving at this point stored no registration, so + starts the number screen again.
        assertEquals(ActivityVanigamNumberReg.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        AcitivtyVanigamOtpVerification otpScreen = Robolectric.buildActivity(AcitivtyVanigamOtpVerification.class, toOtp).setup().get();
        assertEquals("9000000555", otpScreen.mobile.getText().toString());
        List<Map<String, String>> otps = server.table("otps");
        // The last row is the OTP sent for this number.
        String otp = otps.get(otps.size() - 1).get("otp");

        // The wrong code changes only the first digit, adding 1 mod 10. For example "4821" becomes
        // "5821" and "9821" becomes "0821", so it always differs from the real OTP.
        typeOtp(otpScreen, (char) ('0' + (otp.charAt(0) - '0' + 1) % 10) + otp.substring(1));
        assertEquals("Enter Correct OTP", ShadowToast.getTextOfLatestToast());
        // A wrong OTP only shows a toast and starts nothing.
        assertNull(shadowOf(app).getNextStartedActivity());

        typeOtp(otpScreen, otp);
        Intent next = shadowOf(app).getNextStartedActivity();
        // "reg" marks a fresh registration. The owner test's dashboard sends "not_reg" to the same
        // profile screen.
        assertEquals("reg", next.getStringExtra("from"));
        // The registration screen opens with the verified mobile already filled.
        ActivityUserReg regScreen = Robolectric.buildActivity(ActivityUserReg.class, next).setup().get();
        assertEquals("9000000555", regScreen.mobileEdit.getText().toString());
        regScreen.nameEdit.setText("முருகன்");
        VanigamBrowseTest.pick(regScreen.districtView, "சென்னை");
        VanigamBrowseTest.pick(regScreen.cityView, "அடையாறு");
        regScreen.button.performClick();
        assertTrue(TestRig.until(regScreen::isFinishing));
        // The status is written under the LABEL-prefixed key that the owner tests seed by hand.
        assertEquals("User Registered Successfully", new PrefsHelper().getString(app, LABEL + "user_reg_status"));

        // Resuming rereads the stored status. The tab layout now shows and its container holds the
        // admin listing fragment.
        tabController.pause().resume();
        assertEquals(View.VISIBLE, tab.tabLayout.getVisibility());
        TestRig.settle();
        assertTrue(tab.getSupportFragmentManager().findFragmentById(R.id.container) instanceof VanigamAdminFragment);
        shadowOf(tab).clickMenuItem(R.id.action_add_new);
        // This wait is not asserted. If nothing starts, the next line fails on a null intent.
        TestRig.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(ActivityVanigamAdd.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theNumberScreenWantsTenDigitsThePrivacyPolicyAndTheTerms() {
        // The checks are hit in order: empty number, too short, privacy unchecked, terms
        // unchecked.
        ActivityVanigamNumberReg screen = numberScreen(VanigamBrowseTest.openFirstCategory().get());
        screen.submitButton.performClick();
        assertEquals("தங்களின் அலைபேசி எண்ணை உள்ளிடவும்", ShadowToast.getTextOfLatestToast());
        screen.mobileInput.setText("90000");
        screen.submitButton.performClick();
        assertEquals("தங்களின் அலைபேசி எண்ணை சரிபார்க்கவும்", ShadowToast.getTextOfLatestToast());
        screen.mobileInput.setText("9000000555");
        screen.submitButton.performClick();
        assertEquals("Please Accept Our Privacy Policy", ShadowToast.getTextOfLatestToast());
        screen.checkboxPrivacy.setChecked(true);
        screen.submitButton.performClick();
        assertEquals("Please Accept Our Terms & Conditions", ShadowToast.getTextOfLatestToast());
        // None of the failed checks asked the server for an OTP.
        assertTrue(server.table("otps").isEmpty());
    }
}
