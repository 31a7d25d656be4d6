package com.bratetra.ui.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

/**
 * Registers the account again when the network comes back.
 */
final class HomeConnectivityReceiver extends BroadcastReceiver {
    final HomeActivity activity;
    HomeConnectivityReceiver (HomeActivity homeActivity) {
	this.activity = homeActivity;
    }
    @Override
    public final void onReceive(Context context, Intent intent) {
	// A missing extra counts as connected, so a broadcast without it also registers again.
	boolean connected = !intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
	// Before the service is bound, axisService is null and the change is ignored.
	if (connected && this.activity.axisService != null) {
	    this.activity.axisService.setRegistered(true);
	}
    }
}
