package com.bratetra.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import com.bratetra.AppDriver;
import com.bratetra.config.IntentActions;
import com.bratetra.ui.base.InCallActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AnimationTest {
    Application c = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppDriver.service();
    }

    AnimationActivity start() throws Exception {
        return (AnimationActivity) AppDriver.start(new Intent(c, AnimationActivity.class).putExtra("number", "5550101"));
    }

    void send(String s) {
        c.sendBroadcast(new Intent(IntentActions.callStateAction).putExtra("callstate", s));
        AppDriver.idle();
    }

    @Test
    public void ringsFromSecondEarlyAndHandsOverOnConnecting() throws Exception {
        AnimationActivity a = start();
        send("EARLY");
        assertEquals("Calling...", a.statusView.getText().toString());
        send("EARLY");
        assertEquals("Ringing...", a.statusView.getText().toString());
        assertFalse(a.isFinishing());
        send("CONNECTING");
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(InCallActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("5550101", i.getStringExtra("number"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void closesOnDisconnectOrFailure() throws Exception {
        for (String s : new String[] {"DISCONNCTD", "CALL_FAIL"}) {
            AnimationActivity a = start();
            send(s);
            assertTrue(s, a.isFinishing());
            assertNull(shadowOf(a).getNextStartedActivity());
        }
    }
}
