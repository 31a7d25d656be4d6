package com.bratetra.ui.base;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.bratetra.core.ServiceBinder;

/**
 * Hands the bound AxisService to the home screen and tracks whether it is bound.
 */
final class HomeServiceConnection implements ServiceConnection {
    final HomeActivity activity;
    HomeServiceConnection (HomeActivity homeActivity) {
	this.activity = homeActivity;
    }
    @Override
    public final void onServiceConnected(ComponentName className, IBinder binder) {
	// The service is set before the flag, so code that sees isServiceBound true also finds
	// axisService.
	this.activity.axisService = ((ServiceBinder) binder).getService();
	this.activity.isServiceBound = true;
    }
    @Override
    public final void onServiceDisconnected(ComponentName name) {
	// axisService keeps the old reference here; only the flag shows that the binding is gone.
	this.activity.isServiceBound = false;
    }
}
