package com.bratetra.d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.bratetra.calllog.CallLogger;
import com.bratetra.model.LogItem;
import com.bratetra.model.TimeObj;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LogDatabaseTest {

    static String s(LogItem i) {
        return i.number + "," + i.type + "," + i.contactId + "," + i.time + "," + i.duration;
    }

    @Test
    public void loggedCallsQueriesAndDeletes() {
        CallLogger log = new CallLogger(RuntimeEnvironment.getApplication());
        log.record("Ann", "5550101", "01/02/2024 11:59:50", "01/02/2024 12:00:10", "out");
        log.record(null, "5550202", "01/02/2024 10:00:00", "", "in");
        log.record("Ann", "5550101", "01/02/2024 10:00:00", "01/02/2024 10:01:05", "out");
        LogDatabase db = new LogDatabase(RuntimeEnvironment.getApplication());
        List<LogItem> logs = db.loadLogs();
        assertEquals(2, logs.size());
        assertEquals("5550101,out,Ann,01/02/2024 10:00:00,65", s(logs.get(0)));
        assertEquals("5550202,in,,01/02/2024 10:00:00,0", s(logs.get(1)));
        List<TimeObj> t = db.loadTimes("5550101");
        assertEquals(2, t.size());
        assertEquals("01/02/2024 11:59:50 20 out", t.get(1).time + " " + t.get(1).duration + " " + t.get(1).type);
        assertEquals(3, db.countLogs());
        assertEquals(2, db.countMatches("5550101"));
        assertEquals(0, db.countMatches("5550303"));

        LogItem first = db.getLogItem(2);
        assertEquals("5550101,out,Ann,01/02/2024 11:59:50,20", s(first));
        assertNull(db.getLogItem(3));
        assertEquals(2, db.findIndex(first));
        assertEquals(1, db.findIndex(logs.get(1)));
        assertEquals(-1, db.findIndex(new LogItem("5550101", "in", "Ann", "x", "1")));

        db.insertLog(first);
        db.deleteLog(first);
        assertEquals(3, db.countLogs());
        assertEquals(2, db.findIndex(first));
        db.deleteLog(logs.get(0));
        assertEquals(2, db.countLogs());
        assertEquals(s(logs.get(1)) + s(first), s(db.loadLogs().get(0)) + s(db.loadLogs().get(1)));
        db.clearLogs();
        assertEquals(0, db.loadAllItems().size());
        db.close();
    }
}
