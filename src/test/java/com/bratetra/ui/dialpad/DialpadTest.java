package com.bratetra.ui.dialpad;

import static com.zeofone.enc.orangedialer.R.id.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.database.Cursor;
import com.bratetra.AppDriver;
import com.bratetra.ContactsDouble;
import com.bratetra.config.IntentActions;
import com.bratetra.data.ProfileStore;
import com.bratetra.data.adapter.ContactSuggestionAdapter;
import com.bratetra.model.*;
import com.bratetra.ui.base.*;
import com.google.gson.Gson;
import controller.ControllerServer;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToneGenerator;

@RunWith(RobolectricTestRunner.class)
public class DialpadTest {
    ControllerServer srv;
    Application a = RuntimeEnvironment.getApplication();
    HomeActivity h;
    DigitsEditText e;

    @Before
    public void up() throws Exception {
        srv = AppDriver.controller();
        ContactsDouble.install("Ann", "5550101", "Bob", "5550202", "Cy", "7770303");
        a.getSharedPreferences("orange_settings", 0).edit().putBoolean("tone", true).commit();
        Gson g = new Gson();
        ProfileStore.saveResellerProfile(a, g.fromJson("{brand_id:'1001',server:'127.0.0.1',port:'5060'}", ResellerProfile.class));
        ProfileStore.saveUserProfile(a, g.fromJson("{userid:'5551001',password:'pw'}", UserProfile.class));
        Activity m = AppDriver.launch();
        AppDriver.idleUntil(() -> shadowOf(m).peekNextStartedActivity() != null);
        h = (HomeActivity) AppDriver.next(m);
        e = (DigitsEditText) h.findViewById(digitsText);
        shadowOf(a).clearBroadcastIntents();
    }

    @After
    public void down() {
        srv.stop();
        HomeActivity.lastDialedNumber = null;
        HomeActivity.lastStatus = "";
    }

    String k(int... ids) {
        for (int id : ids) h.findViewById(id).performClick();
        return e.getText().toString();
    }

    String states() {
        AppDriver.idle();
        String s = "";
        for (Intent i : shadowOf(a).getBroadcastIntents())
            if (i.getAction().equals(IntentActions.callStateAction)) s += i.getStringExtra("callstate") + " ";
        return s;
    }

    @Test
    public void keysEditAndLongNumbersDial() throws Exception {
        assertEquals("5550", k(button5, button5, button5, button0));
        assertEquals(0, ShadowToneGenerator.getPlayedTones().get(3).type());
        assertNull(k(btn_call), shadowOf(h).getNextStartedActivity());
        assertEquals("", states());
        assertEquals("55501", k(button1, btn_call));
        Intent i = shadowOf(h).getNextStartedActivity();
        assertEquals(InCallActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("55501", i.getStringExtra("number"));
        assertEquals("CALLING EARLY CONNECTING CONFIRMED ", states());
        h.findViewById(btn_backsapce).performLongClick();
        assertEquals("55501", k(btn_call));
        e.setSelection(2);
        assertEquals("559501", k(button9));
        assertEquals("55501", k(btn_backsapce));
        e.setSelection(1, 4);
        assertEquals("51", k(btn_backsapce));
    }

    @Test
    public void suggestsContactsFromThreeDigits() throws Exception {
        k(button5, button5);
        assertFalse(e.enoughToFilter());
        k(button5);
        ContactSuggestionAdapter ad = (ContactSuggestionAdapter) e.getAdapter();
        AppDriver.idleUntil(() -> ad.getCount() > 0);
        assertEquals(2, ad.getCount());
        assertEquals("5550101", ad.convertToString((Cursor) ad.getItem(0)));
    }
}
