package com.bratetra.ui.base;

import static android.content.DialogInterface.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import com.bratetra.AppDriver;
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
        HomeActivity.lastStatus = "";
        HomeActivity.lastDialedNumber = null;
    }

    /** An installed, registered app launched from the start. */
    public static HomeActivity home() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        ProfileStore.saveResellerProfile(c, new Gson().fromJson("{brand_id:'1001',server:'x'}", ResellerProfile.class));
        ProfileStore.saveUserProfile(c, new UserProfile("5551001", "pw"));
        Activity m = AppDriver.launch();
        AppDriver.idleUntil(() -> shadowOf(m).peekNextStartedActivity() != null);
        return (HomeActivity) AppDriver.next(m);
    }

    public static AlertDialog answer(int button) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        d.getButton(button).performClick();
        AppDriver.idle();
        return d;
    }

    static void quits(HomeActivity h) throws Exception {
        AppDriver.idleUntil(h::isFinishing);
        assertTrue(h.isFinishing());
        assertNull(SipEngine.endpoint);
        assertTrue(shadowOf(h.axisService).isStoppedBySelf());
    }

    @Test
    public void featureTab() throws Exception {
        HomeActivity h = home();
        h.pager.setCurrentItem(2);
        AppDriver.idle();
        h.findViewById(R.id.btn_account).performClick();
        Intent i = shadowOf(h).getNextStartedActivity();
        assertEquals(ConfigResellerData.class.getName(), i.getComponent().getClassName());
        assertEquals(2, i.getIntExtra("stage", 0));

        h.findViewById(R.id.btn_reset).performClick();
        assertEquals("Delete All", shadowOf(answer(BUTTON_NEGATIVE)).getTitle());
        assertEquals("5551001", ProfileStore.loadUserProfile(h).getUserid());
        assertFalse(h.isFinishing());
        h.findViewById(R.id.btn_reset).performClick();
        answer(BUTTON_POSITIVE);
        quits(h);
        assertEquals("", ProfileStore.loadUserProfile(h).getUserid());
        assertEquals("", ProfileStore.loadResellerProfile(h).getServer());
    }

    @Test
    public void backKey() throws Exception {
        HomeActivity h = home();
        h.OnFragmentClick(4, "5550101");
        AppDriver.idle();
        h.onBackPressed();
        assertEquals("Do you really want to exit?", shadowOf(answer(BUTTON_NEGATIVE)).getMessage());
        assertFalse(h.isFinishing());
        assertEquals("CONFIRMED", HomeActivity.lastStatus);
        h.onBackPressed();
        answer(BUTTON_POSITIVE);
        assertEquals("DISCONNCTD", HomeActivity.lastStatus);
        quits(h);
        assertEquals("5551001", ProfileStore.loadUserProfile(h).getUserid());
    }
}
