package com.bratetra.ui.base;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.bratetra.core.ServiceBinder;

/**
 * Hands the bound AxisService to the in-call screen and tracks whether it is bound.
 */
final class InCallServiceConnection implements ServiceConnection {
    final InCallActivity activity;
    InCallServiceConnection (InCallActivity inCallActivity) {
	this.activity = inCallActivity;
    }
    @Override
    public final void onServiceConnected(ComponentName className, IBinder binder) {
	// The service is set before the flag, so code that sees isBound true also finds axisService.
	this.activity.axisService = ((ServiceBinder) binder).getService();
	this.activity.isBound = true;
    }
    @Override
    public final void onServiceDisconnected(ComponentName name) {
	// axisService keeps the old reference here; only the flag shows that the binding is gone.
	this.activity.isBound = false;
    }
}
