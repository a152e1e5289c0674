/*
 * Walks the rental and sale listings against TestRig's fake backend. Tests may first post extra
 * listings through MultipartUploader, then navigate from the home screen down to Rental_list and
 * read its rows through the adapter. Loading is asynchronous, so every step that reloads waits on
 * waitLoaded or TestRig.until before asserting. Details, deep links and sharing are checked by
 * building each target activity from the intent the previous screen started, or by resolving a
 * link through the package manager.
 */
package brinoria.tamil.veedu.house.construction.rental;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.rental.post.MultipartUploader;
import app.share.AndroidUtils;

import brinoria.home.services.lib.image_slider.Activity_slider;
import brinoria.tamil.veedu.house.construction.R;
import brinoria.tamil.veedu.house.construction.TestRig;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Rental and sale listings: from the home screen's services tab to the list, filter, sort, details, deep link and share. */
@RunWith(RobolectricTestRunner.class)
public class RentalListingsTest {

    /**
     * Used to read the activities the app starts and to resolve links against the manifest.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Stored so the filter test can pause and resume the list, which then shows the filtered rows.
     */
    private ActivityController<Rental_list> listScreen;

    @Before
    public void backend() {
        // Each test gets the fake backend before any screen loads; the returned server is not
        // needed here.
        TestRig.backend();
    }

    /** Home screen (a later launch of the day, privacy agreed) → சேவைகள் tab → the rental/sale card → Main_Rental. */
    private Main_Rental openRentalHome() {
        brinoria.tamil.veedu.house.construction.activity.MainActivity home = TestRig.home().get();
        // Taps card 0 of the services tab; the rental home is then built from the intent the home
        // screen started.
        TestRig.card(home, 0);
        return TestRig.start(Main_Rental.class, shadowOf(app).getNextStartedActivity());
    }

    /** From the home screen to Main_Rental → rent or sale → a property type → Rental_list. */
    private Rental_list openList(String rentOrSale, String typeTag) {
        Main_Rental rental = openRentalHome();
        rental.getWindow().getDecorView().findViewWithTag(rentOrSale).performClick();
        // This MainActivity is the rental package's type screen, not the app's home screen
        // qualified above.
        MainActivity types = Robolectric.buildActivity(MainActivity.class, shadowOf(rental).getNextStartedActivity()).setup().get();
        types.getWindow().getDecorView().findViewWithTag(typeTag).performClick();
        // The controller is kept in listScreen so a test can drive the list's lifecycle later.
        listScreen = Robolectric.buildActivity(Rental_list.class, shadowOf(types).getNextStartedActivity()).setup();
        Rental_list list = listScreen.get();
        waitLoaded(list);
        return list;
    }

    private static void waitLoaded(Rental_list list) {
        // The list shows its refresh spinner while a page loads, so once it stops the adapter
        // holds that page.
        TestRig.until(() -> !list.swipe_refresh.isRefreshing());
    }

    private static List<String> rents(Rental_list list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.adapter.getCount(); i++) {
            // Rows are built from the adapter with no recycled view, so every loaded item is read,
            // not only those on screen.
            View row = list.adapter.getView(i, null, list.list);
            out.add(((TextView) row.findViewById(R.id.rent)).getText().toString());
        }
        return out;
    }

    /** Four more rent listings of type 1 in Chennai/Tambaram, posted the way the post screens send them. */
    private static void postFourRentHouses() throws Exception {
        // Trace: posted in this order, they come back newest first as 7000, 9000, 15000, 5000,
        // followed by the 8000 listing the backend already holds.
        for (String rent : new String[]{"5000", "15000", "9000", "7000"}) {
            // A new uploader per listing, one multipart request each.
            MultipartUploader up = new MultipartUploader("https://www.rental.example/rental/api/data.php", "UTF-8");
            up.addFormField("action", "rent_post");
            up.addFormField("rent_sale", "rent");
            up.addFormField("user_id", "1");
            up.addFormField("property[type]", "1");
            up.addFormField("property[district]", "1");
            up.addFormField("property[taluk]", "102");
            up.addFormField("property[rent]", rent);
            up.addFormField("property[bedroom]", "1");
            // A post counts only if the response body contains "success".
            assertTrue(String.valueOf(up.readResponse()).contains("success"));
        }
    }

    /** Picks entry i of the toolbar's sort popup and waits for the reload; gives the entry's label. */
    private static String sortBy(Rental_list list, int i) {
        // The sort item opens a popup list whose entries are MenuItems; their titles are the
        // labels returned.
        shadowOf(list).clickMenuItem(R.id.action_sort);
        ListView popup = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        String label = ((MenuItem) popup.getAdapter().getItem(i)).getTitle().toString();
        // Position i picks entry i: 0 is high to low, 1 is low to high.
        popup.performItemClick(null, i, 0);
        waitLoaded(list);
        return label;
    }

    private static void clickRow(RecyclerView rows, String text) {
        // Only laid-out children are searched; if the text is on none, the test fails.
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView t = rows.getChildAt(i).findViewById(android.R.id.text1);
            if (t.getText().toString().equals(text)) {
                rows.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    @Test
    public void rentHousesComeFiveAPageAndMoreOnScroll() throws Exception {
        postFourRentHouses();
        Rental_list list = openList("rental", "201");
        assertEquals("வீடு / அடுக்குமாடி குடியிருப்பு", list.getSupportActionBar().getTitle().toString());
        // Five rows on the first page: the four posted listings, then 8000.
        assertEquals(List.of("7000", "9000", "15000", "5000", "8000"), rents(list));
        assertEquals("சென்னை", ((TextView) list.adapter.getView(0, null, list.list).findViewById(R.id.district)).getText().toString());

        // Selecting the last row loads the next page, which brings 12000 as the sixth item.
        list.list.setSelection(list.list.getCount() - 1);
        TestRig.until(() -> list.adapter.getCount() == 6);
        assertEquals(List.of("7000", "9000", "15000", "5000", "8000", "12000"), rents(list));
        assertEquals("2BHK", ((TextView) list.adapter.getView(5, null, list.list).findViewById(R.id.bedrooms)).getText().toString());
    }

    @Test
    public void districtPickerAndFilterScreenNarrowTheListAndBackClearsThem() throws Exception {
        postFourRentHouses();
        Rental_list list = openList("rental", "201");
        list.district_edit_text.performClick();
        // The picker builds its list asynchronously, so wait for both the dialog and its
        // RecyclerView.
        TestRig.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.rv_items) != null);
        RecyclerView districts = ShadowDialog.getLatestDialog().findViewById(R.id.rv_items);
        // Settling lets the RecyclerView bind its rows before clickRow scans them.
        TestRig.settle();
        clickRow(districts, "கோயம்புத்தூர்");
        waitLoaded(list);
        // Only the 8000 listing is in that district.
        assertEquals(List.of("8000"), rents(list));

        shadowOf(list).clickMenuItem(R.id.action_filter);
        Intent toFilter = shadowOf(list).getNextStartedActivity();
        ActivityController<FilterActivity> filter = Robolectric.buildActivity(FilterActivity.class, toFilter).setup();
        TestRig.settle();
        filter.get().maxRentEditText.setText("9000");   // a max without a min, a min above the max, one past int range
        for (String min : new String[]{"", "12000", "99999999999"}) {
            ShadowToast.reset();
            filter.get().minRentEditText.setText(min);
            filter.get().findViewById(R.id.set_btn).performClick();
            assertEquals("வாடகை தொகையை சரியாக உள்ளிடவும்", ShadowToast.getTextOfLatestToast());
            assertFalse(filter.get().isFinishing());
        }
        filter.get().districtEditText.setText("சென்னை");
        // The tag carries the district id, matching the posts' property[district] of 1, while the
        // text is the label.
        filter.get().districtEditText.setTag("1");
        filter.get().minRentEditText.setText("6000");
        filter.get().maxRentEditText.setText("10000");
        filter.get().findViewById(R.id.set_btn).performClick();
        assertTrue(filter.get().isFinishing());
        // Pausing and resuming the list is what makes it pick up the filter.
        listScreen.pause().resume();
        waitLoaded(list);
        // Trace: of the Chennai rents 7000, 9000, 15000 and 5000, only 7000 and 9000 lie between
        // 6000 and 10000.
        assertEquals(List.of("7000", "9000"), rents(list));
        assertEquals("சென்னை", list.district_edit_text.getText().toString());

        // The first back clears the filter and reloads instead of closing the screen.
        list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        waitLoaded(list);
        assertFalse(list.isFinishing());
        assertEquals(5, list.adapter.getCount());
        assertEquals("", list.district_edit_text.getText().toString());
    }

    @Test
    public void sortHighLowAndLowHighReorderTheList() throws Exception {
        postFourRentHouses();
        Rental_list list = openList("rental", "201");
        assertEquals("Rent High - Low", sortBy(list, 0));
        // High to low over all six keeps the top five, so 5000 is left out; low to high starts at
        // 5000 and drops 15000.
        assertEquals(List.of("15000", "12000", "9000", "8000", "7000"), rents(list));
        assertEquals("Rent Low - High", sortBy(list, 1));
        assertEquals(List.of("5000", "7000", "8000", "9000", "12000"), rents(list));
    }

    @Test
    public void noListingsShowTheEmptyState() {
        // The backend holds no sale listings of type 204.
        Rental_list list = openList("sale", "204");
        assertEquals(View.VISIBLE, list.empty_lay.getVisibility());
        assertEquals(View.GONE, list.list.getVisibility());
        assertEquals("விற்பனை விவரங்கள் ஏதும் இல்லை", list.empty_txttt.getText().toString());
    }

    @Test
    public void aListingOpensItsDetailsAndAnImageTheSlider() {
        Rental_list list = openList("rental", "201");
        // With nothing posted, row 1 is the listing with id 1, the same one the share test sends
        // with rent 12000.
        list.adapter.getView(1, null, list.list).performClick();
        Preview_activity preview = Robolectric.buildActivity(Preview_activity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        WebView web = preview.findViewById(R.id.web);
        assertEquals("https://www.rental-api.example/rental/api/single_view_v1.php?id=1", shadowOf(web).getLastLoadedUrl());
        ViewPager pager = preview.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        // Settling lets the pager create its first page before getChildAt(0).
        TestRig.settle();
        ((ViewGroup) pager.getChildAt(0)).findViewById(R.id.image).performClick();
        assertEquals(Activity_slider.class.getName(), shadowOf(preview).getNextStartedActivity().getComponent().getClassName());
    }

    /** Opens a link as another app would: ACTION_VIEW resolved through the manifest. */
    private Preview_activity_link openLink(String url) {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        ResolveInfo target = app.getPackageManager().resolveActivity(link, 0);
        // The manifest's intent filters must route this URL to Preview_activity_link.
        assertEquals(Preview_activity_link.class.getName(), target.activityInfo.name);
        // The component is set explicitly so buildActivity can start the resolved class.
        link.setClassName(app, target.activityInfo.name);
        return Robolectric.buildActivity(Preview_activity_link.class, link).setup().get();
    }

    @Test
    public void aLinkToAGoneListingReturnsToTheRentalHome() {
        Preview_activity_link gone = openLink("https://www.homes.example/rental/api/deeplinking_sale.php?id=99");
        // The lookup for id 99 is asynchronous, so wait until the activity finishes.
        TestRig.until(gone::isFinishing);
        assertEquals("தவறு ஏற்பட்டுள்ளது. மீண்டும் முயற்சிக்கவும் ", ShadowToast.getTextOfLatestToast());
        assertEquals(Main_Rental.class.getName(), shadowOf(gone).getNextStartedActivity().getComponent().getClassName());

        Preview_activity_link noId = openLink("https://www.homes.example/rental/api/deeplinking_sale.php");
        // Without an id the activity finishes during setup, with no wait.
        assertTrue(noId.isFinishing());
        assertEquals(Main_Rental.class.getName(), shadowOf(noId).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shareSendsTheListingWithALinkThatOpensIt() {
        Intent send = new Intent(Intent.ACTION_SEND, null).setType("text/plain");
        ResolveInfo mail = new ResolveInfo();
        mail.activityInfo = new ActivityInfo();
        mail.activityInfo.packageName = "com.example.mail";
        mail.activityInfo.name = "com.example.mail.Compose";
        mail.activityInfo.applicationInfo = new ApplicationInfo();
        mail.activityInfo.applicationInfo.packageName = "com.example.mail";
        // Registers a mail app for plain-text ACTION_SEND, so the share dialog has a target at
        // position 0.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(send, mail);

        Rental_list list = openList("rental", "201");
        list.adapter.getView(1, null, list.list).findViewById(R.id.share_desh).performClick();
        // shareDialog is a static field holding the dialog the share button showed.
        Dialog share = AndroidUtils.shareDialog;
        assertTrue(share.isShowing());
        ListView targets = share.findViewById(R.id.share_list);
        targets.performItemClick(null, 0, 0);
        Intent sent = shadowOf(list).getNextStartedActivity();
        assertEquals("com.example.mail.Compose", sent.getComponent().getClassName());
        String text = sent.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("Rent - 12000"));
        // Pulls the first https URL ending in "?id=" and digits out of the shared text, which must
        // then route back to the app.
        java.util.regex.Matcher url = java.util.regex.Pattern.compile("https://\\S+[?]id=\\d+").matcher(text);
        assertTrue(text, url.find());
        Preview_activity_link preview = openLink(url.group());
        // The web view exists only after the listing loads, so wait for it.
        TestRig.until(() -> preview.web != null);
        assertEquals("https://www.homes.example/rental/api/single_view_v1.php?id=1", shadowOf(preview.web).getLastLoadedUrl());
        assertEquals(2, preview.pager_p.getAdapter().getCount());
    }
}
