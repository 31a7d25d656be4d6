/*
 * Receives the bound service's binder, casts it to ServiceBinder and stores the service it returns
 * in the owning AnimationActivity's service field, which stays set after a disconnect because
 * onServiceDisconnected does nothing.
 */
package com.bratetra.ui;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.bratetra.core.ServiceBinder;

final class AnimationServiceConnection implements ServiceConnection {
	
	AnimationServiceConnection(AnimationActivity parent) {
		this.activity = parent;
	}
	@Override
	public final void onServiceConnected(ComponentName cn, IBinder service) {
		ServiceBinder binder = (ServiceBinder) service;
		activity.service = binder.getService();
	}

 @Override
 public final void onServiceDisconnected(ComponentName name) {}
final AnimationActivity activity;
 
}
