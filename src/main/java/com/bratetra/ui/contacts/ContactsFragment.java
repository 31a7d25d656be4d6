package com.bratetra.ui.contacts;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.actionbarsherlock.app.SherlockListFragment;
import com.bratetra.model.OnFragmentClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Contacts tab: every contact phone number, sorted by name. A tap puts the number on the dialpad
 * (code 3), a long press dials it (code 4).
 */
public final class ContactsFragment extends SherlockListFragment implements AdapterView.OnItemLongClickListener {
    /**
     * Order matters: index 0 is the name and 1 the number in the cursor reads below, and TO maps
     * them to the two text lines.
     */
    private static final String[] PROJECTION = { Phone.DISPLAY_NAME, Phone.NUMBER };
    private static final int[] TO = { android.R.id.text1, android.R.id.text2 };
    /**
     * Kept parallel to the adapter's rows: list position i is numbers.get(i).
     */
    private final ArrayList<String> numbers = new ArrayList<String>();

    public ContactsFragment() {
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setEmptyText("No contacts");
        // ListFragment only routes plain clicks, so the long press is wired here.
        getListView().setOnItemLongClickListener(this);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Cleared before the query, so positions stay aligned with the new rows.
        numbers.clear();
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        Cursor c = getActivity().getContentResolver().query(Phone.CONTENT_URI, PROJECTION, null, null,
                Phone.DISPLAY_NAME + " ASC");
        // A null cursor leaves an empty list, which shows the empty text.
        if (c != null) {
            try {
                while (c.moveToNext()) {
                    Map<String, String> row = new HashMap<String, String>();
                    row.put(PROJECTION[0], c.getString(0));
                    row.put(PROJECTION[1], c.getString(1));
                    rows.add(row);
                    numbers.add(c.getString(1));
                }
            } finally {
                c.close();
            }
        }
        setListAdapter(new SimpleAdapter(getActivity(), rows, android.R.layout.simple_list_item_2, PROJECTION, TO));
    }

    @Override
    public final void onListItemClick(ListView l, View v, int position, long id) {
        notifyHost(3, position);
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        notifyHost(4, position);
        // Returning true consumes the long press, so no plain click follows it.
        return true;
    }

    private void notifyHost(int type, int position) {
        // If the host does not implement the listener, taps are ignored.
        if (getActivity() instanceof OnFragmentClickListener) {
            ((OnFragmentClickListener) getActivity()).OnFragmentClick(type, numbers.get(position));
        }
    }
}
