package com.bratetra.config;

import android.graphics.drawable.Drawable;

import com.zeofone.enc.orangedialer.R;

/**
 * Configuration class for application-wide settings.
 * This class contains static fields for various configuration options.
 */
public final class AppConfig {


    /**
     * Theme resources.
     */
    static {
        // Static initialisers run in text order, so this block runs before the fields below. The
        // controller URLs read dialerId only once, at class load, so assigning dialerId later
        // leaves them unchanged.
        themeDefault = R.style.Theme_Sherlock;
        themeLight = R.style.Theme_Sherlock_Light;
        // The compat theme reuses the default Sherlock theme. Only themeLight differs.
        themeCompat = R.style.Theme_Sherlock;
    }

    /**
     * The dialer id appended to the controller URLs.
     */
    public static String dialerId = "YOUR_DIALER_ID";

    /**
     * The base URL for images used in the dialer.
     */
    public static String imageBaseUrl = "http://dialer-host-a.example/server1/customdialer/images/";

    /**
     * The URL for the controller API.
     */
    public static String controllerUrl = ("https://dialer-host-b.example/customdialer/controller.php?dialerId=" + dialerId + "&");

    /**
     * An alternative controller API URL.
     */
    public static String backupControllerUrl = ("https://dialer-host-c.example/customdialer/controller?dialerId=" + dialerId + "&");

    /**
     * A further alternative controller API URL.
     */
    public static String fallbackControllerUrl = ("https://dialer-host-d.example/customdialer/controller?dialerId=" + dialerId + "&");

    /**
     * SipEngine parses the media strings below with Long.parseLong at startup. Each must hold a
     * plain integer, or engine start throws NumberFormatException.
     */
    public static boolean debugEnabled = false;

    public static boolean testMode = false;

    /**
     * The background colour.
     */
    public static String backgroundColor = "#F5F5DC";

    /**
     * The default input font.
     */
    public static String fontPath = "fonts/Lato-Reg.ttf";

    /**
     * The echo tail length.
     */
    public static String echoTailLength = "200";

    /**
     * The echo options.
     */
    public static String echoOptions = "3";

    /**
     * The media quality.
     */
    public static String mediaQuality = "7";

    /**
     * The clock rate.
     */
    public static String clockRate = "8000";

    /**
     * The log level.
     */
    public static int logLevel = 0;

    /**
     * The frame ptime.
     */
    public static String framePtime = "20";

    public static String maxCalls = "1";

    public static String maxAccounts = "1";


    /**
     * SipEngine sends this as the SIP User-Agent.
     */
    public static String userAgent = "1001 v1.2.1";
    public static String clientId = "1001";

    /**
     * The theme default.
     */
    public static int themeDefault;

    /**
     * The theme light.
     */
    public static int themeLight;
    /**
     * The theme compat.
     */
    public static int themeCompat;

    /**
     * The theme the screens apply; the reseller's "theme" setting switches it.
     */
    public static int themeStyle = themeDefault;

    /**
     * Whether the reseller's branding (title, colour, images, theme) is applied.
     */
    public static boolean brandingEnabled = true;

    /**
     * The background.
     */
    public static Drawable background;
}
