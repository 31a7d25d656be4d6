/*
 * Wraps a LogDatabase that is opened from the Context given to the constructor, and forwards every
 * operation to it. addLog builds a LogItem from five strings, keeps it in currentLog and passes it
 * to the store. insertLog hands over a LogItem the caller has already built. close() closes the
 * store, and only the private resetStore opens a new one.
 */
package com.bratetra.b;

import android.content.Context;

import com.bratetra.d.LogDatabase;
import com.bratetra.model.LogItem;
import com.bratetra.model.TimeObj;

import java.util.ArrayList;

/**
 * Manages call logs for the dialer application.
 * This class provides functionality for adding, retrieving, and deleting call logs.
 */
public final class CallLogManager {

    /**
     * Holds the item most recently built by addLog. Nothing else in this class assigns it.
     */
    LogItem currentLog;
    ArrayList<LogItem> logItems;

    LogDatabase store;

    public CallLogManager(Context context) {
        // Each manager opens its own LogDatabase, so two managers on one Context each hold a
        // separate store object.
        this.store = new LogDatabase(context);

    }

    private void resetStore(Context context) {
        this.store = new LogDatabase(context);
    }

    public final void close() {
        this.store.close();
    }

    private int countLogs() {
        return this.store.countLogs();
    }

    private LogItem getLogItem(int index) {
        return this.store.getLogItem(index);
    }

    private ArrayList<LogItem> loadAllItems() {
        return this.store.loadAllItems();
    }

    private ArrayList<LogItem> loadLogs() {
        return this.store.loadLogs();
    }

    private ArrayList<TimeObj> loadTimes(String s) {
        return this.store.loadTimes(s);
    }

    private int findIndex(LogItem i) {
        return this.store.findIndex(i);
    }

    private int countMatches(String number) {
        return this.store.countMatches(number);
    }

    private void deleteLog(LogItem i) {
        this.store.deleteLog(i);
    }

    private void clearLogs() {
        this.store.clearLogs();
    }

    public final void addLog(String number, String type, String contactId, String time, String duration) {
        // The item is kept in currentLog before it is stored, so the field is set even if the
        // store call fails.
        this.currentLog = new LogItem(number, type, contactId, time, duration);
        this.store.addLog(this.currentLog);
    }

    public final void insertLog(LogItem theLog) {
        this.store.insertLog(theLog);
    }
}
