package com.bratetra.ui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;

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

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;

import java.io.File;
import java.net.URL;

import controller.ControllerServer;

@RunWith(RobolectricTestRunner.class)
public class BrandingTest {
    ControllerServer server;
    Context app;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.controller();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
        // balance is static, so it is cleared to keep a stale subtitle out of the next test.
        HomeActivity.balance = "";
    }

    /** Stores the brand's settings as the controller serves them, and an account. */
    void storeProfiles(String brandId, String userId) throws Exception {
        // Fetches the same settings the controller serves for this brand, so the stored profile
        // matches them.
        String settings = new String(new URL(server.controllerUrl() + "method=getencsettings&apikey=" + brandId).openStream().readAllBytes());
        ProfileStore.saveResellerProfile(app, new Gson().fromJson(settings, ResellerProfile.class));
        ProfileStore.saveUserProfile(app, new UserProfile(userId, "pw"));
    }

    HomeActivity startHome() throws Exception {
        return (HomeActivity) AppDriver.start(new Intent(app, HomeActivity.class));
    }

    static String subtitle(HomeActivity home) {
        CharSequence subtitle = home.getSupportActionBar().getSubtitle();
        // A missing subtitle stays null, so callers can wait for it to appear.
        return subtitle == null ? null : subtitle.toString();
    }

    /**
     * Gives late retries time to happen, so the checks that follow can show they did not.
     */
    static void waitHalfSecond() throws Exception {
        long until = System.currentTimeMillis() + 500;
        AppDriver.idleUntil(() -> System.currentTimeMillis() > until);
    }

    static int logoWidth(HomeActivity home) {
        // Reads the logo through private framework fields, so this breaks if those field names
        // change.
        return ((Drawable) getField(getField(home.getActionBar(), "mDecorToolbar"), "mLogo")).getIntrinsicWidth();
    }

    @Test
    public void balanceTriesNextUrlStopsAfterThirdIgnoresUnknownUser() throws Exception {
        storeProfiles("1001", "5551001");
        AppDriver.service();
        String unreachable = AppDriver.unreachableControllerUrl();
        // Primary and backup both fail, and only the third URL answers. Its marker fallback=3&
        // must show up in the request.
        AppConfig.controllerUrl = unreachable;
        AppConfig.backupControllerUrl = unreachable;
        AppConfig.fallbackControllerUrl = server.controllerUrl() + "fallback=3&";
        HomeActivity home = startHome();
        AppDriver.idleUntil(() -> subtitle(home) != null);
        assertEquals("Bal: \u20ac12.34", subtitle(home));
        assertTrue(server.requests().toString().contains("fallback=3&method=getbalance"));

        // Now all three URLs fail.
        AppConfig.fallbackControllerUrl = unreachable;
        server.clearRecords();
        HomeActivity unreachableHome = startHome();
        // Wait until the attempt count has passed 3. After that, pause, then check that it
        // stopped.
        AppDriver.idleUntil(() -> unreachableHome.balanceAttempt > 3);
        waitHalfSecond();
        // Both balance requests at the start share the attempt count: four failures, then none.
        assertEquals(5, unreachableHome.balanceAttempt);
        assertNull(subtitle(unreachableHome));

        // The controller does not know this user, so no balance line appears, even after a pause.
        AppConfig.controllerUrl = server.controllerUrl();
        ProfileStore.saveUserProfile(app, new UserProfile("5550000", "pw"));
        HomeActivity unknownUserHome = startHome();
        AppDriver.idleUntil(() -> server.requests().toString().contains("userid=5550000"));
        waitHalfSecond();
        assertNull(subtitle(unknownUserHome));
    }

    @Test
    public void brandingFromStartThenFromCache() throws Exception {
        storeProfiles("2002", "7770002");
        HomeActivity home = AppDriver.launchHome();
        File logoFile = new File(home.getCacheDir() + "blue-logo.png");
        File backgroundFile = new File(home.getCacheDir() + "blue-bg.png");
        AppDriver.idleUntil(() -> logoFile.exists() && backgroundFile.exists() && subtitle(home) != null);
        assertTrue(logoFile.exists() && backgroundFile.exists());
        assertEquals("Blue Light Test", home.getSupportActionBar().getTitle());
        // Brand 2002's settings make the action bar opaque 0xFF2266CC.
        assertEquals(0xFF2266CC, ((ColorDrawable) getField(getField(home.getActionBar(), "mContainerView"), "mBackground")).getColor());
        // These widths come from the served logo and background, which shows the downloaded images
        // are in use.
        assertEquals(32, logoWidth(home));
        assertEquals(64, home.tabHost.getBackground().getIntrinsicWidth());
        assertEquals("Bal: \u20ac3.5", subtitle(home));
        // Brand 2002 selects the light theme; brand 1001 below switches back to Theme_Sherlock.
        assertEquals(R.style.Theme_Sherlock_Light, AppConfig.themeStyle);

        // No images are served at this path, so the second start must use the cached files and
        // request no .png.
        AppConfig.imageBaseUrl = server.baseUrl() + "/no-images/";
        server.clearRecords();
        HomeActivity cachedHome = AppDriver.launchHome();
        AppDriver.idleUntil(() -> subtitle(cachedHome) != null);
        assertFalse(server.requests().toString().contains(".png"));
        assertEquals(32, logoWidth(cachedHome));
        assertEquals(64, cachedHome.tabHost.getBackground().getIntrinsicWidth());
        ShadowTabHost tabHost = Shadow.extract(cachedHome.tabHost);
        ShadowTabHost.ShadowTabSpec dialpadTab = Shadow.extract(tabHost.getSpecByTag("Dialpad"));
        // The light theme also picks the light dialpad tab icon.
        assertEquals(R.drawable.ic_ab_dialpad_light, shadowOf(dialpadTab.getIndicatorIcon()).getCreatedFromResId());

        // Storing another brand changes the title and theme on the next start.
        storeProfiles("1001", "5551001");
        assertEquals("Orange Test", AppDriver.launchHome().getSupportActionBar().getTitle());
        assertEquals(R.style.Theme_Sherlock, AppConfig.themeStyle);
    }
}
