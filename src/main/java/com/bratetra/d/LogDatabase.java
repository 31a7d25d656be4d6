package com.bratetra.d;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bratetra.model.LogItem;
import com.bratetra.model.TimeObj;

import java.util.ArrayList;

/**
 * The call log table. "Newest first" is insertion order (_id DESC), since the stored time strings
 * ("MM/dd/yyyy HH:mm:ss") do not sort. Null values are stored as "".
 */
public final class LogDatabase extends SQLiteOpenHelper {
    private static final String DB_NAME = "calllog.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "calllog";
    private static final String[] COLUMNS = { "number", "type", "contactid", "time", "duration" };
    /**
     * _id is AUTOINCREMENT, so it only grows and id order is insertion order.
     */
    private static final String NEWEST_FIRST = "_id DESC";
    // One whole-row match; an item read back from the table carries no _id, so rows are found by
    // their values.
    private static final String MATCH =
            "number = ? AND type = ? AND contactid = ? AND time = ? AND duration = ?";
    // The newest row of each number.
    private static final String LATEST_PER_NUMBER =
            "_id IN (SELECT MAX(_id) FROM " + TABLE + " GROUP BY number)";

    public LogDatabase(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " number TEXT, type TEXT, contactid TEXT, time TEXT, duration TEXT)");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops every logged call; nothing is carried over.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    public final void addLog(LogItem item) {
        // This is the same as insertLog.
        insertLog(item);
    }

    public final void insertLog(LogItem item) {
        String[] values = valuesOf(item);
        ContentValues row = new ContentValues();
        for (int i = 0; i < COLUMNS.length; i++) {
            // COLUMNS and valuesOf use one order. A column added to one must go into the other at
            // the same place.
            row.put(COLUMNS[i], values[i]);
        }
        getWritableDatabase().insert(TABLE, null, row);
    }

    /** Every row, newest first. */
    public final ArrayList<LogItem> loadAllItems() {
        return readItems(getReadableDatabase().query(TABLE, COLUMNS, null, null, null, null, NEWEST_FIRST));
    }

    /** The latest call of each number, newest first. */
    public final ArrayList<LogItem> loadLogs() {
        return readItems(getReadableDatabase().query(TABLE, COLUMNS, LATEST_PER_NUMBER, null, null, null,
                NEWEST_FIRST));
    }

    /** Every call of one number, newest first. */
    public final ArrayList<TimeObj> loadTimes(String number) {
        // A null number looks up "", which is how null numbers were stored.
        Cursor c = getReadableDatabase().query(TABLE, new String[] { "time", "duration", "type" },
                "number = ?", new String[] { orEmpty(number) }, null, null, NEWEST_FIRST);
        ArrayList<TimeObj> times = new ArrayList<TimeObj>();
        try {
            while (c.moveToNext()) {
                times.add(new TimeObj(c.getString(0), c.getString(1), c.getString(2)));
            }
        } finally {
            c.close();
        }
        return times;
    }

    /** The index-th row in loadAllItems order, or null when there is none. */
    public final LogItem getLogItem(int index) {
        // SQLite treats a negative OFFSET as zero, so without this check a negative index would
        // return the newest row.
        if (index < 0) {
            return null;
        }
        // Index 0 is the newest row. OFFSET index skips that many newer rows.
        ArrayList<LogItem> items = readItems(getReadableDatabase().rawQuery(
                "SELECT number, type, contactid, time, duration FROM " + TABLE
                        + " ORDER BY " + NEWEST_FIRST + " LIMIT 1 OFFSET ?",
                new String[] { String.valueOf(index) }));
        return items.isEmpty() ? null : items.get(0);
    }

    public final int countLogs() {
        return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), TABLE);
    }

    /** Position of the item's newest matching row in loadAllItems order, or -1. */
    public final int findIndex(LogItem item) {
        SQLiteDatabase db = getReadableDatabase();
        // An aggregate with no GROUP BY always yields one row. With no match its value is null,
        // which the check below turns into -1.
        Cursor c = db.query(TABLE, new String[] { "MAX(_id)" }, MATCH, valuesOf(item), null, null, null);
        String id;
        try {
            id = c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
        if (id == null) {
            return -1;
        }
        // The count of newer rows is the position. With ids 1 to 5 and a match at 3, ids 4 and 5
        // are newer, so the index is 2.
        return (int) DatabaseUtils.queryNumEntries(db, TABLE, "_id > ?", new String[] { id });
    }

    public final int countMatches(String number) {
        return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), TABLE, "number = ?",
                new String[] { orEmpty(number) });
    }

    /** Deletes the item's newest matching row. */
    public final void deleteLog(LogItem item) {
        // Only one row is removed even when several rows are identical: the newest of them.
        getWritableDatabase().delete(TABLE, "_id = (SELECT MAX(_id) FROM " + TABLE + " WHERE " + MATCH + ")",
                valuesOf(item));
    }

    public final void clearLogs() {
        // The table is kept, and AUTOINCREMENT ids keep rising after a clear.
        getWritableDatabase().delete(TABLE, null, null);
    }

    /** Reads rows of the five COLUMNS, in order, and closes the cursor. */
    private static ArrayList<LogItem> readItems(Cursor c) {
        ArrayList<LogItem> items = new ArrayList<LogItem>();
        try {
            while (c.moveToNext()) {
                // Column positions follow the projection order, not the table's layout.
                items.add(new LogItem(c.getString(0), c.getString(1), c.getString(2), c.getString(3),
                        c.getString(4)));
            }
        } finally {
            c.close();
        }
        return items;
    }

    private static String[] valuesOf(LogItem item) {
        return new String[] { orEmpty(item.number), orEmpty(item.type), orEmpty(item.contactId),
                orEmpty(item.time), orEmpty(item.duration) };
    }

    private static String orEmpty(String s) {
        // This matches the "" stored for null, so lookups by a null field find those rows.
        return s == null ? "" : s;
    }
}
