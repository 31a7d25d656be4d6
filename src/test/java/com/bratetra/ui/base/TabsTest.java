package com.bratetra.ui.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bratetra.AppDriver;
import com.bratetra.ContactsDouble;
import com.bratetra.calllog.CallLogger;
import com.bratetra.data.ProfileStore;
import com.bratetra.model.ResellerProfile;
import com.bratetra.model.UserProfile;
import com.bratetra.ui.dialpad.DigitInputFragment;
import com.google.gson.Gson;
import com.zeofone.enc.orangedialer.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import controller.ControllerServer;

@RunWith(RobolectricTestRunner.class)
public class TabsTest {
    ControllerServer server;
    Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = AppDriver.controller();
        Gson gson = new Gson();
        ProfileStore.saveResellerProfile(app, gson.fromJson("{brand_id:'1001',server:'x'}", ResellerProfile.class));
        ProfileStore.saveUserProfile(app, gson.fromJson("{userid:'5551001',password:'p'}", UserProfile.class));
    }

    @After
    public void tearDown() {
        server.stop();
        HomeActivity.lastDialedNumber = null;
    }

    @Test
    public void callLogTab() throws Exception {
        CallLogger log = new CallLogger(app);
        log.record("", "5550101", "01/02/2024 10:00:00", "01/02/2024 10:00:30", "out");
        log.record("Bob", "5550202", "01/02/2024 10:05:00", "01/02/2024 10:06:00", "out");
        log.record("", "5550101", "01/02/2024 10:10:00", "01/02/2024 10:10:05", "out");
        ListView list = openTab(3);
        assertEquals(2, list.getCount());
        assertEquals("5550101|01/02/2024 10:10:00  out  5s", rowText(list, 0));
        assertEquals("Bob|01/02/2024 10:05:00  out  60s", rowText(list, 1));
        assertSecondRowTapFillsAndLongPressDials(list, "5550202");
    }

    @Test
    public void contactsTab() throws Exception {
        ContactsDouble.install("Bob", "5550202", "Ann", "5550101");
        ListView list = openTab(1);
        assertEquals(2, list.getCount());
        assertEquals("Ann|5550101", rowText(list, 0));
        assertSecondRowTapFillsAndLongPressDials(list, "5550202");
    }

    HomeActivity home;

    ListView openTab(int tab) throws Exception {
        home = AppDriver.launchHome();
        home.tabHost.setCurrentTab(tab);
        AppDriver.idle();
        return ((ListFragment) home.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":" + tab)).getListView();
    }

    static String rowText(ListView list, int position) {
        View row = list.getChildAt(position);
        return ((TextView) row.findViewById(android.R.id.text1)).getText() + "|" + ((TextView) row.findViewById(android.R.id.text2)).getText();
    }

    void assertSecondRowTapFillsAndLongPressDials(ListView list, String number) {
        list.getChildAt(1).performLongClick();
        Intent call = shadowOf(home).getNextStartedActivity();
        assertEquals(InCallActivity.class.getName() + number, call.getComponent().getClassName() + call.getStringExtra("number"));
        list.performItemClick(list.getChildAt(1), 1, 1);
        AppDriver.idle();
        assertEquals(0, home.tabHost.getCurrentTab());
        assertEquals(number, ((DigitInputFragment) home.getSupportFragmentManager().findFragmentByTag("INPUT")).getDialedNumber());
    }
}
