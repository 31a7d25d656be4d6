package com.bratetra.ui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;

import com.bratetra.AppDriver;
import com.bratetra.ContactsDouble;
import com.bratetra.config.IntentActions;
import com.bratetra.core.AxisService;
import com.bratetra.d.LogDatabase;
import com.bratetra.data.ProfileStore;
import com.bratetra.model.LogItem;
import com.bratetra.model.ResellerProfile;
import com.bratetra.model.UserProfile;
import com.google.gson.Gson;
import com.zeofone.enc.orangedialer.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.pjsip.pjsua2.Call;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class InCallTest {
    static final String ANN_NUMBER = "5550101";
    Application app = RuntimeEnvironment.getApplication();
    /**
     * Captured when the test is built, so tearDown can restore any zone a test sets.
     */
    TimeZone zoneBefore = TimeZone.getDefault();

    @After
    public void tearDown() {
        TimeZone.setDefault(zoneBefore);
    }

    ActivityController<InCallActivity> buildInCall() {
        return Robolectric.buildActivity(InCallActivity.class, new Intent(app, InCallActivity.class).putExtra("number", ANN_NUMBER)).setup();
    }

    InCallActivity startInCall(String number) throws Exception {
        ContactsDouble.install("Ann", ANN_NUMBER);
        return (InCallActivity) AppDriver.start(new Intent(app, InCallActivity.class).putExtra("number", number));
    }

    void pressDtmfKey(int keyId) {
        ShadowDialog.getLatestDialog().findViewById(keyId).performClick();
    }

    LogItem latestLog() {
        return new LogDatabase(app).loadLogs().get(0);
    }

    @Test
    public void callShowsStatesTogglesSendsDtmfEndsAndIsLogged() throws Exception {
        ProfileStore.saveResellerProfile(app, new Gson().fromJson("{brand_id:'1001',server:'127.0.0.1',port:'5060'}", ResellerProfile.class));
        ProfileStore.saveUserProfile(app, new UserProfile("5551001", "pw"));
        AxisService service = AppDriver.service();
        // A zone where it is now two in the afternoon.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", 14 - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY))));
        InCallActivity inCall = startInCall(ANN_NUMBER);
        // Characters 11-12 of startTime are the hour in the default zone. For example, at 20:00
        // UTC the zone is GMT-6 and this reads 14.
        assertEquals("14", inCall.startTime.substring(11, 13));
        assertTrue(service.makeCall(ANN_NUMBER));
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        String seen = "";
        // Runs one task at a time and records each status, so short-lived ones are not missed. The
        // same status repeated in a row counts once.
        while (!looper.isIdle()) {
            looper.runOneTask();
            String shown = inCall.statusView.getText() + ",";
            if (!seen.endsWith(shown)) seen += shown;
        }
        // This is the exact order; CONNECTING appears both before and after ringing.
        assertEquals("CONNECTING,CALLING,Ringing...,CONNECTING,CONFIRMED,", seen);
        assertEquals("Ann", inCall.nameView.getText().toString());

        inCall.speakerToggle.performClick();
        inCall.micToggle.performClick();
        AudioManager audio = app.getSystemService(AudioManager.class);
        assertTrue(audio.isSpeakerphoneOn() && audio.isMicrophoneMute());

        inCall.dtmfButton.performClick();
        AppDriver.idle();
        pressDtmfKey(R.id.button1c);
        pressDtmfKey(R.id.buttonhashc);
        // currentCall is a private field of the service, so it is read by reflection.
        Call call = ReflectionHelpers.getField(service, "currentCall");
        assertEquals("1#", call.getDtmfSent());

        inCall.endButton.performClick();
        AppDriver.idle();
        assertEquals("DISCONNCTD", inCall.statusView.getText().toString());
        // After the call has ended, keys send nothing and the sent digits stay "1#".
        pressDtmfKey(R.id.button5c);
        assertEquals("1#", call.getDtmfSent());
        // The screen stays on DISCONNCTD for a while before finishing.
        assertFalse(inCall.isFinishing());
        AppDriver.idleUntil(inCall::isFinishing);
        assertTrue(inCall.isFinishing());

        LogItem logged = latestLog();
        // contactId holds the contact name, and time is the same start time shown on screen.
        assertEquals(ANN_NUMBER + " CONFIRMED Ann " + inCall.startTime, logged.number + " " + logged.type + " " + logged.contactId + " " + logged.time);
        // For a call this short, the duration is a single digit from 0 to 2.
        assertTrue(logged.duration, logged.duration.matches("[0-2]"));
        // The service must be able to place a new call once the first has ended.
        assertTrue(service.makeCall(ANN_NUMBER));
    }

    @Test
    public void keypadDialogSurvivesRecreation() throws Exception {
        AppDriver.service();
        ActivityController<InCallActivity> controller = buildInCall();
        controller.get().dtmfButton.performClick();
        AppDriver.idle();
        controller.recreate();
        // The keypad dialog, tagged "dtmf", must come back after recreation.
        assertTrue(controller.get().getSupportFragmentManager().findFragmentByTag("dtmf") instanceof InCallKeypadDialog);
    }

    @Test
    public void pausesUnbindOnceAndAlwaysReleaseTheReceiver() throws Exception {
        AppDriver.service();
        ActivityController<InCallActivity> controller = buildInCall();
        AppDriver.idle();
        // Pausing twice must unbind the service connection only once.
        controller.pause().resume().pause();
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
        // Any further unbind throws, but later pauses must still unregister the call-state
        // receiver.
        shadowOf(app).setUnbindServiceShouldThrowIllegalArgument(true);
        controller.stop().start().resume().pause();
        assertTrue(shadowOf(app).getReceiversForIntent(new Intent(IntentActions.callStateAction)).isEmpty());
    }

    @Test
    public void destroyBeforeTheServiceConnectsReleasesTheWakeLock() throws Exception {
        // The service never connects, yet destroy must still release the wake lock.
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, AxisService.class));
        buildInCall().pause().stop().destroy();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void failedCallOfUnknownNumberIsLoggedNotConnected() throws Exception {
        AppDriver.service();
        InCallActivity inCall = startInCall("5559999");
        // The number is not in the contacts, so no name is shown.
        assertEquals("", inCall.nameView.getText().toString());
        app.sendBroadcast(new Intent(IntentActions.callStateAction).putExtra("callstate", "CALL_FAIL"));
        AppDriver.idleUntil(inCall::isFinishing);
        assertTrue(inCall.isFinishing());
        LogItem logged = latestLog();
        // A failed call is logged as not_Connected with an empty contactId.
        assertEquals("5559999 not_Connected ", logged.number + " " + logged.type + " " + logged.contactId);
    }
}
