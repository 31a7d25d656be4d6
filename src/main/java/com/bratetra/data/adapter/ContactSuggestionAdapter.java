package com.bratetra.data.adapter;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.widget.SimpleCursorAdapter;

/**
 * Dial field suggestions: contacts whose number contains the typed digits, shown as name and
 * number. Picking one puts its number in the field.
 */
public final class ContactSuggestionAdapter extends SimpleCursorAdapter {
    private static final String[] COLUMNS = { Phone._ID, Phone.DISPLAY_NAME, Phone.NUMBER };
    /**
     * A match on either the displayed or the normalized number finds digits whether or not the
     * stored number is formatted.
     */
    private static final String SELECTION = Phone.NUMBER + " LIKE ? ESCAPE '\\' OR "
            + Phone.NORMALIZED_NUMBER + " LIKE ? ESCAPE '\\'";
    private final Context context;

    public ContactSuggestionAdapter(Context context) {
        // The adapter starts with no cursor; runQueryOnBackgroundThread supplies one for each
        // typed constraint.
        super(context, android.R.layout.simple_list_item_2, null,
                new String[] { Phone.DISPLAY_NAME, Phone.NUMBER },
                new int[] { android.R.id.text1, android.R.id.text2 }, 0);
        this.context = context;
    }

    /**
     * An empty constraint or a query without a cursor gives an empty cursor, so old suggestions are cleared.
     */
    @Override
    public final Cursor runQueryOnBackgroundThread(CharSequence constraint) {
        String digits = constraint == null ? "" : constraint.toString().trim();
        if (digits.length() == 0) {
            return new MatrixCursor(COLUMNS);
        }
        // The backslash is escaped first so the escapes added for % and _ are not doubled. For
        // example, "1_2" becomes "%1\_2%".
        String like = "%" + digits.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_") + "%";
        Cursor c = context.getContentResolver().query(Phone.CONTENT_URI, COLUMNS, SELECTION,
                new String[] { like, like }, Phone.DISPLAY_NAME + " ASC");
        // query can return null. An empty cursor keeps the list valid.
        return c != null ? c : new MatrixCursor(COLUMNS);
    }

    @Override
    public final CharSequence convertToString(Cursor cursor) {
        // This text goes into the dial field when a suggestion is picked.
        String number = cursor.getString(cursor.getColumnIndexOrThrow(Phone.NUMBER));
        return number == null ? "" : number;
    }
}
