/*
 * Supplies the app's SQLite database "home" by copying a bundled asset over the file instead of
 * building a schema, which is why onCreate and onUpgrade are empty. createDatabase deletes any
 * existing file, opens and closes it through the helper, then copies the asset in. After that,
 * query reads through the helper's own connection, while openDatabase keeps a second handle in the
 * database field. close releases both.
 */
package app.storage.database;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Static and reassigned by every constructor call, so all instances share the path set by the
     * latest one.
     */
    public static String dbPath = "";
    private static final String database_name = "home";
    /**
     * Handed to SQLiteOpenHelper. With onUpgrade empty, raising it runs no migration.
     */
    private static final int database_version = 3;
    public final Context context;
    public SQLiteDatabase database;

    /**
     * Holds the cursor from the latest query call. The next call overwrites the field, so closing
     * each cursor is up to the caller.
     */
    public Cursor cursor;

    public void createDatabase() {
        File fl_path = new File(dbPath + database_name);

        System.out.println("check val 1 " + fl_path);

        // Removes any previous copy so the asset replaces the whole file.
        if (fl_path.exists()) {
            new File(dbPath + database_name).delete();
        }

        // Opening through the helper creates the file and its folder. close() then shuts every
        // handle before the file is overwritten.
        getReadableDatabase();
        getWritableDatabase();

        close();
        try {
            copyDatabase();
            Log.e("DataBaseHelper", "createDatabase database created");
        } catch (IOException mIOException) {
            // Turns the checked exception into an Error, which catch (Exception) blocks will not
            // catch.
            throw new Error("ErrorCopyingDataBase");
        }
    }

    public DatabaseHelper(Context context) {
        super(context, database_name, null, database_version);

        ApplicationInfo applicationInfo = context.getApplicationInfo();


        // The same databases folder that Context uses for files opened by name.
        dbPath = applicationInfo.dataDir + "/databases/";


        System.out.println("check "+dbPath);


        this.context = context;

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public Cursor query(String sql) {
        // No selection arguments are passed, so the SQL must be complete with no ? placeholders.
        cursor = (getReadableDatabase().rawQuery(sql, null));
        return cursor;
    }

    public boolean openDatabase() {
        String path = dbPath + database_name;

        try {
            // Opens read-write and creates the file if missing, using a handle separate from the
            // helper's own.
            database = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.CREATE_IF_NECESSARY);
        } catch (Exception e) {
            System.out.println(" Error 2e" + e);
        }
        // Returns false only if this open threw and no earlier call since the last close had set
        // database.
        return database != null;
    }

    // copies the bundled "home" asset over the app's database file
    public void copyDatabase() throws IOException {

        // Opening and closing by name makes sure the databases folder and file exist before
        // FileOutputStream opens the path.
        this.context.openOrCreateDatabase(database_name, context.MODE_PRIVATE, null).close();

        InputStream mInput = null;
        OutputStream mOutput= null;
        try {

            mInput = context.getAssets().open(database_name);
            String outFileName = dbPath + database_name;
            mOutput = new FileOutputStream(outFileName);

            System.out.println("check val 2 "+mOutput);
            // Copies in 1 KB chunks. A 2500-byte asset is written as 1024, 1024 and 452 bytes,
            // then read returns -1 and the loop ends.
            byte[] mBuffer = new byte[1024];
            int mLength;
            while ((mLength = mInput.read(mBuffer)) > 0) {
                mOutput.write(mBuffer, 0, mLength);

            }
        } catch (Exception e) {
            System.out.println(" Error 1e" + e);
            // Any failure, including a missing asset, is rethrown as IOException, which
            // createDatabase then turns into an Error.
            throw new IOException(e);
        } finally {
            try {
                if (mOutput != null) {
                    mOutput.close();
                }
                if (mInput != null) {
                    mInput.close();

                }
            } catch (Exception e) {
                System.out.println(" Error 2e" + e);
            }
        }
    }

    @Override
    public synchronized void close() {

        if (database != null)
            database.close();
        database = null;

        super.close();

    }
}
