package com.bratetra;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import controller.ControllerServer;

/**
 * The start: launches the app from its launcher as a phone would, with the controller stand-in,
 * and prints each screen reached. Run with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        ControllerServer server = AppDriver.controller();
        try {
            Activity screen = AppDriver.launch();
            // Each screen's next started activity is followed until a screen starts none.
            while (screen != null) {
                System.out.println(AppDriver.screen(screen));
                screen = AppDriver.next(screen);
            }
        } finally {
            // The server is stopped even when a screen throws.
            server.stop();
        }
    }
}
