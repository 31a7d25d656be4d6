package com.bratetra;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.bratetra.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import controller.ControllerServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void freshInstallGoesFromLauncherThroughHomeToTheResellerCode() throws Exception {
        ControllerServer server = AppDriver.controller();
        try {
            Activity main = AppDriver.launch();
            assertTrue(main instanceof MainActivity);
            Activity home = AppDriver.next(main);
            String setup = AppDriver.screen(AppDriver.next(home));
            assertTrue(setup, setup.startsWith("screen: ConfigResellerData"));
            assertTrue(setup, setup.contains("dialog:\n  [EditText] Reseller id"));
        } finally {
            server.stop();
        }
    }
}
