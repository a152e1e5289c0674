package brinoria.tamil.veedu.house.construction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.Signature;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.share.AndroidUtils;
import app.util.PrefsStore;
import app.util.ShareUtils;
import brinoria.tamil.veedu.house.construction.activity.MainActivity;
import brinoria.tamil.veedu.house.construction.katuraikal.ActivityNorrilinCatList;
import brinoria.tamil.veedu.house.construction.katuraikal.ActivityNorrilinSubCatList;
import brinoria.tamil.veedu.house.construction.katuraikal.ActivityNorrilinView;
import brinoria.tamil.veedu.house.construction.puthiya_varavu.ActivityCatList;
import brinoria.tamil.veedu.house.construction.puthiya_varavu.ActivityView;

/** Jobs J11 and J12: articles (home tile 5) and new arrivals (home tile 6) to the article pager. */
@RunWith(RobolectricTestRunner.class)
public class ArticlesTest {

    /** Opens the home screen (a later launch of the day, privacy agreed), taps tile n of its first tab; returns the intent it starts. */
    private static Intent tile(int n) {
        Application app = RuntimeEnvironment.getApplication();
        PrefsStore prefs = new PrefsStore();
        prefs.setIntPref(app, AndroidUtils.getCurrentDate(), 1);
        prefs.setIntPref(app, "privacy", 1);
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("01020304")};
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(TestRig.until(() -> prefs.getIntPref(app, "DB_MOVED" + ShareUtils.getVersionCode(app)) == 1));
        RecyclerView tiles = home.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.recyclerView);
        tiles.getChildAt(n - 1).performClick();
        return shadowOf(app).getNextStartedActivity();
    }

    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void j11_articlesOfACategoryOpenInThePager() {
        TestRig.backend();
        ActivityNorrilinCatList cats = open(ActivityNorrilinCatList.class, tile(5));
        assertTrue(TestRig.until(() -> cats.categories.size() == 5));
        cats.adapter.getView(0, null, cats.listView).findViewById(R.id.item_main).performClick();

        ActivityNorrilinSubCatList articles = open(ActivityNorrilinSubCatList.class, shadowOf(cats).getNextStartedActivity());
        assertTrue(TestRig.until(() -> articles.articles.size() == 2));
        ListView list = articles.findViewById(R.id.list);
        list.getAdapter().getView(1, null, list).findViewById(R.id.item_main).performClick();

        ActivityNorrilinView view = open(ActivityNorrilinView.class, shadowOf(articles).getNextStartedActivity());
        assertEquals(1, view.viewPager.getCurrentItem());
        TestRig.settle();
        assertEquals("அஸ்திவார ஆழம்", text(view, R.id.sticky));
    }

    @Test
    public void j12_newArrivalOpensThePagerAtTheTappedItemWithShare() {
        TestRig.backend();
        ActivityCatList list = open(ActivityCatList.class, tile(6));
        assertTrue(TestRig.until(() -> list.categories.size() == 5));
        list.adapter.getView(3, null, list.listView).findViewById(R.id.item_main).performClick();

        ActivityView view = open(ActivityView.class, shadowOf(list).getNextStartedActivity());
        assertEquals(3, view.viewPager.getCurrentItem());
        TestRig.settle();
        View page = ActivityView.adapter.getItem(3).getView();
        assertEquals(list.categories.get(3).get("category_name"), ((TextView) page.findViewById(R.id.sticky)).getText().toString());
        page.findViewById(R.id.fab_share).performClick();
        assertTrue(app.util.ShareUtils.shareDialog.isShowing());
    }
}
