/*
 * Runs the businesses screens end to end under Robolectric against TestRig's backend: the category
 * grid, a category's paged list, a business's preview and share, the district and city pickers,
 * the filter screen, and a visitor's report. openFirstCategory leads every test into the first
 * category's tab, and the package-visible static helpers let other tests reuse the path, the
 * fragment lookup, addBusiness and pick. addBusiness posts a multipart form straight to the
 * registration API, so a test can add rows the list must then show. Assertions read the fragment's
 * items, views, toasts, started intents and backend tables.
 */
package brinoria.home.services.lib.vanigam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import app.rental.post.MultipartUploader;
import app.search.SearchDialog;
import app.share.ShareUtils;
import app.upload.ServiceListFragment;

import brinoria.tamil.veedu.house.construction.R;
import brinoria.tamil.veedu.house.construction.TestRig;
import brinoria.tamil.veedu.house.construction.activity.MainActivity;

import example.backend.BackendServer;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import androidx.recyclerview.widget.RecyclerView;

/** A category's businesses 5 a page, a business's page and share; the district/city filter; a report. */
@RunWith(RobolectricTestRunner.class)
public class VanigamBrowseTest {
    /**
     * The toolbar title the businesses card must put into the intent it starts.
     */
    static final String LABEL = "வணிகங்கள்";
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Replaced for each test; the filter test stops it to force a failed district load.
     */
    BackendServer server;

    @Before
    public void backend() {
        server = TestRig.backend();
    }

    /** Home screen (a later launch of the day, privacy agreed) → சேவைகள் tab → the businesses card: the screen it starts. */
    static ActivityVanigam openBusinesses() {
        Application context = RuntimeEnvironment.getApplication();
        // Card index 2 on the services tab is the businesses card.
        MainActivity main = TestRig.home().get();
        TestRig.card(main, 2);
        // The card's intent, checked for the toolbar label and then used to start the grid.
        Intent intent = shadowOf(context).getNextStartedActivity();
        assertEquals(LABEL, intent.getStringExtra("toolbar_name"));
        return TestRig.start(ActivityVanigam.class, intent);
    }

    /** The businesses screen from the home screen; then its first category tile, tapped. */
    static ActivityController<ActivityVanigamTab> openFirstCategory() {
        ActivityVanigam grid = openBusinesses();
        // The grid must show exactly three category tiles; the first is the one tapped below.
        assertTrue(TestRig.until(() -> grid.recyclerView.getChildCount() == 3));
        assertEquals("கட்டுமானப் பொருட்கள்", ((TextView) grid.recyclerView.getChildAt(0).findViewById(R.id.title)).getText().toString());
        grid.recyclerView.getChildAt(0).findViewById(R.id.layout).performClick();
        // Builds the tab from the intent the tile tap queued and runs create, start and resume.
        return Robolectric.buildActivity(ActivityVanigamTab.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
    }

    static ServiceListFragment list(ActivityVanigamTab tab) {
        // The list lives in the tab's container as a ServiceListFragment.
        return (ServiceListFragment) tab.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    static void addBusiness(String org, String district, String city) throws Exception {
        // Posts the form straight to the registration API; finish sends it, so the row exists
        // before the screens load.
        MultipartUploader m = new MultipartUploader("https://api.example/nam_veedu/vanigam/api/registration.php", "UTF-8");
        // Every business added here belongs to user 1 and category 1 with is_show set, so it
        // appears in the first category's list.
        String[][] fields = {{"action", "add_service"}, {"userid", "1"}, {"cat_id", "1"}, {"org_name", org}, {"name", "ஆனந்த்"},
                {"phone_no", "9000000999"}, {"district", district}, {"city", city}, {"is_show", "1"}};
        for (String[] f : fields) m.addFormField(f[0], f[1]);
        m.finish();
    }

    @Test
    public void aCategoryListsItsBusinessesFiveAPageAndOneOpensWithItsPageAndShare() throws Exception {
        // Five new businesses in district 1, city 101, plus the category's existing one, six in
        // all.
        for (int i = 1; i <= 5; i++) addBusiness("கடை " + i, "1", "101");
        ActivityVanigamTab tab = openFirstCategory().get();
        ServiceListFragment list = list(tab);
        // Waits for exactly five, one page; the newest business comes first.
        assertTrue(TestRig.until(() -> list.items.size() == 5));
        assertEquals("கடை 5", list.items.get(0).get("list_org_name"));
        // Scrolled to the end, the next page brings the sixth.
        list.listView.setSelection(list.adapter.getCount() - 1);
        assertTrue(TestRig.until(() -> list.items.size() == 6));
        // The sixth row is the existing business, so older rows come last.
        assertEquals("ராஜா கட்டுமானப் பொருட்கள்", list.items.get(5).get("list_org_name"));

        ListView rows = list.listView;
        // Scrolls to row 5, then clicks the child at position 5 minus the first visible position,
        // because children are indexed from the first visible row.
        rows.setSelection(5);
        assertTrue(TestRig.until(() -> rows.getChildCount() > 0 && rows.getFirstVisiblePosition() <= 5));
        rows.getChildAt(5 - rows.getFirstVisiblePosition()).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        ActivityVanigamPreview preview = Robolectric.buildActivity(ActivityVanigamPreview.class, open).setup().get();
        // The preview loads the detail page of business 1.
        assertEquals("https://services.example/nam_veedu/vanigam/api/viewdetails.php?color=fad666&id=1", shadowOf(preview.webView).getLastLoadedUrl());
        assertEquals(1, preview.viewPager.getAdapter().getCount());

        // Share: the chosen app gets the business's name, phone, place and page.
        ResolveInfo target = new ResolveInfo();
        target.activityInfo = new ActivityInfo();
        target.activityInfo.packageName = "example.messenger";
        target.activityInfo.name = "example.messenger.Send";
        // Registers one app for plain-text ACTION_SEND so the share dialog lists exactly one
        // target.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), target);
        shadowOf(preview).clickMenuItem(R.id.action_share);
        ListView apps = ShareUtils.shareDialog.findViewById(R.id.share_list);
        // Choosing that target must start an intent whose text carries the business's name, phone,
        // place and page link.
        apps.performItemClick(apps.getChildAt(0), 0, 0);
        String text = shadowOf(app).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("ராஜா கட்டுமானப் பொருட்கள்") && text.contains("9000000400") && text.contains("மதுரை")
                && text.contains("viewdetails.php?color=fad666&id=1"));

        // The page calls its bridge on the WebView's own thread: the call count's dialog, and offline, history's warning.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Both bridge calls run on a separate thread, and join waits for them, so the activity
        // must pass the work back to the main thread.
        Thread page = new Thread(() -> {
            preview.new WebAppInterface(preview).showToast("call_count", "", "");
            preview.new WebAppInterface(preview).showToast("history", "", "");
        });
        page.start();
        page.join();
        assertTrue(TestRig.until(() -> "இணையதள சேவையை சரிபார்க்கவும்".equals(ShadowToast.getTextOfLatestToast())));
        // The latest dialog is the call count's, whose text contains the count label.
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text_content)).getText().toString().contains("எண்ணிக்கை"));
    }

    /** Taps a field that opens the district/city picker and picks the row with that text. */
    static void pick(View field, String text) {
        // Uses the newest dialog, waiting until it holds a laid-out row list.
        field.performClick();
        assertTrue(TestRig.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.rv_items) != null
                && ((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.rv_items)).getChildCount() > 0));
        RecyclerView rows = ShadowDialog.getLatestDialog().findViewById(R.id.rv_items);
        // Only rows already laid out are searched, and there is no settle after the click, so
        // callers wait for the result themselves.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (((TextView) rows.getChildAt(i).findViewById(android.R.id.text1)).getText().toString().equals(text)) {
                rows.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no " + text + " in the picker");
    }

    @Test
    public void theDistrictAndCityPickersAndTheFilterScreenNarrowTheList() throws Exception {
        // Two businesses in district 1 in different cities, plus the existing one in another
        // district, three in all.
        addBusiness("அடையாறு கடை", "1", "101");
        addBusiness("தாம்பரம் கடை", "1", "102");
        ActivityController<ActivityVanigamTab> controller = openFirstCategory();
        ActivityVanigamTab tab = controller.get();
        ServiceListFragment list = list(tab);
        assertTrue(TestRig.until(() -> list.items.size() == 3));

        // The district picker on the list keeps just the existing business.
        pick(list.dis, "மதுரை");
        assertTrue(TestRig.until(() -> list.items.size() == 1 && "ராஜா கட்டுமானப் பொருட்கள்".equals(list.items.get(0).get("list_org_name"))));

        shadowOf(tab).clickMenuItem(R.id.action_filter);
        ActivityVanigamFilter filter = Robolectric.buildActivity(ActivityVanigamFilter.class, shadowOf(app).getNextStartedActivity()).setup().get();
        pick(filter.districtEdit, "சென்னை");
        pick(filter.cityEdit, "தாம்பரம்");
        filter.setButton.performClick();
        assertTrue(filter.isFinishing());
        // The tab reads the filter's choice on resume, leaving only the business in the chosen
        // city.
        controller.pause().resume();
        assertTrue(TestRig.until(() -> list.items.size() == 1 && "தாம்பரம் கடை".equals(list.items.get(0).get("list_org_name"))));
        // The list's city field shows the city the filter chose.
        assertEquals("தாம்பரம்", list.ci.getText().toString());

        // Left while the districts load: no picker opens over the closed screen.
        ActivityVanigamFilter left = Robolectric.buildActivity(ActivityVanigamFilter.class, new Intent(app, ActivityVanigamFilter.class)).setup().get();
        left.districtEdit.performClick();
        // The screen closes while districts load; when the load ends, no SearchDialog may open
        // over it.
        left.finish();
        assertTrue(TestRig.until(() -> !ShareUtils.progressDialog.isShowing()));
        assertFalse(ShadowDialog.getLatestDialog() instanceof SearchDialog);

        // With the server down, a district tap says so once instead of asking again without end.
        server.stop();
        // With the server down, one tap must end with the offline toast.
        list.dis.performClick();
        assertTrue(TestRig.until(() -> "இணையதள சேவையை சரிபார்க்கவும்".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void aVisitorReportsABusinessAndIsThanked() {
        ServiceListFragment list = list(openFirstCategory().get());
        // Only the existing business shows, as a single laid-out row.
        assertTrue(TestRig.until(() -> list.items.size() == 1 && list.listView.getChildCount() == 1));
        list.listView.getChildAt(0).performClick();
        ActivityVanigamPreview preview = Robolectric.buildActivity(ActivityVanigamPreview.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // The edit menu item opens the report dialog.
        shadowOf(preview).clickMenuItem(R.id.action_edit);
        Dialog report = ShadowDialog.getLatestDialog();

        // The third choice needs typed text, so submitting without it shows a toast and sends
        // nothing.
        report.findViewById(R.id.radioReport3).performClick(); // "others" needs a text
        report.findViewById(R.id.cardSubmit).performClick();
        assertEquals("உங்கள் கருத்தை தட்டச்சு செய்து அனுப்பவும்,நன்றி", ShadowToast.getTextOfLatestToast());

        report.findViewById(R.id.radioReport1).performClick();
        report.findViewById(R.id.cardSubmit).performClick();
        assertTrue(TestRig.until(() -> "உங்களின் கருத்து ஏற்கப்பட்டது, நன்றி".equals(ShadowToast.getTextOfLatestToast())));
        // Exactly one report is stored, for business 1 in category 1, with the first choice's text
        // as feedback.
        List<Map<String, String>> reports = server.table("reports");
        assertEquals(1, reports.size());
        assertEquals("1", reports.get(0).get("row_id"));
        assertEquals("1", reports.get(0).get("cat_id"));
        assertEquals(app.getString(R.string.vanigam_report_1), reports.get(0).get("feedback"));
    }
}
