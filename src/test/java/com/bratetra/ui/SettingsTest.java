package com.bratetra.ui;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static com.bratetra.ui.base.FeatureTest.answer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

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
import org.robolectric.util.ReflectionHelpers;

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
        // audioMode is static and outlives the test, so it is reset here for the next test.
        AxisService.audioMode = 0;
    }

    static Activity chooseMenuItem(HomeActivity home, int itemId) throws Exception {
        // Only the item id matters to the handler; the other fields are zero and the title is
        // empty.
        home.onOptionsItemSelected(new ActionMenuItem(home, 0, itemId, 0, 0, ""));
        return AppDriver.next(home);
    }

    static Activity openMenuEntry(SettingsActivity settings, int position) throws Exception {
        // Entries are chosen by their order in the list: 0 communication, 1 account, 2 report, 3
        // reset.
        settings.menuList.performItemClick(null, position, position);
        AppDriver.idle();
        return AppDriver.next(settings);
    }

    @Test
    public void settingsToneEditAccountReportAndReset() throws Exception {
        SettingsActivity settings = (SettingsActivity) chooseMenuItem(FeatureTest.home(), R.id.settings);
        settings.toneToggle.performClick();
        assertTrue(settings.prefs.getBoolean("tone", false));
        assertTrue(openMenuEntry(settings, 0) instanceof CommunicationSettings);

        Activity editAccount = openMenuEntry(settings, 1);
        // Stage 2 opens setup at the account step.
        assertEquals(2, editAccount.getIntent().getIntExtra("stage", 0));
        ((EditText) editAccount.findViewById(R.id.txt_userid)).setText("5551002");
        // The controller is stopped before saving, so the new account must reach the running
        // service without it.
        server.stop();
        editAccount.findViewById(R.id.save_account).performClick();
        AppDriver.returnResult(editAccount, settings);
        // accountConfig is a private field of the service, so it is read by reflection.
        AccountConfig accountConfig = ReflectionHelpers.getField(settings.service, "accountConfig");
        assertTrue(accountConfig.getIdUri().startsWith("sip:5551002@"));

        ReportActivity report = (ReportActivity) openMenuEntry(settings, 2);
        assertEquals("1001", report.getIntent().getStringExtra("Brand"));
        assertEquals("5551002", report.getIntent().getStringExtra("UserId"));

        // The negative button must keep the profile. The positive one wipes both profiles, drops
        // the SIP endpoint and kills the process.
        openMenuEntry(settings, 3);
        answer(BUTTON_NEGATIVE);
        assertEquals("5551002", ProfileStore.loadUserProfile(settings).getUserid());
        openMenuEntry(settings, 3);
        answer(BUTTON_POSITIVE);
        assertTrue(settings.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertNull(SipEngine.endpoint);
        assertEquals("", ProfileStore.loadUserProfile(settings).getUserid());
        assertEquals("", ProfileStore.loadResellerProfile(settings).getServer());
    }

    @Test
    public void communicationModeIsStoredAndRestored() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommunicationSettings.class);
        CommunicationSettings communication = (CommunicationSettings) AppDriver.start(intent);
        // The index is the spinner position and the value is the mode it stores. Position 2 stores
        // -1, so modes are not the same as positions.
        int[] modes = {0, 2, -1, 3};
        for (int position = 0; position < modes.length; position++) {
            // 9 is neither a mode nor different from the getInt default, so each check proves the
            // selection wrote a new value.
            AxisService.audioMode = 9;
            communication.modeSpinner.setSelection(position);
            AppDriver.idle();
            assertEquals(modes[position], AxisService.audioMode);
            assertEquals(modes[position], communication.prefs.getInt("callMode", 9));
        }
        // A new activity must restore the last selection, position 3.
        communication = (CommunicationSettings) AppDriver.start(intent);
        assertEquals(3, communication.modeSpinner.getSelectedItemPosition());
        AxisService.audioMode = 0;
        // A fresh service plus SettingsActivity must load the stored mode 3 back into audioMode.
        AppDriver.service();
        AppDriver.start(new Intent(communication, SettingsActivity.class));
        assertEquals(3, AxisService.audioMode);
    }

    @Test
    public void reportsReachTheReportServer() throws Exception {
        HomeActivity home = FeatureTest.home();
        // The empty report is sent too, and both screens must finish.
        for (String text : new String[] {"", "no audio"}) {
            ReportActivity report = (ReportActivity) chooseMenuItem(home, R.id.repot);
            ((EditText) report.findViewById(R.id.report_text)).setText(text);
            report.findViewById(R.id.send_report).performClick();
            assertTrue(report.isFinishing());
        }
        // Reports arrive asynchronously, so wait until both have reached the server.
        AppDriver.idleUntil(() -> server.reports().size() > 1);
        String reports = String.join("", server.reports());
        assertTrue(reports, reports.startsWith("{") && reports.contains("User report: no audio"));
        // Brand and UserId are sent as JSON numbers, not strings.
        assertTrue(reports, reports.contains("{\"Brand\":1001,\"UserId\":5551001}"));
        assertTrue(server.requests().stream().anyMatch(request -> request.startsWith("PUT " + ControllerServer.REPORT_PATH)));
    }
}
