/*
 * Keeps favourite videos in the favor table of a SQLite database, through a helper that also
 * creates the setting table that DB2 uses. A caller builds a DB, calls open before any query,
 * insert or delete, and calls close when done. Those calls all go through the db field, which
 * stays null until open has run. Rows are matched by vid, so get and delete act on every row with
 * that vid.
 */
package tw.org.ixletro.light.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The favourite videos. Cursor columns: 0 row id, 1 vid, 2 subject, 3 img, 4 speaker, 5 ptime.
 */
public class DB {
    private static final String TABLE = "favor";
    private static final String[] COLUMNS = {"_id", "vid", "subject", "img", "speaker", "ptime"};

    /**
     * Each DB owns its own helper. DB2 builds another one on the same file name, so both see the
     * same two tables.
     */
    private final Helper helper;
    private SQLiteDatabase db;

    public DB(Context context) {
        helper = new Helper(context);
    }

    public void open() {
        db = helper.getWritableDatabase();
    }

    public void close() {
        helper.close();
    }

    public Cursor getAll() {
        return db.query(TABLE, COLUMNS, null, null, null, null, "_id");
    }

    public Cursor get(int vid) {
        return db.query(TABLE, COLUMNS, "vid = ?", new String[]{String.valueOf(vid)}, null, null, null);
    }

    /**
     * Returns the new row id from SQLiteDatabase.insert, or -1 if the insert fails. Nothing here
     * stops a second row with the same vid.
     */
    public long create(int vid, String subject, String img, String speaker, String ptime) {
        ContentValues values = new ContentValues();
        values.put("vid", vid);
        values.put("subject", subject);
        values.put("img", img);
        values.put("speaker", speaker);
        values.put("ptime", ptime);
        return db.insert(TABLE, null, values);
    }

    public int delete(int vid) {
        return db.delete(TABLE, "vid = ?", new String[]{String.valueOf(vid)});
    }

    /** The app's database: the favourites here and DB2's theme setting. */
    static class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            // Version 1 with an empty onUpgrade. onCreate runs only when the file does not exist
            // yet, and it builds both tables at once.
            super(context, "light.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE favor (_id INTEGER PRIMARY KEY AUTOINCREMENT, vid INTEGER, "
                    + "subject TEXT, img TEXT, speaker TEXT, ptime TEXT)");
            db.execSQL("CREATE TABLE setting (_id INTEGER PRIMARY KEY AUTOINCREMENT, vid INTEGER, bid INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
