package com.bratetra.ui.base;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.bratetra.AppDriver;
import com.bratetra.core.AxisService;
import com.bratetra.core.SipEngine;
import com.bratetra.data.ProfileStore;
import com.bratetra.model.ResellerProfile;
import com.bratetra.model.UserProfile;
import com.google.gson.Gson;
import com.zeofone.enc.orangedialer.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import controller.ControllerServer;

@RunWith(RobolectricTestRunner.class)
public class FeatureTest {
    ControllerServer server;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.controller();
    }

    @After
    public void tearDown() {
        server.stop();
        // These fields are static on HomeActivity and outlive the test, so they are reset here.
        HomeActivity.lastStatus = "";
        HomeActivity.lastDialedNumber = null;
    }

    /** An installed, registered app launched from the start. */
    public static HomeActivity home() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Gson parses this single-quoted JSON with unquoted names because its fromJson reads
        // leniently.
        ProfileStore.saveResellerProfile(app, new Gson().fromJson("{brand_id:'1001',server:'x'}", ResellerProfile.class));
        ProfileStore.saveUserProfile(app, new UserProfile("5551001", "pw"));
        return AppDriver.launchHome();
    }

    public static AlertDialog answer(int button) {
        // Takes the most recent alert dialog, so call this right after the action that shows one.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        AppDriver.idle();
        return dialog;
    }

    static void assertQuits(HomeActivity home) throws Exception {
        // Quitting must finish the activity, drop the SIP endpoint and have the service stop
        // itself.
        AppDriver.idleUntil(home::isFinishing);
        assertTrue(home.isFinishing());
        assertNull(SipEngine.endpoint);
        assertTrue(shadowOf(home.axisService).isStoppedBySelf());
    }

    @Test
    public void featureTabEditsAccountAndResets() throws Exception {
        HomeActivity home = home();
        // Page 2 holds the account and reset buttons.
        home.pager.setCurrentItem(2);
        AppDriver.idle();
        home.findViewById(R.id.btn_account).performClick();
        Intent setup = shadowOf(home).getNextStartedActivity();
        assertEquals(ConfigResellerData.class.getName(), setup.getComponent().getClassName());
        assertEquals(2, setup.getIntExtra("stage", 0));

        home.findViewById(R.id.btn_reset).performClick();
        // The negative button keeps the account and the activity.
        assertEquals("Delete All", shadowOf(answer(BUTTON_NEGATIVE)).getTitle());
        assertEquals("5551001", ProfileStore.loadUserProfile(home).getUserid());
        assertFalse(home.isFinishing());
        home.findViewById(R.id.btn_reset).performClick();
        answer(BUTTON_POSITIVE);
        assertQuits(home);
        assertEquals("", ProfileStore.loadUserProfile(home).getUserid());
        assertEquals("", ProfileStore.loadResellerProfile(home).getServer());
    }

    @Test
    public void backKeyAsksThenEndsCallAndQuits() throws Exception {
        HomeActivity home = home();
        home.OnFragmentClick(4, "5550101");
        AppDriver.idle();
        // The call must be CONFIRMED before back is pressed, and declining the exit must leave it
        // that way.
        home.onBackPressed();
        assertEquals("Do you really want to exit?", shadowOf(answer(BUTTON_NEGATIVE)).getMessage());
        assertFalse(home.isFinishing());
        assertEquals("CONFIRMED", HomeActivity.lastStatus);
        home.onBackPressed();
        answer(BUTTON_POSITIVE);
        // Confirming exit ends the call before quitting, and the account is kept.
        assertEquals("DISCONNCTD", HomeActivity.lastStatus);
        assertQuits(home);
        assertEquals("5551001", ProfileStore.loadUserProfile(home).getUserid());
    }

    @Test
    public void backOnDialpadBeforeTheServiceConnectsStillQuits() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The service never binds, so quitting must not wait for it to connect.
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, AxisService.class));
        HomeActivity home = home();
        home.OnFragmentClick(7, "");
        AppDriver.idleUntil(home::isFinishing);
        assertTrue(home.isFinishing());
    }
}
