package com.bratetra.ui.base;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import com.bratetra.AppDriver;
import com.bratetra.ContactsDouble;
import com.bratetra.calllog.CallLogger;
import com.bratetra.config.IntentActions;
import com.bratetra.core.AxisService;
import com.bratetra.d.LogDatabase;
import com.bratetra.data.ProfileStore;
import com.bratetra.model.*;
import com.google.gson.Gson;
import com.zeofone.enc.orangedialer.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.pjsip.pjsua2.Call;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class InCallTest {
    static final String N = "5550101";
    Application c = RuntimeEnvironment.getApplication();

    InCallActivity start(String n) throws Exception {
        ContactsDouble.install("Ann", N);
        return (InCallActivity) AppDriver.start(new Intent(c, InCallActivity.class).putExtra("number", n));
    }

    void key(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    LogItem log() {
        return new LogDatabase(c).loadLogs().get(0);
    }

    @Test
    public void callShowsStatesTogglesSendsDtmfEndsAndIsLogged() throws Exception {
        ProfileStore.saveResellerProfile(c, new Gson().fromJson("{brand_id:'1001',server:'127.0.0.1',port:'5060'}", ResellerProfile.class));
        ProfileStore.saveUserProfile(c, new UserProfile("5551001", "pw"));
        AxisService s = AppDriver.service();
        InCallActivity a = start(N);
        assertTrue(s.makeCall(N));
        ShadowLooper l = shadowOf(Looper.getMainLooper());
        String seen = "";
        while (!l.isIdle()) {
            l.runOneTask();
            String t = a.statusView.getText() + ",";
            if (!seen.endsWith(t)) seen += t;
        }
        assertEquals("CONNECTING,CALLING,Ringing...,CONNECTING,CONFIRMED,", seen);
        assertEquals("Ann", a.nameView.getText().toString());

        a.speakerToggle.performClick();
        a.micToggle.performClick();
        AudioManager am = c.getSystemService(AudioManager.class);
        assertTrue(am.isSpeakerphoneOn() && am.isMicrophoneMute());

        a.dtmfButton.performClick();
        AppDriver.idle();
        key(R.id.button1c);
        key(R.id.buttonhashc);
        Call call = ReflectionHelpers.getField(s, "currentCall");
        assertEquals("1#", call.getDtmfSent());

        a.endButton.performClick();
        AppDriver.idle();
        assertEquals("DISCONNCTD", a.statusView.getText().toString());
        key(R.id.button5c);
        assertEquals("1#", call.getDtmfSent());
        assertFalse(a.isFinishing());
        AppDriver.idleUntil(a::isFinishing);
        assertTrue(a.isFinishing());

        LogItem i = log();
        assertEquals(N + " CONFIRMED Ann " + a.startTime, i.number + " " + i.type + " " + i.contactId + " " + i.time);
        assertTrue(i.duration, i.duration.matches("[0-2]"));
    }

    @Test
    public void failedCallOfUnknownNumberIsLoggedNotConnected() throws Exception {
        AppDriver.service();
        InCallActivity a = start("5559999");
        assertEquals("", a.nameView.getText().toString());
        c.sendBroadcast(new Intent(IntentActions.callStateAction).putExtra("callstate", "CALL_FAIL"));
        AppDriver.idleUntil(a::isFinishing);
        assertTrue(a.isFinishing());
        LogItem i = log();
        assertEquals("5559999 not_Connected ", i.number + " " + i.type + " " + i.contactId);

        new CallLogger(c).record(null, "1", "01/02/2024 11:59:50", "01/02/2024 12:00:15", "x");
        assertEquals("25", log().duration);
    }
}
