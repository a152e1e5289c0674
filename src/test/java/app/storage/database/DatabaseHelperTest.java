/*
 * Checks that DatabaseHelper provides the guide database and that the category query returns the
 * expected rows.
 */
package app.storage.database;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    @Test
    public void copiesTheGuideDatabaseFromAssets() {
        DatabaseHelper helper = new DatabaseHelper(RuntimeEnvironment.getApplication());
        // createDatabase runs before openDatabase so the database is in place when it is opened.
        helper.createDatabase();
        helper.openDatabase();
        // the category list of the guide (ActivityList): one row per title, Vaastu (5) left out
        Cursor cursor = helper.query("SELECT DISTINCT id, title, count(title) as count_title from main where not id = 5 group by title order by id asc");
        assertEquals(5, cursor.getCount());
        cursor.moveToFirst();
        assertEquals(1, cursor.getInt(0));
        // Column 2 is count_title: the first title, with id 1, has three rows.
        assertEquals(3, cursor.getInt(2));
        cursor.close();
    }
}
