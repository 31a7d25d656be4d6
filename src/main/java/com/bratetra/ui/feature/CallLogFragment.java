package com.bratetra.ui.feature;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.actionbarsherlock.app.SherlockListFragment;
import com.bratetra.d.LogDatabase;
import com.bratetra.model.LogItem;
import com.bratetra.model.OnFragmentClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Call log tab: the latest call of each number, newest first. A tap puts the number on the
 * dialpad (code 3), a long press dials it (code 4).
 */
public final class CallLogFragment extends SherlockListFragment implements AdapterView.OnItemLongClickListener {
    private static final String[] FROM = { "title", "detail" };
    private static final int[] TO = { android.R.id.text1, android.R.id.text2 };
    /**
     * This is replaced on each resume; notifyHost indexes into it by list position.
     */
    private ArrayList<LogItem> logs = new ArrayList<LogItem>();

    public CallLogFragment() {
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setEmptyText("No calls");
        getListView().setOnItemLongClickListener(this);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Reloaded on every resume, so a call that just ended shows up.
        LogDatabase db = new LogDatabase(getActivity());
        try {
            // The database is closed in finally, so a failed load still releases it.
            logs = db.loadLogs();
        } finally {
            db.close();
        }
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        for (LogItem item : logs) {
            Map<String, String> row = new HashMap<String, String>();
            // contactId holds the saved name (the test stores Ann). When it is null or empty, the
            // number is shown instead.
            boolean named = item.contactId != null && item.contactId.length() > 0;
            row.put(FROM[0], named ? item.contactId : item.number);
            // Two spaces separate the parts, so a 20-second outgoing call ends in "out  20s".
            row.put(FROM[1], item.time + "  " + item.type + "  " + item.duration + "s");
            rows.add(row);
        }
        setListAdapter(new SimpleAdapter(getActivity(), rows, android.R.layout.simple_list_item_2, FROM, TO));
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
        if (getActivity() instanceof OnFragmentClickListener) {
            ((OnFragmentClickListener) getActivity()).OnFragmentClick(type, logs.get(position).number);
        }
    }
}
