package com.bratetra;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;

import org.robolectric.Robolectric;

/**
 * Test double for the phone's Contacts provider: phone rows in an in-memory SQLite table, queried
 * with the selection the app sends; PhoneLookup matches the number exactly.
 */
public final class ContactsDouble extends ContentProvider {
    private SQLiteDatabase database;

    /** Registers the provider with the given contacts, as name, number pairs. */
    public static void install(String... nameNumberPairs) {
        ContactsDouble provider = Robolectric.setupContentProvider(ContactsDouble.class, ContactsContract.AUTHORITY);
        // An odd count throws, because the last name has no number.
        for (int pairIndex = 0; pairIndex < nameNumberPairs.length; pairIndex += 2) {
            ContentValues row = new ContentValues();
            row.put("display_name", nameNumberPairs[pairIndex]);
            // data1 is the Phone number column.
            row.put("data1", nameNumberPairs[pairIndex + 1]);
            // data4 is the normalized-number column, given the same value.
            row.put("data4", nameNumberPairs[pairIndex + 1]);
            provider.database.insert("phones", null, row);
        }
    }

    @Override
    public boolean onCreate() {
        // create(null) gives an in-memory database, empty for each provider instance.
        database = SQLiteDatabase.create(null);
        database.execSQL("CREATE TABLE phones (_id INTEGER PRIMARY KEY, display_name TEXT, data1 TEXT, data4 TEXT)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        // PhoneLookup URIs carry the number as their last segment, matched exactly with no
        // normalisation.
        if (uri.getPathSegments().get(0).equals("phone_lookup")) {
            return database.query("phones", projection, "data1 = ?", new String[] {uri.getLastPathSegment()}, null, null, null);
        }
        // Other queries pass through, so the app's selection and sort run as SQL on this table.
        return database.query("phones", projection, selection, args, null, null, sort);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Writes are no-ops; the table only changes through install.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
