package com.bratetra.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import com.bratetra.AppDriver;
import com.bratetra.config.IntentActions;
import com.bratetra.data.ProfileStore;
import com.bratetra.model.ResellerProfile;
import com.bratetra.model.UserProfile;
import com.bratetra.ui.base.HomeActivity;
import com.google.gson.Gson;
import com.zeofone.enc.orangedialer.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import controller.ControllerServer;

@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {
    ControllerServer server;
    Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = AppDriver.controller();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        // lastStatus is static and outlives the test, so it is reset to empty.
        HomeActivity.lastStatus = "";
    }

    HomeActivity launchHome(String password) throws Exception {
        Gson gson = new Gson();
        // Profiles are stored before launch, as in an installed app, so the launcher proceeds to
        // Home.
        ProfileStore.saveResellerProfile(app, gson.fromJson("{brand_id:'1001',server:'127.0.0.1',port:'5060'}", ResellerProfile.class));
        // An empty password is what makes the second test get UNAUTHORIZED.
        ProfileStore.saveUserProfile(app, gson.fromJson("{userid:'5551001',password:'" + password + "'}", UserProfile.class));
        return AppDriver.launchHome();
    }

    /** The registration codes broadcast since the last call. */
    String takeRegistrationCodes() {
        String codes = "";
        for (Intent intent : shadowOf(app).getBroadcastIntents())
            if (intent.getAction().equals(IntentActions.registrationAction)) codes += intent.getStringExtra("code") + " ";
        shadowOf(app).clearBroadcastIntents();
        return codes;
    }

    /** A network change reaches Home; the status colour after it. */
    int statusAfterNetworkChange(HomeActivity home, boolean noConnectivity) {
        takeRegistrationCodes();
        // This is the system's connectivity broadcast; "noConnectivity" is the extra Home's
        // receiver reads.
        app.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE").putExtra("noConnectivity", noConnectivity));
        AppDriver.idle();
        return statusColor(home);
    }

    int statusColor(HomeActivity home) {
        // The fill colour of R.id.ststus shows registration: green when OK, yellow when
        // unauthorized.
        return ((GradientDrawable) home.findViewById(R.id.ststus).getBackground()).getColor().getDefaultColor();
    }

    @Test
    public void registersOnStartKeepsCallStateAndReloadsConfig() throws Exception {
        HomeActivity home = launchHome("pw");
        // startsWith is used because further codes may follow the first.
        assertTrue(takeRegistrationCodes().startsWith("PJSIP_SC_OK"));
        assertEquals(Color.GREEN, statusColor(home));
        assertEquals(Color.GREEN, statusAfterNetworkChange(home, false));
        // Exactly one new registration follows a broadcast with connectivity.
        assertEquals("PJSIP_SC_OK ", takeRegistrationCodes());
        app.sendBroadcast(new Intent(IntentActions.callStateAction).putExtra("callstate", "EARLY"));
        AppDriver.idle();
        assertEquals("EARLY", HomeActivity.lastStatus);

        home.disconnect(null);
        Path savedConfig = Paths.get(app.getFilesDir().getPath(), "pjsuaiconnect.json");
        String json = Files.readString(savedConfig);
        // After disconnect, the saved engine config lists no accounts.
        assertTrue(json, json.contains("\"accounts\": []"));
        // The saved port (60xx) is rewritten on disk; it must still be 7001 after shutdownEngine.
        Files.writeString(savedConfig, json.replaceAll("\"port\": 60\\d\\d", "\"port\": 7001"));
        // service() creates a new AxisService, as a new process would.
        AppDriver.service().shutdownEngine();
        assertTrue(Files.readString(savedConfig).contains("\"port\": 7001"));
    }

    @Test
    public void noPasswordIsYellowAndNoNetworkDoesNotRegister() throws Exception {
        HomeActivity home = launchHome("");
        assertTrue(takeRegistrationCodes().startsWith("PJSIP_SC_UNAUTHORIZED"));
        assertEquals(Color.YELLOW, statusColor(home));
        assertEquals(Color.YELLOW, statusAfterNetworkChange(home, false));
        // With noConnectivity true the receiver skips setRegistered, so no code is broadcast.
        statusAfterNetworkChange(home, true);
        assertEquals("", takeRegistrationCodes());
    }
}
