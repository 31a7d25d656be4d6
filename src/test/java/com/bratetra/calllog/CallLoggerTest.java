package com.bratetra.calllog;

import static org.junit.Assert.assertEquals;

import com.bratetra.d.LogDatabase;
import com.bratetra.model.LogItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CallLoggerTest {

    static String describe(LogItem item) {
        return item.number + "," + item.type + "," + item.contactId + "," + item.time + "," + item.duration;
    }

    @Test
    public void durationCrossesNoonAndMissingEndTimeGivesZero() {
        CallLogger logger = new CallLogger(RuntimeEnvironment.getApplication());
        // From 11:59:50 to 12:00:10 is 20 s. A 12-hour parse would read 12:00 as midnight and
        // break this.
        logger.record("Ann", "5550101", "01/02/2024 11:59:50", "01/02/2024 12:00:10", "out");
        // An empty end time must give duration 0 rather than throw.
        logger.record(null, "5550202", "01/02/2024 10:00:00", "", "in");
        List<LogItem> logs = new LogDatabase(RuntimeEnvironment.getApplication()).loadLogs();
        // The call recorded last comes first although it started earlier. A null name comes back
        // as empty text.
        assertEquals("5550202,in,,01/02/2024 10:00:00,0", describe(logs.get(0)));
        assertEquals("5550101,out,Ann,01/02/2024 11:59:50,20", describe(logs.get(1)));
    }
}
