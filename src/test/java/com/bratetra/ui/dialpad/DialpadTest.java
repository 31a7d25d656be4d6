package com.bratetra.ui.dialpad;

import static com.zeofone.enc.orangedialer.R.id.btn_backsapce;
import static com.zeofone.enc.orangedialer.R.id.btn_call;
import static com.zeofone.enc.orangedialer.R.id.button0;
import static com.zeofone.enc.orangedialer.R.id.button1;
import static com.zeofone.enc.orangedialer.R.id.button5;
import static com.zeofone.enc.orangedialer.R.id.button9;
import static com.zeofone.enc.orangedialer.R.id.digitsText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;

import com.bratetra.AppDriver;
import com.bratetra.ContactsDouble;
import com.bratetra.config.IntentActions;
import com.bratetra.data.ProfileStore;
import com.bratetra.data.adapter.ContactSuggestionAdapter;
import com.bratetra.model.ResellerProfile;
import com.bratetra.model.UserProfile;
import com.bratetra.ui.base.HomeActivity;
import com.bratetra.ui.base.InCallActivity;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToneGenerator;

import controller.ControllerServer;

@RunWith(RobolectricTestRunner.class)
public class DialpadTest {
    ControllerServer server;
    Application app = RuntimeEnvironment.getApplication();
    HomeActivity home;
    DigitsEditText digits;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.controller();
        ContactsDouble.install("Ann", "5550101", "Bob", "5550202", "Cy", "7770303");
        app.getSharedPreferences("orange_settings", 0).edit().putBoolean("tone", true).commit();
        Gson gson = new Gson();
        ProfileStore.saveResellerProfile(app, gson.fromJson("{brand_id:'1001',server:'127.0.0.1',port:'5060'}", ResellerProfile.class));
        ProfileStore.saveUserProfile(app, gson.fromJson("{userid:'5551001',password:'pw'}", UserProfile.class));
        home = AppDriver.launchHome();
        digits = (DigitsEditText) home.findViewById(digitsText);
        shadowOf(app).clearBroadcastIntents();
    }

    @After
    public void tearDown() {
        server.stop();
        HomeActivity.lastDialedNumber = null;
        HomeActivity.lastStatus = "";
    }

    String pressKeys(int... keyIds) {
        for (int keyId : keyIds) home.findViewById(keyId).performClick();
        return digits.getText().toString();
    }

    String broadcastCallStates() {
        AppDriver.idle();
        String states = "";
        for (Intent intent : shadowOf(app).getBroadcastIntents())
            if (intent.getAction().equals(IntentActions.callStateAction)) states += intent.getStringExtra("callstate") + " ";
        return states;
    }

    @Test
    public void keysEditAndLongNumbersDial() throws Exception {
        assertEquals("5550", pressKeys(button5, button5, button5, button0));
        assertEquals(0, ShadowToneGenerator.getPlayedTones().get(3).type());
        assertNull(pressKeys(btn_call), shadowOf(home).getNextStartedActivity());
        assertEquals("", broadcastCallStates());
        assertEquals("55501", pressKeys(button1, btn_call));
        Intent callIntent = shadowOf(home).getNextStartedActivity();
        assertEquals(InCallActivity.class.getName(), callIntent.getComponent().getClassName());
        assertEquals("55501", callIntent.getStringExtra("number"));
        assertEquals("CALLING EARLY CONNECTING CONFIRMED ", broadcastCallStates());
        home.findViewById(btn_backsapce).performLongClick();
        assertEquals("55501", pressKeys(btn_call));
        digits.setSelection(2);
        assertEquals("559501", pressKeys(button9));
        assertEquals("55501", pressKeys(btn_backsapce));
        digits.setSelection(1, 4);
        assertEquals("51", pressKeys(btn_backsapce));
    }

    @Test
    public void recreatedDialpadHoldsOneNumpad() throws Exception {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        controller.recreate();
        AppDriver.idle();
        assertEquals(1, controller.get().getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> fragment instanceof NumpadFragment && fragment.isAdded()).count());
    }

    @Test
    public void suggestsContactsFromThreeDigits() throws Exception {
        pressKeys(button5, button5);
        assertFalse(digits.enoughToFilter());
        pressKeys(button5);
        ContactSuggestionAdapter suggestions = (ContactSuggestionAdapter) digits.getAdapter();
        AppDriver.idleUntil(() -> suggestions.getCount() > 0);
        assertEquals(2, suggestions.getCount());
        assertEquals("5550101", suggestions.convertToString((Cursor) suggestions.getItem(0)));
    }
}
