/*
 * Drives a SearchDialog built over four districts on a plain activity. It checks the unfiltered
 * list, contains, case-blind and typo-tolerant filtering, and the reset on an empty query. It also
 * checks that tapping a row passes that row's item to the select listener.
 */
package app.search;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.model.SearchItem;
import app.search.base.ItemSelectListener;
import app.search.base.SearchDialogBase;

import brinoria.tamil.veedu.house.construction.R;
import brinoria.tamil.veedu.house.construction.TestRig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The district/city picker the rental, home-service and business screens open. */
@RunWith(RobolectricTestRunner.class)
public class SearchDialogTest {

    private final List<SearchItem> picked = new ArrayList<>();

    /**
     * Reads text1 from each row currently attached to the RecyclerView, so it sees only laid-out
     * rows, which here means all four.
     */
    private static List<String> rows(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(android.R.id.text1)).getText().toString());
        }
        return texts;
    }

    @Test
    public void typingFiltersTheDistrictsByContainsCaseAndFuzzyMatch() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ArrayList<SearchItem> districts = new ArrayList<>(Arrays.asList(
                new SearchItem("1", "Chennai", "[]"), new SearchItem("2", "Madurai", "[]"),
                new SearchItem("3", "Coimbatore", "[]"), new SearchItem("4", "Salem", "[]")));
        // The listener records the chosen item in picked and closes the dialog itself.
        SearchDialog<SearchItem> dialog = new SearchDialog<>(activity, "District", "Search", null, districts,
                new ItemSelectListener<SearchItem>() {
                    @Override
                    public void select(SearchDialogBase dialog, SearchItem item, int position) {
                        picked.add(item);
                        dialog.dismiss();
                    }
                });
        dialog.show();
        TestRig.settle();
        RecyclerView list = dialog.findViewById(R.id.rv_items);
        EditText search = dialog.findViewById(R.id.txt_search);
        assertEquals(Arrays.asList("Chennai", "Madurai", "Coimbatore", "Salem"), rows(list));

        search.setText("MADU"); // contains, ignoring case
        // Waits until the list shows the filtered row count before comparing the texts.
        TestRig.until(() -> list.getChildCount() == 1);
        assertEquals(Arrays.asList("Madurai"), rows(list));

        search.setText("chenai"); // a typo still finds the district
        // Waits on the row texts, because the count alone is 1 both before and after this query.
        TestRig.until(() -> rows(list).equals(Arrays.asList("Chennai")));
        assertEquals(Arrays.asList("Chennai"), rows(list));

        search.setText(""); // an empty query lists every district again
        TestRig.until(() -> list.getChildCount() == 4);
        assertEquals(4, list.getChildCount());

        search.setText("sal");
        TestRig.until(() -> list.getChildCount() == 1);
        // After "sal" only Salem remains, so the first row is Salem and its code is "4".
        list.getChildAt(0).performClick();
        assertEquals("4", picked.get(0).code);
    }
}
