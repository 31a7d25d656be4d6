package com.bratetra.ui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.bratetra.AppDriver;
import com.bratetra.data.ProfileStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import controller.ControllerServer;

@RunWith(RobolectricTestRunner.class)
public class SetupTest {
    ControllerServer server;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.controller();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void firstRunSetupSavesBrandAndAccountAndRegisters() throws Exception {
        Activity main = AppDriver.launch();
        HomeActivity home = (HomeActivity) AppDriver.next(main);
        ConfigResellerData setup = (ConfigResellerData) AppDriver.next(home);
        ResellerCodeDialog dialog = setup.codeDialog;
        ((EditText) dialog.getView().findViewById(com.zeofone.enc.orangedialer.R.id.txt_reseller_id)).setText("1001");
        dialog.getView().findViewById(com.zeofone.enc.orangedialer.R.id.save_resid).performClick();
        AppDriver.idleUntil(() -> !ProfileStore.loadResellerProfile(setup).getServer().isEmpty());
        assertEquals("127.0.0.1", ProfileStore.loadResellerProfile(setup).getServer());
        assertEquals("Orange Test", setup.getSupportActionBar().getTitle());

        setup.userIdText.setText("5551001");
        setup.passwordText.setText("secret");
        setup.findViewById(com.zeofone.enc.orangedialer.R.id.save_account).performClick();
        assertTrue(setup.isFinishing());
        AppDriver.returnResult(setup, home);
        assertEquals("5551001", ProfileStore.loadUserProfile(home).getUserid());
        System.out.println(AppDriver.screen(home));
    }
}
