/*
 * Tests the phone check that a rental user goes through before posting: number entry, terms, OTP,
 * then the profile form or a returned profile. setUp builds the backend and opens Post_Activity
 * without seeding any registration, so its submit leads to Main_num_reg until a test completes the
 * check. requestOtp drives the number screen and returns the OTP screen, lastOtp reads the code
 * the backend stored in its "otps" table, and type enters it one digit per box. After registration
 * the same postList's submit is asserted to lead to rent_dia_fun.
 */
package brinoria.tamil.veedu.house.construction.rental.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.webkit.WebView;
import android.widget.CompoundButton;

import org.robolectric.RuntimeEnvironment;


import brinoria.tamil.veedu.house.construction.R;
import brinoria.tamil.veedu.house.construction.TestRig;
import brinoria.tamil.veedu.house.construction.activity.MainActivity;
import brinoria.tamil.veedu.house.construction.rental.Main_Rental;
import brinoria.tamil.veedu.house.construction.rental.Post_Activity;
import brinoria.tamil.veedu.house.construction.rental.rent_dia_fun;

import example.backend.BackendServer;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A rental user verifies a phone number by OTP before posting (home screen → … → Post_Activity → Main_num_reg → Main_otp → Main_Reg1). */
@RunWith(RobolectricTestRunner.class)
public class RentalRegistrationTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private BackendServer server;
    /**
     * Opened once in setUp and reused, so submitting from it after registration shows the new
     * state.
     */
    private Post_Activity postList;

    @Before
    public void setUp() {
        server = TestRig.backend();
        // Runs before every test, so each one starts on the post list.
        postList = openPostList();
    }

    /**
     * The same preference file name that the registration screens are asserted to fill.
     */
    private SharedPreferences prefs() {
        return context.getSharedPreferences("VEEDU_APP", Context.MODE_PRIVATE);
    }

    /** Home screen (a later launch of the day, privacy agreed) → சேவைகள் tab → rental/sale card → rent → the post card → Post_Activity. */
    private Post_Activity openPostList() {
        MainActivity screen = TestRig.home().get();
        TestRig.card(screen, 0);
        Main_Rental rental = start(Main_Rental.class, screen);
        rental.getWindow().getDecorView().findViewWithTag("rental").performClick();
        brinoria.tamil.veedu.house.construction.rental.MainActivity rent =
                start(brinoria.tamil.veedu.house.construction.rental.MainActivity.class, rental);
        rent.postCard.performClick();
        return start(Post_Activity.class, rent);
    }

    private static <T extends Activity> T start(Class<T> cls, Activity from) {
        return TestRig.start(cls, shadowOf(from).getNextStartedActivity());
    }

    /** The post list's submit button; its next screen. */
    private Intent submitFromPostList() {
        // Each call clicks submit and consumes the next queued intent.
        postList.findViewById(R.id.submit).performClick();
        return shadowOf(postList).getNextStartedActivity();
    }

    /** Enters the number, accepts the terms in their dialog and asks for the OTP; returns the OTP screen. */
    private Main_otp requestOtp(String mobile) {
        Intent next = submitFromPostList();
        assertEquals(Main_num_reg.class.getName(), next.getComponent().getClassName());
        Main_num_reg numberScreen = Robolectric.buildActivity(Main_num_reg.class, next).setup().get();
        numberScreen.num_edt.setText(mobile);
        // Clicking the box opens the terms dialog rather than ticking it directly.
        numberScreen.tc_check.performClick();
        Dialog terms = ShadowDialog.getLatestDialog();
        WebView page = terms.findViewById(R.id.webb);
        // The dialog's WebView loads the terms page whose URL ends in /rental/tc_rent_sale.php.
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/rental/tc_rent_sale.php"));
        ((CompoundButton) terms.findViewById(R.id.tc_chcek)).setChecked(true);
        terms.findViewById(R.id.btnSend).performClick();
        TestRig.settle();
        // Accepting in the dialog ticks the number screen's own box.
        assertTrue(numberScreen.tc_check.isChecked());
        numberScreen.submit.performClick();
        // The number screen finishes once the backend has sent the OTP; the OTP screen is built
        // from the intent it queued.
        TestRig.until(numberScreen::isFinishing);
        return Robolectric.buildActivity(Main_otp.class, shadowOf(numberScreen).getNextStartedActivity()).setup().get();
    }

    /**
     * Keeps the last matching row, so after a resend it returns the newest code; null if none was
     * sent to that number.
     */
    private String lastOtp(String mobile) {
        String otp = null;
        for (Map<String, String> row : server.table("otps")) {
            if (mobile.equals(row.get("mobile"))) otp = row.get("otp");
        }
        return otp;
    }

    /**
     * Needs at least six characters, or substring throws; each box gets one digit.
     */
    private static void type(Main_otp screen, String digits) {
        screen.txtotp.setText(digits.substring(0, 1));
        screen.txtotp1.setText(digits.substring(1, 2));
        screen.txtotp2.setText(digits.substring(2, 3));
        screen.txtotp3.setText(digits.substring(3, 4));
        screen.txtotp4.setText(digits.substring(4, 5));
        screen.txtotp5.setText(digits.substring(5, 6));
    }

    /**
     * Returns the first user with that mobile, or null.
     */
    private static Map<String, String> user(List<Map<String, String>> users, String mobile) {
        for (Map<String, String> row : users) {
            if (mobile.equals(row.get("mobile"))) return row;
        }
        return null;
    }

    @Test
    public void newUserVerifiesTheOtpRegistersAndCanThenPost() {
        Main_otp otpScreen = requestOtp("9876543210");
        type(otpScreen, lastOtp("9876543210"));
        // Asserted right after typing, with no wait, so the code is checked as the sixth box is
        // filled.
        assertTrue(otpScreen.isFinishing());

        // A new number goes on to Main_Reg1 with the number already filled in.
        Main_Reg1 form = Robolectric.buildActivity(Main_Reg1.class, shadowOf(otpScreen).getNextStartedActivity()).setup().get();
        assertEquals("9876543210", form.mobileEdit.getText().toString());
        form.nameEdit.setText("முருகன்");
        // The address with a percent sign and brackets must be stored unchanged.
        form.addressEdit.setText("5, கடற்கரை சாலை, சென்னை (50% பங்கு)");
        form.findViewById(R.id.submit).performClick();
        TestRig.until(form::isFinishing);

        Map<String, String> stored = user(server.table("rental_users"), "9876543210");
        assertEquals("முருகன்", stored.get("name"));
        assertEquals("5, கடற்கரை சாலை, சென்னை (50% பங்கு)", stored.get("address1"));
        // The stored user's id is kept in the preferences as the registered id.
        assertEquals(stored.get("id"), prefs().getString("rental_reg_user_id", ""));
        assertEquals(rent_dia_fun.class.getName(), submitFromPostList().getComponent().getClassName());
    }

    @Test
    public void existingUserGetsTheProfileBackFromLoginCheck() {
        // 9000000200 is seeded user 1, செல்வி, so login check returns the profile.
        Main_otp otpScreen = requestOtp("9000000200");
        type(otpScreen, lastOtp("9000000200"));
        TestRig.until(otpScreen::isFinishing);

        // An existing user gets no registration form; the profile goes into the preferences
        // instead.
        assertNull(shadowOf(otpScreen).getNextStartedActivity());
        assertEquals("1", prefs().getString("rental_reg_user_id", ""));
        assertEquals("செல்வி", prefs().getString("rental_reg_name", ""));
        assertEquals("Registration complete", prefs().getString("rental_reg_comp_status", ""));
        assertEquals(rent_dia_fun.class.getName(), submitFromPostList().getComponent().getClassName());
    }

    @Test
    public void emptyNumberWrongOtpAndResend() {
        Main_num_reg numberScreen = Robolectric.buildActivity(Main_num_reg.class, submitFromPostList()).setup().get();
        numberScreen.submit.performClick();
        assertEquals("Enter your mobile phone number", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(numberScreen).getNextStartedActivity());
        // The screen stays open and shows an error toast.
        numberScreen.num_edt.setText("98765");   // too short: the server answers without an OTP
        numberScreen.tc_check.setChecked(true);
        numberScreen.submit.performClick();
        TestRig.until(() -> numberScreen.loading.getVisibility() == View.GONE);
        assertEquals("தவறு ஏற்பட்டுள்ளது மீண்டும் முயற்சிக்கவும்", ShadowToast.getTextOfLatestToast());
        assertFalse(numberScreen.isFinishing());

        Main_otp otpScreen = requestOtp("9876543210");
        String sent = lastOtp("9876543210");
        // The wrong code differs from the sent one in its first digit: if "123456" was sent,
        // "200000" is typed, otherwise "100000".
        String wrong = sent.startsWith("1") ? "200000" : "100000";
        type(otpScreen, wrong);
        assertEquals("Enter the correct OTP", ShadowToast.getTextOfLatestToast());
        assertFalse(otpScreen.isFinishing());

        otpScreen.resend.performClick();
        TestRig.until(() -> "OTP has been resent".equals(ShadowToast.getTextOfLatestToast()));
        // Resending clears the boxes, so the last one is empty.
        assertEquals("", otpScreen.txtotp5.getText().toString());
        String resent = lastOtp("9876543210");
        // The new code is kept in the preferences under rental_reg_otp.
        assertEquals(resent, prefs().getString("rental_reg_otp", ""));
        type(otpScreen, resent);
        assertTrue(otpScreen.isFinishing());
        // With the resent code accepted, the new number goes on to Main_Reg1.
        assertEquals(Main_Reg1.class.getName(), shadowOf(otpScreen).getNextStartedActivity().getComponent().getClassName());
    }
}
