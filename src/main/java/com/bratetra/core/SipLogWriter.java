package com.bratetra.core;

import android.util.Log;

import org.pjsip.pjsua2.LogEntry;
import org.pjsip.pjsua2.LogWriter;

/**
 * Sends the SIP stack's log lines to the Android log.
 */
final class SipLogWriter extends LogWriter {

    @Override
    public final void write(LogEntry entry) {
        // Every entry goes out at debug level under the tag "pjsua", whatever level the stack gave
        // it.
        Log.d("pjsua", entry.getMsg());
    }
}
