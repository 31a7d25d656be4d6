package com.bratetra.util.contacts;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;

import com.bratetra.model.CallerInfo;

import java.io.IOException;
import java.io.InputStream;

/**
 * Finds the contact behind a phone number and loads the contact's photo.
 */
public final class ContactLookup {
    private static ContactLookup instance;

    private ContactLookup() {
    }

    /**
     * synchronized, so two threads cannot each create an instance.
     */
    public static synchronized ContactLookup getInstance() {
        if (instance == null) {
            instance = new ContactLookup();
        }
        return instance;
    }

    /**
     * Never null; name and contactContentUri stay null when the number is not a contact.
     */
    public final CallerInfo lookupCaller(Context ctx, String number) {
        CallerInfo info = new CallerInfo(null, null);
        // A null or blank number skips the query and gives the empty result.
        if (number == null || number.trim().length() == 0) {
            return info;
        }
        // The number is encoded so that '+', '#' and spaces stay one path segment.
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        String[] projection = { ContactsContract.PhoneLookup._ID, ContactsContract.PhoneLookup.DISPLAY_NAME };
        Cursor c = ctx.getContentResolver().query(uri, projection, null, null, null);
        if (c == null) {
            // A null cursor gives the empty result, as no match does.
            return info;
        }
        try {
            // When several contacts share the number, only the first match is used.
            if (c.moveToFirst()) {
                info.name = c.getString(1);
                // Column 0 is the contact _ID, which is appended to the Contacts URI that
                // loadPhoto accepts.
                info.contactContentUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI,
                        c.getLong(0));
            }
        } finally {
            c.close();
        }
        return info;
    }

    /**
     * The contact's photo, or null when contactUri is null or there is no photo; the caller then
     * shows defaultRes itself, so it is not used here.
     */
    public final Bitmap loadPhoto(Context ctx, Uri contactUri, boolean highRes, int defaultRes) {
        if (contactUri == null) {
            return null;
        }
        ContentResolver cr = ctx.getContentResolver();
        InputStream in = null;
        try {
            in = ContactsContract.Contacts.openContactPhotoInputStream(cr, contactUri, highRes);
            // decodeStream returns null for data it cannot decode, so null can also mean an
            // unreadable photo.
            return in == null ? null : BitmapFactory.decodeStream(in);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // Nothing left to release.
                }
            }
        }
    }
}
