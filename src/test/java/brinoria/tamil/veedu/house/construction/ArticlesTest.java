/*
 * Robolectric tests for two home tiles. Each opens a list of categories, taps one, and checks that
 * the article pager opens at the tapped position. Tile 5 goes through categories and then an
 * article list. Tile 6 goes straight to the pager and also shows the share dialog.
 */
package brinoria.tamil.veedu.house.construction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import brinoria.tamil.veedu.house.construction.katuraikal.ActivityNorrilinCatList;
import brinoria.tamil.veedu.house.construction.katuraikal.ActivityNorrilinSubCatList;
import brinoria.tamil.veedu.house.construction.katuraikal.ActivityNorrilinView;
import brinoria.tamil.veedu.house.construction.puthiya_varavu.ActivityCatList;
import brinoria.tamil.veedu.house.construction.puthiya_varavu.ActivityView;

/** Articles (home tile 5) and new arrivals (home tile 6) to the article pager. */
@RunWith(RobolectricTestRunner.class)
public class ArticlesTest {

    /** Opens the home screen (a later launch of the day, privacy agreed), taps tile n of its first tab; returns the intent it starts. */
    private static Intent tile(int n) {
        // The tile's intent is returned without being started. TestRig.start builds the target
        // activity from it.
        return TestRig.tile(TestRig.home().get(), n);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void articlesOfACategoryOpenInThePager() {
        TestRig.backend();
        // The backend must be running before the list starts, since the categories are fetched
        // when the screen opens.
        ActivityNorrilinCatList cats = TestRig.start(ActivityNorrilinCatList.class, tile(5));
        assertTrue(TestRig.until(() -> cats.categories.size() == 5));
        // The row is built directly from the adapter and its item view clicked. No ListView layout
        // is needed.
        cats.adapter.getView(0, null, cats.listView).findViewById(R.id.item_main).performClick();

        ActivityNorrilinSubCatList articles = TestRig.start(ActivityNorrilinSubCatList.class, shadowOf(cats).getNextStartedActivity());
        assertTrue(TestRig.until(() -> articles.articles.size() == 2));
        ListView list = articles.findViewById(R.id.list);
        list.getAdapter().getView(1, null, list).findViewById(R.id.item_main).performClick();

        ActivityNorrilinView view = TestRig.start(ActivityNorrilinView.class, shadowOf(articles).getNextStartedActivity());
        // The pager opens at index 1, the article tapped in the list.
        assertEquals(1, view.viewPager.getCurrentItem());
        TestRig.settle();
        // Settling lets the pager create its page before its title is read.
        assertEquals("அஸ்திவார ஆழம்", text(view, R.id.sticky));
    }

    @Test
    public void newArrivalOpensThePagerAtTheTappedItemWithShare() {
        TestRig.backend();
        ActivityCatList list = TestRig.start(ActivityCatList.class, tile(6));
        assertTrue(TestRig.until(() -> list.categories.size() == 5));
        // The fourth category, index 3, is tapped. The pager must open at that same index.
        list.adapter.getView(3, null, list.listView).findViewById(R.id.item_main).performClick();

        ActivityView view = TestRig.start(ActivityView.class, shadowOf(list).getNextStartedActivity());
        assertEquals(3, view.viewPager.getCurrentItem());
        TestRig.settle();
        // The adapter is a static field of ActivityView. Its page fragment at index 3 provides the
        // view.
        View page = ActivityView.adapter.getItem(3).getView();
        // The page title must match the category_name of the same list index.
        assertEquals(list.categories.get(3).get("category_name"), ((TextView) page.findViewById(R.id.sticky)).getText().toString());
        page.findViewById(R.id.fab_share).performClick();
        // The share dialog is a static field of app.util.ShareUtils, so it can be checked without
        // holding the page.
        assertTrue(app.util.ShareUtils.shareDialog.isShowing());
    }
}
