package com.bratetra.ui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.EditText;

import com.bratetra.AppDriver;
import com.bratetra.config.AppConfig;
import com.bratetra.config.IntentActions;
import com.bratetra.data.ProfileStore;
import com.bratetra.model.ResellerProfile;
import com.bratetra.model.UserProfile;
import com.bratetra.ui.MainActivity;
import com.google.gson.Gson;
import com.zeofone.enc.orangedialer.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import controller.ControllerServer;

@RunWith(RobolectricTestRunner.class)
public class SetupTest {
    ControllerServer server;
    Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = AppDriver.controller();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    void storeReseller(String brandId) {
        // Lenient JSON with unquoted values. Server "old" and port 1 mark a stale profile that
        // launch or setup should replace.
        ProfileStore.saveResellerProfile(app, new Gson().fromJson("{brand_id:" + brandId + ",server:old,port:1}", ResellerProfile.class));
    }

    String lastRegistrationCode() {
        String code = null;
        // The last registration broadcast wins, so this returns the latest code, or null if there
        // is none.
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (IntentActions.registrationAction.equals(intent.getAction())) code = intent.getStringExtra("code");
        }
        return code;
    }

    static void enterResellerCode(ConfigResellerData setup, String code) {
        ((EditText) setup.codeDialog.getView().findViewById(R.id.txt_reseller_id)).setText(code);
        setup.codeDialog.getView().findViewById(R.id.save_resid).performClick();
    }

    @Test
    public void launchRefreshesServerOrStays() throws Exception {
        // The controller does not know brand 9999, so launch stays on its screen.
        storeReseller("9999");
        Activity stays = AppDriver.launch();
        storeReseller("1001");
        // Reuses the first launch intent so both starts take the same path. Brand 1001 is known,
        // so server and port are refreshed before going home.
        Activity main = AppDriver.start(stays.getIntent());
        AppDriver.idleUntil(main::isFinishing);
        assertEquals(HomeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        ResellerProfile reseller = ProfileStore.loadResellerProfile(app);
        assertEquals("127.0.0.1:5060", reseller.getServer() + ":" + reseller.getPort());
        assertFalse(stays.isFinishing());
        assertNull(shadowOf(stays).getNextStartedActivity());
    }

    @Test
    public void firstRunSetupSavesBrandAndAccountAndRegisters() throws Exception {
        Activity main = AppDriver.launch();
        assertTrue(main instanceof MainActivity);
        HomeActivity home = (HomeActivity) AppDriver.next(main);
        ConfigResellerData setup = (ConfigResellerData) AppDriver.next(home);
        String screen = AppDriver.screen(setup);
        // The screen dump must show the reseller id field inside the dialog.
        assertTrue(screen, screen.contains("dialog:\n  [EditText] Reseller id"));
        enterResellerCode(setup, "1001");
        // The brand is saved in the background, so wait until the server field is filled.
        AppDriver.idleUntil(() -> !ProfileStore.loadResellerProfile(setup).getServer().isEmpty());
        assertEquals("127.0.0.1", ProfileStore.loadResellerProfile(setup).getServer());
        assertEquals("Orange Test", setup.getSupportActionBar().getTitle());

        setup.userIdText.setText("5551001");
        setup.passwordText.setText("secret");
        setup.findViewById(R.id.save_account).performClick();
        assertTrue(setup.isFinishing());
        // Delivers setup's result to home, which must then load the account and show a green
        // status.
        AppDriver.returnResult(setup, home);
        assertEquals("5551001", ProfileStore.loadUserProfile(home).getUserid());
        GradientDrawable status = (GradientDrawable) home.findViewById(R.id.ststus).getBackground();
        assertEquals(Color.GREEN, status.getColor().getDefaultColor());
        assertEquals("Orange Test", home.getSupportActionBar().getTitle());
    }

    @Test
    public void resellerDialogSurvivesRecreationAndClosesOnSuccess() throws Exception {
        ActivityController<ConfigResellerData> controller = Robolectric.buildActivity(ConfigResellerData.class).setup();
        // Recreating before the code is entered means the reseller dialog must survive recreation.
        controller.recreate();
        ConfigResellerData setup = controller.get();
        enterResellerCode(setup, "1001");
        AppDriver.idleUntil(() -> !ProfileStore.loadResellerProfile(setup).getServer().isEmpty());
        // Success removes the "reseller" fragment.
        assertNull(setup.getSupportFragmentManager().findFragmentByTag("reseller"));
    }

    @Test
    public void badCodesStayAndServersFallBack() throws Exception {
        ConfigResellerData setup = (ConfigResellerData) AppDriver.next(AppDriver.next(AppDriver.launch()));
        for (String code : new String[] {"9999", ""}) {
            // Toasts are reset so each wait sees a new one. Both the unknown and the empty code
            // must keep the dialog open.
            ShadowToast.reset();
            enterResellerCode(setup, code);
            AppDriver.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("Invalid brand id", ShadowToast.getTextOfLatestToast());
            assertTrue(setup.codeDialog.getDialog().isShowing());
        }
        // The primary URL fails and the backup, marked by backup=1&, answers. It must be the first
        // request the server sees.
        AppConfig.controllerUrl = AppDriver.unreachableControllerUrl();
        AppConfig.backupControllerUrl = server.controllerUrl() + "backup=1&";
        server.clearRecords();
        enterResellerCode(setup, "1001");
        AppDriver.idleUntil(() -> setup.codeDialog.getDialog() == null);
        assertEquals("Orange Test", ProfileStore.loadResellerProfile(app).getBrand_name());
        List<String> seen = server.requests();
        assertTrue(seen.toString(), seen.get(0).contains("backup=1&method=getencsettings"));
    }

    @Test
    public void editAccountRefreshesBrandAndService() throws Exception {
        storeReseller("1001");
        // With an empty password, registration ends in PJSIP_SC_UNAUTHORIZED.
        ProfileStore.saveUserProfile(app, new UserProfile("5551001", ""));
        AppDriver.service();
        AppDriver.idle();
        assertEquals("PJSIP_SC_UNAUTHORIZED", lastRegistrationCode());
        ConfigResellerData setup = (ConfigResellerData) AppDriver.start(new Intent(app, ConfigResellerData.class).putExtra("stage", 2));
        // Stage 2 shows no reseller code dialog.
        assertNull(setup.codeDialog);
        setup.passwordText.setText("secret");
        setup.findViewById(R.id.save_account).performClick();
        // Saving the account must re-register the service, so wait until the code is OK.
        AppDriver.idleUntil(() -> "PJSIP_SC_OK".equals(lastRegistrationCode()));
        assertEquals("PJSIP_SC_OK", lastRegistrationCode());
        // The stale server "old" must also be replaced by the controller's value.
        assertEquals("127.0.0.1", ProfileStore.loadResellerProfile(app).getServer());
    }
}
