package com.bratetra.d;

import android.content.Context;

import com.bratetra.core.AxisService;

/**
 * Saves the service's audio mode to the settings that HomeActivity reads back on resume.
 */
public final class SettingsStore {
    private final Context context;

    public SettingsStore(Context context) {
        this.context = context;
    }

    public final void save() {
        // commit writes synchronously. It stores the static audioMode as it is when save runs.
        context.getSharedPreferences("orange_settings", Context.MODE_PRIVATE).edit()
                .putInt("callMode", AxisService.audioMode).commit();
    }
}
