package com.devicecompat.screen;

/**
 * Recognises the GT-I8190's 480x800 screen, in either orientation.
 */
public final class ScreenMatcher {
    public static boolean matches(int width, int height) {
        // Only an exact match counts; a 480x854 screen does not.
        return (width == 480 && height == 800) || (width == 800 && height == 480);
    }
}
