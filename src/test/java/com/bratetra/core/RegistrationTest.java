package com.bratetra.core;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import com.bratetra.AppDriver;
import com.bratetra.config.IntentActions;
import com.bratetra.data.ProfileStore;
import com.bratetra.model.*;
import com.bratetra.ui.base.HomeActivity;
import com.google.gson.Gson;
import controller.ControllerServer;
import java.nio.file.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {
    ControllerServer srv;
    Application a = RuntimeEnvironment.getApplication();

    @Before
    public void up() throws Exception {
        srv = AppDriver.controller();
    }

    @After
    public void down() throws Exception {
        srv.stop();
        HomeActivity.lastStatus = "";
    }

    HomeActivity home(String pw) throws Exception {
        Gson g = new Gson();
        ProfileStore.saveResellerProfile(a, g.fromJson("{brand_id:'1001',server:'127.0.0.1',port:'5060'}", ResellerProfile.class));
        ProfileStore.saveUserProfile(a, g.fromJson("{userid:'5551001',password:'" + pw + "'}", UserProfile.class));
        Activity m = AppDriver.launch();
        AppDriver.idleUntil(() -> shadowOf(m).peekNextStartedActivity() != null);
        return (HomeActivity) AppDriver.next(m);
    }

    String codes() {
        String c = "";
        for (Intent i : shadowOf(a).getBroadcastIntents())
            if (i.getAction().equals(IntentActions.registrationAction)) c += i.getStringExtra("code") + " ";
        shadowOf(a).clearBroadcastIntents();
        return c;
    }

    // a network change reaches Home; the status colour after it
    int net(HomeActivity h, boolean off) {
        codes();
        a.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE").putExtra("noConnectivity", off));
        AppDriver.idle();
        return status(h);
    }

    int status(HomeActivity h) {
        return ((GradientDrawable) h.findViewById(com.zeofone.enc.orangedialer.R.id.ststus).getBackground()).getColor().getDefaultColor();
    }

    @Test
    public void registersOnStartKeepsCallStateAndReloadsConfig() throws Exception {
        HomeActivity h = home("pw");
        assertTrue(codes().startsWith("PJSIP_SC_OK"));
        assertEquals(Color.GREEN, status(h));
        assertEquals(Color.GREEN, net(h, false));
        assertEquals("PJSIP_SC_OK ", codes());
        a.sendBroadcast(new Intent(IntentActions.callStateAction).putExtra("callstate", "EARLY"));
        AppDriver.idle();
        assertEquals("EARLY", HomeActivity.lastStatus);

        h.disconnect(null);
        Path f = Paths.get(a.getFilesDir().getPath(), "pjsuaiconnect.json");
        String j = Files.readString(f);
        assertTrue(j, j.contains("\"accounts\": []"));
        Files.writeString(f, j.replaceAll("\"port\": 60\\d\\d", "\"port\": 7001"));
        AppDriver.service().shutdownEngine();
        assertTrue(Files.readString(f).contains("\"port\": 7001"));
    }

    @Test
    public void noPasswordIsYellowAndNoNetworkDoesNotRegister() throws Exception {
        HomeActivity h = home("");
        assertTrue(codes().startsWith("PJSIP_SC_UNAUTHORIZED"));
        assertEquals(Color.YELLOW, status(h));
        assertEquals(Color.YELLOW, net(h, false));
        net(h, true);
        assertEquals("", codes());
    }
}
