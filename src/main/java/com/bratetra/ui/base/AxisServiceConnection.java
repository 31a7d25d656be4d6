/*
 * Binds the background call service for a ResellerConfigFetcher; once connected, it stores the
 * service on the fetcher and immediately ends any active call.
 */
package com.bratetra.ui.base;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.bratetra.core.ServiceBinder;

final class AxisServiceConnection implements ServiceConnection {
    final ResellerConfigFetcher owner;
    AxisServiceConnection (ResellerConfigFetcher resellerConfigFetcher) {
	this.owner = resellerConfigFetcher;
    }
    @Override
    public final void onServiceConnected(ComponentName className, IBinder binder) {
	// The cast needs the service's binder to be a ServiceBinder.
	ServiceBinder service = (ServiceBinder) binder;
	this.owner.service = service.getService();
	this.owner.service.hangupCall();
    }
    @Override
    public final void onServiceDisconnected(ComponentName name) {
    }
}
