package com.bratetra.ui.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Keeps the last call state broadcast by the service.
 */
final class HomeCallReceiver extends BroadcastReceiver {
    final HomeActivity activity;
    HomeCallReceiver (HomeActivity homeActivity) {
	this.activity = homeActivity;
    }
    @Override
    public final void onReceive(Context context, Intent intent) {
	// The field is static, so the value outlives this activity. It becomes null when the broadcast
	// carries no callstate extra.
	HomeActivity.lastStatus = intent.getStringExtra("callstate");
    }
}
