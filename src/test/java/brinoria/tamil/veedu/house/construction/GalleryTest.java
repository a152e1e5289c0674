/*
 * Robolectric tests for the gallery opened by home tile 4. It is a tab screen with a photos page
 * and a videos page. The tests follow photos from project to sub-category to image grid and
 * slider, and videos from category to list to a view intent. They also cover paging of the image
 * and video lists, a failed next-page request retried on scroll, the no-data message, recreating
 * the screen, and the offline warning on both pages. Each test starts its own fake backend through
 * TestRig, except the offline one, which starts none.
 */
package brinoria.tamil.veedu.house.construction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import brinoria.home.services.lib.image_slider.Activity_slider;
import brinoria.tamil.veedu.house.construction.images_video.ActivityImageList;
import brinoria.tamil.veedu.house.construction.images_video.ActivityImageList1;
import brinoria.tamil.veedu.house.construction.images_video.ActivityTab;
import brinoria.tamil.veedu.house.construction.images_video.ActivityVideoList;
import example.backend.BackendServer;

/** The photo and video galleries from home tile 4, their paging, no-data and offline states. */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    /** Opens the home screen (a later launch of the day, privacy agreed), taps tile n of its first tab; returns the intent it starts. */
    private static Intent tile(int n) {
        return TestRig.tile(TestRig.home().get(), n);
    }

    /** Clicks the view `id` in row `pos` of a RecyclerView, once the rows are laid out. */
    private static void clickRow(RecyclerView list, int pos, int id) {
        // The view holder is null until the RecyclerView has laid out that position, so the click
        // waits for it.
        assertTrue(TestRig.until(() -> list.findViewHolderForAdapterPosition(pos) != null));
        list.findViewHolderForAdapterPosition(pos).itemView.findViewById(id).performClick();
    }

    @Test
    public void photosByProjectOpenTheSliderAtTheTappedImage() {
        TestRig.backend();
        ActivityTab tab = TestRig.start(ActivityTab.class, tile(4));
        RecyclerView projects = tab.findViewById(R.id.recyclerView);
        // Two projects are listed.
        assertTrue(TestRig.until(() -> projects.getAdapter() != null && projects.getAdapter().getItemCount() == 2));
        clickRow(projects, 0, R.id.layout);   // "நவீன வீடுகள் (9)"; the third project has no images and is left out

        ActivityImageList1 subs = TestRig.start(ActivityImageList1.class, shadowOf(tab).getNextStartedActivity());
        RecyclerView subList = subs.findViewById(R.id.recyclerView);
        assertTrue(TestRig.until(() -> subList.getAdapter() != null && subList.getAdapter().getItemCount() == 2));
        clickRow(subList, 0, R.id.layout);

        ActivityImageList grid = TestRig.start(ActivityImageList.class, shadowOf(subs).getNextStartedActivity());
        assertTrue(TestRig.until(() -> grid.images.size() == 7));   // a full page of 5, then the next page's 2
        // Position 6 is the last of the seven loaded images.
        grid.gridView.getAdapter().getView(6, null, grid.gridView).performClick();

        Activity_slider slider = TestRig.start(Activity_slider.class, shadowOf(grid).getNextStartedActivity());
        ViewPager pager = slider.findViewById(R.id.pager);
        // The slider gets the whole loaded list of seven and opens at the tapped position.
        assertEquals(7, pager.getAdapter().getCount());
        assertEquals(6, pager.getCurrentItem());
    }

    @Test
    public void categoryBasedTabOpensTheImagesOfASubCategory() {
        TestRig.backend();
        ActivityTab tab = TestRig.start(ActivityTab.class, tile(4));
        // The pager adapter returns the fragment for page 0, the photos page, whose view holds an
        // inner tab layout.
        Fragment page = (Fragment) tab.pagerAdapter.instantiateItem(tab.viewPager, 0);
        TabLayout inner = page.getView().findViewById(R.id.tabs);
        inner.getTabAt(1).select();
        TestRig.settle();
        // The selected inner tab shows its list in a child fragment inside the page's container.
        RecyclerView subs = page.getChildFragmentManager().findFragmentById(R.id.container).getView().findViewById(R.id.recyclerView);
        assertTrue(TestRig.until(() -> subs.getAdapter() != null && subs.getAdapter().getItemCount() == 3));
        clickRow(subs, 2, R.id.layout);
        Intent images = shadowOf(tab).getNextStartedActivity();
        // The tapped sub-category is passed as category_id "21", with media_id as an empty string.
        assertEquals("21", images.getStringExtra("category_id"));
        assertEquals("", images.getStringExtra("media_id"));
    }

    @Test
    public void photosTabShowsOneListAfterTheScreenIsRecreated() {
        TestRig.backend();
        ActivityController<ActivityTab> screen = Robolectric.buildActivity(ActivityTab.class, tile(4)).setup();
        TestRig.settle();
        // Recreating the activity restores the pager's fragments.
        screen.recreate();   // e.g. on rotation
        TestRig.settle();
        Fragment page = (Fragment) screen.get().pagerAdapter.instantiateItem(screen.get().viewPager, 0);
        // A single child in the container means the restored page did not add a second list beside
        // the first.
        assertEquals(1, ((ViewGroup) page.getView().findViewById(R.id.container)).getChildCount());
    }

    @Test
    public void imageGridAsksForTheNextPageOnlyAfterAFullPage() {
        BackendServer server = TestRig.backend();
        ActivityTab tab = TestRig.start(ActivityTab.class, tile(4));
        RecyclerView projects = tab.findViewById(R.id.recyclerView);
        assertTrue(TestRig.until(() -> projects.getAdapter() != null && projects.getAdapter().getItemCount() == 2));
        clickRow(projects, 0, R.id.layout);
        ActivityImageList1 subs = TestRig.start(ActivityImageList1.class, shadowOf(tab).getNextStartedActivity());
        clickRow(subs.findViewById(R.id.recyclerView), 1, R.id.layout);   // "சமையலறை (2)"
        ActivityImageList two = TestRig.start(ActivityImageList.class, shadowOf(subs).getNextStartedActivity());
        assertTrue(TestRig.until(() -> two.images.size() == 2));   // a short page; a full one is followed in photosByProjectOpenTheSliderAtTheTappedImage (5 + 2)
        TestRig.settle();
        // Only one get_img_list request was logged. A page of 2, fewer than 5, asks for no next
        // page.
        assertEquals(1, server.table("requests").stream().filter(r -> "get_img_list".equals(r.get("action"))).count());
    }

    @Test
    public void aNextPageThatFailsIsAskedForAgainOnTheNextScroll() {
        BackendServer server = TestRig.backend();
        Context app = RuntimeEnvironment.getApplication();
        // Both screens are only created. Their first pages of five load while nothing is shown
        // yet.
        ActivityController<ActivityImageList> grid = Robolectric.buildActivity(ActivityImageList.class,
                new Intent(app, ActivityImageList.class).putExtra("category_id", "11").putExtra("media_id", "")).create();
        ActivityController<ActivityVideoList> videos = Robolectric.buildActivity(ActivityVideoList.class,
                new Intent(app, ActivityVideoList.class).putExtra("category_id", "1")).create();
        assertTrue(TestRig.until(() -> grid.get().images.size() == 5 && videos.get().videoList.size() == 5));   // first pages, not yet shown
        server.stop();   // the connection drops as the screens show and ask for the next page
        // Showing the screens triggers the next-page requests, which fail against the stopped
        // server.
        grid.start().resume().visible();
        videos.start().resume().visible();
        // The grid's progress dialog must be hidden after the failure, not left showing.
        assertTrue(TestRig.until(() -> grid.get().progressDialog != null && !grid.get().progressDialog.isShowing()));
        TestRig.settle();
        // A new backend takes the place of the stopped one.
        TestRig.backend();
        // Each poll requests a layout, standing in for a scroll. It passes once the retried pages
        // arrive: 5 + 2 images and 5 + 1 videos.
        assertTrue(TestRig.until(() -> {   // the user scrolls on
            grid.get().gridView.requestLayout();
            videos.get().listView.requestLayout();
            return grid.get().images.size() == 7 && videos.get().videoList.size() == 6;
        }));
    }

    @Test
    public void videoTabListsACategorysVideosAndATapOpensTheVideo() {
        TestRig.backend();
        ActivityTab tab = TestRig.start(ActivityTab.class, tile(4));
        // Page 1 of the tab's pager is the video categories.
        tab.viewPager.setCurrentItem(1);
        RecyclerView categories = ((Fragment) tab.pagerAdapter.instantiateItem(tab.viewPager, 1)).getView().findViewById(R.id.recyclerView);
        assertTrue(TestRig.until(() -> categories.getAdapter() != null && categories.getAdapter().getItemCount() == 2));
        clickRow(categories, 0, R.id.layout);

        ActivityVideoList videos = TestRig.start(ActivityVideoList.class, shadowOf(tab).getNextStartedActivity());
        assertTrue(TestRig.until(() -> videos.videoList.size() >= 5));
        // The row is built directly from the adapter, index 1, and clicked.
        View row = videos.videoAdapter.getView(1, null, videos.listView);
        assertEquals("செங்கல் சுவர் கட்டுதல்", ((TextView) row.findViewById(R.id.title)).getText().toString());
        row.performClick();
        Intent watch = shadowOf(videos).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, watch.getAction());
        // The tap starts an ACTION_VIEW intent whose data is a watch URL holding the video's id.
        assertEquals("http://www.youtube.com/watch?v=vid00000002", watch.getDataString());
    }

    @Test
    public void videoCategoryWithoutVideosShowsTheNoDataMessage() {
        TestRig.backend();
        ActivityTab tab = TestRig.start(ActivityTab.class, tile(4));
        tab.viewPager.setCurrentItem(1);
        RecyclerView categories = ((Fragment) tab.pagerAdapter.instantiateItem(tab.viewPager, 1)).getView().findViewById(R.id.recyclerView);
        clickRow(categories, 0, R.id.layout);
        // the list leaves out category 3, which has no videos: the tapped category as if emptied since
        Intent emptied = shadowOf(tab).getNextStartedActivity().putExtra("category_id", "3");
        // The list opened for category 3 loads nothing and shows the empty layout with its
        // message.
        ActivityVideoList videos = TestRig.start(ActivityVideoList.class, emptied);
        assertTrue(TestRig.until(() -> videos.emptyLayout.getVisibility() == View.VISIBLE));
        assertEquals("தேர்வு செய்யப்பட்ட பகுதியில் விவரங்கள் ஏதும் இல்லை", videos.emptyText.getText().toString());
    }

    @Test
    public void offlineBothGalleryTabsShowTheCheckConnectionWarning() {
        Intent tapped = tile(4);   // online at the tap; the connection drops as the screen opens
        // A null active network makes the device offline. No backend is started in this test.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ActivityTab tab = TestRig.start(ActivityTab.class, tapped);
        TestRig.settle();
        TextView photos = ((Fragment) tab.pagerAdapter.instantiateItem(tab.viewPager, 0)).getView().findViewById(R.id.text_warning);
        TextView videos = ((Fragment) tab.pagerAdapter.instantiateItem(tab.viewPager, 1)).getView().findViewById(R.id.text_warning);
        assertEquals("இணையதள சேவையை சரிபார்க்கவும்", videos.getText().toString());
        // Both tabs show the same warning text.
        assertEquals(videos.getText().toString(), photos.getText().toString());
        // The warning's parent layout is visible on the photos page.
        assertEquals(View.VISIBLE, ((View) photos.getParent()).getVisibility());
    }
}
