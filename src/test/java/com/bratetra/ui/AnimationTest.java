package com.bratetra.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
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
    Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppDriver.service();
    }

    AnimationActivity startCalling() throws Exception {
        return (AnimationActivity) AppDriver.start(new Intent(app, AnimationActivity.class).putExtra("number", "5550101"));
    }

    void sendCallState(String callState) {
        app.sendBroadcast(new Intent(IntentActions.callStateAction).putExtra("callstate", callState));
        AppDriver.idle();
    }

    @Test
    public void ringsFromSecondEarlyAndHandsOverOnConnecting() throws Exception {
        AnimationActivity calling = startCalling();
        // The first EARLY still shows "Calling...", and only the second switches to "Ringing...",
        // so these two broadcasts must stay in this order.
        sendCallState("EARLY");
        assertEquals("Calling...", calling.statusView.getText().toString());
        sendCallState("EARLY");
        assertEquals("Ringing...", calling.statusView.getText().toString());
        assertFalse(calling.isFinishing());
        // CONNECTING starts InCallActivity with the same number and finishes this screen.
        sendCallState("CONNECTING");
        Intent handOver = shadowOf(calling).getNextStartedActivity();
        assertEquals(InCallActivity.class.getName(), handOver.getComponent().getClassName());
        assertEquals("5550101", handOver.getStringExtra("number"));
        assertTrue(calling.isFinishing());
    }

    @Test
    public void closesOnDisconnectOrFailure() throws Exception {
        // Both end states must close the screen without starting another activity. The strings
        // must match exactly, so keep "DISCONNCTD" as written.
        for (String callState : new String[] {"DISCONNCTD", "CALL_FAIL"}) {
            // Each state gets a fresh activity, so one that has already finished cannot hide the
            // other.
            AnimationActivity calling = startCalling();
            sendCallState(callState);
            assertTrue(callState, calling.isFinishing());
            assertNull(shadowOf(calling).getNextStartedActivity());
        }
    }
}
