package com.compat.version;

import android.os.Build;

/**
 * Platform version checks.
 */
public final class SdkVersion {
    public static boolean isAtLeast(int sdk) {
        // The check is inclusive: isAtLeast(n) is true on API level n itself.
        return Build.VERSION.SDK_INT >= sdk;
    }
}
