package com.bratetra.ui.base;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import com.bratetra.AppDriver;
import com.bratetra.config.AppConfig;
import com.bratetra.data.ProfileStore;
import com.bratetra.model.ResellerProfile;
import com.bratetra.model.UserProfile;
import com.google.gson.Gson;
import com.zeofone.enc.orangedialer.R;
import controller.ControllerServer;
import java.io.File;
import java.net.URL;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;

@RunWith(RobolectricTestRunner.class)
public class BrandingTest {
    ControllerServer s;
    Context c;

    @Before
    public void up() throws Exception {
        s = AppDriver.controller();
        c = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        s.stop();
        HomeActivity.balance = "";
    }

    void save(String b, String u) throws Exception {
        String json = new String(new URL(s.controllerUrl() + "method=getencsettings&apikey=" + b).openStream().readAllBytes());
        ProfileStore.saveResellerProfile(c, new Gson().fromJson(json, ResellerProfile.class));
        ProfileStore.saveUserProfile(c, new UserProfile(u, "pw"));
    }

    HomeActivity launch() throws Exception {
        Activity m = AppDriver.launch();
        AppDriver.idleUntil(() -> shadowOf(m).peekNextStartedActivity() != null);
        return (HomeActivity) AppDriver.next(m);
    }

    HomeActivity home() throws Exception {
        return (HomeActivity) AppDriver.start(new Intent(c, HomeActivity.class));
    }

    static String sub(HomeActivity h) {
        CharSequence t = h.getSupportActionBar().getSubtitle();
        return t == null ? null : t.toString();
    }

    static void pause() throws Exception {
        long t = System.currentTimeMillis() + 500;
        AppDriver.idleUntil(() -> System.currentTimeMillis() > t);
    }

    int failed() {
        return (int) s.requests().stream().filter(r -> r.contains("/down/")).count();
    }

    static int logo(HomeActivity h) {
        return ((Drawable) getField(getField(h.getActionBar(), "mDecorToolbar"), "mLogo")).getIntrinsicWidth();
    }

    @Test
    public void balanceFromStart() throws Exception {
        save("1001", "5551001");
        HomeActivity h = launch();
        AppDriver.idleUntil(() -> sub(h) != null);
        assertEquals("Bal: \u20ac12.34", sub(h));
    }

    @Test
    public void balanceTriesNextUrlStopsAfterThirdIgnoresUnknownUser() throws Exception {
        save("1001", "5551001");
        AppDriver.service();
        String f = s.failingUrl();
        AppConfig.controllerUrl = f;
        AppConfig.backupControllerUrl = f + "n=2&";
        HomeActivity h = home();
        AppDriver.idleUntil(() -> sub(h) != null);
        assertEquals("Bal: \u20ac12.34", sub(h));
        assertTrue(s.requests().toString().contains("n=2&method=getbalance"));

        AppConfig.fallbackControllerUrl = f + "n=3&";
        s.clearRecords();
        HomeActivity g = home();
        AppDriver.idleUntil(() -> failed() >= 4);
        pause();
        assertEquals(4, failed());
        assertTrue(s.requests().toString().contains("n=3&method=getbalance"));
        assertNull(sub(g));

        AppConfig.controllerUrl = s.controllerUrl();
        ProfileStore.saveUserProfile(c, new UserProfile("5550000", "pw"));
        HomeActivity u = home();
        AppDriver.idleUntil(() -> s.requests().toString().contains("userid=5550000"));
        pause();
        assertNull(sub(u));
    }

    @Test
    public void brandingFromStartThenFromCache() throws Exception {
        save("2002", "7770002");
        HomeActivity h = launch();
        File l = new File(h.getCacheDir() + "blue-logo.png"), b = new File(h.getCacheDir() + "blue-bg.png");
        AppDriver.idleUntil(() -> l.exists() && b.exists() && sub(h) != null);
        assertTrue(l.exists() && b.exists());
        assertEquals("Blue Light Test", h.getSupportActionBar().getTitle());
        assertEquals(0xFF2266CC, ((ColorDrawable) getField(getField(h.getActionBar(), "mContainerView"), "mBackground")).getColor());
        assertEquals(32, logo(h));
        assertEquals(64, h.tabHost.getBackground().getIntrinsicWidth());
        assertEquals("Bal: \u20ac3.5", sub(h));
        assertEquals(R.style.Theme_Sherlock_Light, AppConfig.themeStyle);

        AppConfig.imageBaseUrl = s.baseUrl() + "/x/";
        s.clearRecords();
        HomeActivity g = launch();
        AppDriver.idleUntil(() -> sub(g) != null);
        assertFalse(s.requests().toString().contains(".png"));
        assertEquals(32, logo(g));
        assertEquals(64, g.tabHost.getBackground().getIntrinsicWidth());
        ShadowTabHost t = Shadow.extract(g.tabHost);
        ShadowTabHost.ShadowTabSpec d = Shadow.extract(t.getSpecByTag("Dialpad"));
        assertEquals(R.drawable.ic_ab_dialpad_light, shadowOf(d.getIndicatorIcon()).getCreatedFromResId());

        save("1001", "5551001");
        assertEquals("Orange Test", launch().getSupportActionBar().getTitle());
        assertEquals(R.style.Theme_Sherlock, AppConfig.themeStyle);
    }
}
