package com.bratetra.calllog;

import android.annotation.SuppressLint;
import android.content.Context;

import com.bratetra.b.CallLogManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Turns one finished call into a call log entry, with its duration in seconds.
 */
public final class CallLogger {
    private final Context context;

    public CallLogger(Context context) {
        this.context = context;
    }

    /**
     * start and end use "MM/dd/yyyy HH:mm:ss"; an empty or unparsable time gives duration "0".
     */
    public final void record(String name, String number, String start, String end, String status) {
        // A new manager is opened for each call and closed in finally, so it is released even when
        // addLog throws.
        CallLogManager manager = new CallLogManager(context);
        try {
            // A null name is logged as an empty string.
            manager.addLog(number, status, name == null ? "" : name, start,
                    String.valueOf(secondsBetween(start, end)));
        } finally {
            manager.close();
        }
    }

    @SuppressLint("SimpleDateFormat")
    static long secondsBetween(String start, String end) {
        if (start == null || end == null || start.length() == 0 || end.length() == 0) {
            return 0;
        }
        // Times are parsed in the device's default time zone.
        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
        try {
            // The millisecond difference is cut toward zero: 10:00:00 to 10:01:30 gives 90000 /
            // 1000 = 90. An end before the start gives a negative count.
            return (format.parse(end).getTime() - format.parse(start).getTime()) / 1000;
        } catch (ParseException e) {
            return 0;
        }
    }
}
