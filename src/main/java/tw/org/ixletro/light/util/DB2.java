/*
 * Reads and writes theme rows in the setting table, through its own DB.Helper on the same database
 * file that DB uses. As with DB, open must come before getAll, create or update2. getAll returns
 * the rows oldest first, by _id.
 */
package tw.org.ixletro.light.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * The theme setting. Cursor columns: 0 row id, 1 vid, 2 bid (1 light, 2 dark).
 */
public class DB2 {
    private static final String TABLE = "setting";

    private final DB.Helper helper;
    private SQLiteDatabase db;

    public DB2(Context context) {
        helper = new DB.Helper(context);
    }

    public void open() {
        db = helper.getWritableDatabase();
    }

    public void close() {
        helper.close();
    }

    public Cursor getAll() {
        return db.query(TABLE, new String[]{"_id", "vid", "bid"}, null, null, null, null, "_id");
    }

    public long create(int vid, int bid) {
        ContentValues values = new ContentValues();
        values.put("vid", vid);
        values.put("bid", bid);
        return db.insert(TABLE, null, values);
    }

    /** Sets the theme of the row whose row id is id. */
    public int update2(int id, int bid) {
        ContentValues values = new ContentValues();
        values.put("bid", bid);
        // Returns how many rows changed, which is 0 when no row has that _id.
        return db.update(TABLE, values, "_id = ?", new String[]{String.valueOf(id)});
    }
}
