/*
 * Drives the rental listing flow end to end under Robolectric against the backend from
 * TestRig.backend(), then checks the rows in its "rental_posts" table and the owner's list screen.
 * setUp marks user 1 as registered in the "VEEDU_APP" preferences and grants storage, so the post
 * list's submit leads straight to the property-type screen. openList walks from the home screen to
 * Post_Activity and keeps its controller in list; openForm continues to Main_add_rent, whose pages
 * the helpers fill, choosing from search dialogs and feeding photos through the cropper. Each test
 * compares table sizes with a count taken at its start, so rows from earlier tests or the seed do
 * not matter.
 */
package brinoria.tamil.veedu.house.construction.rental;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import app.rental.post.PropertyDetailsFragment;
import app.rental.post.RentDetailsFragment;
import app.rental.post.RentalDetailsFragment;
import app.search.SearchDialog;
import app.share.AndroidUtils;

import brinoria.home.services.lib.crop_image.CropImageActivity1;
import brinoria.tamil.veedu.house.construction.R;
import brinoria.tamil.veedu.house.construction.TestRig;

import example.backend.BackendServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.LocalDate;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A registered rental/sale user posts a listing (rent_dia_fun → Main_add_rent pages) and manages the own list (Post_Activity). */
@RunWith(RobolectricTestRunner.class)
public class RentalPostTest {

    /**
     * The application context; the "VEEDU_APP" preferences written through it in setUp are the
     * same file the share test reads item_type_id back from.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Assigned in setUp before each test; its tables are read directly to check what the screens
     * sent.
     */
    private BackendServer server;
    /**
     * Set by each openList call, so it is null until then and points at the latest list; the plot
     * test pauses and resumes it to see its new post.
     */
    private ActivityController<Post_Activity> list;

    @Before
    public void setUp() {
        // Fetched before the preferences are written and before any screen starts.
        server = TestRig.backend();
        // The seeded user 1 has verified the number and registered; the device grants storage.
        context.getSharedPreferences("VEEDU_APP", Context.MODE_PRIVATE).edit()
                .putString("rental_status_otp", "Registration complete").putString("rental_reg_comp_status", "Registration complete")
                .putString("rental_reg_user_id", "1").putString("rental_reg_name", "செல்வி")
                .putString("rental_reg_phone", "9000000200").putString("rental_reg_address1", "அடையாறு, சென்னை").commit();
        // Granted in setUp so the permission is already held when each test's activities are
        // created.
        shadowOf((Application) context).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Home screen (a later launch of the day, privacy agreed) → சேவைகள் tab → rental/sale card → rent or sale → the post card → Post_Activity. */
    private Post_Activity openList(String userType) {
        // Each openList call builds a new home screen, so a test that opens two forms walks the
        // whole path twice.
        brinoria.tamil.veedu.house.construction.activity.MainActivity home = TestRig.home().get();
        // Card 0 is the one whose click starts Main_Rental; start() then builds it from that
        // intent.
        TestRig.card(home, 0);
        Main_Rental rental = start(Main_Rental.class, home);
        // The tag chooses rent or sale: the tests pass "rental" or "sale", and sale posts are
        // stored with rent_sale "sale".
        rental.getWindow().getDecorView().findViewWithTag(userType).performClick();
        MainActivity rent = start(MainActivity.class, rental);
        rent.postCard.performClick();
        // getNextStartedActivity removes the intent from the shadow's queue, so it is read once
        // and kept in toList.
        Intent toList = shadowOf(rent).getNextStartedActivity();
        assertEquals(Post_Activity.class.getName(), toList.getComponent().getClassName());
        // setup() takes the activity through create, start and resume before the controller is
        // stored in the field.
        list = Robolectric.buildActivity(Post_Activity.class, toList).setup();
        // Returns only once buttonCard is visible, so callers find the list screen after that
        // change.
        TestRig.until(() -> list.get().buttonCard.getVisibility() == View.VISIBLE);
        return list.get();
    }

    /**
     * Must be called right after the click that starts cls, since it takes whatever intent the
     * from activity queued next.
     */
    private static <T extends Activity> T start(Class<T> cls, Activity from) {
        return TestRig.start(cls, shadowOf(from).getNextStartedActivity());
    }

    /** Post list → submit → the type card of rent_dia_fun → the form, once its pages are built. */
    private ActivityController<Main_add_rent> openForm(String userType, int card) {
        // The card id picks the property type; the tests show card2 stored as type "1", card1 as
        // "2", card3 as "3" and card4 as "4".
        Post_Activity posts = openList(userType);
        posts.findViewById(R.id.submit).performClick();
        // rent_dia_fun is built from the intent the submit click queued on the post list.
        rent_dia_fun types = Robolectric.buildActivity(rent_dia_fun.class, shadowOf(posts).getNextStartedActivity()).setup().get();
        types.findViewById(card).performClick();
        return startedForm(types);
    }

    /**
     * peekNextStartedActivity does not consume the intent, so the wait leaves it for
     * getNextStartedActivity. The second wait holds until fragments is non-empty and page 0 has a
     * view, because the callers read fields of fragments.get(0) straight away.
     */
    private static ActivityController<Main_add_rent> startedForm(Activity from) {
        TestRig.until(() -> shadowOf(from).peekNextStartedActivity() != null);
        ActivityController<Main_add_rent> form = Robolectric.buildActivity(Main_add_rent.class, shadowOf(from).getNextStartedActivity()).setup();
        TestRig.until(() -> !form.get().fragments.isEmpty() && form.get().fragments.get(0).getView() != null);
        return form;
    }

    /**
     * Waits for a showing SearchDialog and for its list to have rows, then clicks the first row
     * whose text1 equals title exactly. Only the RecyclerView's current child views are scanned,
     * and the test fails if none matches.
     */
    private static void pick(String title) {
        TestRig.until(() -> ShadowDialog.getLatestDialog() instanceof SearchDialog && ShadowDialog.getLatestDialog().isShowing());
        RecyclerView rows = ShadowDialog.getLatestDialog().findViewById(R.id.rv_items);
        TestRig.until(() -> rows.getChildCount() > 0);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (title.equals(((TextView) row.findViewById(android.R.id.text1)).getText().toString())) {
                row.performClick();
                return;
            }
        }
        fail("no " + title + " in the picker");
    }

    /**
     * Fills page 0 with district சென்னை and taluk அடையாறு, which the plot test sees stored as
     * taluk "101". The pincode is a parameter so the validation test can pass "60002", one digit
     * short, and get the pincode error.
     */
    private static RentDetailsFragment fillPlace(ActivityController<Main_add_rent> form, String pincode) {
        RentDetailsFragment page = (RentDetailsFragment) form.get().fragments.get(0);
        page.districtEdit.performClick();
        pick("சென்னை");
        page.talukEdit.performClick();
        pick("அடையாறு");
        page.placeEdit.setText("காந்தி நகர்");
        page.addressEdit.setText("7, இரண்டாம் தெரு");
        page.pincodeEdit.setText(pincode);
        return page;
    }

    /**
     * Looks the id up inside the page's own view: pages 1 and 2 both have R.id.submit1, so a
     * lookup on the activity could return the wrong page's button.
     */
    private static View button(androidx.fragment.app.Fragment page, int id) {
        return page.getView().findViewById(id);
    }

    /** A photo slot → the cropper (the device's picker returns a picture) → back on the form. */
    private static void pickPhoto(ActivityController<Main_add_rent> form, View slot) throws IOException {
        // Clicking an empty slot starts the cropper; the intent is taken from the form's queue and
        // checked before the cropper is built.
        slot.performClick();
        Intent crop = shadowOf(form.get()).getNextStartedActivity();
        assertEquals(CropImageActivity1.class.getName(), crop.getComponent().getClassName());
        ActivityController<CropImageActivity1> cropper = Robolectric.buildActivity(CropImageActivity1.class, crop).setup();
        // A 120 by 90 PNG written to a temp file stands for the picture the device's picker
        // returns.
        File picture = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The cropper's own start queued a picker intent; it is answered with RESULT_OK and the
        // temp file's Uri.
        shadowOf(cropper.get()).receiveResult(shadowOf(cropper.get()).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture)));
        cropper.get().findViewById(R.id.crop_button).performClick();
        // After the crop button the cropper must be finishing, so its result goes back to the
        // form.
        assertTrue(cropper.get().isFinishing());
        // Pauses and resumes the form so it runs those lifecycle steps after the cropper closes;
        // callers then wait for the slot's remove button to show.
        form.pause().resume();
    }

    /**
     * Linear scan by the "id" column; returns null when no row matches, so callers that chain
     * get() throw inside their wait.
     */
    private Map<String, String> post(String id) {
        for (Map<String, String> row : server.table("rental_posts")) {
            if (id.equals(row.get("id"))) return row;
        }
        return null;
    }

    /**
     * Takes the last row in iteration order, which the tests treat as the one just added; null on
     * an empty table.
     */
    private Map<String, String> newestPost() {
        Map<String, String> last = null;
        for (Map<String, String> row : server.table("rental_posts")) last = row;
        return last;
    }

    /**
     * Clicks the child CheckBox at index; index 0 ends up stored as available_for "1" and index 1
     * as "2".
     */
    private static void tick(LinearLayout boxes, int index) {
        ((CheckBox) boxes.getChildAt(index)).performClick();
    }

    @Test
    public void plotPostsFromOnePageWithItsPhotoAndShowsInTheList() throws IOException {
        // The row count before posting; success is judged by before + 1 rather than an absolute
        // count.
        int before = server.table("rental_posts").size();
        ActivityController<Main_add_rent> form = openForm("rental", R.id.card3);
        // The plot form has a single page, so its own submit sends the post.
        assertEquals(1, form.get().fragments.size());
        RentDetailsFragment page = fillPlace(form, "600020");
        // An area of "." is rejected with a toast and nothing is posted.
        page.totalAreaEdit.setText(".");
        button(page, R.id.submit).performClick();
        assertEquals("சரியான பரப்பளவை உள்ளிடவும்", ShadowToast.getTextOfLatestToast());
        page.totalAreaEdit.setText("2400");
        page.rentEdit.setText("5000");
        page.depositEdit.setText("20000");
        pickPhoto(form, page.imageView1);
        TestRig.until(() -> page.removeImage1.getVisibility() == View.VISIBLE);
        button(page, R.id.submit).performClick();

        // Waits for both the new row and a dialog with R.id.textt, the thank-you dialog read
        // below.
        TestRig.until(() -> server.table("rental_posts").size() == before + 1 && ShadowDialog.getLatestDialog().findViewById(R.id.textt) != null);
        Map<String, String> stored = newestPost();
        // card3 is stored as type "3", and its thank-you text names மனை / காலியிடம்.
        assertEquals("3", stored.get("type"));
        assertEquals("101", stored.get("taluk"));
        assertEquals("5000", stored.get("rent"));
        // images is a comma-separated list; one photo gives one entry.
        assertEquals(1, stored.get("images").split(",").length);
        Dialog thanks = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) thanks.findViewById(R.id.textt)).getText().toString().contains("மனை / காலியிடம்"));
        // btnSend in the thank-you dialog closes the form.
        thanks.findViewById(R.id.btnSend).performClick();
        assertTrue(form.get().isFinishing());

        // Pause and resume make the list load its items again; the new post is expected first, at
        // index 0.
        list.pause().resume();
        TestRig.until(() -> !list.get().items.isEmpty() && stored.get("id").equals(list.get().items.get(0).get("id")));
        assertEquals(stored.get("id"), list.get().items.get(0).get("id"));
    }

    @Test
    public void houseForRentPostsThroughThreePagesWithAPhoto() throws IOException {
        int before = server.table("rental_posts").size();
        ActivityController<Main_add_rent> form = openForm("rental", R.id.card2);
        // A valid first page moves the house form on to page 1, the rooms page.
        button(fillPlace(form, "600020"), R.id.submit).performClick();

        PropertyDetailsFragment rooms = (PropertyDetailsFragment) form.get().fragments.get(1);
        tick(rooms.available_check_lay, 0);
        // Spinner position 4 is stored as maximum_members "4"; chk_e is stored as facing "2".
        rooms.person_count_spinner.setSelection(4);
        rooms.bedroom_spinner.setSelection(2);
        rooms.bathroom_spinner.setSelection(1);
        rooms.chk_e.setChecked(true);
        rooms.chk_card.setChecked(true);
        button(rooms, R.id.submit1).performClick();
        // viewPager is static on Main_add_rent; position 2 is the third page, the rent terms.
        assertEquals(2, Main_add_rent.viewPager.getCurrentItem());

        RentalDetailsFragment terms = (RentalDetailsFragment) form.get().fragments.get(2);
        terms.rentEdit.setText("9000");
        terms.depositEdit.setText("45000");
        pickPhoto(form, terms.photo1View);
        TestRig.until(() -> terms.photoRemove1.getVisibility() == View.VISIBLE);
        button(terms, R.id.submit1).performClick();

        TestRig.until(() -> server.table("rental_posts").size() == before + 1);
        Map<String, String> stored = newestPost();
        // card2 with the "rental" tag gives type "1" and rent_sale "rent".
        assertEquals("1", stored.get("type"));
        assertEquals("rent", stored.get("rent_sale"));
        assertEquals("1", stored.get("available_for"));
        assertEquals("4", stored.get("maximum_members"));
        assertEquals("2", stored.get("facing"));
        assertEquals("9000", stored.get("rent"));
        assertEquals(1, stored.get("images").split(",").length);
    }

    /** Shop for sale (seller type, areas) and paying guest (no facing): both reach the store. */
    @Test
    public void shopForSaleAndPayingGuestPostThroughThreePages() {
        // A shop for sale and then a paying guest, each checked through its stored row.
        int before = server.table("rental_posts").size();
        ActivityController<Main_add_rent> form = openForm("sale", R.id.card1);
        RentDetailsFragment place = fillPlace(form, "600020");
        // ownerRadio is stored as posted_by "Owner".
        place.ownerRadio.setChecked(true);
        button(place, R.id.submit).performClick();
        PropertyDetailsFragment shop = (PropertyDetailsFragment) form.get().fragments.get(1);
        shop.chk_n.setChecked(true);
        shop.chk_kankirit.setChecked(true);
        // An invalid built-up area stops page 1 with its own toast before total area is checked.
        shop.build_up_area_edit.setText(".");
        button(shop, R.id.submit1).performClick();
        assertEquals("சரியான கட்டடப் பரப்பளவை உள்ளிடவும்", ShadowToast.getTextOfLatestToast());
        shop.build_up_area_edit.setText("800");
        shop.total_area_edit.setText("1000");
        button(shop, R.id.submit1).performClick();
        RentalDetailsFragment price = (RentalDetailsFragment) form.get().fragments.get(2);
        price.rentEdit.setText("4500000");
        price.depositEdit.setText("100000");
        button(price, R.id.submit1).performClick();
        TestRig.until(() -> server.table("rental_posts").size() == before + 1);
        Map<String, String> sale = newestPost();
        assertEquals("2", sale.get("type"));
        assertEquals("sale", sale.get("rent_sale"));
        assertEquals("Owner", sale.get("posted_by"));

        // openForm again calls openList, which builds a fresh home screen and replaces list.
        form = openForm("rental", R.id.card4);
        button(fillPlace(form, "600020"), R.id.submit).performClick();
        PropertyDetailsFragment rooms = (PropertyDetailsFragment) form.get().fragments.get(1);
        tick(rooms.available_check_lay, 1);
        rooms.bedroom_spinner.setSelection(1);
        rooms.bathroom_spinner.setSelection(1);
        rooms.chk_other.setChecked(true);
        button(rooms, R.id.submit1).performClick();
        RentalDetailsFragment rent = (RentalDetailsFragment) form.get().fragments.get(2);
        rent.rentEdit.setText("6000");
        rent.depositEdit.setText("12000");
        button(rent, R.id.submit1).performClick();
        // Two rows in one test, so the wait uses before + 2.
        TestRig.until(() -> server.table("rental_posts").size() == before + 2);
        Map<String, String> guest = newestPost();
        assertEquals("4", guest.get("type"));
        // No facing box is ticked for the paying guest, and facing is stored as "0".
        assertEquals("0", guest.get("facing"));
        assertEquals("2", guest.get("available_for"));
    }

    @Test
    public void requiredFieldsStopEachPage() {
        // Each page checks its fields in order and shows one toast per submit; the test confirms
        // nothing is stored.
        int before = server.table("rental_posts").size();
        ActivityController<Main_add_rent> form = openForm("rental", R.id.card2);
        RentDetailsFragment place = (RentDetailsFragment) form.get().fragments.get(0);
        // With nothing filled, the district message comes first.
        button(place, R.id.submit).performClick();
        assertEquals("மாவட்டத்தை தேர்வு செய்க", ShadowToast.getTextOfLatestToast());
        fillPlace(form, "60002");
        button(place, R.id.submit).performClick();
        assertEquals("சரியான பின்கோடை உள்ளிடவும்", ShadowToast.getTextOfLatestToast());
        // After a failed check the pager stays on page 0.
        assertEquals(0, Main_add_rent.viewPager.getCurrentItem());
        place.pincodeEdit.setText("600020");
        button(place, R.id.submit).performClick();

        PropertyDetailsFragment rooms = (PropertyDetailsFragment) form.get().fragments.get(1);
        // The rooms page checks who it is for, then facing, then house type, one error per submit.
        button(rooms, R.id.submit1).performClick();
        assertEquals("யாருக்கு தேர்வு செய்க", ShadowToast.getTextOfLatestToast());
        tick(rooms.available_check_lay, 0);
        rooms.person_count_spinner.setSelection(2);
        rooms.bedroom_spinner.setSelection(2);
        rooms.bathroom_spinner.setSelection(1);
        button(rooms, R.id.submit1).performClick();
        assertEquals("திசையை தேர்வு செய்யவும்", ShadowToast.getTextOfLatestToast());
        rooms.chk_s.setChecked(true);
        button(rooms, R.id.submit1).performClick();
        assertEquals("வீட்டின் வகையை தேர்வு செய்யவும்", ShadowToast.getTextOfLatestToast());
        rooms.chk_hut.setChecked(true);
        button(rooms, R.id.submit1).performClick();

        RentalDetailsFragment terms = (RentalDetailsFragment) form.get().fragments.get(2);
        // A rent of "0" is rejected on the last page.
        terms.rentEdit.setText("0");
        button(terms, R.id.submit1).performClick();
        assertEquals("சரியான வாடகை தொகையை உள்ளிடவும்", ShadowToast.getTextOfLatestToast());
        // Settles pending work before checking that the table size is unchanged.
        TestRig.settle();
        assertEquals(before, server.table("rental_posts").size());
    }

    @Test
    public void editBringsTheFormBackFilledWithItsPhotosAndResubmits() {
        // The folder the cropper made when this user posted the listing with its photos.
        new File(Environment.getExternalStorageDirectory(), "Example/Home App").mkdirs();
        // Editing must update row "1" in place, so the count stays at before.
        int before = server.table("rental_posts").size();
        Post_Activity posts = openList("rental");
        int row = rowOf(posts, "1");
        // getView with a null convertView builds a fresh row view whose edit button is clicked.
        posts.adapter.getView(row, null, posts.listView).findViewById(R.id.edit).performClick();
        ActivityController<Main_add_rent> form = startedForm(posts);

        RentDetailsFragment place = (RentDetailsFragment) form.get().fragments.get(0);
        assertEquals("சென்னை", place.districtEdit.getText().toString());
        assertEquals("600020", place.pincodeEdit.getText().toString());
        // The form has saved the listing's photo as user_image_2.jpg in the folder created above.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Example/Home App/user_image_2.jpg").exists());
        button(place, R.id.submit).performClick();
        PropertyDetailsFragment rooms = (PropertyDetailsFragment) form.get().fragments.get(1);
        assertTrue(rooms.chk_e.isChecked());
        rooms.person_count_spinner.setSelection(3);
        button(rooms, R.id.submit1).performClick();
        RentalDetailsFragment terms = (RentalDetailsFragment) form.get().fragments.get(2);
        assertEquals("12000", terms.rentEdit.getText().toString());
        terms.rentEdit.setText("13000");
        // Waits until the second photo's data is more than five characters long before submitting.
        TestRig.until(() -> terms.photo2Data.length() > 5);
        button(terms, R.id.submit1).performClick();

        // Waits for both the stored rent and the update toast, since either can come first.
        TestRig.until(() -> "13000".equals(post("1").get("rent")) && "தகவல் புதுப்பிக்கப்பட்டது".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("தகவல் புதுப்பிக்கப்பட்டது", ShadowToast.getTextOfLatestToast());
        assertEquals(before, server.table("rental_posts").size());
        String[] photos = post("1").get("images").split(",");
        // Both photos are kept, and the first is stored as a path containing "/uploads/".
        assertEquals(2, photos.length);
        assertTrue(photos[0].contains("/uploads/"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPlotWhosePhotoCannotBeFetchedOpensForEditWithItsSlotEmpty() {
        // A device with no photo folder yet: the photo cannot be saved there for the form.
        File folder = new File(Environment.getExternalStorageDirectory(), "Example/Home App");
        // listFiles returns null when the folder is missing, so the loop is guarded; files go
        // first because File.delete does not remove a non-empty folder.
        File[] saved = folder.listFiles();
        if (saved != null) for (File f : saved) f.delete();
        folder.delete();
        Post_Activity posts = openList("sale");
        // Post "3" is a listing of the sale user, opened for editing.
        posts.adapter.getView(rowOf(posts, "3"), null, posts.listView).findViewById(R.id.edit).performClick();
        RentDetailsFragment plot = (RentDetailsFragment) startedForm(posts).get().fragments.get(0);
        // With no folder, the photo slot is left with empty data and its remove button hidden.
        assertEquals("", plot.image1Data);
        assertEquals(View.GONE, plot.removeImage1.getVisibility());
    }

    @Test
    public void ownerStopsAndShowsAListingAgainSharesItAndOpensItsPreview() {
        // Post "2" is switched off, back on, shared and previewed.
        Post_Activity posts = openList("rental");
        int row = rowOf(posts, "2");
        posts.adapter.getView(row, null, posts.listView).findViewById(R.id.active_desh).performClick();
        // btnSet confirms the status change in the dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSet).performClick();
        TestRig.until(() -> "inactive".equals(post("2").get("post_status")));
        // The list's own item must change too, not only the server row.
        TestRig.until(() -> "inactive".equals(posts.items.get(row).get("post_status")));
        // The row view is built again after each change, because a view from an earlier getView
        // keeps the old state.
        View shown = posts.adapter.getView(row, null, posts.listView);
        assertEquals("INACTIVE", ((TextView) shown.findViewById(R.id.expired)).getText().toString());

        shown.findViewById(R.id.active_desh).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSet).performClick();
        TestRig.until(() -> "active".equals(post("2").get("post_status")) && "active".equals(posts.items.get(row).get("post_status")));

        // Sharing shows the static AndroidUtils.shareDialog.
        posts.adapter.getView(row, null, posts.listView).findViewById(R.id.share_desh).performClick();
        assertTrue(AndroidUtils.shareDialog.isShowing());
        posts.adapter.getView(row, null, posts.listView).performClick();
        assertEquals(Preview_activity.class.getName(), shadowOf(posts).getNextStartedActivity().getComponent().getClassName());
        // Opening the preview stores the post id in the preferences under item_type_id.
        assertEquals("2", context.getSharedPreferences("VEEDU_APP", Context.MODE_PRIVATE).getString("item_type_id", ""));
    }

    @Test
    public void anExpiredListingIsRenewedAndShowsActive() {
        // Post "4" is listed as expired, with the renew button shown.
        Post_Activity posts = openList("rental");
        int row = rowOf(posts, "4");
        View expired = posts.adapter.getView(row, null, posts.listView);
        assertEquals("EXPIRED", ((TextView) expired.findViewById(R.id.expired)).getText().toString());
        assertEquals(View.VISIBLE, expired.findViewById(R.id.renival).getVisibility());

        expired.findViewById(R.id.renival).performClick();
        assertEquals("இந்த பதிவு சேவையை புதுப்பிக்க வேண்டுமா?", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.editText1)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSet).performClick();
        TestRig.until(() -> "active".equals(post("4").get("post_status")) && "active".equals(posts.items.get(row).get("post_status")));
        // Renewal sets cdate to today's date as LocalDate.toString gives it, for example
        // 2024-03-09.
        assertEquals(LocalDate.now().toString(), post("4").get("cdate"));
        View renewed = posts.adapter.getView(row, null, posts.listView);
        assertEquals("ACTIVE", ((TextView) renewed.findViewById(R.id.expired)).getText().toString());
        // Once active, the renew button is hidden.
        assertEquals(View.GONE, renewed.findViewById(R.id.renival).getVisibility());
    }

    /**
     * Waits for items to load, then returns the index of the post with that id; throws
     * AssertionError when it is not listed.
     */
    private static int rowOf(Post_Activity posts, String id) {
        TestRig.until(() -> !posts.items.isEmpty());
        for (int i = 0; i < posts.items.size(); i++) {
            if (id.equals(posts.items.get(i).get("id"))) return i;
        }
        throw new AssertionError("post " + id + " not listed");
    }
}
