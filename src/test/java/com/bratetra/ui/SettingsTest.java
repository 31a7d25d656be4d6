package com.bratetra.ui;

import static android.content.DialogInterface.*;
import static com.bratetra.ui.base.FeatureTest.answer;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Process;
import android.widget.EditText;

import com.actionbarsherlock.internal.view.menu.ActionMenuItem;
import com.bratetra.AppDriver;
import com.bratetra.core.AxisService;
import com.bratetra.core.SipEngine;
import com.bratetra.data.ProfileStore;
import com.bratetra.reporting.ReportActivity;
import com.bratetra.ui.base.FeatureTest;
import com.bratetra.ui.base.HomeActivity;
import com.zeofone.enc.orangedialer.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.pjsip.pjsua2.AccountConfig;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import java.lang.reflect.Field;

import controller.ControllerServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    ControllerServer server;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.controller();
    }

    @After
    public void tearDown() {
        server.stop();
        AxisService.audioMode = 0;
    }

    static <T> T menu(HomeActivity h, int id) throws Exception {
        h.onOptionsItemSelected(new ActionMenuItem(h, 0, id, 0, 0, ""));
        return (T) AppDriver.next(h);
    }

    static <T> T open(SettingsActivity s, int item) throws Exception {
        s.menuList.performItemClick(null, item, item);
        AppDriver.idle();
        return (T) AppDriver.next(s);
    }

    @Test
    public void settings() throws Exception {
        SettingsActivity s = menu(FeatureTest.home(), R.id.settings);
        s.toneToggle.performClick();
        assertTrue(s.prefs.getBoolean("tone", false));

        CommunicationSettings c = open(s, 0);
        c.modeSpinner.setSelection(2);
        AppDriver.idle();
        AxisService.audioMode = 0;
        AppDriver.start(new Intent(s, SettingsActivity.class));
        assertEquals(-1, AxisService.audioMode);

        Activity e = open(s, 1);
        assertEquals(2, e.getIntent().getIntExtra("stage", 0));
        ((EditText) e.findViewById(R.id.txt_userid)).setText("5551002");
        server.stop();
        e.findViewById(R.id.save_account).performClick();
        AppDriver.returnResult(e, s);
        Field f = AxisService.class.getDeclaredField("accountConfig");
        f.setAccessible(true);
        assertTrue(((AccountConfig) f.get(s.service)).getIdUri().startsWith("sip:5551002@"));

        ReportActivity r = open(s, 2);
        assertEquals("1001", r.getIntent().getStringExtra("Brand"));
        assertEquals("5551002", r.getIntent().getStringExtra("UserId"));

        open(s, 3);
        answer(BUTTON_NEGATIVE);
        assertEquals("5551002", ProfileStore.loadUserProfile(s).getUserid());
        open(s, 3);
        answer(BUTTON_POSITIVE);
        assertTrue(s.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertNull(SipEngine.endpoint);
        assertEquals("", ProfileStore.loadUserProfile(s).getUserid());
        assertEquals("", ProfileStore.loadResellerProfile(s).getServer());
    }

    @Test
    public void modeMapping() throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), CommunicationSettings.class);
        CommunicationSettings c = (CommunicationSettings) AppDriver.start(i);
        int[] modes = {0, 2, -1, 3};
        for (int n = 0; n < 4; n++) {
            AxisService.audioMode = 9;
            c.modeSpinner.setSelection(n);
            AppDriver.idle();
            assertEquals(modes[n], AxisService.audioMode);
            assertEquals(modes[n], c.prefs.getInt("callMode", 9));
        }
        c = (CommunicationSettings) AppDriver.start(i);
        assertEquals(3, c.modeSpinner.getSelectedItemPosition());
    }

    @Test
    public void report() throws Exception {
        HomeActivity h = FeatureTest.home();
        for (String t : new String[] {"", "no audio"}) {
            ReportActivity r = menu(h, R.id.repot);
            ((EditText) r.findViewById(R.id.report_text)).setText(t);
            r.findViewById(R.id.send_report).performClick();
            assertTrue(r.isFinishing());
        }
        AppDriver.idleUntil(() -> server.reports().size() > 1);
        String b = String.join("", server.reports());
        assertTrue(b, b.startsWith("{") && b.contains("User report: no audio"));
        assertTrue(b, b.contains("{\"Brand\":1001,\"UserId\":5551001}"));
        assertTrue(server.requests().stream().anyMatch(q -> q.startsWith("PUT " + ControllerServer.REPORT_PATH)));
    }
}
