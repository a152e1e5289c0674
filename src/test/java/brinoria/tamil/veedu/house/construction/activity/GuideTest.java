/*
 * Walks the offline guide the way a user would. Each test starts from the home screen built before
 * it, taps a tile, menu item, drawer row or list row, and takes the intent that the tap recorded.
 * It then builds the next screen from that intent with TestRig.start, which fails if the intent
 * names a different screen. Page content is checked through the HTML last loaded into each
 * WebView, not through rendering. List rows are reached by forcing a measure and layout. Font size
 * and line spacing chosen in Settings or in the pager's dialog turn up in pager HTML built or
 * reloaded afterwards.
 */
package brinoria.tamil.veedu.house.construction.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.util.ShareUtils;
import brinoria.tamil.veedu.house.construction.R;
import brinoria.tamil.veedu.house.construction.TestRig;

/** The offline guide from the home screen's tiles, with the search and font-size rules. */
@RunWith(RobolectricTestRunner.class)
public class GuideTest {

    /**
     * The application's shadow is where start(cls) takes the next started intent from, so every
     * screen change in these tests goes through it.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity home;

    /** A launch later in the day, privacy agreed: the home screen, which copies the guide's database. */
    @Before
    public void openHomeScreen() {
        // TestRig.home returns only once the database-copied flag for the current version code is
        // set, so the lists below read a populated database.
        home = TestRig.home().get();
    }

    @Test
    public void categoriesThenArticlesThenPagesWithPrevNext() {
        // Tile 1 must start ActivityList. The walk goes category, then article, then pager, and
        // each step is built from the intent recorded by the previous click.
        ActivityList list = TestRig.start(ActivityList.class, tile(1));
        RecyclerView categories = list.findViewById(R.id.recyclerView);
        assertEquals(5, categories.getAdapter().getItemCount());
        View first = row(categories, 0);
        assertEquals("வீடு கட்டும் முறைகள்", text(first, R.id.text_name));
        // The first category's position text equals the number of articles its sub list shows
        // below.
        assertEquals("3", text(first, R.id.position));

        // The click only records an intent in the application shadow. start(ActivitySubList.class)
        // consumes that intent and builds the screen from it.
        first.findViewById(R.id.item_card).performClick();
        ActivitySubList sub = start(ActivitySubList.class);
        RecyclerView articles = sub.findViewById(R.id.recyclerView);
        assertEquals(3, articles.getAdapter().getItemCount());
        View second = row(articles, 1);
        assertEquals("வரைபடம் தயாரித்தல்", text(second, R.id.text_name));

        second.findViewById(R.id.item_card).performClick();
        ActivityViewPager pager = openPager();
        // Row index 1 of three opens as 2/3, so the counter is one-based. Next moves to 3/3, and
        // two taps on back from there land on 1/3.
        assertEquals("2/3", text(pager, R.id.count));
        // pageHtml picks the page by its title view, because the ViewPager may hold more than one
        // page view as a child.
        assertTrue(pageHtml(pager, "வரைபடம் தயாரித்தல்").contains("வரைபடம் தயாரித்தல் பற்றிய குறிப்புகள்"));
        pager.findViewById(R.id.next).performClick();
        assertEquals("3/3", text(pager, R.id.count));
        pager.findViewById(R.id.back).performClick();
        pager.findViewById(R.id.back).performClick();
        assertEquals("1/3", text(pager, R.id.count));
    }

    @Test
    public void vaastuListThenPages() {
        // Tile 2 opens the vaastu list instead of the category list, and its rows use
        // textViewTitle rather than text_name.
        ActivitySubListVaastu vaastu = TestRig.start(ActivitySubListVaastu.class, tile(2));
        RecyclerView rows = vaastu.findViewById(R.id.recyclerView);
        assertEquals(3, rows.getAdapter().getItemCount());
        View last = row(rows, 2);
        assertEquals("படுக்கையறை திசை", text(last, R.id.textViewTitle));

        last.findViewById(R.id.item_card).performClick();
        ActivityViewPager pager = openPager();
        // The last of three rows opens as 3/3, so the pager's pages are the rows of the list it
        // came from.
        assertEquals("3/3", text(pager, R.id.count));
        assertTrue(pageHtml(pager, "படுக்கையறை திசை").contains("படுக்கையறை திசை பற்றிய குறிப்புகள்"));
    }

    @Test
    public void manaiyadiTableInActivityWeb() {
        ActivityWeb web = TestRig.start(ActivityWeb.class, tile(3));
        assertEquals("மனையடி சாஸ்திர பலன்கள்", web.getSupportActionBar().getTitle());
        // The HTML is read from the WebView shadow's last loadDataWithBaseURL call. It must hold
        // the table row for the measure shown and the font face loaded from the app's assets.
        String html = shadowOf((WebView) web.findViewById(R.id.web)).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("<tr><td id='td1'>100 அடி</td><td>மிகு செல்வம். அரசனுக்கு ஒப்பான வாழ்க்கை</td></tr>"));
        assertTrue(html.contains("url('file:///android_asset/baamini.ttf')"));
    }

    @Test
    public void searchListsMatchingTitlesAndOpensThePage() {
        // Search opened from the home menu finds two articles. Tapping the second opens a pager
        // counted 2/2, so the pager holds the search results rather than a whole category.
        shadowOf(home).clickMenuItem(R.id.action_list);
        ActivitySearch search = start(ActivitySearch.class);
        ListView results = search.findViewById(R.id.list);

        ((TextView) search.findViewById(R.id.search_edit)).setText("அடித்தளம்");
        // Results are checked straight after setText with no looper step in between, so the list
        // filters on the text change itself.
        assertEquals(2, results.getAdapter().getCount());
        View second = results.getAdapter().getView(1, null, results);
        assertEquals("கம்பி கட்டுதல்", text(second, R.id.textViewContent));

        second.findViewById(R.id.item_card).performClick();
        ActivityViewPager pager = openPager();
        assertEquals("2/2", text(pager, R.id.count));
        assertTrue(pageHtml(pager, "கம்பி கட்டுதல்").contains("கம்பி கட்டுதல் பற்றிய குறிப்புகள்"));
    }

    @Test
    public void vaastuSearchMatchesVaastuSubTitles() {
        ActivitySubListVaastu vaastu = TestRig.start(ActivitySubListVaastu.class, tile(2));
        // Search opened from the vaastu list's menu rather than the home screen. The second of its
        // two matches opens as 2/2 on the page headed by the vaastu list's last row title.
        shadowOf(vaastu).clickMenuItem(R.id.action_list);
        ActivitySearch search = start(ActivitySearch.class);
        ListView results = search.findViewById(R.id.list);

        ((TextView) search.findViewById(R.id.search_edit)).setText("திசை");
        assertEquals(2, results.getAdapter().getCount());
        results.getAdapter().getView(1, null, results).findViewById(R.id.item_card).performClick();
        ActivityViewPager pager = openPager();
        assertEquals("2/2", text(pager, R.id.count));
        assertTrue(pageHtml(pager, "படுக்கையறை திசை").contains("படுக்கையறை திசை பற்றிய குறிப்புகள்"));
    }

    @Test
    public void searchRule_titleOrSubTitleForAll_subTitleOnlyForVaastu_quotesDoubled() {
        // Two search contexts, told apart only by the "from" extra. An apostrophe query in the
        // all_list context brings up textSearch1. The same word that lists three results in
        // all_list also brings up textSearch1 in the vaastu context.
        ActivitySearch all = Robolectric.buildActivity(ActivitySearch.class,
                new Intent(app, ActivitySearch.class).putExtra("from", "all_list")).setup().get();
        TextView box = all.findViewById(R.id.search_edit);
        box.setText("it's");
        assertEquals(View.VISIBLE, all.findViewById(R.id.textSearch1).getVisibility());
        box.setText("வாஸ்து");
        assertEquals(3, ((ListView) all.findViewById(R.id.list)).getAdapter().getCount());

        ActivitySearch vaastu = Robolectric.buildActivity(ActivitySearch.class,
                new Intent(app, ActivitySearch.class).putExtra("from", "vaastu")).setup().get();
        ((TextView) vaastu.findViewById(R.id.search_edit)).setText("வாஸ்து");
        assertEquals(View.VISIBLE, vaastu.findViewById(R.id.textSearch1).getVisibility());
    }

    @Test
    public void settingsAndPagerDialogsStoreAndApplySizes() {
        ListView drawer = home.findViewById(R.id.listView);
        // Settings is found by its label rather than a fixed drawer position. Every row with that
        // label is clicked.
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            View item = drawer.getAdapter().getView(i, null, drawer);
            if ("அமைப்புகள்".equals(text(item, R.id.textViewName))) {
                drawer.performItemClick(item, i, i);
            }
        }
        Settings settings = start(Settings.class);
        assertEquals("அமைப்புகள்", settings.getSupportActionBar().getTitle());
        settings.findViewById(R.id.rel_font_size).performClick();
        ((SeekBar) ShadowDialog.getLatestDialog().findViewById(R.id.seekBar)).setProgress(3);
        // Progress 3 on the size seek bar shows 18: the default 15 (see the next test) plus 3.
        assertEquals("18", text(settings, R.id.count_font));

        ActivityViewPager pager = pagerFromVaastuRow(0);
        // The pager built after the change carries the stored 18px size. Its line height is still
        // the default 26px.
        assertTrue(pageHtml(pager, "வாசல் திசை").contains("font-size:18px; LINE-HEIGHT:26px"));
        shadowOf(pager).clickMenuItem(R.id.action_list);
        // In the pager, action_list opens a dialog whose spacing row opens a second one. The
        // latest dialog is therefore the spacing seek bar.
        ShadowDialog.getLatestDialog().findViewById(R.id.rel_font_space).performClick();
        Dialog spacing = ShadowDialog.getLatestDialog();
        ((SeekBar) spacing.findViewById(R.id.seekBar)).setProgress(4);
        // Progress 4 gives 26 + 4 = 30. settle lets the open pager reload its page, after which
        // its HTML holds 30px spacing while the size stays 18px.
        assertEquals("30", text(spacing.findViewById(R.id.text_count)));
        TestRig.settle();
        assertTrue(pageHtml(pager, "வாசல் திசை").contains("font-size:18px; LINE-HEIGHT:30px"));
    }

    @Test
    public void fontSizeRule_defaultsWhenZero_thenBasePlusProgress() {
        Settings settings = Robolectric.buildActivity(Settings.class, new Intent(app, Settings.class)).setup().get();
        // With nothing stored, Settings shows 15 for size and 26 for spacing. Progress 10 on
        // spacing then gives 26 + 10 = 36.
        assertEquals("15", text(settings, R.id.count_font));
        assertEquals("26", text(settings, R.id.count_space));
        settings.findViewById(R.id.rel_font_space).performClick();
        ((SeekBar) ShadowDialog.getLatestDialog().findViewById(R.id.seekBar)).setProgress(10);
        assertEquals("36", text(settings, R.id.count_space));

        Settings again = Robolectric.buildActivity(Settings.class, new Intent(app, Settings.class)).setup().get();
        // A fresh Settings reads 36 back, and its spacing dialog opens at progress 10. The stored
        // value therefore maps back to the seek bar as 36 - 26.
        assertEquals("36", text(again, R.id.count_space));
        again.findViewById(R.id.rel_font_space).performClick();
        assertEquals(10, ((SeekBar) ShadowDialog.getLatestDialog().findViewById(R.id.seekBar)).getProgress());
    }

    @Test
    public void shareListsTargetsAndSendsThePageText() {
        // Each call registers an activity accepting ACTION_SEND text/plain in the default
        // category. The share dialog then lists exactly these two targets.
        shareTarget("org.example.notes");
        shareTarget("com.whatsapp");
        ActivityViewPager pager = pagerFromVaastuRow(0);

        pager.findViewById(R.id.fab_share).performClick();
        ListView targets = ShadowDialog.getLatestDialog().findViewById(R.id.share_list);
        assertEquals(2, targets.getAdapter().getCount());
        // The test does not fix the order of shareApps, so the notes target's index is read from
        // it and the other target is 1 - notes.
        int notes = "org.example.notes".equals(pager.shareApps.get(0).activityInfo.packageName) ? 0 : 1;
        targets.performItemClick(null, notes, 0);
        Intent sent = shadowOf(pager).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("org.example.notes", sent.getComponent().getPackageName());
        String text = sent.getStringExtra(Intent.EXTRA_TEXT);
        // A plain target gets a heading, the page title and the page text separated by blank
        // lines, with HTML tags stripped and the download link appended.
        assertTrue(text.contains("வாஸ்து சாஸ்திரம்\n\nவாசல் திசை\n\nவாசல் திசை"));
        assertTrue(!text.contains("<p>") && text.contains("https://app.example/download"));

        pager.findViewById(R.id.fab_share).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.share_list)).performItemClick(null, 1 - notes, 0);
        Intent whatsapp = shadowOf(pager).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, whatsapp.getAction());
        assertTrue(whatsapp.getDataString().startsWith("whatsapp://send?text="));
        assertTrue(whatsapp.getData().getQueryParameter("text").contains("வாசல் திசை"));

        // an article's text keeps its & on both paths
        ListView articleTargets = ShareUtils.showShareDialog(pager, "மணல் & ஜல்லி").findViewById(R.id.share_list);
        articleTargets.performItemClick(null, notes, 0);
        assertTrue(shadowOf(pager).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT).contains("மணல் & ஜல்லி"));
        articleTargets.performItemClick(null, 1 - notes, 0);
        assertTrue(shadowOf(pager).getNextStartedActivity().getData().getQueryParameter("text").contains("மணல் & ஜல்லி"));
    }

    /** Taps tile n of the home screen's first tab; returns the intent it starts. */
    private Intent tile(int n) {
        return TestRig.tile(home, n);
    }

    private ActivityViewPager pagerFromVaastuRow(int index) {
        // Each call opens the vaastu list afresh through tile 2 and taps the given row, index from
        // 0.
        ActivitySubListVaastu vaastu = TestRig.start(ActivitySubListVaastu.class, tile(2));
        row(vaastu.findViewById(R.id.recyclerView), index).findViewById(R.id.item_card).performClick();
        return openPager();
    }

    private ActivityViewPager openPager() {
        ActivityViewPager pager = start(ActivityViewPager.class);
        // pageAdapter is set only after the pages' data is loaded in the background, so the test
        // waits up to 10 s for it. settle then lets the pages load their HTML before pageHtml
        // reads it.
        assertTrue(TestRig.until(() -> pager.pageAdapter != null));
        TestRig.settle();
        return pager;
    }

    private <T extends Activity> T start(Class<T> cls) {
        // getNextStartedActivity removes the intent it returns, so each recorded start is used
        // once. A click that started nothing leaves null, and TestRig.start then fails on it.
        return TestRig.start(cls, shadowOf(app).getNextStartedActivity());
    }

    private void shareTarget(String pkg) {
        ComponentName target = new ComponentName(pkg, pkg + ".Share");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(target);
        IntentFilter filter = IntentFilter.create(Intent.ACTION_SEND, "text/plain");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(target, filter);
    }

    private static View row(RecyclerView list, int position) {
        // Without a measure and layout the RecyclerView has bound no rows, and
        // findViewHolderForAdapterPosition returns null. A 480×4000 frame is tall enough for the
        // short lists used here.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The HTML loaded into the pager's page whose heading is the given text. */
    private static String pageHtml(ActivityViewPager pager, String heading) {
        ViewGroup pages = pager.findViewById(R.id.viewpager);
        for (int i = 0; i < pages.getChildCount(); i++) {
            View page = pages.getChildAt(i);
            if (heading.equals(text(page, R.id.text_title))) {
                WebView web = page.findViewById(R.id.webView);
                return shadowOf(web).getLastLoadDataWithBaseURL().data;
            }
        }
        // Only pages the ViewPager has created as children can be found. A heading outside them
        // fails here rather than returning empty HTML.
        throw new AssertionError("no page " + heading);
    }

    private static String text(Activity activity, int id) {
        return text(activity.findViewById(id));
    }

    private static String text(View parent, int id) {
        return text(parent.findViewById(id));
    }

    private static String text(View view) {
        // A missing id or a view that is not a TextView fails here with an exception rather than
        // an assertion message.
        return ((TextView) view).getText().toString();
    }
}
